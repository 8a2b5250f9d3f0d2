package com.brabeza.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Lets the focus leave a text field only while it holds a whole number from min to max.
 */
public class RangeVerifier extends InputVerifier {

    private final int min;
    private final int max;

    public RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean verify(JComponent input) {
        try {
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
