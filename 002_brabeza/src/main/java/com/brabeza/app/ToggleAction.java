package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The transaction form's toggle button: shows the note above the form's buttons, or hides it,
 * and names what a next press does.
 */
class ToggleAction extends AbstractAction {

    private final TransactionDialog form;

    ToggleAction(TransactionDialog form, String label) {
        super(label);
        this.form = form;
    }

    public void actionPerformed(ActionEvent event) {
        boolean expanded = StatusBar.pane.getParent() != form;
        if (expanded) {
            form.add(StatusBar.pane, form.getComponentCount() - 1);
        } else {
            form.remove(StatusBar.pane);
        }
        form.revalidate();
        form.repaint();
        TransactionDialog.setToggleLabel(expanded);
    }
}
