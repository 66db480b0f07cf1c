/*
 * Subclassed by the app's screens, which override the empty hooks onUiMessage and onNLUQuery and
 * call the protected helpers. On each resume the shared recognizer's listener is pointed at this
 * screen. Speech heard while the dialog from asrDialogOpenmic is up updates its text and closes
 * it, and then goes to Nlu unless the screen takes the text itself. Play time and membership live
 * in static config fields shared by all screens. jumpMember reads remainingTime as last stored, so
 * the time since startTimestamp counts only after updateRemainingTime has run.
 */
package com.bralavan.funschool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralavan.funschool.config.config;
import com.bralavan.funschool.databinding.DialogAsrballBinding;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.CommonAsrListener;
import com.bralavan.funschool.media.Sound;
import com.bralavan.funschool.media.TTS;
import com.bralavan.funschool.media.TtsEngine;
import com.bralavan.funschool.media.onTtsListener;
import com.bralavan.funschool.member.MemberActivity;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every screen: handlers for work coming from other threads, the screen width the
 * layouts scale by, press feedback, the voice dialog and what is heard, the play-time and
 * membership gate, stars and learned items, and the short sounds.
 */
public class ChatableActivity extends Activity {
    private static final String TAG = "ChatableActivity";

    /**
     * Runs on the main thread; a message sent to it reaches onUiMessage.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onUiMessage(msg);
        }
    };

    /**
     * It has no handleMessage, so it is for post and postDelayed only; messages meant for
     * onUiMessage go to uiHandler.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Full display width in pixels, read once in onCreate; it is zero until a subclass's onCreate
     * has called super.
     */
    protected int screenWidth;

    /**
     * Both are built together on the first asrDialogOpenmic and reused; they are null before that,
     * which showHeard and closeAsrDialog check.
     */
    private DialogAsrballBinding asrDialogBinding;
    private Dialog asrDialog;

