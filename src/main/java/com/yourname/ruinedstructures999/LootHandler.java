package com.yourname.ruinedstructures999;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Fills a structure's chest with that structure's loot the first time it is opened; containers
 * that no structure registered are left as they are.
 */
public class LootHandler implements Listener {
    private final RuinedStructures999 plugin;
    private final Random random = new Random();

    public LootHandler(RuinedStructures999 plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
        Inventory inventory = event.getInventory();
        Location location = inventory.getLocation();
        String structureType = plugin.getStructureTypeForChest(location);
        // Only registered containers that have not been filled yet are touched, so reopening a
        // filled chest adds nothing.
        if (structureType == null || plugin.isChestLooted(location)) return;

        // Each entry is "MATERIAL:most" and adds 1 to most of that item.
        for (String entry : plugin.getConfig().getStringList("structures." + structureType + ".loot")) {
            try {
                String[] parts = entry.split(":");
                // Entries without a count, such as BONE, or with extra parts, such as BONE:2:1,
                // are skipped.
                if (parts.length != 2) continue;
                // Names match regardless of case, so bread gives BREAD. An unknown name throws and
                // is skipped.
                Material material = Material.valueOf(parts[0].trim().toUpperCase());
                // nextInt needs a positive bound, so a count of 0 throws and is skipped. EMERALD:6
                // gives 1 to 6 emeralds.
                inventory.addItem(new ItemStack(material, 1 + random.nextInt(Integer.parseInt(parts[1].trim()))));
            } catch (Exception e) {
                // Invalid loot entry in config, ignore
            }
        }
        // The chest is marked even when no entry was valid, so it is never filled later.
        plugin.markChestAsLooted(location);
    }
}
