// Stand-in for the Bukkit API: a point in a world; equal when world and coordinates are equal.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

/**
 * An immutable point with no yaw or pitch, unlike Bukkit's mutable Location.
 */
public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return world.getBlockAt(this);
    }

    /**
     * The worlds are ignored here, where Bukkit throws IllegalArgumentException for locations in
     * different worlds.
     */
    public double distance(Location other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Location l && l.world == world && l.x == x && l.y == y && l.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    @Override
    public String toString() {
        return world.getName() + " " + x + "," + y + "," + z;
    }
}
