// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import processing.core.PConstants;
import processing.core.PGraphics;

/** A caption or text: its text, font and style margins (which shift where it is drawn). */
public class Label {
    private String text;
    private ControlFont font;
    private boolean visible = true;
    private int lineHeight;
    private final ControllerStyle style = new ControllerStyle();

    Label(String text) {
        this.text = text == null ? "" : text;
    }

    void setText(String text) { this.text = text == null ? "" : text; }

    String getText() { return text; }

    public Label setFont(ControlFont font) {
        this.font = font;
        return this;
    }

    public ControllerStyle getStyle() { return style; }

    void setVisible(boolean visible) { this.visible = visible; }

    void setLineHeight(int lineHeight) { this.lineHeight = lineHeight; }

    ControlFont getFont() { return font; }

    /** Sets the font on g: the label's ControlFont, else the sketch's current font at 11 px. */
    static void applyFont(PGraphics g, ControlFont f) {
        if (f != null && f.font != null) {
            g.textFont(f.font, f.size);
        } else {
            g.textSize(f != null ? f.size : 11);
        }
    }

    float lineHeight(PGraphics g) {
        return lineHeight > 0 ? lineHeight : g.textAscent() + g.textDescent() + 2;
    }

    /** Draws the (possibly multi-line) text at x, y shifted by the style margins. */
    void draw(PGraphics g, float x, float y, int alignX, int alignY) {
        if (!visible || text.isEmpty()) {
            return;
        }
        applyFont(g, font);
        g.fill(255);
        g.textAlign(alignX, alignY);
        String[] lines = text.split("\n", -1);
        float lh = lineHeight(g);
        for (int i = 0; i < lines.length; i++) {
            // The text is drawn exactly as given, unlike controlP5, which shows label text in
            // upper case by default.
            g.text(lines[i], x + style.marginLeft, y + style.marginTop + i * lh);
        }
    }

    void draw(PGraphics g, float x, float y) {
        draw(g, x, y, PConstants.LEFT, PConstants.TOP);
    }
}
