// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PGraphics;

/** A horizontal value bar: pressing or dragging sets the value inside its range (sends float). */
public class Slider extends Controller<Slider> {
    float min, max;
    int tickMarks;
    boolean snap;

    Slider(ControlP5 cp5, String name, float min, float max, float value, int x, int y, int w, int h) {
        super(cp5, name, x, y, w, h);
        this.min = min;
        this.max = max;
        this.value = clamp(value);
    }

    float clamp(float v) {
        return PApplet.constrain(v, Math.min(min, max), Math.max(min, max));
    }

    @Override
    public Slider setValue(float value) {
        return super.setValue(clamp(value));
    }

    /** n marks spread evenly from min to max, both ends included. */
    public Slider setNumberOfTickMarks(int n) {
        tickMarks = n;
        return this;
    }

    public Slider snapToTickMarks(boolean snap) {
        this.snap = snap;
        return this;
    }

    @Override
    Object eventArg() { return value; }

    @Override
    void press(float mx, float my) {
        drag(mx, my);
    }

    @Override
    void drag(float mx, float my) {
        // This slider is always horizontal, unlike controlP5, where a slider taller than it is
        // wide turns vertical.
        float t = w > 0 ? PApplet.constrain((mx - x) / w, 0, 1) : 0;
        if (snap && tickMarks > 1) {
            t = Math.round(t * (tickMarks - 1)) / (float) (tickMarks - 1);
        }
        float v = clamp(min + t * (max - min));
        if (v != value) {
            setValue(v);
        }
    }

    @Override
    void draw(PGraphics g) {
        g.fill(colorBackground);
        g.rect(x, y, w, h);
        float t = max != min ? (value - min) / (max - min) : 0;
        g.fill(isHover() && !locked ? colorActive : colorForeground);
        g.rect(x, y, w * PApplet.constrain(t, 0, 1), h);
        if (tickMarks > 1) {
            g.stroke(colorForeground);
            for (int i = 0; i < tickMarks; i++) {
                float tx = x + w * i / (float) (tickMarks - 1);
                g.line(tx, y + h, tx, y + h + 4);
            }
            g.noStroke();
        }
        Label.applyFont(g, caption.getFont());
        g.fill(255);
        g.textAlign(PConstants.LEFT, PConstants.CENTER);
        g.text(PApplet.nf(value, 0, 2), x + 4, y + h / 2f);
        drawLockShade(g);
        drawCaptionRight(g);
    }
}
