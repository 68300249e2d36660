/*
 * Tests importing display layouts from text: XMAP lines read from a .txt file or pasted with
 * Ctrl+V, a group copied in WATCHOUT 6 format and pasted back, an OBJ surface, and text that must
 * be rejected. Each step runs on the sketch's animation thread through SketchHarness, and each
 * test starts on the default project that the harness resets before it. Paste tests put their text
 * on the system clipboard just before the simulated key presses read it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: import display data from a .txt file or the clipboard, in the XMAP script and WATCHOUT 6 formats. */
public class ImportTest extends SketchHarness {
    /**
     * Two MAP rows and two OUTPUT rows; after the name, Right's four numbers 0,3840,1080,1920 come
     * back unchanged, in the same order, as its stage_bounds.
     */
    static final String[] XMAP = {
        "DATA,GENERATOR,displaybuilder-xmap-script",
        "DATA,DOCUMENT_NAME,Show",
        "DATA,DOCUMENT_DIMENSIONS,3840,1080",
        "DATA,MAP_COUNT,2",
        "DATA,OUTPUT_COUNT,2",
        "MAP,1,Left,0,1920,1080,0",
        "MAP,2,Right,0,3840,1080,1920",
        "OUTPUT,1,Out A,0,1280,720,0",
        "OUTPUT,2,Out B,0,2560,720,1280" };

    /**
     * Sends key code 17 (Ctrl) down, 86 (V) down and up, then Ctrl up, in the order a user presses
     * Ctrl+V, all within one step so the keys are seen together.
     */
    void paste(String text) throws Exception {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        SketchHarness.run(() -> {
            sketch.ui.keyboard_event(17, true);
            sketch.ui.keyboard_event(86, true);
            sketch.ui.keyboard_event(86, false);
            sketch.ui.keyboard_event(17, false);
        });
    }

    /**
     * Both import paths must give this layout: MAP rows as group 0 and OUTPUT rows as group 1,
     * with no third group, so the default group is not kept.
     */
    void assert_xmap_groups() throws Exception {
        SketchHarness.run(() -> {
            assertTrue(sketch.ui.active);
            assertEquals(2, sketch.project.display_groups.size());
            Display_Builder_4.DisplayGroup maps = sketch.project.display_groups.get(0);
            Display_Builder_4.DisplayGroup outputs = sketch.project.display_groups.get(1);
            assertEquals(List.of("Left", "Right"), List.of(maps.displays.get(0).name, maps.displays.get(1).name));
            // The space in "Out A" comes back as a hyphen in the display name.
            assertEquals(List.of("Out-A", "Out-B"), List.of(outputs.displays.get(0).name, outputs.displays.get(1).name));
            assertArrayEquals(new int[] { 0, 3840, 1080, 1920 }, maps.displays.get(1).stage_bounds);
            assertEquals(1920, outputs.displays.get(1).position.x);
            assertEquals(1280, outputs.displays.get(1).stage_footprint.x);
            // the OUTPUTs group takes the outputs' pixel size, and each group sits on its tier's list
            assertEquals(1280, Math.round(outputs.display_resolution.x));
            assertEquals(720, Math.round(outputs.display_resolution.y));
            // Each group sits on its own tier: tier 0 lists group 0 and tier 1 lists group 1.
            assertArrayEquals(new int[] { 0 }, sketch.project.stage_tiers.get(0).displaygroup_list);
            assertArrayEquals(new int[] { 1 }, sketch.project.stage_tiers.get(1).displaygroup_list);
        });
    }

    @Test
    void xmap_text_from_a_txt_file_or_the_clipboard_builds_the_maps_and_outputs_groups(@TempDir Path dir) throws Exception {
        File file = dir.resolve("show.txt").toFile();
        Files.write(file.toPath(), List.of(XMAP));
        // check_project_file is the entry the load dialog uses; it picks the reader by the file's
        // extension, here the text import.
        SketchHarness.run(() -> sketch.check_project_file(file));
        assert_xmap_groups();

        // Reset so the paste starts again from the default project and must rebuild the same two
        // groups.
        SketchHarness.run(() -> sketch.button_project_reset());
        // CRLF line breaks must split into the same rows as the file's lines.
        paste(String.join("\r\n", XMAP));
        assert_xmap_groups();
    }

