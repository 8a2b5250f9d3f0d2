package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's second style: its icon label shows that style's text.
 */
class RangeModeListener implements ActionListener {

    RangeModeListener(OptionsPanel owner) {
    }

    public void actionPerformed(ActionEvent event) {
        OptionsPanel.getIconLabel().setText(OptionsPanel.getOptionTextB());
    }
}
