package com.brabeza.app;

/** A view that rebuilds itself from the loaded data. */
public interface Refreshable {
    void reload();
}
