package com.brabeza.app;

/**
 * A paper size of the paper list: its name and its width and height in points.
 */
public class PaperSize {

    private final String name;
    private final int width;
    private final int height;

    /**
     * @param name   the name shown in the paper size list
     * @param code   the entry's second attribute, which nothing reads
     * @param width  width in points
     * @param height height in points
     */
    public PaperSize(String name, String code, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
