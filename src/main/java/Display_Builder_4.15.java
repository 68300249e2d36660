import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;
import processing.data.IntDict;
import processing.data.IntList;
import processing.data.StringList;

public class Display_Builder_4 extends PApplet {
    Project project = new Project();
    UI ui = new UI();
    UiElements ui_elements = new UiElements();

    // display resolution preset, registered in the Project resolutions_lookup by name
    class DisplayResolution {
        int id;
        float aspect_ratio;
        int grid_cols;
        int grid_rows;
        String name;
        PVector physical_dimensions;
        PVector pixel_count;
        int type_id;

        /**
         * The name is registered in the Project resolutions_lookup, so the Project must exist
         * before any preset is built. IntDict.set replaces the entry, so a duplicate name makes
         * the lookup point to the newest preset's id.
         */
        DisplayResolution(String rname, int rwidth, int rheight, int rcols, int rrows, int rtype_id,
                float rwidth_physical, float rheight_physical) {
            id = get_resolution_uid();
            aspect_ratio = aspect_ratio_calculate(rwidth, rheight);
            grid_cols = rcols;
            grid_rows = rrows;
            name = rname;
            physical_dimensions = new PVector(rwidth_physical, rheight_physical);
            pixel_count = new PVector(rwidth, rheight);
            type_id = rtype_id;
            project.resolutions_lookup.set(name, id);
        }
    }

    // MAP or OUTPUT layer data read from an XMAP data file
    class ImportLayerData {
        int id;
        int type;
        String name;
        float bounds_top;
        float bounds_right;
        float bounds_bottom;
        float bounds_left;
    }

