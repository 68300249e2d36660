// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PGraphics;

/**
 * A round value control: dragging changes the value (sends float). The value range is shown
 * over 270 degrees starting at setStartAngle. setDragDirection: 0 horizontal, 1 vertical.
 */
public class Knob extends Controller<Knob> {
    static final float ANGLE_RANGE = PConstants.PI * 1.5f;
    float min, max;
    float startAngle = PConstants.HALF_PI;
    int tickMarks;
    int tickLength = 4;
    boolean showTicks;
    boolean snap;
    int dragDirection;
    private float lastX, lastY, raw;

    Knob(ControlP5 cp5, String name, float min, float max, float value, int x, int y, int diameter) {
        super(cp5, name, x, y, diameter, diameter);
        this.min = min;
        this.max = max;
        this.value = clamp(value);
    }

    float clamp(float v) {
        return PApplet.constrain(v, Math.min(min, max), Math.max(min, max));
    }

    @Override
    public Knob setValue(float value) {
        return super.setValue(clamp(value));
    }

    public Knob setRange(float min, float max) {
        this.min = min;
        this.max = max;
        this.value = clamp(value);
        return this;
    }

    public Knob setMax(float max) { return setRange(min, max); }

    public Knob setStartAngle(float angle) {
        startAngle = angle;
        return this;
    }

    /** n marks spread evenly from min to max, both ends included; also shows them. */
    public Knob setNumberOfTickMarks(int n) {
        tickMarks = n;
        showTicks = n > 1;
        return this;
    }

    public Knob setTickMarkLength(int length) {
        tickLength = length;
        return this;
    }

    public Knob showTickMarks(boolean show) {
        showTicks = show;
        return this;
    }

    public Knob snapToTickMarks(boolean snap) {
        this.snap = snap;
        return this;
    }

    public Knob setDragDirection(int direction) {
        dragDirection = direction;
        return this;
    }

    @Override
    Object eventArg() { return value; }

    @Override
    void press(float mx, float my) {
        lastX = mx;
        lastY = my;
        raw = value;
    }

    @Override
    void drag(float mx, float my) {
        float delta = dragDirection == 1 ? lastY - my : mx - lastX;
        lastX = mx;
        lastY = my;
        raw = clamp(raw + delta * (max - min) / 200f);
        float v = raw;
        // A knob's tick marks count the steps of its range, so 3 marks over three quarter turns
        // stop at each quarter turn.
        if (snap && tickMarks > 0 && max != min) {
            float step = (max - min) / tickMarks;
            v = clamp(min + Math.round((v - min) / step) * step);
        }
        if (v != value) {
            setValue(v);
        }
    }

    @Override
    void draw(PGraphics g) {
        float r = Math.max(w, 2) / 2f;
        float cx = x + r, cy = y + r;
        float t = max != min ? (value - min) / (max - min) : 0;
        float angle = startAngle + t * ANGLE_RANGE;
        g.fill(colorBackground);
        g.ellipse(cx, cy, 2 * r, 2 * r);
        g.fill(isHover() && !locked ? colorActive : colorForeground);
        g.arc(cx, cy, 2 * r, 2 * r, startAngle, angle, PConstants.PIE);
        g.stroke(255);
        g.line(cx, cy, cx + PApplet.cos(angle) * r, cy + PApplet.sin(angle) * r);
        if (showTicks && tickMarks > 0) {
            g.stroke(colorForeground);
            for (int i = 0; i <= tickMarks; i++) {
                float a = startAngle + ANGLE_RANGE * i / tickMarks;
                g.line(cx + PApplet.cos(a) * (r + 2), cy + PApplet.sin(a) * (r + 2),
                        cx + PApplet.cos(a) * (r + 2 + tickLength), cy + PApplet.sin(a) * (r + 2 + tickLength));
            }
        }
        g.noStroke();
        if (locked) {
            g.fill(0, 110);
            g.ellipse(cx, cy, 2 * r, 2 * r);
        }
        drawCaptionBelow(g);
    }
}
