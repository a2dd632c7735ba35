/*
 * Holds the position, size and visibility shared by rectangular entities. Position can be set or
 * shifted freely, while a negative size is refused.
 */
package unnamed;

public abstract class BoundedEntity {

	/**
	 * x, y and visible are package-visible, so classes in this package may change them without the
	 * setters.
	 */
	int x;
	int y;
	private int width;
	private int height;
	boolean visible = true;

	/**
	 * Goes through the setters, so a negative size throws IllegalArgumentException at
	 * construction.
	 */
	BoundedEntity(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public final void move(int dx, int dy) {
		this.x += dx;
		this.y += dy;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	final void setWidth(int width) {
		if (width < 0)
			throw new IllegalArgumentException();
		this.width = width;
	}

	final void setHeight(int height) {
		if (height < 0)
			throw new IllegalArgumentException();
		this.height = height;
	}

}
