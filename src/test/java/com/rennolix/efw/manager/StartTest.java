/*
 * Boots the game through Emulator.start and checks its start-up state: the current screen is
 * "demointro" with its buy, play and quit widgets, "mainmenuscreen" is already loaded, and the
 * returned midlet's demoDuration is 60.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import unnamed.Screen;
import unnamed.ScreenManager;

public class StartTest {
    @Test
    public void startUpShowsTheDemoIntroWithItsThreeButtons() throws Exception {
        EMidlet midlet = Emulator.start();
        assertEquals("demointro", ScreenManager.getInstance().getCurrent());
        Screen intro = (Screen) ScreenManager.getInstance().getScreen("demointro");
        assertNotNull(intro.getWidget("buy"));
        assertNotNull(intro.getWidget("play"));
        assertNotNull(intro.getWidget("quit"));
        // the menu XML's screens and the config's values are loaded behind it
        assertNotNull(ScreenManager.getInstance().getScreen("mainmenuscreen"));
        assertEquals(60, midlet.demoDuration);
    }
}
