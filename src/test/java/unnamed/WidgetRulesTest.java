package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * The rules of the layout types and the elliptic and swing tweens that the shipped menus do not
 * reach.
 */
public class WidgetRulesTest {

    private static Vector panels(int n, int w, int h) {
        Vector v = new Vector();
        for (int i = 0; i < n; i++) {
            Panel p = new Panel("p" + i);
            p.setSize(w, h);
            v.addElement(p);
        }
        return v;
    }

    private static Panel at(Vector v, int i) {
        return (Panel) v.elementAt(i);
    }

    private static Layout layout(int type) {
        Layout l = new Layout();
        l.setType(type);
        l.setBounds(0, 0, 240, 320);
        return l;
    }

    @Test
    public void layoutTypesPlaceThePanelsAsNamed() {
        // elliptical, the pause menu's: a 60, b 30, centre 120,180, from 90 to 270 degrees
        Layout l = layout(0);
        Ellipse e = new Ellipse();
        e.setAxes(60, 30);
        e.setCenter(120, 180);
        l.setEllipse(e);
        l.setAngles(90, 270);
        Vector v = panels(2, 140, 22);
        l.arrange(v);
        assertEquals(50, at(v, 0).getX());
        assertEquals(139, at(v, 0).getY());
        assertEquals(199, at(v, 1).getY());

        // diagonal_left from the top left down to the right
        v = panels(2, 40, 20);
        layout(9).arrange(v);
        assertEquals(66, at(v, 0).getX());
        assertEquals(100, at(v, 0).getY());

        // horizantal_bottom: one row along the bottom, equal spaces
        layout(5).arrange(v);
        assertEquals(53, at(v, 0).getX());
        assertEquals(300, at(v, 1).getY());

        // vertical_horizontal_flow: three 100 wide in 240 make two rows, centred
        v = panels(3, 100, 20);
        layout(2).arrange(v);
        assertEquals(18, at(v, 0).getX());
        assertEquals(122, at(v, 1).getX());
        assertEquals(70, at(v, 2).getX());
        assertEquals(at(v, 0).getY() + 24, at(v, 2).getY());
    }

    @Test
    public void ellipticTweenRunsFromItsStartAngleToItsEndAngle() {
        // from 90 to 270 degrees over 1000 ms around 120,180, radii 60 and 30 (fixed point)
        Panel p = new Panel("orbit");
        Effect orbit = new Effect("orbit", p, 2, new int[] {90, 270, 120, 180, 0, 60 << 10, 30 << 10});
        orbit.setInterval(0, 1000);
        TweenManager tweens = TweenManager.getInstance();
        tweens.setLoopLength(2000);
        tweens.addTween(orbit);
        tweens.update(0);
        assertEquals(120, p.getX(), 1);
        assertEquals(150, p.getY(), 1);
        tweens.update(500);
        assertEquals(60, p.getX(), 1);
        assertEquals(180, p.getY(), 1);
    }

    @Test
    public void swingTweenSwingsAroundTheFixedPointItStartsFrom() {
        // 10 either side of x 100 over 1000 ms
        Panel p = new Panel("swing");
        p.setPosition(100, 50);
        Effect swing = new Effect("swing", p, 6, new int[] {10, 0});
        swing.setInterval(0, 1000);
        TweenManager tweens = TweenManager.getInstance();
        tweens.setLoopLength(2000);
        tweens.addTween(swing);
        tweens.update(0);
        assertEquals(90, p.getX());
        tweens.update(500);
        assertEquals(100, p.getX());
    }
}
