/*
 * Builds a small 7 by 7 ruined shrine in overworld water. The location search tests up to ten
 * random columns for a liquid block at a random depth. Generation lays a floor with gaps under
 * that point and raises sparse perimeter walls five high. It places a drowned spawner at the
 * centre and one chest elsewhere inside, registering the chest with the plugin. Floor, walls and
 * chest are set with physics updates turned off.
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
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;

public class SunkenShrine extends RuinedStructures999.Structure {
    private final int width = 7;
    private final int length = 7;
    private final int height = 5;
    private final Random rand = new Random();

    public SunkenShrine(String name, double spawnChance, Set<Biome> allowedBiomes) {
        super(name, spawnChance, allowedBiomes);
    }

    @Override
    public Location findValidSpawnLocation(Chunk chunk) {
        World world = chunk.getWorld();
        if (world.getEnvironment() != World.Environment.NORMAL) return null;

        // Try 10 random spots in the chunk
        for (int attempt = 0; attempt < 10; attempt++) {
            // Offsets 0 to 9 keep the 7-wide footprint (up to offset 15) inside the chunk.
            int x = chunk.getX() * 16 + rand.nextInt(10);
            int z = chunk.getZ() * 16 + rand.nextInt(10);

            // Check biome allowed
            Biome biome = world.getBiome(x, 60, z);
            if (getAllowedBiomes().isEmpty() || !getAllowedBiomes().contains(biome)) continue;

            // Find a water/seafloor spawn Y
            int y = world.getSeaLevel() - 5 - rand.nextInt(15); // Random underwater depth
            Block block = world.getBlockAt(x, y, z);

            // Only the chosen block is checked for liquid; nothing below it is tested, so the
            // shrine may float above the seabed.
            if (block.isLiquid()) {
                return new Location(world, x, y, z); // Valid spot
            }
        }

        return null; // No valid spot found after attempts
    }

    @Override
    public void generate(Location base) {
        World world = base.getWorld();
        int baseX = base.getBlockX();
        int baseY = base.getBlockY();
        int baseZ = base.getBlockZ();

        // Floor
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < length; z++) {
                if (rand.nextDouble() < 0.8) { // 80% chance, allows small holes
                    Material floorMat = rand.nextDouble() < 0.7 ? Material.PRISMARINE_BRICKS : Material.STONE_BRICKS;
                    // The false argument places the block without physics updates, so neighbouring
                    // blocks are not updated or moved while the shrine is built.
                    world.getBlockAt(baseX + x, baseY - 1, baseZ + z).setType(floorMat, false);
                }
            }
        }

        // Walls
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int z = 0; z < length; z++) {
                    // Only build perimeter walls
                    if (x == 0 || x == width-1 || z == 0 || z == length-1) {
                        // Each of the 24 perimeter cells on each of the 5 layers gets a block with
                        // 40% chance, giving heavily broken walls.
                        if (rand.nextDouble() < 0.4) { // 40% chance to place a block (creates holes)
                            Material wallMat = rand.nextDouble() < 0.6 ? Material.PRISMARINE : Material.STONE_BRICKS;
                            world.getBlockAt(baseX + x, baseY + y, baseZ + z).setType(wallMat, false);
                        }
                    }
                }
            }
        }

        // Place spawner in the center of the shrine
        Block spawnerBlock = world.getBlockAt(baseX + width/2, baseY, baseZ + length/2);
        spawnerBlock.setType(Material.SPAWNER);
        if (spawnerBlock.getState() instanceof CreatureSpawner spawner) {
            spawner.setSpawnedType(EntityType.DROWNED);
            spawner.update();
        }

        // Place 1 hidden chest, away from the spawner
        Block chestBlock;
        // Positions are drawn from offsets 1 to 5, the interior clear of the walls; a redraw
        // happens only when the pick lands on the spawner, a 1 in 25 chance per draw.
        do {
            chestBlock = world.getBlockAt(baseX + 1 + rand.nextInt(width-2), baseY, baseZ + 1 + rand.nextInt(length-2));
        } while (chestBlock.getType() == Material.SPAWNER);
        chestBlock.setType(Material.CHEST, false);
        if (chestBlock.getState() instanceof Chest) {
            RuinedStructures999.plugin.addChest(chestBlock.getLocation(), getName());
        }
    }
}
