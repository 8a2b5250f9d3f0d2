package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ResetAction extends AbstractAction {
    final ActionHub actionHub;

    ResetAction(ActionHub hub, String name, Icon icon) {
        super(name, icon);
        this.actionHub = hub;
    }

    public void actionPerformed(ActionEvent event) {
        ActionHub.getWorkspace().clear();
        ActionHub.dispatch(9, (String) null);
        ActionHub.mainView.getFocusTarget().requestFocus();
    }
}
