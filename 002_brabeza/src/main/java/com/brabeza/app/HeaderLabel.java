package com.brabeza.app;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A heading of the transaction form: a label of a fixed size in its own font.
 */
public class HeaderLabel extends JLabel {

    public HeaderLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        setPreferredSize(size);
        setMaximumSize(size);
    }
}
