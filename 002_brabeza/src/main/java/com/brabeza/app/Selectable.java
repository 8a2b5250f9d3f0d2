package com.brabeza.app;

/** A view with a choice of levels. */
public interface Selectable {
    void selectIndex(int index);
}
