/*
 * Prepares one Robolectric run of the app. start reuses the single static server and resets
 * config's saved login, membership, timers and first-time speech flags. It then routes the app's
 * API and TTS addresses to that server. Tests call runUntil or runFor instead of idling the looper
 * themselves, because both methods also sleep in real time, which lets the server's replies arrive
 * between steps of simulated time.
 */
package com.bralavan.funschool;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bralavan.funschool.config.config;
import com.bralavan.funschool.media.TTS;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Hosts the app as Android would here: Robolectric is the device, and the app's backend and TTS
 * service are the stand-in of stubs/, started once on a free port of this machine, where the
 * settings point the app. Robolectric's MediaPlayer learns how long each sound the stand-in
 * serves plays, so speech ends and queues move on as on a phone.
 */
public class AppHost {
    /**
     * Static, so later start calls and every test reach the same server and the users it stores.
     */
    public static StandInServer server;

    /**
     * Each start is a new process: the app's process-wide state begins afresh.
     */
    public static StandInServer start() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        config.setToken("");
        config.setAgreePrivacy(false);
        config.resetVipInfo();
        config.setRemainingTime(0);
        config.setStartTimestamp(0);
        config.setStudyStatus(0);
        config.setUserInfo(null);
        config.playWriteWordTTS = false;
        config.playWriteNumberTTS = false;
        config.playWriteCNumberTTS = false;
        config.playWriteHanZiTTS = false;
        TTS.instance().setEngine(null);
        // The device's user lets the app use the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        config.apiServer = server.url;
        config.ttsServer = server.url;
        // DataSource keeps its path in a private field. The field is read by reflection so the
        // server can be asked about the exact string the player was given.
        Field source = DataSource.class.getDeclaredField("dataSource");
        source.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            try {
                long millis = server.audioMillis((String) source.get(dataSource));
                // A server answer of 0 or less becomes 500 ms, so an unknown sound still ends.
                return new ShadowMediaPlayer.MediaInfo((int) (millis > 0 ? millis : 500), 10);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        return server;
    }

    /**
     * Lets the device run: the main thread's work, and time passing on its clock, while the
     * network is answered, until done holds; fails after a minute of waiting.
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The minute is wall-clock time, not the looper's simulated clock.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            // The real 10 ms sleep gives network replies time to arrive. The looper's clock then
            // moves 50 ms, so callbacks posted with a delay come due.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Lets the device run for this long on its clock, answering the network as it goes.
     */
    public static void runFor(long millis) throws InterruptedException {
        // Advances in steps of 50 simulated ms, each after 5 real ms. For example, 3000 ms is 60
        // steps and about 300 ms of real sleep, while 120 ms rounds up to three steps, or 150 ms.
        for (long passed = 0; passed < millis; passed += 50) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
