/*
 * HanziWriterView pairs the two lists by index and uses only as many strokes as the shorter list
 * holds.
 */
package com.bralavan.funschool.bean;

import java.util.List;

/**
 * A character's stroke data as the server sends it (hanzi-writer-data's shape): per stroke, in
 * writing order, its outline as an SVG path and its median, the line along its middle, as
 * [x, y] points in the glyph frame.
 */
public class HanziBean {
    public List<String> strokes;
    public List<List<List<Float>>> medians;
}
