/*
 * A tool tip whose preferred size and painting both come from lines(), which splits the tip text
 * at its own newlines and wraps each part to the column count set by setWrapColumns.
 */
package com.brabeza.app;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolTip;

/**
 * A tool tip that breaks its text into lines of at most a number of characters, at spaces
 * where it can, and at the text's own line breaks.
 */
public class MultiLineToolTip extends JToolTip {
    /**
     * At MAX_VALUE, lines break only at newlines.
     */
    private int columns = Integer.MAX_VALUE;

    public void setWrapColumns(int columns) {
        this.columns = columns;
    }

    List<String> lines() {
        List<String> lines = new ArrayList<String>();
        String text = getTipText() == null ? "" : getTipText();
        // The limit of -1 keeps empty trailing parts, so text that ends in a newline gives a blank
        // last line.
        for (String part : text.split("\n", -1)) {
            while (part.length() > columns) {
                // For example, with 10 columns, "hello big world" is cut at the space at index 9,
                // giving "hello big" and then "world".
                int cut = part.lastIndexOf(' ', columns);
                // With no space, or with one only at index 0, the line is cut hard at the column
                // count.
                cut = cut > 0 ? cut : columns;
                lines.add(part.substring(0, cut));
                part = part.substring(cut).trim();
            }
            lines.add(part);
        }
        return lines;
    }

    public Dimension getPreferredSize() {
        FontMetrics metrics = getFontMetrics(getFont());
        int width = 0;
        List<String> lines = lines();
        for (String line : lines)
            width = Math.max(width, metrics.stringWidth(line));
        // The padding of 8 and 6 covers the 4-pixel left and 3-pixel top offsets used in
        // paintComponent.
        return new Dimension(width + 8, lines.size() * metrics.getHeight() + 6);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(getForeground());
        FontMetrics metrics = g.getFontMetrics();
        int y = 3 + metrics.getAscent();
        for (String line : lines()) {
            g.drawString(line, 4, y);
            y += metrics.getHeight();
        }
    }
}
