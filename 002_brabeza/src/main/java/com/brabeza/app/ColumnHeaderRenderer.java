package com.brabeza.app;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a column head of a table: its name, centred on the table head's border, in a font style.
 */
public class ColumnHeaderRenderer extends DefaultTableCellRenderer {
    private final int style;

    public ColumnHeaderRenderer(JTable table) {
        this(Font.PLAIN);
    }

    /** @param style Font.PLAIN, BOLD, ITALIC or BOLD | ITALIC */
    ColumnHeaderRenderer(int style) {
        this.style = style;
        setHorizontalAlignment(JLabel.CENTER);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        if (table != null)
            setFont(table.getTableHeader().getFont().deriveFont(style));
        return this;
    }
}
