/*
 * Draws a DataTable cell by first turning a Date value into short date text. The default renderer
 * then draws that text, aligned as the column's ColumnInfo says.
 */
package com.brabeza.app;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a cell of a DataTable aligned as its column says, dates in the short date format.
 */
public class CellRenderer extends DefaultTableCellRenderer {
    private final DataTableModel model;

    public CellRenderer(DataTableModel model) {
        this.model = model;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
        if (value instanceof Date)
            value = DateFormat.getDateInstance(DateFormat.SHORT).format((Date) value);
        super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        // The view column is converted to the model index because columns can be moved in the
        // view, and the ColumnInfo list is kept in model order.
        setHorizontalAlignment(model.getColumnInfo(table.convertColumnIndexToModel(column)).alignment);
        return this;
    }
}
