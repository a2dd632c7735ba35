/*
 * Runs once the game's XML parser is ready. It parses the screen definitions through
 * GameXmlLoader, then either builds and shows a "demointro" screen offering buy, play and quit, or
 * goes straight to the "intro" screen. The choice depends on AppFrame's buyState and the
 * demoScreenHidden property. Input is unlocked only after a screen has been chosen. A parse or
 * read error prints its stack trace and leaves inputLocked as it was.
 */
package com.rennolix.efw.manager;

import java.io.IOException;

import unnamed.Action;
import unnamed.Background;
import unnamed.Display;
import org.xmlpull.v1.XmlPullParserException;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.TiledBackground;
import unnamed.Widget;
import org.kxml2.io.KXmlParser;

    final class DemoIntroListener implements Action {
        private final KXmlParser parser;
        private final GameXmlLoader owner;
        DemoIntroListener(GameXmlLoader gameXmlLoader, KXmlParser parser) {
            super();
            this.owner = gameXmlLoader;
            this.parser = parser;
        }
        public final void action() {
            try {
                // Screens must be parsed first, because the else branch shows "intro" by name.
                GameXmlLoader.parseScreens(owner, parser);

                // the demo intro is shown only while the full version is not bought
                if (AppFrame.getInstance().buyState == 0 && !EMidlet.getInstance().getProperties().demoScreenHidden) {
                    Screen demoScreen = new Screen("demointro");
                    demoScreen.setLayout(2);
                    Background bg = new Background();
                    bg.setMode(2);
                    // Covers a band that starts at mid-height and is one third of the display
                    // tall; on a 240x320 display that is y 160, height 106.
                    bg.setBounds(0, Display.getInstance().getHeight() / 2, Display.getInstance().getWidth(),
                            Display.getInstance().getHeight() / 3);
                    demoScreen.addWidget(bg);
                    TiledBackground logo = new TiledBackground("logo", "/res/rennolix.png");
                    logo.setBorderWidth(0);
                    logo.setSize(Display.getInstance().getWidth(), logo.getHeight());
                    // Added hidden, at one third of the display height.
                    logo.setVisible(false);
                    logo.setPosition(0, Display.getInstance().getHeight() / 3);
                    demoScreen.addWidget(logo);

                    Widget buyGame = new Widget("buy");
                    // Widens the button to one and a half times its default width using integer
                    // arithmetic, so 80 becomes 120; the play and quit buttons get the same
                    // treatment.
                    buyGame.setSize(buyGame.getWidth() * 3 / 2, buyGame.getHeight());
                    buyGame.setText(EMidlet.getInstance().getProperties().buyGameLabel);
                    buyGame.setFocusBorderColor(0x800000);
                    buyGame.setListener(

                         new BuyGameListener()
                    );
                    demoScreen.addWidget(buyGame);

                    Widget playDemo = new Widget("play");
                    playDemo.setSize(playDemo.getWidth() * 3 / 2, playDemo.getHeight());
                    playDemo.setText(EMidlet.getInstance().getProperties().playDemoLabel);
                    playDemo.setFocusBorderColor(0x800000);
                    playDemo.setListener(
                           new PlayDemoListener()
                    );
                    demoScreen.addWidget(playDemo);

                    Widget quitBtn = new Widget("quit");
                    quitBtn.setSize(quitBtn.getWidth() * 3 / 2, quitBtn.getHeight());
                    quitBtn.setText(EMidlet.getInstance().getProperties().buyQuit);
                    quitBtn.setFocusBorderColor(0x800000);
                    quitBtn.setListener(
                            new DemoQuitListener()
                    );
                    demoScreen.addWidget(quitBtn);
                    // Registers the new screen first, then switches to it by name.
                    ScreenManager.getInstance().show(demoScreen, true);
                    
                    ScreenManager.getInstance().show("demointro");

                } else {
                    ScreenManager.getInstance().show("intro");
                }


                // Skipped when an exception is thrown, so input stays locked after a failed parse.
                EMidlet.getInstance().gameState.inputLocked = false;
            } catch (XmlPullParserException loadEx) {
                loadEx.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
