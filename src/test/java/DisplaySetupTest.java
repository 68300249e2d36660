/*
 * Calls the display setup handlers directly on the sketch and checks the current group's layout:
 * display centres on the stage, counts, resolution, physical sizes, stage scale, rotation,
 * softedges, projection surface, origin and parent offsets, and colours. The @BeforeEach method
 * stores the group that is current before each test in group, and at reads a display's centre from
 * whichever group is current at the call. The expected centres follow from the starting group of
 * three 1920x1080 displays in one row, overlapping by 384 px: centres 1536 apart at x 960, 2496
 * and 4032, all at y 540, with the right edge at 4992.
 */
import static org.junit.jupiter.api.Assertions.*;

import controlP5.ColorWheel;
import controlP5.Controller;
import controlP5.RadioButton;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import processing.core.PApplet;
import processing.core.PVector;
import processing.event.MouseEvent;

/**
 * Jobs 7, 9-13, 15 and 17 through the handlers: display counts and layout order, physical sizes,
 * stage size, rotation, softedges and surface fit, origin and parent, colours and the projection
 * surface.
 */
public class DisplaySetupTest extends SketchHarness {
    Display_Builder_4.DisplayGroup group;

    @BeforeEach
    void default_group() {
        // Read before each test, so group is the group that was current when the test began, even
        // after the test adds another.
        group = sketch.project.current_displaygroup;
    }

    /** Centre of a display on the stage, as {x, y}. */
    float[] at(int display_id) {
        // Uses the current group at the time of the call, not the group field, so it follows a
        // group added during the test.
        Display_Builder_4.DisplayObject d = sketch.project.current_displaygroup.displays.get(display_id);
        return new float[] { d.position.x, d.position.y };
    }

    @Test
    void display_counts_by_buttons_and_typed_and_inverted_order() throws Exception {
        SketchHarness.run(() -> {
            // One more row on the 3 x 1 layout gives 6 displays; display 3, first in row 1, is
            // centred at x 960, y 1080 + 540 = 1620.
            sketch.button_display_row_add();
            assertEquals(6, group.displays.size());
            assertArrayEquals(new float[] { 960, 1620 }, at(3));
            sketch.button_display_col_subtract();
            // Taking a column away leaves 2 x 2; the typed "2*2" then sets 4 columns, so 4 x 2 = 8
            // displays.
            sketch.textfield_display_count_h("2*2");
            assertEquals(8, group.displays.size());
            // row by row: display 1 is the second column of row 0; inverted: the second row of column 0
            assertArrayEquals(new float[] { 2496, 540 }, at(1));
            sketch.button_invert_cols_rows_layout();
            // Inverted, display 1 is the second row of column 0, at y 1620.
            assertArrayEquals(new float[] { 960, 1620 }, at(1));
            assertEquals(1, group.displays.get(1).row_id);
            // a typed count is kept within 1..max, a button never goes below 1
            sketch.textfield_display_count_v("0");
            sketch.button_display_row_subtract();
            assertEquals(1, group.display_rows);
            assertEquals(4, group.displays.size());
        });
    }

    @Test
    void resolution_typed_with_and_without_the_aspect_lock_and_added_as_a_preset() throws Exception {
        SketchHarness.run(() -> {
            // The aspect lock starts on, so width 1000 gives a height of 562.5, rounded to 563;
            // the bang turns the lock off, and a height of 500 leaves the width at 1000.
            sketch.textfield_display_width_resolution("1000");
            assertEquals(563, Math.round(group.display_resolution.y));
            sketch.bang_display_aspect_locked();
            sketch.textfield_display_height_resolution("500");
            assertEquals(1000, Math.round(group.display_resolution.x));
            // The typed 1000x500 becomes a preset that the group then uses, captioned with its
            // size and name.
            sketch.button_resolution_preset_add();
            assertEquals(500, Math.round(group.resolution.pixel_count.y));
            assertEquals("1000x500 - " + group.resolution.name, caption(sketch.ui_elements.controls.get(Controller.class, "menu_resolution_presets")));
            // an id one past the presets changes nothing
            group.resolution_set_by_id(sketch.project.resolutions_list.size());
            assertEquals(500, Math.round(group.resolution.pixel_count.y));
        });
    }

