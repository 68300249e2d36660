import controlP5.Bang;
import controlP5.Button;
import controlP5.ControlP5;
import controlP5.Knob;
import controlP5.RadioButton;
import controlP5.ScrollableList;
import controlP5.Slider;
import controlP5.Textfield;
import controlP5.Textlabel;
import controlP5.Toggle;

import processing.core.PApplet;
import processing.core.PVector;
import processing.data.StringDict;

/**
 * Top-level sketch; the project, UI, control helpers and export manager are created as fields when
 * the sketch is created.
 */
public class Display_Builder_4 extends PApplet {
  Project project = new Project();
  UI ui = new UI();
  UiElements ui_elements = new UiElements();
  Exports export_manager = new Exports();

  /**
   * Preset or custom display resolution; pixel size, physical size and the grid split are fixed
   * when it is built.
   */
  class DisplayResolution {
    int id;
    PVector pixel_count;
    float aspect_ratio;
    String name;
    PVector physical_dimensions;
    int type_id;
    int grid_cols;
    int grid_rows;

    DisplayResolution(String rname, 
                      int rwidth, 
                      int rheight,
                      int rcols,
                      int rrows,
                      int rtype_id,
                      float rwidth_physical,
                      float rheight_physical) {
      // The id comes from get_resolution_uid(), not from a list position; the resolutions menu
      // uses this id as each item's value.
      id = get_resolution_uid();
      // The aspect ratio comes from the pixel size, not the physical size.
      aspect_ratio = aspect_ratio_calculate(rwidth, rheight);
      grid_cols = rcols;
      grid_rows = rrows;
      name = rname;
      physical_dimensions = new PVector(rwidth_physical, rheight_physical);
      // Pixel counts are kept as floats in a PVector, so the menu labels round them back to whole
      // numbers.
      pixel_count = new PVector(rwidth, rheight);
      type_id = rtype_id;
      // Building a resolution also registers its name against its id, so this needs `project` to
      // exist first.
      project.resolutions_lookup.set(name, id);
    }
  }

  // UI element update helpers that refresh the control panel from project state.
  public class UiElements {
    ControlP5 controls;
    StringDict control_tooltips;
    
    /**
     * Rebuilds the guide dropdown from project.guides and enables or disables the guide controls
     * to match.
     */
    public void update_guide_menu() {
      if (ui.ready) {
        debug_output("update_guide_menu");
        Boolean controls_disabled = true;
        int guide_count = project.guides.size();
        String menu_text = "";
        String guide_name = "";
        String guide_name_truncated = "";
        // Events are muted while the list is cleared and refilled, so rebuilding it does not fire
        // the selection handler; they are turned back on below.
        ui.dropdownlist_guides.setBroadcast(false);
        ui.dropdownlist_guides.clear();
        ui.dropdownlist_guides.setOpen(false);
        if (guide_count > 0) {
          controls_disabled = false;
          for (int i = 0; i < guide_count; i++) {
            Guide guide =  project.guides.get(i);
            guide_name = guide.get_text();
            guide_name_truncated = truncate_string(guide_name, 22);
            // Java evaluates `i + 1` first, so index 0 shows as "1: name". The item value stays
            // the 0-based index.
            menu_text = i + 1 + ": " + guide_name;
            ui.dropdownlist_guides.addItem(menu_text, i);
            // When any guide exists, project.current_guide must be set, or this comparison fails.
            if (guide.id == project.current_guide.id) {
              // The caption uses the name cut to 22 characters, while the items show the full
              // name.
              ui.dropdownlist_guides.setCaptionLabel(guide_name_truncated);
            }
          }
          // The lock is only released when there is more than one guide; with exactly one, the
          // lock is left as it was.
          if (guide_count > 1) {
            ui.dropdownlist_guides.setLock(false);
          }
        } else {
          // With no guides, the menu shows a plain caption and is locked.
          ui.dropdownlist_guides.setCaptionLabel("GUIDES").setLock(true);
        }
        ui.dropdownlist_guides.setBroadcast(true);
        update_guide_controls_disabled(controls_disabled);
      }
    }

    public void update_guide_swatch() {
      if (project.current_guide != null) {
        controls.get(Bang.class, "bang_swatch_guide").setColorForeground(project.current_guide.colour_get());
        controls.get(Bang.class, "bang_swatch_guide").setColorActive(project.current_guide.colour_get());
      }
    }
    
