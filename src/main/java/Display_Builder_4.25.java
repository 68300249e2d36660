import controlP5.ColorWheel;
import controlP5.ScrollableList;

import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PVector;
import processing.data.IntDict;
import processing.data.XML;

public class Display_Builder_4 extends PApplet {
    Project project = new Project();
    UI ui = new UI();
    UiElements ui_elements = new UiElements();
    Exports export_manager = new Exports();

    // Generic result holder: success flag plus a numeric and a text value
    class MixedInputResult {
        Boolean status;
        float value;
        String text;

        MixedInputResult(Boolean new_status, float new_value, String new_text) {
            status = new_status;
            value = new_value;
            text = new_text;
        }
    }

    // Renders a warping/reference grid image for the current display group and saves it to the export folder
    public MixedInputResult create_display_reference_grid(int display_id) {
        // A scale of zero or less means no image size fits in memory, so nothing is drawn and the
        // method returns null. Any positive value shrinks or keeps the display group's pixel
        // count.
        float export_scale = export_manager.max_image_scale_calculate(project.current_displaygroup.display_resolution);
        if (export_scale > 0.0F) {
            // For example, 3840 x 2160 px at a scale of 0.5 gives a 1920 x 1080 image.
            int res_width = round(project.current_displaygroup.resolution.pixel_count.x * export_scale);
            int res_height = round(project.current_displaygroup.resolution.pixel_count.y * export_scale);
            // Integer division runs before the float conversion, so an odd width drops the half
            // pixel: 1921 / 2 gives 960.0. The same applies to the height.
            float res_width_half = res_width / 2;
            float res_height_half = res_height / 2;
            int grid_cols = project.current_displaygroup.resolution.grid_cols;
            int grid_rows = project.current_displaygroup.resolution.grid_rows;
            // The width is converted to float first, so cells keep their fractional size. For
            // example, 1920 / 16 columns gives 120.0 px per cell.
            float grid_size_h = PApplet.parseFloat(res_width) / grid_cols;
            float grid_size_v = PApplet.parseFloat(res_height) / grid_rows;
            int color_fg = color(255, 255, 255, 255);
            // Alpha 110 makes the half-cell lines fainter than the full-opacity cell lines.
            int color_mid = color(255, 255, 255, 110);
            debug_output(new StringBuilder("Rendering Warping grid at ").append(res_width).append("x")
                    .append(res_height).append(", cols: ").append(grid_cols).append(" (").append(grid_size_h)
                    .append("px), rows: ").append(grid_rows).append(" (").append(grid_size_v).append("px)").toString());
            // The file name depends only on the output size, so a later export at the same size
            // overwrites the earlier file.
            String image_filename = new StringBuilder("display-warping-grid-").append(res_width).append("x")
                    .append(res_height).append(".png").toString();
            PGraphics grid_image = createGraphics(res_width, res_height);
            // The smoothing choice is set before beginDraw so it applies to everything drawn into
            // this buffer.
            if (!project.pref_image_export_antialiasing) {
                grid_image.noSmooth();
            }
            grid_image.beginDraw();
            grid_image.pushMatrix();
            // A fully transparent fill makes the circle and border rectangle draw as outlines
            // only, leaving the cell interiors untouched.
            grid_image.fill(0.0F, 0.0F, 0.0F, 0.0F);
            grid_image.stroke(color_fg);
            // Mode 3 is CENTER, so the ellipse is positioned by its centre point.
            grid_image.ellipseMode(3);
            // Centre circle
            float circle_width = min(grid_size_h, grid_size_v) * 0.5F;
            grid_image.ellipse(res_width_half, res_height_half, circle_width, circle_width);
            // This is also integer division. A 1080 px height gives 1080 / 42 = 25, so the text
            // size is 25 and each label box is 25 * 1.3 = 32.5 px.
            int text_size = round(res_height / 42);
            float box_size = text_size * 1.3F;
            // Vertical grid lines with half-cell lines in between
            for (int col = 0; col < grid_cols; col++) {
                float xpos = col * grid_size_h;
                grid_image.stroke(color_fg);
                grid_image.line(xpos, 0.0F, xpos, res_height);
                // The half-cell line sits midway through the cell. With 120 px cells, column 2 has
                // its main line at 240 and its faint line at 300.
                xpos += grid_size_h / 2.0F;
                grid_image.stroke(color_mid);
                grid_image.line(xpos, 0.0F, xpos, res_height);
            }
            // The loop only draws lines from 0 to (cols - 1) cells, never at res_width. The
            // closing line sits on the last pixel column, res_width - 1, so it stays inside the
            // image.
            grid_image.line(res_width - 1, 0.0F, res_width - 1, res_height);
            // Horizontal grid lines with half-cell lines in between
            for (int row = 0; row < grid_rows; row++) {
                float ypos = row * grid_size_v;
                grid_image.stroke(color_fg);
                grid_image.line(0.0F, ypos, res_width, ypos);
                ypos += grid_size_v / 2.0F;
                grid_image.stroke(color_mid);
                grid_image.line(0.0F, ypos, res_width, ypos);
            }
            // Outer border and diagonals
            grid_image.stroke(color_fg);
            grid_image.rectMode(0);
            // Width and height are reduced by one so the right and bottom edges land on the last
            // pixel instead of just outside the image.
            grid_image.rect(0.0F, 0.0F, res_width - 1, res_height - 1);
            grid_image.stroke(color_fg);
            grid_image.line(0.0F, 0.0F, res_width, res_height);
            grid_image.line(0.0F, res_height, res_width, 0.0F);
            // Column numbers along the horizontal centre line
            for (int col = 0; col < grid_cols; col++) {
                float xpos = col * grid_size_h;
                int grid_count = grid_cols / 2;
                if (col > 0 && col != grid_count) {
                    // This maps the column index onto a symmetric range around the centre. With 16
                    // columns, grid_count is 8 and column 3 is labelled -5. Column 0 (the edge)
                    // and column 8 (the centre, value 0) get no label.
                    float grid_num = map(col, 0.0F, grid_cols, grid_count * -1, grid_count);
                    grid_image.rectMode(3);
                    grid_image.fill(255);
                    grid_image.rect(xpos, res_height / 2, box_size, box_size);
                    grid_image.textSize(text_size);
                    grid_image.textAlign(3);
                    grid_image.fill(0);
                    // Shifting the baseline down by text_size / 2.5 (10 px for a text size of 25)
                    // centres the digits vertically inside the white box.
                    grid_image.text(nf(grid_num, 1, 0), xpos, res_height / 2 + text_size / 2.5F);
                }
            }
            // Row numbers along the vertical centre line
            for (int row = 0; row < grid_rows; row++) {
                float ypos = row * grid_size_v;
                int grid_count = grid_rows / 2;
                if (row > 0 && row != grid_count) {
                    // Uses the same symmetric numbering as the columns: with 12 rows, row 2 is
                    // labelled -4 and row 6 is the unlabelled centre.
                    float grid_num = map(row, 0.0F, grid_rows, grid_count * -1, grid_count);
                    grid_image.rectMode(3);
                    grid_image.fill(255);
                    grid_image.rect(res_width / 2, ypos, box_size, box_size);
                    grid_image.textSize(text_size);
                    grid_image.textAlign(3);
                    grid_image.fill(0);
                    grid_image.text(nf(grid_num, 1, 0), res_width / 2, ypos + text_size / 2.5F);
                }
            }
            grid_image.popMatrix();
            grid_image.endDraw();
            // The folder path is prepended as is, so it must already end with a path separator.
            String image_filepath = new StringBuilder(String.valueOf(export_manager.export_folder_filepath))
                    .append(image_filename).toString();
            // A failed save also returns null without logging, so callers get the same result as
            // when the image is too large for memory.
            if (grid_image.save(image_filepath)) {
                // On success, the result carries the scale that was applied as its value and the
                // saved path as its text.
                MixedInputResult file_status = new MixedInputResult(true, export_scale, image_filepath);
                return file_status;
            }
            return null;
        }
        debug_output("Error: Image size exceeds available memory - no image created.");
        return null;
    }

