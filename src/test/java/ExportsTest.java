/*
 * JUnit 5 tests that drive the sketch's export and copy actions through SketchHarness and check
 * the files written into a fresh temp folder. Setup saves the export preferences, selected format
 * and export folder, resets the project, leaves only display data switched on and builds the group
 * and tier layout the class comment gives. Each test picks a format and exports with export(),
 * which writes to the temp folder. It then checks file names and regex counts over file lines, or
 * the clipboard text from copy(). Teardown writes the saved values back and resets the project.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Jobs 21-23: the Export button (folder dialog → export_folder_selected) and the Copy button run
 * Exports.display_data_export for the format picked in menu_export_format. The project has
 * Display Group 1 (3 displays) on tier 1, and Display Group 2 and its copy (1 display each) on
 * tier 2, which is the current tier.
 */
public class ExportsTest {
    // menu_export_format entries, in menu order.
    static final int WO7 = 0, CSV = 4, D3 = 5, KINETIC = 6, PSD = 7, MPCDI = 8;

    /**
     * The running sketch from SketchHarness.start; every access to it goes through
     * SketchHarness.run or on_sketch.
     */
    Display_Builder_4 sketch;
    /**
     * JUnit gives each test its own empty folder, so file_names() sees only what that test
     * exported.
     */
    @TempDir Path dir;
    /**
     * Preference values saved before the reset and toggles, so restore() can write them back.
     */
    boolean[] saved_prefs;
    int[] saved_grid;
    int saved_format;
    String saved_folder;

    @BeforeEach
    void two_tiers() throws Exception {
        sketch = SketchHarness.start();
        SketchHarness.run(() -> {
            Display_Builder_4.Project p = sketch.project;
            // The index order here must match the assignments in restore(): index 0 is display
            // data and index 7 is column and row numbers.
            saved_prefs = new boolean[] { p.pref_export_display_data, p.pref_export_pixel_grid, p.pref_export_physical_grid,
                p.pref_export_warping_grid, p.pref_export_colourbars, p.pref_export_psd_jsx, p.pref_export_show_softedge_text,
                p.pref_export_show_column_row_numbers };
            saved_grid = new int[] { p.pref_export_grid_cell_unit, p.pref_export_grid_cell_size, p.pref_export_grid_marker_interval, p.pref_export_grid_line_width };
            // The format and folder are saved because export() overwrites both.
            saved_format = sketch.export_manager.format_id_selected;
            saved_folder = sketch.export_manager.export_folder_filepath;
            // After the reset only display data export stays on, so the folder holds only data
            // files unless a test turns image exports on.
            sketch.button_project_reset();
            sketch.toggle_export_display_data(true);
            sketch.toggle_export_pixel_grid(false);
            sketch.toggle_export_physical_grid(false);
            sketch.toggle_export_warping_grid(false);
            sketch.toggle_export_colourbars(false);
            sketch.toggle_export_psd_jsx(false);
            // Adds a second stage tier and a second display group, which the next lines place on
            // that tier.
            sketch.button_stagetier_add();
            sketch.button_display_group_add();
            sketch.menu_stagetiers(1); // Display Group 2 goes to tier 2.
            sketch.button_display_group_duplicate(); // The copy stays on tier 2...
            sketch.menu_stagetiers(1); // ...but the selected tier falls back to tier 1.
        });
    }

    @AfterEach
    void restore() throws Exception {
        // Fields are set directly rather than through the toggles, and the project is reset only
        // after they hold their saved values.
        SketchHarness.run(() -> {
            Display_Builder_4.Project p = sketch.project;
            p.pref_export_display_data = saved_prefs[0];
            p.pref_export_pixel_grid = saved_prefs[1];
            p.pref_export_physical_grid = saved_prefs[2];
            p.pref_export_warping_grid = saved_prefs[3];
            p.pref_export_colourbars = saved_prefs[4];
            p.pref_export_psd_jsx = saved_prefs[5];
            p.pref_export_show_softedge_text = saved_prefs[6];
            p.pref_export_show_column_row_numbers = saved_prefs[7];
            p.pref_export_grid_cell_unit = saved_grid[0];
            p.pref_export_grid_cell_size = saved_grid[1];
            p.pref_export_grid_marker_interval = saved_grid[2];
            p.pref_export_grid_line_width = saved_grid[3];
            sketch.export_manager.format_id_selected = saved_format;
            sketch.export_manager.export_folder_filepath = saved_folder;
            sketch.button_project_reset();
        });
    }

