// Stand-in for the Bukkit API: asks the listeners whether a block may be placed; only the
// verdict is kept, since nothing reads the block or its data back.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.Event;

public class BlockCanBuildEvent extends Event {
    private boolean buildable;

    public BlockCanBuildEvent(Block block, BlockData blockData, boolean buildable) {
        this.buildable = buildable;
    }

    public boolean isBuildable() {
        return buildable;
    }

    public void setBuildable(boolean buildable) {
        this.buildable = buildable;
    }
}
