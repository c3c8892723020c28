// Stand-in for the Bukkit API: the items of a container block, at that block's location.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;

public class Inventory {
    private final Location location;
    private final List<ItemStack> contents = new ArrayList<>();

    public Inventory(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void addItem(ItemStack... items) {
        // This stub appends the stacks unmerged and with no size limit, unlike Bukkit.
        contents.addAll(Arrays.asList(items));
    }

    public ItemStack[] getContents() {
        return contents.toArray(new ItemStack[0]);
    }
}
