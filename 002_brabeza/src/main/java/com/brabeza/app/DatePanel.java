/*
 * Draws a hexagonal date shape on a ShapePanel and tests clicks against it. drawShape builds the
 * six outline points from left, right, top and bottom, then calls drawDate to paint the title on
 * one or two lines plus the weekday/time and detail text from DateInfo. It then fills the shape,
 * overlays the shifted highlight polygon once highlight() has run, and adds separator lines,
 * progress marks and the outline. The last polygon drawn is kept as hitArea, which hitTest scales
 * before checking a point. Width and height are static, so every instance shares the size set in
 * the static initializer.
 */
package com.brabeza.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.util.Date;
import java.util.Objects;

public class DatePanel extends ShapePanel {
    /**
     * Title line offsets from the middle line top+37: a one-line title sits at top+27, while two
     * lines put the first at top+17 and the second at top+32.
     */
    private int topLineOffset = 10;
    private int bottomLineOffset = 5;
    private int textWidth = 20;
    private int extraOffset = 40;

    /**
     * Only ever set to true in this class; once set, drawShape also fills the highlight polygon
     * and hit-tests against it.
     */
    private boolean highlighted = false;

    private static String[] strings;

    private static int extraWidth;

    public static int width;
    public static int height;

    /**
     * Stays null until the first drawShape, so hitTest returns false before anything is drawn.
     */
    private java.awt.Polygon hitArea = null;

    private boolean active = true;

    public int getShapeWidth() {
        return width;
    }

    public int getShapeHeight() {
        return height;
    }

    static {
        // strings[1] prefixes the weekday/time line and strings[0] the detail line in drawDate;
        // width comes to 87 + 180 = 267.
        strings = new String[]{decode(""), decode("")};
        extraWidth = 87;
        width = extraWidth + 180;
        height = 76;
    }

