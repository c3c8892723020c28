/*
 * Checks what the plug-in registers when it enables, both with the default config and with one
 * that turns a structure off and lists biomes.
 */
package com.yourname.ruinedstructures999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.block.Biome;
import org.junit.jupiter.api.Test;

class PluginTest extends ConsoleTest {
    @Test
    void enablesWithAllNineStructuresAndWritesItsDefaultConfig() throws Exception {
        start(null);
        assertEquals(new HashSet<>(STRUCTURES), plugin.getStructures().keySet());
        assertTrue(Files.exists(plugins.resolve("RuinedStructures999/config.yml")));
    }

    @Test
    void configDropsDisabledStructuresAndUnknownBiomes() throws Exception {
        // Biome names match regardless of case, as plains shows, and a name that is no biome is
        // dropped without failing the load. The disabled house leaves eight of the nine.
        start("structures:\n  ruined_house:\n    enabled: false\n"
                + "  bandit_camp:\n    allowed-biomes: [plains, NOT_A_BIOME, FOREST]\n");
        assertNull(plugin.getStructure("ruined_house"));
        assertEquals(8, plugin.getStructures().size());
        assertEquals(Set.of(Biome.PLAINS, Biome.FOREST), plugin.getStructure("bandit_camp").getAllowedBiomes());
    }
}
