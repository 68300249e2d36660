// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import java.util.ArrayList;
import java.util.List;
import processing.core.PConstants;
import processing.core.PGraphics;

/**
 * A group of items of which at most one is active. A click activates an item and sends a group
 * event to the sketch's controlEvent (no named handler). getValue() is the active item's value,
 * -1 when none. setSize sets the size of each item.
 */
public class RadioButton extends ControlGroup<RadioButton> {
    private final List<String> names = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private int active = -1;
    private int itemsPerRow = 1;
    private int spacingColumn = 1;
    private int spacingRow = 1;
    private boolean showLabels = true;

    RadioButton(ControlP5 cp5, String name) {
        super(cp5, name, 0, 0, 10, 10);
        value = -1;
    }

    public RadioButton addItem(String itemName, float itemValue) {
        names.add(itemName);
        values.add(itemValue);
        return this;
    }

    public RadioButton setItemsPerRow(int n) {
        itemsPerRow = Math.max(1, n);
        return this;
    }

    public RadioButton setSpacingColumn(int spacing) {
        spacingColumn = spacing;
        return this;
    }

    public RadioButton setSpacingRow(int spacing) {
        spacingRow = spacing;
        return this;
    }

    public RadioButton hideLabels() {
        showLabels = false;
        return this;
    }

    /** Makes the item at this index the only active one and sends the group event. */
    public RadioButton activate(int index) {
        if (index >= 0 && index < names.size()) {
            active = index;
            value = values.get(index);
            cp5.broadcast(this);
        }
        return this;
    }

    public RadioButton deactivateAll() {
        active = -1;
        value = -1;
        return this;
    }

    private float itemX(int i) { return x + (i % itemsPerRow) * (w + spacingColumn); }

    private float itemY(int i) { return y + (i / itemsPerRow) * (h + spacingRow); }

    private int itemAt(float mx, float my) {
        for (int i = 0; i < names.size(); i++) {
            if (mx >= itemX(i) && mx < itemX(i) + w && my >= itemY(i) && my < itemY(i) + h) {
                return i;
            }
        }
        return -1;
    }

    @Override
    boolean inside(float mx, float my) { return itemAt(mx, my) >= 0; }

    @Override
    void press(float mx, float my) {
        activate(itemAt(mx, my));
    }

    @Override
    void draw(PGraphics g) {
        int over = isHover() && !locked ? itemAt(cp5.mouseX, cp5.mouseY) : -1;
        for (int i = 0; i < names.size(); i++) {
            g.fill(i == active ? colorActive : i == over ? colorForeground : colorBackground);
            g.rect(itemX(i), itemY(i), w, h);
            if (showLabels) {
                Label.applyFont(g, caption.getFont());
                g.fill(255);
                g.textAlign(PConstants.LEFT, PConstants.CENTER);
                g.text(names.get(i), itemX(i) + w + 4, itemY(i) + h / 2f);
            }
        }
    }
}
