// Stand-in for the rom checker library (no registry here serves it): the ROM families it tells
// apart, with the version found on this device.
package com.walkud.rom.checker;

import android.os.Build;

public enum Rom {
    EMUI, MIUI, Flyme, ColorOS, FuntouchOS, Other;

    public int getVersionCode() {
        // This is Android's API level, not the ROM version the library reports.
        return Build.VERSION.SDK_INT;
    }

    public String getVersionName() {
        return Build.DISPLAY;
    }
}
