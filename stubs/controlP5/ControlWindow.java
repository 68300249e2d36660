// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

/** Holds where the tab bar is drawn. */
public class ControlWindow {
    float tabsX, tabsY;

    public ControlWindow setPositionOfTabs(float x, float y) {
        tabsX = x;
        tabsY = y;
        return this;
    }
}
