import java.util.ArrayList;
import java.util.Locale;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PVector;
import processing.data.IntList;
import processing.event.MouseEvent;

public class Display_Builder_4 extends PApplet {

    /**
     * A named resolution with its pixel size, physical size and grid. Building one takes a new uid
     * and registers the name in project.resolutions_lookup, so project must already exist when
     * resolutions are created.
     */
    class DisplayResolution {
        int id;
        float aspect_ratio;
        int grid_cols;
        int grid_rows;
        String name;
        PVector physical_dimensions;
        PVector pixel_count;
        int type_id;

        DisplayResolution(String rname, int rwidth, int rheight, int rcols, int rrows, int rtype_id, float rwidth_physical, float rheight_physical) {
            id = get_resolution_uid();
            // The aspect ratio comes from the pixel counts, not from the physical dimensions.
            aspect_ratio = aspect_ratio_calculate(rwidth, rheight);
            grid_cols = rcols;
            grid_rows = rrows;
            name = rname;
            physical_dimensions = new PVector(rwidth_physical, rheight_physical);
            pixel_count = new PVector(rwidth, rheight);
            type_id = rtype_id;
            // register the resolution name so it can be looked up by id
            project.resolutions_lookup.set(name, id);
        }
    }

    Locale app_locale;
    PApplet app = this;

    Project project = new Project();
    UI ui = new UI();
    UiElements ui_elements = new UiElements();
    Exports export_manager = new Exports();

    String app_title = "Display Builder";
    String app_version = "4.3.12";
    String xml_version = "3.3";
    int copyright_year_end = 2025;
    String web_url = "https://app-maker.example";
    String web_api_path = "app";
    /**
     * Built when the field is initialised. Java only allows simple-name reads of fields declared
     * above, so app_title, web_url, web_api_path and app_version must stay above this line.
     */
    String web_button_url = web_url+"/"+web_api_path+"/"+sanitize_network_string(app_title)+"/?version="+app_version;
    
    
    Boolean debug_mode = false;
    int font_display_id_size;
    PFont font_display_id;
    PFont font_display_ui;

    
    public void settings() {
        // Must be called in settings(). A fixed density of 1 keeps the 1280x720 canvas at one
        // screen pixel per sketch pixel, even on high-density monitors.
        pixelDensity(1);
        size(1280, 720, JAVA2D);
        smooth();
    }
    
    public void setup() {      
        if (surface != null) {
            surface.setTitle(app_title+" "+app_version);
            surface.setResizable(project.pref_ui_scaling);    
        }
        println("Welcome to "+app_title+" "+app_version);
        println("System: "+System.getProperty("os.name")+" version: "+System.getProperty("os.version")+" arch: "+System.getProperty("os.arch"));
        // Every default-locale formatting call in the process now uses US conventions, such as a
        // period as the decimal separator.
        Locale.setDefault(Locale.US);
        app_locale = Locale.getDefault();
        println("Using Locale: "+app_locale.getDisplayName()+" "+app_locale.toLanguageTag());
        println("Monitor resolution: "+displayWidth+"x"+displayHeight+", displayDensity: "+displayDensity()+", pixelDensity: "+pixelDensity);
        font_display_id_size = 224;
        font_display_id = createFont("Verdana",font_display_id_size,true);
        font_display_ui = createFont("Verdana",12,true);
        frameRate(60);
        check_memory();
        // The DisplayGroup constructor indexes project.resolutions_list with
        // default_resolution_id. The list must therefore be filled before load_defaults or any
        // other step that creates a group.
        setup_resolutions_list();
        export_manager.init();
        project.load_defaults();
        ui_elements.init();
        setup_ui_elements();
        project.displaygroup_current_update();
        ui.window_size_check();
        ui.pan_surface_to_viewport_centre();
        redraw_screen();
    }


    public void draw() {
        
        // The window is resizable only in this mode, so its size is polled every frame.
        if (project.pref_ui_scaling) {
            ui.window_size_check();
        }

        // While a project load is pending, this frame skips redrawing. The screen is redrawn on
        // the next frame after the load.
        if (project.process_project_file) {
            debug_output("Project load file triggered in draw loop.");
            load_project_file();
        } else {
            redraw_screen();
        }
    }


