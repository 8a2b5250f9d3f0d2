/*
 * Holds project filters keyed by id and by name, and answers whether a task passes a named filter.
 * Filters are loaded through addFilters or addFilter before allowsTask is asked, and a name with
 * no loaded filter lets the task pass.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.mpxj.Filter;
import net.sf.mpxj.TestOperator;

public class FilterRegistry {
    private HashMap<Object, Filter> filtersById;
    private HashMap<Object, Filter> filtersByName;
    final ProjectContext owner;

    public FilterRegistry(ProjectContext context) {
        this.owner = context;
        this.filtersById = new HashMap();
        this.filtersByName = new HashMap();
    }

    void addFilters(List filters) {
        Iterator iterator = filters.iterator();
        while (iterator.hasNext()) {
            this.addFilter((Filter) iterator.next());
        }
    }

    void addFilter(Filter filter) {
        this.filtersById.put(filter.getID(), filter);
        // A later filter with the same id or name replaces the earlier one in that map.
        this.filtersByName.put(filter.getName(), filter);
    }

    public boolean allowsTask(TaskRow task, String name) {
        Filter filter = this.filtersByName.get(name);
        if (null == filter) {
            return true;
        }
        try {
            // An any-value operator on the criteria lets every task through
            return filter.getCriteria().getOperator() == TestOperator.IS_ANY_VALUE || filter.evaluate(task.getTask(), null);
        } catch (NullPointerException e) {
            // A null met while evaluating, such as missing criteria, counts as passing rather than
            // rejecting the task.
            return true;
        }
    }

    boolean hasFilter(String name) {
        return this.filtersByName.containsKey(name);
    }
}
