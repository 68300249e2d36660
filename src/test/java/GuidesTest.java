/*
 * JUnit 5 tests for guides, driven through SketchHarness on one sketch shared by the whole class.
 * Before any test it records whether the project has guides and whether two guide controls are
 * locked, to check that rule on whatever state came before. Helpers open the guides tab and stand
 * in for mouse input by setting mouseX and mouseY and calling the sketch's mouse handlers. Keys go
 * through keyboard_event as key codes: G 71, R 82, S 83, I 73, X 88, Y 89, Esc 27. After each test
 * the default tab and tool mode 0 come back and the project is reset.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import controlP5.Bang;
import controlP5.Button;
import controlP5.ColorWheel;
import controlP5.Slider;
import controlP5.Textfield;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import processing.core.PConstants;
import processing.core.PVector;

/**
 * Job 18: line guides, auto guides, image guides and measurements; job 19: move / rotate / scale a
 * guide with G, R, S and a drag, and Esc to cancel.
 */
public class GuidesTest {
    static Display_Builder_4 sketch;
    /**
     * Captured before any reset in this class.
     */
    static boolean no_guides_at_start, delete_locked_at_start, opacity_locked_at_start;

    @TempDir Path dir;

    @BeforeAll
    static void start() throws Exception {
        sketch = SketchHarness.start();
        // The state the program started in (or another test class left), before any reset.
        SketchHarness.run(() -> {
            no_guides_at_start = sketch.project.guides.isEmpty();
            delete_locked_at_start = locked(sketch.ui_elements.controls.get(Button.class, "button_guide_delete"));
            opacity_locked_at_start = locked(sketch.ui_elements.controls.get(Slider.class, "slider_guide_opacity"));
        });
    }

    @AfterEach
    void back_to_default() throws Exception {
        SketchHarness.run(() -> {
            // Default tab, no tool, then reset, so the next test starts from the default view.
            sketch.ui.active_tab_id_set(0);
            sketch.ui_elements.controls.getTab("default").bringToFront();
            sketch.ui.tool_mode_set(0);
            sketch.button_project_reset();
        });
    }

    /** Resets the project, opens the guides tab and puts the mouse over the viewport. */
    static void reset_on_guides_tab() throws Exception {
        SketchHarness.run(() -> {
            sketch.button_project_reset();
            sketch.ui.active_tab_id_set(1);
            sketch.ui_elements.controls.getTab("group_guides").bringToFront();
            // (640, 450) is a point over the viewport, where guide tools act.
            mouse(640, 450);
        });
    }

    static void mouse(int x, int y) {
        // Sets the fields the mouse handlers read, in place of a real mouse.
        sketch.mouseX = x;
        sketch.mouseY = y;
    }

    /** Press, drag and, unless the drag is cancelled, release: as a mouse drag over the viewport. */
    static void drag(int x0, int y0, int x1, int y1, boolean release) {
        mouse(x0, y0);
        sketch.mousePressed();
        mouse(x1, y1);
        sketch.mouseDragged();
        if (release) {
            // Sets the last click time 1000 ms in the past, so this release is not read as a
            // double click.
            sketch.ui.mouse_click_time = sketch.millis() - 1000;   // not a double click
            sketch.mouseReleased();
        }
    }

    /**
     * Reads the control's "locked" field through the harness and unboxes it as a Boolean.
     */
    static boolean locked(Object control) { return (Boolean) SketchHarness.field(control, "locked"); }

    static boolean guide_controls_locked() {
        // Returns false as soon as any of the four controls is unlocked.
        for (Object c : new Object[] {
                sketch.ui_elements.controls.get(Button.class, "button_guide_delete"),
                sketch.ui_elements.controls.get(Slider.class, "slider_guide_opacity"),
                sketch.ui_elements.controls.get(Slider.class, "slider_image_scale"),
                sketch.ui_elements.controls.get(Textfield.class, "textfield_guide_position_x") }) {
            if (!locked(c)) return false;
        }
        return true;
    }

