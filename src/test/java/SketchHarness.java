import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import controlP5.Controller;
import org.junit.jupiter.api.BeforeEach;
import processing.core.PApplet;
import processing.event.MouseEvent;

/**
 * Starts the sketch once per test run, the way main starts it, and runs test steps on the
 * sketch's animation thread, between frames, as the sketch's own events run. A test class that
 * extends it starts each test on the default project.
 */
public class SketchHarness {
    /**
     * One sketch per JVM, shared by every test. Each test instance only holds a reference to it.
     */
    static Display_Builder_4 started;
    Display_Builder_4 sketch;

    @BeforeEach
    void start_on_the_default_project() throws Exception {
        sketch = start();
        run(() -> sketch.button_project_reset());
    }
    static final ConcurrentLinkedQueue<Runnable> steps = new ConcurrentLinkedQueue<>();

    /**
     * synchronized so that two first calls cannot start two sketches.
     */
    public static synchronized Display_Builder_4 start() throws Exception {
        if (started == null) {
            Display_Builder_4 new_sketch = new Display_Builder_4();
            PApplet.runSketch(new String[] { "Display_Builder_4" }, new_sketch);
            long deadline = System.currentTimeMillis() + 60000;
            // ready is a Boolean that is null until setup sets it. Waiting for frameCount > 1 also
            // ensures a whole frame has been drawn. Startup is given 60 s.
            while (!(new_sketch.ui.ready != null && new_sketch.ui.ready && new_sketch.frameCount > 1)) {
                if (System.currentTimeMillis() > deadline) throw new IllegalStateException("sketch did not start");
                Thread.sleep(50);
            }
            // Processing calls pre() before each draw. It is registered only after startup, so no
            // step runs during setup.
            new_sketch.registerMethod("pre", new SketchHarness());
            started = new_sketch;
        }
        return started;
    }

    /** One step a frame, so that events a step posts are handled before the next step. */
    public void pre() {
        // At most one step a frame.
        Runnable step = steps.poll();
        if (step != null) step.run();
    }

    /** Runs a step on the animation thread and returns its result, or throws what it threw. */
    public static <T> T on_sketch(Callable<T> step) throws Exception {
        start();
        CompletableFuture<T> result = new CompletableFuture<>();
        steps.add(() -> {
            // Throwable is caught so a failed assertion reaches the test thread and does not end
            // the animation thread.
            try { result.complete(step.call()); } catch (Throwable t) { result.completeExceptionally(t); }
        });
        try {
            // A stalled sketch fails the test with a TimeoutException after 60 s.
            return result.get(60, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            // The cause is unwrapped so the test reports the original exception or assertion
            // error.
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        }
    }

    public static void run(Runnable step) throws Exception {
        on_sketch(() -> { step.run(); return null; });
    }

    /** A mouse event as the window sends it: controlP5 takes it before the sketch. */
    static void mouse(int action, int x, int y, int button, int count) throws Exception {
        run(() -> started.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, button, count)));
        // posted events are handled at the end of the frame
        run(() -> {});
    }

    /** A field of a controller of the controlP5 replacement (value, x, y, locked). */
    static Object field(Object control, String name) {
        try {
            // getDeclaredField sees only fields declared on Controller itself, not on its
            // subclasses.
            Field f = Controller.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(control);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text a control's caption shows. */
    static String caption(Object control) {
        Object label = field(control, "caption");
        try {
            Method text = label.getClass().getDeclaredMethod("getText");
            text.setAccessible(true);
            return (String) text.invoke(label);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
