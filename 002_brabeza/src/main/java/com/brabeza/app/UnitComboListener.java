package com.brabeza.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows in the options dialog's amount field the stored value of the unit chosen:
 * the first unit's fixed value, the second's range value.
 */
class UnitComboListener implements ItemListener {

    UnitComboListener(OptionsPanel owner) {
    }

    public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            boolean first = ((JComboBox) event.getSource()).getSelectedIndex() == 0;
            OptionsPanel.getAmountField().setText(Integer.toString(first ? OptionsPanel.getFixedValue() : OptionsPanel.getRangeValue()));
        }
    }
}
