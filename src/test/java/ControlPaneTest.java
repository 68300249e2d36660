/*
 * Drives the control pane of the running sketch the way a user does and reads the results back
 * from the project's preference fields, from what each control shows and from the files an export
 * writes. A click switches to the control's tab, sends a press and a release at the control's own
 * position, then brings the sketch's active tab back. An export writes into a fresh folder and
 * returns its files sorted, and the file and differ helpers pick one image by a name fragment and
 * compare two byte for byte. Several tests click a toggle a second time at the end to put its
 * default back.
 */
import static org.junit.jupiter.api.Assertions.*;

import controlP5.ControlP5;
import controlP5.Controller;
import controlP5.RadioButton;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import processing.core.PConstants;
import processing.event.MouseEvent;

/**
 * Jobs 15, 20 and 23: the pane's toggles reach the handlers named like them, start from their own
 * settings and show a loaded project's settings.
 */
public class ControlPaneTest extends SketchHarness {

    /** What a control shows: 1 or 0 for a toggle, the active item for a radio set. */
    float shown(String name) throws Exception {
        // Reads the control's private "value" field through the harness; the Float cast lets the
        // tests compare it with ints, 1 or 0 for a toggle and the active item's index for a radio
        // set.
        return SketchHarness.on_sketch(() -> (Float) field(sketch.ui_elements.controls.get(Controller.class, name), "value"));
    }

    /** Clicks a control where it stands on its tab, then goes back to the sketch's active tab. */
    void click(String tab, String name) throws Exception {
        SketchHarness.run(() -> {
            ControlP5 controls = sketch.ui_elements.controls;
            // The control's tab comes to the front first so the control is the one on screen to
            // take the click; the finally block restores the sketch's active tab even when the
            // lookup or the events throw.
            controls.getTab(tab).bringToFront();
            try {
                Controller<?> control = controls.get(Controller.class, name);
                // The click lands 2 px inside the control's top-left corner, taken from its
                // private x and y fields: a control at (100.4, 50.6) is clicked at (100 + 2, 51 +
                // 2) = (102, 53).
                int x = Math.round((Float) field(control, "x")) + 2, y = Math.round((Float) field(control, "y")) + 2;
                // A press followed by a release at the same point, left button and click count 1,
                // as a real single click sends them.
                controls.mouseEvent(new MouseEvent(null, 0, MouseEvent.PRESS, 0, x, y, PConstants.LEFT, 1));
                controls.mouseEvent(new MouseEvent(null, 0, MouseEvent.RELEASE, 0, x, y, PConstants.LEFT, 1));
            } finally {
                controls.getTab(sketch.ui.tab_get_active_name()).bringToFront();
            }
        });
    }

