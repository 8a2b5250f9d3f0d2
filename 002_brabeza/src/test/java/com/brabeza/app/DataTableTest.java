/*
 * Checks how DataTable copies its selection to the system clipboard, using the LoadedProject rows
 * shown in a DataView. A contiguous block of rows and columns is written as tab-separated cells,
 * with a newline after each row. A selection with a gap, or no selection at all, leaves the
 * clipboard as it was. Dates are written in the short date format.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JScrollPane;

import org.junit.Assume;
import org.junit.Test;

import com.brabeza.LoadedProject;

/** Needs the system clipboard: run under xvfb-run; skipped where headless. */
public class DataTableTest {

    @Test
    public void copyTakesOneContiguousBlockAndRefusesABrokenOne() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        DataView view = new DataView(LoadedProject.build());
        // The table is reached through the view's bottom scroll pane.
        DataTable table = (DataTable) ((JScrollPane) view.getBottomComponent()).getViewport().getView();
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        // Rows 1 and 2 are Walls and Roof, and columns 0 and 1 hold the ID and the name, giving
        // two lines of two cells.
        table.setRowSelectionInterval(1, 2);
        table.setColumnSelectionInterval(0, 1);
        table.copySelectionToClipboard();
        assertEquals("2\tWalls\n3\tRoof\n", clipboard.getData(DataFlavor.stringFlavor));

        // A known value goes on the clipboard first, so a refused copy shows as that value left
        // unchanged.
        clipboard.setContents(new StringSelection("kept"), null);
        table.setRowSelectionInterval(0, 0);
        // Rows 0 and 2 with row 1 left out do not form one block.
        table.addRowSelectionInterval(2, 2);
        table.copySelectionToClipboard();
        assertEquals("kept", clipboard.getData(DataFlavor.stringFlavor));

        table.clearSelection();
        table.copySelectionToClipboard();
        assertEquals("kept", clipboard.getData(DataFlavor.stringFlavor));
    }

    @Test
    public void copyWritesDatesAsTheTableShowsThem() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        DataView view = new DataView(LoadedProject.build());
        DataTable table = (DataTable) ((JScrollPane) view.getBottomComponent()).getViewport().getView();
        table.setRowSelectionInterval(1, 1);
        table.setColumnSelectionInterval(1, 2);
        table.copySelectionToClipboard();
        // The expected start is formatted with the same short date format for the default locale,
        // so the check holds in any locale; Walls starts on 8 January.
        String start = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(LoadedProject.day(8)));
        assertEquals("Walls\t" + start + "\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }
}
