package com.brabeza.app;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/** The wheel over the chart zooms: up to shorter periods, down to longer ones. */
class PanelWheelListener implements MouseWheelListener {
    private final HistoryPanel panel;

    PanelWheelListener(HistoryPanel panel) {
        this.panel = panel;
    }

    public void mouseWheelMoved(MouseWheelEvent event) {
        if (event.getWheelRotation() != 0)
            panel.zoom(event.getWheelRotation() < 0);
    }
}
