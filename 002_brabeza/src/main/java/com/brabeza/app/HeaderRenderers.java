package com.brabeza.app;

import java.awt.Font;
import java.util.HashMap;

import javax.swing.table.TableCellRenderer;

/**
 * The shared column head renderers of the result tables, one for each font style.
 */
public class HeaderRenderers {
    private final HashMap renderers = new HashMap();

    public TableCellRenderer styled(int style) {
        Integer key = Integer.valueOf(style);
        if (!renderers.containsKey(key))
            renderers.put(key, new ColumnHeaderRenderer(style));
        return (TableCellRenderer) renderers.get(key);
    }

    public TableCellRenderer standard() {
        return styled(Font.PLAIN);
    }
}
