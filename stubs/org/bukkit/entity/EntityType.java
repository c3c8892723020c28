// Stand-in for the Bukkit API: the mobs that the structures' spawners hold.
package org.bukkit.entity;

public enum EntityType {
    SKELETON, ZOMBIE, DROWNED, PILLAGER, VINDICATOR, PIGLIN
}
