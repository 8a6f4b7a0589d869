/*
 * Works out the phone's maker and its soft key codes from the microedition.platform property,
 * keeping them in static fields that register fills and the key methods read. Until register runs,
 * or on other makers, the codes stay -6 and -7.
 */
package com.elmerio.promotion;

import javax.microedition.lcdui.Canvas;

/**
 * The phone's maker, as microedition.platform names it, and the codes of its soft keys.
 */
final class PlatformKeys {

    static String vendor = "";
    private static int left = -6;
    private static int right = -7;

    static void register(Canvas canvas) {
        String platform = System.getProperty("microedition.platform");
        platform = platform == null ? "" : platform.toLowerCase();
        // Any platform naming Nokia becomes just nokia; any other keeps its whole lowercased
        // string.
        vendor = platform.indexOf("nokia") >= 0 ? "nokia" : platform;
        if (platform.indexOf("moto") >= 0) {
            left = -21;
            right = -22;
        } else if (platform.indexOf("siemens") >= 0) {
            left = -1;
            right = -4;
        }
    }

    static int selectKey(Canvas canvas) {
        return left;
    }

    static int backKey(Canvas canvas) {
        return right;
    }
}
