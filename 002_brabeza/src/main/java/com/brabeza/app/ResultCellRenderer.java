package com.brabeza.app;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a cell of a ResultTable, dates in the short date format; the tool tip holds the notes
 * of the cell's task.
 */
public class ResultCellRenderer extends DefaultTableCellRenderer {
    private final ResultTableModel model;

    public ResultCellRenderer(ResultTableModel model) {
        this.model = model;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
        if (value instanceof Date)
            value = DateFormat.getDateInstance(DateFormat.SHORT).format((Date) value);
        super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        setToolTipText(model.getRow(row).getTask().getNotes());
        return this;
    }
}
