package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's revert button: takes back the settings the dialog opened with and closes it.
 */
class RevertListener implements ActionListener {

    private final PageSetupDialog dialog;

    RevertListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        PageSetupDialog.handleRevert(dialog);
    }
}
