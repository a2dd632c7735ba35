package com.rennolix.efw.manager;

import static org.junit.Assert.fail;

import org.microemu.app.Headless;

import unnamed.ScreenManager;

/**
 * Starts the game in MicroEmulator without a window, as the host does, and drives its canvas.
 * Each test class runs in its own JVM (see the pom), so each starts the MIDlet once.
 */
final class Emulator {
    interface Check {
        boolean done() throws Exception;
    }

    static EMidlet start() throws Exception {
        Headless.main(new String[] {"--propertiesjad", "src/main/resources/runvirusrun.jad",
                "--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320",
                "com.rennolix.runvirusrun.main.RunVirusRunMidlet"});
        waitUntil("the first screen", new Check() {
            public boolean done() {
                return EMidlet.getInstance() != null && ScreenManager.getInstance().getCurrent() != null
                        && !EMidlet.getInstance().gameState.inputLocked;
            }
        });
        return EMidlet.getInstance();
    }

    static void waitUntil(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static void waitForScreen(final String name) throws Exception {
        waitUntil("screen " + name, new Check() {
            public boolean done() {
                return name.equals(ScreenManager.getInstance().getCurrent())
                        && !EMidlet.getInstance().gameState.inputLocked;
            }
        });
    }

    /**
     * A key press as the host delivers it to the canvas (a key code such as Canvas.KEY_NUM5).
     */
    static void press(int keyCode) {
        EMidlet.getInstance().canvas.keyPressed(keyCode);
    }
}
