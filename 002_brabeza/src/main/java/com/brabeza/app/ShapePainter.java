package com.brabeza.app;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * Keeps the drawing of a ShapePanel until flush() puts it on a Graphics: the filled shapes first
 * (the first in the panel's fill colour, any later one darker), then lines and text in the order
 * drawn, from the panel's text colour and label font. With scaled true the coordinates and font
 * sizes go through the panel's scale.
 */
class ShapePainter {
    private final ShapePanel panel;
    private final List<Consumer<Graphics2D>> fills = new ArrayList<Consumer<Graphics2D>>();
    private final List<Consumer<Graphics2D>> marks = new ArrayList<Consumer<Graphics2D>>();

    ShapePainter(ShapePanel panel) {
        this.panel = panel;
    }

    private int at(boolean scaled, int value) {
        return scaled ? panel.scale(value) : value;
    }

    private int[] at(boolean scaled, int[] values, int count) {
        int[] result = Arrays.copyOf(values, count);
        for (int i = 0; i < count; i++)
            result[i] = at(scaled, result[i]);
        return result;
    }

    void setColor(boolean scaled, Color color) {
        marks.add(g -> g.setColor(color));
    }

    void setFont(boolean scaled, Font font) {
        Font f = font.deriveFont((float) at(scaled, font.getSize()));
        marks.add(g -> g.setFont(f));
    }

    void drawString(boolean scaled, String text, int x, int y) {
        int sx = at(scaled, x);
        int sy = at(scaled, y);
        marks.add(g -> g.drawString(text, sx, sy));
    }

    void drawLine(boolean scaled, int x1, int y1, int x2, int y2) {
        int[] p = at(scaled, new int[] {x1, y1, x2, y2}, 4);
        marks.add(g -> g.drawLine(p[0], p[1], p[2], p[3]));
    }

    void drawPolygon(boolean scaled, int[] xs, int[] ys, int count) {
        int[] x = at(scaled, xs, count);
        int[] y = at(scaled, ys, count);
        marks.add(g -> g.drawPolygon(x, y, count));
    }

    void fillPolygon(boolean scaled, int[] xs, int[] ys, int count) {
        int[] x = at(scaled, xs, count);
        int[] y = at(scaled, ys, count);
        Color color = fills.isEmpty() ? panel.fillColor : panel.fillColor.darker();
        fills.add(g -> {
            g.setColor(color);
            g.fillPolygon(x, y, count);
        });
    }

    /** Draws what was kept on the graphics, where there is one, and forgets it. */
    void flush(Graphics graphics) {
        if (graphics != null) {
            Graphics2D g = (Graphics2D) graphics.create();
            fills.forEach(op -> op.accept(g));
            g.setColor(panel.textColor);
            g.setFont(panel.labelFont);
            marks.forEach(op -> op.accept(g));
            g.dispose();
        }
        fills.clear();
        marks.clear();
    }
}
