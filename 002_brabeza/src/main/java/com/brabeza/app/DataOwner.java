package com.brabeza.app;

import javax.swing.JTable;

/**
 * What holds a DataTable: the source of its rows and the table whose selection it clears.
 */
public interface DataOwner {
    Object getSource();

    JTable getSelectionTarget();
}
