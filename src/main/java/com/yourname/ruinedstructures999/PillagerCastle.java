/*
 * Builds a castle on a 20x20 footprint on the overworld surface. findValidSpawnLocation picks a
 * corner position, and generate then builds from it in a fixed order: a foundation and patterned
 * floor, four hollow corner towers at offsets 0 and 15, the walls joining them, and a central keep
 * at offset 7. Pillager spawners go in every tower. Each chest is recorded through
 * RuinedStructures999.plugin.addChest under this structure's name, so the plugin must already be
 * enabled. One unseeded Random per instance drives every roll, so layouts are not tied to the
 * world seed.
 */
package com.yourname.ruinedstructures999;

import java.util.Random;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.EntityType;

public class PillagerCastle extends RuinedStructures999.Structure {
    private final Random rand = new Random();

    public PillagerCastle(String name, double spawnChance, Set<Biome> allowedBiomes) {
        super(name, spawnChance, allowedBiomes);
    }

    @Override
    public Location findValidSpawnLocation(Chunk chunk) {
        World world = chunk.getWorld();
        if (world.getEnvironment() != World.Environment.NORMAL) return null;

        for (int attempt = 0; attempt < 5; attempt++) {
            // The castle is wider than a chunk, so any offset inside the chunk is allowed
            int baseX = chunk.getX() * 16 + rand.nextInt(16);
            int baseZ = chunk.getZ() * 16 + rand.nextInt(16);
            // Height and biome are sampled ten blocks in on both axes, near the middle of the
            // footprint, while the returned position keeps the corner X and Z. Example: chunk
            // (2,-1) with rolls 3 and 7 gives base (35, -9), sampled at column (45, 1).
            int highestY = world.getHighestBlockYAt(baseX + 10, baseZ + 10);
            // A surface below Y 1 rejects this try; the next attempt draws fresh offsets.
            if (highestY < 1) continue;

            Location base = new Location(world, baseX, highestY, baseZ);
            Biome biome = world.getBlockAt(baseX + 10, highestY, baseZ + 10).getBiome();

            // An empty allowed-biome set accepts every biome.
            if (getAllowedBiomes().isEmpty() || getAllowedBiomes().contains(biome)) {
                return base;
            }
        }
        // Null outside the overworld, or when all five tries fail.
        return null;
    }

    @Override
    public void generate(Location base) {
        // Builds at the given Y with no terrain check, so a forced spawn works the same as a found
        // one.
        World world = base.getWorld();
        int baseX = base.getBlockX();
        int baseY = base.getBlockY();
        int baseZ = base.getBlockZ();

        // Build foundation at ground level
        buildFoundationAndFloor(base);

        // Build corner towers (simplified 5x5 towers)
        buildCornerTower(new Location(world, baseX, baseY, baseZ));
        // Each tower is 5 wide, so these cover offsets 0..4 and 15..19, which are the spans the
        // floor and walls leave out.
        buildCornerTower(new Location(world, baseX + 15, baseY, baseZ));
        buildCornerTower(new Location(world, baseX, baseY, baseZ + 15));
        buildCornerTower(new Location(world, baseX + 15, baseY, baseZ + 15));

        // Build connecting walls (7-block tall walls)
        buildWalls(base);

        // Build center tower (simplified 5x5x12 tower)
        buildCenterTower(new Location(world, baseX + 7, baseY, baseZ + 7));
    }

