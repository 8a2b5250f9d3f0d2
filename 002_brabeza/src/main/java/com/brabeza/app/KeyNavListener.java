package com.brabeza.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Keys 1 to 5 choose the zoom level of the history chart. */
class KeyNavListener extends KeyAdapter {
    private final HistoryPanel panel;

    KeyNavListener(HistoryPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent event) {
        int level = event.getKeyCode() - KeyEvent.VK_1;
        if (level >= 0 && level <= 4)
            panel.selectIndex(level);
    }
}
