package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's export button: stores the settings and exports.
 */
class ExportListener implements ActionListener {

    private final PageSetupDialog dialog;

    ExportListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        PageSetupDialog.handleExport(dialog);
    }
}
