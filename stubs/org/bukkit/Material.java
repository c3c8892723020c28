// Stand-in for the Bukkit API: the block and item types that the plug-in, its config and the
// stand-in terrain use. Blocks are solid unless marked otherwise; items are not solid.
package org.bukkit;

public enum Material {
    AIR(false), WATER(false), LADDER(false), VINE(false), COBWEB(false), SEAGRASS(false),
    BEDROCK, STONE, DIRT, GRASS_BLOCK, COARSE_DIRT, SAND, GRAVEL, CLAY, NETHERRACK,
    COBBLESTONE, MOSSY_COBBLESTONE, COBBLESTONE_STAIRS, COBBLESTONE_WALL, MOSSY_COBBLESTONE_WALL,
    STONE_BRICKS, CRACKED_STONE_BRICKS, MOSSY_STONE_BRICKS, STONE_BRICK_STAIRS, STONE_BRICK_SLAB,
    STONE_BRICK_WALL, DIORITE, POLISHED_DIORITE, PRISMARINE, PRISMARINE_BRICKS, PRISMARINE_SLAB,
    BLACKSTONE, POLISHED_BLACKSTONE_BRICKS, NETHER_BRICKS, GOLD_BLOCK, COAL_ORE, IRON_ORE,
    OAK_LOG, OAK_PLANKS, OAK_SLAB, OAK_FENCE, DARK_OAK_PLANKS, DARK_OAK_DOOR, WHITE_WOOL, BROWN_WOOL,
    RED_CARPET, CHAIN, SPAWNER, CHEST, BARREL, CAMPFIRE, BOOKSHELF, ENCHANTING_TABLE,
    ARROW(false), BONE(false), BREAD(false), COAL(false), DIAMOND(false), EMERALD(false),
    GOLD_INGOT(false), GOLD_NUGGET(false), IRON_INGOT(false), PRISMARINE_SHARD(false),
    QUARTZ(false), ROTTEN_FLESH(false);

    private final boolean solid;

    Material() {
        this(true);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