    @Test
    void physical_sizes_of_display_and_surface() throws Exception {
        SketchHarness.run(() -> {
            // Width 1.6 with a 16:9 aspect gives height 1.6 * 9 / 16 = 0.9, turns physical
            // settings on and sets the scale to 1920 / 1.6 = 1200 px per unit.
            sketch.textfield_display_width_physical("1.6");
            assertEquals(0.9f, group.display_dimensions_physical.y, 0.001);
            assertTrue(sketch.project.physical_settings_active_get());
            assertEquals(1200, sketch.project.viewport_physical_scale, 0.01);
            // with physical settings on, the surface size is typed in units and set in pixels
            sketch.textfield_group_surface_h_physical("6");
            assertEquals(1, sketch.project.pref_projection_surface_mode);
            assertEquals(7200, sketch.project.surface_dimensions_get("target").x, 0.5);
            sketch.button_surface_mode();
            // a zero size clears the physical settings
            sketch.textfield_display_height_physical("0");
            assertEquals(0, group.display_dimensions_physical.x);
            assertFalse(sketch.project.physical_settings_active_get());
        });
    }

    @Test
    void project_physical_scale_set_from_an_led_group_redraws_that_group() throws Exception {
        SketchHarness.run(() -> {
            // Group 0 sets the project scale to 1200 px per unit; the group added next then takes
            // the LED1 preset.
            sketch.textfield_display_width_physical("1.6");
            sketch.button_display_group_add();
            int led = 0;
            while (!sketch.project.resolutions_list.get(led).name.equals("LED1")) led++;
            // The menu index is the preset's list index, mirrored when the list order is inverted:
            // index led in a list of n is shown at n - 1 - led.
            sketch.menu_resolution_presets(sketch.project.pref_resolution_list_order_invert ? sketch.project.resolutions_list.size() - 1 - led : led);
            // 112 px over 1 m: drawn at the 1200 px/m project scale, capped at 3x
            assertEquals(3, sketch.project.current_displaygroup.stage_scale, 0.001);
            // Taking the project scale from the LED group makes 112 px per unit the scale of the
            // project and of group 0, so the LED group draws at 1x and 112 px high.
            sketch.button_project_physical_scale_set();
            assertEquals(112, sketch.project.viewport_physical_scale, 0.01);
            assertEquals(112, sketch.project.display_groups.get(0).physical_scale, 0.01);
            // the LED group now draws at its own pixel size
            assertEquals(1, sketch.project.current_displaygroup.stage_scale, 0.001);
            assertEquals(112, sketch.project.current_displaygroup.display_dimensions_stage.y);
        });
    }

    @Test
    void stage_size_typed_rounded_capped_and_reset() throws Exception {
        SketchHarness.run(() -> {
            // A stage width of 960 for a 1920 px display is a scale of 0.5, and display 1's centre
            // is at y 540 * 0.5 = 270.
            sketch.textfield_display_width_stage("960");
            assertEquals(0.5f, group.stage_scale, 0.0001);
            assertArrayEquals(new float[] { 1056, 270 }, at(1));
            sketch.textfield_display_width_stage("1001");
            // Rounding the stage size set by a width of 1001 gives 1006 x 566.
            sketch.button_stagesize_round();
            assertEquals(1006, group.display_dimensions_stage.x);
            assertEquals(566, group.display_dimensions_stage.y);
            // A very large height is capped at scale 3, and the reset brings the scale back to 1.
            sketch.textfield_display_height_stage("99999");
            assertEquals(3, group.stage_scale, 0.0001);
            sketch.button_stagesize_reset();
            assertEquals(1, group.stage_scale);
            sketch.textfield_display_height_stage("540");
            // A typed height of 0 after 540 ends with the scale at 1.
            sketch.textfield_display_height_stage("0");
            assertEquals(1, group.stage_scale);
        });
    }

    @Test
    void rotation_turns_the_display_footprint() throws Exception {
        SketchHarness.run(() -> {
            // A quarter turn makes the footprint 1080 wide, so display 1 sits at x 540 + 1080 -
            // 384 = 1236 and y 1920 / 2 = 960.
            sketch.knob_display_rotation(PApplet.HALF_PI);
            assertEquals(1080, group.display_footprint_get().x);
            assertArrayEquals(new float[] { 1236, 960 }, at(1));
            // Indices 1 and 3 hold the right and left edges and index 2 the bottom, as inclusive
            // pixels: width 3 * 1080 - 2 * 384 = 2472 ends at 2471, height 1920 ends at 1919.
            assertArrayEquals(new int[] { 0, 1080 * 3 - 2 * 384 - 1, 1919, 0 }, group.projection_surface_bounds);
            // A half turn gives the same centres as the unrotated layout.
            sketch.knob_display_rotation(PApplet.PI);
            assertArrayEquals(new float[] { 2496, 540 }, at(1));
        });
    }

