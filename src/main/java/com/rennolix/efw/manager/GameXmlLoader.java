/*
 * Builds the game's fonts, resource lists, screens, animations and levels from XML resources read
 * with a kXML pull parser. loadConfig must run first: it reads /res/config.xml, sets the display
 * sizes, registers bitmap fonts and stores the menu and game XML paths that loadMenu and
 * loadLevels later open. loadMenu reads the image, sound and video lists and hands them to the
 * resource singletons, and loadLevels, which appends the pause images that loadMenu stored,
 * registers one Level for each level element. parseScreens walks a screens container, building
 * each screen and its widgets through the private parse methods and registering it with
 * ScreenManager. All these parsers share one stream cursor, so each depends on where the previous
 * one left it.
 */
package com.rennolix.efw.manager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import unnamed.AdPanel;
import unnamed.TweenManager;
import unnamed.Display;
import unnamed.Effect;
import unnamed.Ellipse;
import unnamed.FontSettings;
import unnamed.BitmapFont;
import unnamed.ImageCache;
import unnamed.Layout;
import unnamed.LevelManager;
import unnamed.Localizer;
import unnamed.OptionButton;
import unnamed.Panel;
import unnamed.ProgressBar;
import unnamed.ResourceStrings;
import unnamed.Level;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.Style;
import unnamed.TextBox;
import unnamed.TiledBackground;
import unnamed.HintLabel;
import unnamed.VideoPlayer;
import unnamed.VideoScreen;
import unnamed.Widget;
import unnamed.WrappedText;
import org.xmlpull.v1.XmlPullParserException;
import org.kxml2.io.KXmlParser;

/**
 * Each private parser is entered with the cursor on the start tag of its element, or of a
 * container inside it, and loops with next() until the XmlPull END_TAG event (3). Methods that end
 * with an extra next() leave the cursor one event past that end tag, usually on the next sibling's
 * start tag, so child containers must come in the order the methods expect. Most attributes are
 * read by index, not by name, so their order in the XML matters.
 */
final class GameXmlLoader {

    /**
     * Menu image paths from the menu_images list followed by four fixed resource paths. The field
     * is static, so getMenuImages returns whatever the last loadMenu stored, or null before any
     * menu_images list has been parsed.
     */
    private static String[] menuImages;
    /**
     * Pause image paths. loadLevels appends them to every level's own images, so loadMenu must
     * have read a pause_images list before loadLevels runs.
     */
    private String[] pauseImages;
    /**
     * Sound paths from the menu XML, static like menuImages, filled by parseSounds and passed to
     * ResourceStrings by loadMenu.
     */
    private static String[] sounds;
    /**
     * Video paths from the menu XML, filled by parseVideos and passed to VideoPlayer by loadMenu.
     */
    private String[] videos;
    /**
     * Resource path set by loadConfig from menu_xml_path. loadMenu opens it, so loadConfig must be
     * called first.
     */
    private String menuXmlPath;
    /**
     * Set by loadConfig from game_xml_path and opened by loadLevels.
     */
    private String gameXmlPath;
    /**
     * Set by loadConfig, which also copies the same value into Localizer.languagePath.
     */
    private String defaultLanguagePath;

    public GameXmlLoader() {
    }