    // build a new project from the lines of an XMAP data file: one DisplayGroup for MAPs, one for OUTPUTs
    public void import_data_xmap(String[] text_file_lines) {
        ArrayList<ImportLayerData> import_maps = new ArrayList<ImportLayerData>();
        ArrayList<ImportLayerData> import_outputs = new ArrayList<ImportLayerData>();
        String xmap_document_name = "";
        int[] xmap_document_dimensions = new int[2];
        int map_count = 0;
        int output_count = 0;
        String[] text_file_line_split = new String[0];

        // The line order in the file does not matter, because the counts are checked only after
        // the whole pass. A repeated DATA key overwrites its earlier value.
        for (int i = 0; i < text_file_lines.length; i ++) {
            text_file_line_split = text_file_lines[i].split(",");
            if (text_file_line_split.length > 0) {
                if (text_file_line_split[0].equals("DATA")) {
                    switch (text_file_line_split[1]) {
                        case "OUTPUT_COUNT":
                            output_count = Integer.valueOf(text_file_line_split[2]);
                            break;
                        case "DOCUMENT_DIMENSIONS":
                            xmap_document_dimensions[0] = Integer.valueOf(text_file_line_split[2]);
                            xmap_document_dimensions[1] = Integer.valueOf(text_file_line_split[3]);
                            break;
                        case "DOCUMENT_FILEPATH": {
                            String document_filepath = text_file_line_split[2];
                            break;
                        }
                        case "DOCUMENT_NAME":
                            xmap_document_name = sanitize_file_name(text_file_line_split[2]);
                            break;
                        case "MAP_COUNT":
                            map_count = Integer.valueOf(text_file_line_split[2]);
                            break;
                        case "MAP_IMAGES_FILEPATH": {
                            String map_images_filepath = text_file_line_split[2];
                            break;
                        }
                        default:
                            break;
                    }
                }
                // MAP and OUTPUT lines must hold at least seven comma-separated fields: type, id,
                // name, top, right, bottom, left. A name containing a comma shifts every field
                // after it.
                if (text_file_line_split[0].equals("MAP")) {
                    ImportLayerData import_layer_data = new ImportLayerData();
                    import_layer_data.id = Integer.valueOf(text_file_line_split[1]);
                    import_layer_data.type = 0;
                    import_layer_data.name = sanitize_file_name(text_file_line_split[2]);
                    import_layer_data.bounds_top = Float.valueOf(text_file_line_split[3]);
                    import_layer_data.bounds_right = Float.valueOf(text_file_line_split[4]);
                    import_layer_data.bounds_bottom = Float.valueOf(text_file_line_split[5]);
                    import_layer_data.bounds_left = Float.valueOf(text_file_line_split[6]);
                    import_maps.add(import_layer_data);
                }
                if (text_file_line_split[0].equals("OUTPUT")) {
                    ImportLayerData import_layer_data = new ImportLayerData();
                    import_layer_data.id = Integer.valueOf(text_file_line_split[1]);
                    import_layer_data.type = 1;
                    import_layer_data.name = sanitize_file_name(text_file_line_split[2]);
                    import_layer_data.bounds_top = Float.valueOf(text_file_line_split[3]);
                    import_layer_data.bounds_right = Float.valueOf(text_file_line_split[4]);
                    import_layer_data.bounds_bottom = Float.valueOf(text_file_line_split[5]);
                    import_layer_data.bounds_left = Float.valueOf(text_file_line_split[6]);
                    import_outputs.add(import_layer_data);
                }
            }
        }

        debug_output("import_data_xmap creating " + map_count + " maps for file: " + xmap_document_name);

        // The project is only rebuilt when MAP_COUNT is above zero and matches the number of MAP
        // lines parsed. For example, MAP_COUNT,3 with only two MAP lines leaves the current
        // project untouched and ends at the failure message below. Nothing is reset until every
        // line has been parsed, so a malformed number aborts the import before the project
        // changes.
        if (map_count > 0 && import_maps.size() == map_count) {
            // The UI is inactive while the project lists are rebuilt, and active again after both
            // groups are complete.
            ui.active = false;
            PVector layer_centre = new PVector(0, 0);
            PVector layer_footprint = new PVector(0, 0);
            // DisplayGroup ids are list indexes taken at the time of adding. The MAPs group is
            // therefore added first, so that displaygroup_select(0) below selects it.
            project.reset_project_lists();
            project.name_set(xmap_document_name);

            // MAPs DisplayGroup
            DisplayGroup displaygroup_maps = project.displaygroup_add();
            // The group stays inactive while its displays are added. displaygroup_data_counts_get
            // only counts active groups, so partial data is never counted.
            displaygroup_maps.group_active = false;
            displaygroup_maps.name = "MAPs Group";
            displaygroup_maps.group_display_type_set(project.DISPLAY_VIRTUAL);
            displaygroup_maps.displays_overrides_active = true;
            displaygroup_maps.player_start_number = 0;
            displaygroup_maps.softedge_dimensions = new PVector(0, 0);
            displaygroup_maps.player_name_prefix = "Virtual ";
            // One column per MAP in a single row, so col_id and row_id below address one cell
            // each.
            displaygroup_maps.display_cols = map_count;
            displaygroup_maps.display_rows = 1;
            displaygroup_maps.display_colour_mode = 3;
            displaygroup_maps.display_rotation = 0;
            displaygroup_maps.display_aspect_ratio_locked = true;
            displaygroup_maps.projection_surface_bounds[0] = 0;
            // Bounds are inclusive pixel indexes in top, right, bottom, left order. For example, a
            // 1920 x 1080 document gives 0, 1919, 1079, 0. Without a DOCUMENT_DIMENSIONS line, the
            // right and bottom bounds become -1.
            displaygroup_maps.projection_surface_bounds[1] = xmap_document_dimensions[0] - 1;
            displaygroup_maps.projection_surface_bounds[2] = xmap_document_dimensions[1] - 1;
            displaygroup_maps.projection_surface_bounds[3] = 0;
            project.stage_tier_add(0, "MAP");
            displaygroup_maps.stagetier_id = 0;

            for (int i = 0; i < import_maps.size(); i ++) {
                ImportLayerData import_layer_data = import_maps.get(i);
                println("Importing MAP layer " + i + ": " + import_layer_data.name);
                DisplayObject new_display = displaygroup_maps.display_add(true);
                new_display.parent_displaygroup_id = displaygroup_maps.id;
                new_display.display_id = get_id_from_number(import_layer_data.id);
                new_display.name = import_layer_data.name;
                new_display.name_override = true;
                new_display.row_id = 1;
                new_display.col_id = get_id_from_number(import_layer_data.id);
                new_display.rotation = 0;
                new_display.player_number = 1;
                // output_number keeps the raw id from the file, while display_id and col_id go
                // through get_id_from_number.
                new_display.output_number = import_layer_data.id;
                new_display.position_override = true;
                new_display.rotation_override = true;
                new_display.info_overlay_show = true;
                // Example: left 100, right 500, top 50, bottom 350 gives a footprint of 400 x 300
                // and a centre of (300, 200).
                layer_footprint.x = import_layer_data.bounds_right - import_layer_data.bounds_left;
                layer_footprint.y = import_layer_data.bounds_bottom - import_layer_data.bounds_top;
                // copy() is needed because layer_footprint and layer_centre are reused for every
                // layer. Without it, every display would share one PVector and end up holding the
                // last layer's values.
                new_display.stage_footprint = layer_footprint.copy();
                layer_centre.x = import_layer_data.bounds_left + layer_footprint.x / 2;
                layer_centre.y = import_layer_data.bounds_top + layer_footprint.y / 2;
                new_display.position = layer_centre.copy();
                // stage_bounds uses the same top, right, bottom, left order as
                // projection_surface_bounds, rounded to whole pixels.
                new_display.stage_bounds[0] = round(import_layer_data.bounds_top);
                new_display.stage_bounds[1] = round(import_layer_data.bounds_right);
                new_display.stage_bounds[2] = round(import_layer_data.bounds_bottom);
                new_display.stage_bounds[3] = round(import_layer_data.bounds_left);
                new_display.text_size_id_calculate();
            }
            displaygroup_maps.player_count_update();
            displaygroup_maps.group_active = true;
            displaygroup_maps.colour_palette_calculate();

            debug_output("import_data_xmap creating " + output_count + " outputs for file: " + xmap_document_name);

            // OUTPUTs DisplayGroup, parented to the MAPs DisplayGroup
            if (output_count > 0 && import_outputs.size() == output_count) {
                DisplayGroup displaygroup_outputs = project.displaygroup_add();
                displaygroup_outputs.group_active = false;
                displaygroup_outputs.name = "OUTPUTs Group";
                // Parenting to the MAPs group relies on its id still being 0 at this point.
                displaygroup_outputs.parent_id_set(displaygroup_maps.id);
                displaygroup_outputs.group_display_type_set(project.DISPLAY_2D);
                displaygroup_outputs.displays_overrides_active = true;
                displaygroup_outputs.player_start_number = 1;
                displaygroup_outputs.player_outputs_count = 6;
                displaygroup_outputs.softedge_dimensions = new PVector(0, 0);
                displaygroup_outputs.player_name_prefix = "Player_";
                displaygroup_outputs.display_cols = output_count;
                displaygroup_outputs.display_rows = 1;
                displaygroup_outputs.display_colour_mode = 0;
                displaygroup_outputs.display_rotation = 0;
                displaygroup_outputs.display_aspect_ratio_locked = true;
                displaygroup_outputs.projection_surface_bounds[0] = 0;
                displaygroup_outputs.projection_surface_bounds[1] = xmap_document_dimensions[0] - 1;
                displaygroup_outputs.projection_surface_bounds[2] = xmap_document_dimensions[1] - 1;
                displaygroup_outputs.projection_surface_bounds[3] = 0;
                project.stage_tier_add(1, "OUTPUT");
                displaygroup_outputs.stagetier_id = 1;

                for (int i = 0; i < import_outputs.size(); i ++) {
                    ImportLayerData import_layer_data = import_outputs.get(i);
                    println("Importing OUTPUT layer " + i + ": " + import_layer_data.name);
                    DisplayObject new_display = displaygroup_outputs.display_add(true);
                    new_display.parent_displaygroup_id = displaygroup_outputs.id;
                    new_display.display_id = get_id_from_number(import_layer_data.id);
                    new_display.name = import_layer_data.name;
                    new_display.name_override = true;
                    new_display.row_id = 1;
                    new_display.col_id = get_id_from_number(import_layer_data.id);
                    new_display.player_number = 1;
                    new_display.output_number = import_layer_data.id;
                    new_display.position_override = true;
                    new_display.info_overlay_show = true;
                    layer_footprint.x = import_layer_data.bounds_right - import_layer_data.bounds_left;
                    layer_footprint.y = import_layer_data.bounds_bottom - import_layer_data.bounds_top;
                    new_display.stage_footprint = layer_footprint.copy();

                    // portrait layers are rotated 90 degrees
                    if (layer_footprint.x > layer_footprint.y) {
                        new_display.rotation = 0;
                    } else {
                        new_display.rotation = radians(90);
                        new_display.rotation_override = true;
                    }

                    // first output sets the group resolution as a custom preset
                    if (i == 0) {
                        int res_width = round(max(layer_footprint.x, layer_footprint.y));
                        int res_height = round(min(layer_footprint.x, layer_footprint.y));
                        displaygroup_outputs.resolution_object_set_by_id(project.resolution_preset_add_custom(res_width, res_height));
                    }

                    layer_centre.x = import_layer_data.bounds_left + layer_footprint.x / 2;
                    layer_centre.y = import_layer_data.bounds_top + layer_footprint.y / 2;
                    new_display.position = layer_centre.copy();
                    new_display.stage_bounds[0] = round(import_layer_data.bounds_top);
                    new_display.stage_bounds[1] = round(import_layer_data.bounds_right);
                    new_display.stage_bounds[2] = round(import_layer_data.bounds_bottom);
                    new_display.stage_bounds[3] = round(import_layer_data.bounds_left);
                    new_display.text_size_id_calculate();
                }
                displaygroup_outputs.player_count_update();
                displaygroup_outputs.group_active = true;
            }

            project.process_project_file = false;
            ui.active = true;
            // The view refresh and the success message need a ready UI. Without one, the imported
            // data is kept but nothing is selected here.
            if (ui.ready) {
                project.displaygroup_select(0);
                project.viewport_physical_scale = project.current_displaygroup.physical_scale;
                project.projection_surface_bounds_update();
                project.physical_grid.grid_scale_calculate();
                ui.pan_surface_to_viewport_centre();
                ui_elements.update_all_controls();
                ui.osd_message_display("Successfully imported XMAP data file with " + map_count + " MAPs and " + output_count + " OUTPUTs.", 1);
            }
            // Returning here means the failure message is logged only when the MAP check failed.
            return;
        }

        debug_output("import_data_xmap = import failed: No MAP data found.");
    }

