// Stand-in for the Bukkit API: one block of an in-memory World, with its type, block data, the
// inventory of a chest or barrel and the mob of a spawner. There is no physics, so the physics
// flag changes nothing.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.Inventory;

/**
 * A class that keeps its own type, data, inventory and spawner mob, where Bukkit's Block is an
 * interface.
 */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type;
    private BlockData data;
    Inventory inventory;
    EntityType spawnedType;

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        setType(type, true);
    }

    public void setType(Material type, boolean applyPhysics) {
        this.type = type;
        data = null;
        inventory = type == Material.CHEST || type == Material.BARREL ? new Inventory(getLocation()) : null;
        spawnedType = null;
    }

    public BlockData getBlockData() {
        if (data == null) data = Bukkit.getServer().createBlockData(type);
        return data;
    }

    public void setBlockData(BlockData data) {
        this.data = data;
    }

    public void setBlockData(BlockData data, boolean applyPhysics) {
        this.data = data;
    }

    public BlockState getState() {
        return switch (type) {
            case CHEST -> new Chest(this);
            case BARREL -> new Barrel(this);
            case SPAWNER -> new CreatureSpawner(this);
            default -> new BlockState(this);
        };
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Biome getBiome() {
        return world.getBiome(x, y, z);
    }

    /**
     * Only water counts as liquid here, where Bukkit also counts lava.
     */
    public boolean isLiquid() {
        return type == Material.WATER;
    }

    public boolean isPassable() {
        return !type.isSolid();
    }
}
