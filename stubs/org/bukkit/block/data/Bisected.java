// Stand-in for the Bukkit API: block data of a block that is one half of a two-block pair.
package org.bukkit.block.data;

public interface Bisected {
    enum Half { TOP, BOTTOM }

    void setHalf(Half half);
}
