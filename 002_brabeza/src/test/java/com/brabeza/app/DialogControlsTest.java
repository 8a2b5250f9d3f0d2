/*
 * Checks the form controls the dialogs use: RangeVerifier's whole-number bounds, the AmountField
 * made by FormPanel.addNumberField, and FormPanel's radio buttons and combo box. The number field
 * is fed through its document, as typing would feed it. Its focus listeners are called by hand, so
 * no window or real focus is needed.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class DialogControlsTest {

    @Test public void rangeVerifierTakesOnlyWholeNumbersWithinItsBounds() {
        RangeVerifier v = new RangeVerifier(1, 100);
        JTextField f = new JTextField();
        // Surrounding spaces are accepted, as " 100 " shows, and both bounds are inclusive.
        for (String ok : new String[] {"1", " 100 ", "57"}) {
            f.setText(ok);
            assertTrue(ok, v.verify(f));
        }
        // Values just outside each bound, empty text, a decimal and a letter are all refused.
        for (String bad : new String[] {"0", "101", "", "5.5", "x"}) {
            f.setText(bad);
            assertFalse(bad, v.verify(f));
        }
    }

    private static void type(JTextField f, String s) throws Exception {
        // Appends at the end of the document, as a keystroke would, so any check the document
        // makes on inserts applies.
        f.getDocument().insertString(f.getDocument().getLength(), s, null);
    }

    @Test public void numberFieldTakesDigitsUpToItsMaximumAndRaisesToItsMinimumWhenLeft() throws Exception {
        // The field starts at "12", with 5 and 100 as the bounds the later steps check.
        AmountField f = new FormPanel(new Dimension(100, 20), BoxLayout.X_AXIS).addNumberField("12", 5, 100, 3);
        assertEquals("12", f.getText());
        // Text holding a non-digit is not taken, leaving the field empty.
        f.setText("1a");
        assertEquals("", f.getText());
        f.setText("1");
        type(f, "0");
        type(f, "0");
        assertEquals("100", f.getText());
        // A third zero would make 1000, above the maximum of 100, so it is dropped and 100
        // remains.
        type(f, "0");
        assertEquals("100", f.getText());
        f.setText("3");
        // Losing focus at 3, below the minimum of 5, raises the text to 5.
        for (FocusListener l : f.getFocusListeners()) {
            l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        }
        assertEquals("5", f.getText());
    }

    @Test public void formRadiosNameTheirGroupsSelectionAndCombosStartOnTheGivenItem() {
        FormPanel p = new FormPanel(new Dimension(100, 20), 0);
        ButtonGroup group = new ButtonGroup();
        group.add(p.addRadio("a", false));
        group.add(p.addRadioButton("b", true));
        // The selected radio's action command is its label, "b".
        assertEquals("b", group.getSelection().getActionCommand());
        JComboBox c = p.addComboBox(new java.util.Vector<String>(java.util.Arrays.asList("x", "y")), "y");
        // The combo starts on the given item "y", at index 1.
        assertEquals(1, c.getSelectedIndex());
    }
}
