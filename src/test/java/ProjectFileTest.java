import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import processing.core.PVector;

/**
 * Jobs 2 and 3: a project saved to a chosen folder (project_save_folder_selected) loads back as
 * it was (check_project_file, then load_project_file in the next frame), in overwrite and append
 * mode.
 */
public class ProjectFileTest extends SketchHarness {
    @TempDir
    Path dir;
    /**
     * The sketch is shared by every test, and the harness reset does not touch the load mode. A
     * test that left append mode on is switched back to overwrite here, because
     * button_project_load_mode toggles.
     */
    @AfterEach
    void restore() throws Exception {
        SketchHarness.run(() -> {
            if (!sketch.project.project_load_overwrite) sketch.button_project_load_mode();
            sketch.button_project_reset();
        });
    }

    /**
     * Builds through the controls: group 1 on the 4K UHD preset, with a preview group, and a child
     * of group 2 (so it is saved before its parent); group 2 on a typed width and a second tier;
     * a line guide on group 2, an image guide and a measurement (I key and a drag); the display
     * info overlay off, a fixed projection surface and a view scale of 12.5%. Then saves it to the
     * temp folder. Each test types its own width, so its custom preset is new when the file loads.
     */
    File build_and_save(String typed_width) throws Exception {
        File image = dir.resolve("guide.png").toFile();
        SketchHarness.run(() -> {
            sketch.createImage(40, 20, Display_Builder_4.RGB).save(image.getAbsolutePath());
            sketch.textfield_display_width_resolution("3840");
            sketch.button_stagetier_add();
            sketch.button_display_group_add();
            sketch.textfield_display_width_resolution(typed_width);
            sketch.menu_stagetiers(1);
            sketch.textfield_origin_offset_h_px("7000");
            sketch.menu_displaygroups(0);
            sketch.menu_displaygroup_parent(2);
            sketch.button_preview_tier_add();
            sketch.menu_displaygroups(0);
            sketch.textfield_projection_surface_h_px("9000");
            sketch.toggle_display_info(false);
            sketch.button_guide_line_add();
            sketch.textfield_guide_position_x("700");
            sketch.menu_guide_parent(2);
            sketch.guide_image_file_check(image);
            sketch.slider_guide_opacity(30);
            // The mouse is moved for the I-key measurement drag from 600,400 to 900,500, then put
            // back so later steps see the same pointer.
            int mouse_x = sketch.mouseX, mouse_y = sketch.mouseY;
            sketch.mouseX = 600;
            sketch.mouseY = 400;
            sketch.ui.keyboard_event(73, true);
            sketch.ui.mouse_pressed();
            sketch.mouseX = 900;
            sketch.mouseY = 500;
            sketch.ui.mouse_released();
            sketch.ui.keyboard_event(73, false);
            sketch.mouseX = mouse_x;
            sketch.mouseY = mouse_y;
            sketch.slider_stage_scale(12.5f);
            sketch.project_save_folder_selected(dir.toFile());
        });
        // The save picks the file name itself, so the file is found by its suffix. orElseThrow
        // fails the test if no project file was written.
        try (var files = Files.list(dir)) {
            return files.filter(f -> f.toString().endsWith("-displaybuilder.xml")).findFirst().orElseThrow().toFile();
        }
    }

    /** Picks a file as the load button's dialog does; the load runs in the next frame. */
    void load(File file) throws Exception {
        // check_project_file only sets process_project_file. Polling until the flag clears waits
        // for the frame that does the load.
        SketchHarness.run(() -> sketch.check_project_file(file));
        while (SketchHarness.on_sketch(() -> sketch.project.process_project_file)) Thread.sleep(20);
    }

    /**
     * Rounded so float drift through save and load does not break the string comparison.
     */
    static String xy(PVector v) {
        return Math.round(v.x) + "," + Math.round(v.y);
    }

