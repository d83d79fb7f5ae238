/*
 * Keeps the HttpTask objects currently running, in lists keyed by group key. HttpTask adds itself
 * before running and removes itself when it finishes or is cancelled.
 */
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running tasks, grouped by their HttpCycleContext key.
 */
public class HttpTaskHandler {
    private static HttpTaskHandler instance;
    private final Map<String, List<HttpTask>> taskMap = new ConcurrentHashMap<>();

    public static synchronized HttpTaskHandler getInstance() {
        if (instance == null) {
            instance = new HttpTaskHandler();
        }
        return instance;
    }

    /**
     * The live map itself, not a snapshot; callers see changes as tasks start and end.
     */
    public Map<String, List<HttpTask>> getTask() {
        return taskMap;
    }

    void addTask(String key, HttpTask task) {
        List<HttpTask> tasks = taskMap.get(key);
        if (tasks == null) {
            tasks = new ArrayList<>();
            taskMap.put(key, tasks);
        }
        tasks.add(task);
    }

    void removeTask(String key, HttpTask task) {
        List<HttpTask> tasks = taskMap.get(key);
        if (tasks != null) {
            tasks.remove(task);
            // A list is dropped once empty, so every key left in the map has at least one task.
            if (tasks.isEmpty()) {
                taskMap.remove(key);
            }
        }
    }
}
