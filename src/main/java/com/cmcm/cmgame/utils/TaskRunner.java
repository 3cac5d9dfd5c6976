package com.cmcm.cmgame.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work. The pool grows as needed, so a task that waits for others it
 * queued does not starve them.
 */
public class TaskRunner {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Task task) {
        executor.execute(task::run);
    }

    public static void post(NamedRunnable runnable) {
        executor.execute(runnable);
    }

    public interface Task {
        void run();

        String getName();
    }

    public abstract static class NamedRunnable implements Runnable {
        private final String name;

        public NamedRunnable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
