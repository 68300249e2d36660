import controlP5.ControlEvent;
import controlP5.ControlGroup;
import controlP5.Textfield;
import java.io.File;

import processing.core.PApplet;
import processing.core.PVector;

public class Display_Builder_4 extends PApplet {

    Project             project = new Project();
    UI                  ui = new UI();
    Exports             export_manager = new Exports();

    UiElements ui_elements = new UiElements();

    class UI
    {
        /**
         * Kept in step with the window so the viewport centre can be recomputed when the window
         * resizes.
         */
        int window_width_current;
        int window_height_current;
        PVector screen_centre;

        // Centre of the area not covered by the UI pane
        public void viewport_centre_calculate()
        {
            // Integer division, so an odd width rounds down: 1281 px gives a centre x of 640.
            screen_centre.x = window_width_current / 2;
            // With the pane at the top, the centre is halfway down the remaining area below it.
            // For example, an 800 px window with a 200 px pane gives 200 + 600/2 = 500.
            if(ui_elements.pane_position_screen_top)
            {   screen_centre.y = ui_elements.pane_height + (window_height_current - ui_elements.pane_height) / 2; }
            else
            {   screen_centre.y = ui_elements.pane_origin / 2; }
        }

        public PVector viewport_centre_get()
        {
            // A copy is returned so callers can move their own vector without shifting the stored
            // centre.
            PVector screen_centre_copy = screen_centre.copy();
            return screen_centre_copy;
        }
    }
    
    /**
     * controlP5 calls each of these handlers by matching the controller's name to the method name,
     * so renaming a method or a controller silently unlinks them.
     */
    public void bang_display_aspect_locked()
    {
        project.current_displaygroup.display_aspect_ratio_lock_toggle();
        ui_elements.update_display_dimensions();
    }

    public void bang_guide_locked()
    {   
        // The lock button is ignored while no guide is selected.
        if(project.current_guide!=null){project.current_guide.toggle_lock();}
    }

    public void bang_swatch_display_outline()
    {   
        ui.colour_swatch_clicked(1);
    }

    public void bang_swatch_grid_physical()
    {   
        ui.colour_swatch_clicked(4);
    }

    public void bang_swatch_grid_pixel()
    {   
        ui.colour_swatch_clicked(2);
    }

    public void bang_swatch_guide()
    {   
        ui.colour_swatch_clicked(5);
    }

    public void bang_swatch_surface()
    {
        ui.colour_swatch_clicked(3);
    }

    // Button handlers

    public void button_display_col_subtract()          {   project.current_displaygroup.display_count_increment("h", -1);   }
    public void button_display_col_add()               {   project.current_displaygroup.display_count_increment("h",  1);   }

    public void button_display_data_copy()
    {
        export_manager.export_display_data_to_clipboard();
    }

    public void button_display_data_export()
    {   
        ui.select_export_folder();
    }

    public void button_resolution_preset_add()
    {
        String res_width = ((Textfield) this.ui_elements.controls.get(Textfield.class,"textfield_display_width_resolution")).getText();
        String res_height = ((Textfield) this.ui_elements.controls.get(Textfield.class,"textfield_display_height_resolution")).getText();
        
        // A preset is added only when both fields parse as integers. Otherwise the click does
        // nothing.
        if((is_integer(res_width) && is_integer(res_height)))
        {   project.resolution_preset_add_custom(Integer.valueOf(res_width), Integer.valueOf(res_height)); }
    }

    public void button_display_row_subtract()          {   project.current_displaygroup.display_count_increment("v", -1);   }
    public void button_display_row_add()               {   project.current_displaygroup.display_count_increment("v",  1);   }

    /**
     * -1 asks for a new group, while the duplicate button below passes the current group's id to
     * copy that group.
     */
    public void button_display_group_add()             {   project.displaygroup_add_or_copy(-1);   }
    public void button_display_group_duplicate()       {   project.displaygroup_add_or_copy(project.current_displaygroup_id);   }
    public void button_display_group_delete()          {   project.displaygroup_current_delete(); }

