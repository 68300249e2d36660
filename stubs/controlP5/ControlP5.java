// Stands in for the controlP5 library in this project: a small working replacement written from
// the sketch's calls, not the library itself.
package controlP5;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PGraphics;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Owns the controllers and tabs, draws them after the sketch's draw(), takes the sketch's mouse
 * and key events, and sends events: (1) the sketch method named like the controller, (2) the
 * sketch's controlEvent(ControlEvent), (3) the CallbackListeners with action 100. Everything runs
 * on the thread that calls in (Processing's animation thread for draw, mouse and key events).
 */
public class ControlP5 {
    static final Object NO_ARG = new Object();

    private final PApplet app;
    private PApplet target;
    private float offsetX, offsetY;
    private boolean autoDraw = true;
    // Thread-safe collections, so a sketch callback on another thread (e.g. a file dialog) that
    // changes controllers cannot break the drawing and event loops on the animation thread.
    private final List<Controller<?>> controllers = new CopyOnWriteArrayList<>();
    private final Map<String, Controller<?>> byName = new ConcurrentHashMap<>();
    private final Map<String, Tab> tabs = new LinkedHashMap<>();
    private final List<CallbackListener> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, Optional<Method>> handlers = new ConcurrentHashMap<>();
    private final ControlWindow window = new ControlWindow();
    private final Tooltip tooltip = new Tooltip();
    private final Tab global;
    Tab current;
    Controller<?> hover;
    Controller<?> pressed;
    Textfield focus;
    float mouseX, mouseY;

    public ControlP5(PApplet app) {
        this.app = app;
        this.target = app;
        global = new Tab(this, "global");
        current = getTab("default");
        app.registerMethod("draw", this);
        app.registerMethod("mouseEvent", this);
        app.registerMethod("keyEvent", this);
    }

    PApplet applet() { return app; }

    // ---- settings ----

    public void setAutoDraw(boolean autoDraw) { this.autoDraw = autoDraw; }

    /** Draws on the given sketch, shifted by x, y (mouse positions are shifted back). */
    public void setGraphics(PApplet applet, int x, int y) {
        target = applet;
        offsetX = x;
        offsetY = y;
    }

    public ControlWindow getWindow() { return window; }

    public Tooltip getTooltip() { return tooltip; }

    /** Adds a listener that receives the callback events of every controller. */
    public ControlP5 addCallback(CallbackListener listener) {
        callbacks.add(listener);
        return this;
    }

    // ---- lookup ----

    /** The controller of that name and class, or null. */
    public <C> C get(Class<C> type, String name) {
        Controller<?> c = byName.get(name);
        return type.isInstance(c) ? type.cast(c) : null;
    }

    /** The tab of that name, created if it does not exist yet. */
    public synchronized Tab getTab(String name) {
        if ("global".equals(name)) {
            return global;
        }
        Tab t = tabs.get(name);
        if (t == null) {
            t = new Tab(this, name);
            tabs.put(name, t);
        }
        return t;
    }

    // ---- factories (none of them sends an event) ----

    public Tab addTab(String name) { return getTab(name); }

    public Button addButton(String name) { return add(new Button(this, name)); }

    public Bang addBang(String name) { return add(new Bang(this, name)); }

    public Toggle addToggle(String name) { return add(new Toggle(this, name)); }

    public RadioButton addRadioButton(String name) { return add(new RadioButton(this, name)); }

    public Textarea addTextarea(String name) { return add(new Textarea(this, name)); }

    public Textfield addTextfield(String name, int x, int y, int w, int h) {
        return add(new Textfield(this, name, x, y, w, h));
    }

    public Textlabel addTextlabel(String name, String text, int x, int y) {
        return add(new Textlabel(this, name, text, x, y));
    }

    public Slider addSlider(String name, float min, float max, float value, int x, int y, int w, int h) {
        return add(new Slider(this, name, min, max, value, x, y, w, h));
    }

    public Knob addKnob(String name) { return addKnob(name, 0, 100, 0, 0, 0, 40); }

    public Knob addKnob(String name, float min, float max, float value, int x, int y, int diameter) {
        return add(new Knob(this, name, min, max, value, x, y, diameter));
    }

    public ScrollableList addScrollableList(String name, int x, int y, int w, int h) {
        return add(new ScrollableList(this, name, x, y, w, h));
    }

    public ColorWheel addColorWheel(String name, int x, int y, int w) {
        return add(new ColorWheel(this, name, x, y, w));
    }

    private synchronized <C extends Controller<?>> C add(C c) {
        c.tab = getTab("default");
        Controller<?> old = byName.put(c.getName(), c);
        if (old != null) {
            controllers.remove(old);
        }
        controllers.add(c);
        return c;
    }

    // ---- events ----

    /** Sends a controller's value change, unless broadcasting is off or it is already sending. */
    void broadcast(Controller<?> c) {
        if (!c.broadcast || c.firing) {
            return;
        }
        c.firing = true;
        try {
            boolean group = c instanceof ControlGroup;
            if (!group) {
                invokeHandler(c.getName(), c.eventArg());
            }
            invokeControlEvent(new ControlEvent(c));
            if (!group) {
                callback(c, 100);
            }
        } finally {
            c.firing = false;
        }
    }

    /** A tab click: controlEvent only. */
    void broadcastTab(Tab t) {
        invokeControlEvent(new ControlEvent(t));
    }

    void callback(Controller<?> c, int action) {
        if (c instanceof Tab) {
            return;
        }
        CallbackEvent event = new CallbackEvent(c, action);
        List<CallbackListener> all = new ArrayList<>(callbacks);
        all.addAll(c.callbacks);
        for (CallbackListener l : all) {
            try {
                l.controlEvent(event);
            } catch (RuntimeException e) {
                System.err.println("controlP5: callback of " + c.getName() + " threw:");
                e.printStackTrace();
            }
        }
    }

    private void invokeHandler(String name, Object arg) {
        if (arg == null) {
            return;
        }
        Method m = handler(name, arg);
        if (m != null) {
            invoke(m, name, arg == NO_ARG ? new Object[0] : new Object[] {arg});
        }
    }

    private void invokeControlEvent(ControlEvent event) {
        Method m = lookup("controlEvent", ControlEvent.class);
        if (m != null) {
            invoke(m, "controlEvent", new Object[] {event});
        }
    }

    private void invoke(Method m, String name, Object[] args) {
        try {
            m.invoke(app, args);
        } catch (InvocationTargetException e) {
            System.err.println("controlP5: sketch method " + name + " threw:");
            e.getCause().printStackTrace();
        } catch (IllegalAccessException | IllegalArgumentException e) {
            System.err.println("controlP5: cannot call sketch method " + name + ":");
            e.printStackTrace();
        }
    }

    /** The sketch method for a handler argument: primitive parameter first, then boxed. */
    private Method handler(String name, Object arg) {
        if (arg == NO_ARG) {
            return lookup(name);
        }
        Class<?> primitive = arg instanceof Boolean ? boolean.class
                : arg instanceof Float ? float.class : arg instanceof Integer ? int.class : null;
        Method m = primitive != null ? lookup(name, primitive) : null;
        return m != null ? m : lookup(name, arg.getClass());
    }

    private Method lookup(String name, Class<?>... types) {
        StringBuilder key = new StringBuilder(name);
        for (Class<?> t : types) {
            key.append('/').append(t.getName());
        }
        return handlers.computeIfAbsent(key.toString(), k -> {
            try {
                Method m = app.getClass().getMethod(name, types);
                m.setAccessible(true);
                return Optional.of(m);
            } catch (NoSuchMethodException | RuntimeException e) {
                return Optional.empty();
            }
        }).orElse(null);
    }

    // ---- state helpers ----

    void setCurrentTab(Tab t) {
        current = t;
    }

    void setFocus(Textfield t) {
        focus = t;
    }

    private boolean onScreen(Controller<?> c) {
        return c.visible && (c.tab == current || c.tab == global);
    }

    /** The controllers of the current tab and "global" in drawing order (overlays last). */
    private List<Controller<?>> shown() {
        List<Controller<?>> list = new ArrayList<>();
        List<Controller<?>> overlays = new ArrayList<>();
        for (Controller<?> c : controllers) {
            if (onScreen(c)) {
                (c.isOverlay() ? overlays : list).add(c);
            }
        }
        list.addAll(overlays);
        return list;
    }

    private Controller<?> pick(float mx, float my) {
        List<Controller<?>> list = shown();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).inside(mx, my)) {
                return list.get(i);
            }
        }
        return null;
    }

    private synchronized List<Tab> tabBar() {
        return new ArrayList<>(tabs.values());
    }

    private Tab pickTab(float mx, float my) {
        float tx = window.tabsX;
        for (Tab t : tabBar()) {
            float tw = t.barWidth(target.g);
            if (mx >= tx && mx < tx + tw && my >= window.tabsY && my < window.tabsY + t.h) {
                return t;
            }
            tx += tw + 1;
        }
        return null;
    }

    // ---- methods registered with the sketch ----

    /** Called by Processing after the sketch's draw(). */
    public void draw() {
        if (!autoDraw || target == null || target.g == null) {
            return;
        }
        PGraphics g = target.g;
        g.pushStyle();
        g.pushMatrix();
        try {
            g.resetMatrix();
            g.translate(offsetX, offsetY);
            g.rectMode(PConstants.CORNER);
            g.ellipseMode(PConstants.CENTER);
            g.strokeWeight(1);
            drawTabs(g);
            for (Controller<?> c : shown()) {
                g.noStroke();
                c.draw(g);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            g.popMatrix();
            g.popStyle();
        }
    }

    private void drawTabs(PGraphics g) {
        float tx = window.tabsX;
        for (Tab t : tabBar()) {
            float tw = t.barWidth(g);
            g.noStroke();
            g.fill(t == current ? t.colorActive : t.colorBackground);
            g.rect(tx, window.tabsY, tw, t.h);
            t.caption.draw(g, tx, window.tabsY + t.h / 2f, PConstants.LEFT, PConstants.CENTER);
            tx += tw + 1;
        }
    }

    /** Called by Processing for every mouse event of the sketch. */
    public void mouseEvent(MouseEvent e) {
        float mx = e.getX() - offsetX;
        float my = e.getY() - offsetY;
        mouseX = mx;
        mouseY = my;
        switch (e.getAction()) {
            case MouseEvent.PRESS:
                mousePressed(mx, my);
                break;
            case MouseEvent.DRAG:
                updateHover(mx, my);
                if (pressed != null && !pressed.locked) {
                    pressed.drag(mx, my);
                }
                break;
            case MouseEvent.RELEASE:
                Controller<?> over = pick(mx, my);
                Controller<?> was = pressed;
                pressed = null;
                if (was != null && !was.locked) {
                    was.release(mx, my, over == was);
                }
                if (over != null && !over.locked) {
                    callback(over, 2);
                }
                break;
            case MouseEvent.MOVE:
                updateHover(mx, my);
                break;
            case MouseEvent.WHEEL:
                Controller<?> c = pick(mx, my);
                if (c != null && !c.locked) {
                    c.wheel(e.getCount());
                }
                break;
            default:
                break;
        }
    }

    private void mousePressed(float mx, float my) {
        Tab t = pickTab(mx, my);
        if (t != null) {
            current = t;
            focus = null;
            if (t.activeEvent) {
                broadcastTab(t);
            }
            return;
        }
        Controller<?> c = pick(mx, my);
        for (Controller<?> other : controllers) {
            if (other != c && other instanceof ScrollableList) {
                ((ScrollableList) other).open = false;
            }
        }
        focus = (c instanceof Textfield && !c.locked) ? (Textfield) c : null;
        pressed = (c != null && !c.locked) ? c : null;
        if (pressed != null) {
            pressed.press(mx, my);
        }
    }

    private void updateHover(float mx, float my) {
        Controller<?> c = pick(mx, my);
        if (c != hover) {
            Controller<?> old = hover;
            hover = c;
            if (old != null) {
                callback(old, 7);
            }
            if (c != null) {
                callback(c, 6);
            }
        }
    }

    /** Called by Processing for every key event: typing goes to the focused text field. */
    public void keyEvent(KeyEvent e) {
        Textfield t = focus;
        if (t == null || e.getAction() != KeyEvent.PRESS) {
            return;
        }
        if (t.locked || !onScreen(t)) {
            focus = null;
            return;
        }
        t.key(e.getKey());
    }
}
