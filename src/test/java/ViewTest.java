/*
 * Tests the view of the shared sketch: mouse pan and wheel zoom, redrawn pixels with the grid and
 * mouse overlay toggled, window resize, a control's hover tooltip, and the link button. Mouse
 * input goes through SketchHarness.mouse, so controlP5 sees each event before the sketch. The grid
 * and the window size are set back at the end of their tests because later tests reuse the same
 * sketch.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import processing.core.PApplet;
import processing.event.MouseEvent;

/** Jobs 20, 24 and 25: the view (pan, zoom, grids, overlays, resize), tooltips and the link button. */
public class ViewTest {
    Display_Builder_4 sketch;

    @Test
    void pan_and_zoom_with_the_mouse() throws Exception {
        sketch = SketchHarness.start();
        SketchHarness.run(() -> sketch.button_project_reset());
        // Viewport x, y and scale before any input; the pan and zoom checks compare against these.
        float[] before = SketchHarness.on_sketch(() -> new float[] { sketch.ui.viewport.x, sketch.ui.viewport.y, sketch.ui.viewport_scale });
        // A middle-button drag of 60 by 40 px must move the viewport by the same 60 and 40.
        SketchHarness.mouse(MouseEvent.PRESS, 600, 500, PApplet.CENTER, 1);
        SketchHarness.mouse(MouseEvent.DRAG, 660, 540, PApplet.CENTER, 1);
        SketchHarness.mouse(MouseEvent.RELEASE, 660, 540, PApplet.CENTER, 1);
        SketchHarness.run(() -> {
            assertEquals(before[0] + 60, sketch.ui.viewport.x, 0.5);
            assertEquals(before[1] + 40, sketch.ui.viewport.y, 0.5);
        });
        // A wheel count of 3 changes the scale by 3, upward unless the invert-wheel preference is
        // on.
        float zoomed = before[2] + (SketchHarness.on_sketch(() -> sketch.project.pref_invert_mouse_wheel_direction) ? -3 : 3);
        SketchHarness.mouse(MouseEvent.WHEEL, 600, 500, 0, 3);
        SketchHarness.run(() -> assertEquals(zoomed, sketch.ui.viewport_scale, 0.001));
        // the wheel over the control pane does not zoom
        SketchHarness.mouse(MouseEvent.MOVE, 600, 60, 0, 0);
        SketchHarness.mouse(MouseEvent.WHEEL, 600, 60, 0, 3);
        SketchHarness.run(() -> assertEquals(zoomed, sketch.ui.viewport_scale, 0.001));
        SketchHarness.run(() -> {
            // The slider sets the scale directly, with no wheel steps.
            sketch.slider_stage_scale(40);
            assertEquals(40, sketch.ui.viewport_scale, 0.001);
        });
    }

    /** The window as redrawn now. */
    int[] drawn() {
        // The clone keeps each snapshot apart, since the next redraw refills the same pixels
        // array.
        sketch.redraw_screen();
        sketch.loadPixels();
        return sketch.pixels.clone();
    }

    @Test
    void layout_grid_and_mouse_coordinates_overlay_show_in_the_view() throws Exception {
        sketch = SketchHarness.start();
        SketchHarness.run(() -> {
            sketch.button_project_reset();
            // A fixed mouse position keeps every redraw in this test comparable.
            sketch.mouseX = 640;
            sketch.mouseY = 500;
            int[] with_grid = drawn();
            sketch.toggle_view_ui_grid_pixel(false);
            int[] without_grid = drawn();
            assertFalse(Arrays.equals(with_grid, without_grid));
            sketch.toggle_mouse_coords_overlay(true);
            assertFalse(Arrays.equals(without_grid, drawn()));
            sketch.toggle_mouse_coords_overlay(false);
            // Turning the overlay off must give back exactly the grid-less pixels.
            assertArrayEquals(without_grid, drawn());
            // Grid back on for the tests that follow.
            sketch.toggle_view_ui_grid_pixel(true);
        });
    }

    @Test
    void window_resize_rescales_the_pane() throws Exception {
        sketch = SketchHarness.start();
        // The new size takes effect in a later frame, so the test polls window_width_current until
        // a 10 s deadline.
        SketchHarness.run(() -> sketch.getSurface().setSize(1600, 900));
        long deadline = System.currentTimeMillis() + 10000;
        while (SketchHarness.on_sketch(() -> sketch.ui.window_width_current) != 1600 && System.currentTimeMillis() < deadline) Thread.sleep(50);
        SketchHarness.run(() -> {
            assertEquals(1600, sketch.ui.window_width_current);
            // 1.25 equals 1600 / 1280.
            assertEquals(1.25f, sketch.ui.window_scale, 0.001);
            // Back to 1280 x 720; the last wait shares the same deadline.
            sketch.getSurface().setSize(1280, 720);
        });
        while (SketchHarness.on_sketch(() -> sketch.ui.window_width_current) != 1280 && System.currentTimeMillis() < deadline) Thread.sleep(50);
    }

    @Test
    void hovering_a_control_shows_its_tooltip() throws Exception {
        sketch = SketchHarness.start();
        SketchHarness.run(() -> {
            sketch.button_project_reset();
            sketch.ui_elements.controls.getTab("default").bringToFront();
        });
        // Column 11, row 2 of the control grid, 5 px in, must land on the load project button of
        // the default tab.
        int x = SketchHarness.on_sketch(() -> sketch.ui_elements.control_grid_column_positions[11]) + 5;
        int y = SketchHarness.on_sketch(() -> sketch.ui_elements.control_grid_row_positions[2]) + 5;
        SketchHarness.mouse(MouseEvent.MOVE, x, y, 0, 0);
        SketchHarness.run(() -> assertEquals(sketch.ui_elements.control_tooltips.get("button_project_load"), sketch.ui.osd_message_text));
        // Moving off the control lets the message's time run out: at least osd_message_duration
        // has passed since osd_message_timer.
        SketchHarness.mouse(MouseEvent.MOVE, 600, 600, 0, 0);
        SketchHarness.run(() -> assertTrue(sketch.millis() - sketch.ui.osd_message_timer >= sketch.ui.osd_message_duration));
    }

    /**
     * Set by the overriding link() below; static so the anonymous subclass and the test read the
     * same field.
     */
    static String opened;

    @Test
    void link_button_opens_the_web_page_and_copies_it() throws Exception {
        SketchHarness.start();
        // A sketch of its own, whose link() records the address instead of starting a browser.
        Display_Builder_4 link_sketch = new Display_Builder_4() {
            @Override
            public void link(String url) { opened = url; }
        };
        link_sketch.button_link_author();
        assertEquals(link_sketch.web_button_url, opened);
        // The address carries the app version as a query parameter at its end.
        assertTrue(opened.endsWith("/?version=" + link_sketch.app_version));
        // The same address is also put on the system clipboard.
        assertEquals(opened, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }
}
