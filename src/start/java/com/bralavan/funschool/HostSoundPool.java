/*
 * Turns a load from an asset descriptor into the path-based load the superclass supports, keyed by
 * the descriptor's start offset. Each play of such a sound is logged, so tests can count the plays
 * of one asset by its name.
 */
package com.bralavan.funschool;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's SoundPool. Robolectric's loads sounds from paths and resources only; the app
 * loads its short sounds from asset file descriptors, which here load as on a phone. The assets
 * played are noted.
 */
@Implements(SoundPool.class)
public class HostSoundPool extends ShadowSoundPool {
    /**
     * Static, so the record gathers plays from every SoundPool created during the run; nothing
     * here clears it.
     */
    private static final List<String> played = new ArrayList<>();
    private final Map<Integer, String> assets = new HashMap<>();

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        String asset = place(afd);
        int id = load(asset, priority);
        assets.put(id, asset);
        // Reports the load as successful, so listeners waiting for the loaded callback carry on as
        // they would on a device.
        notifyPathLoaded(asset, true);
        return id;
    }

    @Override
    @Implementation(maxSdk = 33)
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        if (assets.containsKey(soundID)) {
            played.add(assets.get(soundID));
        }
        return super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    /** How many times the asset's sound has played on this device. */
    public static int played(String asset) throws IOException {
        String place = place(RuntimeEnvironment.getApplication().getAssets().openFd(asset));
        int times = 0;
        for (String sound : played) {
            if (sound.equals(place)) times++;
        }
        return times;
    }

    /**
     * The key is the asset's offset inside the package, so the same asset opened twice gives the
     * same key.
     */
    private static String place(AssetFileDescriptor afd) {
        return "asset@" + afd.getStartOffset();
    }
}
