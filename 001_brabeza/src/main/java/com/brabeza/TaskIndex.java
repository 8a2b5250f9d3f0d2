/*
 * Indexes task rows in insertion order, with lookups by row id and by the underlying task, and
 * keeps a visibility flag per id. The flag only counts when the owning context is in SPP mode; in
 * any other mode every id reads as visible. The static helpers reach the private list and
 * visibility methods through an index passed in.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;

import net.sf.mpxj.Task;

class TaskIndex {
    private LinkedList tasks;
    private HashMap byId;
    private HashMap byTask;
    private HashMap visibility;
    final ProjectContext owner;

    public TaskIndex(ProjectContext context) {
        this.tasks = null;
        this.byId = null;
        this.byTask = null;
        this.visibility = null;
        this.owner = context;

        this.tasks = new LinkedList();
        this.byId = new HashMap();
        this.byTask = new HashMap();
        this.visibility = new HashMap();
    }

    void add(TaskRow t, Task task) {
        this.tasks.add(t);
        this.byId.put(t.getId(), t);
        // Adding the same task again points this lookup at the newer row, while the list keeps
        // both rows.
        this.byTask.put(task, t);
    }

    TaskRow getByTask(Task t) {
        return this.byTask.containsKey(t) ? (TaskRow) this.byTask.get(t) : null;
    }

    LinkedList getTasks() {
        return this.tasks;
    }

    /**
     * Gives null for an id that was never added.
     */
    TaskRow getById(Integer id) {
        return (TaskRow) this.byId.get(id);
    }

    // Only the SPP view mode honours the stored visibility; every other mode shows all tasks
    private boolean isVisible(Integer id) {
        Boolean visible = (Boolean) this.visibility.get(id);
        // In SPP mode an id with no stored flag counts as hidden, so an id never passed to
        // setVisible returns false.
        return (ProjectContext.getMode(this.owner) != ViewMode.SPP) ? true : visible != null && visible.booleanValue();
    }

    private void setVisible(Integer id, boolean visible) {
        this.visibility.put(id, Boolean.valueOf(visible));
    }

    static boolean isTaskVisible(TaskIndex idx, Integer id) {
        return idx.isVisible(id);
    }

    /**
     * Returns the live list, so callers see and can change the index's own contents.
     */
    static LinkedList getTaskList(TaskIndex idx) {
        return idx.tasks;
    }

    static void setTaskVisible(TaskIndex idx, Integer id, boolean visible) {
        idx.setVisible(id, visible);
    }
}