    public void redraw_screen() {
        // Calls that arrive before the UI is active and ready, such as from setup, do nothing.
        if (!ui.active || !ui.ready) {
            return;
        }
        // The draw order is the stacking order: image guides sit under the grid and displays, line
        // guides sit above the displays, and the overlays are drawn last.
        background(ui.colour_get_by_name("viewport_bg"));
        project.guides_draw("image");
        draw_grid();
        draw_target_surface();
        project.displays_draw_all();
        project.guides_draw("line");
        draw_ui_pane();
        draw_mouse_position();
        draw_scrollbars();
        draw_position_data_overlay();
        osd_message_overlay_draw(); // onscreen display messages
        draw_throbber();
    }


    public void keyPressed() {
        ui.keyboard_event(keyCode, true);
        if (key == ESC) { 
            key = 0; // prevents the sketch from quitting when esc key is pressed.
        }
    }
    
    
    public void keyReleased() {
        // Key code 26 is the Ctrl+Z control character. It is only logged here.
        if (key == 26) {
            debug_output("Keyboard UNDO.");
        }
        // Tab moves the selection on release, before the release is passed to the UI.
        if (keyCode == TAB) {
            ui.tab_select_next();
        }
        ui.keyboard_event(keyCode, false);
    }
    
    
    public void mouseWheel(MouseEvent event) {
        // getCount() is negative when the wheel turns away from the user and positive towards the
        // user. The sign is passed on unchanged.
        float scroll_amount = event.getCount();
        ui.mouse_wheel(scroll_amount);
    }
    
    
    public void mouseMoved() {
        ui.mouse_moved();
    }
    
    
    public void mousePressed() {
        ui.mouse_pressed();
    }
    
    
    public void mouseDragged() {
        ui.mouse_dragged();
    }
    
    
    public void mouseReleased() {
        ui.mouse_released();
    }
    

    /**
     * A grid of display_cols x display_rows displays placed from anchor_point. Child groups and
     * guides are held by id and moved whenever this group's anchor moves.
     */
    public class DisplayGroup {
        int id;
        String name;
        Boolean group_active;
        IntList child_displaygroup_ids;
        IntList child_guide_ids;
        DisplayResolution resolution;
        DisplayGroup parent_displaygroup;
        PVector anchor_point;
        PVector parent_offset;
        PVector softedge_dimensions;
        PVector display_resolution;
        PVector display_dimensions_stage;
        PVector display_dimensions_physical;  
        Float display_aspect_ratio;
        int player_count;
        /**
         * Order is top, right, bottom, left.
         */
        int[] projection_surface_bounds = new int[4];
        float physical_scale;
        float stage_scale;
        int anchor_alignment_id;
        int display_type;
        int stagetier_id;
        int parent_group_id;
        int parent_alignment_id;
        int player_outputs_count;
        int player_outputs_start_number = 1;
        Boolean player_output_one_reserved = false;
        Boolean player_outputs_sharing;
        int player_outputs_shared_count;
        int player_start_number = 1 ;
        String player_name_prefix;
        String display_basename;
        int display_cols;
        int display_rows;
        Boolean display_invert_cols_rows = false;
        int outline_colour;
        int display_colour_mode;
        float display_rotation;
        Boolean display_aspect_ratio_locked = true;
        Boolean display_show_43_marks;
        Boolean displays_overrides_active = false;
        float display_pixel_density = 0;
        /**
         * -1 means no display is selected.
         */
        int display_selected_id = -1;
        ArrayList<DisplayObject> displays = new ArrayList<DisplayObject>();

        DisplayGroup() {
            displays = new ArrayList<DisplayObject>();  
            display_type = 0;
            displays_overrides_active = false;
            group_active = true;
            display_basename = "Display_";
            player_name_prefix = "Player_";
            display_cols = 1;
            display_rows = 1;
            display_invert_cols_rows = false;
            player_start_number = 1;
            player_outputs_count = 4;
            player_outputs_sharing = true;
            display_rotation = 0;
            stagetier_id_set(0);
            parent_group_id = -1;
            parent_alignment_id = 0;
            anchor_alignment_id = 0;
            anchor_point = new PVector(0, 0);
            parent_offset = new PVector(0, 0);
            softedge_dimensions = new PVector(0, 0);
            outline_colour = ui.colour_get_by_name("display_stroke");
            display_colour_mode = 0;
            // The constructor reads project and ui, and it needs a resolution at
            // default_resolution_id.
            physical_scale = project.viewport_physical_scale;
            stage_scale = 1;
            resolution = project.resolutions_list.get(project.default_resolution_id);
            display_resolution = project.resolution_dimensions_get(project.default_resolution_id);
            display_aspect_ratio = resolution.aspect_ratio;
            display_show_43_marks = false;
            display_dimensions_stage = new PVector(0, 0);
            display_dimensions_physical = new PVector(0, 0);
            child_displaygroup_ids = new IntList();
            child_guide_ids = new IntList();
            display_physical_dimensions_calculate();
        }     
        

