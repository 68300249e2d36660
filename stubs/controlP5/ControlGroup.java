// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

/** A controller made of several parts; its events go to controlEvent as group events. */
public class ControlGroup<T extends ControlGroup<T>> extends Controller<T> {
    ControlGroup(ControlP5 cp5, String name, float x, float y, int w, int h) {
        super(cp5, name, x, y, w, h);
    }

    /**
     * Always true in this stub; in controlP5 a group can be closed, and this reports whether it is
     * open.
     */
    public boolean isOpen() { return true; }
}