    @Test
    void softedges_in_px_percent_and_physical_and_fit_to_surface() throws Exception {
        SketchHarness.run(() -> {
            // A 200 px horizontal softedge puts display 1 at 960 + 1920 - 200 = 2680.
            sketch.textfield_softedge_h_px("200");
            assertArrayEquals(new float[] { 2680, 540 }, at(1));
            // Percentages apply to 1920 x 1080, so 10% is 192 by 108.
            sketch.textfield_softedge_h_pc("10");
            sketch.textfield_softedge_v_pc("10");
            assertEquals(192, group.softedge_dimensions.x);
            assertEquals(108, group.softedge_dimensions.y);
            // physical units count only with physical settings on (1200 px/m here)
            sketch.textfield_softedge_h_physical("0.1");
            assertEquals(192, group.softedge_dimensions.x);
            // At 1.6 units and 1200 px per unit, 0.1 is 120 px; setting the width back to 0 turns
            // physical settings off again.
            sketch.textfield_display_width_physical("1.6");
            sketch.textfield_softedge_h_physical("0.1");
            assertEquals(120, group.softedge_dimensions.x);
            sketch.textfield_display_width_physical("0");

            // Three displays fitted to a 4000 px surface overlap by 3 * 1920 - 4000 = 1760 px over
            // two edges, 880 each, and the surface runs 3999 from the left edge to the right.
            sketch.button_surface_mode();
            sketch.textfield_projection_surface_h_px("4000");
            sketch.button_surface_fit();
            assertEquals(3, group.display_cols);
            assertEquals(1, group.display_rows);
            assertEquals(880, group.softedge_dimensions.x);
            assertEquals(0, group.softedge_dimensions.y);
            assertEquals(3999, group.projection_surface_bounds[1] - group.projection_surface_bounds[3]);
            // In surface mode a typed vertical size sets the target surface height directly.
            sketch.textfield_projection_surface_v_px("2000");
            assertEquals(2000, sketch.project.surface_dimensions_get("target").y);
            sketch.button_surface_mode();
        });
    }

    @Test
    void origin_and_parent_alignment_and_offset() throws Exception {
        SketchHarness.run(() -> {
            // The new group becomes current; origin 4 places the centre of its single display at
            // the stage origin.
            sketch.button_display_group_add();
            Display_Builder_4.DisplayGroup child = sketch.project.current_displaygroup;
            sketch.ui_elements.controls.get(RadioButton.class, "radio_displaygroup_origin").activate(4);
            assertEquals(4, child.anchor_alignment_id);
            assertArrayEquals(new float[] { 0, 0 }, at(0));
            // parent: group 1 (menu entry 0 is the stage); aligned to its top right corner
            sketch.menu_displaygroup_parent(1);
            sketch.ui_elements.controls.get(RadioButton.class, "radio_displaygroup_alignment").activate(2);
            assertSame(group, child.parent_displaygroup);
            // Group 0's top right corner is at x 3 * 1920 - 2 * 384 = 4992, y 0.
            assertArrayEquals(new float[] { 4992, 0 }, at(0));
            sketch.textfield_origin_offset_h_px("100");
            sketch.textfield_origin_offset_v_px("-50");
            // The offsets add to the aligned point: 4992 + 100 and 0 - 50.
            assertArrayEquals(new float[] { 5092, -50 }, at(0));
            // on an OUTPUT tier the parent's WATCHOUT 7 cues are placed by its child's offset
            sketch.textfield_stagetier_name("OUTPUT");
            // The cue text is matched as a string, so the indentation and the ".0" on each value
            // must match too.
            assertTrue(sketch.export_data_virtual_display_cues_wo7(group).join("\n").contains("        1060.0,\n        -490.0,"));
            sketch.redraw_screen(); // draws the parent link
            // Resetting the offsets brings the child back to the parent's corner.
            sketch.button_origin_offset_reset();
            assertArrayEquals(new float[] { 4992, 0 }, at(0));
            // the child follows its parent
            sketch.menu_displaygroups(0);
            sketch.textfield_display_count_h("2");
            // With 2 columns, group 0 is 2 * 1920 - 384 = 3456 wide, and the child moves with its
            // top right corner.
            assertEquals(3456, child.displays.get(0).position.x);
        });
    }

