package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's fourth style: its icon label shows that style's text.
 */
class TimeModeListener implements ActionListener {

    TimeModeListener(OptionsPanel owner) {
    }

    public void actionPerformed(ActionEvent event) {
        OptionsPanel.getIconLabel().setText(OptionsPanel.getOptionTextD());
    }
}