    /**
     * Locks or unlocks the physical-unit controls. Unlocking restores the grid alignment choice
     * and refreshes the offsets.
     */
    public void physical_controls_lock(Boolean lock_state) {
      if (ui.ready) {
        controls.get(Textfield.class, "textfield_softedge_h_physical").setLock(lock_state);
        controls.get(Textfield.class, "textfield_softedge_v_physical").setLock(lock_state);
        controls.get(Toggle.class, "toggle_view_ui_grid_physical").setLock(lock_state);    
        controls.get(Toggle.class, "toggle_export_physical_grid").setLock(lock_state);
        if (lock_state) {
          controls.get(RadioButton.class, "radio_physical_grid_alignment").deactivateAll();
        }
        else {
          // A negative alignment id means none is chosen, so nothing is activated.
          if (project.physical_grid.alignment_id_get() >= 0) { 
            controls.get(RadioButton.class, "radio_physical_grid_alignment").activate(project.physical_grid.alignment_id_get());
          }
          update_physical_grid_offset();
        }
      }
    }
    
    public void physical_controls_update() {
      if (ui.ready) {
        // Events are muted around setValue, so syncing the toggle from project state does not run
        // its handler.
        controls.get(Toggle.class, "toggle_view_ui_grid_physical").setBroadcast(false).setValue(project.physical_grid.visibility_get()).setBroadcast(true);    
        update_physical_grid_offset();
      }
    }
    
    /**
     * This does not check ui.ready; callers do.
     */
    public void update_physical_grid_offset() {
      PVector physical_grid_offsets;
      physical_grid_offsets = project.physical_grid.origins_offset_get();
      // nfp always shows a sign and two decimals, e.g. 1.5 gives "+1.50" and -0.25 gives "-0.25".
      controls.get(Textfield.class, "textfield_physical_grid_offset_h").setText(nfp(physical_grid_offsets.x, 1, 2));
      controls.get(Textfield.class, "textfield_physical_grid_offset_v").setText(nfp(physical_grid_offsets.y, 1, 2));    
    }
    
    public void update_project_load_mode_toggle(Boolean mode_status) {
      // true means loading a project replaces the current one; false adds to it.
      if (mode_status) {
        controls.get(Button.class, "button_project_load_mode").setCaptionLabel("OVERWRITE");
      } else {
        controls.get(Button.class, "button_project_load_mode").setCaptionLabel("APPEND");
      }
    }
    
    public void update_project_filepath() {
      if (ui.ready) {
      }
    }
    
    public void update_project_summary(String project_summary_text, String text_project_summary_tooltip) {
      if (ui.ready) {
        controls.get(Textlabel.class, "label_project_summary_data").setText(project_summary_text);
        // The tooltip is stored under the control's name, so the next hover shows the new text.
        ui_elements.control_tooltips.set("label_project_summary_data", text_project_summary_tooltip);
      }
    }
      
    public void update_scale_slider() {
      if (ui.ready) {
        controls.get(Slider.class, "slider_stage_scale").setBroadcast(false).setValue(ui.viewport_scale).setBroadcast(true) ;
      }
    }
    
    public void update_surface_physical_dimensions() {
      if (ui.ready && ui.active) {
        PVector surface_dimensions = project.current_displaygroup.projection_surface_dimensions_physical_get();
        debug_output("Current DisplayGroup surface dimensions: " + surface_dimensions.x + ", " + surface_dimensions.y);
        // The physical surface fields are only unlocked when a physical width is known.
        if (surface_dimensions.x > 0) {
          controls.get(Textfield.class, "textfield_group_surface_h_physical").setLock(false);
          controls.get(Textfield.class, "textfield_group_surface_v_physical").setLock(false);
        } else {
          controls.get(Textlabel.class, "label_display_physical_area").setText("");
        }
        if (ui.ready) {
          controls.get(Textfield.class, "textfield_group_surface_h_physical").setText(get_formatted_float_string(surface_dimensions.x));
          controls.get(Textfield.class, "textfield_group_surface_v_physical").setText(get_formatted_float_string(surface_dimensions.y));
          // Area is width times height, e.g. 4.0 by 2.5 gives 10 m2.
          controls.get(Textlabel.class, "label_group_surface_area_physical").setText(get_formatted_float_string(surface_dimensions.x * surface_dimensions.y) + " m2");
        }
      }
    } 
    