    /**
     * Reads the menu XML in a fixed order: the image list container, then the sounds container,
     * then the videos container, with each parser leaving the cursor on the next container's start
     * tag. The resource singletons are loaded only after all three lists have been parsed.
     */
    public final void loadMenu() throws Exception {
        KXmlParser xmlParser = null;
        try {
            xmlParser = new KXmlParser();
            xmlParser.setInput(new InputStreamReader(this.getClass().getResourceAsStream(menuXmlPath)));

            // The first next() is expected to land on the root start tag. DemoIntroListener is
            // built on the same parser, and the second next() moves on to the image list container
            // that parseImageLists expects to be sitting on.
            xmlParser.next();
            DemoIntroListener r = new DemoIntroListener(this, xmlParser);
            xmlParser.next();
            parseImageLists(xmlParser);
            parseSounds(xmlParser);
            parseVideos(xmlParser);
            // The listener is attached before any of the load calls below, so it is already in
            // place when ImageCache.load is called.
            ImageCache.getInstance().setListener(r);
            ResourceStrings.getInstance().load(sounds);
            VideoPlayer.getInstance().load(videos);
            ImageCache.getInstance().load(menuImages);

        } catch (Exception e) {
            // Every failure, including a bad number or a missing resource, is printed and passed
            // to the caller, so that no levels are built on fields not yet reached.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Does nothing unless the cursor is on a tag named animations. Otherwise it reads an optional
     * loop length from attribute 0, then walks events until the animations end tag or the document
     * end. It collects settings from child elements and builds one tween each time an animation
     * end tag is reached, adding it to TweenManager. Widget and style lookups go through
     * screen.getWidget, so the widgets an animation names must already have been added to the
     * screen when this block is read.
     */
    private void parseAnimations(Screen screen, KXmlParser xmlParserIn) throws IOException, XmlPullParserException {
        String startTag = "animation";
        String endTag = "animations";
        // intervals[0] and intervals[1] stay 0 until an interval element sets them, and they keep
        // that value for every later animation in the container.
        int[] intervals = new int[2];
        int loop_count = 0;
        int loop_delay = 0;
        int repeat_mode = 0;
        String name = null;
        int type = 0;
        String widgetName = null;
        String styleName = null;
        String mode = null;
        String[] paramTexts = null;
        String toggledAnimation = null;
        String action = null;
        int loop_length = 0;
        if (xmlParserIn.getName().equals(endTag)) {
            // An empty attribute gives 0, and then setLoopLength is never called. A value of 500
            // is passed to TweenManager.setLoopLength each time a tween is built in this
            // container.
            int size = xmlParserIn.getAttributeValue(0).equals("") ? 0 : Integer.parseInt(xmlParserIn.getAttributeValue(0));

            loop_length = size;
            String name_str;
            // A next() result of 1 is END_DOCUMENT. Normally the animations end tag stops the loop
            // first.
            while (xmlParserIn.next() != 1) {
                // Event type 3 is END_TAG and 2 is START_TAG. Testing both the name and the type
                // keeps the opening and the closing of an animation apart.
                if ((name_str = xmlParserIn.getName()).equals(endTag) && xmlParserIn.getEventType() == 3) {
                    break;
                } else if (name_str.equals(startTag) && xmlParserIn.getEventType() == 2) {
                    name = xmlParserIn.getAttributeValue(0);
                    // The attribute count decides the kind, and the attributes are read by
                    // position. 4 means name, widget, style, mode. 3 means name, widget, mode.
                    // 2 means name, mode.
                    type = xmlParserIn.getAttributeCount();
                    if (type == 4) {
                        widgetName = xmlParserIn.getAttributeValue(1);
                        styleName = xmlParserIn.getAttributeValue(2);
                        mode = xmlParserIn.getAttributeValue(3);
                    } else if (type == 3) {
                        widgetName = xmlParserIn.getAttributeValue(1);
                        mode = xmlParserIn.getAttributeValue(2);
                    } else if (type == 2) {
                        mode = xmlParserIn.getAttributeValue(1);
                    }
                } else if (name_str.equals(startTag) && xmlParserIn.getEventType() == 3) {
                    // paramTexts is cleared after every tween, so each animation needs its own
                    // anim_param. For example, "10,20,30" gives {10, 20, 30}.
                    int[] params = new int[paramTexts.length];
                    for (int i = 0; i < paramTexts.length; i++) {
                        params[i] = Integer.parseInt(paramTexts[i]);
                    }

                    Effect tween;
                    if (type == 4) {//widget sprite animation
                        Style style = null;
                        // Each style accessor accepts three spellings. Any other value leaves style
                        // null.
                        if (styleName.equals("getfg") || styleName.equals("fg") || styleName.equals("foreground")) {
                            style = screen.getWidget(widgetName).getForeground();
                        } else if (styleName.equals("getbg") || styleName.equals("bg") || styleName.equals("background")) {
                            style = screen.getWidget(widgetName).getBackground();
                        } else if (styleName.equals("getselectedbg") || styleName.equals("selectedbg") || styleName.equals("selected_background")) {
                            // The selected-style getters need the cast to Widget, so a named panel
                            // that is not a Widget makes the cast throw a ClassCastException.
                            style = ((Widget) screen.getWidget(widgetName)).getSelectedBackground();
                        } else if (styleName.equals("getselectedfg") || styleName.equals("selectedfg") || styleName.equals("selected_foreground")) {
                            style = ((Widget) screen.getWidget(widgetName)).getSelectedForeground();
                        }
                        // Once an action element has been seen, in this animation or an earlier
                        // one in the same container, the toggle variant carrying toggledAnimation is built
                        // instead of a plain Effect.
                        if (action != null) {
                            tween = new AnimationToggleItemAlt(this, name, style, Integer.parseInt(mode), params, toggledAnimation);
                        } else {
                            tween = new Effect(name, style, Integer.parseInt(mode), params);
                        }
                    } else if (type == 3) {//widget animation 
                        if (action != null) {
                            tween = new AnimationToggleItem(this, name, screen.getWidget(widgetName), Integer.parseInt(mode), params, toggledAnimation);
                        } else {
                            tween = new Effect(name, screen.getWidget(widgetName), Integer.parseInt(mode), params);
                        }
                    } else {
                        // Any attribute count other than 3 or 4 ends up here and animates the
                        // canvas layer rather than a widget.
                        if (action != null) {
                            tween = new AnimationToggleScreen(this, name, EMidlet.getInstance().canvas.layer, Integer.parseInt(mode), params, toggledAnimation);
                        } else {
                            tween = new Effect(name, EMidlet.getInstance().canvas.layer, Integer.parseInt(mode), params);
                        }
                    }
                    // The interval comes from the last interval element seen. For example,
                    // attribute values 100 and 400 give setInterval(100, 400).
                    tween.setInterval(intervals[0], intervals[1]);
                    
                    // loop_delay is the pause between loops and repeat_mode 1 makes the tween loop.
                    if (loop_delay!=0)
                        tween.setLoopDelay(loop_delay);
                    
                    if (repeat_mode!=0)
                        tween.setRepeatMode(repeat_mode);
                    
                    // loop_length is set on TweenManager as a whole, not on the tween, so it is
                    // applied again with every tween built in this container.
                    if (loop_length!=0)
                        TweenManager.getInstance().setLoopLength(loop_length);
                    
                    // Below, only name, widgetName, styleName, mode and paramTexts are cleared. Interval,
                    // the loop values, action and param carry over to later animations in the same
                    // container.
                    TweenManager.getInstance().addTween(tween);
                    //Reset for the next animation
                    name = null;
                    widgetName = null;
                    styleName = null;
                    mode = null;
                    paramTexts = null;

                } else if (name_str.equals("anim_param") && xmlParserIn.getEventType() == 2) {
                    // The comma-separated text is kept as strings until the animation end tag
                    // parses it into integers.
                    paramTexts = AppProperties.split((xmlParserIn.nextText()), ",");
                } else if (name_str.equals("interval") && xmlParserIn.getEventType() == 2) {
                    // Attribute 0 becomes the first setInterval argument and attribute 1 the
                    // second.
                    intervals[0] = Integer.parseInt(xmlParserIn.getAttributeValue(0));
                    intervals[1] = Integer.parseInt(xmlParserIn.getAttributeValue(1));
                } else if (name_str.equals("loop_count") && xmlParserIn.getEventType() == 2) {
                    loop_count = Integer.parseInt(xmlParserIn.nextText());
                } else if (name_str.equals("loop_delay") && xmlParserIn.getEventType() == 2) {
                    loop_delay = Integer.parseInt(xmlParserIn.nextText());

                } else if (name_str.equals("repeat_mode") && xmlParserIn.getEventType() == 2) {
                    repeat_mode = Integer.parseInt(xmlParserIn.nextText());

                } else if (name_str.equals("action") && xmlParserIn.getEventType() == 2) {
                    // Here it matters only whether an action element has been seen. The toggle
                    // tweens receive toggledAnimation, which is taken from the param element.
                    action = xmlParserIn.getAttributeValue(0);
                } else if (name_str.equals("param") && xmlParserIn.getEventType() == 2) {
                    // The param text becomes toggledAnimation, the value handed to the toggle
                    // tween classes.
                    toggledAnimation = (xmlParserIn.nextText());
                }

            }
        }
    }

    /**
     * Builds a Layout from the children of the layout tag the cursor is on. It stops at the first
     * end tag that next() returns, which is the layout's own end tag, since every child is read
     * either with nextText or by a nested loop. It returns with the cursor on that end tag,
     * without the extra next() that parseWidgetAttributes makes.
     */
    private Layout parseLayout(KXmlParser xmlParserIn) throws IOException, XmlPullParserException {
        int start_angle = 0;
        int end_angle = 0;
        String name;
        Layout l = new Layout();
        while (xmlParserIn.next() != 3) {
            if ((name = xmlParserIn.getName()).equals("type")) {
                // An empty or unknown type string leaves the Layout's default type in place. Each
                // known name maps to a fixed numeric code, so vertical_center gives 7 and
                // elliptical gives 0.
                String type = xmlParserIn.nextText();
                if (!type.equals("")) {
                    if (type.equals("vertical_center")) {
                        l.setType(7);
                    } else if (type.equals("vertical_left")) {
                        l.setType(6);
                    } else if (type.equals("vertical_right")) {
                        l.setType(8);
                    } else if (type.equals("diagonal_left")) {
                        l.setType(9);
                    } else if (type.equals("diagonal_right")) {
                        l.setType(10);
                    } else if (type.equals("horizantal_center")) {
                        l.setType(4);
                    } else if (type.equals("horizantal_bottom")) {
                        l.setType(5);
                    } else if (type.equals("horizantal_top")) {
                        l.setType(3);
                    } else if (type.equals("free")) {
                        l.setType(1);
                    } else if (type.equals("vertical_horizontal_flow")) {
                        l.setType(2);
                    } else if (type.equals("elliptical")) {
                        l.setType(0);
                    }
                }
            } else if (name.equals("x")) {
                String xpos = xmlParserIn.nextText();
                if (!xpos.equals("")) {
                    // Each bound keeps the other three current values, so x, y, width and height
                    // may appear in any order. For example, x 10 followed by width 200 gives
                    // bounds (10, current y, 200, current height). An empty value leaves that
                    // bound unchanged.
                    l.setBounds(Integer.parseInt(xpos), l.getY(), l.getWidth(), l.getHeight());
                }
            } else if (name.equals("y")) {
                String ypos = xmlParserIn.nextText();
                if (!ypos.equals("")) {
                    l.setBounds(l.getX(), Integer.parseInt(ypos), l.getWidth(), l.getHeight());
                }
            } else if (name.equals("width")) {
                String width = xmlParserIn.nextText();
                if (!width.equals("")) {
                    l.setBounds(l.getX(), l.getY(), Integer.parseInt(width), l.getHeight());
                }
            } else if (name.equals("height")) {
                String height = xmlParserIn.nextText();
                if (!height.equals("")) {
                    l.setBounds(l.getX(), l.getY(), l.getWidth(), Integer.parseInt(height));
                }
            } // ELLIPSE ATTRIBUTES
            else if (name.equals("ellipse")) {
                // a and b, and x and y, are held locally so that each setter call passes the
                // latest value of both. For example, a 30 followed by b 20 calls setAxes(30, 0)
                // and then setAxes(30, 20).
                Ellipse ellipse = new Ellipse();
                // First ellipsis params
                int a = 0;
                int b = 0;
                // Second ellipsis params
                int x = 0;
                int y = 0;
                // The inner loop ends on the ellipse end tag, and the outer loop's next call then
                // moves past it.
                while (xmlParserIn.next() != 3) {
                    if ((name = xmlParserIn.getName()).equals("a")) {
                        a = Integer.parseInt(xmlParserIn.nextText());
                        ellipse.setAxes(a, b);
                    } else if (name.equals("b")) {
                        b = Integer.parseInt(xmlParserIn.nextText());
                        ellipse.setAxes(a, b);
                    } else if (name.equals("angle")) {
                        ellipse.setAngle(Integer.parseInt(xmlParserIn.nextText()));
                    } else if (name.equals("x")) {
                        x = Integer.parseInt(xmlParserIn.nextText());
                        ellipse.setCenter(x, y);
                    } else if (name.equals("y")) {
                        y = Integer.parseInt(xmlParserIn.nextText());
                        ellipse.setCenter(x, y);
                    } 
                }
                l.setEllipse(ellipse);
            } else if (name.equals("angle_start")) {
                // Start and end angles use the same pattern, so angle_start 45 followed by
                // angle_end 90 ends with setAngles(45, 90).
                start_angle = Integer.parseInt(xmlParserIn.nextText());
                l.setAngles(start_angle, end_angle);
            } else if (name.equals("angle_end")) {
                end_angle = Integer.parseInt(xmlParserIn.nextText());
                l.setAngles(start_angle, end_angle);
            }
        }
        return l;
    }

    /**
     * Applies the common Panel properties from the attributes container the cursor is on, then
     * steps one event past that container's end tag. This leaves the cursor on the next sibling's
     * start tag, ready for the caller's own loop. The boolean properties accept only "true" or
     * "1", so any other text, including "TRUE", sets false.
     */
    private void parseWidgetAttributes(final Panel w, final KXmlParser xml) throws IOException, XmlPullParserException {
        while (xml.next() != 3) {//end container
            String s1 = xml.getName();
            if (s1.equals("x")) {
                String x = xml.nextText();
                //Setting x dimension
                w.setPosition(Integer.parseInt(x), w.getY());
            } else if (s1.equals("y")) {
                //Setting y dimension
                String y = xml.nextText();
                w.setPosition(w.getX(), Integer.parseInt(y));
            } else if (s1.equals("width")) {
                String width = xml.nextText();
                //Setting width dimension
                w.setSize(Integer.parseInt(width), w.getHeight());
            } else if (s1.equals("height")) {
                String height = xml.nextText();
                //Setting height dimension
                w.setSize(w.getWidth(), Integer.parseInt(height));
            } else if (s1.equals("enabled")) {
                String enabled = xml.nextText();
                //Setting enabled
                w.setEnabled(enabled.equals("true") || enabled.equals("1"));
            } else if (s1.equals("visible")) {
                String visible = xml.nextText();
                //Setting visible
                w.setVisible(visible.equals("true") || visible.equals("1"));
            } else if (s1.equals("auto_resize")) {
                String autoResize = xml.nextText();
                //Setting auto resize
                w.setAutoResize(autoResize.equals("true") || autoResize.equals("1"));
            } else if (s1.equals("auto_pos")) {
                String autoPos = xml.nextText();
                //Setting auto position
                w.setAutoPosition(autoPos.equals("true") || autoPos.equals("1"));
            } else if (s1.equals("background_color")) {//background color
                // Background and foreground colours are read as hex, so FF0000 gives 16711680.
                // border_color below, and the selected colours in parseButton, are read as
                // decimal, so the same colour must be written there as 16711680.
                w.setBackgroundColor(Integer.parseInt(xml.nextText(), 16));
            } else if (s1.equals("foreground_color")) {//foreground color
                w.setForegroundColor(Integer.parseInt(xml.nextText(), 16));
            } else if (s1.equals("border_color")) {//Setting border color
                w.setBorderColor(Integer.parseInt(xml.nextText()));
            } else if (s1.equals("border_size")) {//Setting border size
                w.setBorderSize(Integer.parseInt(xml.nextText()));
            } else if (s1.equals("background")) {//Setting frame list as background
                // parseSprite consumes the sprite element up to its end tag, so the loop's next
                // call continues with the following attribute.
                w.setBackground(parseSprite(xml));
            } else if (s1.equals("foreground")) {//Setting frame list as foreground for widget
                w.setForeground(parseSprite(xml));
            }
        }
        // Callers rely on this step past the container's end tag: their following next() enters
        // the next container.
        xml.next();
    }

    /**
     * Collects the sprite fields up to the container's end tag and builds a Style from them. The
     * frame-based constructor is used only when both framewidth and frameheight are given. With
     * only one of them, or neither, the four-argument constructor is used and the frame size is
     * dropped. For example, 32, 32, 128 and 32 give new Style(path, 32, 32, 128, 32, false).
     * imgPath stays null when there is no imagepath child.
     */
    private static Style parseSprite(KXmlParser xml) throws IOException, XmlPullParserException {
        //Sprite locals
        String imgPath = null;
        int frameWidth = -1;
        int frameHeight = -1;
        int imageWidth = 0;
        int imageHeight = 0;

        String s1;
        while (xml.next() != 3) {//end container
            s1 = xml.getName();
            if (s1.equals("imagepath")) {
                imgPath = xml.nextText();
            } else if (s1.equals("framewidth")) {
                frameWidth = Integer.parseInt(xml.nextText());
            } else if (s1.equals("frameheight")) {
                frameHeight = Integer.parseInt(xml.nextText());
            } else if (s1.equals("imagewidth")) {
                imageWidth = Integer.parseInt(xml.nextText());
            } else if (s1.equals("imageheight")) {
                imageHeight = Integer.parseInt(xml.nextText());
            }
        }
        System.out.println("Read sprite: imgPath: " + imgPath);
        Style frame;
        if (frameWidth != -1 && frameHeight != -1) {
            frame = new Style(imgPath, frameWidth, frameHeight, imageWidth, imageHeight, false);
        } else {
            frame = new Style(imgPath, imageWidth, imageHeight, false);
        }
        return frame;
    }

    /**
     * Builds a Widget, OptionButton or HintLabel depending on tag, each named by attribute 0. It
     * then reads the element as fixed containers in this order: common attributes, button
     * properties, an options container for optionbutton only, and the actions container. It
     * returns with the cursor on the button's own end tag.
     */
    private Widget parseButton(final KXmlParser xml, final String tag) throws IOException, XmlPullParserException {
        //Main panel
        Widget bWidget = null;
        if (tag.equals("button")) {
            bWidget = new Widget(xml.getAttributeValue(0));
        } else if (tag.equals("optionbutton")) {
            bWidget = new OptionButton(xml.getAttributeValue(0));
        } else if (tag.equals("sharebutton")) {
            bWidget = new HintLabel(xml.getAttributeValue(0));
        }
        //Option buttons
        String selectedOptionKey = null;
        // Moves from the button start tag onto its attributes container, where
        // parseWidgetAttributes expects to start.
        xml.next();//start container

        //Setting button attributes
        parseWidgetAttributes(bWidget, xml);
        String s1;
        // parseWidgetAttributes left the cursor on this container's start tag, so the first next()
        // here enters its children.
        while (xml.next() != 3) {//end container
            s1 = xml.getName();
            if (s1.equals("alignment")) {//Setting alignment
                String align = xml.nextText();
                // Buttons use their own alignment codes: LEFT_CENTER 0, RIGHT_CENTER 1, CENTER 2.
                // These differ from the label codes in parseLabel, and unknown values are ignored.
                if (align.equals("LEFT_CENTER")) {
                    bWidget.setAlignment(0);
                } else if (align.equals("RIGHT_CENTER")) {
                    bWidget.setAlignment(1);
                } else if (align.equals("CENTER")) {
                    bWidget.setAlignment(2);

                }
            } else if (s1.equals("text")) {//Setting button text
                //Setting button text
                bWidget.setText(xml.nextText());
            } else if (s1.equals("textKey")) {//Setting button actual text
                String value = xml.nextText();
                // For an option button, textKey names the option to select and is applied only
                // after the options have been set below. Other buttons take it at once.
                if (tag.equals("optionbutton")) {
                    selectedOptionKey = value;
                } else {
                    bWidget.setTextKey(value, true);
                }
            } else if (s1.equals("selected_background_color")) {//Setting selected background color
                String selectedBackground = xml.nextText();
                bWidget.setSelectedBackgroundColor(Integer.parseInt(selectedBackground));
            } else if (s1.equals("selected_foreground_color")) {//Setting selected foreground color
                String selectedForeground = xml.nextText();
                bWidget.setSelectedForegroundColor(Integer.parseInt(selectedForeground));
            } else if (s1.equals("selected_border_color")) {//Setting selected border color
                String selectedBorder = xml.nextText();
                bWidget.setSelectedBorderColor(Integer.parseInt(selectedBorder));
            } else if (s1.equals("selected_border_size")) {//Setting selected border size
                String selectedBorderSize = xml.nextText();
                bWidget.setSelectedBorderSize(Integer.parseInt(selectedBorderSize));
            } else if (s1.equals("vertical_offset")) {//Setting vertical offset
                String verticalOffset = xml.nextText();
                bWidget.setVerticalOffset(Integer.parseInt(verticalOffset));
            } else if (s1.equals("horizontal_offset")) {//Setting horizontal offset
                String horizontalOffset = xml.nextText();
                bWidget.setHorizontalOffset(Integer.parseInt(horizontalOffset));
            } else if (s1.equals("selected_background")) {//Setting frame list as background
                bWidget.setSelectedBackground(parseSprite(xml));
            } else if (s1.equals("selected_foreground")) {//Setting frame list as foreground
                bWidget.setSelectedForeground(parseSprite(xml));
            }
        }
        // Steps past the properties end tag, onto the options container for an option button or
        // onto the actions container otherwise.
        xml.next();
        if (tag.equals("optionbutton")) {//option button attributes
            Vector options = new Vector();
            Vector paths = new Vector();
            boolean optionsFound = false;
            // Every child's text is read with nextText, so unknown children are consumed as well.
            // option_key and image_path values are kept in document order.
            while (xml.next() != 3) {
                s1 = xml.getName();
                String value = xml.nextText();
                if (s1.equals("option_key")) {
                    options.addElement(value);
                } else if (s1.equals("image_path")) {
                    paths.addElement(value);
                    optionsFound = true;
                }
            }
            // Constructing value array
            String[] optionsArray = new String[options.size()];
            for (int i = 0; i < optionsArray.length; i++) {
                optionsArray[i] = (String) options.elementAt(i);
            }
            ((OptionButton) bWidget).setOptions(optionsArray, true);
            // setTextKey runs when a textKey was given, or when setOptions left no selected key.
            // If no textKey was given and there is no selected key, it is called with null.
            if (selectedOptionKey != null || ((OptionButton) bWidget).getSelectedKey() == null) {
                bWidget.setTextKey(selectedOptionKey, true);
            }

            // Image paths pair with option keys by position, so an options list that has images
            // needs one image_path for each option_key. For example, keys {a, b} with paths
            // {x.png, y.png} give frames Style(x.png) and Style(y.png). setOptions is called a
            // second time before the images are attached.
            if (optionsFound) {
                String[] imageArray = new String[paths.size()];
                for (int i = 0; i < optionsArray.length; i++) {
                    imageArray[i] = (String) paths.elementAt(i);
                }
                Style[] frames = new Style[optionsArray.length];
                for (int i = 0; i < optionsArray.length; i++) {
                    frames[i] = new Style(imageArray[i]);
                    System.out.println("Values : " + i + " " + imageArray[i]);
                }
                ((OptionButton) bWidget).setOptions(optionsArray, true);
                ((OptionButton) bWidget).setOptionImages(frames);
            }

            // Moves past the options end tag onto the actions container.
            xml.next();
        }
        //Setting event listener
        bWidget.setEventListener(new ButtonListener(this));
        //Setting message listener
        parseActions(bWidget, xml);
        // parseActions stops on the actions end tag, and this step reaches the button's end tag,
        // where the screen loop's next call resumes.
        xml.next();
        return bWidget;
    }

    /**
     * Called when a screen's actions element is reached, just before that screen's actions are
     * parsed.
     */
    private void attachScreenListener(final Screen scr) {
        //Setting the screen listener
        scr.setListener(new ScreenListener(this));
    }

    /**
     * Reads an actions container until its end tag, building one MenuAction for each action
     * element and storing it in the listener's action table under the current event code. An event
     * element sets that code for every following action until the next event element:
     * action_performed 1, on_selected 2, on_deselected 3, on_value_change 4, on_shown 5, on_close
     * 6. An action before any event element is stored under 0. For example, two actions after
     * on_selected are both passed to setAction with 2.
     */
    private static void parseActions(final Object listener, final KXmlParser xml) throws IOException, XmlPullParserException {
        int eventType = 0;
        String action = null;
        String param = null;
        String s1;
        while (xml.next() != 1) {
            // Stopping on the actions end tag leaves the cursor there, and the caller steps past
            // it.
            if ((s1 = xml.getName()).equals("actions") && xml.getEventType() == 3) {
                break;//out of event parameter table
            }
            if (s1.equals("action_performed") && xml.getEventType() == 2) {
                eventType = 1;
            } else if (s1.equals("on_selected") && xml.getEventType() == 2) {
                eventType = 2;
            } else if (s1.equals("on_deselected") && xml.getEventType() == 2) {
                eventType = 3;
            } else if (s1.equals("on_value_change") && xml.getEventType() == 2) {
                eventType = 4;
            } else if (s1.equals("on_shown") && xml.getEventType() == 2) {
                eventType = 5;
            } else if (s1.equals("on_close") && xml.getEventType() == 2) {
                eventType = 6;
            } else if (xml.getName().equals("action") && xml.getEventType() == 2) {
                action = xml.getAttributeValue(0);
            } else if (s1.equals("param") && xml.getEventType() == 2) {
                param = xml.nextText();
            } else if (s1.equals("action") && xml.getEventType() == 3) {
                // The MenuAction is built at the action end tag, after its param child has been
                // read. action keeps its value for later actions, but param is cleared, so an
                // action without its own param gets null.
                MenuAction m = new MenuAction(listener, action, param);

                // Buttons reach the Panel branch, since a Widget is passed wherever a Panel is
                // expected. A VideoScreen's actions go through its callback, which must already be
                // set when this runs.
                if (listener instanceof Panel) {
                    ((Panel) listener).getActions().setAction(eventType, m);
                } else if (listener instanceof Screen) {
                    ((Screen) listener).getActions().setAction(eventType, m);
                } else if (listener instanceof VideoScreen) {
                    ((VideoScreen) listener).getCallback().setAction(eventType, m);
                }
                param = null;
            }
        }
    }

    /**
     * Reads the image list container, which holds menu_images and pause_images lists of path
     * elements and an optional hex bgColor, then steps past the container's end tag. A menu list
     * of n paths yields an array of n + 4, with the last four slots holding fixed resource paths.
     * For example, 3 paths fill indexes 0 to 2 from the XML and indexes 3 to 6 with the fixed
     * paths.
     */
    private void parseImageLists(final KXmlParser xml) throws IOException, XmlPullParserException {
        Vector menuImagePaths = new Vector();
        Vector pauseImagePaths = new Vector();
        String s1;
        int bgColor = 0;
        while (xml.next() != 3) {
            s1 = xml.getName();
            if (s1.equals("menu_images")) {
                // Each path element is read with nextText, which leaves the cursor on its end tag,
                // so this loop ends on the menu_images end tag.
                while (xml.next() != 3) {
                    String path = xml.nextText();
                    menuImagePaths.addElement(path);
                }
                //Filling menu images
                menuImages = new String[menuImagePaths.size() + 4];
                for (int i = 0; i < menuImagePaths.size(); i++) {
                    menuImages[i] = (String) menuImagePaths.elementAt(i);
                }
                menuImages[menuImages.length - 4] = "/res/facebook.png";
                menuImages[menuImages.length - 3] = "/res/twitter.png";
                menuImages[menuImages.length - 2] = "/res/vk.png";
                menuImages[menuImages.length - 1] = "/res/rennolix.png";

            } else if (s1.equals("pause_images")) {
                while (xml.next() != 3) {
                    String path = xml.nextText();
                    pauseImagePaths.addElement(path);
                }
                //Filling pause images
                pauseImages = new String[pauseImagePaths.size()];
                for (int i = 0; i < pauseImagePaths.size(); i++) {
                    pauseImages[i] = (String) pauseImagePaths.elementAt(i);
                }
            } else if (s1.equals("bgColor")) {
                // bgColor is read as hex, so 00FF00 gives 65280.
                bgColor = Integer.parseInt(xml.nextText(), 16);
            }
            // The canvas colour is written after every child, so it holds 0 until bgColor has been
            // read and the parsed value from then on.
            EMidlet.getInstance().canvas.backgroundColor = bgColor;
        }
        // Leaves the cursor on the next container's start tag, which loadMenu hands to
        // parseSounds.
        xml.next();
    }

    /**
     * Collects the text of each sound child into the static sounds array in document order, then
     * steps past the container's end tag onto the videos container. An empty container gives a
     * zero-length array.
     */
    private static void parseSounds(final KXmlParser xml) throws IOException, XmlPullParserException {
        Vector menuSounds = new Vector();
        String s1;
        while (xml.next() != 3) {
            s1 = xml.getName();
            if (s1.equals("sound")) {
                String path = xml.nextText();
                menuSounds.addElement(path);
            }
        }
        //Fillng sounds
        sounds = new String[menuSounds.size()];
        for (int i = 0; i < menuSounds.size(); i++) {
            sounds[i] = (String) menuSounds.elementAt(i);
        }
        //Process end
        xml.next();
    }

    /**
     * Follows the same pattern as parseSounds for video children, filling the instance field
     * videos, and leaves the cursor one event past the videos end tag.
     */
    private void parseVideos(final KXmlParser xml) throws IOException, XmlPullParserException {
        Vector menuVideos = new Vector();
        String s1;
        while (xml.next() != 3) {
            s1 = xml.getName();
            if (s1.equals("video")) {
                String path = xml.nextText();
                menuVideos.addElement(path);
            }
        }
        //Setting videos
        videos = new String[menuVideos.size()];
        for (int i = 0; i < menuVideos.size(); i++) {
            videos[i] = (String) menuVideos.elementAt(i);
        }
        //Process end
        xml.next();
    }

    /**
     * Builds a WrappedText from attributes 0 and 1, then reads the common attributes container and
     * a label property container, returning on the label's end tag. Empty property values are
     * skipped. The boolean properties are true only for exactly "true", so "1" counts as false
     * here, unlike in parseWidgetAttributes.
     */
    private WrappedText parseLabel(final KXmlParser xml) throws IOException, XmlPullParserException {
        WrappedText label = new WrappedText(xml.getAttributeValue(0), xml.getAttributeValue(1));
        String s1;
        xml.next();
        //Setting label attributes
        parseWidgetAttributes(label, xml);
        while (xml.next() != 3) {//end container
            s1 = xml.getName();
            if (s1.equals("alignment")) {//Setting alignment
                String align = xml.nextText();
                if (!align.equals("")) {
                    // Label alignment codes are center 1, left 0 and right 2, not the button
                    // codes.
                    if (align.equals("center")) {
                        label.setAlignment(1);
                    } else if (align.equals("left")) {
                        label.setAlignment(0);
                    } else if (align.equals("right")) {
                        label.setAlignment(2);
                    }
                }
            } else if (s1.equals("vertical_offset")) {//Setting vertical offset
                String verticalOffset = xml.nextText();
                if (!verticalOffset.equals("")) {
                    // The offsets become paddings: vertical_offset sets the top padding and
                    // horizontal_offset the left padding.
                    label.setTopPadding(Integer.parseInt(verticalOffset));
                }
            } else if (s1.equals("horizontal_offset")) {//Setting horizontaloffset
                String horizontalOffset = xml.nextText();
                if (!horizontalOffset.equals("")) {
                    label.setLeftPadding(Integer.parseInt(horizontalOffset));
                }
            } else if (s1.equals("selectedborder_color")) {//Setting selected border color
                String selectedBorder = xml.nextText();
                if (!selectedBorder.equals("")) {
                    label.setFocusBorderColor(Integer.parseInt(selectedBorder));
                }
            } else if (s1.equals("selectedborder_size")) {//Setting selected border size
                String selectedBorderSize = xml.nextText();
                if (!selectedBorderSize.equals("")) {
                    label.setFocusBorderWidth(Integer.parseInt(selectedBorderSize));
                }
            } else if (s1.equals("automatic_shift")) {//Setting automatic shift
                String shift = xml.nextText();
                if (!shift.equals("")) {
                    label.setAutomaticShift(shift.equals("true"));
                }
            } else if (s1.equals("scrollBar_visibility")) {//Setting scrollbar visibility
                String visibility = xml.nextText();
                if (!visibility.equals("")) {
                    label.setScrollBarVisible(visibility.equals("true"));
                }
            } else if (s1.equals("scrollBar_velocity")) {//Setting scrollbar velocity
                String velocity = xml.nextText();
                if (!velocity.equals("")) {
                    label.setScrollStep(Integer.parseInt(velocity));
                }
            }
        }
        xml.next();
        return label;
    }

    /**
     * Builds a ProgressBar named by attribute 0 and reads its attributes container and its
     * property container the same way as parseLabel, returning on the bar's end tag. Each
     * property's text is read before its name is tested, so every child, known or not, is
     * consumed.
     */
    private ProgressBar parseProgressBar(final KXmlParser xml) throws IOException, XmlPullParserException {

        ProgressBar progressbar = new ProgressBar(xml.getAttributeValue(0));
        String s1;
        xml.next();
        //Setting widget attributes
        parseWidgetAttributes(progressbar, xml);
        while (xml.next() != 3) {//end container

            s1 = xml.getName();
            String value = xml.nextText();

            if (s1.equals("value") && !value.equals("")) {//Setting value for progress bar
                progressbar.setValue(Integer.parseInt(value));
            } else if (s1.equals("type")) {//Setting type for progress bar
                // An unknown type or color_mode string leaves the bar unchanged. BOX_FILL gives 11
                // both as a type and as a colour mode.
                if (value.equals("BOX_FILL")) {
                    progressbar.setType(11);
                } else if (value.equals("ANIMATION")) {
                    progressbar.setType(10);
                } else if (value.equals("CIRCULAR_FILL")) {
                    progressbar.setType(12);
                } else if (value.equals("CIRCULAR_LINE")) {
                    progressbar.setType(13);
                }
            } else if (s1.equals("color_mode")) {//Setting color mode for progress bar
                if (value.equals("BOX_FILL")) {
                    progressbar.setColorMode(11);
                } else if (value.equals("FADE")) {
                    progressbar.setColorMode(101);
                } else if (value.equals("GRADIENT")) {
                    progressbar.setColorMode(102);
                }
            } else if (s1.equals("margin") && !value.equals("")) {//Setting margin
                progressbar.setMargin(Integer.parseInt(value));
            } else if (s1.equals("fill_offset_x") && !value.equals("")) {//Setting fill offset x
                // Each fill offset keeps the other axis through its getter. For example,
                // fill_offset_x 4 followed by fill_offset_y 6 ends with setFillOffset called with
                // 4 for x and 6 for y.
                progressbar.setFillOffset(Integer.parseInt(value), progressbar.getFillOffsetY());
            } else if (s1.equals("fill_offset_y") && !value.equals("")) {//Setting fill offset y
                progressbar.setFillOffset(progressbar.getFillOffsetX(), Integer.parseInt(value));
            } else if (s1.equals("trans_color") && !value.equals("")) {//Setting transparent color
                progressbar.setTransparentColor(Integer.parseInt(value));
            }
        }
        xml.next();
        return progressbar;
    }

    /**
     * Picks the TiledBackground constructor by attribute count: either two attributes whose second
     * is named imageId, or four attributes, with the last two parsed as integers. It then reads
     * the attributes container and a second container, returning on the imageview end tag.
     */
    private TiledBackground parseImageView(final KXmlParser xml) throws IOException, XmlPullParserException {
        String tag = null;
        TiledBackground imageView = null;
        int size = xml.getAttributeCount();
        if (size == 2) {//Image view
            tag = xml.getAttributeName(1);
            if (tag.equals("imageId")) {
                imageView = new TiledBackground(xml.getAttributeValue(0), xml.getAttributeValue(1));
            }
        } else if (size == 4) {
            imageView = new TiledBackground(xml.getAttributeValue(0), xml.getAttributeValue(1),
                    Integer.parseInt(xml.getAttributeValue(2)), Integer.parseInt(xml.getAttributeValue(3)));
        }
        if (imageView == null) {
            // Any other form builds nothing and is passed over up to its own end tag.
            xml.skipSubTree();
            return null;
        }
        xml.next();
        //Setting widget attributes
        parseWidgetAttributes(imageView, xml);
        // This empty loop runs to the next end tag, which is the second container's own end tag
        // when that container has no child elements. The following next() then reaches the
        // imageview end tag.
        while (xml.next() != 3) {
        }
        xml.next();
        return imageView;
    }

    /**
     * Builds an AdPanel named by attribute 0 and applies the common attributes. It then reads and
     * discards the text of every child in the second container before stepping onto the adpanel
     * end tag.
     */
    private AdPanel parseAdPanel(final KXmlParser xml) throws IOException, XmlPullParserException {
        AdPanel adPanel = new AdPanel(xml.getAttributeValue(0));

        xml.next();
        //Setting widget attributes
        parseWidgetAttributes(adPanel, xml);
        while (xml.next() != 3) {//end container
                    xml.nextText();
        }
        xml.next();
        return adPanel;
    }

    /**
     * Reads /res/config.xml in two parts. The first is a config container of single-value
     * elements, and the second is a fonts section in which each font is described by name, type,
     * png_file and index_file children. Sizes that are not set default to 240 by 320, and both
     * Display sizes are set only after the whole config container has been read.
     */
    public final void loadConfig(final EMidlet m) throws IOException, XmlPullParserException {
        KXmlParser xml = null;
        int defaultWidth = 240;
        int defaultHeight = 320;
        int displayWidth = 240;
        int displayHeight = 320;

        //Font attributes
        Vector fontNames = new Vector();
        Vector fontTypes = new Vector();
        Vector fontPngFiles = new Vector();
        Vector fontIndexFiles = new Vector();

        xml = new KXmlParser();
        InputStreamReader in = new InputStreamReader(this.getClass().getResourceAsStream("/res/config.xml"));
        xml.setInput(in);
        String s1;

        // The two steps are expected to move onto the root element and then onto the config
        // container, so the loop below reads the config container's children.
        xml.next();

        xml.next();

        while (xml.next() != 3) {//end container
            s1 = xml.getName();
            // Every child's text is read before its name is tested, so unknown elements are
            // consumed without effect.
            String value = xml.nextText();
            if (s1.equals("demo_duration")) {
                m.demoDuration = Integer.parseInt(value);
            } else if (s1.equals("game_id")) {//Setting game ID
                m.gameId = Integer.parseInt(value);
            } else if (s1.equals("efw_version")) {//Setting efw version
                m.efwVersion = value;
            } else if (s1.equals("game_version")) {//Setting game version
                m.gameVersion = value;
            } else if (s1.equals("orientation")) {//Setting game orientation
                if (value.equals("vertical")) {
                } else if (value.equals("horizontal")) {
                }
            }
            else if (s1.equals("default_width")) {
                defaultWidth = Integer.parseInt(value);
            } else if (s1.equals("default_height")) {
                defaultHeight = Integer.parseInt(value);
            } else if (s1.equals("current_width")) {
                displayWidth = Integer.parseInt(value);
            } else if (s1.equals("current_height")) {
                displayHeight = Integer.parseInt(value);
            } else if (s1.equals("menu_xml_path")) {
                menuXmlPath = value;
            } else if (s1.equals("game_xml_path")) {
                gameXmlPath = value;
            } else if (s1.equals("default_language_path")) {
                defaultLanguagePath = value;
                Localizer.languagePath = defaultLanguagePath;
            }
        }

        //Setting panel adaptation data
        Display.getInstance().setCurrentSize(displayWidth, displayHeight);
        // With only current_width 480 in the file, the current size is 480 by 320 and the default
        // size stays 240 by 320.
        Display.getInstance().setDefaultSize(defaultWidth, defaultHeight);

        xml.next();//Jump config end tag   
        // The loop runs to the end of the document, stopping early at any tag named fonts. The
        // font wrapper tags are passed over, and each other child's text is appended to the vector
        // for its name.
        while (xml.next() != 1) {
            if ((s1 = xml.getName()).equals("fonts")) {
                break;
            }

            if (s1.equals("font")) {
            } else {
                String value = xml.nextText();

                if (s1.equals("name")) {
                    fontNames.addElement(value);
                } else if (s1.equals("type")) {
                    fontTypes.addElement(value);
                } else if (s1.equals("png_file")) {
                    fontPngFiles.addElement(value);
                } else if (s1.equals("index_file")) {
                    fontIndexFiles.addElement(value);
                }
            }
        }
        in.close();
        // The four vectors are read at the same index, so each font needs all four children. For
        // example, the second name pairs with the second type, the second png_file and the second
        // index_file.
        for (int i = 0; i < fontNames.size(); i++) {
            //Create new font
            BitmapFont font = null;
            // HEX and WEX build the same BitmapFont. With any other type, font stays null and null is
            // passed to addFont.
            if (((String) fontTypes.elementAt(i)).equals("HEX")) {
                font = new BitmapFont((String) fontNames.elementAt(i),
                        (String) fontPngFiles.elementAt(i),
                        (String) fontIndexFiles.elementAt(i));
            } else if (((String) fontTypes.elementAt(i)).equals("WEX")) {
                font = new BitmapFont((String) fontNames.elementAt(i),
                        (String) fontPngFiles.elementAt(i),
                        (String) fontIndexFiles.elementAt(i));
            }
            FontSettings.getInstance().addFont(font);
        }
    }

    /**
     * Reads the game XML and registers one Level for each level element, built at the level's end
     * tag from the images and sounds collected since its start tag. pauseImages is appended after
     * each level's own images, so loadMenu must have filled it first.
     */
    public final void loadLevels() throws IOException, XmlPullParserException {
        KXmlParser xml;
        xml = new KXmlParser();
        InputStreamReader in = new InputStreamReader(this.getClass().getResourceAsStream(gameXmlPath));
        xml.setInput(in);


        //Level attributes
        Vector level_images = null;
        Vector level_sounds = null;
        String name = null;
        String s1;
        xml.next();
        // Stops at the document end or at the first tag named levels that is reached inside the
        // loop.
        while (xml.next() != 1) {
            if ((s1 = xml.getName()).equals("levels")) {
                break;
            }
            if (s1.equals("level") && xml.getEventType() == 2) {
                // The name and both vectors are replaced at each level start tag, so images and
                // sounds belong to the level they appear in.
                name = xml.getAttributeValue(0);
                level_images = new Vector();
                level_sounds = new Vector();

            } else if (s1.equals("level") && xml.getEventType() == 3) {

                // The vectors are copied into arrays in document order.
                String[] iImages = new String[level_images.size()];
                for (int i = 0; i < level_images.size(); i++) {
                    iImages[i] = (String) level_images.elementAt(i);
                }
                String[] iSounds = new String[level_sounds.size()];
                for (int i = 0; i < level_sounds.size(); i++) {
                    iSounds[i] = (String) level_sounds.elementAt(i);
                }
                String[] temp = pauseImages;

                // For example, level images {a, b} and pause images {p} give {a, b, p}.
                String[] imagePaths = new String[iImages.length + temp.length];
                System.arraycopy(iImages, 0, imagePaths, 0, iImages.length);
                System.arraycopy(temp, 0, imagePaths, iImages.length, temp.length);
                //Create new level
                Level lvl = new Level(name, imagePaths, iSounds);
                //Add new level 
                LevelManager.getInstance().addLevel(lvl);

            } else if (s1.equals("image")) {
                level_images.addElement(xml.nextText());
            } else if (s1.equals("sound")) {
                level_sounds.addElement(xml.nextText());
            }
        }
        in.close();
    }

    /**
     * Static, so callers can read the paths without holding a loader. It returns null until
     * loadMenu has parsed a menu_images list.
     */
    public static String[] getMenuImages() {
        return menuImages;
    }

    /**
     * Static like getMenuImages. It returns null until loadMenu has parsed the sounds container.
     */
    public static String[] getSounds() {
        return sounds;
    }

    /**
     * Walks a screens container and builds one screen for each child element named screen,
     * mainmenuscreen, loadingscreen, pausemenuscreen or videoscreen. Each kind accepts its own set
     * of children, read in document order. A screen is registered with ScreenManager once its end
     * tag is reached: with true for screen, mainmenuscreen and videoscreen, and with false for the
     * loading and pause screens. The method is static and takes the loader in order to reach the
     * instance parsers.
     */
    static void parseScreens(final GameXmlLoader loader, final KXmlParser xml) throws IOException, XmlPullParserException {

        String s1;
        while (xml.next() != 3) {//end container
            if ((s1 = xml.getName()).equals("screen")) {
                //Main form to register
                final ScreenManager smgr = ScreenManager.getInstance();

                Screen s;
                // A single attribute gives a Screen with only a name. With more attributes,
                // attribute 1 is parsed as an integer for the second constructor.
                if (xml.getAttributeCount() == 1) {
                    //Screen holder
                    s = new Screen(xml.getAttributeValue(0));
                } else {
                    //Screen holder
                    s = new Screen(xml.getAttributeValue(0), Integer.parseInt(xml.getAttributeValue(1)));
                }

                while (xml.next() != 3) {//end container
                    if ((s1 = xml.getName()).equals("font")) {
                        s.setFont(xml.nextText());
                    } else if (s1.equals("text_orientation")) {
                        String fontOrientation = xml.nextText();
                        // Text orientation codes are none 0, rot90 5, rot180 3 and rot270 6, and
                        // other values leave the screen unchanged. The other screen kinds use the
                        // same mapping.
                        if (fontOrientation.equals("none")) {
                            s.setTextOrientation(0);
                        } else if (fontOrientation.equals("rot90")) {
                            s.setTextOrientation(5);
                        } else if (fontOrientation.equals("rot180")) {
                            s.setTextOrientation(3);
                        } else if (fontOrientation.equals("rot270")) {
                            s.setTextOrientation(6);
                        }
                    } else if (s1.equals("writer_type")) {
                        String value = xml.nextText();
                        // Writer types map as hex 0, wex 1 and string 2, and other values are
                        // ignored.
                        if (value.equals("hex")) {
                            s.setWriterType(0);
                        } else if (value.equals("wex")) {
                            s.setWriterType(1);
                        } else if (value.equals("string")) {
                            s.setWriterType(2);
                        }
                    } else if (s1.equals("layout")) {
                        // Children are handled as they appear, so an animations block can only
                        // find widgets that earlier siblings have added.
                        s.setLayout(loader.parseLayout(xml));
                    } else if (s1.equals("animations")) {//Animations
                        loader.parseAnimations(s, xml);
                    } else if (s1.equals("button")) {
                        s.addWidget(loader.parseButton(xml, "button"));
                    } else if (s1.equals("optionbutton")) {
                        s.addWidget(loader.parseButton(xml, "optionbutton"));
                    } else if (s1.equals("sharebutton")) {
                        s.addWidget(loader.parseButton(xml, "sharebutton"));
                    } else if (s1.equals("adpanel")) {
                        s.addWidget(loader.parseAdPanel(xml));
                    } else if (s1.equals("imageview")) {
                        s.addWidget(loader.parseImageView(xml));
                    } else if (s1.equals("label")) {//Label setup
                        
                        s.addWidget(loader.parseLabel(xml));

                    } else if (s1.equals("progressbar")) {//Progress bar setup

                        s.addWidget(loader.parseProgressBar(xml));

                    } else if (s1.equals("textbox")) {//Text box
                        // A text box is parsed inline. Attribute 0 names it, and the common
                        // attributes container and a property container follow, with each
                        // property's text read before its name is tested.
                        TextBox box = new TextBox(xml.getAttributeValue(0));

                        xml.next();
                        //Setting text box attributes
                        loader.parseWidgetAttributes(box, xml);
                        while (xml.next() != 3) {//end container
                            s1 = xml.getName();
                            String value = xml.nextText();
                            if (s1.equals("char_offset_x")) {
                                box.setCharOffsetX(Integer.parseInt(value));
                            } else if (s1.equals("char_offset_y")) {
                                box.setCharOffsetY(Integer.parseInt(value));
                            } else if (s1.equals("text_char_offset_y")) {
                                box.setTextCharOffsetY(Integer.parseInt(value));
                            } else if (s1.equals("max_text_size")) {
                                box.setMaxTextSize(Integer.parseInt(value));
                            } else if (s1.equals("initial_text")) {
                                box.setText(value);
                            }
                        }
                        // Steps from the property container's end tag onto the textbox end tag.
                        // updateHeight then runs once all of the box's properties have been
                        // applied.
                        xml.next();
                        //Setting panel to calibrate height
                        box.updateHeight();
                        //Add textbox
                        s.addWidget(box);
                    } else if (s1.equals("actions")) {
                        //Setting screen message listener
                        loader.attachScreenListener(s);
                        parseActions(s, xml);
                    }
                }
                smgr.addScreen(s, true);
            } else if (s1.equals("mainmenuscreen")) {
                //Main form to register
                final ScreenManager smgr = ScreenManager.getInstance();
                // The main menu screen always gets the fixed name mainmenuscreen and reads no
                // attributes. Unlike an ordinary screen, it has no handling for adpanel,
                // progressbar or textbox.
                Screen s = new Screen("mainmenuscreen");
                while (xml.next() != 3) {//end container
                    // Fonts and encoding
                    if ((s1 = xml.getName()).equals("font")) {
                        s.setFont(xml.nextText());
                    } else if (s1.equals("text_orientation")) {
                        String fontOrientation = xml.nextText();
                        if (fontOrientation.equals("none")) {
                            s.setTextOrientation(0);
                        } else if (fontOrientation.equals("rot90")) {
                            s.setTextOrientation(5);
                        } else if (fontOrientation.equals("rot180")) {
                            s.setTextOrientation(3);
                        } else if (fontOrientation.equals("rot270")) {
                            s.setTextOrientation(6);
                        }
                    } else if (s1.equals("writer_type")) {
                        String value = xml.nextText();
                        if (value.equals("hex")) {
                            s.setWriterType(0);
                        } else if (value.equals("wex")) {
                            s.setWriterType(1);
                        } else if (value.equals("string")) {
                            s.setWriterType(2);
                        }
                    } else if (s1.equals("layout")) {
                        s.setLayout(loader.parseLayout(xml));
                    } else if (s1.equals("button")) {//Button setup
                        s.addWidget(loader.parseButton(xml, "button"));
                    } else if (s1.equals("optionbutton")) {//Option Button setup
                        s.addWidget(loader.parseButton(xml, "optionbutton"));
                    } else if (s1.equals("sharebutton")) {//Share Button setup
                        s.addWidget(loader.parseButton(xml, "sharebutton"));
                    } else if (s1.equals("imageview")) {
                        s.addWidget(loader.parseImageView(xml));
                    } else if (s1.equals("label")) {//Label setup
                        s.addWidget(loader.parseLabel(xml));
                    } else if (s1.equals("animations")) {//Animations
                        loader.parseAnimations(s, xml);
                    } else if (s1.equals("actions")) {//Setting screen message listener
                        loader.attachScreenListener(s);
                        parseActions(s, xml);
                    }
                }
                smgr.addScreen(s, true);
            } else if (s1.equals("loadingscreen")) {//Loading screen
                final ScreenManager smgr = ScreenManager.getInstance();
                //Main form to register
                Screen s = new Screen("loadingscreen");
                // The loading screen reads no writer_type, buttons, animations or actions. After
                // the font and orientation checks, a second if chain handles layout, progress
                // bars, image views and labels.
                while (xml.next() != 3) {
                    if ((s1 = xml.getName()).equals("font")) {
                        s.setFont(xml.nextText());
                    } else if (s1.equals("text_orientation")) {
                        String fontOrientation = xml.nextText();
                        if (fontOrientation.equals("none")) {
                            s.setTextOrientation(0);
                        } else if (fontOrientation.equals("rot90")) {
                            s.setTextOrientation(5);
                        } else if (fontOrientation.equals("rot180")) {
                            s.setTextOrientation(3);
                        } else if (fontOrientation.equals("rot270")) {
                            s.setTextOrientation(6);
                        }
                    }
                    if (s1.equals("layout")) {
                        s.setLayout(loader.parseLayout(xml));
                    } else if (s1.equals("progressbar")) {//Progress bar setup
                        s.addWidget(loader.parseProgressBar(xml));
                    } else if (s1.equals("imageview")) {
                        s.addWidget(loader.parseImageView(xml));
                    } else if (s1.equals("label")) {//Label setup
                        s.addWidget(loader.parseLabel(xml));
                    }

                }
                //Add loading screen
                smgr.addScreen(s, false);
            } else if (s1.equals("pausemenuscreen")) {//Pause screen
                // The pause screen handles the same children as the main menu except animations,
                // and it also accepts adpanel.
                final ScreenManager smgr = ScreenManager.getInstance();
                //Main form to register
                Screen s = new Screen("pausemenuscreen");
                while (xml.next() != 3) {//end container
                    if ((s1 = xml.getName()).equals("font")) {
                        s.setFont(xml.nextText());
                    } else if (s1.equals("text_orientation")) {
                        String fontOrientation = xml.nextText();
                        if (fontOrientation.equals("none")) {
                            s.setTextOrientation(0);
                        } else if (fontOrientation.equals("rot90")) {
                            s.setTextOrientation(5);
                        } else if (fontOrientation.equals("rot180")) {
                            s.setTextOrientation(3);
                        } else if (fontOrientation.equals("rot270")) {
                            s.setTextOrientation(6);
                        }
                    } else if (s1.equals("writer_type")) {
                        String value = xml.nextText();
                        if (value.equals("hex")) {
                            s.setWriterType(0);
                        } else if (value.equals("wex")) {
                            s.setWriterType(1);
                        } else if (value.equals("string")) {
                            s.setWriterType(2);
                        }
                    } else if (s1.equals("layout")) {
                        s.setLayout(loader.parseLayout(xml));
                    } else if (s1.equals("button")) {//Button setup
                        s.addWidget(loader.parseButton(xml, "button"));
                    } else if (s1.equals("optionbutton")) {//Option Button setup
                        s.addWidget(loader.parseButton(xml, "optionbutton"));
                    } else if (s1.equals("sharebutton")) {//Share Button setup
                        s.addWidget(loader.parseButton(xml, "sharebutton"));
                    } else if (s1.equals("imageview")) {
                        s.addWidget(loader.parseImageView(xml));
                    } else if (s1.equals("label")) {//Label setup
                        s.addWidget(loader.parseLabel(xml));
                    } else if (s1.equals("adpanel")) {
                        s.addWidget(loader.parseAdPanel(xml));
                    } else if (s1.equals("actions")) {//Setting screen message listener
                        loader.attachScreenListener(s);
                        //Action listeners
                        parseActions(s, xml);
                    }
                }
                //Add screen
                smgr.addScreen(s, false);
            } else if (s1.equals("videoscreen")) {//Video screen
                final ScreenManager smgr = ScreenManager.getInstance();
                //Main form to register
                VideoScreen s = new VideoScreen(xml.getAttributeValue(0), xml.getAttributeValue(1), EMidlet.getInstance().canvas);
                // The callback must be set before parseActions runs, because actions for a
                // VideoScreen are stored through getCallback().
                while (xml.next() != 3) {//end container                    
                    if ((s1 = xml.getName()).equals("fullscreen")) {
                        String fullscreen = xml.nextText();
                        // The fullscreen element's value is what setLooping receives: "true" or
                        // "1" gives true, and anything else gives false.
                        s.setLooping(fullscreen.equals("true") || fullscreen.equals("1"));
                    } else if (s1.equals("actions")) {//Setting screen message listener
                        //video callbacks
                        s.setCallback(new VideoListener(loader));
                        //Action listeners
                        parseActions(s, xml);
                    }
                }
                //Add screen
                smgr.addScreen(s, true);

            }
        }

    }
}
