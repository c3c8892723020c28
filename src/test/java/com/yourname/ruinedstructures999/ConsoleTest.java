/*
 * Base for the plug-in's tests, each run in its own temporary plugins folder. start optionally
 * writes config.yml, builds a ConsoleServer over that folder, keeps the plug-in it enabled and
 * copies every message the plug-in logs into log. Subclasses drive the server through console and
 * read blocks at offsets from a structure's base corner with typeAt and registeredChests.
 */
package com.yourname.ruinedstructures999;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.jupiter.api.io.TempDir;

import host.ConsoleServer;

/** Starts the plug-in the way the console server does, in a fresh plugins folder. */
abstract class ConsoleTest {
    /**
     * Every structure name, used both as the expected registry and to write one config entry per
     * structure.
     */
    static final List<String> STRUCTURES = List.of("piglin_village", "collapsed_watchtower", "ruined_house",
            "sunken_shrine", "bandit_camp", "pillager_castle", "abandoned_quarry", "haunted_graveyard", "sunken_graveyard");

    @TempDir
    Path plugins;
    ConsoleServer console;
    RuinedStructures999 plugin;
    final List<String> log = new ArrayList<>();

    /** A config given here is the data folder's config.yml before the plug-in enables. */
    void start(String config) throws Exception {
        if (config != null) writeConfig(config);
        console = new ConsoleServer(plugins.toFile());
        // Read from the static field only once the server is built, so it holds the instance that
        // was just enabled.
        plugin = RuinedStructures999.plugin;
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only the message text is kept, so tests can match log lines by their prefix.
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    void writeConfig(String config) throws Exception {
        Path dataFolder = plugins.resolve("RuinedStructures999");
        Files.createDirectories(dataFolder);
        Files.writeString(dataFolder.resolve("config.yml"), config);
    }

    Material typeAt(Location base, int dx, int dy, int dz) {
        return base.getWorld().getBlockAt(base.getBlockX() + dx, base.getBlockY() + dy, base.getBlockZ() + dz).getType();
    }

    /** Counts the chests and barrels around base, each of which must be registered to the structure. */
    int registeredChests(Location base, String structure) {
        int count = 0;
        // The scanned box runs from 16 blocks before the base to 31 past it on x and z, and from 4
        // below to 16 above. Any chest or barrel found there fails the test unless it is
        // registered to this structure.
        for (int x = -16; x < 32; x++) {
            for (int y = -4; y < 17; y++) {
                for (int z = -16; z < 32; z++) {
                    Block block = base.getWorld().getBlockAt(base.getBlockX() + x, base.getBlockY() + y, base.getBlockZ() + z);
                    if (block.getType() == Material.CHEST || block.getType() == Material.BARREL) {
                        assertEquals(structure, plugin.getStructureTypeForChest(block.getLocation()), "at " + block.getLocation());
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
