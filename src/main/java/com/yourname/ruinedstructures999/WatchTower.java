/*
 * Generates a ruined 5 by 5 stone watchtower 13 blocks tall on the surface of any world. The
 * location is the highest block at the footprint's centre column, and an empty biome set accepts
 * every biome. Generation clears the volume and raises cracked walls with random gaps. Two
 * east-side ladder columns each lose some rungs, and a lookout floor carries a fence railing and
 * fence corner posts with slab caps. A skeleton spawner hangs from a chain, and a chest is placed
 * and registered in a task scheduled on the main thread.
 */
package com.yourname.ruinedstructures999;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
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
import org.bukkit.block.data.type.Ladder;
import org.bukkit.entity.EntityType;
import org.bukkit.scheduler.BukkitRunnable;

public class WatchTower extends RuinedStructures999.Structure {
    private final int width = 5;
    private final int length = 5;
    private final int height = 13;
    private final Random rand = new Random();

    public WatchTower(String name, double spawnChance, Set<Biome> allowedBiomes) {
        super(name, spawnChance, allowedBiomes);
    }

    @Override
    public Location findValidSpawnLocation(Chunk chunk) {
        World world = chunk.getWorld();

        for (int attempt = 0; attempt < 10; attempt++) {
            // Offsets 0 to 11 keep the 5-wide footprint, reaching offset 15, inside the chunk.
            int x = chunk.getX() * 16 + rand.nextInt(12);
            int z = chunk.getZ() * 16 + rand.nextInt(12);

            // The height is taken at the footprint centre (x + 2, z + 2), while the returned base
            // is the footprint's corner.
            int y = world.getHighestBlockYAt(x + 2, z + 2);
            if (y < 1) continue;

            Location base = new Location(world, x, y, z);

            Biome biome = world.getBlockAt(x + 2, y, z + 2).getBiome();
            if (!getAllowedBiomes().isEmpty() && !getAllowedBiomes().contains(biome)) continue;

            return base;
        }

        return null;
    }