    /**
     * Replies are not read: the server keeps the stars and learned items.
     */
    private static final NluCallback IGNORE_REPLY = new NluCallback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // Failures are only logged and the caller is never told.
            Log.e(TAG, e.toString());
        }

        @Override
        public void onNluResponse(Call call, NluResponse response) {
        }

        @Nullable
        @Override
        public onTtsListener onTtsEnd(Call call, NluResponse response) {
            // With no listener, nothing extra runs after the reply's speech.
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // What is heard goes to the screen in front.
        if (config.agreePrivacy) {
            // The speech engine exists only after agreement, and initASR also returns when it is
            // missing.
            initASR();
        }
    }

    protected void clickStatusChange(View view) {
        // The one-argument form dims.
        clickStatusChange(view, true);
    }

    /**
     * Press feedback: the view dims while pressed or, with dim false, shrinks a little. The click
     * itself is left to the view's own listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void clickStatusChange(View view, boolean dim) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            // ACTION_MOVE is ignored, so a finger sliding off keeps the pressed look until it is
            // lifted or the gesture is cancelled.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                boolean pressed = action == MotionEvent.ACTION_DOWN;
                if (dim) {
                    v.setAlpha(pressed ? 0.6f : 1f);
                } else {
                    v.setScaleX(pressed ? 0.95f : 1f);
                    v.setScaleY(pressed ? 0.95f : 1f);
                }
            }
            // Returning false leaves the event to the view's own handling, so its click listener
            // still fires.
            return false;
        });
    }

    /**
     * Called with what was heard. Returns false when the screen has handled it; true sends it on
     * to the server as a voice request, whose reply is spoken.
     */
    protected boolean onNLUQuery(String text) {
        return true;
    }

    /**
     * Empty by default; messages sent to uiHandler arrive here on the main thread.
     */
    protected void onUiMessage(Message msg) {
    }

    /**
     * Points the speech recognizer at this screen, asking for the microphone if it is not
     * granted yet.
     */
    protected void initASR() {
        TtsEngine engine = TTS.instance().getEngine();
        // Without an engine or recognizer, as before privacy agreement, the screen simply gets no
        // speech.
        if (engine == null || engine.getAsrClient() == null) {
            return;
        }
        // The request does not wait for an answer; the listener below is set either way, with
        // request code 1.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        // AsrClient holds one listener, so this replaces the one the previous screen set.
        engine.getAsrClient().setListener(new CommonAsrListener() {
            @Override
            public void onPartialResults(Bundle partialResults) {
                // Partial text only updates the dialog; nothing is sent until the final result.
                showHeard(firstResult(partialResults));
            }

            @Override
            public void onResults(Bundle results) {
                String text = firstResult(results);
                Log.d(TAG, "heard: " + text);
                showHeard(text);
                // The dialog closes before the screen sees the text, so onNLUQuery may open it
                // again.
                closeAsrDialog();
                // onNLUQuery runs even for an empty result and must cope with ""; only non-empty
                // text that the screen passes on reaches the server.
                if (onNLUQuery(text) && !text.isEmpty()) {
                    Nlu.getInstance().voice(ChatableActivity.this, text, IGNORE_REPLY);
                }
            }

            @Override
            public void onError(int error) {
                super.onError(error);
                closeAsrDialog();
            }
        });
    }

    private static String firstResult(Bundle results) {
        // The recognizer lists its guesses best first; a null bundle, a missing list or an empty
        // list all give "".
        List<String> list = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return list == null || list.isEmpty() ? "" : list.get(0);
    }

    private void showHeard(String text) {
        // Empty partials are skipped, so the last words shown stay visible.
        if (asrDialogBinding != null && !text.isEmpty()) {
            asrDialogBinding.asrText.setText(text);
        }
    }

    private void closeAsrDialog() {
        if (asrDialog != null && asrDialog.isShowing()) {
            asrDialog.dismiss();
        }
    }

    /**
     * Shows the listening dialog and opens the microphone; its mic button listens again and a
     * tap beside the ball closes it.
     */
    protected void asrDialogOpenmic() {
        if (asrDialog == null) {
            asrDialogBinding = DialogAsrballBinding.inflate(getLayoutInflater());
            asrDialog = new Dialog(this, R.style.dialog_tips_full_screen);
            asrDialog.setContentView(asrDialogBinding.getRoot());
            // The mic button listens again without rebuilding the dialog.
            asrDialogBinding.micBtn.setOnClickListener(v -> TTS.openMic(this));
            asrDialogBinding.asrDialog.setOnClickListener(v -> asrDialog.dismiss());
        }
        // The text is reset on every show, so words from the last time do not linger.
        asrDialogBinding.asrText.setText("请说出你想学的内容");
        asrDialog.show();
        TTS.openMic(this);
    }

    /**
     * Takes the time spent since config.startTimestamp off the remaining play time (seconds) and
     * starts counting again from now.
     */
    protected void updateRemainingTime() {
        long now = System.currentTimeMillis();
        if (config.startTimestamp > 0 && config.remainingTime > 0) {
            // Example: remainingTime 600 with startTimestamp 90.5 s ago subtracts 90 (the division
            // truncates) and gives 510. The half second is lost because counting restarts now.
            // With nothing left, or no start recorded (0), only the timestamp is reset.
            config.setRemainingTime(Math.max(0, config.remainingTime - (now - config.startTimestamp) / 1000));
        }
        config.setStartTimestamp(now);
    }

    /**
     * With the play time used up and no membership, the child is sent to the member page
     * instead of this screen. Safe from any thread.
     */
    protected void jumpMember() {
        // The check runs on the calling thread; only the switch of screens is posted to the main
        // thread. A member is never sent away.
        if (config.remainingTime <= 0 && !config.isVip) {
            uiHandler.post(() -> {
                startActivity(new Intent(this, MemberActivity.class));
                // finish removes this screen, so going back from the member page does not return
                // to it.
                finish();
            });
        }
    }

    protected void addStar() {
        // An AddStar event with an empty data object.
        Nlu.getInstance().click(this, "AddStar", new JSONObject(), IGNORE_REPLY);
    }

    /**
     * Tells the server that the item with this id has been learned.
     */
    protected void studySuccess(int id) {
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        Nlu.getInstance().click(this, "StudySuccess", data, IGNORE_REPLY);
    }

    protected void playStarMusic() {
        playAsset("star.mp3");
    }

    protected void playOneDrawMusic() {
        playAsset("one_draw.mp3");
    }

    protected void playReadRightMusic() {
        playAsset("read_right.mp3");
    }

    private void playAsset(String name) {
        try {
            // openFd works only on assets stored uncompressed. A missing file raises IOException,
            // which is only logged, so the screen goes on silently.
            Sound.playAudio(name, getAssets().openFd(name));
        } catch (IOException e) {
            Log.e(TAG, "no sound " + name, e);
        }
    }
}
