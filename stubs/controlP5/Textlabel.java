// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls (see shared/controlP5-usage.md), not the library itself.
package controlP5;

import processing.core.PGraphics;

/** Plain (multi-line) text drawn at its position; its caption label holds the text. */
public class Textlabel extends Controller<Textlabel> {
    Textlabel(ControlP5 cp5, String name, String text, int x, int y) {
        super(cp5, name, x, y, 0, 0);
        caption = new Label(text);
    }

    /** Replaces the text without sending an event. */
    public Textlabel setText(String text) {
        caption.setText(text);
        return this;
    }

    public Textlabel setLineHeight(int lineHeight) {
        caption.setLineHeight(lineHeight);
        return this;
    }

    @Override
    boolean inside(float mx, float my) {
        float lx = x + caption.getStyle().marginLeft, ly = y + caption.getStyle().marginTop;
        return mx >= lx && mx < lx + w && my >= ly && my < ly + h;
    }

    @Override
    void draw(PGraphics g) {
        // The size follows the text so the pointer can find the label (for tooltips).
        Label.applyFont(g, caption.getFont());
        String[] lines = caption.getText().split("\n", -1);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, g.textWidth(line));
        }
        w = caption.getText().isEmpty() ? 0 : Math.round(widest);
        h = Math.round(lines.length * caption.lineHeight(g));
        caption.draw(g, x, y);
    }
}
