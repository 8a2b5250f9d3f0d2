package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's first style: its icon label shows no text, as the display page builds it for that style.
 */
class FixedModeListener implements ActionListener {

    FixedModeListener(OptionsPanel owner) {
    }

    public void actionPerformed(ActionEvent event) {
        OptionsPanel.getIconLabel().setText("");
    }
}