        /**
         * Moves the anchor onto the parent's alignment point plus parent_offset. With no parent,
         * the target is parent_offset itself. Example: anchor (100,50), parent point (300,0),
         * offset (20,10) gives delta (220,-40). The move goes through anchor_point_add_offset so
         * the displays and children shift by the same delta.
         */
        public void anchor_point_calculate() {
            PVector delta = new PVector(0, 0);
            PVector parent_alignment_point = new PVector(0, 0);
            if (parent_displaygroup != null) {
                parent_alignment_point = parent_displaygroup.alignment_point_calculate(parent_alignment_id);
            } 
            parent_alignment_point.add(parent_offset);
            delta = parent_alignment_point.sub(anchor_point);
            anchor_point_add_offset(delta);
        }


        /**
         * Displays are shifted only while overrides are active. Child groups and guides are always
         * updated after the anchor moves.
         */
        public void anchor_point_add_offset(PVector delta) {
            anchor_point.add(delta);
            debug_output("DisplayGroup "+id+" anchor_point updated to: "+anchor_point.x+","+anchor_point.y);
            if (displays_overrides_active) {
                displays_update_parent_position(delta);
            }
            child_displaygroups_update();
            child_guides_update();
        }
        
        
        /**
         * Ids are never added twice, so each list holds each id at most once.
         */
        public void child_displaygroup_id_add(int group_id) {
            if (!child_displaygroup_ids.hasValue(group_id)) {
                child_displaygroup_ids.append(group_id);
            }
        }


        /**
         * Removing an id that is not present does nothing.
         */
        public void child_displaygroup_id_remove(int group_id) {
            if (child_displaygroup_ids.hasValue(group_id)) {
                int index = -1;
                for (int i = 0; i < child_displaygroup_ids.size(); i++) {
                    if (child_displaygroup_ids.get(i) == group_id) {
                        index = i;
                    }
                }
                if (index >= 0) {
                    child_displaygroup_ids.remove(index);
                }
            }
        }


        public PVector child_displaygroup_offset_get() {
            // return offset data for child DisplayGroups, or a zero offset when there are none
            PVector child_offset = new PVector(0, 0);
            if (child_displaygroup_ids.size() > 0) {
                DisplayGroup child_displaygroup = project.display_groups.get(0);
                return child_displaygroup.parent_offset;
            } 
            return child_offset;
        }
        

        public void child_displaygroups_update() {
            for (int i = 0; i < child_displaygroup_ids.size(); i++) {
                project.displaygroup_update_by_id(child_displaygroup_ids.get(i));
            }         
        }
        
        
        public void child_guide_id_add(int guide_id) {
            if (!child_guide_ids.hasValue(guide_id)) {
                child_guide_ids.append(guide_id);
            }
        }


        public void child_guide_id_remove(int guide_id) {
            if (child_guide_ids.hasValue(guide_id)) {
                int index = -1;
                for (int i = 0; i < child_guide_ids.size(); i++) {
                    if (child_guide_ids.get(i) == guide_id) {
                        index = i;
                    }
                }
                if (index >= 0) {
                    child_guide_ids.remove(index);
                    debug_output("Removed Child "+guide_id+" from Parent "+id);
                }
            }
        }


        /**
         * Replaces the id in place, so its position in the list is kept.
         */
        public void child_guide_id_update(int guide_id_old, int guide_id_new) {
            if (child_guide_ids.hasValue(guide_id_old)) {
                int index = -1;
                for (int i = 0; i < child_guide_ids.size(); i++) {
                    if (child_guide_ids.get(i) == guide_id_old) {
                        index = i;
                    }
                }
                if (index >= 0) {
                    child_guide_ids.set(index, guide_id_new);
                }
            }
        }

        
        public void child_guides_update() {
            for (int i = 0; i < child_guide_ids.size(); i++) {
                // The top-left corner is left (index 3) and top (index 0) of the surface bounds.
                PVector group_surface_top_left = new PVector(projection_surface_bounds[3], projection_surface_bounds[0]);
                project.guide_update_parent_position(child_guide_ids.get(i), group_surface_top_left);
            }         
        }