    @Override
    public void generate(Location base) {
        World world = base.getWorld();
        int baseX = base.getBlockX();
        int baseY = base.getBlockY();
        int baseZ = base.getBlockZ();

        // Clear whole tower space
        for (int dx = 0; dx < width; dx++) {
            for (int dy = 0; dy < height; dy++) {
                for (int dz = 0; dz < length; dz++) {
                    Block b = world.getBlockAt(baseX + dx, baseY + dy, baseZ + dz);
                    // Clearing first lets the tower cut through terrain or trees; physics is off
                    // so nothing reacts mid-build.
                    b.setType(Material.AIR, false);
                }
            }
        }

        // Build walls but keep open
        for (int dy = 0; dy < height - 1; dy++) {
            for (int dx = 0; dx < width; dx++) {
                for (int dz = 0; dz < length; dz++) {
                    boolean isWall = dx == 0 || dx == width - 1 || dz == 0 || dz == length - 1;

                    if (isWall) {
                        if (rand.nextDouble() < 0.15) continue;

                        Block b = world.getBlockAt(baseX + dx, baseY + dy, baseZ + dz);
                        b.setType(Material.CRACKED_STONE_BRICKS, false);
                    }
                }
            }
        }

        // Build the ladder column
        int ladderX = baseX + width - 1;
        int[] ladderZ = {baseZ + 1, baseZ + 3};

        int ladderStartY = baseY;
        int ladderEndY = baseY + height - 2;

        // Two columns of 12 heights give 24 candidate slots.
        List<Location> ladderSlots = new ArrayList<>();

        // Collect all ladder slot positions
        for (int z : ladderZ) {
            for (int y = ladderStartY; y <= ladderEndY; y++) {
                ladderSlots.add(new Location(world, ladderX, y, z));
            }
        }

        // Shuffle and pick 2 to leave broken/missing
        Collections.shuffle(ladderSlots, rand);
        // Location equality compares world and coordinates, so the new Locations built in the loop
        // below match these entries; the min guard covers a list shorter than two.
        Set<Location> brokenLadders = new HashSet<>(ladderSlots.subList(0, Math.min(2, ladderSlots.size())));

        // Place ladders (except the broken ones)
        for (int z : ladderZ) {
            for (int y = ladderStartY; y <= ladderEndY; y++) {
                Location loc = new Location(world, ladderX, y, z);

                // First, always place a wall block BEHIND (east of the west-facing ladder)
                Block wallBehind = world.getBlockAt(ladderX + 1, y, z);
                // A ladder facing west rests on the block to its east, at baseX + 5 just outside
                // the footprint, so that block is filled even where the rung itself is missing.
                wallBehind.setType(Material.CRACKED_STONE_BRICKS, false);

                if (!brokenLadders.contains(loc)) {
                    Block ladderBlock = world.getBlockAt(ladderX, y, z);
                    ladderBlock.setType(Material.LADDER, false);

                    // Ladder facing west
                    Ladder ladderData = (Ladder) ladderBlock.getBlockData();
                    ladderData.setFacing(BlockFace.WEST);
                    ladderBlock.setBlockData(ladderData, false);
                }
            }
        }

        // Build solid floor near the top
        int floorY = baseY + height - 2;
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < length; dz++) {
                Block b = world.getBlockAt(baseX + dx, floorY, baseZ + dz);
                b.setType(Material.STONE_BRICKS, false);
            }
        }

        // Add handrails along floor edge (except where ladder is)
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < length; dz++) {
                boolean isEdge = dx == 0 || dx == width - 1 || dz == 0 || dz == length - 1;
                // The east edge is left open at dz 1 and 3, where the ladder columns arrive.
                boolean isLadderZ = dx == width - 1 && (dz == 1 || dz == 3);

                if (isEdge && !isLadderZ) {
                    Block fence = world.getBlockAt(baseX + dx, floorY + 1, baseZ + dz);
                    fence.setType(Material.OAK_FENCE, false);
                }
            }
        }

        // Place pillars at corners
        int[][] corners = {
                {baseX, baseZ},
                {baseX + width - 1, baseZ},
                {baseX, baseZ + length - 1},
                {baseX + width - 1, baseZ + length - 1}
        };

        for (int[] corner : corners) {
            int x = corner[0];
            int z = corner[1];
            // Each post covers four blocks from floorY + 1 up to floorY + 4, replacing the corner
            // railing, and is capped with a slab one higher.
            for (int y = floorY + 1; y <= floorY + 4; y++) {
                Block fence = world.getBlockAt(x, y, z);
                fence.setType(Material.OAK_FENCE, false);
            }

            Block cap = world.getBlockAt(x, floorY + 5, z);
            cap.setType(Material.OAK_SLAB, false);
        }

        // Place the spawner + chest
        int centerX = baseX + width / 2;
        int centerZ = baseZ + length / 2;

        // Place chain that goes down into the spawner
        world.getBlockAt(centerX, floorY + 5, centerZ).setType(Material.CHAIN, false); // top
        Block spawnerBlock = world.getBlockAt(centerX, floorY + 4, centerZ);        // below chain

        spawnerBlock.setType(Material.SPAWNER, false);

        if (spawnerBlock.getState() instanceof CreatureSpawner spawner) {
            spawner.setSpawnedType(EntityType.SKELETON);
            spawner.update();
        }

        // Place chest beside the spawner column
        int chestX = centerX + 1 < baseX + width ? centerX + 1 : centerX - 1;
        int chestY = floorY + 2;  // Place chest at y + 2 to avoid floor conflict
        int chestZ = centerZ;

        // runTask runs the chest placement on the main server thread on a later tick, after the
        // rest of the tower already exists; the captured coordinates are effectively final locals.
        new BukkitRunnable() {
            @Override
            public void run() {
                Block chestBlock = world.getBlockAt(chestX, chestY, chestZ);
                chestBlock.setType(Material.CHEST, false);

                if (chestBlock.getState() instanceof Chest) {
                    RuinedStructures999.plugin.addChest(chestBlock.getLocation(), getName()); // Must run on main thread
                }
            }
        }.runTask(RuinedStructures999.plugin);
    }
}
