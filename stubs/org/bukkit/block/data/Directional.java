// Stand-in for the Bukkit API: block data that faces a direction.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public class Directional extends BlockData {
    private BlockFace facing = BlockFace.NORTH;

    public BlockFace getFacing() {
        return facing;
    }

    public void setFacing(BlockFace facing) {
        this.facing = facing;
    }
}