    public void update_display_counts() {
      controls.get(Textfield.class, "textfield_display_count_h").setText(Integer.toString(project.current_displaygroup.display_cols));
      controls.get(Textfield.class, "textfield_display_count_v").setText(Integer.toString(project.current_displaygroup.display_rows));
    }
    
    public void display_summary_update(String control_text, String tooltip_text) {
      if (ui.ready) {
        controls.get(Textlabel.class, "label_displays_count_summary").setText(control_text);
        ui_elements.control_tooltips.set("label_displays_count_summary", tooltip_text);
      }
    }
    
    public void update_menu_displaygroup_parent() {
      if (ui.ready) {      
        String[] displaygroup_names = project.displaygroup_names_get();
        String menu_text = "Stage";
        String caption_text = "Stage";
        (ui.dropdownlist_parent_group).clear();      
        (ui.dropdownlist_parent_group).addItem("Stage", -1);
        ui.dropdownlist_guide_parent.clear();    
        (ui.dropdownlist_guide_parent).addItem("Stage", -1);
        for (int i = 0; i < displaygroup_names.length; i++) {
          menu_text = i + 1 + ": " + displaygroup_names[i];
          if (i != project.current_displaygroup_id) {
            // Only groups listed before the current one can be its parent, so a group's parent
            // always comes earlier in the list. Guides may attach to any group.
            if (i < project.current_displaygroup_id) {
              ui.dropdownlist_parent_group.addItem(menu_text, i);
            }
          }
          ui.dropdownlist_guide_parent.addItem(menu_text, i);
        }
        if (project.current_displaygroup.parent_group_id >= 0) {
          // Shown 1-based to match the items, e.g. parent id 2 shows as "3: name".
          caption_text = project.current_displaygroup.parent_group_id + 1 + ": " + displaygroup_names[project.current_displaygroup.parent_group_id];
        }
        controls.get(ScrollableList.class, "menu_displaygroup_parent").setCaptionLabel(caption_text);
      }
    }
    
    public void menu_display_type_label_update() {
      if (ui.ready) {
        String control_label = "Display Type";
        if (project.current_displaygroup != null) {
          control_label = ui.labels_display_types[project.current_displaygroup.display_type];
        }
        // The lock is lifted only to set the caption; the menu stays locked afterward.
        controls.get(ScrollableList.class, "menu_display_type").setLock(false).setCaptionLabel(control_label).setLock(true);
      }    
    }
    
    public void menu_export_format_label_update() {
      String control_label = "Export Format";
      control_label = export_manager.export_format_list_label_get_current();
      controls.get(ScrollableList.class, "menu_export_format").setCaptionLabel(control_label);
    }
    
    public void resolutions_menu_label_update() {
      String control_label = "Custom Resolution";
      // A group with no resolution shows "Custom Resolution".
      if (project.current_displaygroup.resolution != null) {
        control_label =  str(round(project.current_displaygroup.resolution.pixel_count.x)) + "x" + str(round(project.current_displaygroup.resolution.pixel_count.y));
        control_label += " - " + project.current_displaygroup.resolution.name;
      }
      controls.get(ScrollableList.class, "menu_resolution_presets").setCaptionLabel(control_label);
    }
    
    public void button_resolution_preset_add_lock(Boolean status) {
      controls.get(Button.class, "button_resolution_preset_add").setLock(status);
    }

    /**
     * Rebuilds the resolutions menu, newest first when pref_resolution_list_order_invert is set.
     */
    public void resolutions_menu_update() {
      if (ui.ready) {
        int resolutions_count = project.resolutions_list.size();
        int loop_start = 0;
        int loop_end = resolutions_count;
        int loop_increment = 1;
        if (project.pref_resolution_list_order_invert) {
          loop_start = resolutions_count - 1;
          // The end value is -1 and the loop tests with !=, so an empty list gives start -1 = end
          // and no iterations in either direction.
          loop_end = -1;
          loop_increment = -1;
        }      
        DisplayResolution resolution;
        String item_label = "";
        ui.dropdownlist_resolutions.clear();
        for (int i = loop_start; i != loop_end; i+=loop_increment) {
          resolution = project.resolutions_list.get(i);
          item_label =  str(round(resolution.pixel_count.x)) + "x" + str(round(resolution.pixel_count.y));
          item_label += " - " + resolution.name;
          // The item value is the resolution's uid, not its list position, so reversing the order
          // does not change what a selection points to.
          ui.dropdownlist_resolutions.addItem(item_label, resolution.id);
        }
        ui.dropdownlist_resolutions.setOpen(false);
      }
    }
    
