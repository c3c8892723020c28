/*
 * Force-spawns each structure at the player's feet and checks fixed blocks, spawner mobs and
 * registered chest counts at offsets from that base, plus where structures may find room. Each
 * test starts its own server, and random choices are checked against their set of outcomes.
 */
package com.yourname.ruinedstructures999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** Each structure force-spawned by the op player with /spawnstructure; base is the player's feet. */
class StructuresTest extends ConsoleTest {
    Location spawn(String name) throws Exception {
        start(null);
        Location base = console.player.getLocation();
        console.handle("player spawnstructure " + name);
        // The first message must confirm the spawn, so a refused or unknown name fails here.
        assertEquals("§aForce-spawned structure: " + name + " at your location.", console.player.getMessages().get(0));
        return base;
    }

    EntityType spawnerAt(Location base, int dx, int dy, int dz) {
        assertEquals(Material.SPAWNER, typeAt(base, dx, dy, dz));
        Location at = new Location(base.getWorld(), base.getBlockX() + dx, base.getBlockY() + dy, base.getBlockZ() + dz);
        return ((CreatureSpawner) at.getBlock().getState()).getSpawnedType();
    }

    @Test
    void watchTowerPlacesItsChestOnTheNextTick() throws Exception {
        start(null);
        Location base = console.player.getLocation();
        console.server.dispatchCommand(console.player, "spawnstructure collapsed_watchtower");
        assertEquals(Material.STONE_BRICKS, typeAt(base, 0, 11, 0));
        assertEquals(EntityType.SKELETON, spawnerAt(base, 2, 15, 2));
        // The west-facing ladders in the east wall are climbed from inside, on supports east of them
        for (int dy = 0; dy < 11; dy++) {
            for (int dz : new int[] {1, 3}) {
                if (typeAt(base, 4, dy, dz) != Material.LADDER) continue;
                assertEquals(Material.AIR, typeAt(base, 3, dy, dz));
                assertEquals(Material.CRACKED_STONE_BRICKS, typeAt(base, 5, dy, dz));
            }
        }
        // Before the tick, no chest or barrel is registered in the box. After one tick, the chest
        // stands at 3, 13, 2 and is the only one.
        assertEquals(0, registeredChests(base, "collapsed_watchtower"));
        console.server.tick();
        assertEquals(Material.CHEST, typeAt(base, 3, 13, 2));
        assertEquals(1, registeredChests(base, "collapsed_watchtower"));
    }

    @Test
    void ruinedHouseHidesItsChestUnderTheFloorSlab() throws Exception {
        Location base = spawn("ruined_house");
        assertEquals(1, registeredChests(base, "ruined_house"));
        for (int dx = 1; dx <= 3; dx++) {
            for (int dz = 1; dz <= 3; dz++) {
                // Across the 3x3 floor inside the house, a chest two below the base appears
                // exactly where an oak slab lies one below it.
                assertEquals(typeAt(base, dx, -2, dz) == Material.CHEST, typeAt(base, dx, -1, dz) == Material.OAK_SLAB);
            }
        }
    }

    @Test
    void sunkenShrine() throws Exception {
        Location base = spawn("sunken_shrine");
        assertEquals(EntityType.DROWNED, spawnerAt(base, 3, 0, 3));
        assertEquals(1, registeredChests(base, "sunken_shrine"));
    }

    @Test
    void pillagerCastle() throws Exception {
        Location base = spawn("pillager_castle");
        assertEquals(EntityType.PILLAGER, spawnerAt(base, 17, 0, 17));
        assertEquals(EntityType.PILLAGER, spawnerAt(base, 8, 9, 8));
        assertEquals(Material.CHEST, typeAt(base, 18, 10, 3));
        // Each flight of the centre tower's staircase moves one block over per step
        for (int i = 0; i < 4; i++) {
            // At i = 0 the flights start at 11, 1, 9 and 7, 5, 9, and at i = 3 they reach 8, 4, 9
            // and 10, 8, 9. The first flight climbs west and the second climbs east.
            assertEquals(Material.STONE_BRICK_STAIRS, typeAt(base, 11 - i, 1 + i, 9));
            assertEquals(Material.STONE_BRICK_STAIRS, typeAt(base, 7 + i, 5 + i, 9));
        }
        // Four corner towers with one chest each and eight in the centre tower
        assertEquals(12, registeredChests(base, "pillager_castle"));
    }