    /** Picks the format in the menu and exports to the temp folder, as the folder dialog does. */
    void export(int menu_id) throws Exception {
        SketchHarness.run(() -> {
            // The format must be chosen first because export_folder_selected exports in whichever
            // format is selected at that moment.
            sketch.menu_export_format(menu_id);
            sketch.export_folder_selected(dir.toFile());
        });
    }

    /** Presses Copy and returns the clipboard text. */
    String copy() throws Exception {
        return SketchHarness.on_sketch(() -> {
            // Clearing the clipboard first means a Copy that puts nothing on it returns "", which
            // the MPCDI and D3 tests assert.
            sketch.clipboard_contents_set("");
            sketch.button_display_data_copy();
            return sketch.clipboard_contents_get();
        });
    }

    String osd() throws Exception {
        // Reads the on-screen message on the sketch side, as the result of the export or copy just
        // run.
        return SketchHarness.on_sketch(() -> sketch.ui.osd_message_text);
    }

    List<String> file_names() throws Exception {
        // Files.list keeps the directory open until the stream closes, hence try-with-resources.
        // Sorting makes comparisons with List.of independent of directory order.
        try (Stream<Path> files = Files.list(dir)) {
            return files.map(f -> f.getFileName().toString()).sorted().toList();
        }
    }

    /** The lines of the one file named WO-displays-<date>-<ending>. */
    List<String> read(String ending) throws Exception {
        // The date part is checked only as digits (NNNN-NN-NN). The ending is quoted so dots and
        // dashes match literally, e.g. "tier1-.csv" matches WO-displays-NNNN-NN-NN-tier1-.csv.
        List<String> found = file_names().stream()
            .filter(n -> n.matches("WO-displays-\\d{4}-\\d{2}-\\d{2}-" + java.util.regex.Pattern.quote(ending))).toList();
        // Exactly one file must match, and a failure message lists every file found.
        assertEquals(1, found.size(), ending + " in " + file_names());
        return Files.readAllLines(dir.resolve(found.get(0)));
    }

    static long count(List<String> lines, String regex) {
        // String.matches needs the whole line to match, which is why the patterns end in ".*".
        return lines.stream().filter(l -> l.matches(regex)).count();
    }

    @Test
    void csv_writes_one_file_per_tier_with_one_header_and_copy_takes_the_current_tier() throws Exception {
        export(CSV);
        // One CSV per tier, so two files.
        assertEquals(2, file_names().size());
        List<String> tier1 = read("tier1-.csv"), tier2 = read("tier2-.csv");
        assertEquals(1, count(tier1, "Display Number,.*"));
        // Tier 1 holds Display Group 1's three displays: display numbers 1 to 3, each in group 1.
        assertEquals(3, count(tier1, "\\d, 1, \"Display_\\d\".*"));
        assertEquals(1, count(tier2, "Display Number,.*"));
        // Tier 2 rows are display 1 of group 2 and display 1 of group 3, the copy.
        assertEquals(2, count(tier2, "1, [23], \"Display_1\".*"));

        // Copy takes only the current tier, tier 2, with its "# StageTier" header and none of tier
        // 1.
        String clipboard = copy();
        assertTrue(clipboard.contains("# StageTier 2: Tier 2"), clipboard);
        assertFalse(clipboard.contains("Tier 1"), clipboard);
        assertEquals(2, count(List.of(clipboard.split("\n")), "1, [23], \"Display_1\".*"));
    }

