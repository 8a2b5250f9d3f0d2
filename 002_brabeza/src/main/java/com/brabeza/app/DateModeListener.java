package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The options dialog's date order buttons: the date format list is built anew for the order chosen.
 */
class DateModeListener implements ActionListener {

    DateModeListener(OptionsPanel owner) {
    }

    public void actionPerformed(ActionEvent event) {
        OptionsPanel.reloadDates();
    }
}