    @Test
    void sunkenGraveyard() throws Exception {
        Location base = spawn("sunken_graveyard");
        assertEquals(EntityType.DROWNED, spawnerAt(base, 9, 0, 9));
        // The chest stands one block east of the drowned spawner.
        assertEquals(Material.CHEST, typeAt(base, 10, 0, 9));
        // The crypt's chest and the barrel under a grave
        assertEquals(2, registeredChests(base, "sunken_graveyard"));
    }

    @Test
    void piglinVillage() throws Exception {
        Location base = spawn("piglin_village");
        // Huts are 5 wide with 2 between them, so the second hut starts at offset 7 and the
        // spawner sits at 7 + 2 = 9 on both x and z.
        assertEquals(EntityType.PIGLIN, spawnerAt(base, 9, 0, 9));
        // Offset 7, -1, 0 is the first floor block of the second hut, made of either floor
        // material.
        assertTrue(Set.of(Material.BLACKSTONE, Material.POLISHED_BLACKSTONE_BRICKS).contains(typeAt(base, 7, -1, 0)));
        assertEquals(Material.CHEST, typeAt(base, 2, 0, 2));
        assertEquals(1, registeredChests(base, "piglin_village"));
    }

    @Test
    void banditCamp() throws Exception {
        Location base = spawn("bandit_camp");
        assertEquals(Material.CAMPFIRE, typeAt(base, 4, 0, 4));
        assertTrue(Set.of(EntityType.PILLAGER, EntityType.VINDICATOR).contains(spawnerAt(base, 7, 0, 7)));
        assertTrue(Set.of(Material.WHITE_WOOL, Material.BROWN_WOOL).contains(typeAt(base, 0, 0, 0)));
        assertEquals(Material.CHEST, typeAt(base, 1, 0, 1));
        assertEquals(1, registeredChests(base, "bandit_camp"));
    }

    @Test
    void abandonedQuarry() throws Exception {
        Location base = spawn("abandoned_quarry");
        assertEquals(Material.AIR, typeAt(base, 0, 0, 0));
        assertEquals(Material.AIR, typeAt(base, 4, -2, 4));
        // The chest lies at 1 - depth = -3, centred at 9 / 2 = 4 on x and z.
        assertEquals(Material.CHEST, typeAt(base, 4, -3, 4));
        // The stair for d = 1 lies at y - 1 and z = d - 1 = 0.
        Location stairs = new Location(base.getWorld(), base.getBlockX() + 4, base.getBlockY() - 1, base.getBlockZ());
        assertEquals(BlockFace.NORTH, ((Stairs) stairs.getBlock().getBlockData()).getFacing());
        assertEquals(1, registeredChests(base, "abandoned_quarry"));
    }

    @Test
    void hauntedGraveyard() throws Exception {
        Location base = spawn("haunted_graveyard");
        // The corner is edge fence. Offset 5, 0, 10 is the gate, at x = 11 / 2 on the last row, z
        // = 10.
        assertEquals(Material.OAK_FENCE, typeAt(base, 0, 0, 0));
        assertEquals(Material.AIR, typeAt(base, 5, 0, 10));
        // The last grave, column 3 in row 2, has its headstone at 2 + 3 * 2 = 8 and 2 + 2 * 3 = 8,
        // with its slab one further on z at 9.
        assertEquals(Material.STONE_BRICK_SLAB, typeAt(base, 8, 0, 9));
        assertTrue(Set.of(EntityType.ZOMBIE, EntityType.SKELETON).contains(spawnerAt(base, 5, 0, 5)));
        assertEquals(1, registeredChests(base, "haunted_graveyard"));
    }

    @Test
    void eachStructureFindsRoomOnlyInItsEnvironment() throws Exception {
        start(null);
        World world = console.server.getWorld("world");
        World nether = console.server.getWorld("world_nether");
        RuinedStructures999.Structure village = plugin.getStructure("piglin_village");
        // The village turns down any world other than the nether before it looks at blocks.
        assertNull(village.findValidSpawnLocation(new Chunk(world, 0, 0)));
        Location found = village.findValidSpawnLocation(new Chunk(nether, 0, 0));
        assertEquals(Material.AIR, typeAt(found, 0, 0, 0));
        assertTrue(typeAt(found, 0, -1, 0).isSolid());
        // None of these three surface structures finds a spot in the same nether chunk.
        for (String name : List.of("bandit_camp", "abandoned_quarry", "haunted_graveyard")) {
            assertNull(plugin.getStructure(name).findValidSpawnLocation(new Chunk(nether, 0, 0)), name);
        }
    }
}
