package com.brabeza.app;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/** Scrolls the rows of the history chart to the scroll bar's value. */
class ScrollBarListener implements AdjustmentListener {
    private final HistoryPanel panel;

    ScrollBarListener(HistoryPanel panel) {
        this.panel = panel;
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        panel.setPosition(event.getValue());
        panel.getRowPanel().repaint();
        panel.getHeaderPanel().repaint();
    }
}
