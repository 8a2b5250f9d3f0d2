package com.brabeza.app;

import java.util.Iterator;
import java.util.Vector;

import com.brabeza.TaskRow;

/**
 * The search over the loaded task rows: the rows under a root whose names hold every word of
 * the criteria.
 */
class SearchEngine {

    /**
     * @param criteria words parted by blanks
     * @param level how many levels under the root to search, 0 for all
     * @param ignoreCase true to match words in either case
     * @param root the row to search from, itself included
     */
    Vector search(String criteria, int level, boolean ignoreCase, TaskRow root) {
        Vector matches = new Vector();
        collect(root, (ignoreCase ? criteria.toLowerCase() : criteria).split("\\s+"), level, 0, ignoreCase, matches);
        return matches;
    }

    private void collect(TaskRow row, String[] words, int level, int depth, boolean ignoreCase, Vector matches) {
        String name = row.getName() == null ? "" : ignoreCase ? row.getName().toLowerCase() : row.getName();
        boolean found = true;
        for (String word : words)
            found &= name.contains(word);
        if (found)
            matches.add(row);
        for (Iterator it = row.getChildren().iterator(); it.hasNext() && (level == 0 || depth < level);)
            collect((TaskRow) it.next(), words, level, depth + 1, ignoreCase, matches);
    }
}
