package unnamed;

import java.util.Vector;

/**
 * How a Screen places its auto-positioned, visible widgets inside the layout bounds (by default
 * the whole display). Types, as the menu XML names them: 0 elliptical, 1 free (positions as
 * given), 2 vertical_horizontal_flow, 3/4/5 horizontal top/center/bottom, 6/7/8 vertical
 * left/center/right, 9/10 diagonal left (from the top left corner down to the right) / right (from
 * the top right corner down to the left).
 */
public final class Layout {

    // Pixels between neighbours in a flow.
    private static final int GAP = 4;

    private int type = 1;

    private int x;

    private int y;

    private int width;

    private int height;

    private Ellipse ellipse;

    private int startAngle;

    private int endAngle;

    public Layout() {
        width = Display.getInstance().getWidth();
        height = Display.getInstance().getHeight();
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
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

    public final void setEllipse(Ellipse ellipse) {
        this.ellipse = ellipse;
    }

    public final void setAngles(int startAngle, int endAngle) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }

    /**
     * Places the panels that are visible and auto-positioned. A panel as large as the bounds
     * (a backdrop) has nowhere else to go and keeps its place.
     */
    final void arrange(Vector panels) {
        Vector placed = new Vector();
        for (int i = 0; i < panels.size(); i++) {
            Panel p = (Panel) panels.elementAt(i);
            if (p.visible && p.autoPosition && (p.width < width || p.height < height)) {
                placed.addElement(p);
            }
        }
        int n = placed.size();
        if (n == 0) {
            return;
        }
        switch (type) {
            case 0:
                arrangeElliptical(placed);
                break;
            case 2:
                arrangeFlow(placed);
                break;
            case 3:
            case 4:
            case 5:
                arrangeRow(placed);
                break;
            case 6:
            case 7:
            case 8:
                arrangeColumn(placed);
                break;
            case 9:
            case 10:
                // Evenly along the diagonal, with room left at both ends.
                for (int i = 0; i < n; i++) {
                    Panel p = (Panel) placed.elementAt(i);
                    int dx = (width - p.width) * (i + 1) / (n + 1);
                    int px = type == 9 ? x + dx : x + width - p.width - dx;
                    p.setPosition(px, y + (height - p.height) * (i + 1) / (n + 1));
                }
                break;
            default:
                // 1, free: positions as given
                break;
        }
    }

    /**
     * Centres each panel on the ellipse, from the start angle to the end angle; equal angles
     * spread the panels over the whole turn. Without an ellipse, one that fills the bounds is
     * used.
     */
    private void arrangeElliptical(Vector placed) {
        Ellipse e = ellipse;
        if (e == null) {
            e = new Ellipse();
            e.setAxes(width / 3, height / 3);
            e.setCenter(x + width / 2, y + height / 2);
        }
        int n = placed.size();
        for (int i = 0; i < n; i++) {
            int angle;
            if (startAngle == endAngle) {
                angle = startAngle + 360 * i / n;
            } else if (n == 1) {
                angle = startAngle;
            } else {
                angle = startAngle + (endAngle - startAngle) * i / (n - 1);
            }
            Panel p = (Panel) placed.elementAt(i);
            p.setPosition(e.getPointX(angle) - p.width / 2, e.getPointY(angle) - p.height / 2);
        }
    }

    /**
     * Fills rows from left to right and wraps to the next row when one is full; the rows are
     * centred across, and the block of rows down the bounds (from the top when taller).
     */
    private void arrangeFlow(Vector placed) {
        Vector rows = new Vector();
        Vector row = new Vector();
        int rowWidth = 0;
        for (int i = 0; i < placed.size(); i++) {
            Panel p = (Panel) placed.elementAt(i);
            if (!row.isEmpty() && rowWidth + GAP + p.width > width) {
                rows.addElement(row);
                row = new Vector();
                rowWidth = 0;
            }
            rowWidth += row.isEmpty() ? p.width : GAP + p.width;
            row.addElement(p);
        }
        rows.addElement(row);

        int total = 0;
        for (int r = 0; r < rows.size(); r++) {
            total += rowHeight((Vector) rows.elementAt(r)) + (r > 0 ? GAP : 0);
        }
        int rowY = y + (total < height ? (height - total) / 2 : 0);
        for (int r = 0; r < rows.size(); r++) {
            Vector cells = (Vector) rows.elementAt(r);
            int cellsWidth = 0;
            for (int i = 0; i < cells.size(); i++) {
                cellsWidth += ((Panel) cells.elementAt(i)).width + (i > 0 ? GAP : 0);
            }
            int cellX = x + (width - cellsWidth) / 2;
            int h = rowHeight(cells);
            for (int i = 0; i < cells.size(); i++) {
                Panel p = (Panel) cells.elementAt(i);
                p.setPosition(cellX, rowY + (h - p.height) / 2);
                cellX += p.width + GAP;
            }
            rowY += h + GAP;
        }
    }

    private static int rowHeight(Vector cells) {
        int h = 0;
        for (int i = 0; i < cells.size(); i++) {
            h = Math.max(h, ((Panel) cells.elementAt(i)).height);
        }
        return h;
    }

    // One row, equal space between and around the panels, at the top, middle or bottom.
    private void arrangeRow(Vector placed) {
        int n = placed.size();
        int total = 0;
        for (int i = 0; i < n; i++) {
            total += ((Panel) placed.elementAt(i)).width;
        }
        int space = Math.max(0, (width - total) / (n + 1));
        int px = x + space;
        for (int i = 0; i < n; i++) {
            Panel p = (Panel) placed.elementAt(i);
            int py = y;
            if (type == 4) {
                py = y + (height - p.height) / 2;
            } else if (type == 5) {
                py = y + height - p.height;
            }
            p.setPosition(px, py);
            px += p.width + space;
        }
    }

    // One column, equal space between and around the panels, at the left, middle or right.
    private void arrangeColumn(Vector placed) {
        int n = placed.size();
        int total = 0;
        for (int i = 0; i < n; i++) {
            total += ((Panel) placed.elementAt(i)).height;
        }
        int space = Math.max(0, (height - total) / (n + 1));
        int py = y + space;
        for (int i = 0; i < n; i++) {
            Panel p = (Panel) placed.elementAt(i);
            int px = x;
            if (type == 7) {
                px = x + (width - p.width) / 2;
            } else if (type == 8) {
                px = x + width - p.width;
            }
            p.setPosition(px, py);
            py += p.height + space;
        }
    }
}
