/*
 * Paints one row of bars per chart row, from the HistoryPanel's scroll position down to the
 * panel's foot, with a bar for each period that row's map holds a value for. Its size is one
 * COLUMN per period by one ROW per row.
 */
package com.brabeza.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The bars of the history chart: per row the value of each period, on a scale rounded up
 * to whole steps of the row's maximum.
 */
public class RowPanel extends ChartPart {

    public RowPanel(HistoryPanel panel) {
        super(panel);
    }

    Dimension computeSize() {
        return new Dimension(panel.getGrid().getPeriods().size() * COLUMN, rowCount() * ROW);
    }

    public void refreshView() {
        super.refreshView();
        panel.getGrid().repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        List periods = panel.getGrid().getPeriods();
        for (int i = panel.getPosition(); i < rowCount(); i++) {
            int y = (i - panel.getPosition()) * ROW;
            if (y > getHeight())
                break;
            int max = ((Integer) panel.getMaxValues().get(i)).intValue();
            int step = panel.computeStep(max);
            // Rounds the maximum up to whole steps: max 23 with step 5 gives 25, so the tallest
            // bar stays below the row's top.
            int top = (max + step - 1) / step * step;
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(0, y + ROW - 1, getWidth(), y + ROW - 1);
            g.setColor(getForeground());
            for (Iterator it = ((Map) panel.getMaps().get(i)).entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                int height = ((Integer) entry.getValue()).intValue() * (ROW - 4) / top;
                // The column is the period's place found by binary search, so the periods list
                // must be sorted and hold the key.
                g.fillRect(Collections.binarySearch(periods, entry.getKey()) * COLUMN + 2, y + ROW - 1 - height, COLUMN - 4, height);
            }
        }
    }
}
