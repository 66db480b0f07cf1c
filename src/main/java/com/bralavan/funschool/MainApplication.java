/*
 * Runs once per process before any screen. It makes a device id, stored in the userInfo
 * preferences on the first run and reused after, then configures the Nlu singleton with it.
 * initAsrTTS installs the speech engine that ChatableActivity.initASR later looks up through
 * TTS.instance().
 */
package com.bralavan.funschool;

import android.app.Application;
import android.content.SharedPreferences;

import com.bralavan.funschool.config.config;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.media.AsrClient;
import com.bralavan.funschool.media.DefaultTTS;
import com.bralavan.funschool.media.TTS;
import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

/**
 * Sets up the server client at start. Speech and analytics start only once the privacy terms
 * are agreed: here when that was done on an earlier run, else from MainActivity's agree button.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences localLogin = getSharedPreferences("userInfo", MODE_PRIVATE);
        String deviceId = localLogin.getString("deviceId", "");
        // A fresh random UUID is made only when none is stored, so the id survives restarts but
        // not the clearing of app data.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            localLogin.edit().putString("deviceId", deviceId).apply();
        }
        config.PACKAGE_NAME = getPackageName();
        // The same id serves as both the device UUID and the open id.
        Nlu.getInstance()
                .setEndpoint("https://www.service.example/api/skills/tmall/funParkApp")
                .setSkillId(config.SKILL_ID)
                .setIntentId(config.INTENT_ID)
                .setSkillName("funSchool")
                .setAppPackage(getPackageName())
                .setDeviceUUID(deviceId)
                .setDeviceOpenId(deviceId);
        // Without a stored agreement the engine stays unset, and screens get no speech until
        // initAsrTTS runs.
        if (localLogin.getBoolean("agreePrivacy", false)) {
            config.setAgreePrivacy(true);
            initAsrTTS();
            initUMengSDK();
        }
    }

    public void initAsrTTS() {
        DefaultTTS engine = DefaultTTS.getInstance(this);
        // The recognizer is attached to the engine, which is where ChatableActivity finds it.
        engine.setAsrClient(new AsrClient(this));
        TTS.instance().setEngine(engine);
    }

    public void initUMengSDK() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "funschool", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
