// Stand-in for the rom checker library: names the ROM from the device maker.
package com.walkud.rom.checker;

import android.os.Build;

import java.util.Locale;

public class RomIdentifier {
    public static Rom getRom() {
        // Only the device maker is checked; the library reads the ROM's system properties.
        switch (Build.MANUFACTURER.toLowerCase(Locale.US)) {
            case "huawei":
            case "honor":
                return Rom.EMUI;
            case "xiaomi":
                return Rom.MIUI;
            case "meizu":
                return Rom.Flyme;
            case "oppo":
                return Rom.ColorOS;
            case "vivo":
                return Rom.FuntouchOS;
            default:
                return Rom.Other;
        }
    }
}