    // XOR-decodes a string with a five-value cyclic key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 66;
                    break;
            }
            // The key is picked by i % 5, so indexes 0, 5, 10 and so on share the first key;
            // applying decode twice gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DayModel dayModel = null;

    public DatePanel(Theme theme, DayModel model) {
        super(theme, model);

        setPreferredSize(new Dimension(width, height));

        // With left at 37 the left point (left - 37) lands at x 0; right is 217, so the right
        // point sits at 254, and bottom is top + 74.
        left = 37;
        right = left + 180;
        bottom = top + 74;
    }

    public void drawDate() {
        String title = Objects.toString(DateInfo.getTitle(), "");

        FontMetrics fontMetrics = this.getFontMetrics(labelFont);

        String firstLine = null;

        if (title != null) {
            // fitText returns the prefix of the title that fits in 135 pixels; whatever is left
            // over becomes the second line.
            firstLine = fitText(fontMetrics, this.getGraphics(), title, 220 - 85);
        }

        String secondLine = title.substring(firstLine.length(), title.length());

        if (secondLine.length() > firstLine.length()) {
            secondLine = secondLine.substring(1, firstLine.length());
        }

        // the title is split over two lines when it does not fit
        if (secondLine.length() == 0) {
            // The x position is left + (180 - 20) / 2, i.e. left + 80.
            painter.drawString(true, firstLine, left + (180 - textWidth) / 2, top + 37 -
                    topLineOffset);
        }
        // A nonzero ShapePanel.flowState forces the two-line layout even when the title fits on
        // one line.
        if (secondLine.length() != 0 || ShapePanel.flowState != 0) {
            painter.drawString(true, firstLine, left + (180 - textWidth) / 2, top + 37 -
                    topLineOffset - this.topLineOffset);

            painter.drawString(true, secondLine, left + (180 - textWidth) / 2, top + 37 - topLineOffset +
                    this.bottomLineOffset);
        }
        painter.setColor(true, textColor);

        DateFormat fmt = DateFormat.getDateInstance(DateFormat.FULL);

        // Keeps the first three characters of the full date, which is the abbreviated weekday in
        // locales whose full format starts with the day name.
        String weekday = fmt.format(new Date(DateInfo.getTime())).substring(0, 3);

        painter.drawString(true, strings[1] + weekday + " " +
                DateInfo.getTime(), left + 90, top + 37 + 15);


        painter.drawString(true, strings[0] +
                DateInfo.getDetail(), left + 90, top + 37 + 35);

        // Resets colour and font so the polygon painting that follows in drawShape starts in black
        // with labelFont.
        painter.setColor(true, Color.BLACK);
        painter.setFont(true, labelFont);
    }

    @Override
    public void highlight() {
        int offset = 1;
        highlighted = true;

        // The same hexagon as drawShape's, shifted down by offset (1 pixel).
        highlightXPoints = new int[]{left, right, right + 37, right, left, left - 37};
        highlightYPoints = new int[]{top + offset, top + offset, top + 37 + offset, bottom + offset, bottom + offset,
                top + 37 + offset};

        this.drawShape(fillColor, outlineColor);
    }

    @Override
    public void drawShape(java.awt.Color fill, java.awt.Color outline) {
        int state = ShapePanel.flowState;

        // With top at 0 the points run (37,0), (217,0), (254,37), (217,74), (37,74), (0,37).
        xPoints = new int[]{left, right, right + 37, right, left, left - 37};
        yPoints = new int[]{top, top, top + 37, bottom, bottom, top + 37};

        this.drawDate();

        painter.fillPolygon(true, xPoints, yPoints, 6);

        // Rebuilt on every draw, so hit tests follow the latest geometry; when highlighted, the
        // highlight polygon replaces it.
        hitArea = new java.awt.Polygon(xPoints, yPoints, 6);

        if (highlighted) {
            painter.fillPolygon(true, highlightXPoints, highlightYPoints, 6);
            hitArea = new java.awt.Polygon(highlightXPoints, highlightYPoints, 6);
        }

        // Separator lines at top+37 and top+57 frame the weekday/time row.
        painter.drawLine(true, left, top + 37, right, top + 37);
        painter.drawLine(true, left, 20 + top + 37, right, 20 + top + 37);

        drawProgressMarks();

        painter.setColor(true, outline);

        painter.drawPolygon(true, xPoints, yPoints, 6);

        finishShape();

        // ShapePanel.flowState becomes the value read on entry plus one, but only while
        // AppContext.flowState is nonzero.
        if (AppContext.flowState != 0) {
            state++;
            ShapePanel.flowState = state;
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        int state = ShapePanel.flowState;

        if (hitArea == null) {
            return false;
        }

        // Polygon copies the point arrays, so scaling below leaves hitArea in unscaled panel
        // coordinates.
        java.awt.Polygon polygon = new java.awt.Polygon(hitArea.xpoints,
                hitArea.ypoints, 6);

        // Converts each point with scale() to match the mouse coordinates; while flowState is
        // nonzero the loop stops after scaling the first x.
        for (int i3 = 0; i3 < polygon.xpoints.length; ++i3) {
            polygon.xpoints[i3] = this.scale(polygon.xpoints[i3]);
            if (state != 0) {
                break;
            }
            polygon.ypoints[i3] = this.scale(polygon.ypoints[i3]);
        }

        boolean inside = polygon.inside(x, y);

        return inside;
    }

    /**
     * Progress 100 draws both diagonals as a cross, any value strictly between 0 and 100 draws one
     * diagonal, and anything else draws none.
     */
    private void drawProgressMarks() {
        if (DateInfo.getProgress() == 100) {
            painter.drawLine(true, left, top, right, bottom);
            painter.drawLine(true, left, bottom, right, top);
        }

        if (DateInfo.getProgress() > 0 && DateInfo.getProgress() < 100) {
            painter.drawLine(true, left, top, right, bottom);
        }
    }
}
