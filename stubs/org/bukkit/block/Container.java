// Stand-in for the Bukkit API: the state of a block with an inventory; the inventory belongs to
// the block, so every snapshot shares it.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public abstract class Container extends BlockState {
    Container(Block block) {
        super(block);
    }

    public Inventory getInventory() {
        return block.inventory;
    }
}