    /**
     * What the project holds from group group_start and tier tier_start on, ids relative to them.
     * Player counts and start numbers are left out: the program recounts them on load.
     */
    String snapshot(int group_start, int tier_start) throws Exception {
        return SketchHarness.on_sketch(() -> {
            Display_Builder_4.Project p = sketch.project;
            StringBuilder s = new StringBuilder();
            for (int i = tier_start; i < p.stage_tiers.size(); i++) {
                // Ids are offset by tier_start and group_start. An append-mode snapshot from (1,1)
                // then reads the same as the overwrite snapshot from (0,0).
                s.append("tier ").append(p.stage_tiers.get(i).id - tier_start).append(' ').append(p.stage_tiers.get(i).name).append('\n');
            }
            for (int i = group_start; i < p.display_groups.size(); i++) {
                Display_Builder_4.DisplayGroup g = p.display_groups.get(i);
                // A typed size comes back as a custom preset.
                String resolution = g.resolution == null || g.resolution.name.startsWith("Custom") ? "typed" : g.resolution.name;
                s.append("group ").append(g.id - group_start).append(' ').append(g.name).append(" type ").append(g.display_type)
                    .append(' ').append(g.display_cols).append('x').append(g.display_rows).append(" of ").append(resolution)
                    .append(' ').append(xy(g.display_resolution)).append(" scale ").append(g.stage_scale)
                    .append(" rotation ").append(g.display_rotation).append(" softedge ").append(xy(g.softedge_dimensions))
                    .append(" tier ").append(g.stagetier_id - tier_start)
                    .append(" parent ").append(g.parent_displaygroup == null ? -1 : g.parent_displaygroup.id - group_start)
                    .append(" alignments ").append(g.parent_alignment_id).append(',').append(g.anchor_alignment_id)
                    .append(" offset ").append(xy(g.parent_offset)).append(" anchor ").append(xy(g.anchor_point))
                    .append(" colour ").append(g.outline_colour).append(" output one reserved ").append(g.player_output_one_reserved)
                    .append(" outputs ").append(g.player_outputs_count).append(" sharing ").append(g.player_outputs_sharing)
                    .append(' ').append(g.display_basename).append('\n');
                for (Display_Builder_4.DisplayObject d : g.displays) {
                    s.append("  display ").append(d.name).append(" row ").append(d.row_id).append(" col ").append(d.col_id)
                        .append(" output ").append(d.output_number).append(" at ").append(xy(d.position))
                        .append(" rotation ").append(d.rotation).append(" colour ").append(d.outline_colour).append('\n');
                }
            }
            for (Display_Builder_4.Guide guide : p.guides) {
                s.append("guide ").append(guide.type).append(' ').append(guide.name).append(" at ").append(xy(guide.position))
                    .append(" parent ").append(guide.parent_id < 0 ? -1 : guide.parent_id - group_start)
                    .append(" opacity ").append(guide.opacity).append(" rotation ").append(guide.rotation)
                    .append(" scale ").append(guide.scale).append(" locked ").append(guide.locked).append(" colour ").append(guide.colour_get());
                if (guide instanceof Display_Builder_4.GuideMeasure) {
                    Display_Builder_4.GuideMeasure measure = (Display_Builder_4.GuideMeasure) guide;
                    s.append(" to ").append(xy(measure.position_last)).append(" distance ").append(Math.round(measure.distance));
                }
                s.append('\n');
            }
            s.append("display info ").append(p.pref_ui_show_display_info).append(" surface mode ").append(p.pref_projection_surface_mode)
                .append(" fixed surface ").append(xy(p.surface_dimensions_get("target"))).append(" view scale ").append(sketch.ui.viewport_scale).append('\n');
            s.append("colours ").append(sketch.ui.colours).append('\n');
            return s.toString();
        });
    }

    @Test
    void save_then_load_gives_back_the_project() throws Exception {
        File file = build_and_save("1234");
        String saved = snapshot(0, 0);
        // The user resets the project and turns the overlay back on before loading.
        SketchHarness.run(() -> {
            sketch.button_project_reset();
            // Turning the overlay back on means equality after the load proves the off state came
            // from the file, not from the reset.
            sketch.toggle_display_info(true);
        });
        load(file);
        assertEquals(saved, snapshot(0, 0));
        SketchHarness.run(() -> assertEquals("Successfully loaded project file.", sketch.ui.osd_message_text));
    }

    @Test
    void append_mode_adds_the_file_after_the_project() throws Exception {
        File file = build_and_save("1236");
        String saved = snapshot(0, 0);
        SketchHarness.run(() -> {
            sketch.button_project_reset();
            sketch.button_project_load_mode();
        });
        load(file);
        SketchHarness.run(() -> {
            // One default group and tier plus the three of each from the file. The default group
            // stays first, on tier 0, with its HD1080 preset.
            assertEquals(4, sketch.project.display_groups.size());
            assertEquals(4, sketch.project.stage_tiers.size());
            assertEquals(0, sketch.project.display_groups.get(0).stagetier_id);
            assertEquals("HD1080", sketch.project.display_groups.get(0).resolution.name);
        });
        assertEquals(saved, snapshot(1, 1));
    }

    @Test
    void a_loaded_project_is_in_physical_mode_with_its_first_groups_scale() throws Exception {
        // Group 1 of 1 m high displays; group 2, loaded last, has its physical size cleared.
        SketchHarness.run(() -> {
            // A 1.0 m tall group of 1080 px displays gives the 1080 px-per-metre scale checked
            // after the load.
            sketch.textfield_display_height_physical("1.0");
            sketch.button_display_group_add();
            sketch.textfield_display_height_physical("0");
            sketch.project_save_folder_selected(dir.toFile());
            sketch.button_project_reset();
        });
        // The temp folder holds only this save.
        load(dir.toFile().listFiles()[0]);
        SketchHarness.run(() -> {
            assertEquals(1080, sketch.project.viewport_physical_scale, 0.001f);
            assertTrue(sketch.project.physical_settings_active);
            // A size typed for group 2 is set against the project scale, which group 1 keeps.
            sketch.menu_displaygroups(1);
            sketch.textfield_display_height_physical("0.5");
            assertEquals(1080, sketch.project.viewport_physical_scale, 0.001f);
            assertEquals(1.0f, sketch.project.display_groups.get(0).display_dimensions_physical.y, 0.001f);
        });
    }

    @Test
    void a_file_that_is_not_a_project_leaves_the_project_as_it_was() throws Exception {
        String before = snapshot(0, 0);
        // A .png is refused by its extension before any load is queued. missing.xml passes that
        // check and fails when the file is read.
        SketchHarness.run(() -> sketch.check_project_file(dir.resolve("layout.png").toFile()));
        SketchHarness.run(() -> assertEquals("Error: Cannot load file with extension: png", sketch.ui.osd_message_text));
        load(dir.resolve("missing.xml").toFile());
        SketchHarness.run(() -> assertEquals("Error loading Project XML file.", sketch.ui.osd_message_text));
        assertEquals(before, snapshot(0, 0));
        // text that does not parse as XML, and XML that is not a project, take the same path
        for (String content : new String[] { "plain notes", "<notes><a/></notes>" }) {
            File file = dir.resolve("notes.xml").toFile();
            Files.writeString(file.toPath(), content);
            load(file);
            SketchHarness.run(() -> assertEquals("Error loading Project XML file.", sketch.ui.osd_message_text));
            assertEquals(before, snapshot(0, 0));
        }
    }
}