    // Project class holds all DisplayGroup objects and associated data
    class Project {
        String filepath;
        Boolean process_project_file;
        ArrayList<DisplayGroup> display_groups;
        int current_displaygroup_id;
        int incremental_display_group_id;
        DisplayGroup current_displaygroup;
        Grid physical_grid;
        ArrayList<Guide> guides;
        Guide current_guide;
        float max_stage_size_scale;
        ArrayList<Transform> transform_list;
        Transform current_transform;
        int current_transform_id;
        Boolean project_load_overwrite;
        Boolean pref_auto_increment_group_player_ids;
        Boolean pref_invert_mouse_wheel_direction;
        Boolean pref_image_export_antialiasing;
        Boolean pref_dimension_rounding_automatic;
        int pref_dimension_rounding_multiple;
        int[] pref_target_surface_bounds;
        Boolean pref_ui_scaling;
        Boolean pref_ui_view_guideimages;
        Boolean pref_ui_view_guidelines;
        Boolean pref_ui_view_display_output_ids;
        String pref_project_name;
        Boolean pref_resolution_list_order_invert;
        Boolean pref_ui_scale_auto;
        Boolean pref_ui_show_display_info;
        Boolean pref_ui_show_display_info_crop;
        Boolean pref_ui_show_mouse_coords_overlay;
        Boolean pref_ui_show_overlay_display_spacing;
        Boolean pref_ui_show_parent_links;
        Boolean pref_ui_show_current_group_only;
        int pref_display_colour_mode;
        Boolean pref_ui_toggle_show_layout_grid;
        int pref_ui_grid_size_h;
        int pref_ui_grid_size_v;
        Boolean pref_export_display_data;
        Boolean pref_export_pixel_grid;
        Boolean pref_export_physical_grid; 
        Boolean pref_export_warping_grid;
        Boolean pref_export_colourbars;
        Boolean pref_export_psd_jsx;
        int pref_export_grid_cell_unit;
        int pref_export_grid_cell_size;
        int pref_export_grid_marker_interval;
        int pref_export_grid_line_width;
        Boolean pref_export_grid_use_grid_colour;
        Boolean pref_export_grid_use_display_colours;
        Boolean pref_export_grid_invert_colour;
        Boolean pref_export_grid_crosshatch_show;
        Boolean pref_export_grid_show_alignment;
        Boolean pref_export_grid_show_markers;
        Boolean pref_export_show_column_row_numbers;
        Boolean pref_export_show_display_id;
        Boolean pref_export_show_displaygroup_id;
        Boolean pref_export_show_displaygroup_name;
        Boolean pref_export_show_info_overlay;
        Boolean pref_export_show_display_coordinates;
        Boolean pref_export_show_softedge_text;   
        int pref_projection_surface_mode;
        final int MODE_AUTOMATIC = 0;
        final int MODE_USERSET = 1;
        IntList group_player_counts;
        final int DISPLAY_2D = 0;
        final int PREVIEW_2D = 1;
        final int LED_PANEL = 2;
        final int DISPLAY_VIRTUAL = 3;
        final int PROJECTOR_3D = 4;   
        ArrayList<DisplayResolution> resolutions_list;
        IntDict resolutions_lookup;
        int resolutions_preset_count_initial;
        int default_resolution_id;
        ArrayList<StageTier> stage_tiers;   
        StageTier current_stage_tier;      
        float default_softedge_fraction;
        int max_array_size;
        Boolean physical_settings_active;
        float viewport_physical_scale;
        int[] projection_surface_bounds;

