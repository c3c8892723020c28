/*
 * Drives chunk spawning and both commands through the console: one-structure spawn configs,
 * refusals for a player without permission, usage and unknown-name replies, and a reload that
 * rebuilds the registry. Spawns are detected only through the plug-in's log lines.
 */
package com.yourname.ruinedstructures999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockCanBuildEvent;
import org.junit.jupiter.api.Test;

class SpawningAndCommandsTest extends ConsoleTest {
    /** A config in which only the named structure spawns, in every new chunk. */
    static String onlySpawning(String structure, String disabledWorld) {
        // For ruined_house and world_nether this gives disabled-worlds: [world_nether], then a
        // spawn-chance-per-chunk of 1 for ruined_house and 0 for every other structure.
        StringBuilder config = new StringBuilder("disabled-worlds: [" + disabledWorld + "]\nstructures:\n");
        for (String name : STRUCTURES) {
            config.append("  ").append(name).append(":\n    spawn-chance-per-chunk: ")
                    .append(name.equals(structure) ? 1 : 0).append('\n');
        }
        return config.toString();
    }

    List<String> spawnLines() {
        // Each spawn logs one line with this prefix, so the count of these lines is the count of
        // structures built.
        return log.stream().filter(line -> line.startsWith("Spawned structure")).toList();
    }

    @Test
    void newChunkSpawnsTheStructureOnce() throws Exception {
        start(onlySpawning("ruined_house", "world_nether"));
        console.handle("chunk world 5 5");
        assertEquals(1, spawnLines().size());
        // The line ends in the base as x, y, z. Stripping the prefix and splitting on comma and
        // space leaves three integers.
        String[] at = spawnLines().get(0).replace("Spawned structure ruined_house at ", "").split(", ");
        Location base = new Location(console.server.getWorld("world"),
                Integer.parseInt(at[0]), Integer.parseInt(at[1]), Integer.parseInt(at[2]));
        assertEquals(1, registeredChests(base, "ruined_house"));

        // Handling the same chunk again must add no second spawn.
        console.handle("chunk world 5 5");
        assertEquals(1, spawnLines().size());
    }

    public static class Veto implements Listener {
        @EventHandler
        public void onCanBuild(BlockCanBuildEvent event) {
            event.setBuildable(false);
        }
    }

    @Test
    void disabledWorldAndUnbuildableSpotGetNothing() throws Exception {
        // The watchtower has no environment check, so only disabled-worlds keeps it out of the nether.
        start(onlySpawning("collapsed_watchtower", "world_nether"));
        console.handle("chunk world_nether 0 0");
        // The veto is registered only after the nether chunk, so that chunk is kept empty by
        // disabled-worlds alone. The overworld chunk then gets nothing because every spot is
        // refused.
        console.server.getPluginManager().registerEvents(new Veto(), plugin);
        console.handle("chunk world 0 0");
        assertEquals(List.of(), spawnLines());
    }

    @Test
    void spawnStructureRefusesUsageAndUnknownNames() throws Exception {
        start(null);
        Player guest = new Player("guest", console.player.getLocation(), false);
        console.server.dispatchCommand(guest, "spawnstructure ruined_house");
        assertEquals(List.of("§cYou don't have permission to use this command."), guest.getMessages());
        console.handle("player spawnstructure");
        console.handle("player spawnstructure castle");
        // Replies arrive in order: no argument gives the usage line, and an unregistered name is
        // echoed back.
        assertEquals(List.of("§eUsage: /spawnstructure <name>", "§cStructure not found: castle"), console.player.getMessages());
    }

    @Test
    void reloadRegistersTheStructuresFromTheNewConfig() throws Exception {
        start(null);
        Player guest = new Player("guest", console.player.getLocation(), false);
        console.server.dispatchCommand(guest, "rs999 reload");
        assertEquals(List.of("§cYou don't have permission to use this command."), guest.getMessages());

        writeConfig("structures:\n  ruined_house:\n    enabled: false\n");
        // Reload reads the rewritten file, so ruined_house is then missing from the registry, and
        // a bare rs999 only prints its subcommand.
        console.handle("player rs999 reload");
        console.handle("player spawnstructure ruined_house");
        console.handle("player rs999");
        assertEquals(List.of("§aRuinedStructures999 config reloaded.", "§cStructure not found: ruined_house", "/rs999 reload"),
                console.player.getMessages());
        assertTrue(plugin.getStructures().size() == 8);
    }
}
