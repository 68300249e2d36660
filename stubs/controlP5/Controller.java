// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import processing.core.PConstants;
import processing.core.PGraphics;

/**
 * Base of all controls. Setters return the controller itself (typed T) so calls can be chained.
 * Subclasses draw themselves and react to the mouse through the package-private hooks below.
 */
public class Controller<T extends Controller<T>> {
    final ControlP5 cp5;
    final String name;
    Tab tab;
    float x, y;
    int w, h;
    Label caption;
    int id = -1;
    int colorBackground = 0xff003652;
    int colorForeground = 0xff00698c;
    int colorActive = 0xff08a2cf;
    boolean locked;
    boolean visible = true;
    boolean broadcast = true;
    boolean firing;
    float value;
    final List<CallbackListener> callbacks = new CopyOnWriteArrayList<>();

    Controller(ControlP5 cp5, String name, float x, float y, int w, int h) {
        this.cp5 = cp5;
        this.name = name;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.caption = new Label(name);
    }

    @SuppressWarnings("unchecked")
    final T me() { return (T) this; }

    /** Returns the very String the controller was created with. */
    public String getName() { return name; }

    public T setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        return me();
    }

    public T setSize(int w, int h) {
        this.w = w;
        this.h = h;
        return me();
    }

    public T setWidth(int w) {
        this.w = w;
        return me();
    }

    public T setHeight(int h) {
        this.h = h;
        return me();
    }

    public T setFont(ControlFont font) {
        caption.setFont(font);
        return me();
    }

    public T setLabel(String text) { return setCaptionLabel(text); }

    public T setCaptionLabel(String text) {
        caption.setText(text);
        return me();
    }

    public Label getCaptionLabel() { return caption; }

    public T setColorForeground(int color) {
        colorForeground = color;
        return me();
    }

    public T setColorBackground(int color) {
        colorBackground = color;
        return me();
    }

    public T setColorActive(int color) {
        colorActive = color;
        return me();
    }

    public T setLock(boolean locked) {
        this.locked = locked;
        return me();
    }

    public T setId(int id) {
        this.id = id;
        return me();
    }

    public int getId() { return id; }

    /** Puts the controller on the named tab, creating the tab if needed. */
    public T moveTo(String tabName) {
        tab = cp5.getTab(tabName);
        return me();
    }

    public T show() {
        visible = true;
        return me();
    }

    public T hide() {
        visible = false;
        return me();
    }

    public boolean isVisible() { return visible; }

    public T setLabelVisible(boolean visible) {
        caption.setVisible(visible);
        return me();
    }

    /** With broadcasting off, no value change sends any event. */
    public T setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
        return me();
    }

    public T setValue(float value) {
        this.value = value;
        cp5.broadcast(this);
        return me();
    }

    /**
     * Package-private in this stub, unlike controlP5, where Controller.getValue() is public.
     */
    float getValue() { return value; }

    /** Adds a listener for this controller's callback events (6, 7, 2, 100). */
    public T addCallback(CallbackListener listener) {
        callbacks.add(listener);
        return me();
    }

    // ---- hooks used by ControlP5 ----

    /** The handler argument: ControlP5.NO_ARG, a Boolean/Float/Integer/String, or null for none. */
    Object eventArg() { return null; }

    boolean inside(float mx, float my) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /** Overlays (open lists, the colour wheel) are drawn last and hit first. */
    boolean isOverlay() { return false; }

    void draw(PGraphics g) {}

    void press(float mx, float my) {}

    void drag(float mx, float my) {}

    void release(float mx, float my, boolean over) {}

    void wheel(int count) {}

    // ---- drawing helpers ----

    boolean isHover() { return cp5.hover == this; }

    boolean isPressed() { return cp5.pressed == this; }

    /** The standard caption place: left-aligned just below the control. */
    void drawCaptionBelow(PGraphics g) {
        caption.draw(g, x, y + h + 4);
    }

    void drawCaptionRight(PGraphics g) {
        caption.draw(g, x + w + 4, y + h / 2f, PConstants.LEFT, PConstants.CENTER);
    }

    /** Greys a locked control out. */
    void drawLockShade(PGraphics g) {
        if (locked) {
            g.noStroke();
            g.fill(0, 110);
            g.rect(x, y, w, h);
        }
    }
}
