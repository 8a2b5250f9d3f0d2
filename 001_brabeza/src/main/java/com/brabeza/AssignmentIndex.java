/*
 * Indexes assignment rows as they are added, keeping insertion order in a list alongside lookups
 * by row id, by resource and by group name. Rows go in through add and are read back by resource,
 * by group or as the full list.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

import net.sf.mpxj.Resource;

class AssignmentIndex {
    private LinkedList assignments;
    private HashMap byId;
    private HashMap byResource;
    private HashMap byGroup;
    final ProjectContext owner;

    public AssignmentIndex(ProjectContext context) {
        this.assignments = null;
        this.byId = null;
        this.byResource = null;
        this.byGroup = null;
        this.owner = context;
        this.assignments = new LinkedList();
        this.byId = new HashMap();
        this.byResource = new HashMap();
        this.byGroup = new HashMap();
    }

    void add(AssignmentRow row, Resource r) {
        this.assignments.add(row);
        this.byId.put(row.getId(), row);
        // Only one row is kept per resource: a second row for the same resource replaces the first
        // here, while both stay in the list.
        this.byResource.put(r, row);
        String group = row.getGroup();
        // Rows with a null or empty group stay out of the group index; the first row of a group
        // creates its list and later ones append to it.
        if ((group != null) && (group.length() > 0)) {
            LinkedList<AssignmentRow> list = this.byGroup.containsKey(group) ? (LinkedList) this.byGroup.get(group) : new LinkedList();
            list.add(row);
            this.byGroup.put(group, list);
        }
    }

    AssignmentRow getByResource(Resource r) {
        return this.byResource.containsKey(r) ? (AssignmentRow) this.byResource.get(r) : null;
    }

    /**
     * Returns the live list, so a caller's changes alter the index itself.
     */
    LinkedList getAssignments() {
        return this.assignments;
    }

    Set getGroupKeys() {
        return this.byGroup.keySet();
    }

    /**
     * Gives null for a group that no row has used.
     */
    LinkedList getByGroup(String group) {
        return (LinkedList) this.byGroup.get(group);
    }
}
