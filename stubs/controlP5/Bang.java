// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import processing.core.PGraphics;

/** A square that calls the sketch's no-argument handler when pressed (used as colour swatches). */
public class Bang extends Controller<Bang> {
    Bang(ControlP5 cp5, String name) {
        super(cp5, name, 0, 0, 20, 20);
    }

    @Override
    Object eventArg() { return ControlP5.NO_ARG; }

    @Override
    void press(float mx, float my) {
        cp5.broadcast(this);
    }

    @Override
    void draw(PGraphics g) {
        g.fill(isPressed() ? colorActive : colorForeground);
        g.rect(x, y, w, h);
        if (isHover() && !locked) {
            g.noFill();
            g.stroke(255, 160);
            g.rect(x, y, w - 1, h - 1);
            g.noStroke();
        }
        drawLockShade(g);
        drawCaptionBelow(g);
    }
}
