package com.brabeza.app;

/**
 * The zoom level of the history chart: 0 days, 1 weeks, 2 months, 3 quarters, 4 years.
 */
public class HistoryModel {
    private int level;

    public HistoryModel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void increase() {
        if (level < 4)
            level++;
    }

    public void decrease() {
        if (level > 0)
            level--;
    }

    /** Brings a level set from outside back into 0..4. */
    public void clamp() {
        level = Math.max(0, Math.min(4, level));
    }
}
