/*
 * Binds a Swing action, labelled with the command text, to AppContext.runCommand; the event and
 * owner are not used.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunCommandAction extends AbstractAction {

	final MainWindow owner;

	RunCommandAction(MainWindow owner, String command) {
		super(command);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		AppContext.runCommand();
	}
}
