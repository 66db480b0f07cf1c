/*
 * Geometry and HanziWriterView read x and y but never assign them, so one Point can sit in several
 * lists at once.
 */
package com.bralavan.funschool.bean;

/**
 * A point in the glyph frame (x 0..1024, y -124..900, y up) or, before conversion, in view pixels.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
