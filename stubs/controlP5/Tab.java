// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import processing.core.PGraphics;

/**
 * A page of controllers, shown in the tab bar. Clicking it shows its controllers (plus those on
 * "global"); with activateEvent(true) the click also sends controlEvent with isTab() true.
 */
public class Tab extends Controller<Tab> {
    boolean activeEvent;

    Tab(ControlP5 cp5, String name) {
        super(cp5, name, 0, 0, 0, 16);
        caption.getStyle().marginLeft = 8;
    }

    public Tab activateEvent(boolean active) {
        activeEvent = active;
        return this;
    }

    /** Makes this the current tab without sending an event. */
    public Tab bringToFront() {
        cp5.setCurrentTab(this);
        return this;
    }

    float barWidth(PGraphics g) {
        if (w > 0) {
            return w;
        }
        Label.applyFont(g, caption.getFont());
        return g.textWidth(caption.getText()) + 2 * Math.max(8, caption.getStyle().marginLeft);
    }
}