    class StageTier {
        int id;
        String name;
        int[] displaygroup_list;

        StageTier(int tid, String tname) {
            // The id must be set before name_set, because an empty name builds its default from
            // the id.
            id = tid;
            name_set(tname, false);
            displaygroup_list = new int[0];
            Display_Builder_4.this.debug_output(new StringBuilder("Added StageTier ").append(id).append(" - ")
                    .append(name).toString());
        }

        // Returns {is first in tier, is in tier, is last in tier}
        public Boolean[] displaygroup_check(int group_id) {
            // The slots are {first in tier, in tier, last in tier}. An empty list or an unknown id
            // leaves all three false.
            Boolean[] group_tier_status = {false, false, false};
            int group_tier_count = displaygroup_list.length;
            int i = 0;
            while (i < group_tier_count) {
                // The list is kept sorted by displaygroup_register, so "first" and "last" mean the
                // lowest and highest registered group id.
                if (displaygroup_list[i] != group_id) {
                    i++;
                    continue;
                }
                if (i == 0) {
                    group_tier_status[0] = true;
                }
                group_tier_status[1] = true;
                if (i == group_tier_count - 1) {
                    group_tier_status[2] = true;
                }
                break;
            }
            return group_tier_status;
        }

        public void displaygroup_list_debug() {
            int group_tier_count = displaygroup_list.length;
            String output = new StringBuilder("Stagetier ").append(id).append(" contains ").append(group_tier_count)
                    .append(" DisplayGroups: ").toString();
            for (int i = 0; i < group_tier_count; i++) {
                output = new StringBuilder(String.valueOf(output)).append(displaygroup_list[i]).append(",").toString();
            }
            Display_Builder_4.this.debug_output(output);
        }

