// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

/** An action (6 enter, 7 leave, 2 release, 100 broadcast) that happened on a controller. */
public class CallbackEvent {
    private final Controller<?> controller;
    private final int action;

    CallbackEvent(Controller<?> controller, int action) {
        this.controller = controller;
        this.action = action;
    }

    public int getAction() { return action; }

    public Controller<?> getController() { return controller; }
}
