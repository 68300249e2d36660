// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import processing.core.PConstants;
import processing.core.PGraphics;

/** A push button: a click (press and release on it) calls the sketch's no-argument handler. */
public class Button extends Controller<Button> {
    Button(ControlP5 cp5, String name) {
        super(cp5, name, 0, 0, 70, 20);
    }

    @Override
    Object eventArg() { return ControlP5.NO_ARG; }

    @Override
    void release(float mx, float my, boolean over) {
        if (over) {
            cp5.broadcast(this);
        }
    }

    @Override
    void draw(PGraphics g) {
        boolean hot = !locked && isHover();
        g.fill(hot && isPressed() ? colorActive : hot ? colorForeground : colorBackground);
        g.rect(x, y, w, h);
        caption.draw(g, x + w / 2f, y + h / 2f, PConstants.CENTER, PConstants.CENTER);
        drawLockShade(g);
    }
}