    public void button_export_lineup_grid_fit_squares(){   project.export_lineup_grid_fit_squares();   }
    
    public void button_guide_delete()                  {   project.guide_delete();   }
    public void button_guide_line_add()                {   project.guideline_add();   }
    public void button_guide_line_add_auto()           {   project.guideline_add_auto();   }
    /**
     * Processing calls back the method whose name is given here when the dialog closes, so the
     * string must match guide_image_file_check exactly.
     */
    public void button_guide_image_load()              {   selectInput("Please choose an image file", "guide_image_file_check"); }
    
    public void button_invert_cols_rows_layout()       {   project.current_displaygroup.display_layout_order_invert(); }

    // URL will be web_url+/+web_api_path+/+app_title
    String web_button_url                       = web_url + "/" + web_api_path + "/" + sanitize_network_string(app_title) + "/?version=" + app_version;
    /**
     * Opens the URL in the browser and also puts it on the clipboard.
     */
    public void button_link_matkeane()                 
    { 
        link(web_button_url);
        clipboard_contents_set(web_button_url); 
    }

    /**
     * OBJ files go through the same check_project_file callback as project files.
     */
    public void button_obj_surface_load() { selectInput("Please choose an OBJ file", "check_project_file"); }

    public void button_origin_offset_reset()           { project.current_displaygroup.parent_offset_reset();   }
        
    public void button_preview_tier_add()              { project.preview_tier_add();   }
    
    public void button_project_load_mode() { project.toggle_project_load_mode(); }
    public void button_project_load() { selectInput("Please choose a Display Builder project file", "check_project_file"); }

    public void button_project_physical_scale_set()	{	project.viewport_physical_scale_set_from_current_displaygroup();	}
    
    public void button_project_reset()                 { project.reset(); }

    public void button_project_save()
    {
        ui.select_project_save_folder();
    }

    public void button_stagesize_round()               {   project.current_displaygroup.stage_scale_set(project.current_displaygroup.stage_scale, true);  }
    public void button_stagesize_reset()               {   project.current_displaygroup.stage_scale_calculate("reset", "");   }
    
    public void button_stagetier_add()                 {   project.stage_tier_add();   }

    public void button_stagetier_delete()              {   project.stage_tier_delete(); }

    public void button_surface_mode() { project.surface_mode_toggle(); }
    public void button_surface_fit() { project.current_displaygroup.displays_fit_to_surface(); }



    /**
     * Events are ignored until ui.ready is set, so controls created or set during startup do not
     * fire handlers.
     */
    public void controlEvent(ControlEvent theEvent)
    {
        // Ignore events until the UI is ready
        if(ui.ready)
        {
            if(theEvent.isController())
            {
                theEvent.controller();
            }
            else if(theEvent.isTab())
            {   debug_output("got an event from tab : "+theEvent.getTab().getName()+" with id "+theEvent.getTab().getId());
                // The tab id is passed on so the UI can track which tab is active.
                ui.active_tab_id_set(theEvent.getTab().getId());
            }
            else
            {
                // Events from control groups such as radio buttons
                ControlGroup ui_control_group = theEvent.group();
                debug_output("UI Control event from group: " + ui_control_group.getName() + ", isOpen " + theEvent.getGroup().isOpen());
                if(theEvent.group().getName() == "radio_physical_grid_alignment") {
                    // The radio value arrives as a float. It is rounded to an int id here, while
                    // the two origin and alignment groups below receive the raw value.
                    project.physical_grid_alignment_id_set(round(theEvent.getValue()));
                }

                if(theEvent.group().getName() == "radio_displaygroup_origin") {
                    project.displaygroup_origin_alignment_id_set(theEvent.getValue());
                }

                if(theEvent.group().getName() == "radio_displaygroup_alignment") {
                    project.displaygroup_parent_alignment_id_set(theEvent.getValue());
                }
            }
        }
    }
    
    // Menu handlers

    public void menu_display_colour_options(int menu_id)       {   project.current_displaygroup.colour_setting_update(menu_id);   }
    public void menu_displaygroups(int menu_id)
    {   debug_output("UI DisplayGroup menu, selected entry: " + menu_id);
        project.displaygroup_select(menu_id);
    }

