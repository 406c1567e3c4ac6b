// Stand-in for CraftBukkit's scheduler (org.bukkit.scheduler.BukkitScheduler implementation): tasks due by tick; async tasks also run on the tick thread, in order.
package org.bukkit.standin;

import java.util.*;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 1;
    private long currentTick;

    StandInScheduler(StandInServer server) { this.server = server; }

    class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable runnable;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, long delay, long period) {
            this.id = nextId++;
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            this.nextRun = currentTick + Math.max(0, delay);
        }

        public int getTaskId() { return id; }
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        if (plugin == null || task == null) throw new IllegalArgumentException("Plugin and task cannot be null");
        // A disabled plug-in gets IllegalStateException here, while CraftBukkit's scheduler throws
        // IllegalPluginAccessException.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task t = new Task(plugin, task, delay, period <= 0 ? -1 : period);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, -1); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, Math.max(1, period)); }

    /**
     * Runs on the tick thread, in due order, just like a synchronous timer, whereas CraftBukkit
     * hands asynchronous tasks to a separate thread pool.
     */
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    public synchronized void cancelTask(int taskId) {
        tasks.removeIf(t -> {
            if (t.id != taskId) return false;
            t.cancelled = true;
            return true;
        });
    }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> {
            if (!t.owner.equals(plugin)) return false;
            t.cancelled = true;
            return true;
        });
    }

    /** One server tick: runs the tasks due now (those scheduled during this tick wait for the next). */
    void tick() {
        List<Task> due;
        synchronized (this) {
            currentTick++;
            due = new ArrayList<>();
            for (Task t : tasks) if (t.nextRun <= currentTick) due.add(t);
            due.sort(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id));
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            try {
                t.runnable.run();
            } catch (Throwable e) {
                server.getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.owner.getDescription().getFullName() + " generated an exception", e);
            }
            synchronized (this) {
                if (t.period > 0 && !t.cancelled) t.nextRun = currentTick + t.period;
                else tasks.remove(t);
            }
        }
    }
}
