package com.brabeza.app;

import java.util.Arrays;

/**
 * A column of a table model: its name, width, alignment and index in the model.
 */
public class ColumnInfo {
    /** The names of the ScanTableModel's ten columns; hidden, so blank. */
    static final String[] NAMES = new String[10];

    static {
        Arrays.fill(NAMES, "");
    }

    final String name;
    final int width;
    final int alignment;
    final int modelIndex;
    final Object identifier;

    ColumnInfo(String name, int width, int alignment, int modelIndex) {
        this.name = name;
        this.width = width;
        this.alignment = alignment;
        this.modelIndex = modelIndex;
        this.identifier = Integer.valueOf(modelIndex);
    }
}
