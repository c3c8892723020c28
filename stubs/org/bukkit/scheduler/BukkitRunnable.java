// Stand-in for the Bukkit API: a task for the server's next tick.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * Unlike Bukkit, returns no task and allows rescheduling.
     */
    public void runTask(Plugin plugin) {
        plugin.getServer().runTask(this);
    }
}
