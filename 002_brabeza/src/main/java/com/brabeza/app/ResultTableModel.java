package com.brabeza.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import com.brabeza.FieldDefinition;
import com.brabeza.TaskRow;

/**
 * The task rows of the loaded document that a ResultTable shows: the summary rows (fixed:
 * always shown) and the rows the filter showed. A column's model index is a field key.
 */
public class ResultTableModel extends AbstractTableModel {
    private final Set shown = new HashSet();
    private List rows = null;

    private List entries() {
        return AppContext.getDocument() == null ? Collections.EMPTY_LIST : AppContext.getDocument().getTaskRows();
    }

    public int getEntryCount() {
        return entries().size();
    }

    public TaskRow getEntry(int index) {
        return (TaskRow) entries().get(index);
    }

    /** The key under which setShown takes the entry: its unique ID. */
    public int getRowKey(int index) {
        return getEntry(index).getUniqueId().intValue();
    }

    public boolean isFixed(int index) {
        return getEntry(index).getTask().getSummary();
    }

    public void setShown(int key, boolean show) {
        if (show)
            shown.add(Integer.valueOf(key));
        else
            shown.remove(Integer.valueOf(key));
        rows = null;
        fireTableDataChanged();
    }

    public void clearRows() {
        shown.clear();
        rows = null;
        fireTableDataChanged();
    }

    private List rows() {
        if (rows == null) {
            rows = new ArrayList();
            for (int i = 0; i < getEntryCount(); i++) {
                if (isFixed(i) || shown.contains(Integer.valueOf(getRowKey(i))))
                    rows.add(getEntry(i));
            }
        }
        return rows;
    }

    /** The entry shown in a row of the table. */
    public TaskRow getRow(int row) {
        return (TaskRow) rows().get(row);
    }

    public int getRowCount() {
        return rows().size();
    }

    public int getColumnCount() {
        return 200;
    }

    public String getColumnName(int key) {
        return FieldDefinition.getByKey(key).getName();
    }

    public Object getValueAt(int row, int key) {
        return getRow(row).getValue(key);
    }
}
