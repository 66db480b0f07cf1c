/*
 * Parsed backend reply. HttpResponseCallback reads tts, uri, jumpAfterTts, openMic and end from it
 * to play speech and decide navigation.
 */
package com.bralavan.funschool.http;

import com.bralavan.funschool.http.model.User;
import com.bralavan.funschool.media.TtsModel;

import java.util.List;

import org.json.JSONObject;

public class NluResponse {
    public String page = "";
    public String requestId = "";
    public String uri = "";
    public boolean jumpAfterTts = false;
    public boolean openMic = false;
    public boolean end = false;
    public JSONObject data;
    public List<TtsModel> tts;
    public User user;
}
