/*
 * Checks two application actions against the shared AppContext. A reset empties the workspace and
 * notifies the registered listeners after the earlier post. Opening a help file that exists
 * neither at its path nor at its fallback finishes without throwing. The first test builds a
 * MainWindow first, so it runs only where a display exists.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

public class ActionsTest {

    @Test
    public void resetEmptiesTheWorkspaceAndTellsTheListeners() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        new MainWindow();
        List<Integer> codes = new ArrayList<Integer>();
        // Records each event's ID in order, so the notifications can be compared as one string:
        // the post gives 7 and the reset then gives 9.
        ActionListener listener = event -> codes.add(event.getID());
        AppContext.listeners.add(listener);
        try {
            AppContext.post(7, new SearchResults(new Vector(), 0, -1));
            assertEquals(1, AppContext.getWorkspace().size());
            new ResetAction(null, null, null).actionPerformed(null);
            assertTrue(AppContext.getWorkspace().isEmpty());
            assertEquals("[7, 9]", codes.toString());
        } finally {
            // The listener list is static and shared, so the listener is removed even when an
            // assertion fails, keeping it out of later tests.
            AppContext.listeners.remove(listener);
        }
    }

    @Test
    public void helpFileFoundNeitherAtItsPathNorAtTheFallbackOpensNothing() {
        new OpenFileAction(null, "/nonexistent/help", "nonexistent-help").actionPerformed(null);
    }
}
