/*
 * One queue item: type is TEXT or AUDIO, and value holds the text or the audio source.
 */
package com.bralavan.funschool.media;

public class TtsModel {

    public static final String TEXT = "text";
    public static final String AUDIO = "url";

    public String type = "";

    public String value = "";
}
