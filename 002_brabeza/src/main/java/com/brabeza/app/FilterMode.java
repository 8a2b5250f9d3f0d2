package com.brabeza.app;

import java.util.Collection;

/**
 * How a ResultTable chooses its rows: by the IDs of a selection, by one named filter of the
 * document, or else by the FilterPanel's criteria.
 */
public class FilterMode {
    private final Collection selection;
    private final String filterName;

    /**
     * @param selection IDs of the rows to show, null where the mode is not a selection
     * @param filterName name of the filter, null where the mode is not a named filter
     */
    FilterMode(Collection selection, String filterName) {
        this.selection = selection;
        this.filterName = filterName;
    }

    public boolean isSelectionOnly() {
        return selection != null;
    }

    public Collection getSelection() {
        return selection;
    }

    public boolean isNamedFilter() {
        return filterName != null;
    }

    public String getFilterName() {
        return filterName;
    }
}