        public void displaygroup_register(int group_id) {
            Boolean[] group_tier_status = displaygroup_check(group_id);
            // Ids that are already present are skipped, so the list never holds duplicates.
            // Sorting after the append keeps it ascending: [2, 5] plus 3 gives [2, 3, 5].
            if (!group_tier_status[1]) {
                displaygroup_list = Display_Builder_4.append(displaygroup_list, group_id);
                displaygroup_list = Display_Builder_4.sort(displaygroup_list);
            }
            displaygroup_list_debug();
        }

        public void displaygroup_unregister(int group_id) {
            int group_tier_count = displaygroup_list.length;
            int[] displaygroup_list_temp = new int[0];
            // Every entry equal to group_id is dropped. An id that is not present leaves the
            // contents unchanged.
            for (int i = 0; i < group_tier_count; i++) {
                if (displaygroup_list[i] != group_id) {
                    displaygroup_list_temp = Display_Builder_4.append(displaygroup_list_temp, displaygroup_list[i]);
                }
            }
            displaygroup_list = Display_Builder_4.sort(displaygroup_list_temp);
            displaygroup_list_debug();
        }

        /**
         * Only the tier id and name are written. The container is returned rather than the new
         * child, so callers keep working on the same parent node.
         */
        public XML generate_project_xml(XML xml_project_stagetiers) {
            XML xml_stagetier = xml_project_stagetiers.addChild("tier");
            xml_stagetier.setInt("id", id);
            xml_stagetier.setString("name", name);
            return xml_project_stagetiers;
        }

        // An empty name falls back to a numbered default
        public void name_set(String new_name, Boolean show_message) {
            // A null name throws here. Tier numbers are shown one-based, so id 0 becomes "Tier 1".
            if (!new_name.equals("")) {
                name = new_name;
            } else {
                name = new StringBuilder("Tier ").append(id + 1).toString();
            }
            if (show_message) {
                UI ui = Display_Builder_4.this.ui;
                String s = new StringBuilder("Stage Tier ").append(id + 1).append(" name changed to: ").append(name)
                        .toString();
                ui.osd_message_display(s, Display_Builder_4.this.ui.MESSAGE_SUCCESS);
            }
        }
    }

    public class Transform {
        int id;
        int target_type;
        int target_displaygroup_id;
        int target_display_id;
        PVector position;
        PVector stagesize;
        PVector scale;
        float rotation;