    @Test
    void colours_through_swatches_wheel_and_colour_modes() throws Exception {
        // The two colours this test changes are saved first and restored in finally along with the
        // viewport, since they are UI colours and not group data.
        int[] before = SketchHarness.on_sketch(() -> new int[] { sketch.ui.colour_get_by_name("display_stroke"), sketch.ui.colour_get_by_name("grid_line_pixel") });
        PVector viewport = SketchHarness.on_sketch(() -> sketch.ui.viewport.copy());
        try {
            SketchHarness.run(() -> {
                ColorWheel wheel = sketch.ui_elements.controls.get(ColorWheel.class, "colourwheel");
                int blue = sketch.color(0, 128, 255);
                // The swatch opens the wheel; event 100 applies the picked colour and event 2
                // closes the wheel, colouring the group and each of its displays.
                sketch.bang_swatch_display_outline();
                assertTrue(wheel.isVisible());
                wheel.setRGB(blue);
                sketch.ui.colourpicker_event(100); // the wheel's callback when a colour is picked
                sketch.ui.colourpicker_event(2);   // and when the mouse is released
                assertFalse(wheel.isVisible());
                assertEquals(blue, group.outline_colour);
                assertEquals(blue, group.displays.get(2).outline_colour);

                // Colour option 3 gives the displays different colours from each other.
                sketch.menu_display_colour_options(3);
                assertNotEquals(group.displays.get(0).outline_colour, group.displays.get(1).outline_colour);
                sketch.toggle_displaygroup_43_marks(true);
                assertTrue(group.display_show_43_marks);
                sketch.redraw_screen();

                sketch.bang_swatch_grid_pixel();
                // Opening the grid swatch loads its current colour into the wheel; the alpha byte
                // is set on both sides because the wheel's r, g and b carry none.
                assertEquals(before[1] | 0xff000000, wheel.r() << 16 | wheel.g() << 8 | wheel.b() | 0xff000000);
                wheel.setRGB(blue);
                sketch.ui.colourpicker_event(100);
                // Clicking the same swatch again after a pick keeps the new colour and closes the
                // wheel.
                sketch.bang_swatch_grid_pixel();
                assertEquals(blue, sketch.ui.colour_get_by_name("grid_line_pixel"));
                assertFalse(wheel.isVisible());
            });

            // A click on the wheel over a second group colours the first and leaves it current.
            int[] at = SketchHarness.on_sketch(() -> {
                // The point is half the wheel's size down from its top and a quarter of its size
                // right of the screen centre, with the top above or below the pane depending on
                // where the pane sits.
                int size = sketch.ui_elements.colourpicker_size, pane = sketch.ui_elements.pane_origin;
                int top = sketch.ui_elements.pane_position_screen_top ? pane + sketch.ui_elements.pane_height : pane - size;
                int[] point = { sketch.width / 2 + size / 4, top + size / 2 };
                sketch.button_display_group_add();
                // The viewport is shifted so the new group's surface centre lies under that point.
                sketch.ui.viewport = new PVector(point[0], point[1]).sub(sketch.project.current_displaygroup.projection_surface_centre_screen_get());
                sketch.menu_displaygroups(0);
                sketch.bang_swatch_display_outline();
                sketch.ui.mouse_click_time = sketch.millis() - 1000;   // not a double click
                return point;
            });
            // Real mouse events, so the test checks that the wheel takes the click and the group
            // under it does not.
            mouse(MouseEvent.PRESS, at[0], at[1], PApplet.LEFT, 1);
            mouse(MouseEvent.RELEASE, at[0], at[1], PApplet.LEFT, 1);
            SketchHarness.run(() -> {
                ColorWheel wheel = sketch.ui_elements.controls.get(ColorWheel.class, "colourwheel");
                assertFalse(wheel.isVisible());
                assertEquals(sketch.color(wheel.r(), wheel.g(), wheel.b()), group.outline_colour);
                assertSame(group, sketch.project.current_displaygroup);
            });
        } finally {
            SketchHarness.run(() -> {
                sketch.ui.viewport = viewport;
                sketch.ui.colours.set("display_stroke", before[0]);
                sketch.ui.colours.set("grid_line_pixel", before[1]);
                sketch.ui_elements.update_colour_swatches();
            });
        }
    }

    @Test
    void checkerboard_colours_with_a_single_column() throws Exception {
        SketchHarness.run(() -> {
            sketch.button_display_group_add();
            // Colour option 4 on a single column; adding a row must still give the two displays
            // different colours.
            sketch.menu_display_colour_options(4);
            sketch.button_display_row_add();
            Display_Builder_4.DisplayGroup column = sketch.project.current_displaygroup;
            assertNotEquals(column.displays.get(0).outline_colour, column.displays.get(1).outline_colour);
        });
    }
}
