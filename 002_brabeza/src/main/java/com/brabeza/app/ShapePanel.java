package com.brabeza.app;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * A node of a diagram drawn as a shape, the base of DatePanel. The subclass sets the geometry
 * (left, right, top, bottom, the points of the outline and of the highlight) and draws through
 * the painter; finishShape() puts the drawing on the panel. Coordinates are unscaled: the
 * painter and scale() apply the model's scale. A press inside the shape highlights it.
 */
public abstract class ShapePanel extends JPanel {
    /** Never set: the branches it guards do not run. */
    static int flowState;

    protected int left;
    protected int right;
    protected int top;
    protected int bottom;
    protected int[] xPoints;
    protected int[] yPoints;
    protected int[] highlightXPoints;
    protected int[] highlightYPoints;
    protected Color fillColor;
    protected Color outlineColor;
    protected Color textColor;
    protected Font labelFont;
    protected final ShapePainter painter = new ShapePainter(this);
    protected final DayModel model;
    private boolean pressed = false;
    private Graphics target = null;

    public ShapePanel(Theme theme, DayModel model) {
        this.model = model;
        fillColor = theme.fill;
        outlineColor = theme.outline;
        textColor = theme.text;
        labelFont = theme.font;
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                if (hitTest(event.getX(), event.getY())) {
                    pressed = true;
                    repaint();
                }
            }
        });
    }

    public int scale(int value) {
        return (int) Math.round(value * model.getScale());
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        target = g;
        DateInfo.show(model);
        if (pressed)
            highlight();
        else
            drawShape(fillColor, outlineColor);
        target = null;
    }

    /** Puts the painter's drawing on the panel being painted. */
    protected void finishShape() {
        painter.flush(target);
    }

    /** The longest start of the text that fits the width, cut at a blank where there is one. */
    protected String fitText(FontMetrics metrics, Graphics g, String text, int width) {
        if (metrics.stringWidth(text) <= width)
            return text;
        int end = text.length();
        while (end > 0 && metrics.stringWidth(text.substring(0, end)) > width)
            end--;
        int blank = text.lastIndexOf(' ', end);
        return text.substring(0, blank > 0 ? blank : end);
    }

    public abstract void highlight();

    public abstract void drawShape(Color fill, Color outline);

    public abstract boolean hitTest(int x, int y);
}