        /**
         * Rotation is left at its default of 0 and scale starts at 1:1, so a new transform places
         * its target unchanged.
         */
        Transform(int tid, int type, int tdisplaygroup_id, int tdisplay_id) {
            id = tid;
            target_type = type;
            target_displaygroup_id = tdisplaygroup_id;
            target_display_id = tdisplay_id;
            position = new PVector(0.0F, 0.0F);
            stagesize = new PVector(0.0F, 0.0F);
            scale = new PVector(1.0F, 1.0F);
            Display_Builder_4.this.debug_output(new StringBuilder("Transform ").append(id).append(" created.")
                    .toString());
        }

        public void debug() {
            Display_Builder_4.this.debug_output(new StringBuilder("Transform ").append(id).append(" Type: ")
                    .append(target_type).append(" DGid: ").append(target_displaygroup_id).append(", Did: ")
                    .append(target_display_id).append(", P: ").append(position.x).append(",").append(position.y)
                    .append(", S: ").append(scale.x).append(",").append(scale.y).append(", R: ").append(rotation)
                    .toString());
        }

        /**
         * The given vectors are stored as references, not copied. Changing them later also changes
         * this transform.
         */
        public void set(PVector tposition, PVector tstagesize, PVector tscale, float trotation) {
            position = tposition;
            stagesize = tstagesize;
            scale = tscale;
            rotation = trotation;
        }
    }

    class UI {
        Boolean ready;
        Boolean active;
        Boolean operation_in_progress;
        int window_width_min;
        int window_height_min;
        int window_width_current;
        int window_height_current;
        float window_scale;
        int swatch_target_id;
        IntDict colours;
        Boolean key_ctrl_active = false;
        int mouse_click_time;
        int mouse_doubleclick_delay = 400;
        boolean is_panning;
        PVector mouse_offset;
        PVector screen_centre;
        int scrollbar_width;
        PVector viewport;
        float viewport_scale;
        int viewport_scale_max;
        ScrollableList dropdownlist_display_colour_options;
        ScrollableList dropdownlist_display_groups;
        ScrollableList dropdownlist_display_type;
        ScrollableList dropdownlist_export_formats;
        ScrollableList dropdownlist_guides;
        ScrollableList dropdownlist_guide_parent;
        ScrollableList dropdownlist_export_grid_unit;
        ScrollableList dropdownlist_parent_group;
        ScrollableList dropdownlist_resolutions;
        ScrollableList dropdownlist_stage_tiers;
        Boolean transform_mode_selected;
        Boolean transform_in_progress;
        int tool_mode;
        final int MODE_DEFAULT = 0;
        final int TRANSFORM_MOVE = 1;
        final int TRANSFORM_ROTATE = 2;
        final int TRANSFORM_SCALE = 3;
        final int MODE_DRAW = 4;
        final int MODE_MEASURE = 5;
        int transform_target_type;
        final int TARGET_DISPLAYGROUP = 0;
        final int TARGET_DISPLAY = 1;
        final int TARGET_GUIDE = 2;
        PVector drawing_target;
        PVector transform_source_position;
        PVector transform_origin;
        PVector transform_position_delta;
        float transform_initial_angle = 0.0F;
        float transform_initial_distance = 0.0F;
        float transform_angle = 0.0F;
        float transform_distance = 0.0F;
        float transform_minimum_scale_value = 0.1F;
        float transform_scale_constrained = 1.0F;
        PVector transform_scale;
        int transform_constrain_axis = -1;
        Boolean transform_slow_mode = false;
        int active_tab_id;
        int osd_message_status;
        final int MESSAGE_INFO = 0;
        final int MESSAGE_SUCCESS = 1;
        final int MESSAGE_ERROR = 2;
        String osd_message_text;
        int osd_message_duration = 3000;
        int osd_message_timer;
        int osd_message_opacity;
        String[] labels_display_types = {"2D Display", "Preview Display", "LED Panel", "Virtual Display", "3D Display"};
        String[] labels_bounds = {"Top", "Right", "Bottom", "Left"};
        String[] units_display_list = {"m", "ft", "in"};
        /**
         * The indices match alignment_grid_labels. Each vector is an offset as a fraction of the
         * size, so "CC" at index 4 shifts the position back by half the width and half the height.
         */
        PVector[] alignment_position_vectors = {new PVector(0.0F, 0.0F), new PVector(-0.5F, 0.0F),
                new PVector(-1.0F, 0.0F), new PVector(0.0F, -0.5F), new PVector(-0.5F, -0.5F),
                new PVector(-1.0F, -0.5F), new PVector(0.0F, -1.0F), new PVector(-0.5F, -1.0F),
                new PVector(-1.0F, -1.0F)};
        String[] alignment_grid_labels = {"TL", "TC", "TR", "CL", "CC", "CR", "BL", "BC", "BR"};
        String overlay_text;
        String[] symbol_arrow_strings = {"\u2191", "\u2192", "\u2193", "\u2190"};
        String symbol_position = "\u2725";
        String symbol_rotation = "\u21bb";
        String symbol_scale = "\u25a3";

