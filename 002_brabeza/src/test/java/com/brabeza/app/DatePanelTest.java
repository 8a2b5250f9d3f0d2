/*
 * Checks DatePanel's hit test against the node it draws for Walls, the second loaded row, through
 * a DayModel at scales 1 and 2. A panel reports no hit before its first paint, so each test paints
 * it into an offscreen image of the panel's size. After that the hit area follows the model's
 * scale, and a task whose name is null still draws a node.
 */
package com.brabeza.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.brabeza.LoadedProject;
import com.brabeza.TaskRow;

public class DatePanelTest {

    private DatePanel panel(double scale) throws Exception {
        // Index 1 is Walls in load order.
        return panel((TaskRow) LoadedProject.build().getTaskRows().get(1), scale);
    }

    private DatePanel panel(TaskRow walls, double scale) {
        return new DatePanel(new Theme(Color.WHITE, Color.BLACK, Color.BLACK, new Font(Font.SANS_SERIF, Font.PLAIN, 12)),
                new DayModel(walls, scale));
    }

    private static void paint(DatePanel panel) {
        // The panel is given the same 600 by 200 size as the image it paints into.
        panel.setSize(600, 200);
        panel.paint(new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    @Test
    public void hitTestMatchesTheDrawnHexagonAtTheModelsScale() throws Exception {
        DatePanel plain = panel(1);
        // Nothing is hit until the panel has been painted once.
        assertFalse(plain.hitTest(120, 40));
        paint(plain);
        assertTrue(plain.hitTest(120, 40));
        assertTrue(plain.hitTest(250, 37));
        assertFalse(plain.hitTest(5, 5));
        assertFalse(plain.hitTest(260, 40));
        // At scale 1 the point (500, 74) lies outside the node; doubling the scale brings it
        // inside, while (10, 10) stays out.
        assertFalse(plain.hitTest(500, 74));

        DatePanel doubled = panel(2);
        paint(doubled);
        assertTrue(doubled.hitTest(500, 74));
        assertFalse(doubled.hitTest(10, 10));
    }

    @Test
    public void nodeOfATaskWithoutANameStillDraws() throws Exception {
        TaskRow unnamed = (TaskRow) LoadedProject.build().getTaskRows().get(1);
        unnamed.getTask().setName(null);
        DatePanel panel = panel(unnamed, 1);
        paint(panel);
        assertTrue(panel.hitTest(120, 40));
    }
}
