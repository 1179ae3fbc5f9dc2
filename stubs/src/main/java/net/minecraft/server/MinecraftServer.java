// Stand-in for Minecraft 1.20.1's MinecraftServer, so the mod runs here.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

// Holds the tasks queued for the server thread; whoever drives the server calls runTasks().
public class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public void execute(Runnable task) {
        tasks.add(task);
    }

    // Runs queued tasks until none is left, including those queued meanwhile.
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