    @ParameterizedTest
    @CsvSource({ "3, wo4", "2, wo5", "1, wo6" })
    void watchout_4_to_6_write_every_group_of_each_tier_in_one_block(int menu_id, String format_name) throws Exception {
        export(menu_id);
        List<String> tier1 = read("tier1--" + format_name + ".txt"), tier2 = read("tier2--" + format_name + ".txt");
        // One DATATON header per file shows that all groups of a tier go out in a single block.
        assertEquals(1, count(tier1, "UTF8 DATATON.*"));
        assertEquals(3, count(tier1, "\\s*\"Display_\\d\",.*"));
        assertEquals(1, count(tier2, "UTF8 DATATON.*"));
        assertEquals(2, count(tier2, "\\s*\"Display_1\",.*"));
        assertTrue(tier2.contains("// StageTier 2: Tier 2"));
    }

    @Test
    void watchout_6_show_document_gives_the_declared_window_layouts_and_a_still_for_each_media_cue() throws Exception {
        // The generated show document is checked line by line: ten window layouts, all unset, and
        // four media cue lines that refer to #3 to #9.
        List<String> show = List.of(SketchHarness.on_sketch(() -> sketch.generate_wo6_project_data().array()));
        assertTrue(show.contains("    mWinLayouts array 10 WindowLayout struct {"));
        assertEquals(10, count(show, "\\s*false, // mIsSet"));
        assertEquals(4, count(show, "\\s*#[3-9], // mMedia"));
    }

    @Test
    void watchout_7_writes_a_json_file_per_tier_with_the_tier_mask_and_copies_the_current_tier() throws Exception {
        // A third tier lets each tier carry a distinct mask: tier n gets bit n-1, so 1, 2 and 4.
        SketchHarness.run(() -> {
            sketch.button_stagetier_add();
            sketch.menu_stagetiers(2); // The copy of Display Group 2 moves to tier 3.
        });
        export(WO7);
        int[] masks = { 1, 2, 4 };
        for (int tier = 1; tier <= 3; tier++) {
            List<String> lines = read("tier" + tier + "--wo7.txt");
            assertEquals("{", lines.get(0));
            assertEquals("  \"Displays\": [", lines.get(1));
            assertEquals("}", lines.get(lines.size() - 1));
            // Tier 1 has three displays with mask 1, while tiers 2 and 3 have one each.
            assertEquals(tier == 1 ? 3 : 1, count(lines, "      \"tiersMask\": " + masks[tier - 1] + ","), "tier " + tier);
        }
        String clipboard = copy();
        assertTrue(clipboard.startsWith("{\n  \"Displays\": ["), clipboard);
        // The current tier after this setup is tier 3, so the clipboard carries mask 4.
        assertTrue(clipboard.contains("\"tiersMask\": 4,"), clipboard);
    }

    @Test
    void mpcdi_writes_one_file_for_the_whole_project_and_cannot_be_copied() throws Exception {
        export(MPCDI);
        // The names are sorted by char value, so "WO displays.mpcdi" ('W') comes before
        // "mpcdi.xml" ('m').
        assertEquals(List.of("WO displays.mpcdi", "mpcdi.xml"), file_names());
        assertEquals("MPCDI file successfully exported.", osd());
        String xml = Files.readString(dir.resolve("mpcdi.xml"));
        // Splitting on "<region " gives one more part than there are regions: 3 + 1 + 1 displays
        // make 5 regions.
        assertEquals(5, xml.split("<region ").length - 1);
        assertTrue(xml.contains("id=\"Display Group 2 (copy) - Display_1\""), xml);

        // Copy refuses MPCDI, so the cleared clipboard stays "" and the message says so.
        assertEquals("", copy());
        assertEquals("Cannot copy MPCDI data to clipboard.", osd());
    }

