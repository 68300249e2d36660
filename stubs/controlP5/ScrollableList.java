// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import processing.core.PConstants;
import processing.core.PGraphics;

/**
 * A drop-down list. A click on the bar opens or closes it; a click on an item makes its index the
 * value and its text the caption, closes the list and calls the sketch's int handler with the
 * index. The height set by setHeight is the height when open; the wheel scrolls long lists.
 */
public class ScrollableList extends Controller<ScrollableList> {
    private final List<String> items = new CopyOnWriteArrayList<>();
    boolean open;
    private int barHeight = 20;
    private int itemHeight = 18;
    private int listBackground = 0xff787878;
    private int scroll;

    ScrollableList(ControlP5 cp5, String name, int x, int y, int w, int h) {
        super(cp5, name, x, y, w, h);
    }

    /** Adds an item without sending an event (events carry the item's index, not this value). */
    public ScrollableList addItem(String text, Object value) {
        items.add(text == null ? "" : text);
        return this;
    }

    /** Removes all items without sending an event; the caption stays. */
    public ScrollableList clear() {
        items.clear();
        scroll = 0;
        return this;
    }

    public ScrollableList setOpen(boolean open) {
        this.open = open;
        return this;
    }

    public ScrollableList setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        return this;
    }

    public ScrollableList setItemHeight(int itemHeight) {
        this.itemHeight = Math.max(1, itemHeight);
        return this;
    }

    public ScrollableList setBackgroundColor(int color) {
        listBackground = color;
        return this;
    }

    /** Selects the item at this index (the caption shows its text) and sends the index. */
    @Override
    public ScrollableList setValue(float index) {
        int i = (int) index;
        if (i >= 0 && i < items.size()) {
            caption.setText(items.get(i));
        }
        return super.setValue(i);
    }

    @Override
    public ScrollableList setLock(boolean locked) {
        if (locked) {
            open = false;
        }
        return super.setLock(locked);
    }

    @Override
    Object eventArg() { return (int) value; }

    private int rows() {
        return Math.max(1, (h - barHeight) / itemHeight);
    }

    private int shownRows(int count) {
        return Math.max(0, Math.min(rows(), count - scroll));
    }

    @Override
    boolean isOverlay() { return open; }

    @Override
    boolean inside(float mx, float my) {
        float height = barHeight + (open ? shownRows(items.size()) * itemHeight : 0);
        return mx >= x && mx < x + w && my >= y && my < y + height;
    }

    @Override
    void press(float mx, float my) {
        if (my < y + barHeight) {
            open = !open;
            return;
        }
        int i = scroll + (int) ((my - y - barHeight) / itemHeight);
        if (i >= 0 && i < items.size()) {
            open = false;
            setValue(i);
        }
    }

    @Override
    void wheel(int count) {
        if (open) {
            scroll = Math.max(0, Math.min(scroll + count, items.size() - rows()));
        }
    }

    @Override
    void draw(PGraphics g) {
        boolean hot = isHover() && !locked;
        g.fill(hot ? colorForeground : colorBackground);
        g.rect(x, y, w, barHeight);
        caption.draw(g, x + 4, y + barHeight / 2f, PConstants.LEFT, PConstants.CENTER);
        float ax = x + w - 10, ay = y + barHeight / 2f;
        g.fill(255);
        if (open) {
            g.triangle(ax - 4, ay + 2, ax + 4, ay + 2, ax, ay - 3);
        } else {
            g.triangle(ax - 4, ay - 2, ax + 4, ay - 2, ax, ay + 3);
        }
        if (locked) {
            g.fill(0, 110);
            g.rect(x, y, w, barHeight);
        }
        if (!open) {
            return;
        }
        List<String> list = new ArrayList<>(items);
        scroll = Math.max(0, Math.min(scroll, list.size() - rows()));
        Label.applyFont(g, caption.getFont());
        g.textAlign(PConstants.LEFT, PConstants.CENTER);
        float mx = cp5.mouseX, my = cp5.mouseY;
        for (int r = 0; r < shownRows(list.size()); r++) {
            int i = scroll + r;
            float iy = y + barHeight + r * itemHeight;
            boolean over = hot && mx >= x && mx < x + w && my >= iy && my < iy + itemHeight;
            g.fill(over ? colorForeground : i == (int) value ? colorActive : listBackground);
            g.rect(x, iy, w, itemHeight - 1);
            g.fill(255);
            g.text(list.get(i), x + 4, iy + itemHeight / 2f);
        }
    }
}