    public void menu_displaygroup_parent(int menu_id)
    {   debug_output("UI menu_displaygroup_parent, selected entry: " + menu_id);
        // Menu entries are shifted down by one, so entry 0 becomes parent id -1 and entry 1
        // becomes id 0.
        project.displaygroup_parent_id_set(menu_id-1);
    }

    // Event handler for UI format menu:
    public void menu_export_format(int menu_id)
    {   debug_output("UI Export Format menu, selected entry: " + menu_id);
        export_manager.export_format_select_from_menu_entry(menu_id);
    }
    
    public void menu_export_grid_unit(int menu_id)
    {   project.export_lineup_grid_unit_change(menu_id);
    }
    
    public void menu_guide_image(int menu_id)
    {   project.guide_select(menu_id);
    }
    
    public void menu_guide_parent(int menu_id)
    {
        debug_output("UI menu_guide_parent, selected entry: " + menu_id);

        // Same shift as the display group parent menu: entry 0 maps to -1.
        int offset_menu_id = menu_id - 1;
        project.guide_parent_set(offset_menu_id);
    }
    
    // Event handlers for resolution menu:

    public void menu_resolution_presets(int menu_id)
    {   debug_output("UI Resolution menu, selected entry: " + menu_id);
        // When the list is shown in reverse, the entry is mapped back to list order. For example,
        // with 10 presets, entry 0 maps to 9 and entry 9 maps to 0.
        if(project.pref_resolution_list_order_invert)
        {   menu_id = (project.resolutions_list.size()-1)-menu_id; // Invert menuID to match original array order
            debug_output("Inverted UI Resolution menu entry: " + menu_id);
        }
        project.current_displaygroup.resolution_set_by_id(menu_id);
    }

    public void menu_stagetiers(int menu_id)
    {   debug_output("UI StageTier menu, selected entry: " + menu_id);
        project.stage_tier_select(menu_id);
    }
    
    // Slider and knob handlers
    public void slider_guide_opacity(float slider_value)
    {   project.current_guide.opacity_set(slider_value); }

    public void slider_image_scale(float slider_value)
    {   project.current_guide.scale_set(slider_value); }

    public void knob_display_rotation(float knob_value)
    {   if(project.current_displaygroup != null)
            {project.current_displaygroup.rotation_set_radians(knob_value);}}

    /**
     * The knob is offset by a quarter turn, so a knob value of HALF_PI gives rotation 0 and a knob
     * value of 0 gives -HALF_PI.
     */
    public void knob_guide_rotation(float knob_value)
    {   if(project.current_guide != null)
            {project.current_guide.rotation_set(knob_value-HALF_PI);}
    }

    public void slider_stage_scale(float slider_value)
    {   ui.stage_scale_set(slider_value); }
    
    // Textfield handlers
    public void textfield_display_baseip(String ui_text)
    {   project.current_displaygroup.display_baseip_set(ui_text);	}
    public void textfield_display_basename(String ui_text)
    {   project.current_displaygroup.display_basename_set(ui_text);	}
    /**
     * The text is evaluated as a math expression and then rounded, so input like "2*3" sets 6
     * columns.
     */
    public void textfield_display_count_h(String ui_text)
    {   project.current_displaygroup.display_count_set("h", round(parse_math_string_expression(ui_text))); }
    public void textfield_display_count_v(String ui_text)
    {   project.current_displaygroup.display_count_set("v", round(parse_math_string_expression(ui_text))); }

    public void textfield_display_group_name(String ui_text)
    {   if(project.current_displaygroup != null)
            {project.current_displaygroup.group_name_set(ui_text);} }

    public void textfield_display_height_physical(String ui_text)
    {   project.current_displaygroup.group_physical_dimensions_update("textfield_display_height_physical" ,ui_text); }
    public void textfield_display_width_physical(String ui_text)
    {   project.current_displaygroup.group_physical_dimensions_update("textfield_display_width_physical" ,ui_text); }

