// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

/** Receives CallbackEvents: 6 pointer enters, 7 pointer leaves, 2 mouse released, 100 broadcast. */
public interface CallbackListener {
    void controlEvent(CallbackEvent theEvent);
}
