package com.rennolix.efw.manager;

/**
 * Keeps when the More Games dialog was last shown and logs tracked texts with the time since then.
 */
public final class TimeTracker {
    private static final TimeTracker INSTANCE = new TimeTracker();

    public long lastShownTime;

    public static TimeTracker getInstance() {
        return INSTANCE;
    }

    public final void track(String text) {
        System.out.println("track: " + text + " (" + (System.currentTimeMillis() - lastShownTime) + " ms)");
    }
}
