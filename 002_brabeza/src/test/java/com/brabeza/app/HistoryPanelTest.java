/*
 * Checks HistoryPanel's per-row work chart built from LoadedProject: the round axis step chosen
 * for a maximum, hour strings rescaled into hundredths of an 8-hour day, each task's work spread
 * over its working days, and zoom levels that sum days into weeks and months. Before each test the
 * project becomes AppContext's document, then the panel builds its UI and loads it. Rows are found
 * by name through the panel's parallel keys, maps and maximum lists.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.LoadedProject;
import com.brabeza.ProjectContext;

public class HistoryPanelTest {
    /**
     * JUnit makes a new test object for each test, so every test starts with its own panel.
     */
    private final HistoryPanel panel = new HistoryPanel();

    @Before
    public void load() throws Exception {
        ProjectContext project = LoadedProject.build();
        AppContext.setDocument(project);
        panel.buildUi();
        panel.load(project);
    }

    private Map row(String name) {
        // Keys, maps and maximum values are parallel lists with the same indexes, so a name's
        // position in the keys finds its map.
        return (Map) panel.getMaps().get(panel.getKeys().indexOf(name));
    }

    private int max(String name) {
        return ((Integer) panel.getMaxValues().get(panel.getKeys().indexOf(name))).intValue();
    }

    @Test
    public void stepIsRoundForTheMaximum() {
        // The step grows with the maximum in round jumps: 200 still gives 20, while 201 already
        // gives 50.
        assertEquals(20, panel.computeStep(100));
        assertEquals(20, panel.computeStep(200));
        assertEquals(50, panel.computeStep(201));
        assertEquals(50, panel.computeStep(250));
        assertEquals(100, panel.computeStep(600));
        assertEquals(100, panel.computeStep(1000));
        assertEquals(1000, panel.computeStep(10000));
        assertEquals(500, panel.computeStep(5000));
    }

    @Test
    public void rebuildRescalesHoursToHundredthsOfADayAndDropsZeros() {
        HashMap hours = new HashMap();
        // 16.5 hours over an 8-hour day is 2.0625 days, stored as 206 hundredths; the 0.0h entry
        // is dropped.
        hours.put("86400000", "16.5h");
        hours.put("0", "0.0h");
        HashMap values = new HashMap();
        values.put("X", hours);
        panel.rebuild(values);
        assertEquals(1, panel.getKeys().size());
        assertEquals(206, max("X"));
        assertEquals(Integer.valueOf(206), row("X").get(Long.valueOf(86400000L)));
        assertFalse(row("X").containsKey(Long.valueOf(0)));
    }

    @Test
    public void loadSpreadsEachTasksWorkOverItsWorkingDays() {
        // Four tasks give four rows, Build included.
        assertEquals(4, panel.getKeys().size());
        Map walls = row("Walls");
        assertEquals(2, walls.size());
        // Walls' 20 hours over two days make 10 hours a day, which is 125 hundredths of an 8-hour
        // day.
        assertEquals(Integer.valueOf(125), walls.get(Long.valueOf(LoadedProject.day(8))));
        assertEquals(Integer.valueOf(125), walls.get(Long.valueOf(LoadedProject.day(9))));
        Map roof = row("Roof");
        assertEquals(2, roof.size());
        // Roof's 16 hours fall on Friday and Monday only, because the weekend between them has no
        // working time, so each day gets 8 hours, or 100.
        assertEquals(Integer.valueOf(100), roof.get(Long.valueOf(LoadedProject.day(12))));
        assertEquals(Integer.valueOf(100), roof.get(Long.valueOf(LoadedProject.day(15))));
        assertEquals(Integer.valueOf(100), row("Roof tiles").get(Long.valueOf(LoadedProject.day(15))));
        // The scroll bar has one position for each row.
        assertEquals(4, panel.getScrollBar().getMaximum() + 1);
    }

    @Test
    public void zoomSumsByWeeksAndMonthsWithinLevelsZeroToFour() {
        panel.zoom(false);
        assertEquals(1, panel.getLevel());
        // Level 1 sums by week. Walls' two days of 125 make 250 under Monday the 8th. Roof's
        // Friday and Monday fall in different weeks, so Roof keeps two entries.
        assertEquals(Integer.valueOf(250), row("Walls").get(Long.valueOf(LoadedProject.day(8))));
        assertEquals(2, row("Roof").size());
        assertEquals(Integer.valueOf(100), row("Roof").get(Long.valueOf(LoadedProject.day(15))));
        panel.zoom(false);
        // Level 2 sums by month, so Roof's two days of 100 become 200 under 1 January.
        assertEquals(Integer.valueOf(200), row("Roof").get(Long.valueOf(LoadedProject.day(1))));
        for (int i = 0; i < 4; i++)
            panel.zoom(false);
        // Four more zoom-outs stop at level 4.
        assertEquals(4, panel.getLevel());
        panel.selectIndex(0);
        // With the first row selected, one zoom in goes straight back to level 0, with daily
        // entries again.
        panel.zoom(true);
        assertEquals(0, panel.getLevel());
        assertEquals(2, row("Walls").size());
    }
}