        UI() {
            active = true;
            active_tab_id = 0;
            colours = new IntDict();
            colours_add_defaults();
            mouse_reset_click_timer();
            is_panning = false;
            viewport_scale_max = 100;
            window_width_min = 1280;
            window_height_min = 720;
            window_width_current = window_width_min;
            window_height_current = window_height_min;
            mouse_offset = new PVector(0.0F, 0.0F);
            operation_in_progress = false;
            // The UI stays not ready until it is marked ready elsewhere. colourpicker_display does
            // nothing while ready is false.
            ready = false;
            scrollbar_width = 5;
            viewport_scale = 20.0F;
            swatch_target_id = 0;
            // 0 is MODE_DEFAULT, and the target type 0 below is TARGET_DISPLAYGROUP.
            tool_mode = 0;
            transform_in_progress = false;
            transform_mode_selected = false;
            drawing_target = new PVector(0.0F, 0.0F);
            transform_origin = new PVector(0.0F, 0.0F);
            transform_position_delta = new PVector(0.0F, 0.0F);
            transform_scale = new PVector(1.0F, 1.0F);
            transform_source_position = new PVector(0.0F, 0.0F);
            transform_target_type = 0;
            viewport = new PVector(0.0F, 0.0F);
            screen_centre = new PVector(0.0F, 0.0F);
            window_scale = 1.0F;
        }

        public int alignment_grid_label_get_id(String search_label) {
            for (int i = 0; i < Display_Builder_4.this.ui.alignment_grid_labels.length; i++) {
                if (alignment_grid_labels[i].equals(search_label)) {
                    return i;
                }
            }
            // -1 means the label is not one of the nine alignment codes.
            return -1;
        }

        // Enforces the minimum window size and rescales the UI when the window changes
        public void window_size_check() {
            // This only acts when the window size differs from the last recorded size, so a window
            // that has not changed does not resize or rescale.
            if (Display_Builder_4.this.width != window_width_current
                    || Display_Builder_4.this.height != window_height_current) {
                window_width_current = Display_Builder_4.max(window_width_min, Display_Builder_4.this.width);
                window_height_current = Display_Builder_4.max(window_height_min, Display_Builder_4.this.height);
                Display_Builder_4.this.surface.setSize(window_width_current, window_height_current);
                // The smaller ratio keeps the whole UI inside the window. At 2560 x 1080, min(2.0,
                // 1.5) gives a scale of 1.5.
                window_scale_set(Display_Builder_4.min(Display_Builder_4.this.width
                        / PApplet.parseFloat(window_width_min),
                        Display_Builder_4.this.height / PApplet.parseFloat(window_height_min)));
                update_ui_dimensions();
            }
        }

        public void window_scale_set(float new_scale) {
            window_scale = new_scale;
        }

