/*
 * Single completion callback, used both when the whole queue ends and when the engine finishes one
 * item.
 */
package com.bralavan.funschool.media;

public interface onTtsListener {
    void onEnd();
}