        public int colour_get() {
            return outline_colour;
        }


        /**
         * Switches the global colour mode to HSB and restores RGB 255 at the end. Any added early
         * return would leave the mode as HSB.
         */
        public void colour_palette_calculate() {
            int[] colour_palette;
            colorMode(HSB, 360, 100, 100, 100);
            int display_count = display_count_get();
            int colour_count = 1;
            // Mode 0 and any unlisted mode keep colour_count at 1, so every display gets
            // outline_colour.
            if (display_colour_mode != 4) { // 4: checkerboard palette
                switch(display_colour_mode) {
                    case 1 : // one colour per player
                        // Example: 10 displays with 4 outputs per player gives ceil(2.5) = 3
                        // colours. player_outputs_count is a divisor here and must be at least 1.
                        colour_count = ceil(PApplet.parseFloat(display_count) / player_outputs_count);
                        break;
                    case 2 : // one colour per row (or column when inverted)
                        if (!display_invert_cols_rows) {
                            colour_count = display_rows;
                        } else {
                            colour_count = display_cols;
                        }
                        break;
                    case 3 : // one colour per display
                        colour_count = display_count;
                        break;
                }
                colour_palette = new int[colour_count];
                // Slot 0 is the group colour. The other slots rotate the hue of the default
                // display_stroke colour, not of outline_colour.
                colour_palette[0] = outline_colour;
                float hue_origin = hue(ui.colour_get_by_name("display_stroke"));
                float sat = saturation(ui.colour_get_by_name("display_stroke"));
                float bri = brightness(ui.colour_get_by_name("display_stroke"));
                float hue_shift = 137; // golden angle hue step
                for (int p = 1; p < colour_count; p++) {
                    // Example: an origin hue of 200 gives 337, then 114 (474 % 360), then 251.
                    float hue_new = (hue_origin + (p * hue_shift)) % 360;
                    colour_palette[p] = color(hue_new, sat, bri);
                }

            } else {
                int alpha = 50;
                colour_palette = new int[8];
                colour_palette[0] = color(195, 90, 47, alpha);      // blue'ish
                colour_palette[1] = color(170, 55, 85, alpha);      // green'ish
                colour_palette[2] = color(50, 35, 95, alpha);       // yellow'ish
                colour_palette[3] = color(10, 55, 95, alpha);       // red'ish
                colour_palette[4] = color(340, 80, 80, alpha);      // magenta'ish
                colour_palette[5] = color(0, 0, 20, alpha);         // dark grey
                colour_palette[6] = color(0, 0, 50, alpha);         // midgrey
                colour_palette[7] = color(0, 0, 80, alpha);         // light grey
                if (display_invert_cols_rows) {
                    colour_count = min(display_rows, 8);
                    // Example: with 9 columns and 8 colours, a display one row down has an id 9
                    // higher and a row_id 1 higher when ids run row by row. Its index would match
                    // the display above, so 7 colours are used instead, which shifts it by one.
                    if ((display_rows-1) % colour_count == 0) {
                        colour_count = colour_count - 1;
                    }
                } else {
                    colour_count = min(display_cols, 8);
                    if ((display_cols-1) % colour_count == 0) {
                        colour_count = colour_count - 1;
                    }
                }
            }
            colorMode(RGB, 255);
            int palette_index = 0;
            for (DisplayObject display: displays) {
                switch(display_colour_mode) {
                    case 1:
                        // The index steps at every multiple of player_outputs_count. With 4
                        // outputs, ids 4 and 8 start palette entries 1 and 2. This relies on
                        // displays being iterated in display_id order.
                        if (display.display_id > 0 && display.display_id % player_outputs_count == 0) {
                            palette_index++;
                        }
                        break;
                    case 2:
                        if (display_invert_cols_rows) {
                            palette_index = display.col_id;
                        } else {
                            palette_index = display.row_id;
                        }
                        break;
                    case 3:
                        palette_index = display.display_id;
                        break;
                    case 4:
                        if (display_invert_cols_rows) {
                            palette_index = (display.display_id - display.col_id) % colour_count;
                        } else {                 
                            palette_index = (display.display_id - display.row_id) % colour_count;
                        }
                        break;
                    default:
                        palette_index = 0;
                }
                palette_index = min(palette_index, colour_palette.length-1); // dont let the index value run outside the palette array size
                palette_index = max(palette_index, 0);
                display.outline_colour_set(colour_palette[palette_index]);
            }

        }