        public void colours_add_defaults() {
            colours.set("accent_default", Display_Builder_4.this.color(255, 102, 0));
            colours.set("viewport_bg", Display_Builder_4.this.color(0, 0, 0, 255));
            colours.set("display_stroke", Display_Builder_4.this.color(255, 102, 0));
            colours.set("display_fill", Display_Builder_4.this.color(100, 100, 100, 128));
            colours.set("surface_stroke", Display_Builder_4.this.color(255, 255, 0, 90));
            colours.set("ui_pane_bg", Display_Builder_4.this.color(50, 50, 50, 255));
            colours.set("ui_pane_line", Display_Builder_4.this.color(120, 120, 120, 255));
            colours.set("ui_label", Display_Builder_4.this.color(225, 225, 255, 255));
            colours.set("info_text", Display_Builder_4.this.color(255));
            colours.set("grid_line_pixel", Display_Builder_4.this.color(100, 100, 255, 128));
            colours.set("grid_line_physical", Display_Builder_4.this.color(100, 255, 100, 128));
            colours.set("grid_line_default", Display_Builder_4.this.color(100, 200, 200, 128));
            colours.set("guide_line_default", Display_Builder_4.this.color(100, 200, 200, 255));
            colours.set("info_text", Display_Builder_4.this.color(255));
            colours.set("info_background", Display_Builder_4.this.color(50, 50, 80, 255));
            colours.set("ui_element_default", Display_Builder_4.this.color(0, 31, 63, 255));
            colours.set("ui_element_enabled", Display_Builder_4.this.color(0, 180, 0, 255));
            colours.set("ui_element_disabled", Display_Builder_4.this.color(150, 50, 50, 255));
            colours.set("ui_element_warning", Display_Builder_4.this.color(180, 0, 0, 255));
        }

        // Unknown names fall back to the default accent colour
        public int colour_get_by_name(String colour_name) {
            // Any name without an entry returns accent_default, so a misspelt name falls back to
            // that colour instead of failing.
            if (Display_Builder_4.this.ui.colours.hasKey(colour_name)) {
                return Display_Builder_4.this.ui.colours.get(colour_name);
            }
            return Display_Builder_4.this.ui.colours.get("accent_default");
        }

        public void colour_set_by_name_rgba(String colour_name, int r, int g, int b, int a) {
            colours.set(colour_name, Display_Builder_4.this.color(r, g, b, a));
            Display_Builder_4.this.debug_output(new StringBuilder("Added colour: ").append(colour_name).append(" ")
                    .append(r).append(" ").append(g).append(" ").append(b).toString());
        }

        // Toggles the colour picker for the clicked swatch
        public void colour_swatch_clicked(int swatch_id) {
            Display_Builder_4.this.debug_output(new StringBuilder("Colour Swatch clicked with swatch id: ")
                    .append(swatch_id).toString());
            swatch_target_id = swatch_id;
            if (colourpicker_get_visibility()) {
                colourpicker_display(false);
            } else {
                colourpicker_display(true);
            }
        }

        public void colourpicker_display(Boolean visible) {
            if (ready) {
                ((ColorWheel) Display_Builder_4.this.ui_elements.controls.get(ColorWheel.class, "colourwheel"))
                        .moveTo(tab_get_active_name());
                if (visible) {
                    ((ColorWheel) Display_Builder_4.this.ui_elements.controls.get(ColorWheel.class, "colourwheel"))
                            .setRGB(colour_get_from_swatch_id(swatch_target_id));
                    ((ColorWheel) Display_Builder_4.this.ui_elements.controls.get(ColorWheel.class, "colourwheel"))
                            .show();
                } else {
                    ((ColorWheel) Display_Builder_4.this.ui_elements.controls.get(ColorWheel.class, "colourwheel"))
                            .hide();
                }
            }
        }

        public void colourpicker_event(int action_id) {
            // The wheel's colour is always read before the switch, even for a close action, and
            // alpha is forced to 255.
            int colourpicker_r = ((ColorWheel) Display_Builder_4.this.ui_elements.controls.get(ColorWheel.class,
                    "colourwheel")).r();
            int colourpicker_g = ((ColorWheel) Display_Builder_4.this.ui_elements.controls.get(ColorWheel.class,
                    "colourwheel")).g();
            int colourpicker_b = ((ColorWheel) Display_Builder_4.this.ui_elements.controls.get(ColorWheel.class,
                    "colourwheel")).b();
            int new_colour = Display_Builder_4.this.color(colourpicker_r, colourpicker_g, colourpicker_b, 255);
            switch (action_id) {
                // Action 2 only closes the picker and action 100 applies the colour. Any other
                // action id does nothing.
                case 2:
                    colourpicker_display(false);
                    break;
                case 100:
                    colour_update_from_swatch(new_colour);
                    break;
                default:
                    break;
            }
        }

