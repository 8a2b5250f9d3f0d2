package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's apply button: stores the settings and closes the dialog.
 */
class ApplyListener implements ActionListener {

    private final PageSetupDialog dialog;

    ApplyListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        PageSetupDialog.handleApply(dialog);
    }
}