        /**
         * Any colour change rebuilds the palette of every display in the group.
         */
        public void colour_set(int new_colour) {
            outline_colour = new_colour;
            colour_palette_calculate();
        }


        /**
         * The palette is recalculated only when the mode actually changes.
         */
        public void colour_setting_update(int menu_id) {
            if (menu_id != display_colour_mode) {
                display_colour_mode = menu_id;
                colour_palette_calculate();
            }
        }
    
    
        public void debug_info() {
            String output = "Info for DisplayGroup id:"+id+", '"+name+"' \n";
            output += "- Displays: "+displays.size()+", in Cols: "+display_cols+", Rows: "+display_rows+", Invert Cols/Rows: "+display_invert_cols_rows+", Players: "+player_count+"\n";
            output += "- Resolution id: "+resolution_id_get()+", display_width: "+display_resolution.x+", display_height: "+display_resolution.y+"\n";
            output += "- display_rotation: "+display_rotation+", display_width_physical: "+display_dimensions_physical.x+", display_height_physical: "+display_dimensions_physical.y+"\n";
            output += "- stage_scale: "+stage_scale+", physical_scale: "+physical_scale+"\n";
            output += "- Origin: "+anchor_point.x+","+anchor_point.y+", Origin id: "+parent_group_id+", origin_offset: "+parent_offset.x+","+parent_offset.y+"\n";
            output += "- softedge_dimensions: "+softedge_dimensions.x+","+softedge_dimensions.y+"\n";
            output += "- projection_surface_bounds: T:"+projection_surface_bounds[0]+",R:"+projection_surface_bounds[1]+",B:"+projection_surface_bounds[2]+",L:"+projection_surface_bounds[3]+" \n";
            debug_output(output);
        }
        

        /**
         * display_id is the list index, and player_number is 1-based from it. The new display
         * starts at the centre of the resolution. defer_update lets a caller add many displays and
         * update the player count once. Inactive groups never update the count here.
         */
        public DisplayObject display_add(final Boolean defer_update) {
            DisplayObject new_display = new DisplayObject();
            new_display.parent_displaygroup_set(id);
            new_display.display_id = displays.size();
            new_display.row_id = 1;
            new_display.col_id = new_display.display_id;
            new_display.position.x = display_resolution.x/2;
            new_display.position.y = display_resolution.y/2;
            new_display.rotation = 0;
            new_display.player_number = new_display.display_id + 1;
            displays.add(new_display);
            if (group_active && !defer_update) {
                player_count_update();
            }
            return new_display;
        }


        /**
         * Derived from the current display_resolution, not read from the display_aspect_ratio
         * field.
         */
        public float display_aspect_ratio_get() {
            return display_resolution.x / display_resolution.y;
        }


        public void display_aspect_ratio_lock_toggle() {
            display_aspect_ratio_locked = !display_aspect_ratio_locked;
        }


        /**
         * Empty input is ignored, so the prefix never becomes empty.
         */
        public void display_baseip_set(String ui_input) {
            if (!ui_input.equals("")) {
                player_name_prefix = ui_input;
                displays_update_strings();
                ui_elements.update_display_settings();
            }

        }


        public void display_basename_set(String ui_input) {
            if (!ui_input.equals("")) {
                display_basename = ui_input;
                displays_update_strings();
                ui_elements.update_display_settings();
            }
        }


        public int[] display_centre_offsets_get() {
            // display footprint minus the softedge dimensions, rounded to whole pixels
            int[] display_centre_offset = new int[2];
            PVector display_footprint = display_footprint_get();
            display_centre_offset[0] = round(display_footprint.x - softedge_dimensions.x);
            display_centre_offset[1] = round(display_footprint.y - softedge_dimensions.y);
            return display_centre_offset;
        }

        
        public int display_count_get() {
            return displays.size();
        }


        /**
         * The value is clamped to 1..max_array_size. Any dimension other than "h" or "v" changes
         * nothing. Displays are rebuilt only when the total count changes: going from 2x3 to 3x2
         * keeps 6 displays and skips displays_update.
         */
        public void display_count_set(String dimension, int ui_value) { // dimension: v-vertical, h-horizontal, value: number of displays
            int display_count_current = display_count_get();
            int new_value = constrain(round(ui_value), 1, project.max_array_size);
            debug_output("DisplayGroup "+id+" set_display_count "+dimension+": "+new_value);
            if (dimension.equals("h")) {
                display_cols = new_value;
            }
            if (dimension.equals("v")) {
                display_rows = new_value;
            }
            if (display_count_current != (display_cols * display_rows)) {
                ui_elements.update_display_counts();
                displays_update();
            }
        }


