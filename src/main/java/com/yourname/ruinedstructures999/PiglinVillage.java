package com.yourname.ruinedstructures999;

import java.util.Random;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;

/**
 * A Nether ruin of three broken 5x5 huts around a square: two side by side and one behind the
 * first, two blocks apart, so the village covers 12x12 blocks from the base corner.
 */
public class PiglinVillage extends RuinedStructures999.Structure {
    private final int hutSize = 5;
    private final int hutHeight = 4;
    // Floors are searched from just under the nether roof downwards.
    private final int roofY = 120;
    private final Random rand = new Random();

    public PiglinVillage(String name, double spawnChance, Set<Biome> allowedBiomes) {
        super(name, spawnChance, allowedBiomes);
    }

    @Override
    public Location findValidSpawnLocation(Chunk chunk) {
        World world = chunk.getWorld();
        // Only nether worlds host the village; in any other environment the method returns null
        // without searching.
        if (world.getEnvironment() != World.Environment.NETHER) return null;

        // Up to ten random columns in the chunk are tried.
        for (int attempt = 0; attempt < 10; attempt++) {
            // Chunk coordinates times 16 give the chunk's first block; for chunk -1 the columns
            // run from -16 to -1.
            int x = chunk.getX() * 16 + rand.nextInt(16);
            int z = chunk.getZ() * 16 + rand.nextInt(16);

            // The first solid block with two air blocks above it is the floor; the base stands on it.
            for (int y = roofY; y > 1; y--) {
                if (world.getBlockAt(x, y, z).getType().isSolid()
                        && world.getBlockAt(x, y + 1, z).getType() == Material.AIR
                        && world.getBlockAt(x, y + 2, z).getType() == Material.AIR) {
                    // The biome is read at the base's own block, one above the floor.
                    Biome biome = world.getBlockAt(x, y + 1, z).getBiome();
                    // An empty allowed set accepts any biome.
                    if (getAllowedBiomes().isEmpty() || getAllowedBiomes().contains(biome)) {
                        return new Location(world, x, y + 1, z);
                    }
                    // Only the highest floor in a column counts. If its biome is refused, the
                    // search moves to the next column instead of checking lower floors.
                    break;
                }
            }
        }
        // Null means none of the ten columns had an allowed floor.
        return null;
    }

    @Override
    public void generate(Location base) {
        World world = base.getWorld();
        int baseX = base.getBlockX();
        int baseY = base.getBlockY();
        int baseZ = base.getBlockZ();

        // A gap of 7 is a 5-wide hut plus 2 blocks of path. Huts start at offsets 0 and 7, so the
        // last one covers 7 to 11.
        int gap = hutSize + 2;
        buildHut(world, baseX, baseY, baseZ);
        buildHut(world, baseX + gap, baseY, baseZ);
        buildHut(world, baseX, baseY, baseZ + gap);

        // Piglin spawner in the square, diagonal from the first hut
        Block spawnerBlock = world.getBlockAt(baseX + gap + 2, baseY, baseZ + gap + 2);
        spawnerBlock.setType(Material.SPAWNER);
        if (spawnerBlock.getState() instanceof CreatureSpawner spawner) {
            spawner.setSpawnedType(EntityType.PIGLIN);
            spawner.update();
        }

        // Chest in the middle of the first hut
        Block chestBlock = world.getBlockAt(baseX + hutSize / 2, baseY, baseZ + hutSize / 2);
        chestBlock.setType(Material.CHEST, false);
        if (chestBlock.getState() instanceof Chest) {
            RuinedStructures999.plugin.addChest(chestBlock.getLocation(), getName());
        }
    }

    /**
     * Builds a 5x5 hut with its floor one block below y. The outer ring rises as wall up to four
     * blocks high, and the inside is cleared to that height.
     */
    private void buildHut(World world, int x, int y, int z) {
        for (int dx = 0; dx < hutSize; dx++) {
            for (int dz = 0; dz < hutSize; dz++) {
                Material floorMat = rand.nextDouble() < 0.7 ? Material.BLACKSTONE : Material.POLISHED_BLACKSTONE_BRICKS;
                world.getBlockAt(x + dx, y - 1, z + dz).setType(floorMat, false);

                boolean isWall = dx == 0 || dx == hutSize - 1 || dz == 0 || dz == hutSize - 1;
                // Across dy 0 to 3 the wall chances are 0.9, 0.7, 0.5 and 0.3.
                for (int dy = 0; dy < hutHeight; dy++) {
                    Block b = world.getBlockAt(x + dx, y + dy, z + dz);
                    if (!isWall) {
                        b.setType(Material.AIR, false);
                    } else if (rand.nextDouble() < 0.9 - dy * 0.2) {
                        // Walls crumble towards the top: each layer keeps 20% fewer blocks, and
                        // one wall block in ten is gold.
                        Material wallMat = rand.nextDouble() < 0.1 ? Material.GOLD_BLOCK
                                : rand.nextDouble() < 0.5 ? Material.NETHER_BRICKS : Material.BLACKSTONE;
                        // A wall block that fails its roll keeps whatever was there before, so the
                        // gaps show the old terrain.
                        b.setType(wallMat, false);
                    }
                }
            }
        }
    }
}