    /**
     * Lays a 20x20 stone-brick foundation at Y-1 and a diorite floor at Y in the parts no tower
     * covers.
     */
    private void buildFoundationAndFloor(Location base) {
        World world = base.getWorld();
        int baseX = base.getBlockX();
        int baseY = base.getBlockY();
        int baseZ = base.getBlockZ();

        for (int x = 0; x < 20; x++) {
            for (int z = 0; z < 20; z++) {
                // Foundation: one layer below the base for structural support
                world.getBlockAt(baseX + x, baseY - 1, baseZ + z).setType(Material.STONE_BRICKS);
                // Excluding rows 0 and 19 leaves the edges to the walls. Tower footprints are
                // skipped, so tower interiors keep whatever block was already at Y.
                if (x > 0 && x < 19 && z > 0 && z < 19) {
                    // Skip towers and center area
                    boolean inCornerTower = (x < 5 && z < 5) || (x > 14 && z < 5) || (x < 5 && z > 14) || (x > 14 && z > 14);
                    boolean inCenterTower = (x >= 7 && x <= 11 && z >= 7 && z <= 11);

                    if (!inCornerTower && !inCenterTower) {
                        // A 50/50 roll per block between plain and polished diorite.
                        Material floorMat = rand.nextDouble() < 0.5 ? Material.DIORITE : Material.POLISHED_DIORITE;
                        world.getBlockAt(baseX + x, baseY, baseZ + z).setType(floorMat);
                    }
                }
            }
        }
    }

