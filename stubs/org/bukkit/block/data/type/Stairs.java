// Stand-in for the Bukkit API: the data of a stairs block, its facing.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public class Stairs extends Directional {
}
