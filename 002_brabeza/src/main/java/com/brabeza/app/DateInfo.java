package com.brabeza.app;

import net.sf.mpxj.Task;

/**
 * The task of the node being drawn: a ShapePanel shows its model here before it draws.
 */
final class DateInfo {
    private static DayModel shown;

    private DateInfo() {
    }

    static void show(DayModel model) {
        shown = model;
    }

    private static Task task() {
        return shown.getRow().getTask();
    }

    /** @return the task's name */
    static String getTitle() {
        return shown.getRow().getName();
    }

    /** @return the task's start, in milliseconds */
    static long getTime() {
        return shown.getRow().getStart().getTime();
    }

    /** @return the task's duration */
    static String getDetail() {
        return String.valueOf(task().getDuration());
    }

    /** @return the task's percentage complete, 0 where it has none */
    static int getProgress() {
        Number progress = task().getPercentageComplete();
        return progress == null ? 0 : progress.intValue();
    }
}
