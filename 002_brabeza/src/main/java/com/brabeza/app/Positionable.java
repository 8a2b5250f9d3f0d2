package com.brabeza.app;

/** A view scrolled to a first shown row. */
public interface Positionable {
    void setPosition(int position);

    int getPosition();
}
