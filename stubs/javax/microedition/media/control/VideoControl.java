/*
 * API stub, not an implementation: the members of the JSR-135 (MMAPI) VideoControl interface that
 * this game calls, with the constant it needs. MicroEmulator's microemu-midp has no
 * VideoControl (it plays no video, so getControl("VideoControl") never returns one), and no
 * package provides it. In the full API it extends GUIControl, which declares USE_GUI_PRIMITIVE
 * and initDisplayMode; here they are declared directly.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VideoControl extends Control {
  int USE_DIRECT_VIDEO = 1;

  Object initDisplayMode(int mode, Object arg);

  void setDisplayLocation(int x, int y);

  void setVisible(boolean visible);

  int getSourceWidth();

  int getSourceHeight();
}