    public void stagetiers_menu_update() {
      if (ui.ready) {
        ui.dropdownlist_stage_tiers.clear();  
        for (StageTier tier: project.stage_tiers) {
          ui.dropdownlist_stage_tiers.addItem(get_number_from_id(tier.id) + ": " + truncate_string(tier.name, 18), tier.id);
        }
        Boolean multiple_tiers_exist = project.stage_tiers.size() > 1;
        // With one tier or none, the tier menu and the delete button are locked.
        ui.dropdownlist_stage_tiers.setLock(!multiple_tiers_exist);
        controls.get(Button.class, "button_stagetier_delete").setLock(!multiple_tiers_exist);
        stagetier_name_update();
      } 
    }
    
    public void stagetier_name_update() {
      if (ui.ready && project.current_stage_tier != null) {
        controls.get(Textfield.class, "textfield_stagetier_name").setText(project.current_stage_tier.name);
        controls.get(ScrollableList.class, "menu_stagetiers").setCaptionLabel("Tier: " + truncate_string(project.current_stage_tier.name, 18));
      }
    }
    
    public void parent_offset_controls_update() {
      if (ui.ready) {
        // Offsets are shown as whole pixels with no decimal places.
        controls.get(Textfield.class, "textfield_origin_offset_h_px").setText(nf(project.current_displaygroup.parent_offset.x, 0, 0));
        controls.get(Textfield.class, "textfield_origin_offset_v_px").setText(nf(project.current_displaygroup.parent_offset.y, 0, 0));
      }
      
    }
      
    public void update_softedge_controls() {
      if (ui.ready) {
        float softedge_percentage;
        float softedge_physical;
        softedge_percentage = project.current_displaygroup.softedge_values_get("horizontal", "percentage");
        softedge_physical = project.current_displaygroup.softedge_values_get("horizontal", "physical");
        controls.get(Textfield.class, "textfield_softedge_h_px").setText(nf(project.current_displaygroup.softedge_dimensions.x, 0, 0));
        // nfs puts a space in front of positive numbers so they line up with negative ones; two
        // decimals are kept.
        controls.get(Textfield.class, "textfield_softedge_h_pc").setText(nfs(softedge_percentage, 1, 2));
        controls.get(Textfield.class, "textfield_softedge_h_physical").setText(get_formatted_float_string(softedge_physical));
        softedge_percentage = project.current_displaygroup.softedge_values_get("vertical", "percentage");
        softedge_physical = project.current_displaygroup.softedge_values_get("vertical", "physical");
        controls.get(Textfield.class, "textfield_softedge_v_px").setText(nf(project.current_displaygroup.softedge_dimensions.y, 0, 0));
        controls.get(Textfield.class, "textfield_softedge_v_pc").setText(nfs(softedge_percentage, 1, 2));
        controls.get(Textfield.class, "textfield_softedge_v_physical").setText(get_formatted_float_string(softedge_physical));
      }
    }
    
