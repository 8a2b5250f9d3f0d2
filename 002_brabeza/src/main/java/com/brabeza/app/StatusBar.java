package com.brabeza.app;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The transaction form's note: a text area that the form's toggle button shows and hides,
 * and whose text goes with the transaction.
 */
final class StatusBar {
    static final JTextArea area = new JTextArea(3, 40);
    static final JScrollPane pane = new JScrollPane(area);

    private StatusBar() {
    }

    static String getText() {
        return area.getText();
    }

    static void setText(String text) {
        area.setText(text);
    }
}