    public void textfield_display_height_resolution(String ui_text)
    {   project.current_displaygroup.resolution_set_value("textfield_display_height_resolution", ui_text);  }
    public void textfield_display_width_resolution(String ui_text)
    {   project.current_displaygroup.resolution_set_value("textfield_display_width_resolution" ,ui_text); }

    public void textfield_display_height_stage(String ui_text)
    {   project.current_displaygroup.stage_scale_calculate("textfield_display_height_stage" ,ui_text); }
    public void textfield_display_width_stage(String ui_text)
    {   project.current_displaygroup.stage_scale_calculate("textfield_display_width_stage" ,ui_text); }

    public void textfield_display_startip(String ui_text)
    {   int ui_text_as_integer = 0;
        if(is_integer(ui_text)) { ui_text_as_integer = Integer.parseInt(ui_text); }
        project.current_displaygroup.player_start_number_set(ui_text_as_integer); }
    
    public void textfield_grid_h_px(String ui_text)
    {   project.grid_dimensions_ui_update("x", ui_text); }

    public void textfield_grid_v_px(String ui_text)
    {   project.grid_dimensions_ui_update("y", ui_text); }

    public void textfield_group_surface_h_physical(String ui_text)
    {   project.surface_dimensions_physical_ui_update("textfield_group_surface_h_physical", ui_text); }
    public void textfield_group_surface_v_physical(String ui_text)
    {   project.surface_dimensions_physical_ui_update("textfield_group_surface_v_physical", ui_text); }

    public void textfield_guide_position_x(String ui_text)
    {   project.guide_position_update_from_ui("x", ui_text); }

    public void textfield_guide_position_y(String ui_text)
    {   project.guide_position_update_from_ui("y", ui_text); }

    public void textfield_lineup_grid_size(String ui_text)
    {   project.export_lineup_grid_cell_size_set(ui_text); }

    public void textfield_lineup_marker_interval(String ui_text)
    {   project.export_grid_marker_interval_set(ui_text); }

    public void textfield_lineup_grid_line_width(String ui_text)
    {   project.export_lineup_grid_line_width_set(ui_text); }

    /**
     * Evaluated and rounded like the display counts, so an expression is accepted here too.
     */
    public void textfield_multi_output(String ui_text)
    {   project.current_displaygroup.player_outputs_count_set(round(parse_math_string_expression(ui_text))); }

    public void textfield_origin_offset_h_px(String ui_text)
    {   project.current_displaygroup.parent_offset_ui_input_parse("x", ui_text); }

    public void textfield_origin_offset_v_px(String ui_text)
    {   project.current_displaygroup.parent_offset_ui_input_parse("y", ui_text); }

    public void textfield_physical_grid_offset_h(String ui_text)
    {   project.physical_grid_offset_ui_input_parse("x", ui_text); }

    public void textfield_physical_grid_offset_v(String ui_text)
    {   project.physical_grid_offset_ui_input_parse("y", ui_text); }

    public void textfield_project_name(String ui_text)
    {   project.name_set(ui_text);  }

    public void textfield_projection_surface_h_px(String ui_text)
    {   project.target_surface_bounds_calculate("textfield_projection_surface_h_px" ,ui_text); }

    public void textfield_projection_surface_v_px(String ui_text)
    {   project.target_surface_bounds_calculate("textfield_projection_surface_v_px" ,ui_text); }

    public void textfield_softedge_h_pc(String ui_text)
    {   project.current_displaygroup.softedge_set_value_from_ui("x","pc",ui_text); }

    public void textfield_softedge_h_physical(String ui_text)
    {   project.current_displaygroup.softedge_set_value_from_ui("x","physical", ui_text); }

    public void textfield_softedge_h_px(String ui_text)
    {   project.current_displaygroup.softedge_set_value_from_ui("x","px", ui_text); }

    public void textfield_softedge_v_pc(String ui_text)
    {   project.current_displaygroup.softedge_set_value_from_ui("y","pc", ui_text); }

    public void textfield_softedge_v_physical(String ui_text)
    {   project.current_displaygroup.softedge_set_value_from_ui("y","physical", ui_text); }

