/*
 * Builds a small ruin on a 5x5 surface footprint in the overworld. generate clears the space and
 * lays a patchy floor at Y-1. While laying the floor it swaps one inner floor block for a slab and
 * records the spot below it. It then adds gappy walls and corner posts, a sparse ceiling, cobwebs
 * and vines. Only after that does it place the hidden chest at that recorded spot and register it
 * with the plugin under the structure name. All rolls come from one unseeded Random per instance.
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
import org.bukkit.block.Chest;
import org.bukkit.block.data.type.Slab;

public class RuinedHouse extends RuinedStructures999.Structure {
    private final int width = 5;
    private final int length = 5;
    /**
     * Wall courses run Y..Y+3; clearing goes two higher, to Y+5, and the ceiling sits on the top
     * course at Y+3.
     */
    private final int height = 4;
    private final Random rand = new Random();

    public RuinedHouse(String name, double spawnChance, Set<Biome> allowedBiomes) {
        super(name, spawnChance, allowedBiomes);
    }

    @Override
    public Location findValidSpawnLocation(Chunk chunk) {
        World world = chunk.getWorld();
        if (world.getEnvironment() != World.Environment.NORMAL) return null;

        for (int attempt = 0; attempt < 10; attempt++) {
            // Offsets 0..11 keep the 5-wide footprint inside this chunk. Height and biome are
            // sampled at the centre column, two blocks in.
            int baseX = chunk.getX() * 16 + rand.nextInt(12);
            int baseZ = chunk.getZ() * 16 + rand.nextInt(12);
            int highestY = world.getHighestBlockYAt(baseX + 2, baseZ + 2);

            if (highestY < 1) continue;

            Location base = new Location(world, baseX, highestY, baseZ);
            Biome biome = world.getBlockAt(baseX + 2, highestY, baseZ + 2).getBiome();

            if (getAllowedBiomes().isEmpty() || getAllowedBiomes().contains(biome)) {
                return base;
            }
        }
        return null;
    }

    @Override
    public void generate(Location base) {
        World world = base.getWorld();
        int baseX = base.getBlockX();
        int baseY = base.getBlockY();
        int baseZ = base.getBlockZ();

        // Clear space
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height + 2; y++) {
                for (int z = 0; z < length; z++) {
                    // Clears six layers, Y..Y+5, without physics updates.
                    world.getBlockAt(baseX + x, baseY + y, baseZ + z).setType(Material.AIR, false);
                }
            }
        }

        // 1 + nextInt(3) keeps the chest column within the inner 3x3, so it is never under a wall.
        int chestX = baseX + 1 + rand.nextInt(width - 2);
        int chestZ = baseZ + 1 + rand.nextInt(length - 2);
        Location chestLocation = null;

        // Generate floor
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < length; z++) {
                Block block = world.getBlockAt(baseX + x, baseY - 1, baseZ + z);
                if (rand.nextDouble() < 0.1) {
                    block.setType(Material.DIRT);
                } else {
                    block.setType(rand.nextDouble() < 0.6 ? Material.COBBLESTONE : Material.OAK_PLANKS);
                }

                // Hidden chest below a slab in the floor
                if (x == (chestX - baseX) && z == (chestZ - baseZ)) {
                    block.setType(Material.OAK_SLAB, false);
                    Slab slab = (Slab) block.getBlockData();
                    slab.setType(Slab.Type.BOTTOM);
                    block.setBlockData(slab);
                    chestLocation = new Location(world, chestX, baseY - 2, chestZ);
                }
            }
        }

        // Generate walls
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int z = 0; z < length; z++) {
                    boolean isCorner = (x == 0 || x == width - 1) && (z == 0 || z == length - 1);
                    // Corners and walls never overlap, and interior columns are neither, so the
                    // interior stays air apart from later decoration.
                    boolean isWall = !isCorner && (x == 0 || x == width - 1 || z == 0 || z == length - 1);

                    if (isCorner) {
                        // Each corner post appears with 70% chance, and each of its three blocks
                        // (Y..Y+2) with 80%; the post is drawn on the first height pass only.
                        if (y == 0 && rand.nextDouble() > 0.3) {
                            for (int i = 0; i < height - 1; i++) {
                                if (rand.nextDouble() > 0.2) {
                                    world.getBlockAt(baseX + x, baseY + i, baseZ + z).setType(Material.OAK_LOG, false);
                                }
                            }
                        }
                    } else if (isWall) {
                        // Each wall block is kept with 60% chance per course; kept blocks are 70%
                        // cobblestone and 30% mossy.
                        if (rand.nextDouble() > 0.4) {
                            Material wallMat = rand.nextDouble() < 0.7 ? Material.COBBLESTONE : Material.MOSSY_COBBLESTONE;
                            world.getBlockAt(baseX + x, baseY + y, baseZ + z).setType(wallMat, false);
                        }
                    }
                }
            }
        }

        // Partial, broken ceiling
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < length; z++) {
                if (rand.nextDouble() < 0.35) {
                    // The ceiling is at Y+3, the top wall course, so a plank here can replace a
                    // wall block placed earlier.
                    world.getBlockAt(baseX + x, baseY + height - 1, baseZ + z).setType(Material.OAK_PLANKS);
                }
            }
        }

        // Add some cobwebs for ambiance
        int cobwebs = 2 + rand.nextInt(3);
        for (int i = 0; i < cobwebs; i++) {
            int cobwebX = baseX + rand.nextInt(width);
            int cobwebY = baseY + rand.nextInt(height);
            int cobwebZ = baseZ + rand.nextInt(length);
            if (world.getBlockAt(cobwebX, cobwebY, cobwebZ).getType() == Material.AIR) {
                world.getBlockAt(cobwebX, cobwebY, cobwebZ).setType(Material.COBWEB, false);
            }
        }

        // Add some vines for ambiance
        int vines = 5 + rand.nextInt(5);
        for (int i = 0; i < vines; i++) {
            int vineX = baseX + rand.nextInt(width);
            int vineY = baseY + rand.nextInt(height);
            int vineZ = baseZ + rand.nextInt(length);
            if (world.getBlockAt(vineX, vineY, vineZ).getType().isSolid()) {
                world.getBlockAt(vineX, vineY - 1, vineZ).setType(Material.VINE, false);
            }
        }

        // The floor loop always visits the chosen column, so this is set once generation reaches
        // here.
        if (chestLocation != null) {
            Block chestBlock = world.getBlockAt(chestLocation);
            // Placed without physics, then recorded so the plugin can match it to this structure.
            chestBlock.setType(Material.CHEST, false);
            if (chestBlock.getState() instanceof Chest) {
                RuinedStructures999.plugin.addChest(chestBlock.getLocation(), getName());
            }
        }
    }
}
