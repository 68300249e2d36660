// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import processing.core.PGraphics;

/** An on/off switch: a click flips it and calls the sketch's handler with the boolean state. */
public class Toggle extends Controller<Toggle> {
    Toggle(ControlP5 cp5, String name) {
        super(cp5, name, 0, 0, 40, 20);
    }

    @Override
    public Toggle setValue(float value) {
        return super.setValue(value > 0.5f ? 1 : 0);
    }

    public Toggle setValue(boolean state) { return setValue(state ? 1 : 0); }

    public Toggle setState(boolean state) { return setValue(state); }

    boolean getState() { return value > 0.5f; }

    @Override
    Object eventArg() { return getState(); }

    @Override
    void press(float mx, float my) {
        setValue(!getState());
    }

    @Override
    void draw(PGraphics g) {
        g.fill(colorBackground);
        g.rect(x, y, w, h);
        if (getState()) {
            g.fill(colorActive);
            g.rect(x + 2, y + 2, w - 4, h - 4);
        } else if (isHover() && !locked) {
            g.fill(colorForeground);
            g.rect(x + 2, y + 2, w - 4, h - 4);
        }
        drawLockShade(g);
        drawCaptionBelow(g);
    }
}