    /**
     * Fills the surface fields from the automatic or the user-set surface, depending on
     * pref_projection_surface_mode.
     */
    public void update_surface_dimensions() {    
      if (ui.ready && ui.active) {
        PVector surface_dimensions = new PVector(0, 0);
        String[] surface_mode_labels = new String[]{"AUTOMATIC", "USER SET"};
        // 0: automatic surface, 1: user set surface
        switch(project.pref_projection_surface_mode) {
          case 0:
            controls.get(Button.class, "button_surface_fit").setLock(true);
            surface_dimensions = project.surface_dimensions_get("displaygroup");
            break;
          case 1:
            controls.get(Button.class, "button_surface_fit").setLock(false);
            surface_dimensions = project.surface_dimensions_get("target");
            break;
        }
        // pref_projection_surface_mode must be 0 or 1: any other value leaves the surface at 0 x
        // 0, and the label lookup below fails.
        controls.get(Textfield.class, "textfield_projection_surface_h_px").setText(nf(surface_dimensions.x));
        controls.get(Textfield.class, "textfield_projection_surface_v_px").setText(nf(surface_dimensions.y));
        // The pixel area is rounded to a whole number, e.g. 1920 x 1080 gives 2073600 before
        // formatting.
        controls.get(Textlabel.class,"label_group_surface_area_pixels").setText(human_readable_number_string(round(surface_dimensions.x * surface_dimensions.y)) + "  PX");
        controls.get(Textlabel.class,"label_group_surface_area_ratio").setText("Ratio: " + get_formatted_float_string(surface_dimensions.x / surface_dimensions.y));
        
        if (project.physical_settings_active_get()) {
          // viewport_physical_scale is pixels per metre, e.g. 3840 px at 1000 gives 3.84.
          controls.get(Textfield.class, "textfield_group_surface_h_physical").setText(get_formatted_float_string(surface_dimensions.x  / project.viewport_physical_scale));
          controls.get(Textfield.class, "textfield_group_surface_v_physical").setText(get_formatted_float_string(surface_dimensions.y  / project.viewport_physical_scale));
          // e.g. 3840 x 2160 px at 1000 px per metre gives 3.84 x 2.16, about 8.29 m2.
          Float group_surface_are_physical = (surface_dimensions.x / project.viewport_physical_scale) * (surface_dimensions.y / project.viewport_physical_scale);
          controls.get(Textlabel.class,"label_group_surface_area_physical").setText(get_formatted_float_string(group_surface_are_physical) + " m2");
          controls.get(Button.class, "button_project_physical_scale_set").setLock(false);
        } else {
          controls.get(Textfield.class, "textfield_group_surface_h_physical").setText("N/A");
          controls.get(Textfield.class, "textfield_group_surface_v_physical").setText("N/A");
          controls.get(Textlabel.class,"label_group_surface_area_physical").setText("N/A");
          controls.get(Button.class, "button_project_physical_scale_set").setLock(true);
        } 

        controls.get(Button.class, "button_surface_mode").setCaptionLabel(surface_mode_labels[project.pref_projection_surface_mode]);
        
      }
    }
    
    /**
     * Refreshes every panel control from the project. It runs only once the UI is ready, and
     * assumes current_displaygroup is set.
     */
    public void update_all_controls() {
      if (ui.ready) {
        controls.get(Textfield.class, "textfield_project_name").setText(project.pref_project_name);
        stagetiers_menu_update();
        stagetier_name_update();
        update_guide_controls();
        displaygroup_menu_update();
        update_displaygroups_lock_status();
        if (project.current_displaygroup.name != null) {
          controls.get(Textfield.class, "textfield_display_group_name").setText(project.current_displaygroup.name);
        }
        menu_display_type_label_update();
        update_display_dimensions();
        update_display_settings();
        // Group 0 has no parent alignment, so its alignment buttons are all cleared.
        if (project.current_displaygroup.id == 0) {
          controls.get(RadioButton.class, "radio_displaygroup_alignment").deactivateAll();
        } else {
          controls.get(RadioButton.class, "radio_displaygroup_alignment").activate(project.current_displaygroup.parent_alignment_id);
          controls.get(RadioButton.class, "radio_displaygroup_origin").activate(project.current_displaygroup.anchor_alignment_id);
        }
        update_display_layout_order();
        update_display_counts();
        resolutions_menu_label_update();
        update_menu_displaygroup_parent();
        controls.get(Knob.class, "knob_display_rotation").setBroadcast(false).setValue(project.current_displaygroup.display_rotation).setBroadcast(true) ;
        update_softedge_controls();
        update_surface_dimensions();
        // This runs after update_surface_dimensions, so its values replace the physical surface
        // fields set there.
        update_surface_physical_dimensions();
        parent_offset_controls_update();
        grid_pixel_dimensions_update();
        update_displaycolouroptions_menu();
        physical_controls_update();
        // Physical controls are only unlocked here when the group has a physical width; they are
        // never locked here.
        if (project.current_displaygroup.display_dimensions_physical.x > 0) {
          physical_controls_lock(false);
        }
        menu_export_format_label_update();
        update_export_alignment_grid_controls();
        update_export_controls();
        update_colour_swatches();
      }
    }
  }
}