    /**
     * Builds a hollow 5x5 tower from its minimum corner up to Y+9, with merlons, a spawner, a
     * door, a ladder and a roof-top chest.
     */
    private void buildCornerTower(Location loc) {
        World world = loc.getWorld();
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();

        // 5x5 tower, 10 blocks high
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                for (int k = 0; k < 10; k++) {
                    // Exterior walls only (hollow interior)
                    if (i == 0 || i == 4 || j == 0 || j == 4) {
                        // 80% plain bricks; the other 20% splits evenly, giving 10% cracked and
                        // 10% mossy.
                        Material wallMat = rand.nextDouble() < 0.8 ? Material.STONE_BRICKS :
                                          (rand.nextDouble() < 0.5 ? Material.CRACKED_STONE_BRICKS : Material.MOSSY_STONE_BRICKS);
                        world.getBlockAt(x + i, y + k, z + j).setType(wallMat);
                    }
                }
            }
        }

        // Add wall crenellations (stone brick walls on top)
        for (int i = 0; i < 5; i++) {
            // Even offsets 0, 2 and 4 give three merlons per side at Y+10; each corner merlon is
            // set by two sides.
            if (i % 2 == 0) { // Alternate gaps
                world.getBlockAt(x + i, y + 10, z).setType(Material.STONE_BRICK_WALL);
                world.getBlockAt(x + i, y + 10, z + 4).setType(Material.STONE_BRICK_WALL);
                world.getBlockAt(x, y + 10, z + i).setType(Material.STONE_BRICK_WALL);
                world.getBlockAt(x + 4, y + 10, z + i).setType(Material.STONE_BRICK_WALL);
            }
        }

        // Pillager spawner in center of first floor
        Block spawnerBlock = world.getBlockAt(x + 2, y, z + 2);
        spawnerBlock.setType(Material.SPAWNER);
        // The spawned type is set on the state snapshot and only takes effect once update() writes
        // it back.
        if (spawnerBlock.getState() instanceof CreatureSpawner spawner) {
            spawner.setSpawnedType(EntityType.PILLAGER);
            spawner.update();
        }

        // Dark Oak Door on the south wall, bottom half
        Block doorBlock = world.getBlockAt(x + 2, y, z + 4);
        doorBlock.setType(Material.DARK_OAK_DOOR);
        Door doorData = (Door) doorBlock.getBlockData();
        doorData.setFacing(BlockFace.SOUTH);
        doorData.setHalf(Bisected.Half.BOTTOM);
        doorBlock.setBlockData(doorData);

        // Top half of door, placed without physics so its default lower-half state does not
        // break the bottom half
        Block doorTopBlock = world.getBlockAt(x + 2, y + 1, z + 4);
        doorTopBlock.setType(Material.DARK_OAK_DOOR, false);
        Door doorTopData = (Door) doorTopBlock.getBlockData();
        doorTopData.setFacing(BlockFace.SOUTH);
        doorTopData.setHalf(Bisected.Half.TOP);
        doorTopBlock.setBlockData(doorTopData);

        // Ladder in one corner of the interior
        for (int i = 0; i < 10; i++) {
            // Interior corner (1,1) from Y to Y+9, the full height of the shell.
            world.getBlockAt(x + 1, y + i, z + 1).setType(Material.LADDER);
        }

        // Chest on top of the tower
        Block chestBlock = world.getBlockAt(x + 3, y + 10, z + 3);
        // Sits at Y+10 on the open top, inside the merlon ring, and is registered only if the
        // placed state is a Chest.
        chestBlock.setType(Material.CHEST);
        if (chestBlock.getState() instanceof Chest) {
            RuinedStructures999.plugin.addChest(chestBlock.getLocation(), getName());
        }
    }

    /**
     * Fills the gaps between towers along all four edges with seven courses of stone bricks plus
     * merlons.
     */
    private void buildWalls(Location base) {
        World world = base.getWorld();
        int baseX = base.getBlockX();
        int baseY = base.getBlockY();
        int baseZ = base.getBlockZ();

        // 7-block tall walls connecting the towers
        for (int i = 0; i < 20; i++) {
            // Offsets 0..4 and 15..19 lie inside the corner towers, so only spans 5..14 get
            // wall blocks and crenellations.
            if (i < 5 || i > 14) continue; // Skip tower corners
            // Each i places one column on each of the four edges, at courses Y..Y+6.
            for (int j = 0; j < 7; j++) {
                world.getBlockAt(baseX + i, baseY + j, baseZ).setType(Material.STONE_BRICKS);
                world.getBlockAt(baseX + i, baseY + j, baseZ + 19).setType(Material.STONE_BRICKS);
                world.getBlockAt(baseX, baseY + j, baseZ + i).setType(Material.STONE_BRICKS);
                world.getBlockAt(baseX + 19, baseY + j, baseZ + i).setType(Material.STONE_BRICKS);
            }
            // Add simple crenellations
            if (i % 2 == 0) {
                // Merlons at Y+7 on the even offsets 6, 8, 10, 12 and 14.
                world.getBlockAt(baseX + i, baseY + 7, baseZ).setType(Material.STONE_BRICK_WALL);
                world.getBlockAt(baseX + i, baseY + 7, baseZ + 19).setType(Material.STONE_BRICK_WALL);
                world.getBlockAt(baseX, baseY + 7, baseZ + i).setType(Material.STONE_BRICK_WALL);
                world.getBlockAt(baseX + 19, baseY + 7, baseZ + i).setType(Material.STONE_BRICK_WALL);
            }
        }
    }

    /**
     * Builds the keep from loc up to Y+12. Each later step overwrites earlier blocks where they
     * overlap, so the order of the steps shapes the result.
     */
    private void buildCenterTower(Location loc) {
        World world = loc.getWorld();
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();

        // Main 5x5 tower
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                for (int k = 0; k < 12; k++) {
                    if (i == 0 || i == 4 || j == 0 || j == 4) {
                        // 90% plain stone bricks, 10% cracked.
                        Material wallMat = rand.nextDouble() < 0.9 ? Material.STONE_BRICKS : Material.CRACKED_STONE_BRICKS;
                        world.getBlockAt(x + i, y + k, z + j).setType(wallMat);
                    }
                }
            }
        }

        // Red carpet on the ground floor (y), inside the shell
        for(int i=1; i<4; i++) {
            for(int j=1; j<4; j++) {
                world.getBlockAt(x+i, y, z+j).setType(Material.RED_CARPET);
            }
        }
        // Add a few simple chests
        for(int i=0; i<8; i++) {
            // X offset 1 or 3 and Z offset 1 + i/2 give (1,1) (3,1) (1,2) (3,2) (1,3) (3,3) (1,4)
            // (3,4) at Y+1. The last pair lands in the z+4 shell row.
            Block chestBlock = world.getBlockAt(x+1 + (i%2)*2, y+1, z+1 + i/2);
            chestBlock.setType(Material.CHEST);
            if(chestBlock.getState() instanceof Chest) {
                RuinedStructures999.plugin.addChest(chestBlock.getLocation(), getName());
            }
        }
        // Doorways in the north and west walls
        world.getBlockAt(x+2, y, z).setType(Material.AIR);
        world.getBlockAt(x+2, y+1, z).setType(Material.AIR);
        world.getBlockAt(x, y, z+2).setType(Material.AIR);
        world.getBlockAt(x, y+1, z+2).setType(Material.AIR);

        // Second floor (y + 4)
        for(int i=0; i<5; i++) {
            for(int j=0; j<5; j++) {
                // Covers the full 5x5, including the shell ring, so this layer replaces the shell
                // blocks at Y+4.
                world.getBlockAt(x+i, y+4, z+j).setType(Material.DARK_OAK_PLANKS);
            }
        }
        // Enchanting table & Bookshelves
        world.getBlockAt(x+2, y+5, z+2).setType(Material.ENCHANTING_TABLE);
        for(int i=0; i<6; i++) {
            // Trace: (1,1) (3,1) (1,2) (3,2) (1,3) (3,3) at Y+5, around the table at (2,2).
            world.getBlockAt(x+1 + (i%2)*2, y+5, z+1 + i/2).setType(Material.BOOKSHELF);
        }

        // Top platform (y + 8)
        for(int i=0; i<5; i++) {
            for(int j=0; j<5; j++) {
                world.getBlockAt(x+i, y+8, z+j).setType(Material.DARK_OAK_PLANKS);
            }
        }
        // Pillager Spawners on top
        for(int i=0; i<4; i++) {
            // i gives X offset 1 or 3 and Z offset 1 or 3, which are the four interior corners at
            // Y+9 on the top platform.
            Block spawnerBlock = world.getBlockAt(x+1 + (i%2)*2, y+9, z+1 + (i/2)*2);
            spawnerBlock.setType(Material.SPAWNER);
            if (spawnerBlock.getState() instanceof CreatureSpawner spawner) {
                spawner.setSpawnedType(EntityType.PILLAGER);
                spawner.update();
            }
        }

        // Access staircase
        for(int i=0; i<4; i++) {
            // The first flight climbs west from the east wall column, Y+1..Y+4.
            Block stairsBlock = world.getBlockAt(x+4-i, y+1+i, z+2);
            stairsBlock.setType(Material.STONE_BRICK_STAIRS);
            Stairs stairsData = (Stairs) stairsBlock.getBlockData();
            stairsData.setFacing(BlockFace.WEST);
            stairsBlock.setBlockData(stairsData);
        }
        for(int i=0; i<4; i++) {
            // The second flight climbs east from the west wall column, Y+5..Y+8.
            Block stairsBlock = world.getBlockAt(x+i, y+5+i, z+2);
            stairsBlock.setType(Material.STONE_BRICK_STAIRS);
            Stairs stairsData = (Stairs) stairsBlock.getBlockData();
            stairsData.setFacing(BlockFace.EAST);
            stairsBlock.setBlockData(stairsData);
        }

        // Main roof (y + 12)
        for(int i=-1; i<6; i++) {
            // Offsets -1..5 cover 7x7, an overhang of one. The outer ring gets stair blocks in
            // their default state, and the inner 5x5 gets bricks that cap the shell ending at
            // Y+11.
            for(int j=-1; j<6; j++) {
                if(i==-1 || i==5 || j==-1 || j==5) {
                    world.getBlockAt(x+i, y+12, z+j).setType(Material.STONE_BRICK_STAIRS);
                } else {
                    world.getBlockAt(x+i, y+12, z+j).setType(Material.STONE_BRICKS);
                }
            }
        }
    }
}
