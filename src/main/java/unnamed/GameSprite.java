/*
 * Lets game objects answer collision queries, be drawn and be advanced once per frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface GameSprite {
	
	public boolean isSolid();
	public boolean isTouchable();
	public void setSelected(boolean flag);
	public void draw(Graphics g);
	public void update();
	
}
