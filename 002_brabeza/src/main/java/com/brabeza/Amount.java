package com.brabeza;

import java.text.NumberFormat;

/**
 * A number of units of a frequency, in the context of the project it is entered for.
 */
public class Amount {
    private final double value;
    private final Frequency frequency;
    private final ProjectContext context;

    public Amount(double value, Frequency frequency, ProjectContext context) {
        this.value = value;
        this.frequency = frequency;
        this.context = context;
    }

    public double getValue() {
        return value;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    /**
     * @return the value in the project's number format (the locale's one where the project has none),
     *         followed by MPXJ's abbreviation of the unit
     */
    public String toString() {
        NumberFormat format = context != null && context.getNumberFormat() != null ? context.getNumberFormat()
                : NumberFormat.getInstance();
        return format.format(value) + (frequency != null ? frequency.getTimeUnit().getName() : "");
    }
}