    @Test
    void d3_writes_one_header_per_tier_when_physical_sizes_are_set() throws Exception {
        // Setting a physical height is what turns physical_settings_active on, and D3 export needs
        // it.
        SketchHarness.run(() -> sketch.textfield_display_height_physical("1.08"));
        assertTrue(SketchHarness.on_sketch(() -> sketch.project.physical_settings_active));
        export(D3);
        List<String> tier1 = read("tier1--d3.csv"), tier2 = read("tier2--d3.csv");
        assertEquals(1, count(tier1, "Projector_Name,.*"));
        assertEquals(1, count(tier2, "Projector_Name,.*"));
        // [^#] skips comment lines, leaving the two Display_1 rows of groups 2 and 3.
        assertEquals(2, count(tier2, "[^#].*Display_1.*"));
        // 1.08 m over 1080 px is 0.001 m per pixel, which matches 1920 px giving 1.9200.
        assertEquals(3, count(tier1, ".*,1\\.9200,1\\.0800,100,.*")); // Target_Width and Target_Height as set, in metres.
    }

    @Test
    void d3_without_physical_sizes_fails_and_writes_nothing() throws Exception {
        // Without physical sizes the D3 export writes no file, reports failure and copies nothing.
        export(D3);
        assertEquals(List.of(), file_names());
        assertEquals("Export failed!", osd());
        assertEquals("", copy());
    }

    @Test
    void kinetic_writes_a_render_surface_for_every_group_of_the_tier() throws Exception {
        export(KINETIC);
        // Render surface numbers run across tiers, so tier 1 has RS01 and tier 2 continues with
        // RS02 and RS03.
        assertEquals(List.of("RS01 Display Group 1,0,0,4992,1080,#FF6600"), read("tier1--RenderSurfaces.csv").subList(0, 1));
        assertEquals(List.of("RS02 Display Group 2,0,0,1920,1080,#FF6600", "RS03 Display Group 2 (copy),0,0,1920,1080,#FF6600"),
            read("tier2--RenderSurfaces.csv").subList(0, 2));
        // Copy gives the current tier 2, so it starts with RS02.
        assertTrue(copy().startsWith("RS02 Display Group 2,"));
    }

    @Test
    void psd_script_is_written_from_the_menu_and_from_its_toggle_under_its_own_name() throws Exception {
        export(PSD);
        // The PSD format writes only the script, one per tier.
        assertEquals(2, file_names().size());
        assertEquals("/* Photoshop script to create Display Outputs in PSD file. */", read("tier1--PSD-script.jsx").get(0));
        read("tier2--PSD-script.jsx");

        // Empties the folder between cases so read() still finds exactly one match for each
        // ending.
        for (String name : file_names()) Files.delete(dir.resolve(name));
        SketchHarness.run(() -> sketch.toggle_export_psd_jsx(true));
        export(3); // WATCHOUT v4 with the PSD toggle on.
        assertEquals("/* Photoshop script to create Display Outputs in PSD file. */", read("tier2--PSD-script.jsx").get(0));
        assertEquals(2, file_names().size(), file_names().toString());

        // With CSV or D3 picked the script keeps its own comment prefix, and it imports each group's
        // own pixel grid or none, and the physical grid as the physical layer.
        for (String name : file_names()) Files.delete(dir.resolve(name));
        // With only the physical grid among the images, the script should reference that grid and
        // no group pixel grid.
        SketchHarness.run(() -> sketch.toggle_export_physical_grid(true));
        export(CSV);
        List<String> script = read("tier2--PSD-script.jsx");
        // No line starts with '#', the CSV comment prefix, because the script keeps its own
        // comment style.
        assertEquals(0, count(script, "#.*"));
        assertEquals(0, count(script, "  var file_ref_\\d.*"));
        assertEquals(1, count(script, "  var file_ref_physical = new File\\(\".*/WO-displays-physical-grid-.*"));

        for (String name : file_names()) Files.delete(dir.resolve(name));
        // The physical height makes D3 exportable, and pixel grids, warping grids and colour bars
        // are switched on together.
        SketchHarness.run(() -> {
            sketch.textfield_display_height_physical("1.08");
            sketch.toggle_export_pixel_grid(true);
            sketch.toggle_export_warping_grid(true);
            sketch.toggle_export_colourbars(true);
        });
        export(D3);
        script = read("tier2--PSD-script.jsx");
        // On tier 2 the first file reference is Display Group 2's pixel grid, named by its group
        // number 2.
        assertEquals(1, count(script, "  var file_ref_1 = new File\\(\".*/WO-displays-2-Display-Group-2-pixel-grid-.*"));
        assertEquals(1, count(script, "  var file_ref_physical = new File\\(\".*/WO-displays-physical-grid-.*"));
    }

