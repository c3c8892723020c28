// Stand-in for the Bukkit API: the data of a block beyond its type; plain blocks have none.
package org.bukkit.block.data;

public class BlockData {
}
