package com.brabeza.app;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * A text field of a fixed size: the given one, else the standard field size of the form it is built for
 * (the transaction form's short size, the options dialog's field size).
 */
public class InputField extends JTextField {

    public InputField(Component owner, Dimension size) {
        Dimension d = size != null ? size
                : owner instanceof TransactionDialog ? TransactionDialog.getShortSize() : OptionsPanel.getFieldSize();
        setPreferredSize(d);
        setMaximumSize(d);
        setAlignmentX(LEFT_ALIGNMENT);
    }
}
