package com.elmerio.promotion;

/**
 * Sine and cosine of whole degrees, times 1000.
 */
final class Trig {

    static int sin(int degrees) {
        return (int) (Math.sin(Math.toRadians(degrees)) * 1000);
    }

    static int cos(int degrees) {
        return (int) (Math.cos(Math.toRadians(degrees)) * 1000);
    }
}
