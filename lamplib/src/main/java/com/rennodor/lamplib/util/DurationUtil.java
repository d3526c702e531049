/*
 * Formats milliseconds as minutes and seconds, e.g. 125000 gives "02:05", and 6000000 gives
 * "100:00" because minutes never wrap.
 */
package com.rennodor.lamplib.util;

public class DurationUtil {
    public static String formatDuration(long ms) {
        long seconds = (ms / 1000) % 60;
        long minutes = ms / 60000;
        return String.format("%02d:%02d", minutes, seconds);
    }
}
