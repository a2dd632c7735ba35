/*
 * Drives named Effect tweens from a time value fed to update. The time wraps by loopLength, each
 * active tween turns it into an offset from its start time, and the tween's mode picks what to
 * change: alpha; position along a line, ellipse or swing; tint; a Graphics colour or clip; image
 * scale; or visibility. pauseAll moves every tween into a side table and stops update until
 * resumeAll moves them back. lastTime keeps the previous update's time so that a tween's end is
 * caught when the time crosses it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class TweenManager {
  private static final TweenManager INSTANCE = new TweenManager();

  private Hashtable tweens = new Hashtable();
  private Hashtable pausedTweens = new Hashtable();

  /**
   * With the default of 1, any time above 1 wraps to 0 in update, so setLoopLength must be given
   * the real cycle length first.
   */
  private int loopLength = 1;
  private int lastTime = 0;
  private boolean running = true;

  public static TweenManager getInstance() {
    return INSTANCE;
  }

  private TweenManager() {
  }

  public final int getTime() {
    return lastTime;
  }
  
  public final void setLoopLength(int length) {
    loopLength = length;
  }

  public final void addTween(Effect tween) {
    // Tweens are keyed by name, so adding a second tween with the same name replaces the first.
    tweens.put(tween.name, tween);
  }
  
  public final Effect getTween(String id) {
    return (Effect)tweens.get(id);
  }

  public final void pauseAll() {
    // Tweens added while paused go into the live table and are kept when resumeAll merges the
    // paused ones back. A paused tween replaces a live one of the same name.
    running = false;
    for(Enumeration keys = tweens.keys(); keys.hasMoreElements();) {
      String key = (String)keys.nextElement();
      pausedTweens.put(key, tweens.get(key));
    }
    tweens.clear();    
  }

  public final void resumeAll() {    
    for(Enumeration keys = pausedTweens.keys(); keys.hasMoreElements();) {
      String key = (String)keys.nextElement();
      tweens.put(key, pausedTweens.get(key));
    }
    pausedTweens.clear();

    running = true;
  }

  public final void clearTweens() {
    // Only live tweens are dropped; paused ones still return on resumeAll.
    tweens.clear();
  }

  public final void update(int time) {
    if(!running) {
      return;
    }

    if(time > loopLength) {
      // loopLength 1000 turns time 2500 into 500, while a time equal to loopLength is left as it
      // is.
      time = time % loopLength;
    }

    for(Enumeration e = tweens.elements(); e.hasMoreElements();) {
      Effect tween = (Effect)e.nextElement();
      if(tween.active) {
        int offset = time - tween.startTime;
        int range = tween.endTime - tween.startTime;

        // looping tweens repeat every range plus their delay
        if(tween.repeatMode == 1) {
          // Start 100, end 300, loopDelay 50: time 450 gives offset 350 % 250 = 100. At or before
          // the start, the tween is skipped.
          if(offset > 0) {
            offset = offset % (range + tween.loopDelay);
          } else {
            continue;
          }
        }

        /* crossing the end time finishes the tween on its last step */
        if(lastTime <= tween.endTime && time >= tween.endTime) {
          // With start 100, end 300 and a previous time of 290, time 310 calls onEnd and applies
          // offset 199 instead of 210. The test compares against the previous time, so it also
          // fires when that previous time was already exactly endTime.
          tween.onEnd();
          offset = range - 1;
        } else if(offset < 0) {
          continue;
        }
        
        switch(tween.mode) {
          case 0: {
            // Fades from 0 up to tween.loopDelay: 255, range 100 and offset 50 give 127.
            tween.source.setAlpha(tween.loopDelay);
            // loopDelay serves here as the fade's peak alpha, and for a looping fade it is also
            // the pause between cycles.
            tween.source.setAlpha(offset * tween.source.getAlpha() / range);
            break;
          }

          case 1: {
            int startX = tween.params[0];
            int startY = tween.params[1];
            int finalX = tween.params[2];
            int finalY = tween.params[3];

            // Linear step with truncating integer division: (0,0) to (100,50) over range 200 at
            // offset 50 gives (25,12). A source sprite takes precedence over the target.
            int spriteX = startX + (finalX - startX) * offset / range;
            int spriteY = startY + (finalY - startY) * offset / range;

            if(tween.source != null) {
              tween.source.setPosition(spriteX, spriteY);
            } else {
              tween.target.setPosition(spriteX, spriteY);
            }

            break;
          }

          // moves along a rotated ellipse, in fixed point
          case 2: {
            int startAngle = tween.params[0];
            int endAngle = tween.params[1];
            
            int centerX = FixedMath.toFixed(tween.params[2]);
            int centerY = FixedMath.toFixed(tween.params[3]);
            int rotation = FixedMath.toRadians(FixedMath.toFixed(tween.params[4]));
            int radiusX = tween.params[5];
            int radiusY = tween.params[6];
            
            // The angle runs from startAngle to endAngle in degrees over the span, then becomes
            // fixed-point radians; 0 to 360 at half the span gives 180 degrees.
            int angle = FixedMath.toRadians(FixedMath.toFixed(startAngle) + FixedMath.div(FixedMath.toFixed(offset * (endAngle - startAngle)), FixedMath.toFixed(range)));

            // The radii go to FixedMath.mul as given, unlike the centre, angles and rotation,
            // which go through toFixed first. Both y terms are subtracted, so with rotation 0 a
            // growing angle first moves the point up the screen.
            int spriteX = FixedMath.toInt(centerX + FixedMath.mul(FixedMath.mul(radiusX, FixedMath.cos(angle)), FixedMath.cos(rotation)) - FixedMath.mul(FixedMath.mul(radiusY, FixedMath.sin(angle)), FixedMath.sin(rotation)));
            int spriteY = FixedMath.toInt(centerY - FixedMath.mul(FixedMath.mul(radiusX, FixedMath.cos(angle)), FixedMath.sin(rotation)) - FixedMath.mul(FixedMath.mul(radiusY, FixedMath.sin(angle)), FixedMath.cos(rotation)));

            if(tween.source != null) {
              tween.source.setPosition(spriteX, spriteY);
            } else {
              tween.target.setPosition(spriteX, spriteY);
            }

            break;
          }

          case 3: {
            int startColor = tween.params[0];
            int finalColor = tween.params[1];            

            // The packed colour is interpolated as one integer, not per channel: 0x000000 to
            // 0x0000ff at offset 50 of 100 gives 0x00007f. Each step tints afresh from the
            // resource named by cacheKey and stores the result under the sprite's own image key.
            int color = startColor + (finalColor - startColor) * offset / range;
            ImageCache.getInstance().put(tween.source.getImageKey(), ImageEffects.tintResource(tween.cacheKey, color));

            break;
          }

          case 4: {
            int startColor = tween.params[0];
            int finalColor = tween.params[1];            

            int color = startColor + (finalColor - startColor) * offset / range;
            // Same as mode 3, but the tint starts from the image cached under cacheKey.
            ImageCache.getInstance().put(tween.source.getImageKey(), ImageEffects.tintImage(ImageCache.getInstance().get(tween.cacheKey), color));

            break;
          }

          case 5: {
            int startColor = tween.params[0];
            int finalColor = tween.params[1];

            // The weight falls from range at offset 0 to 0 at offset range - 1 and is passed with
            // range as the total; range 11 at offset 5 gives 11 * 5 / 10 = 5. The span must exceed
            // 1, since the weight divides by range - 1.
            tween.graphics.setColor(Effect.blend(startColor, finalColor, range * (range - offset - 1) / (range - 1), range));

            break;
          }

          // swings around the position it starts from by the given offsets
          case 6: {
            int deltaX = tween.params[0];
            int deltaY = tween.params[1];

            if(tween.source != null) {
              // The first step keeps the position as the fixed centre in data.
              if(tween.data == null) {
                // data is filled only on the first step, so the swing centre stays where the
                // sprite was at that moment, even as later steps move it.
                tween.data = new int[] {tween.source.getX(), tween.source.getY()};
              }
              // Swings from the centre minus delta to plus delta: delta 10 and range 100 give -10
              // at offset 0 and 0 at offset 50.
              int spriteX = (offset * deltaX << 1) / range + tween.data[0] - deltaX;
              int spriteY = (offset * deltaY << 1) / range + tween.data[1] - deltaY;
              tween.source.setPosition(spriteX, spriteY);
            } else {
              if(tween.data == null) {
                tween.data = new int[] {tween.target.getX(), tween.target.getY()};
              }
              int spriteX = (offset * deltaX << 1) / range + tween.data[0] - deltaX;
              int spriteY = (offset * deltaY << 1) / range + tween.data[1] - deltaY;
              tween.target.setPosition(spriteX, spriteY);
            }

            break;
          }

          case 7: {
            int startX = tween.params[0];
            int startY = tween.params[1];
            int finalX = tween.params[2];
            int finalY = tween.params[3];

            int scaleX = (finalX - startX) * offset / range + startX;
            int scaleY = (finalY - startY) * offset / range + startY;

            // Scales the image at cacheKey afresh on each step, then resizes the sprite to match
            // the result.
            ImageCache.getInstance().put(tween.source.getImageKey(), ImageEffects.scale(ImageCache.getInstance().get(tween.cacheKey), scaleX, scaleY, true));
            
            // The sprite is resized to the scaled image's dimensions so its bounds follow each new
            // size.
            tween.source.setImage(tween.source.getImageKey(), ImageCache.getInstance().get(tween.source.getImageKey()).getWidth(), ImageCache.getInstance().get(tween.source.getImageKey()).getHeight());
            
            break;
          }
          
          case 8: {
            int startX = tween.params[0]; 
            int startY = tween.params[1];
            int startWidth = tween.params[2];
            int startHeight = tween.params[3];
            int finalX = tween.params[4];
            int finalY = tween.params[5];
            int finalWidth = tween.params[6];
            int finalHeight = tween.params[7];

            // Interpolates a clip rectangle on the tween's Graphics: (0,0,240,320) to
            // (120,160,0,0) at offset 50 of 100 gives (60,80,120,160).
            int x = startX + offset * (finalX - startX) / range;
            int y = startY + offset * (finalY - startY) / range;
            int width = startWidth + offset * (finalWidth - startWidth) / range;
            int height = startHeight + offset * (finalHeight - startHeight) / range;
            
            tween.graphics.setClip(x, y, width, height);

            break;
          }

          case 9: {
            boolean visible = tween.params[0] != 0;
            // A nonzero params[0] starts visible, and the state flips once offset passes range. In
            // a looping tween with range 200 and loopDelay 100, that keeps the start state for
            // offsets up to 200 and flips it from 201 to 299 of each 300-unit cycle.
            if(offset > range) {
              visible = !visible;
            }

            if(tween.source != null) {
              tween.source.setVisible(visible);
            } else {
              tween.target.setVisible(visible);
            }

            break;
          }
          
        } // end switch

      } // end if
    } // end for

    lastTime = time;
  }
}
