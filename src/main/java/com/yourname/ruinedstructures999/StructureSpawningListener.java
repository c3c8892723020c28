/*
 * For each newly generated chunk in a world not listed under "disabled-worlds", rolls every
 * registered structure's spawn chance independently and asks the structure for a spot in that
 * chunk. It then fires a BlockCanBuildEvent at that spot so other listeners can veto it, and
 * finally generates and logs the structure. Because the rolls are independent, one chunk can
 * receive several structures.
 */
package com.yourname.ruinedstructures999;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockCanBuildEvent;
import org.bukkit.event.world.ChunkLoadEvent;

public class StructureSpawningListener implements Listener {
    private final RuinedStructures999 plugin;
    private final Random random = new Random();

    public StructureSpawningListener(RuinedStructures999 plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        // Chunks that already existed and are only being reloaded are skipped, so a structure is
        // never attempted twice in the same chunk.
        if (!event.isNewChunk()) return;
        if (plugin.getConfig().getStringList("disabled-worlds").contains(event.getWorld().getName())) return;

        // nextDouble() lies in [0, 1), so a chance of 0.02 succeeds in about one of fifty new
        // chunks, 0 never succeeds, and 1 or more always does.
        for (RuinedStructures999.Structure structure : plugin.getStructures().values()) {
            // The chance is the structure's own, read from "structures.<name>.spawn-chance-per-chunk".
            if (random.nextDouble() < structure.getSpawnChance()) {
                Location loc = structure.findValidSpawnLocation(event.getChunk());
                // A null location means the structure found no acceptable spot within its own
                // attempt limit.
                if (loc == null) continue;

                // Pre-check: ask whether placing stone at the spawn point is allowed
                Block block = loc.getBlock();
                // The event starts as buildable with stone as the proposed block; a listener that
                // sets it unbuildable skips only this structure, not the others.
                BlockCanBuildEvent canBuildEvent = new BlockCanBuildEvent(block,
                        plugin.getServer().createBlockData(Material.STONE), true);
                Bukkit.getPluginManager().callEvent(canBuildEvent);
                if (!canBuildEvent.isBuildable()) {
                    continue;
                }

                // Generate the structure
                structure.generate(loc);
                plugin.getLogger().info("Spawned structure " + structure.getName() + " at " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ());
            }
        }
    }
}
