package com.brabeza.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

/**
 * The period heads of the history chart, above the RowPanel: the first day of each period of the level.
 */
public class DataGrid extends JComponent {
    private final HistoryPanel panel;
    private int level = 0;

    public DataGrid(HistoryPanel panel) {
        this.panel = panel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The starts of the periods shown, first to last. */
    List getPeriods() {
        return panel.getMaps() == null ? Collections.EMPTY_LIST : EntryCalculator.periods(panel.getMaps(), level);
    }

    public Dimension getPreferredSize() {
        return new Dimension(getPeriods().size() * ChartPart.COLUMN, ChartPart.HEADER);
    }

    protected void paintComponent(Graphics g) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        List periods = getPeriods();
        for (int i = 0; i < periods.size(); i++) {
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(i * ChartPart.COLUMN, 0, i * ChartPart.COLUMN, ChartPart.HEADER);
            g.setColor(getForeground());
            g.drawString(format.format(new Date(((Long) periods.get(i)).longValue())), i * ChartPart.COLUMN + 3, ChartPart.HEADER - 5);
        }
    }
}
