package com.brabeza.app;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/** The wheel over the row names scrolls the rows. */
class WheelListener implements MouseWheelListener {
    private final HistoryPanel panel;

    WheelListener(HistoryPanel panel) {
        this.panel = panel;
    }

    public void mouseWheelMoved(MouseWheelEvent event) {
        panel.getScrollBar().setValue(panel.getScrollBar().getValue() + event.getWheelRotation());
    }
}
