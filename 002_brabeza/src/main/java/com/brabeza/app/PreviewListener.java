package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's preview button: stores the settings and shows the print preview.
 */
class PreviewListener implements ActionListener {

    private final PageSetupDialog dialog;

    PreviewListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        PageSetupDialog.handlePreview(dialog);
    }
}
