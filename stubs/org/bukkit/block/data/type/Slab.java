// Stand-in for the Bukkit API: the data of a slab block, which half of the block it fills.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public class Slab extends BlockData {
    public enum Type { TOP, BOTTOM, DOUBLE }

    private Type type = Type.BOTTOM;

    public void setType(Type type) {
        this.type = type;
    }
}
