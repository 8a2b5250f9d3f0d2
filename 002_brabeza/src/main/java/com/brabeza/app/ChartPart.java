package com.brabeza.app;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A part of the history chart, drawn from the keys, maxima and per-period maps that its
 * HistoryPanel builds: one row of ROW pixels per key, one column of COLUMN pixels per period.
 */
abstract class ChartPart extends JPanel {
    static final int ROW = 30;
    static final int COLUMN = 60;
    static final int HEADER = 20;

    protected final HistoryPanel panel;
    private boolean dirty = false;

    ChartPart(HistoryPanel panel) {
        this.panel = panel;
        setBackground(Color.WHITE);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** The keys or maps were rebuilt: takes the new size and redraws. */
    public void dataChanged() {
        dirty = true;
        refreshView();
    }

    /** Redraws, after taking the new size where the part is dirty. */
    public void refreshView() {
        if (dirty) {
            dirty = false;
            setPreferredSize(computeSize());
            revalidate();
        }
        repaint();
    }

    abstract Dimension computeSize();

    /** The number of rows, 0 before a load. */
    int rowCount() {
        return panel.getKeys() == null ? 0 : panel.getKeys().size();
    }
}
