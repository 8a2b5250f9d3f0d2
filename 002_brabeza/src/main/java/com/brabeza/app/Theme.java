package com.brabeza.app;

import java.awt.Color;
import java.awt.Font;

/**
 * The colours and font of the nodes of a diagram.
 */
public class Theme {
    final Color fill;
    final Color outline;
    final Color text;
    final Font font;

    public Theme(Color fill, Color outline, Color text, Font font) {
        this.fill = fill;
        this.outline = outline;
        this.text = text;
        this.font = font;
    }
}
