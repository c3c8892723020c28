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
 * An 11x11 fenced graveyard on the surface: three rows of four graves (headstones at x offsets
 * 2, 4, 6, 8 and z offsets 2, 5, 8, each with a slab in front), a spawner in the middle and a
 * chest buried under one of the slabs.
 */
public class HauntedGraveyard extends RuinedStructures999.Structure {
    private final int size = 11;
    private final Random rand = new Random();

    public HauntedGraveyard(String name, double spawnChance, Set<Biome> allowedBiomes) {
        super(name, spawnChance, allowedBiomes);
    }

    @Override
    public Location findValidSpawnLocation(Chunk chunk) {
        return findSurfaceLocation(chunk, size, rand);
    }

    @Override
    public void generate(Location base) {
        World world = base.getWorld();
        int baseX = base.getBlockX();
        int baseY = base.getBlockY();
        int baseZ = base.getBlockZ();

        // Clear the ground, and fence the edge but for a gate in the middle of the south side
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                // Only the layer above the base is cleared here; the base layer itself is set just
                // below, to fence or air.
                world.getBlockAt(baseX + x, baseY + 1, baseZ + z).setType(Material.AIR, false);
                boolean isEdge = x == 0 || x == size - 1 || z == 0 || z == size - 1;
                // With size 11 the gate is at offset 5 on row 10.
                boolean isGate = z == size - 1 && x == size / 2;
                world.getBlockAt(baseX + x, baseY, baseZ + z).setType(isEdge && !isGate ? Material.OAK_FENCE : Material.AIR, false);
            }
        }

        // One of the twelve graves, numbered row * 4 + col, gets the chest.
        int buried = rand.nextInt(12);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 4; col++) {
                // Headstones sit at x offsets 2 to 8 and z offsets 2, 5 and 8. Their slabs at 3, 6
                // and 9 stay inside the fence, which runs along offsets 0 and 10.
                int x = baseX + 2 + col * 2;
                int z = baseZ + 2 + row * 3;
                buildGrave(world, x, baseY, z);
                // The chest lies under the slab of one grave, in the ground layer.
                if (row * 4 + col == buried) {
                    // The chest goes one block under the slab, at baseY - 1.
                    Block chestBlock = world.getBlockAt(x, baseY - 1, z + 1);
                    chestBlock.setType(Material.CHEST, false);
                    if (chestBlock.getState() instanceof Chest) {
                        RuinedStructures999.plugin.addChest(chestBlock.getLocation(), getName());
                    }
                }
            }
        }

        // Offset 5, 5 falls between headstone columns 4 and 6, so the spawner overlaps no grave.
        Block spawnerBlock = world.getBlockAt(baseX + size / 2, baseY, baseZ + size / 2);
        spawnerBlock.setType(Material.SPAWNER);
        if (spawnerBlock.getState() instanceof CreatureSpawner spawner) {
            spawner.setSpawnedType(rand.nextBoolean() ? EntityType.ZOMBIE : EntityType.SKELETON);
            spawner.update();
        }
    }

    /**
     * A headstone, two blocks of stone bricks or a broken cobblestone wall, with a slab in front.
     */
    private void buildGrave(World world, int x, int y, int z) {
        // 60% of headstones are two brick blocks, split evenly between mossy and plain; the rest
        // are a single wall block.
        if (rand.nextDouble() < 0.6) {
            Material mat = rand.nextDouble() < 0.5 ? Material.MOSSY_STONE_BRICKS : Material.STONE_BRICKS;
            world.getBlockAt(x, y, z).setType(mat);
            world.getBlockAt(x, y + 1, z).setType(mat);
        } else {
            world.getBlockAt(x, y, z).setType(Material.COBBLESTONE_WALL);
        }
        // The slab lies south of the headstone, at z + 1.
        world.getBlockAt(x, y, z + 1).setType(Material.STONE_BRICK_SLAB);
    }
}
