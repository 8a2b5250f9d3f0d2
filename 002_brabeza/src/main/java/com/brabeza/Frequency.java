package com.brabeza;

import net.sf.mpxj.TimeUnit;

/**
 * The unit of an amount, in the order of the transaction form's unit list.
 */
public enum Frequency {
    HOURS(TimeUnit.HOURS), DAYS(TimeUnit.DAYS), WEEKS(TimeUnit.WEEKS), MONTHS(TimeUnit.MONTHS), YEARS(TimeUnit.YEARS);

    private final TimeUnit unit;

    Frequency(TimeUnit unit) {
        this.unit = unit;
    }

    TimeUnit getTimeUnit() {
        return unit;
    }

    /**
     * @param index place in the unit list
     * @return the unit at that place, null for none (-1) or a place past the list
     */
    public static Frequency fromIndex(int index) {
        return index >= 0 && index < values().length ? values()[index] : null;
    }
}
