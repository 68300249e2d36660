// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import processing.core.PGraphics;

/**
 * Plain (multi-line) text drawn at its position. The text is the label's value, not its caption:
 * the caption label, whose margins the sketch may set, is not drawn.
 */
public class Textlabel extends Controller<Textlabel> {
    final Label value_label;

    Textlabel(ControlP5 cp5, String name, String text, int x, int y) {
        super(cp5, name, x, y, 0, 0);
        value_label = new Label(text);
    }

    /** Replaces the text without sending an event. */
    public Textlabel setText(String text) {
        value_label.setText(text);
        return this;
    }

    public Textlabel setLineHeight(int lineHeight) {
        value_label.setLineHeight(lineHeight);
        return this;
    }

    @Override
    boolean inside(float mx, float my) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    void draw(PGraphics g) {
        // The size follows the text so the pointer can find the label (for tooltips).
        value_label.setFont(caption.getFont());
        Label.applyFont(g, caption.getFont());
        String[] lines = value_label.getText().split("\n", -1);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, g.textWidth(line));
        }
        w = value_label.getText().isEmpty() ? 0 : Math.round(widest);
        h = Math.round(lines.length * value_label.lineHeight(g));
        value_label.draw(g, x, y);
    }
}
