// Stand-in for the Bukkit server: its worlds, the plug-in named by plugin.yml, the commands that
// plugin.yml lists, the console and the tasks waiting for the next tick.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.Ladder;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, String> commandUsages = new HashMap<>();
    private final List<Runnable> nextTick = new ArrayList<>();
    private JavaPlugin plugin;
    /** The console holds every permission. */
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public World createWorld(String name, World.Environment environment) {
        World world = new World(name, environment);
        worlds.put(name, world);
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public BlockData createBlockData(Material material) {
        String name = material.name();
        if (name.endsWith("_DOOR")) return new Door();
        if (name.endsWith("_STAIRS")) return new Stairs();
        if (name.endsWith("_SLAB")) return new Slab();
        return material == Material.LADDER ? new Ladder() : new BlockData();
    }

    /** Loads and enables the plug-in that plugin.yml on the classpath names, as for a plug-in jar. */
    @SuppressWarnings("unchecked")
    public void loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        commands.forEach((command, properties) -> commandUsages.put(command, (String) properties.get("usage")));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    /** Runs a command line for the sender; the command's usage goes back when the plug-in returns false. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].replaceFirst("^/", "").toLowerCase();
        // Unlike Bukkit, this stub checks neither the command's permission from plugin.yml nor its
        // aliases.
        if (!commandUsages.containsKey(label)) {
            sender.sendMessage("Unknown command: " + label);
        } else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))) {
            // The usage is sent as written, while Bukkit first replaces "<command>" with the
            // label.
            sender.sendMessage(commandUsages.get(label));
        }
    }

    /**
     * Unlike Bukkit, where tasks go through getScheduler().runTask(plugin, task), the task here
     * simply waits for the next tick().
     */
    public void runTask(Runnable task) {
        nextTick.add(task);
    }

    /** One server tick: runs the tasks that were waiting for it. */
    public void tick() {
        List<Runnable> tasks = new ArrayList<>(nextTick);
        nextTick.clear();
        tasks.forEach(Runnable::run);
    }
}
