/*
 * Builds an underwater graveyard on the overworld seabed. The location search probes random
 * columns well below sea level for a solid block with liquid directly above it. Generation lays a
 * 31 by 31 carpet of gravel, sand and clay with seagrass, and scatters graves outside the centre.
 * It buries a drowned spawner with a barrel registered as loot under one grave, then adds a ruined
 * crypt offset toward positive x and z. All randomness comes from this instance's own Random.
 */
package com.yourname.ruinedstructures999;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Barrel;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;

public class SunkenGraveyard extends RuinedStructures999.Structure {
    private final Random rand = new Random();

    public SunkenGraveyard(String name, double spawnChance, Set<Biome> allowedBiomes) {
        super(name, spawnChance, allowedBiomes);
    }

    @Override
    public Location findValidSpawnLocation(Chunk chunk) {
        World world = chunk.getWorld();
        if (world.getEnvironment() != World.Environment.NORMAL) return null;

        for (int attempt = 0; attempt < 15; attempt++) {
            int x = chunk.getX() * 16 + rand.nextInt(16);
            int z = chunk.getZ() * 16 + rand.nextInt(16);
            // nextInt(20) gives 0 to 19, so with sea level 63 the probed y ranges from 53 down to
            // 34.
            int y = world.getSeaLevel() - 10 - rand.nextInt(20);

            Biome biome = world.getBiome(x, y, z);
            // The biome is sampled at the exact probed block, and an empty allowed set rejects
            // every attempt.
            if (!getAllowedBiomes().contains(biome)) continue;

            Block block = world.getBlockAt(x, y, z);
            Block blockAbove = world.getBlockAt(x, y + 1, z);

            // The returned point is the liquid block one above the seabed, so generate's ground
            // layer at baseY - 1 replaces the seabed block itself.
            if (!block.isPassable() && blockAbove.isLiquid()) {
                return new Location(world, x, y + 1, z);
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
        // Offsets run from -15 to 15 inclusive, giving a 31 by 31 square.
        int size = 15;

        // Ground layer: gravel, sand, clay
        for (int xOffset = -size; xOffset <= size; xOffset++) {
            for (int zOffset = -size; zOffset <= size; zOffset++) {
                // The second draw happens only when the first fails, so gravel is 40%, sand 0.6 ×
                // 0.5 = 30% and clay 30%.
                Material groundMat = rand.nextDouble() < 0.4 ? Material.GRAVEL :
                        rand.nextDouble() < 0.5 ? Material.SAND : Material.CLAY;
                world.getBlockAt(baseX + xOffset, baseY - 1, baseZ + zOffset).setType(groundMat);

                // Seagrass on top
                if (rand.nextDouble() < 0.3) {
                    // Seagrass replaces whatever sits at baseY, normally the water the location
                    // search found.
                    world.getBlockAt(baseX + xOffset, baseY, baseZ + zOffset).setType(Material.SEAGRASS);
                }
            }
        }

        // Graves scattered around the center
        List<Location> graveLocations = new ArrayList<>();
        // The bound is redrawn on every check, so the loop always runs at least 10 times and stops
        // at the first i that reaches 10 plus that iteration's draw.
        for (int i = 0; i < 10 + rand.nextInt(8); i++) {
            // nextInt(30) - 15 yields offsets -15 to 14, so graves never land on the +15 edge row.
            int graveX = baseX + rand.nextInt(size*2) - size;
            int graveZ = baseZ + rand.nextInt(size*2) - size;
            Location graveLoc = new Location(world, graveX, baseY, graveZ);

            // Keep graves away from the center
            if (graveLoc.distance(base) > 4) {
                buildGrave(world, graveLoc);
                graveLocations.add(graveLoc);
            }
        }

        // Hidden coffin & spawner under one grave
        if (!graveLocations.isEmpty()) {
            Location hiddenGrave = graveLocations.get(rand.nextInt(graveLocations.size()));
            // The spawner sits two blocks under the ground layer, with the barrel directly between
            // them at baseY - 2.
            Block spawnerBlock = world.getBlockAt(hiddenGrave.getBlockX(), hiddenGrave.getBlockY() - 3, hiddenGrave.getBlockZ());
            spawnerBlock.setType(Material.SPAWNER);

            // setType replaces the block, so its fresh state is fetched and update() is needed to
            // write the entity type back into the world.
            if (spawnerBlock.getState() instanceof CreatureSpawner spawner) {
                spawner.setSpawnedType(EntityType.DROWNED);
                spawner.update();
            }

            Block coffinBlock = world.getBlockAt(hiddenGrave.getBlockX(), hiddenGrave.getBlockY() - 2, hiddenGrave.getBlockZ());
            coffinBlock.setType(Material.BARREL);
            if (coffinBlock.getState() instanceof Barrel) {
                // The barrel is registered under this structure's name through the plugin's static
                // instance.
                RuinedStructures999.plugin.addChest(coffinBlock.getLocation(), getName());
            }
        }

        // Small crypt structure
        buildCrypt(world, new Location(world, baseX + size/2, baseY, baseZ + size/2));
    }

    /**
     * Picks one of three grave styles with equal chance; the brick material drawn first (60% mossy
     * stone bricks) is used only by the headstone style.
     */
    private void buildGrave(World world, Location loc) {
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();
        Material mat = rand.nextDouble() < 0.6 ? Material.MOSSY_STONE_BRICKS : Material.PRISMARINE_BRICKS;
        int type = rand.nextInt(3);

        if (type == 0) { // headstone
            world.getBlockAt(x, y, z).setType(mat);
            world.getBlockAt(x, y + 1, z).setType(mat);
        } else if (type == 1) { // simple slab grave
            world.getBlockAt(x, y, z).setType(Material.STONE_BRICK_SLAB);
        } else { // broken wall grave
            world.getBlockAt(x, y, z).setType(Material.MOSSY_COBBLESTONE_WALL);
            world.getBlockAt(x, y + 1, z).setType(Material.MOSSY_COBBLESTONE_WALL);
        }
    }

    private void buildCrypt(World world, Location loc) {
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();

        // Simple irregular crypt
        int width = 6;
        int length = 6;
        int height = 4;
        for (int xOffset = 0; xOffset < width; xOffset++) {
            for (int zOffset = 0; zOffset < length; zOffset++) {
                for (int yOffset = 0; yOffset < height; yOffset++) {
                    // Each cell of the 6 × 6 × 4 box is filled with 65% chance: the perimeter
                    // becomes cracked stone bricks, interior cells only on the top layer as a
                    // prismarine slab roof, and other interior cells are left as they were.
                    if (rand.nextDouble() > 0.35) {
                        if (xOffset == 0 || xOffset == width-1 || zOffset == 0 || zOffset == length-1) {
                            world.getBlockAt(x + xOffset, y + yOffset, z + zOffset).setType(Material.CRACKED_STONE_BRICKS);
                        } else if (yOffset == height-1) {
                            world.getBlockAt(x + xOffset, y + yOffset, z + zOffset).setType(Material.PRISMARINE_SLAB);
                        }
                    }
                }
            }
        }

        // Hidden spawner + loot
        Block spawnerBlock = world.getBlockAt(x+2, y, z+2);
        spawnerBlock.setType(Material.SPAWNER);
        if (spawnerBlock.getState() instanceof CreatureSpawner spawner) {
            spawner.setSpawnedType(EntityType.DROWNED);
            spawner.update();
        }

        Block chestBlock = world.getBlockAt(x+3, y, z+2);
        chestBlock.setType(Material.CHEST);
        if (chestBlock.getState() instanceof Chest) {
            RuinedStructures999.plugin.addChest(chestBlock.getLocation(), getName());
        }
    }
}
