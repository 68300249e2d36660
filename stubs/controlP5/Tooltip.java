// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

/** Tooltip settings; the sketch shows its own tooltip text, so these values are only stored. */
public class Tooltip {
    int delay;
    float offsetX, offsetY;

    public Tooltip setDelay(int millis) {
        delay = millis;
        return this;
    }

    public Tooltip setPositionOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        return this;
    }
}
