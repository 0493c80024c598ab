/*
 * A synchronized singleton map from id to page load task; registering under an id already in use
 * replaces the earlier task, and unregistering an unknown id does nothing.
 */
package com.android.vtuner.utils;

import com.android.vtuner.tasks.PageLoadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * The page loads that run with tracking on, by id.
 */
public class TaskRegistry {

    private static final TaskRegistry instance = new TaskRegistry();

    private final Map<String, PageLoadTask> tasks = new HashMap<String, PageLoadTask>();

    public static TaskRegistry getInstance() {
        return instance;
    }

    public synchronized void register(String id, PageLoadTask task) {
        tasks.put(id, task);
    }

    public synchronized void unregister(String id) {
        tasks.remove(id);
    }
}
