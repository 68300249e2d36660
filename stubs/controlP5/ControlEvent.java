// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

/** What the sketch's controlEvent receives: from a controller, a tab or a group. */
public class ControlEvent {
    private final Controller<?> source;

    ControlEvent(Controller<?> source) {
        this.source = source;
    }

    public boolean isController() {
        return !(source instanceof Tab) && !(source instanceof ControlGroup);
    }

    public Controller<?> controller() { return isController() ? source : null; }

    public boolean isTab() { return source instanceof Tab; }

    public Tab getTab() { return isTab() ? (Tab) source : null; }

    public ControlGroup<?> group() { return source instanceof ControlGroup ? (ControlGroup<?>) source : null; }

    public ControlGroup<?> getGroup() { return group(); }

    public float getValue() { return source.getValue(); }
}
