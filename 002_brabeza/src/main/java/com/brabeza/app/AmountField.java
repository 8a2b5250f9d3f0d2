package com.brabeza.app;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field for an amount. Given a range it takes only whole numbers up to the maximum,
 * and a number below the minimum is raised to it when the field is left. It keeps the width of its columns.
 */
public class AmountField extends JTextField {

    public AmountField(String text, int columns) {
        super(text, columns);
    }

    public AmountField(String text, final int min, final int max, int columns) {
        super(new PlainDocument() {
            public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
                String t = new StringBuilder(getText(0, getLength())).insert(offset, s).toString();
                if (!t.isEmpty() && t.length() < 10 && t.chars().allMatch(Character::isDigit)
                        && Integer.parseInt(t) <= max) {
                    super.insertString(offset, s, a);
                }
            }
        }, text, columns);
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (getText().length() > 0 && Integer.parseInt(getText()) < min) {
                    setText(Integer.toString(min));
                }
            }
        });
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
