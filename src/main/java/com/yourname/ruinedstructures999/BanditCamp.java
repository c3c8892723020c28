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
 * A 9x9 camp on the surface: a campfire in the middle, two or three wool tents at the corners
 * (offsets 0,0, 6,0 and 0,6), a spawner at the free corner and a chest in the first tent.
 */
public class BanditCamp extends RuinedStructures999.Structure {
    private final int size = 9;
    private final Random rand = new Random();

    public BanditCamp(String name, double spawnChance, Set<Biome> allowedBiomes) {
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

        // Clear the camp and trample the ground under it
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                // Three layers, baseY to baseY + 2, are cleared, which leaves room for the tents
                // and the ridge on top of them.
                for (int y = 0; y < 3; y++) {
                    world.getBlockAt(baseX + x, baseY + y, baseZ + z).setType(Material.AIR, false);
                }
                // About half of the ground columns turn to coarse dirt, one block below the base.
                if (rand.nextDouble() < 0.5) {
                    world.getBlockAt(baseX + x, baseY - 1, baseZ + z).setType(Material.COARSE_DIRT, false);
                }
            }
        }

        world.getBlockAt(baseX + 4, baseY, baseZ + 4).setType(Material.CAMPFIRE, false);

        // Each tent needs 3x3 blocks, so offset 6 reaches offset 8, the last column of the 9-wide
        // camp. The third corner is used only when three tents are built.
        int[][] tents = {{0, 0}, {6, 0}, {0, 6}};
        // The count is either 2 or 3.
        int tentCount = 2 + rand.nextInt(2);
        for (int i = 0; i < tentCount; i++) {
            buildTent(world, baseX + tents[i][0], baseY, baseZ + tents[i][1]);
        }

        // Offset 7, 7 is the corner that no tent takes, even when all three are built.
        Block spawnerBlock = world.getBlockAt(baseX + 7, baseY, baseZ + 7);
        spawnerBlock.setType(Material.SPAWNER);
        if (spawnerBlock.getState() instanceof CreatureSpawner spawner) {
            spawner.setSpawnedType(rand.nextBoolean() ? EntityType.PILLAGER : EntityType.VINDICATOR);
            spawner.update();
        }

        // The chest lies inside the first tent, which is always built.
        Block chestBlock = world.getBlockAt(baseX + 1, baseY, baseZ + 1);
        chestBlock.setType(Material.CHEST, false);
        if (chestBlock.getState() instanceof Chest) {
            RuinedStructures999.plugin.addChest(chestBlock.getLocation(), getName());
        }
    }

    /**
     * A tent open to the east: two blocks of wool side on its north and south rows, a wool ridge
     * over the middle row and fence posts at the open end, all within 3x3 blocks.
     */
    private void buildTent(World world, int x, int y, int z) {
        // The colour is drawn once per tent.
        Material wool = rand.nextBoolean() ? Material.WHITE_WOOL : Material.BROWN_WOOL;
        // Wool fills offsets 0 and 1 of rows 0 and 2 and the ridge over row 1. This leaves offset
        // 1, 1 free at ground level for the camp's chest.
        for (int dx = 0; dx < 2; dx++) {
            world.getBlockAt(x + dx, y, z).setType(wool, false);
            world.getBlockAt(x + dx, y, z + 2).setType(wool, false);
            world.getBlockAt(x + dx, y + 1, z + 1).setType(wool, false);
        }
        // Fences stand at offset 2 of the side rows, so the middle row stays open at that end.
        world.getBlockAt(x + 2, y, z).setType(Material.OAK_FENCE, false);
        world.getBlockAt(x + 2, y, z + 2).setType(Material.OAK_FENCE, false);
    }
}
