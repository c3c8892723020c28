// Stand-in for the Bukkit API: an online player; being op decides every permission.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/**
 * A class rather than Bukkit's interface; it keeps and prints sent messages, and teleport always
 * succeeds.
 */
public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private Location location;
    private final List<String> messages = new ArrayList<>();

    public Player(String name, Location location, boolean op) {
        this.name = name;
        this.location = location;
        this.op = op;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
