package com.brabeza.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;

/**
 * The row heads of the history chart: per row its key and its maximum in days,
 * level with the rows of the RowPanel below the DataGrid.
 */
public class HeaderPanel extends ChartPart {

    public HeaderPanel(HistoryPanel panel) {
        super(panel);
    }

    Dimension computeSize() {
        return new Dimension(getWidth(), HEADER + rowCount() * ROW);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        FontMetrics metrics = g.getFontMetrics();
        NumberFormat format = NumberFormat.getNumberInstance();
        for (int i = panel.getPosition(); i < rowCount(); i++) {
            int y = HEADER + (i - panel.getPosition()) * ROW;
            if (y > getHeight())
                break;
            int base = y + (ROW + metrics.getAscent()) / 2;
            String max = format.format(((Integer) panel.getMaxValues().get(i)).intValue() / 100.0);
            g.setColor(getForeground());
            if (panel.getKeys().get(i) != null)
                g.drawString((String) panel.getKeys().get(i), 4, base);
            g.drawString(max, getWidth() - metrics.stringWidth(max) - 4, base);
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(0, y + ROW - 1, getWidth(), y + ROW - 1);
        }
    }
}