        public void display_count_increment(String dimension, final int ui_value) {
            // increase or decrease display array size (e.g. dimension: v-vertical, h-horizontal, value: +1,-1)
            int new_value = 0;
            if (dimension.equals("h")) {
                new_value = display_cols + ui_value;
            }
            if (dimension.equals("v")) {
                new_value = display_rows + ui_value;
            }
            // A step that would leave 0 displays, or reach max_array_size, is ignored.
            if (new_value > 0 && new_value < project.max_array_size) {
                display_count_set(dimension, new_value);
            }
        }

        
        public PVector display_footprint_get() {
            // stage size of one display, with width and height swapped in portrait orientation
            PVector display_footprint = new PVector(0, 0);
            stage_dimensions_display_calculate();
            // As a side effect, a rotation of a full turn or more is reset to 0.
            if (display_rotation >= TWO_PI) {
                display_rotation = 0;
            }
            if (rotation_is_landscape()) {
                // landscape orientation
                display_footprint.x = display_dimensions_stage.x;
                display_footprint.y = display_dimensions_stage.y;
            } else {
                // portrait orientation
                display_footprint.x = display_dimensions_stage.y;
                display_footprint.y = display_dimensions_stage.x;
            }
            return display_footprint;
        }


        /**
         * Valid ids are 0 to display_count_get()-1.
         */
        public Boolean display_id_is_valid(int display_id) {
            Boolean is_valid = false;
            if (display_id >= 0 && display_id < display_count_get()) {
                is_valid = true;
            }
            return is_valid;
        }
        

        public void display_layout_order_invert() {
            if (display_invert_cols_rows) {
                display_invert_cols_rows = false;
            } else {
                display_invert_cols_rows = true;
            }
            ui_elements.update_display_layout_order();
            displays_update();
        }
        

        public String display_name_get(int display_id) {
            return display_basename+get_number_from_id(display_id);
        }


        public int display_pixel_count_get() {
            return round(display_resolution.x * display_resolution.y);
        }


        /**
         * player_outputs_count is a divisor and must be at least 1. Example without sharing, 4
         * outputs, start 1: display 5 belongs to player 2, and its output comes from
         * get_number_from_id(1). Reserving output one shifts every output up by one.
         */
        public int[] display_player_output_numbers_get(int display_id) { // return player and player output numbers for a given display
            int player_number = player_start_number;
            int output_number = player_outputs_start_number;
            if (player_outputs_count == 1) { // all displays have their own player number
                player_number = player_start_number+display_id;
                output_number = player_outputs_start_number;

            } else {    // displays belong to a player group

                if (player_outputs_shared_count == 0) { // no shared outputs between player groups
                    player_number = player_start_number + floor(display_id / player_outputs_count);
                    output_number = get_number_from_id(display_id % player_outputs_count);
                    if (player_output_one_reserved) {
                        output_number ++;
                    }

                } else {    // outputs are shared between player groups
                    // Example with 4 outputs and 1 shared: display 0 stays on the first player.
                    // Display 1 goes to player start+floor(4/4), and its output comes from id
                    // (1-1) % 4 = 0.
                    int display_offset = (player_outputs_count-player_outputs_shared_count);
                    if (display_id < player_outputs_shared_count) {
                        player_number = player_start_number;
                        output_number = display_id + player_outputs_start_number;
                    } else {
                        player_number = player_start_number + floor((display_id + display_offset) / player_outputs_count);
                        output_number = get_number_from_id((display_id - player_outputs_shared_count) % player_outputs_count);
                    }
                }
            }
            int[] player_output_numbers = {player_number, output_number};
            return player_output_numbers;
        }


        /**
         * An invalid id returns all-zero bounds rather than failing.
         */
        public int[] display_stage_bounds_get(int display_id) {
            int[] stage_bounds = new int[4];
            if (display_id_is_valid(display_id)) {
                DisplayObject display = displays.get(display_id);
                stage_bounds = display.bounds_get();
            }
            return stage_bounds;
        }


        public Boolean display_selected_id_check(int display_id) {
            if (display_id == display_selected_id) {
                return true;
            }
            return false;
        }


        public int display_selected_id_get() {
            return display_selected_id;
        }

    }

}