    /** Exports into a new folder, as the folder dialog's callback does, and returns its files. */
    Path[] export(Path dir) throws Exception {
        // The folder is made beforehand, because the export is handed it as the folder a dialog
        // would have returned.
        Files.createDirectories(dir);
        // export_folder_selected is the callback the folder dialog uses, so this export takes the
        // same path as a user's export.
        SketchHarness.run(() -> sketch.export_folder_selected(dir.toFile()));
        // Files.walk also goes into any subfolders the export creates; try-with-resources closes
        // the stream, and sorting keeps the order of the returned paths stable from run to run.
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(Files::isRegularFile).sorted().toArray(Path[]::new);
        }
    }

    static Path file(Path[] files, String part) {
        // Returns the first file whose name contains the fragment, or null when none does, which
        // assertNull and assertNotNull depend on; because the list is sorted, the first match is
        // the lowest path.
        return Stream.of(files).filter(f -> f.getFileName().toString().contains(part)).findFirst().orElse(null);
    }

    static boolean differ(Path a, Path b) throws Exception {
        // Files.mismatch returns -1 only when both files have identical bytes, so true means the
        // two exported images differ.
        return Files.mismatch(a, b) != -1;
    }

    void next_frames() throws Exception {
        // Waits until the sketch's frame count is two past the value read here, so at least one
        // whole frame is drawn after the change under test; it polls every 20 ms.
        int frame = SketchHarness.on_sketch(() -> sketch.frameCount);
        while (SketchHarness.on_sketch(() -> sketch.frameCount) < frame + 2) Thread.sleep(20);
    }

    @Test
    void export_grid_toggles_reach_their_settings_and_the_exported_images(@TempDir Path dir) throws Exception {
        SketchHarness.run(() -> sketch.textfield_display_count_h("1")); // one display keeps the images small
        // The baseline export with default settings holds a pixel grid image and no warping grid
        // image.
        Path[] plain = export(dir.resolve("plain"));
        Path plain_grid = file(plain, "-pixel-grid-");
        assertNull(file(plain, "warping-grid"));

        // Each toggle is set by a real click, then checked on the project preference it drives
        // before its effect on the image is checked; the overlay is clicked again afterwards so
        // later comparisons run without it.
        click("group_export", "toggle_export_show_info_overlay");
        assertTrue(SketchHarness.on_sketch(() -> sketch.project.pref_export_show_info_overlay));
        assertTrue(differ(plain_grid, file(export(dir.resolve("overlay")), "-pixel-grid-")));
        click("group_export", "toggle_export_show_info_overlay");

        // Markers start on, so this click turns them off, and the image without markers becomes
        // the reference for the alignment check that follows.
        click("group_export", "toggle_export_grid_show_markers");
        assertFalse(SketchHarness.on_sketch(() -> sketch.project.pref_export_grid_show_markers));
        Path no_markers = file(export(dir.resolve("no_markers")), "-pixel-grid-");
        assertTrue(differ(plain_grid, no_markers));

        click("group_export", "toggle_export_grid_show_alignment");
        assertFalse(SketchHarness.on_sketch(() -> sketch.project.pref_export_grid_show_alignment));
        assertTrue(differ(no_markers, file(export(dir.resolve("no_alignment")), "-pixel-grid-")));

        // The warping grid file name carries the display resolution, 1920x1080 for the default
        // group.
        click("group_export", "toggle_export_warping_grid");
        assertTrue(SketchHarness.on_sketch(() -> sketch.project.pref_export_warping_grid));
        assertNotNull(file(export(dir.resolve("warping")), "display-warping-grid-1920x1080"));
    }

    @Test
    void ui_scaling_toggle_stops_and_restarts_following_the_window_size() throws Exception {
        // The finally block clicks the toggle again, so scaling is back on for later tests even
        // when an assertion fails.
        try {
            click("group_view", "toggle_ui_scaling");
            assertFalse(SketchHarness.on_sketch(() -> sketch.project.pref_ui_scaling));
            // With scaling off, a width set by hand has to survive two frames, which shows that
            // drawing no longer resets it from the window size.
            SketchHarness.run(() -> sketch.ui.window_width_current = 999);
            next_frames();
            assertEquals(999, (int) SketchHarness.on_sketch(() -> sketch.ui.window_width_current));
        } finally {
            click("group_view", "toggle_ui_scaling");
        }
        assertTrue(SketchHarness.on_sketch(() -> sketch.project.pref_ui_scaling));
        // With scaling back on, the next frames must bring the current width back to the sketch's
        // width.
        next_frames();
        assertEquals(sketch.width, (int) SketchHarness.on_sketch(() -> sketch.ui.window_width_current));
    }

    @Test
    void pane_built_at_start_seeds_psd_script_and_physical_grid_alignment_from_their_settings() throws Exception {
        // A one-element array lets the lambda pass the value it read back out of the run block.
        boolean[] psd_jsx = new boolean[1];
        SketchHarness.run(() -> {
            sketch.project.pref_export_colourbars = true;
            sketch.project.pref_export_psd_jsx = false;
            // The settings are changed before the pane is rebuilt, so the test can tell whether
            // building it seeds its controls from them or writes the controls' defaults back over
            // them.
            sketch.project.physical_grid.alignment_id_set(8);
            // The pane is built again as setup builds it, before the UI is ready.
            sketch.ui.ready = false;
            sketch.setup_ui_elements();
            // The psd script setting is read right after the rebuild and then set false again; a
            // true in psd_jsx[0] would mean building the pane turned it on.
            psd_jsx[0] = sketch.project.pref_export_psd_jsx;
            sketch.project.pref_export_psd_jsx = false;
        });
        // The shown alignment and the project value are both read before the reset, which puts the
        // project back to its defaults for the other tests.
        float alignment_shown = shown("radio_physical_grid_alignment");
        int alignment = SketchHarness.on_sketch(() -> sketch.project.physical_grid.alignment_id_get());
        SketchHarness.run(() -> sketch.button_project_reset());
        // Building the pane must not turn the psd script on, its toggle must show 0, and the radio
        // set must show alignment 8 without pushing a value of its own back into the grid.
        assertFalse(psd_jsx[0]);
        assertEquals(0, shown("toggle_export_psd_jsx"));
        assertEquals(8, alignment);
        assertEquals(8, alignment_shown);
    }

    @Test
    void loaded_project_shows_its_export_settings_and_group_origin(@TempDir Path dir) throws Exception {
        // These five toggles are flipped away from their defaults; the asserts at the end show
        // that three of them start off and two start on.
        String[] toggles = { "toggle_export_show_info_overlay", "toggle_export_grid_crosshatch_show",
                "toggle_export_show_softedge_text", "toggle_export_grid_show_markers", "toggle_export_warping_grid" };
        for (String toggle : toggles) click("group_export", toggle);
        // The origin radio set is driven through activate, and the assert below checks that the
        // current group's anchor alignment follows it to 8.
        SketchHarness.run(() -> sketch.ui_elements.controls.get(RadioButton.class, "radio_displaygroup_origin").activate(8));
        assertEquals(8, (int) SketchHarness.on_sketch(() -> sketch.project.current_displaygroup.anchor_alignment_id));
        SketchHarness.run(() -> sketch.project_save_folder_selected(dir.toFile()));
        // The temp folder is empty before the save, so its only entry is the saved project file.
        File saved = dir.toFile().listFiles()[0];

        // Back to the other settings on screen, then the saved project is loaded over them.
        for (String toggle : toggles) click("group_export", toggle);
        // Setting the radio set back to 0 means the load has to change both the group's value and
        // what the control shows.
        SketchHarness.run(() -> sketch.ui_elements.controls.get(RadioButton.class, "radio_displaygroup_origin").activate(0));
        // check_project_file starts the load, and the loop below polls process_project_file every
        // 20 ms until it goes false.
        SketchHarness.run(() -> sketch.check_project_file(saved));
        while (SketchHarness.on_sketch(() -> sketch.project.process_project_file)) Thread.sleep(20);

        // Each setting must come back twice, in the project field and in what its control shows.
        assertEquals(8, (int) SketchHarness.on_sketch(() -> sketch.project.current_displaygroup.anchor_alignment_id));
        assertEquals(8, shown("radio_displaygroup_origin"));
        assertTrue(SketchHarness.on_sketch(() -> sketch.project.pref_export_show_info_overlay && sketch.project.pref_export_warping_grid));
        assertEquals(1, shown("toggle_export_show_info_overlay"));
        assertEquals(1, shown("toggle_export_grid_crosshatch_show"));
        assertEquals(0, shown("toggle_export_show_softedge_text"));
        assertEquals(0, shown("toggle_export_grid_show_markers"));
        assertEquals(1, shown("toggle_export_warping_grid"));
    }
}
