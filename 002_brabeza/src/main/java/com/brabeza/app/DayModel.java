package com.brabeza.app;

import com.brabeza.TaskRow;

/**
 * What a node of a diagram shows: a task row, at a scale.
 */
public class DayModel {
    private final TaskRow row;
    private final double scale;

    public DayModel(TaskRow row, double scale) {
        this.row = row;
        this.scale = scale;
    }

    TaskRow getRow() {
        return row;
    }

    double getScale() {
        return scale;
    }
}