    public void textfield_softedge_v_px(String ui_text)
    {   project.current_displaygroup.softedge_set_value_from_ui("y","px", ui_text); }

    public void textfield_stagetier_name(String ui_text)
    {   if(project.current_stage_tier != null)
        {project.current_stage_tier.name_set(ui_text, true);} }

    // Toggle handlers
    public void toggle_auto_scale(boolean toggle_status)
    {   project.toggle_ui_auto_scale(toggle_status);	}

    public void toggle_current_displaygroup_solo(boolean toggle_status)
    {	project.pref_ui_show_current_group_only = toggle_status; }

    public void toggle_display_info(boolean toggle_status)
    {	project.pref_ui_show_display_info = toggle_status; }

    public void toggle_display_info_crop(boolean toggle_status)
    {	project.pref_ui_show_display_info_crop = toggle_status; }

    public void toggle_displaygroup_43_marks(boolean toggle_status)
    {	project.current_displaygroup.group_show_43_marks_set(toggle_status); }

    public void toggle_mouse_coords_overlay(boolean toggle_status)
    {	project.pref_ui_show_mouse_coords_overlay = toggle_status; }

    public void toggle_overlay_display_spacing(boolean toggle_status)
    {	project.pref_ui_show_overlay_display_spacing = toggle_status; }

    public void toggle_overlay_parent_links(boolean toggle_status)
    {	project.pref_ui_show_parent_links = toggle_status; }

    public void toggle_player_outputs_shared (boolean toggle_status)
    {	project.current_displaygroup.player_outputs_sharing_toggle(toggle_status); }

    public void toggle_ui_scaling(boolean toggle_status)
    {	project.toggle_ui_scaling(toggle_status); }

    public void toggle_view_guideimages(boolean toggle_status)
    {	project.pref_ui_view_guideimages = toggle_status; }

    public void toggle_view_guidelines(boolean toggle_status)
    {   project.pref_ui_view_guidelines = toggle_status; }

    public void toggle_view_ui_grid_pixel(boolean toggle_status)
    {   project.pref_ui_toggle_show_layout_grid = toggle_status; }

    public void toggle_view_ui_grid_physical(boolean toggle_status)
    {   project.toggle_physical_grid_visibility(toggle_status); }

    public void toggle_export_colourbars(boolean toggle_status)
    {   project.pref_export_colourbars = toggle_status; }

    public void toggle_export_display_data(boolean toggle_status)
    {   project.pref_export_display_data = toggle_status; }

    public void toggle_export_grid_crosshatch_show(boolean toggle_status)
    {   project.pref_export_grid_crosshatch_show = toggle_status; }

    /**
     * Markers depend on alignment: turning alignment off also turns markers off.
     */
    public void toggle_export_grid_show_alignment(boolean toggle_status)
    {   project.pref_export_grid_show_alignment = toggle_status;
        if(!project.pref_export_grid_show_alignment){project.pref_export_grid_show_markers = false;}}

    public void toggle_export_grid_use_display_colours(boolean toggle_status)
    {   project.pref_export_grid_use_display_colours = toggle_status; }

    public void toggle_export_grid_use_grid_colour(boolean toggle_status)
    {   project.pref_export_grid_use_grid_colour = toggle_status; }

    /**
     * Enabling markers while alignment is off is undone straight away, so markers can only be on
     * when alignment is shown.
     */
    public void toggle_export_grid_show_markers(boolean toggle_status)
    {   project.pref_export_grid_show_markers = toggle_status;
        if(!project.pref_export_grid_show_alignment){project.pref_export_grid_show_markers = false;}}

    public void toggle_export_invert_grid_colour(boolean toggle_status)
    {   project.pref_export_grid_invert_colour = toggle_status; }

    public void toggle_export_show_column_row_numbers(boolean toggle_status)
    {   project.pref_export_show_column_row_numbers = toggle_status; }

    public void toggle_export_show_display_coordinates(boolean toggle_status)
    {   project.pref_export_show_display_coordinates = toggle_status; }

