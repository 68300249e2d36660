// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

/** Offsets, in pixels, that shift where a label is drawn. */
public class ControllerStyle {
    public int marginLeft;
    public int marginTop;
}
