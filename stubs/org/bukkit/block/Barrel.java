// Stand-in for the Bukkit API: the state of a barrel block.
package org.bukkit.block;

public class Barrel extends Container {
    Barrel(Block block) {
        super(block);
    }
}
