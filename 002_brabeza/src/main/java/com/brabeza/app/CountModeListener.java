package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's third style: its icon label shows that style's text.
 */
class CountModeListener implements ActionListener {

    CountModeListener(OptionsPanel owner) {
    }

    public void actionPerformed(ActionEvent event) {
        OptionsPanel.getIconLabel().setText(OptionsPanel.getOptionTextC());
    }
}
