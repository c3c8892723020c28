// The host's part of the Bukkit stand-in: a console Minecraft server with this plug-in in it, the
// worlds "world" and "world_nether" and one op player on the surface of "world". It reads lines
// from standard input and ticks after each:
//   chunk <world> <cx> <cz>     loads that chunk (new only the first time)
//   tp <world> <x> <y> <z>      moves the player
//   open <x> <y> <z>            the player opens the container at that block and its contents are printed
//   player <command line>       runs the command as the player; any other line runs on the console
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryOpenEvent;

public class ConsoleServer {
    public final Server server;
    public final Player player;

    public ConsoleServer(File pluginsFolder) throws Exception {
        server = new Server(pluginsFolder);
        World world = server.createWorld("world", World.Environment.NORMAL);
        server.createWorld("world_nether", World.Environment.NETHER);
        player = new Player("Steve", new Location(world, 0, world.getHighestBlockYAt(0, 0) + 1, 0), true);
        server.loadPlugin();
    }

    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "chunk" -> server.getWorld(words[1]).loadChunk(Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            case "tp" -> player.teleport(new Location(server.getWorld(words[1]),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "open" -> open(player.getLocation().getWorld().getBlockAt(
                    Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
            case "player" -> server.dispatchCommand(player, line.trim().substring("player".length()));
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
        server.tick();
    }

    private void open(Block block) {
        if (block.getState() instanceof Container container) {
            server.getPluginManager().callEvent(new InventoryOpenEvent(container.getInventory()));
            System.out.println("Contents: " + Arrays.toString(container.getInventory().getContents()));
        } else {
            System.out.println("No container at " + block.getLocation() + ": " + block.getType());
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer console = new ConsoleServer(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) console.handle(line);
        }
    }
}