        Project() {
            filepath = "default_project"; 
            default_softedge_fraction = 0.2f;
            max_array_size = 999;
            physical_settings_active = false;        
            viewport_physical_scale = 0;
            projection_surface_bounds = new int[4];
            process_project_file = false;

            current_displaygroup_id = 0;
            incremental_display_group_id = 0;
            max_stage_size_scale = 3.0f;
            project_load_overwrite = true;
            pref_auto_increment_group_player_ids = true;
            pref_invert_mouse_wheel_direction = true;
            pref_image_export_antialiasing = false;
            pref_dimension_rounding_automatic = false;
            pref_dimension_rounding_multiple = 2;
            pref_target_surface_bounds = new int[4];
            pref_ui_scaling = true;
            pref_ui_view_guideimages = true;
            pref_ui_view_guidelines = true;
            pref_ui_view_display_output_ids = false;
            pref_project_name = "WO displays";
            pref_resolution_list_order_invert = true;
            pref_ui_scale_auto = false;
            pref_ui_show_display_info = true;
            pref_ui_show_display_info_crop = false;
            pref_ui_show_mouse_coords_overlay = false;
            pref_ui_show_overlay_display_spacing = false;
            pref_ui_show_parent_links = true;
            pref_ui_show_current_group_only = false;
            pref_display_colour_mode = 0;
            pref_ui_toggle_show_layout_grid = true;

            pref_export_display_data = true;
            pref_export_pixel_grid = true;
            pref_export_physical_grid = false; 
            pref_export_warping_grid = false;
            pref_export_colourbars = false;
            pref_export_psd_jsx = false;
            pref_export_grid_cell_unit = 1;
            pref_export_grid_cell_size = 50;
            pref_export_grid_marker_interval = 1000;
            pref_export_grid_line_width = 2;
            pref_export_grid_use_display_colours = true;
            pref_export_grid_use_grid_colour = false;
            pref_export_grid_invert_colour = false;
            pref_export_grid_crosshatch_show = false;
            pref_export_grid_show_alignment = true;
            pref_export_grid_show_markers = true;
            pref_export_show_column_row_numbers = false;
            pref_export_show_display_id = true;
            pref_export_show_displaygroup_id = true;
            pref_export_show_displaygroup_name = false;
            pref_export_show_info_overlay = false;
            pref_export_show_display_coordinates = false;
            pref_export_show_softedge_text = true;

            // Init Objects
            resolutions_lookup = new IntDict();
            resolutions_list = new ArrayList<DisplayResolution>(); 
            default_resolution_id = 16;  
            stage_tiers = new ArrayList<StageTier>();
            display_groups = new ArrayList<DisplayGroup>();
            transform_list = new ArrayList<Transform>();
            guides = new ArrayList<Guide>();
            group_player_counts = new IntList();
            physical_grid = new Grid(1, "physical");
        }

