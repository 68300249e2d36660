// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import java.util.ArrayList;
import java.util.List;
import processing.core.PConstants;
import processing.core.PGraphics;

/** Read-only text wrapped to its width and clipped to its height; the wheel scrolls it. */
public class Textarea extends Controller<Textarea> {
    private String text = "";
    private int lineHeight;
    private int scroll;

    Textarea(ControlP5 cp5, String name) {
        super(cp5, name, 0, 0, 200, 100);
        colorBackground = 0x00000000;
    }

    /** Replaces the text without sending an event. */
    public Textarea setText(String text) {
        this.text = text == null ? "" : text;
        scroll = 0;
        return this;
    }

    public Textarea setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        return this;
    }

    @Override
    void wheel(int count) {
        scroll = Math.max(0, scroll + count);
    }

    private List<String> wrap(PGraphics g, float room) {
        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String tried = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && g.textWidth(tried) > room) {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(tried);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    @Override
    void draw(PGraphics g) {
        if ((colorBackground >>> 24) != 0) {
            g.fill(colorBackground);
            g.rect(x, y, w, h);
        }
        Label.applyFont(g, caption.getFont());
        float lh = lineHeight > 0 ? lineHeight : g.textAscent() + g.textDescent() + 2;
        List<String> lines = wrap(g, w - 8);
        int rows = Math.max(1, (int) ((h - 4) / lh));
        scroll = Math.min(scroll, Math.max(0, lines.size() - rows));
        g.fill(255);
        g.textAlign(PConstants.LEFT, PConstants.TOP);
        // No scrollbar is drawn here, unlike controlP5, whose Textarea shows one when the text is
        // taller than the area.
        for (int i = 0; i < rows && scroll + i < lines.size(); i++) {
            g.text(lines.get(scroll + i), x + 4, y + 2 + i * lh);
        }
    }
}
