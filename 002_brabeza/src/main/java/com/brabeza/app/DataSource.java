package com.brabeza.app;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.brabeza.ProjectContext;
import com.brabeza.TaskRow;
import com.brabeza.ViewWrapper;

/**
 * The rows a DataTable shows: the task rows of the loaded document, or those of one of its views.
 */
public class DataSource {
    /** Never set: the branches it guards do not run. */
    static boolean guardFlag;

    private final ProjectContext document;

    public DataSource(ProjectContext document) {
        this.document = document;
    }

    /**
     * @param view index of one of the document's views; for any other index, or a view without
     * a list of its tasks, all task rows
     */
    List getRows(int view) {
        List rows = document.getTaskRows();
        List ids = view >= 0 && view < document.getViews().size()
                ? ((ViewWrapper) document.getViews().get(view)).getUniqueIdList() : null;
        if (ids == null)
            return rows;
        List shown = new ArrayList();
        for (Iterator it = rows.iterator(); it.hasNext();) {
            TaskRow row = (TaskRow) it.next();
            if (ids.contains(row.getUniqueId()))
                shown.add(row);
        }
        return shown;
    }
}
