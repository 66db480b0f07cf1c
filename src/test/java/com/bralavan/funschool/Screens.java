package com.bralavan.funschool;

import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralavan.funschool.config.config;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app's screens the way a child would.
 */
class Screens {

    /** The home screen after the privacy terms are agreed, as a child meets it. */
    static ActivityController<MainActivity> home() throws Exception {
        AppHost.start();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.agree_btn).performClick();
        return home;
    }

    /** Logs in with the SMS code the stand-in "sent", through the login popup. */
    static String login(MainActivity home, String phone) throws Exception {
        ((EditText) home.findViewById(R.id.phone)).setText(phone);
        home.findViewById(R.id.agree_privacy).performClick();
        home.findViewById(R.id.sendCode).performClick();
        AppHost.runUntil(() -> AppHost.server.smsCode(phone) != null);
        ((EditText) home.findViewById(R.id.code)).setText(AppHost.server.smsCode(phone));
        home.findViewById(R.id.loginBtn).performClick();
        AppHost.runUntil(() -> !config.token.isEmpty() && config.userInfo != null);
        return config.token;
    }

    static boolean toasted(String text) throws InterruptedException {
        AppHost.runUntil(() -> ShadowToast.showedToast(text));
        return true;
    }

    /** The screen the activity opened, started as Android would. */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) throws InterruptedException {
        Intent[] intent = new Intent[1];
        AppHost.runUntil(() -> (intent[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertNotEquals(null, intent[0].getComponent());
        if (!intent[0].getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("opened " + intent[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent[0]).setup();
    }
}