        public Boolean colourpicker_get_visibility() {
            return ((ColorWheel) Display_Builder_4.this.ui_elements.controls.get(ColorWheel.class, "colourwheel"))
                    .isVisible();
        }

        public int colour_get_from_swatch_id(int swatch_id) {
            int swatch_colour = Display_Builder_4.this.ui.colour_get_by_name("display_stroke");
            // The swatch ids here must match those in colour_update_from_swatch: 1 for the group
            // outline or display stroke, 2 for pixel grid, 3 for surface, 4 for physical grid, 5
            // for the current guide.
            switch (swatch_id) {
                case 1:
                    if (Display_Builder_4.this.project.current_displaygroup != null) {
                        swatch_colour = Display_Builder_4.this.project.current_displaygroup.outline_colour;
                        break;
                    }
                    swatch_colour = Display_Builder_4.this.ui.colour_get_by_name("display_stroke");
                    break;
                case 2:
                    swatch_colour = Display_Builder_4.this.ui.colour_get_by_name("grid_line_pixel");
                    break;
                case 3:
                    swatch_colour = Display_Builder_4.this.ui.colour_get_by_name("surface_stroke");
                    break;
                case 4:
                    swatch_colour = Display_Builder_4.this.ui.colour_get_by_name("grid_line_physical");
                    break;
                // With no current guide, swatch 5 keeps the display_stroke value set above.
                case 5:
                    if (Display_Builder_4.this.project.current_guide != null) {
                        swatch_colour = Display_Builder_4.this.project.current_guide.colour_get();
                    }
                    break;
                default:
                    break;
            }
            return swatch_colour;
        }

        public void colour_update_from_swatch(int picked_color) {
            switch (swatch_target_id) {
                case 1:
                    // Swatch 1 changes the global default stroke and, when a group is selected,
                    // that group's outline too.
                    Display_Builder_4.this.ui.colours.set("display_stroke", picked_color);
                    if (Display_Builder_4.this.project.current_displaygroup != null) {
                        Display_Builder_4.this.project.current_displaygroup.colour_set(picked_color);
                    }
                    break;
                case 2:
                    Display_Builder_4.this.ui.colours.set("grid_line_pixel", picked_color);
                    break;
                case 3:
                    Display_Builder_4.this.ui.colours.set("surface_stroke", picked_color);
                    break;
                case 4:
                    Display_Builder_4.this.ui.colours.set("grid_line_physical", picked_color);
                    break;
                case 5:
                    if (Display_Builder_4.this.project.current_guide != null) {
                        Display_Builder_4.this.project.current_guide.colour_set(picked_color);
                        Display_Builder_4.this.ui_elements.update_guide_swatch();
                    }
                    break;
                default:
                    break;
            }
            // The swatches are refreshed for every id, including unknown ones.
            Display_Builder_4.this.ui_elements.update_colour_swatches();
        }

        public Boolean drag_to_pan_active() {
            return is_panning;
        }

        // Starts panning only when the pointer is over the viewport and the colour picker is closed
        public void drag_to_pan_set(Boolean active_status) {
            if (active_status) {
                // A press over a UI pane or while the colour picker is open does not start
                // panning.
                if (!colourpicker_get_visibility() && !mouse_within_ui_pane()) {
                    is_panning = true;
                    // Cursor 12 is HAND while dragging, and cursor 0 below restores ARROW.
                    Display_Builder_4.this.cursor(12);
                    // This stores the pointer's offset from the viewport origin. For example,
                    // pointer x 500 with viewport x 200 gives 300.
                    Display_Builder_4.this.ui.mouse_offset.x = Display_Builder_4.this.mouseX
                            - Display_Builder_4.this.ui.viewport.x;
                    Display_Builder_4.this.ui.mouse_offset.y = Display_Builder_4.this.mouseY
                            - Display_Builder_4.this.ui.viewport.y;
                }
            } else {
                is_panning = false;
                Display_Builder_4.this.cursor(0);
            }
        }
    }
}
