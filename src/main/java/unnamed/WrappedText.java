/*
 * A panel that word-wraps a localised or plain string and draws it word by word at precomputed
 * offsets. Every change to text, size, style, padding or alignment reruns layoutLines, which
 * splits the text on spaces, places each word in lineX and lineY and breaks lines on overflow or a
 * "\n" token. It then shifts the lines for right or centre alignment, and either builds a
 * ScrollBar when the last line falls below the panel or applies vertical alignment. Scrolling
 * moves the lineY values in place: handleKey scrolls one line per key, and paint calls scrollLines
 * every fifth frame while the panel is unfocused and auto-scroll is on. lineScroll records the
 * total shift, so an automatic wrap can put the words back where they started.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.AppProperties;

public final class WrappedText extends Panel implements Renderable
{
   private String text;
   
   /**
    * The localisation key, set only when setLocalizedText is called with localize true; otherwise
    * it keeps its previous value.
    */
   private String textKey;
   
   /**
    * Tokens of text split on single spaces; a "\n" token forces a line break and is not drawn.
    */
   private String[] words;
   
   /**
    * Width of the whole string on one line, used in the area test that reserves scroll space and
    * in the clipping test in paint.
    */
   private int textWidth;
   
   /**
    * Height of one line, measured on the whole string; layoutLines grows the panel's height to at
    * least this.
    */
   private int lineHeight;
   
   /**
    * Per-word offsets inside the panel, with the same indices as words.
    */
   private int[] lineX;
   
   /**
    * Top y of each word, moved in place by vertical alignment and by scrolling.
    */
   private int[] lineY;
   
   // Bits 0-1: horizontal alignment (1 centre, 2 right); bits 2-3: vertical (4 centre, 8 bottom)
   private int alignment;
   
   /**
    * y of the first line; every later line is placed one lineHeight below the one before it.
    */
   private int topPadding;
   
   /**
    * x at which each line starts, before alignment shifts it.
    */
   private int leftPadding;
   
   private ScrollBar scrollBar;
   
   /**
    * Width kept free for the scroll bar: set by layoutLines to 10 when the text is too big, else
    * 0.
    */
   private int scrollReserve;
   
   private boolean focused;
   
   private boolean dashed;
   
   private int focusBorderColor;
   
   private int focusBorderWidth;
   
   private boolean autoScroll;
   
   private boolean scrollBarVisible;
   
   /**
    * Pixels per automatic step; 0 means a full line per step and forces the rebuilt bar to be
    * visible.
    */
   private int scrollStep;
   
   /**
    * Auto-scroll pixels gathered since the bar last advanced a notch.
    */
   private int pendingScroll;
   
   /**
    * Counts paints while auto-scroll is running; every fifth one triggers a step.
    */
   private int animationTick;
   
   /**
    * Total pixels the words are shifted up; an automatic wrap adds it back to restore the laid-out
    * positions.
    */
   private int lineScroll;
   
   /**
    * The text is treated as a localisation key. Null or empty text is rejected, because layout
    * needs at least one word.
    */
   public WrappedText(String id, String text)
   {
      super(id);
      if (text == null) throw new NullPointerException();
      if (text.equals("")) throw new IllegalArgumentException();
      scrollReserve = 0;
      alignment = 0;
      setBorderColor(0xFFFFFF);
      setBorderWidth(0);
      focusBorderColor = 0xFF0000;
      setLocalizedText(text, true);
      setPosition(0, 0);
   }
   
   /**
    * Rebuilds every word position from scratch, so any scroll shift held in lineY is dropped.
    */
   private void layoutLines()
   {
      int spaceWidth = FontSettings.getInstance().getStringWidth(" ");
      FontSettings.getInstance().getStringWidth("  ");
      // Subtracted from a "\n" token's x, so the word after it starts at the left padding and
      // not a token's width in.
      int newlineWidth = FontSettings.getInstance().getStringWidth("\n ");
      textWidth = FontSettings.getInstance().getStringWidth(text);
      lineHeight = FontSettings.getInstance().getStringHeight(text);
      if (height < lineHeight)
      {
         height = lineHeight;
      }
      // Compares areas: 300x12 text in a 100x30 panel gives 3600 > 3000, so 10 pixels are
      // reserved; a text that fits reserves none.
      scrollReserve = 0;
      if (textWidth * lineHeight > width * height)
      {
         scrollReserve = 10;
      }
      words = AppProperties.split(text, " ");
      lineX = new int[words.length];
      lineY = new int[words.length];
      // lastWordOnLine[k] is the index of the last word on line k, or -1 for slots not used; one
      // slot per word is enough, because each line holds at least one word.
      int[] lastWordOnLine = new int[words.length];
      for (int i = lastWordOnLine.length - 1; i >= 0; i--)
      {
         lastWordOnLine[i] = -1;
      }
      int lineCount = 1;
      for (int i = 0; i < words.length; i++)
      {
         if (i == 0)
         {
            lineX[i] = leftPadding;
            lineY[i] = topPadding;
            continue;
         }
         // Each word starts one space after the end of the previous word: a previous word at x 0
         // that is 30 wide, with a 4-pixel space, puts this word at x 34.
         lineX[i] = lineX[i - 1]
               + FontSettings.getInstance().getStringWidth(words[i - 1])
               + spaceWidth;
         lineY[i] = lineY[i - 1];
         // Wraps when the word would pass the usable width (the panel minus the scroll reserve) or
         // is a newline token. The first word never wraps, and an over-wide word still starts at
         // leftPadding on a line of its own.
         if ((lineX[i] + FontSettings.getInstance().getStringWidth(words[i])) > (width - scrollReserve)
               || words[i].equals("\n"))
         {
            lineX[i] = leftPadding;
            if (words[i].equals("\n"))
            {
               lineX[i] -= newlineWidth;
            }
            // Closes the current line at the previous word before the next line opens.
            lastWordOnLine[lineCount - 1] = i - 1;
            lineCount++;
            lineY[i] = lineY[i - 1] + lineHeight;
         }
      }
      lastWordOnLine[lineCount - 1] = words.length - 1;
      // For right or centre alignment, each line with a recorded last word is shifted by one dx,
      // taken from where that word ends.
      if (((alignment & 3) == 2)
            || ((alignment & 3) == 1))
      {
         for (int lin = lineCount - 1; lin >= 0; lin--)
         {
            if (lastWordOnLine[lin] != -1)
            {
               int dx;
               int spaceAdd;
               if ((alignment & 3) == 2)
               {
                  // Right: dx is the space left after the last word, so a width of 100, no reserve
                  // and a word ending at 70 give dx = 30.
                  dx = (width
                        - (lineX[lastWordOnLine[lin]] + FontSettings
                              .getInstance().getStringWidth(
                                    words[lastWordOnLine[lin]])) - scrollReserve);
               }
               else
               {
                  spaceAdd = 0;
                  if (words.length != 1)
                  {
                     spaceAdd = spaceWidth;
                  }
                  // Centre: dx is half of (width + space - end) minus the reserve, so a width of
                  // 100, a 4-pixel space and a word ending at 60 give (104 - 60) / 2 = 22.
                  dx = (((width + spaceAdd)
                        - (lineX[lastWordOnLine[lin]] + FontSettings
                              .getInstance().getStringWidth(
                                    words[lastWordOnLine[lin]])))
                        / 2 - scrollReserve);
               }
               lineX[lastWordOnLine[lin]] += dx;
               for (int j = lastWordOnLine[lin] - 1; true; j--)
               {
                  if (lin != 0)
                  {
                     if (j == lastWordOnLine[lin - 1])
                     {
                        break;
                     }
                     lineX[j] += dx;
                  }
                  else
                  {
                     for (int b = lastWordOnLine[0] - 1; b >= 0; b--)
                     {
                        lineX[b] += dx;
                     }
                     break;
                  }
               }
            }
         }
      }
      // Scrolling is needed when the bottom of the last line is below the panel; a height of 0
      // never scrolls.
      if ((lineY[words.length - 1] + lineHeight > height) & (height != 0))
      {
         scrollBar = new ScrollBar("scroll");
         // A text that scrolls takes the focus, so the keys can scroll it.
         focusable = true;
         // The bar is rebuilt on every layout. It is hidden unless setScrollBarVisible(true) was
         // called, but always shown while scrollStep is 0.
         if (!scrollBarVisible)
         {
            scrollBar.visible = false;
         }
         if (scrollStep == 0)
         {
            scrollBar.visible = true;
         }
         // The bar takes the reserved width, 10 or 0 pixels, against the panel's right edge.
         scrollBar.setSize(scrollReserve, height);
         scrollBar.setPosition(width - scrollBar.width, 0);
         scrollBar.setBorderColor(0xEDEDED);
         scrollBar.setBorderWidth(1);
         scrollBar.resetGradient(0xC8C8C8);
         // maxLines is the number of whole lines that fit: a 30-pixel panel with 12-pixel lines
         // fits 2, so 5 lines give a max value of 4.
         int maxLines = height / lineHeight;
         scrollBar.setMaxValue(lineCount - maxLines + 1);
      }
      else
      {
         scrollBar = null;
         focusable = false;
         // Vertical alignment applies only when the text does not scroll. Centre offsets by half
         // the free height (a 60-pixel panel with three 12-pixel lines gives 12), and bottom by
         // all of it (24).
         switch (alignment & 0xC)
         {
            case 4:
            {
               int offs = (height - (lineCount * lineHeight)) / 2;
               for (int i = 0; i < lineY.length; i++)
               {
                  lineY[i] += offs;
               }
               break;
            }
            case 8:
            {
               int offs = height - (lineCount * lineHeight);
               for (int i = 0; i < lineY.length; i++)
               {
                  lineY[i] += offs;
               }
            }
         }
      }
   }
   
   /**
    * The step is capped at the last line's y plus one line height (last line at 48 with 12-pixel
    * lines caps it at 60); any non-zero step turns auto-scroll on.
    */
   public final void setScrollStep(int step)
   {
      scrollStep = step;
      if (lineY == null)
      {
         return;
      }
      if (step > lineY[words.length - 1]
            + FontSettings.getInstance().getStringHeight(words[0]))
      {
         scrollStep = lineY[words.length - 1]
               + FontSettings.getInstance().getStringHeight(words[0]);
      }
      if (step != 0)
      {
         autoScroll = true;
      }
   }
   
   /**
    * Draws in panel coordinates by translating to x, y and back at the end. Auto-scroll advances
    * inside paint, so its speed follows the frame rate.
    */
   public final void paint(Graphics g)
   {
      if (!visible)
         return;
      g.translate(x, y);
      drawBackground(g);
      if ((scrollBar != null) && scrollBar.visible)
      {
         scrollBar.paint(g);
      }
      // Auto-scroll runs only while the panel is unfocused, leaving a focused panel to the keys.
      if (autoScroll && !focused && (scrollBar != null))
      {
         animationTick++;
         if ((animationTick % 5) == 0)
         {
            scrollLines(true);
         }
      }
      if (clipEnabled)
      {
         g.setClip(clipX, clipY, clipWidth, clipHeight);
      }
      // Clip to the panel when the text is wider than it.
      if (((textWidth > width)) && (height != 0) && (width != 0))
      {
         // With a visible bar, the default clip leaves out the bar's area but keeps one extra
         // pixel; a set clip rectangle overrides either default.
         if ((scrollBar != null) && scrollBar.visible)
         {
            if (clipEnabled)
            {
               g.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            else
            {
               g.setClip(0, 0, width - scrollReserve + 1, height);
            }
         }
         else
         {
            if (clipEnabled)
            {
               g.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            else
            {
               g.setClip(0, 0, width, height);
            }
         }
      }
      if (background != null)
      {
         background.paint(g);
      } // draw the background
      else if (backgroundColor != -1)
      {
         // else draw a filled rectangle of the background color if this color
         // isn't transparent
         g.setColor(backgroundColor);
         g.fillRect(0, 0, width, height);
      }
      if (contentRenderer != null)
      {
         contentRenderer.paint(g);
      }
      else
      {
         // draw the text
         g.setColor(foregroundColor);
         // Newline tokens have positions but are skipped.
         for (int i = 0; i < words.length; i++)
         {
            if (words[i].equals("\n"))
            {
               continue;
            }
            FontSettings.getInstance().drawString(g, words[i], lineX[i],
                  lineY[i]);
         }
      }
      if (dashed)
      {
         g.setStrokeStyle(Graphics.DOTTED);
      }
      if (focused)
      {
         // Draw the focus border if it has a width
         if (focusBorderWidth > 0)
         {
            g.setColor(focusBorderColor);
            // Rings are drawn inward one pixel at a time, so a width of 2 gives rectangles at
            // insets 0 and 1; the focus border replaces the normal border.
            for (int i = 0; i < focusBorderWidth; i++)
            {
               g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
            }
         }
      }
      else
      {
         // Draw the border if it has a width
         if (borderWidth > 0)
         {
            g.setColor(borderColor);
            for (int i = 0; i < borderWidth; i++)
            {
               g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
            }
         }
      }
      drawOverlays(g);
      g.translate(-x, -y);
   }
   
   public final void setAutomaticShift(boolean v)
   {
      autoScroll = v;
   }
   
   /**
    * Applies now and also survives a relayout through the field, except that a scrollStep of 0
    * forces the rebuilt bar visible.
    */
   public final void setScrollBarVisible(boolean v)
   {
      scrollBarVisible = v;
      if (scrollBar != null)
      {
         scrollBar.visible = v;
      }
   }
   
   /**
    * Moves one scroll step. automatic is true for timed auto-scroll and false for a key press. Returns
    * false at the end or with no bar.
    */
   private boolean scrollLines(boolean automatic)
   {
      if (scrollBar != null)
      {
         // Progress stops one short of the max value; auto-scroll there (after keys took it to
         // the end) wraps to the top below.
         if (automatic || scrollBar.getProgress() < (scrollBar.getMaxValue() - 1))
         {
            if (automatic)
            {
               // Auto-scroll gathers pixels, and the bar advances a notch once a full line
               // (words[0]'s height) has built up. It advances on every call when the step is 0,
               // when the step is exactly one line, or on a key press.
               pendingScroll += scrollStep;
            }
            if (scrollStep == 0
                  || scrollStep == FontSettings.getInstance()
                        .getStringHeight(words[0]) || !automatic)
            {
               scrollBar.setProgress(scrollBar.getProgress() + 1);
            }
            else if (pendingScroll >= FontSettings.getInstance()
                  .getStringHeight(words[0]))
            {
               scrollBar.setProgress(scrollBar.getProgress() + 1);
               pendingScroll = 0;
            }
            // An automatic step that reaches the end, or leaves the last word wholly above the
            // top, adds lineScroll back and returns the bar to 0, moving nothing on this call:
            // three 12-pixel steps give lineScroll 36, and adding 36 restores the layout.
            if ((automatic)
                  && ((scrollBar.getProgress() >= (scrollBar.getMaxValue() - 1)) || (lineY[words.length - 1]
                        + FontSettings.getInstance().getStringHeight(
                              words[words.length - 1]) <= 0)))
            {
               if (scrollBar != null)
               {
                  for (int i = words.length - 1; i >= 0; i--)
                  {
                     lineY[i] += lineScroll;
                  }
                  scrollBar.setProgress(0);
                  pendingScroll = 0;
                  lineScroll = 0;
               }
               return true;
            }
            // Records the shift applied below, so that the wrap above can undo it.
            lineScroll += (scrollStep == 0) || !automatic ? FontSettings.getInstance().getStringHeight(words[0]) : scrollStep;
            for (int i = words.length - 1; i >= 0; i--)
            {
               // Key presses and a zero step move by each word's line height; auto-scroll moves by
               // scrollStep pixels.
               if ((scrollStep == 0) || !automatic)
               {
                  lineY[i] = lineY[i]
                        - FontSettings.getInstance().getStringHeight(words[i]);
               }
               else
               {
                  lineY[i] = lineY[i] - scrollStep;
               }
            }
            return true;
         }
         else
         {
            return false;
         }
      }
      return false;
   }
   
   /**
    * Lays the text out again with the new padding.
    */
   public final void setLeftPadding(int padding)
   {
      leftPadding = padding;
      layoutLines();
   }
   
   public final void setTopPadding(int padding)
   {
      topPadding = padding;
      layoutLines();
   }
   
   public final void setAlignment(int align)
   {
      alignment = align;
      layoutLines();
   }
   
   /**
    * Widens the panel to the text width plus 4 when the text is at least the panel's width but
    * under the display's maximum: 120-wide text in a 100-wide panel with a limit of 240 gives
    * width 124. Otherwise the size is kept, and the layout runs again either way.
    */
   public final void setText(String text)
   {
      this.text = text;
      if ((FontSettings.getInstance().getStringWidth(text) < width)
            || (FontSettings.getInstance().getStringWidth(text) >= Display
                  .getInstance().getMaxWidth()))
      {}
      else
      {
         setSize(FontSettings.getInstance().getStringWidth(text) + 4, height);
      }
      layoutLines();
   }
   
   /**
    * With localize true the argument is kept as textKey and replaced by its localised string; with
    * false it is used as is.
    */
   public final void setLocalizedText(String text, boolean localize)
   {
      if (localize)
      {
         this.textKey = text;
         text = Localizer.localize(textKey);
      }
      setText(text);
   }
   
   /**
    * Wrapping depends on the width and height, so every resize lays the text out again.
    */
   public final void setSize(int w, int h)
   {
      super.setSize(w, h);
      layoutLines();
   }
   
   public final void setStyle(Style style)
   {
      super.setStyle(style);
      layoutLines();
   }
   
   public final void setFocusBorderColor(int c)
   {
      focusBorderColor = c;
   }
   
   public final void setFocusBorderWidth(int w)
   {
      focusBorderWidth = w;
   }
   
   /**
    * Up keys (202, 221) move every word down by its line height and step the bar back, but only
    * while progress is above 0. Down keys (208, 222) go through scrollLines(false), and 205 and
    * 225 are never consumed.
    */
   public final void handleKey(int key)
   {
      boolean handled = false;
      switch (key)
      {
         // scroll up
         case 202:
         case 221:
            if (scrollBar != null)
            {
               if (scrollBar.getProgress() > 0)
               {
                  for (int i = words.length - 1; i >= 0; i--)
                  {
                     lineY[i]
                           += FontSettings.getInstance().getStringHeight(
                                 words[i]);
                  }
                  // Undoing a line also takes a line off the gathered auto-scroll (floored at 0)
                  // and off lineScroll, so the wrap restore stays in step.
                  pendingScroll -= FontSettings.getInstance().getStringHeight(
                        words[0]);
                  if (pendingScroll < 0)
                  {
                     pendingScroll = 0;
                  }
                  lineScroll -= FontSettings.getInstance().getStringHeight(words[0]);
                  scrollBar.setProgress(scrollBar.getProgress() - 1);
                  handled = true;
               }
            }
            break;
         case 205:
         case 225:
            break;
         // scroll down
         case 208:
         case 222:
            handled = scrollLines(false);
            break;
      }
      if (handled)
      {
         return;
      }
      // Keys that were not consumed, such as scrolling past either end, scrolling without a bar,
      // or 205 and 225, clear the dashed flag.
      switch (key)
      {
         case 202:
         case 221:
         case 205:
         case 225:
         case 208:
         case 222:
            setDashed(false);
            break;
      }
   }
   
   /**
    * The inherited animator is started only when dashed is turned on while the panel is focused.
    */
   public final void setDashed(boolean d)
   {
      dashed = d;
      if (dashed && focused)
      {
         if (animator != null)
         {
            animator.start();
         }
      }
   }
   
   public final boolean isDashed()
   {
      return dashed;
   }
   
   /**
    * Focus is recorded only when a scroll bar exists; without one the call changes nothing. With
    * auto-scroll on, the bar is shown only while focused, and the animator resumes or pauses with
    * focus.
    */
   public final void setFocused(boolean focused)
   {
      if (scrollBar != null)
      {
         if (animator != null)
         {
            if (focused)
            {
               animator.resume();
            }
            else
            {
               animator.pause();
            }
         }
         this.focused = focused;
         if (autoScroll)
         {
            setScrollBarVisible(focused);
         }
      }
   }
   
   public final boolean isFocused()
   {
      return focused;
   }
   
   public final String getTextKey()
   {
      return textKey;
   }
}
