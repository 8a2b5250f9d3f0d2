/*
 * Swing action that clears the workspace, dispatches code 9 with a null argument, and then returns
 * focus to the main frame's focus target.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ResetAction extends AbstractAction {
    final AppContext actionHub;

    ResetAction(AppContext hub, String name, Icon icon) {
        super(name, icon);
        this.actionHub = hub;
    }

    public void actionPerformed(ActionEvent event) {
        AppContext.getWorkspace().clear();
        AppContext.dispatch(9, null);
        AppContext.mainFrame.getFocusTarget().requestFocus();
    }
}
