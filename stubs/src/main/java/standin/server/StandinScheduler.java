// Stand-in for CraftBukkit's scheduler (BukkitScheduler): tasks run on tick(), disabled plug-ins refused.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Keeps tasks in a list and runs the due ones only when tick() is called, on the calling thread
 * and after the lock is released, unlike CraftBukkit, which runs them each server tick on the main
 * thread by itself. A task's exception is printed to System.err here, where CraftBukkit logs it as
 * a warning through the owning plug-in's logger.
 */
public class StandinScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick = 0;

    private final class Task implements BukkitTask, Runnable {
        private final int id = ids.incrementAndGet();
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, long nextRun, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            try {
                runnable.run();
            } catch (Throwable ex) {
                System.err.println("Task #" + id + " for " + owner.getDescription().getFullName() + " generated an exception");
                ex.printStackTrace();
            }
        }
    }

    /** period: -1 runs once, 0 counts as 1 tick. */
    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        synchronized (tasks) {
            Task task = new Task(plugin, runnable, currentTick + Math.max(delay, 0), period == 0 ? 1 : Math.max(period, -1));
            tasks.add(task);
            return task;
        }
    }

    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            currentTick++;
            tasks.removeIf(task -> task.cancelled);
            for (Task task : tasks) {
                if (task.nextRun <= currentTick) {
                    due.add(task);
                    task.nextRun = currentTick + task.period;
                }
            }
            tasks.removeIf(task -> task.period < 0 && due.contains(task));
        }
        for (Task task : due) {
            task.run();
        }
    }

    public void shutdown() {
        synchronized (tasks) {
            tasks.forEach(Task::cancel);
            tasks.clear();
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        synchronized (tasks) {
            tasks.removeIf(t -> {
                if (t.owner.equals(plugin)) {
                    t.cancel();
                }
                return t.cancelled;
            });
        }
    }
}