        //=== DisplayGroups ===


        // Create a new DisplayGroup object appended to the display_groups ArrayList
        public DisplayGroup displaygroup_add() {
            // The counter never decreases, so default names stay distinct after deletions. After
            // three adds and one delete, the next group gets index 2 but the name "Display Group
            // 4".
            incremental_display_group_id ++;

            // The id equals the list index. displaygroup_ids_update_all must run whenever the list
            // order changes.
            int new_displaygroup_id = display_groups.size(); // new array index
            DisplayGroup new_displaygroup = new DisplayGroup();
            new_displaygroup.id = new_displaygroup_id;
            new_displaygroup.name = "Display Group " + incremental_display_group_id;  
            debug_output("Added new DisplayGroup with id: " + new_displaygroup_id + " resolution.id: " + new_displaygroup.resolution.id);    
            display_groups.add(new_displaygroup);

            return new_displaygroup;
        }


        // add new DisplayGroup or copy of existing by id
        public void displaygroup_add_or_copy(int existing_displaygroup_id) {
            DisplayGroup new_displaygroup = displaygroup_add();
            if (existing_displaygroup_id > -1) { 
                // The new group is selected first because group_copy and group_defaults_set act on
                // current_displaygroup.
                displaygroup_select(new_displaygroup.id); 
                current_displaygroup.group_copy(existing_displaygroup_id, "copy"); 
            } else { 

                displaygroup_select(new_displaygroup.id);
                current_displaygroup.group_defaults_set(); 
            }
            // Adding a group switches the projection surface back to automatic mode, dropping any
            // user-set bounds.
            pref_projection_surface_mode = MODE_AUTOMATIC;
            summary_text_update();  
            ui_elements.update_all_controls();
            displaygroups_list();           
        }


