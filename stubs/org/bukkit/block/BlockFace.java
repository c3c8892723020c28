// Stand-in for the Bukkit API: the directions a block can face.
package org.bukkit.block;

public enum BlockFace {
    NORTH, EAST, SOUTH, WEST
}
