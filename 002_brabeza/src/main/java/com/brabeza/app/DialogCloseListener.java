package com.brabeza.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window takes back the settings it opened with, as its revert button does.
 */
class DialogCloseListener extends WindowAdapter {

    private final PageSetupDialog dialog;

    DialogCloseListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent event) {
        PageSetupDialog.handleRevert(dialog);
    }
}
