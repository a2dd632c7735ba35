package unnamed;

/**
 * The ellipse of an elliptical Layout: semi-axes a (along x) and b (along y), a rotation and a
 * centre, all in pixels and degrees.
 */
public final class Ellipse {

    int a;

    int b;

    int angle;

    int centerX;

    int centerY;

    public Ellipse() {
    }

    public final void setAxes(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public final void setAngle(int angle) {
        this.angle = angle;
    }

    public final void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    /**
     * x of the point at the given angle (degrees, counter-clockwise from the right).
     */
    final int getPointX(int degrees) {
        return centerX + (a * cos(degrees) * cos(angle) - b * sin(degrees) * sin(angle)) / (1024 * 1024);
    }

    // Screen y grows downwards, so counter-clockwise points go up.
    final int getPointY(int degrees) {
        return centerY - (a * cos(degrees) * sin(angle) + b * sin(degrees) * cos(angle)) / (1024 * 1024);
    }

    /**
     * Sine times 1024, by Bhaskara's approximation (within 0.2 %).
     */
    static int sin(int degrees) {
        int d = degrees % 360;
        if (d < 0) {
            d += 360;
        }
        if (d >= 180) {
            return -sin(d - 180);
        }
        return 4096 * d * (180 - d) / (40500 - d * (180 - d));
    }

    static int cos(int degrees) {
        return sin(degrees + 90);
    }
}
