package com.brabeza.app;

import java.util.Vector;

/**
 * The rows a search found, with the index of the first shown and of the chosen one (-1: none).
 */
public class SearchResults {
    final Vector matches;
    final int first;
    final int chosen;

    SearchResults(Vector matches, int first, int chosen) {
        this.matches = matches;
        this.first = first;
        this.chosen = chosen;
    }
}
