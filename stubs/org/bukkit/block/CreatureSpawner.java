// Stand-in for the Bukkit API: the state of a spawner; update() writes the mob back to the block.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
    private EntityType spawnedType;

    CreatureSpawner(Block block) {
        super(block);
        spawnedType = block.spawnedType;
    }

    public EntityType getSpawnedType() {
        return spawnedType;
    }

    public void setSpawnedType(EntityType spawnedType) {
        this.spawnedType = spawnedType;
    }

    public boolean update() {
        block.spawnedType = spawnedType;
        return true;
    }
}
