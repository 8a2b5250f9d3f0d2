package com.brabeza.app;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A form row or page: a box of the given size along one axis, or a flow of rows with the given gaps.
 * Each add method puts its control at the end and hands it back.
 */
public class FormPanel extends JPanel {

    public FormPanel(Dimension size, int axis) {
        setLayout(new BoxLayout(this, axis));
        fix(size);
    }

    public FormPanel(Dimension size, int hgap, int vgap) {
        super(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
        fix(size);
    }

    private void fix(Dimension size) {
        setPreferredSize(size);
        setMaximumSize(size);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    private <T extends JComponent> T put(T c, boolean fixed) {
        c.setAlignmentX(LEFT_ALIGNMENT);
        if (fixed) {
            c.setMaximumSize(c.getPreferredSize());
        }
        add(c);
        return c;
    }

    public JLabel addLabel(String text) {
        return put(new JLabel(text), false);
    }

    public JLabel addText(String text) {
        return addLabel(text);
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        return put(new JLabel(text, icon, JLabel.LEADING), false);
    }

    public HeaderLabel addHeader(HeaderLabel header) {
        return put(header, false);
    }

    /** A radio button whose action command is its text, so that a button group's selection names it. */
    public JRadioButton addRadio(String text, boolean selected) {
        JRadioButton radio = new JRadioButton(text, selected);
        radio.setActionCommand(text);
        return put(radio, false);
    }

    public JRadioButton addRadioButton(String text, boolean selected) {
        return addRadio(text, selected);
    }

    public JCheckBox addCheck(String text, boolean selected) {
        return put(new JCheckBox(text, selected), false);
    }

    public JComboBox addCombo(Vector<String> items, String selected) {
        JComboBox combo = new JComboBox(items);
        combo.setSelectedItem(selected);
        return put(combo, true);
    }

    public JComboBox addComboBox(Vector items, String selected) {
        return addCombo(items, selected);
    }

    public AmountField addAmountField(String text, int min, int max, int columns) {
        return put(new AmountField(text, min, max, columns), false);
    }

    public AmountField addNumberField(String text, int min, int max, int columns) {
        return addAmountField(text, min, max, columns);
    }

    public void addComponent(Component c) {
        add(c);
    }

    public void addAll(Component[] components) {
        for (Component c : components) {
            add(c);
        }
    }

    /** Ends the current run of controls: what follows stands apart from it. */
    public void newLine() {
        add(Box.createHorizontalStrut((int) AppSupport.scaleBy(10)));
    }
}
