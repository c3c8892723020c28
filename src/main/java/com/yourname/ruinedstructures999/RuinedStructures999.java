/*
 * Plugin entry point. onEnable stores the instance in a static field, loads the config, builds one
 * Structure per enabled config section, and then registers the spawning and loot listeners. The
 * instance holds three maps: structures by lowercase key, chest locations to structure name, and
 * the set of looted chest locations. Structures fill the chest map through the static field while
 * they generate. Commands force-spawn a structure at a player, or reload the config and rebuild
 * the structure map. The nested Structure class is the base every structure type extends.
 */
package com.yourname.ruinedstructures999;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class RuinedStructures999 extends JavaPlugin {

    /**
     * Set in onEnable; structure code reaches the chest registry through it, so generating before
     * enable would find it null.
     */
    public static RuinedStructures999 plugin;
    private final Map<String, Structure> structures = new HashMap<>();
    private FileConfiguration config;
    /**
     * Keyed by Location, whose equality includes world and exact coordinates, so lookups need the
     * block-aligned Location from Block.getLocation().
     */
    private final Map<Location, String> chestLocations = new HashMap<>();
    private final Set<Location> lootedChests = new HashSet<>();

    @Override
    public void onEnable() {
        plugin = this;
        // Writes the bundled config.yml only if none exists, before getConfig reads it.
        saveDefaultConfig();
        this.config = getConfig();

        // Register structures
        registerStructures();

        // Register events
        getServer().getPluginManager().registerEvents(new StructureSpawningListener(this), this);
        getServer().getPluginManager().registerEvents(new LootHandler(this), this);

        getLogger().info("RuinedStructures999 enabled with " + structures.size() + " structures.");
    }

    /**
     * Adds each of the nine types only when its enabled flag is true, which is the default. Each
     * is keyed by the same lowercase name it is given, with a default per-chunk chance between
     * 0.02 and 0.14 and biomes from its list.
     */
    private void registerStructures() {
        if (config.getBoolean("structures.piglin_village.enabled", true)) {
            structures.put("piglin_village", new PiglinVillage(
                "piglin_village",
                config.getDouble("structures.piglin_village.spawn-chance-per-chunk", 0.14),
                getBiomesFromConfig("structures.piglin_village.allowed-biomes")
            ));
        }
        if (config.getBoolean("structures.collapsed_watchtower.enabled", true)) {
            structures.put("collapsed_watchtower", new WatchTower(
                "collapsed_watchtower",
                config.getDouble("structures.collapsed_watchtower.spawn-chance-per-chunk", 0.12),
                getBiomesFromConfig("structures.collapsed_watchtower.allowed-biomes")
            ));
        }
        if (config.getBoolean("structures.ruined_house.enabled", true)) {
            structures.put("ruined_house", new RuinedHouse(
                "ruined_house",
                config.getDouble("structures.ruined_house.spawn-chance-per-chunk", 0.10),
                getBiomesFromConfig("structures.ruined_house.allowed-biomes")
            ));
        }
        if (config.getBoolean("structures.sunken_shrine.enabled", true)) {
            structures.put("sunken_shrine", new SunkenShrine(
                "sunken_shrine",
                config.getDouble("structures.sunken_shrine.spawn-chance-per-chunk", 0.05),
                getBiomesFromConfig("structures.sunken_shrine.allowed-biomes")
            ));
        }
        if (config.getBoolean("structures.bandit_camp.enabled", true)) {
            structures.put("bandit_camp", new BanditCamp(
                "bandit_camp",
                config.getDouble("structures.bandit_camp.spawn-chance-per-chunk", 0.08),
                getBiomesFromConfig("structures.bandit_camp.allowed-biomes")
            ));
        }
        if (config.getBoolean("structures.pillager_castle.enabled", true)) {
            structures.put("pillager_castle", new PillagerCastle(
                "pillager_castle",
                config.getDouble("structures.pillager_castle.spawn-chance-per-chunk", 0.02),
                getBiomesFromConfig("structures.pillager_castle.allowed-biomes")
            ));
        }
        if (config.getBoolean("structures.abandoned_quarry.enabled", true)) {
            structures.put("abandoned_quarry", new AbandonedQuarry(
                "abandoned_quarry",
                config.getDouble("structures.abandoned_quarry.spawn-chance-per-chunk", 0.04),
                getBiomesFromConfig("structures.abandoned_quarry.allowed-biomes")
            ));
        }
        if (config.getBoolean("structures.haunted_graveyard.enabled", true)) {
            structures.put("haunted_graveyard", new HauntedGraveyard(
                "haunted_graveyard",
                config.getDouble("structures.haunted_graveyard.spawn-chance-per-chunk", 0.05),
                getBiomesFromConfig("structures.haunted_graveyard.allowed-biomes")
            ));
        }
        if (config.getBoolean("structures.sunken_graveyard.enabled", true)) {
            structures.put("sunken_graveyard", new SunkenGraveyard(
                "sunken_graveyard",
                config.getDouble("structures.sunken_graveyard.spawn-chance-per-chunk", 0.06),
                getBiomesFromConfig("structures.sunken_graveyard.allowed-biomes")
            ));
        }
    }

    /**
     * Upper-cases each entry before resolving it; names that fail to resolve are dropped. A
     * missing path yields an empty set, which the structures treat as any biome.
     */
    private Set<Biome> getBiomesFromConfig(String path) {
        Set<Biome> biomes = new HashSet<>();
        List<String> list = config.getStringList(path);
        for (String s : list) {
            try {
                biomes.add(Biome.valueOf(s.toUpperCase()));
            } catch (Exception e) {
                // Invalid biome name in config, ignore
            }
        }
        return biomes;
    }

    public Structure getStructure(String name) {
        // Lowercasing matches the lowercase keys set in registerStructures; unknown or disabled
        // names give null.
        return structures.get(name.toLowerCase());
    }

    public Map<String, Structure> getStructures() {
        // Returns the live map, so callers see the clear and rebuild done by a reload.
        return structures;
    }

    public void addChest(Location location, String structureType) {
        // A second call for the same location overwrites the stored type.
        chestLocations.put(location, structureType);
    }

    public String getStructureTypeForChest(Location location) {
        return chestLocations.get(location);
    }

    public boolean isChestLooted(Location location) {
        return lootedChests.contains(location);
    }

    /**
     * Repeated calls have no further effect because the set holds each location once.
     */
    public void markChestAsLooted(Location location) {
        lootedChests.add(location);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("spawnstructure")) {
            if (!sender.hasPermission("ruinedstructures999.spawnstructure")) {
                sender.sendMessage("§cYou don't have permission to use this command.");
                return true;
            }
            if (args.length < 1) {
                sender.sendMessage("§eUsage: /spawnstructure <name>");
                return true;
            }
            String name = args[0].toLowerCase();
            Structure s = getStructure(name);
            if (s == null) {
                sender.sendMessage("§cStructure not found: " + name);
                return true;
            }

            // Only players trigger a build; for any other sender nothing is built or sent.
            // generate runs directly at the player's position, bypassing the location search,
            // biome list and spawn chance.
            if (sender instanceof Player player) {
                Location loc = player.getLocation();
                s.generate(loc);
                sender.sendMessage("§aForce-spawned structure: " + s.getName() + " at your location.");
                getLogger().info("Force-spawned structure " + s.getName() + " at " + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ());
            }
            return true;
        }
        // rs999 with no argument or any argument other than reload falls through to false.
        if (command.getName().equalsIgnoreCase("rs999")) {
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("ruinedstructures999.reload")) {
                    sender.sendMessage("§cYou don't have permission to use this command.");
                    return true;
                }
                // The structures are registered again from the reloaded file.
                reloadConfig();
                config = getConfig();
                // Rebuilding from the reloaded file drops disabled types and picks up new chances
                // and biomes; the chest and looted records are left as they were.
                structures.clear();
                registerStructures();
                sender.sendMessage("§aRuinedStructures999 config reloaded.");
                return true;
            }
        }
        return false;
    }

    /**
     * Holds a type's name, per-chunk chance and allowed biomes, fixed at construction; subclasses
     * supply the location search and the build.
     */
    public abstract static class Structure {
        private final String name;
        private final double spawnChance;
        private final Set<Biome> allowedBiomes;

        public Structure(String name, double spawnChance, Set<Biome> allowedBiomes) {
            this.name = name;
            this.spawnChance = spawnChance;
            // Null becomes an empty set, which the location searches read as any biome.
            this.allowedBiomes = allowedBiomes != null ? allowedBiomes : new HashSet<>();
        }

        public String getName() {
            return name;
        }

        public Set<Biome> getAllowedBiomes() {
            return allowedBiomes;
        }

        public double getSpawnChance() { return spawnChance; }

        /**
         * The subclasses here return a corner position at surface height, or null when no spot
         * qualifies.
         */
        public abstract Location findValidSpawnLocation(Chunk chunk);

        public abstract void generate(Location base);

        /**
         * Tries ten random columns of an overworld chunk for a square structure of the given width,
         * sampling height and biome at its centre; null outside the overworld or when none fits.
         */
        protected Location findSurfaceLocation(Chunk chunk, int width, Random rand) {
            World world = chunk.getWorld();
            if (world.getEnvironment() != World.Environment.NORMAL) return null;

            // Example with width 7: nextInt(10) gives offsets 0..9, so the footprint ends at 15,
            // and height is sampled 3 blocks in. A width above 16 leaves nextInt with a bound
            // below 1, which it rejects.
            for (int attempt = 0; attempt < 10; attempt++) {
                // Offsets up to 16 - width keep the footprint inside this chunk.
                int baseX = chunk.getX() * 16 + rand.nextInt(17 - width);
                int baseZ = chunk.getZ() * 16 + rand.nextInt(17 - width);
                int highestY = world.getHighestBlockYAt(baseX + width / 2, baseZ + width / 2);
                if (highestY < 1) continue;

                Biome biome = world.getBlockAt(baseX + width / 2, highestY, baseZ + width / 2).getBiome();
                if (getAllowedBiomes().isEmpty() || getAllowedBiomes().contains(biome)) {
                    // Returns the footprint's corner at the height sampled at its centre.
                    return new Location(world, baseX, highestY, baseZ);
                }
            }
            return null;
        }
    }
}
