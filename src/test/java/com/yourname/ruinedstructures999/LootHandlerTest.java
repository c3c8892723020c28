/*
 * Checks the loot listener through real opens: a structure chest is filled once from its loot
 * list, an unregistered chest stays empty, and bad entries are skipped one by one.
 */
package com.yourname.ruinedstructures999;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Container;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class LootHandlerTest extends ConsoleTest {
    /** Opens the container at base + offsets as the player and returns what it holds then. */
    ItemStack[] open(Location base, int dx, int dy, int dz) {
        int x = base.getBlockX() + dx;
        int y = base.getBlockY() + dy;
        int z = base.getBlockZ() + dz;
        console.handle("open " + x + " " + y + " " + z);
        return ((Container) base.getWorld().getBlockAt(x, y, z).getState()).getInventory().getContents();
    }

    @Test
    void structureChestIsFilledFromItsListOnceAndOtherChestsStayEmpty() throws Exception {
        start(null);
        Location base = console.player.getLocation();
        console.handle("player spawnstructure pillager_castle");

        // A chest on the ground floor of the centre tower, which stands at +7
        ItemStack[] loot = open(base, 8, 1, 8);
        assertEquals(List.of(Material.EMERALD, Material.IRON_INGOT, Material.ARROW, Material.GOLD_INGOT),
                Arrays.stream(loot).map(ItemStack::getType).toList());
        // Each entry's cap, in the order of the expected materials. An amount is 1 plus a draw
        // below the cap, so EMERALD with cap 6 lands in 1 to 6.
        int[] most = {6, 5, 16, 3};
        for (int i = 0; i < loot.length; i++) {
            assertTrue(loot[i].getAmount() >= 1 && loot[i].getAmount() <= most[i], loot[i].toString());
        }
        // A second open must show the same stacks, since the chest is marked looted after its
        // first fill.
        assertArrayEquals(loot, open(base, 8, 1, 8));

        base.getWorld().getBlockAt(base.getBlockX() + 30, base.getBlockY(), base.getBlockZ()).setType(Material.CHEST);
        // A chest that no structure registered is left as placed, so it holds nothing.
        assertEquals(0, open(base, 30, 0, 0).length);
    }

    @Test
    void malformedEntriesAndUnknownMaterialsAreSkipped() throws Exception {
        // Only bread:2 survives. NOT_AN_ITEM names no material, and BONE and BONE:2:1 do not split
        // into two parts. GOLD_INGOT:0 fails the random draw with a zero bound. bread is
        // upper-cased to BREAD.
        start("structures:\n  bandit_camp:\n    loot: [NOT_AN_ITEM:3, BONE, BONE:2:1, GOLD_INGOT:0, bread:2]\n");
        Location base = console.player.getLocation();
        console.handle("player spawnstructure bandit_camp");

        ItemStack[] loot = open(base, 1, 0, 1);
        assertEquals(1, loot.length);
        assertEquals(Material.BREAD, loot[0].getType());
        assertTrue(loot[0].getAmount() <= 2);
    }
}