    @Test
    void a_group_copied_as_watchout_6_and_pasted_back_gives_a_group_with_the_same_displays() throws Exception {
        // The selected export format is read first and set back after the copy, because the sketch
        // is started once and later tests reuse it.
        int format = SketchHarness.on_sketch(() -> sketch.export_manager.format_id_selected);
        SketchHarness.run(() -> {
            // Typing 1280 makes the source displays 1280 x 720, the size the pasted group must
            // also have.
            sketch.textfield_display_width_resolution("1280");
            sketch.menu_export_format(1);
            sketch.button_display_data_copy();
            sketch.export_manager.export_format_select(format);
        });
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor);
        paste(copied);
        SketchHarness.run(() -> {
            // This paste adds its group after the default one, so index 0 is the source and index
            // 1 the import.
            assertEquals(2, sketch.project.display_groups.size());
            Display_Builder_4.DisplayGroup source = sketch.project.display_groups.get(0);
            Display_Builder_4.DisplayGroup imported = sketch.project.display_groups.get(1);
            assertEquals(3, imported.displays.size());
            assertEquals(1280, Math.round(imported.display_resolution.x));
            assertEquals(720, Math.round(imported.display_resolution.y));
            for (int i = 0; i < 3; i++) {
                Display_Builder_4.DisplayObject display = imported.displays.get(i);
                assertEquals(source.displays.get(i).name, display.name);
                assertEquals(source.displays.get(i).position, display.position);
                assertEquals(source.displays.get(i).stage_footprint, display.stage_footprint);
                assertArrayEquals(source.displays.get(i).stage_bounds, display.stage_bounds);
            }
        });
    }

    @Test
    void an_obj_surface_sets_the_fixed_surface_and_its_edge_guides(@TempDir Path dir) throws Exception {
        File file = dir.resolve("wall.obj").toFile();
        Files.write(file.toPath(), List.of("v 0 0 0", "v 6 0 0", "v 6 3 0", "v 0 3 0", "f 1 2 3 4"));
        // Two vertices on the x axis only, so this surface has zero height and must be refused.
        File flat = dir.resolve("line.obj").toFile();
        Files.write(flat.toPath(), List.of("v 0 0 0", "v 6 0 0"));
        SketchHarness.run(() -> {
            // The refused file shows its error and leaves the UI active.
            sketch.check_project_file(flat);
            assertEquals("Error Loading OBJ file - At least one dimension of surface is zero.", sketch.ui.osd_message_text);
            assertTrue(sketch.ui.active);
            // the physical scale comes from the group's 1080 px height over the surface's 3 m;
            // bounds are inclusive, so the 2160 x 1080 px surface fits one row of two displays
            sketch.check_project_file(file);
            // Mode 1 is the fixed surface mode the OBJ load switches to.
            assertEquals(1, sketch.project.pref_projection_surface_mode);
            assertArrayEquals(new int[] { -1080, 2159, -1, 0 }, sketch.project.pref_target_surface_bounds);
            assertEquals(3.0f, sketch.project.current_displaygroup.display_dimensions_physical.y, 0.001f);
            assertEquals(1, sketch.project.current_displaygroup.display_rows);
            assertEquals(2, sketch.project.current_displaygroup.display_cols);
            // the group's top-left corner is on the surface's top-left corner
            assertEquals(-1080, sketch.project.current_displaygroup.projection_surface_bounds[0]);
            assertEquals(0, sketch.project.current_displaygroup.projection_surface_bounds[3]);
            // One guide per surface edge; the first lies on the top edge at -1080 and the second
            // on the right edge at 2159.
            assertEquals(4, sketch.project.guides.size());
            assertEquals(-1080, sketch.project.guides.get(0).position.y, 0.001f);
            assertEquals(2159, sketch.project.guides.get(1).position.x, 0.001f);
        });
    }

    @Test
    void text_in_no_known_format_or_without_displays_shows_an_error_message() throws Exception {
        SketchHarness.run(() -> {
            // A header row and a data row in a column layout that no importer recognizes.
            sketch.text_file_type_check_and_import(new String[] { "Name,X,Y", "Screen 1,0,0" });
            assertEquals("Error: Failed to import data - no valid data format was detected.", sketch.ui.osd_message_text);
            // An empty array gets its own message, apart from unrecognized text.
            sketch.text_file_type_check_and_import(new String[0]);
            assertEquals("Error: Failed to import data - no data was detected.", sketch.ui.osd_message_text);
            // A header block that is detected as a known format but holds no displays, so parsing
            // finds nothing to build.
            sketch.text_file_type_check_and_import(new String[] { "UTF8 DATATON_DFC_DATA_590925_620721_AUC069 {", "", "  \"WATCHMAKER\" 6 0 0 0", "}" });
            assertEquals("Error parsing data - No Displays found in imported data.", sketch.ui.osd_message_text);
            // None of the three failed imports added a group; only the default group remains.
            assertEquals(1, sketch.project.display_groups.size());
        });
    }
}