        public int displaygroup_count_get() {
            return display_groups.size();
        } 


        /**
         * This is true only when exactly one group exists.
         */
        public Boolean displaygroup_is_unique() {
            if (displaygroup_count_get() == 1) {
                return true;
            } else {
                return false;
            }
        }

        // get count of displays, total pixels and total player keystone outputs in active display_groups
        public int[] displaygroup_data_counts_get() {
            int display_count = 0;
            int pixel_count = 0;
            int player_count = 0;


            for (DisplayGroup displaygroup_item : project.display_groups) { // loop through all DisplayGroups
                if (displaygroup_item.group_active) { // fetch counts only for active DisplayGroups
                    display_count = display_count + displaygroup_item.display_count_get();
                    // The pixel count is per-display pixels times the display count. For example,
                    // four 1920 x 1080 displays give 8,294,400.
                    pixel_count = pixel_count + (displaygroup_item.display_pixel_count_get() * displaygroup_item.display_count_get());
                    player_count = player_count + displaygroup_item.player_count;
                }
            }

            int[] displaygroup_counts = {display_count, pixel_count, player_count};
            return displaygroup_counts;
        }


        // get all DisplayGroup data as text.  
        public StringList displaygroup_data_text_get(int export_stage_tier_id, String comment_prefix) {
            StringList displaygroup_data_text = new StringList();

            for (DisplayGroup displaygroup_item : display_groups) {  
                // Only groups on the requested stage tier are exported. If none match, the result
                // is an empty list.
                if (export_stage_tier_id == displaygroup_item.stagetier_id) {  // filter by tier_id
                    displaygroup_data_text.append(displaygroup_item.group_data_text_get(comment_prefix));
                }
            }

            return displaygroup_data_text;
        }



        // delete the CurrentDisplayGroup and its assigned Displays
        public void displaygroup_current_delete() {
            // The last remaining group is never deleted, so display_groups always keeps at least
            // one entry here.
            if (display_groups.size() > 1) { // dont delete last group 
                debug_output("Project deleting DisplayGroup: " + current_displaygroup_id);

                // clean up the DisplayGroup resources
                DisplayGroup target_displaygroup = display_groups.get(current_displaygroup_id);     
                // Cleanup runs while the group is still reachable by its index, before it is
                // removed.
                target_displaygroup.group_cleanup();  

                // remove the DisplayGroup ArrayList ID
                display_groups.remove(current_displaygroup_id);

                stage_tier_delete(); // remove StageTier if needed
                // After removal, the groups past the deleted index have ids one too high until
                // renumbered. Only then is selecting 0 consistent.
                displaygroup_ids_update_all(); // refresh displaygroup.id values
                displaygroup_select(0);
                projection_surface_bounds_update();
                summary_text_update(); 
                ui_elements.update_all_controls();
                displaygroups_list();
            } 
        }  


        // get a reference to the CurrentDisplayGroup object
        public Boolean displaygroup_current_get() {
            if (current_displaygroup_id <= display_groups.size()) { // safety check, CurrentDisplayGroup ID within range of display_groups ArrayList
                current_displaygroup = display_groups.get(current_displaygroup_id);
                stage_tier_select(current_displaygroup.stagetier_id); // select tier_id for CurrentDisplayGroup
                debug_output("Project CurrentDisplayGroup now " + current_displaygroup_id + " - " + current_displaygroup.name);
                return true;

            } else {
                return false;
            }   
        }


