// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import processing.core.PConstants;
import processing.core.PGraphics;

/**
 * A one-line text input. A click gives it the keyboard focus (not when locked); Enter sends the
 * text to the sketch's String handler and, unless setAutoClear(false), empties the field.
 */
public class Textfield extends Controller<Textfield> {
    private final StringBuilder text = new StringBuilder();
    private boolean autoClear = true;

    Textfield(ControlP5 cp5, String name, int x, int y, int w, int h) {
        super(cp5, name, x, y, w, h);
    }

    /** Replaces the text without sending an event. */
    public Textfield setText(String s) {
        text.setLength(0);
        if (s != null) {
            text.append(s);
        }
        return this;
    }

    public String getText() { return text.toString(); }

    public Textfield setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
        return this;
    }

    @Override
    public Textfield setLock(boolean locked) {
        if (locked && cp5.focus == this) {
            cp5.setFocus(null);
        }
        return super.setLock(locked);
    }

    @Override
    Object eventArg() { return getText(); }

    /** A typed key while focused: backspace deletes, Enter/Return submits, printable chars add. */
    void key(char k) {
        // Keys only edit the end of the text, unlike controlP5, whose cursor the arrow keys move
        // within the text.
        if (k == PConstants.BACKSPACE) {
            if (text.length() > 0) {
                text.setLength(text.length() - 1);
            }
        } else if (k == PConstants.ENTER || k == PConstants.RETURN) {
            cp5.broadcast(this);
            if (autoClear) {
                text.setLength(0);
            }
        } else if (k != PConstants.CODED && k >= 32 && k != PConstants.DELETE) {
            text.append(k);
        }
    }

    @Override
    void draw(PGraphics g) {
        boolean focused = cp5.focus == this;
        g.fill(colorBackground);
        g.stroke(focused ? colorActive : isHover() && !locked ? colorForeground : colorBackground);
        g.rect(x, y, w - 1, h - 1);
        g.noStroke();
        Label.applyFont(g, caption.getFont());
        String shown = getText();
        float room = w - 8;
        while (shown.length() > 0 && g.textWidth(shown) > room) {
            shown = shown.substring(1);
        }
        g.fill(255);
        g.textAlign(PConstants.LEFT, PConstants.CENTER);
        g.text(shown, x + 4, y + h / 2f);
        if (focused && (cp5.applet().millis() / 500) % 2 == 0) {
            float cx = Math.min(x + 4 + g.textWidth(shown) + 1, x + w - 3);
            g.stroke(255);
            g.line(cx, y + 3, cx, y + h - 4);
            g.noStroke();
        }
        drawLockShade(g);
        drawCaptionBelow(g);
    }
}