    public void toggle_export_show_display_id(boolean toggle_status)
    {   project.pref_export_show_display_id = toggle_status; }

    public void toggle_export_show_displaygroup_id(boolean toggle_status)
    {   project.pref_export_show_displaygroup_id = toggle_status; }

    public void toggle_export_show_displaygroup_name(boolean toggle_status)
    {   project.pref_export_show_displaygroup_name = toggle_status; }

    public void toggle_export_show_softedge_text(boolean toggle_status)
    {   project.pref_export_show_softedge_text = toggle_status; }

    public void toggle_export_pixel_grid(boolean toggle_status)
    {   project.pref_export_pixel_grid = toggle_status; }

    public void toggle_export_physical_grid(boolean toggle_status)
    {   project.pref_export_physical_grid = toggle_status; }
    
    public void toggle_export_psd_jsx(boolean toggle_status)
    {   project.pref_export_psd_jsx = toggle_status; }

    public void toggle_export_warping_grid(boolean toggle_status)
    {   project.pref_export_warping_grid = toggle_status; }

    // Begin main non-event UI methods

    public void export_folder_selected(File selection)
    {
        // A null selection means the dialog was closed or cancelled, so nothing is exported.
        if (selection == null)
        {   debug_output("Export window was closed or the user hit cancel."); }
        else
        {   String filepath_selected = selection.getAbsolutePath() + "/";
            debug_output("User selected " + filepath_selected);
            // The path is passed with a trailing "/" so file names can be appended directly.
            export_manager.export_folder_selected_by_user(filepath_selected);
        }
    }

    public void guide_image_file_check(File guide_image_filepath_input)
    {
        // A null file means no image was chosen, so only a debug line is written.
        if(guide_image_filepath_input != null)
        {
            String file_name = guide_image_filepath_input.getName();
            
            // Files that fail the image extension check are not loaded. The extension is reported
            // both in the debug output and on screen.
            if(file_extension_check(file_name, "image"))
            {   project.guideimage_add(guide_image_filepath_input); }
            else
            {
                String file_extension = file_extension_get(file_name);
                debug_output("Error: Cannot load file with extension: " + file_extension);
                ui.osd_message_display("Error: Cannot load file with extension: " + file_extension, 2);
            }
        }
        else
        { debug_output("Error loading Guide image file."); }
    }

    // Draws a dashed line between two points
    public void draw_dashed_line(int origin_x, int origin_y, int target_x, int target_y, int dash_length)
    {            
        float line_length = sqrt( abs(target_x*origin_x) + abs(target_y * origin_y) );
        // The length is taken as half the sum of the x and y spans. For example, (0,0) to (100,0)
        // gives 50, and with dash_length 10 that makes 5 segments.
        line_length = (abs(target_x - origin_x) + abs(target_y - origin_y)) / 2;
        // If the line is shorter than about half a dash, the count rounds to 0 and nothing is
        // drawn.
        int dash_count = round(line_length / dash_length); // Default is to make all dashes roughly uniform size
        
        PVector dash_origin = new PVector(0.0f, 0.0f);
        PVector dash_target = new PVector(0.0f, 0.0f);
        // Stepping by 2 draws segment i and skips i+1. With 5 segments, dashes cover 0–0.2,
        // 0.4–0.6 and 0.8–1.0 of the line, so an odd count ends on a dash and an even count ends
        // on a gap.
        for(int i=0; i<dash_count; i+=2)
        {
            // Fraction of the way along the line where this dash starts, from 0 up to but not
            // including 1.
            Float dash_segment = i/(float)dash_count;

            // Calculate origin of dash:
            dash_origin.x = lerp(origin_x, target_x, dash_segment);
            dash_origin.y = lerp(origin_y, target_y, dash_segment);
            
            // Calculate target of dash:
            dash_segment = (i+1) / (float)dash_count;
            dash_target.x = lerp(origin_x,target_x, dash_segment);
            dash_target.y = lerp(origin_y,target_y, dash_segment);
            
            //draw current dash
            line(dash_origin.x, dash_origin.y,dash_target.x,dash_target.y);
        }
    }
}