        // update CurrentDisplayGroup displays
        public void displaygroup_current_update() {
            if (displaygroup_current_get()) {
                current_displaygroup.displays_update();
            } else {
                debug_output("Error getting Project displaygroup object.");
            } 

            summary_text_update();  
        }


        // return DisplayGroup object reference based on supplied group_id
        public DisplayGroup displaygroup_get_by_id(int group_id) {
            // This returns null for any id outside 0 to size - 1, so callers must check before
            // use.
            if (displaygroup_id_is_valid(group_id)) {
                return display_groups.get(group_id);
            } else {
                return null;    
            }
        }


        //=== DisplayGroup IDs Management ===


        // check if DisplayGroup ID is valid. return boolean
        public Boolean displaygroup_id_is_valid(int group_id) {
            if (group_id >= 0 && group_id < display_groups.size()) { // check supplied ID within range if current displaygroups count
                return true;
            } else {
                return false;
            }
        }


        // update display_group ArrayList element id values. Called when display_group ArrayList items moved/deleted
        public void displaygroup_ids_update_all() {
            // Stored ids are stale after a move or delete, so the loop counter is the only correct
            // source.
            int displaygroup_index = 0; // do NOT use display_item.id
            for (DisplayGroup displaygroup_item : display_groups) {  
                displaygroup_item.group_id_update(displaygroup_index);
                displaygroup_index ++;
            }
        }


        // debug display_groups ArrayList data to system console 
        public void displaygroups_list() {
            int i = 0;  // do NOT use display_item.id
            for (DisplayGroup displaygroup_item : display_groups) {  
                debug_output("Project DisplayGroup index: " + i + ", ID: " + displaygroup_item.id + " - " + displaygroup_item.name);
                i ++;
            }
        } 


        // perform rollover and mouse-click checks for all display_group objects, select low-level object if available
        public void displaygroup_mouseover_check(int mouse_pos_x, int mouse_pos_y, String action) {  
            if (!ui.mouse_within_ui_pane()) { // only check if not over UI control pane
                Boolean hit_detected_group = false;
                int displaygoups_max_id = display_groups.size() - 1; // convert from count to array index

                // Only a click stops the scan at the first hit. For other actions the hit flag is
                // cleared again, so every group still gets its rollover check.
                for (int i = displaygoups_max_id; i >= 0; i --) { // step back down list so last elements have priority
                    DisplayGroup displaygroup_item = display_groups.get(i);

                    if (!hit_detected_group) { // only run if no hit yet detected
                        hit_detected_group = displaygroup_item.mouse_within_displaygroup(mouse_pos_x, mouse_pos_y, action);  

                        if (hit_detected_group) { // mouse interaction with current displaygroup
                            if (action.equals("click")) {  // clicked 

                                // Clicking another group changes the selection only when all
                                // groups are shown.
                                if ((displaygroup_item.id != current_displaygroup.id) && (!pref_ui_show_current_group_only)) {
                                    displaygroup_select(displaygroup_item.id);
                                }
                            } else { 
                                hit_detected_group = false;
                            }
                        } 
                    }
                }
            }
        }


        public void displaygroup_name_set(int group_id, String group_name) {
            // There is no range check here. group_id must be a valid index.
            DisplayGroup target_displaygroup = display_groups.get(group_id);
            target_displaygroup.group_name_set(group_name);               
        }


        // get the names of all DisplayGroups in list order
        public String[] displaygroup_names_get() {
            // Array positions match the group ids, as long as the ids have been kept in step with
            // the list.
            String[] displaygroup_names = new String[display_groups.size()];
            int displaygroup_index = 0;

            // Project List ArrayList of DisplayGroups
            for (DisplayGroup displaygroup : display_groups) {
                displaygroup_names[displaygroup_index] = displaygroup.name;
                displaygroup_index ++;
            }

            return displaygroup_names;
        }


        // update CurrentDisplayGroup alignment anchor id
        public void displaygroup_origin_alignment_id_set(float new_value) {
            // This does nothing when no group is current.
            if (current_displaygroup != null) { // check DisplayGroup CurrentGroup exists
                current_displaygroup.anchor_alignment_id_set(new_value);
            }
        }

    }

}
