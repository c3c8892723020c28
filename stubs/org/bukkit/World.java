// Stand-in for the Bukkit API: an in-memory world. Blocks that were never set come from a plain
// terrain: in NORMAL, land at x >= 0 (grass at y 64) and ocean at x < 0 (a sand floor at y 40,
// water up to sea level); in NETHER, a netherrack floor up to y 31 and a roof from y 120 to 127.
package org.bukkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.event.world.ChunkLoadEvent;

public class World {
    public enum Environment { NORMAL, NETHER }

    private final String name;
    private final Environment environment;
    private final Map<Location, Block> blocks = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    /**
     * The nether also gives 63 here, while Bukkit gives the nether's own sea level.
     */
    public int getSeaLevel() {
        return 63;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(new Location(this, x, y, z), l -> new Block(this, x, y, z, terrain(x, y, z)));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** The y of the highest block that is not air. */
    public int getHighestBlockYAt(int x, int z) {
        int y = 255;
        while (y > 0 && typeAt(x, y, z) == Material.AIR) y--;
        return y;
    }

    public Biome getBiome(int x, int y, int z) {
        if (environment == Environment.NETHER) return x < 0 ? Biome.CRIMSON_FOREST : Biome.NETHER_WASTES;
        return x < 0 ? Biome.OCEAN : z < 0 ? Biome.FOREST : Biome.PLAINS;
    }

    /** Loads a chunk and tells the plug-ins; it is new only the first time. */
    public void loadChunk(int x, int z) {
        Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(new Chunk(this, x, z), loadedChunks.add(List.of(x, z))));
    }

    private Material typeAt(int x, int y, int z) {
        Block block = blocks.get(new Location(this, x, y, z));
        return block != null ? block.getType() : terrain(x, y, z);
    }

    private Material terrain(int x, int y, int z) {
        if (y <= 0) return Material.BEDROCK;
        if (environment == Environment.NETHER) return y < 32 || (y >= 120 && y < 128) ? Material.NETHERRACK : Material.AIR;
        if (x < 0) return y < 40 ? Material.STONE : y == 40 ? Material.SAND : y < getSeaLevel() ? Material.WATER : Material.AIR;
        return y < 60 ? Material.STONE : y < 64 ? Material.DIRT : y == 64 ? Material.GRASS_BLOCK : Material.AIR;
    }
}
