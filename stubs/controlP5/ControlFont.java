// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import processing.core.PFont;

/** A font and size for labels; a null PFont means the sketch's current font at this size. */
public class ControlFont {
    final PFont font;
    final int size;

    public ControlFont(PFont font, int size) {
        this.font = font;
        this.size = Math.max(1, size);
    }
}