    @Test
    void images_pixel_grid_per_group_physical_grid_and_colour_bars_are_written() throws Exception {
        SketchHarness.run(() -> {
            // Display data is switched off, so the folder holds only images.
            sketch.toggle_export_display_data(false);
            sketch.toggle_export_pixel_grid(true);
            sketch.toggle_export_physical_grid(true);
            sketch.toggle_export_colourbars(true);
        });
        export(CSV);
        // "(copy)" in a group name becomes "_copy_" in the file name. Colour bars come at the
        // 1920x1080 display size, one file per pattern and range.
        assertEquals(List.of(
            "WO-displays-1-Display-Group-1-pixel-grid-4992x1080.png",
            "WO-displays-2-Display-Group-2-pixel-grid-1920x1080.png",
            "WO-displays-3-Display-Group-2-_copy_-pixel-grid-1920x1080.png",
            "WO-displays-physical-grid-4992x1080.png",
            "display-bars-smpte-bars-rgb-16-180-1920x1080.png",
            "display-bars-softedge-greyscale-1920x1080.png",
            "display-bars-softedge-rgb-0-255-1920x1080.png",
            "display-bars-softedge-rgb-16-180-1920x1080.png",
            "display-bars-test-pattern-1920x1080.png"), file_names());
        // The image's actual width matches the 4992 in its name.
        assertEquals(4992, ImageIO.read(dir.resolve("WO-displays-1-Display-Group-1-pixel-grid-4992x1080.png").toFile()).getWidth());
        assertEquals(1080, ImageIO.read(dir.resolve("display-bars-test-pattern-1920x1080.png").toFile()).getHeight());
        // The seventh of eight bands of the full range bars is full blue.
        assertEquals(0x0000FF, ImageIO.read(dir.resolve("display-bars-softedge-rgb-0-255-1920x1080.png").toFile()).getRGB(960, 877) & 0xFFFFFF);
    }

    /** Draws a colour bars image, as the export does, in a folder of its own and reads it back. */
    BufferedImage bars(String pattern, String range, int width, int height, float scale) throws Exception {
        // Each call gets its own subfolder, so two images with the same name do not overwrite each
        // other before being read.
        Path folder = Files.createTempDirectory(dir, "bars");
        String path = SketchHarness.on_sketch(() -> {
            // Redirects the export folder, given with a trailing separator, to the subfolder.
            sketch.export_manager.export_folder_filepath = folder + File.separator;
            // The returned object's text is the path of the written image.
            return sketch.test_pattern_image_create(pattern, range, new processing.core.PVector(width, height), scale).text;
        });
        return ImageIO.read(new File(path));
    }

    static int[] pixels(BufferedImage image) {
        // getRGB returns ARGB ints row by row, with a scan length of the image width.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void colour_bars_scaled_to_fit_memory_draw_the_picture_of_their_image_size() throws Exception {
        // A 1920x1080 group exported at half scale gives the same image as a 960x540 group,
        // lines of the test pattern included.
        SketchHarness.run(() -> sketch.textfield_lineup_grid_line_width("4"));
        for (String[] pattern : new String[][] { { "softedge", "rgb-0-255" }, { "smpte-bars", "rgb-16-180" }, { "test-pattern", "rgb-16-180" } }) {
            // Exact pixel equality between a 960x540 draw at scale 1 and a 1920x1080 draw at scale
            // 0.5.
            assertArrayEquals(pixels(bars(pattern[0], pattern[1], 960, 540, 1f)), pixels(bars(pattern[0], pattern[1], 1920, 1080, 0.5f)), pattern[0]);
        }
        // The -I bar of the PLUGE row in the studio and the full range.
        assertEquals(0x10466A, bars("smpte-bars", "rgb-16-235", 960, 540, 1f).getRGB(85, 472) & 0xFFFFFF);
        // The same pixel in the full range gives a different colour from the studio range above.
        assertEquals(0x003F69, bars("smpte-bars", "rgb-0-255", 960, 540, 1f).getRGB(85, 472) & 0xFFFFFF);
    }

