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
import org.bukkit.block.data.type.Stairs;

/**
 * A stepped pit 9x9 blocks wide at the surface and 4 layers deep, one ring narrower each layer
 * down, with stairs up its north side and a chest in the middle of its 3x3 bottom.
 */
public class AbandonedQuarry extends RuinedStructures999.Structure {
    /**
     * Size and depth fix the shape: with size 9 the rings run 0 to 4, so at most five layers could
     * be dug.
     */
    private final int size = 9;
    private final int depth = 4;
    private final Random rand = new Random();

    public AbandonedQuarry(String name, double spawnChance, Set<Biome> allowedBiomes) {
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

        // Layer d (y = baseY - d) is dug out where the ring, the distance from the pit's edge, is
        // at least d; the ring just outside is the wall face, where some ore was left behind.
        for (int d = 0; d < depth; d++) {
            for (int x = 0; x < size; x++) {
                for (int z = 0; z < size; z++) {
                    // Ring 0 is the outer edge and ring 4 the centre column; for x = 1, z = 6 the
                    // ring is min(1, 6, 7, 2) = 1.
                    int ring = Math.min(Math.min(x, z), Math.min(size - 1 - x, size - 1 - z));
                    Block b = world.getBlockAt(baseX + x, baseY - d, baseZ + z);
                    // At d = 3 only rings 3 and 4 qualify, which is the 3x3 bottom at offsets 3 to
                    // 5. Other columns keep their block.
                    if (ring >= d) {
                        b.setType(Material.AIR, false);
                    } else if (ring == d - 1 && rand.nextDouble() < 0.15) {
                        b.setType(rand.nextDouble() < 0.6 ? Material.COAL_ORE : Material.IRON_ORE, false);
                    }
                }
            }
        }

        // Stairs on the north step of each layer, climbing north towards the rim
        for (int d = 1; d < depth; d++) {
            // The stair sits at x offset 4 on ring d - 1, the undug step of layer d. For d = 1
            // that is z offset 0 at y - 1. It is placed after the digging, so it replaces any ore
            // rolled there.
            Block stairsBlock = world.getBlockAt(baseX + size / 2, baseY - d, baseZ + d - 1);
            stairsBlock.setType(Material.COBBLESTONE_STAIRS, false);
            Stairs stairsData = (Stairs) stairsBlock.getBlockData();
            stairsData.setFacing(BlockFace.NORTH);
            stairsBlock.setBlockData(stairsData, false);
        }

        // baseY - depth + 1 is the bottom layer, d = 3, and the chest goes at its centre, offset
        // 4, 4.
        Block chestBlock = world.getBlockAt(baseX + size / 2, baseY - depth + 1, baseZ + size / 2);
        chestBlock.setType(Material.CHEST, false);
        // Only a block whose state is a chest is registered for loot.
        if (chestBlock.getState() instanceof Chest) {
            RuinedStructures999.plugin.addChest(chestBlock.getLocation(), getName());
        }
    }
}
