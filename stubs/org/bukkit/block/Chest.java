// Stand-in for the Bukkit API: the state of a chest block.
package org.bukkit.block;

public class Chest extends Container {
    Chest(Block block) {
        super(block);
    }
}