    /** Exports the pixel grids alone and returns the bytes of the given group's image. */
    byte[] pixel_grid(String file_name) throws Exception {
        // CSV only carries the export. With display data off and pixel grids on, only grid images
        // are written.
        SketchHarness.run(() -> {
            sketch.toggle_export_display_data(false);
            sketch.toggle_export_pixel_grid(true);
        });
        export(CSV);
        // The encoded PNG bytes are compared, so any drawing difference shows.
        return Files.readAllBytes(dir.resolve(file_name));
    }

    @Test
    void softedge_text_follows_its_toggle_for_vertical_softedges() throws Exception {
        SketchHarness.run(() -> {
            // Two displays stacked with a 200 px vertical softedge: 1080 + 1080 - 200 = 1960 px
            // high, as in the file name below.
            sketch.textfield_display_count_v("2");
            sketch.textfield_softedge_h_px("0");
            sketch.textfield_softedge_v_px("200");
        });
        String name = "WO-displays-3-Display-Group-2-_copy_-pixel-grid-1920x1960.png";
        SketchHarness.run(() -> sketch.toggle_export_show_softedge_text(true));
        byte[] with_text = pixel_grid(name);
        SketchHarness.run(() -> sketch.toggle_export_show_softedge_text(false));
        // The image with softedge text must differ from the image without it.
        assertFalse(Arrays.equals(with_text, pixel_grid(name)));
    }

    @Test
    void column_row_labels_take_each_groups_own_order() throws Exception {
        SketchHarness.run(() -> {
            sketch.toggle_export_show_column_row_numbers(true);
            // Selects Display Group 1 and inverts its layout while it is current.
            sketch.menu_displaygroups(0);
            sketch.button_invert_cols_rows_layout();
        });
        String name = "WO-displays-1-Display-Group-1-pixel-grid-4992x1080.png";
        byte[] group_1_current = pixel_grid(name);
        SketchHarness.run(() -> sketch.menu_displaygroups(1));
        // The image is byte-identical after Display Group 2 becomes current, so the labels follow
        // Display Group 1's own order.
        assertArrayEquals(group_1_current, pixel_grid(name));
    }

    @Test
    void lineup_grid_marker_interval_converts_between_pixels_and_squares() throws Exception {
        SketchHarness.run(() -> {
            // Unit 1 counts in pixels and unit 2 in squares.
            sketch.menu_export_grid_unit(1);
            sketch.textfield_lineup_grid_size("50");
            sketch.textfield_lineup_marker_interval("1000");
            sketch.menu_export_grid_unit(2); // The current group is 1920 px wide: 38 squares.
        });
        // 1920 / 50 = 38.4 gives 38 squares, and the 1000 px interval becomes 1000 / 50 = 20
        // squares.
        assertEquals(38, (int) SketchHarness.on_sketch(() -> sketch.project.pref_export_grid_cell_size));
        assertEquals(20, (int) SketchHarness.on_sketch(() -> sketch.project.pref_export_grid_marker_interval));
        SketchHarness.run(() -> sketch.menu_export_grid_unit(1));
        // Back in pixels: 1920 / 38 = 50.5 gives 51 px, and 20 squares × 51 = 1020 px.
        assertEquals(51, (int) SketchHarness.on_sketch(() -> sketch.project.pref_export_grid_cell_size));
        assertEquals(1020, (int) SketchHarness.on_sketch(() -> sketch.project.pref_export_grid_marker_interval));
    }
}
