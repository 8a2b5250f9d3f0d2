/*
 * Rebuilds a task table's columns on each load. For each field key 0 to 16 that
 * AppSupport.isUnlisted accepts, it adds a ColumnInfo and records the key in a parallel list. Each
 * cell then asks its TaskRow for the value under its column's key.
 */
package com.brabeza.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ColumnType;
import com.brabeza.FieldDefinition;
import com.brabeza.TaskRow;

/**
 * The rows of a view of the DataSource, with a column for each listed field of the fixed group
 * of the field table (keys 0 to 16).
 */
public class DataTableModel extends AbstractTableModel {
    private static final int FIXED_FIELDS = 17;

    private final DataSource source;
    private List rows = Collections.EMPTY_LIST;
    private final List columns = new ArrayList();
    private final List keys = new ArrayList();

    public DataTableModel(DataSource source) {
        this.source = source;
    }

    public void load(int view) {
        rows = source.getRows(view);
        columns.clear();
        keys.clear();
        for (int key = 0; key < FIXED_FIELDS; key++) {
            if (AppSupport.isUnlisted(key)) {
                FieldDefinition field = FieldDefinition.getByKey(key);
                int alignment = field.getType() == ColumnType.TEXT ? SwingConstants.LEFT : SwingConstants.RIGHT;
                // The model index is taken from the column count before the add, so columns are
                // numbered 0, 1, 2 and so on even where keys are skipped. For example, with keys
                // 0, 3 and 5 accepted, column 1 reads key 3.
                columns.add(new ColumnInfo(field.getName(), field.getWidth(), alignment, columns.size()));
                keys.add(Integer.valueOf(key));
            }
        }
        // A structure event is fired, not only a data one, because the number of columns can
        // change between loads.
        fireTableStructureChanged();
    }

    public ColumnInfo getColumnInfo(int column) {
        return (ColumnInfo) columns.get(column);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnName(int column) {
        return getColumnInfo(column).name;
    }

    public Object getValueAt(int row, int column) {
        return ((TaskRow) rows.get(row)).getValue(((Integer) keys.get(column)).intValue());
    }
}
