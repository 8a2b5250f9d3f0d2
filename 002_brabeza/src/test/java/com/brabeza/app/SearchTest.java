/*
 * Checks SearchEngine on the LoadedProject rows, and checks that a search started with no selected
 * row leaves the main window's cursor back at the default. A query of several words matches only
 * names that hold every word, in any order and case. With the third argument false, only the given
 * root itself matched. A second argument of 1 left just Roof.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;

import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import org.junit.Assume;

import org.junit.Test;

import com.brabeza.LoadedProject;
import com.brabeza.TaskRow;

public class SearchTest {

    private static String names(Vector rows) {
        StringBuilder names = new StringBuilder();
        // Names are joined with semicolons, so both the order and the count show in one string.
        for (Object row : rows)
            names.append(((TaskRow) row).getName()).append(';');
        return names.toString();
    }

    @Test
    public void searchFindsRowsUnderTheRootHoldingEveryWord() throws Exception {
        TaskRow build = (TaskRow) LoadedProject.build().getTaskRows().get(0);
        SearchEngine engine = AppContext.getSearchEngine();
        assertEquals("Walls;", names(engine.search("wal", 0, true, build)));
        assertEquals("", names(engine.search("wal", 0, false, build)));
        assertEquals("Build;", names(engine.search("Build", 0, false, build)));
        assertEquals("Roof;Roof tiles;", names(engine.search("roof", 0, true, build)));
        assertEquals("Roof;", names(engine.search("roof", 1, true, build)));
        assertEquals("Roof tiles;", names(engine.search("tiles roof", 0, true, build)));
        // Searching from Roof does not reach Walls, its sibling.
        TaskRow roof = (TaskRow) build.getChildren().get(1);
        assertEquals("", names(engine.search("walls", 0, true, roof)));
    }

    @Test
    public void searchWithoutASelectedRowEndsWithTheUiFree() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        new MainWindow();
        // The cleared selection is the case under test.
        AppContext.selectedItem = null;
        AppContext.mainFrame.searchField.setText("wal");
        new SearchAction(null, null, null).actionPerformed(null);
        assertEquals(Cursor.DEFAULT_CURSOR, AppContext.mainFrame.getCursor().getType());
    }
}
