// Stand-in for the Bukkit API: the biomes of the stand-in terrain and of config.yml.
package org.bukkit.block;

public enum Biome {
    PLAINS, FOREST, OCEAN, DEEP_OCEAN, COLD_OCEAN, LUKEWARM_OCEAN, WARM_OCEAN, NETHER_WASTES, CRIMSON_FOREST
}