    File png(String name) throws Exception {
        File file = dir.resolve(name).toFile();
        // A 40x20 black RGB PNG, whose size shows up later as "Image size: 40x20px".
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    void guide_controls_are_locked_while_no_guide_exists() throws Exception {
        // At start the guide controls must be locked exactly when there are no guides.
        assertEquals(no_guides_at_start, delete_locked_at_start);
        assertEquals(no_guides_at_start, opacity_locked_at_start);
        reset_on_guides_tab();
        SketchHarness.run(() -> {
            assertTrue(guide_controls_locked());
            sketch.button_guide_line_add();
            assertFalse(locked(sketch.ui_elements.controls.get(Button.class, "button_guide_delete")));
            sketch.button_guide_delete();
            assertTrue(sketch.project.guides.isEmpty());
            assertNull(sketch.project.current_guide);
            assertTrue(guide_controls_locked());
            sketch.button_guide_line_add();
            sketch.button_project_reset();
            assertNull(sketch.project.current_guide);
            assertTrue(guide_controls_locked());
            // With no guide the lock bang is ignored and G finds no target.
            sketch.bang_guide_locked();
            sketch.ui.keyboard_event(71, true);
            assertEquals(0, sketch.ui.tool_mode_active());
        });
    }

    @Test
    void line_guides_add_orient_type_colour_parent_lock_and_auto_add() throws Exception {
        reset_on_guides_tab();
        SketchHarness.run(() -> {
            sketch.button_guide_line_add();
            Display_Builder_4.GuideLine line = (Display_Builder_4.GuideLine) sketch.project.current_guide;
            assertEquals(1, sketch.project.guides.size());
            // A new line guide is placed at the viewport centre, converted to stage coordinates.
            assertEquals(sketch.screen_to_stage(sketch.ui.viewport_centre_get()), line.position);
            sketch.ui.keyboard_event(89, true);   // Y
            assertEquals(1, line.orientation_get());
            sketch.ui.keyboard_event(89, false);
            sketch.ui.keyboard_event(88, true);   // X
            assertEquals(0, line.orientation_get());
            sketch.ui.keyboard_event(88, false);

            // "300+20" is evaluated to 320. Typing a y position also turns the line horizontal,
            // and the field shows the result.
            sketch.textfield_guide_position_y("300+20");
            assertEquals(320, line.position.y, 0.001);
            assertEquals(1, line.orientation_get());
            assertEquals("320", sketch.ui_elements.controls.get(Textfield.class, "textfield_guide_position_y").getText());

            sketch.bang_swatch_guide();
            // The colour set on the wheel between the two swatch bangs ends up as the guide
            // colour.
            sketch.ui_elements.controls.get(ColorWheel.class, "colourwheel").setRGB(0x00ff00);
            sketch.ui.colourpicker_event(100);
            sketch.bang_swatch_guide();
            assertEquals(sketch.color(0, 255, 0), line.colour_get());

            // Menu entry 1 gives parent_id 0, and entry 5 names no group, so the parent stays 0.
            sketch.menu_guide_parent(1);
            assertEquals(0, line.parent_id);
            sketch.menu_guide_parent(5);   // no such group: ignored
            assertEquals(0, line.parent_id);
            sketch.bang_guide_locked();
            assertTrue(line.is_locked());

            // Auto add puts one locked guide on each projection bound. With orientation (i + 1) %
            // 2, bounds 0 and 2 are y positions and bounds 1 and 3 are x positions.
            sketch.button_guide_line_add_auto();
            assertEquals(5, sketch.project.guides.size());
            int[] bounds = sketch.project.current_displaygroup.projection_surface_bounds;
            for (int i = 0; i < 4; i++) {
                Display_Builder_4.Guide edge = sketch.project.guides.get(1 + i);
                assertEquals((i + 1) % 2, edge.orientation_get());
                assertEquals(bounds[i], edge.orientation_get() == 0 ? edge.position.x : edge.position.y, 0.001);
                assertTrue(edge.is_locked());
                assertEquals(0, edge.parent_id);
            }
        });
    }

    @Test
    void typed_position_of_a_guide_with_a_parent_is_the_position_shown() throws Exception {
        reset_on_guides_tab();
        SketchHarness.run(() -> {
            // With the origin offset at 1000, parenting to the group gives parent_position.x 1000.
            // A typed x of 500 is then stored as 500, the value shown, and y stays 1300.
            sketch.textfield_origin_offset_h_px("1000");
            sketch.textfield_origin_offset_v_px("1000");
            sketch.button_guide_line_add();
            Display_Builder_4.Guide line = sketch.project.current_guide;
            sketch.textfield_guide_position_x("1200");
            sketch.textfield_guide_position_y("1300");
            sketch.menu_guide_parent(1);
            assertEquals(1000, line.parent_position.x, 0.001);

            sketch.textfield_guide_position_x("500");
            assertEquals(500, line.position.x, 0.001);
            assertEquals(1300, line.position.y, 0.001);
            assertEquals("500", sketch.ui_elements.controls.get(Textfield.class, "textfield_guide_position_x").getText());
        });
    }

    @Test
    void delete_selects_a_remaining_guide_down_to_none() throws Exception {
        reset_on_guides_tab();
        SketchHarness.run(() -> {
            for (int i = 0; i < 3; i++) sketch.button_guide_line_add();
            sketch.menu_guide_image(1);
            Display_Builder_4.Guide first = sketch.project.guides.get(0);
            Display_Builder_4.Guide last = sketch.project.guides.get(2);

            // The assertions fix which guide becomes current after each delete, down to none.
            sketch.button_guide_delete();
            assertEquals(2, sketch.project.guides.size());
            assertSame(first, sketch.project.current_guide);
            sketch.button_guide_delete();
            assertEquals(1, sketch.project.guides.size());
            assertSame(last, sketch.project.current_guide);
            sketch.button_guide_delete();
            assertTrue(sketch.project.guides.isEmpty());
            assertNull(sketch.project.current_guide);
        });
    }

    @Test
    void image_guide_loads_and_takes_opacity_scale_and_rotation() throws Exception {
        File image = png("plan.png");
        File text = dir.resolve("plan.txt").toFile();
        reset_on_guides_tab();
        SketchHarness.run(() -> {
            // Neither null nor a non-image file adds a guide.
            sketch.guide_image_file_check(null);
            sketch.guide_image_file_check(text);
            assertTrue(sketch.project.guides.isEmpty());
            // A project file's image guide whose image has since gone.
            sketch.project.guideimage_add(dir.resolve("gone.png").toFile());
            assertEquals("Image size: 0x0px", sketch.project.current_guide.name_get());
            sketch.button_guide_delete();

            sketch.guide_image_file_check(image);
            Display_Builder_4.Guide guide = sketch.project.current_guide;
            assertTrue(guide.is_image());
            assertEquals("plan.png", guide.get_text());
            assertEquals("Image size: 40x20px", guide.name_get());
            assertFalse(locked(sketch.ui_elements.controls.get(Slider.class, "slider_image_scale")));

            sketch.slider_guide_opacity(30);
            sketch.slider_image_scale(50);
            // The knob value is offset by HALF_PI: (π/2 + 1) - π/2 gives a rotation of 1.
            sketch.knob_guide_rotation(PConstants.HALF_PI + 1);
            assertEquals(30, guide.opacity, 0.001);
            assertEquals(0.5, guide.scale, 0.001);
            assertEquals(1, guide.rotation, 0.001);
        });
    }

    @Test
    void move_keeps_and_esc_restores_rotate_and_scale_but_not_an_earlier_move() throws Exception {
        File image = png("plan.png");
        reset_on_guides_tab();
        SketchHarness.run(() -> {
            sketch.guide_image_file_check(image);
            Display_Builder_4.Guide guide = sketch.project.current_guide;
            sketch.slider_image_scale(50);
            // Stage units per screen pixel, measured over 100 px.
            float stage_per_px = sketch.screen_to_stage(100) / 100f;

            sketch.ui.keyboard_event(71, true);   // G
            // A 100 px horizontal drag with G moves the guide 100 × stage_per_px in x and leaves y
            // at 0.
            drag(600, 450, 700, 450, true);
            assertEquals(100 * stage_per_px, guide.position.x, 0.01);
            assertEquals(0, guide.position.y, 0.01);
            // After Esc the rest of the drag moves nothing, nor does a drag on the pane with G on.
            drag(600, 60, 900, 60, true);
            // A drag left unreleased, then Esc, then more mouse movement: none of it may move the
            // guide.
            drag(600, 450, 700, 450, false);
            sketch.ui.keyboard_event(27, true);
            mouse(900, 450);
            sketch.mouseDragged();
            assertEquals(100 * stage_per_px, guide.position.x, 0.01);

            // Esc while measuring leaves the earlier move alone.
            sketch.ui.keyboard_event(73, true);   // I
            drag(300, 500, 400, 500, false);
            sketch.ui.keyboard_event(27, true);
            assertEquals(100 * stage_per_px, guide.position.x, 0.01);
            assertEquals(1, sketch.project.guides.size());

            sketch.ui.keyboard_event(82, true);   // R
            drag(600, 450, 600, 300, false);
            assertNotEquals(0, guide.rotation, 0.01);
            sketch.ui.keyboard_event(27, true);   // Esc
            assertEquals(0, guide.rotation, 0.0001);

            sketch.ui.keyboard_event(83, true);   // S
            drag(600, 450, 900, 600, false);
            assertTrue(guide.scale > 0.5);
            sketch.ui.keyboard_event(27, true);
            assertEquals(0.5, guide.scale, 0.0001);
            // Esc also puts the scale slider back to 50.
            assertEquals(50, (Float) SketchHarness.field(sketch.ui_elements.controls.get(Slider.class, "slider_image_scale"), "value"), 0.01);
            assertEquals(100 * stage_per_px, guide.position.x, 0.01);
        });
    }

    @Test
    void measurement_drawn_with_i_keeps_both_ends_when_a_tool_is_cancelled() throws Exception {
        reset_on_guides_tab();
        SketchHarness.run(() -> {
            PVector start = sketch.screen_to_stage(new PVector(300, 500));
            PVector end = sketch.screen_to_stage(new PVector(400, 500));
            sketch.ui.keyboard_event(73, true);   // I
            drag(300, 500, 400, 500, true);
            Display_Builder_4.GuideMeasure measure = (Display_Builder_4.GuideMeasure) sketch.project.current_guide;
            // The expected distance is 100 screen pixels in stage units.
            float length = sketch.screen_to_stage(100);
            assertEquals(length, measure.distance, 0.01);
            assertEquals(start, measure.position);
            assertEquals(end, measure.position_last);
            assertEquals(0, sketch.ui.tool_mode_active());

            sketch.ui.keyboard_event(71, true);   // G: a measurement refuses to move
            drag(300, 500, 350, 550, false);
            sketch.ui.keyboard_event(27, true);
            assertEquals(start, measure.position);
            assertEquals(end, measure.position_last);
            assertEquals(length, measure.distance, 0.01);
        });
    }
}
