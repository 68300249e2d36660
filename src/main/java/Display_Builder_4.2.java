import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PVector;
import processing.data.IntList;

public class Display_Builder_4 extends PApplet{

  // --- Class Objects ---
  Project project = new Project();
  UI ui = new UI();
  UiElements ui_elements = new UiElements();
  PFont font_display_id;


  // --- Display-Groups Class ---
  public class DisplayGroup {
    int id;
    String name;
    Boolean group_active;

    // Parent/Child Relationships
    IntList child_displaygroup_ids;
    IntList child_guide_ids;
    DisplayResolution resolution;
    int display_type;

    // Screen group properties
    PVector anchor_point;     // coordinates of origin or center of display group
    int anchor_alignment_id;  // alignment point of display group
    int stagetier_id;
    DisplayGroup parent_displaygroup;
    int parent_group_id;
    int parent_alignment_id;
    PVector parent_offset;
    PVector softedge_dimensions;                                   // Display group softedge (W:X, H:Y), i.e. uniform overlap between display columns and rows when arrayed.
    int[] projection_surface_bounds  = new int[4];                 // Stage coordinates of projection surface bounds: [0] = top, [1] = right, [2] = bottom, [3] = left.
    float physical_scale;                                          // Pixels per meter value when physical scale mode active.
    float stage_scale;                                             // Current display scale within viewport.
    String player_name_prefix;
    int player_outputs_count;                                      // Number of outputs per player for the generated IP address string mapping.
    Boolean player_output_one_reserved = false;                    // Whether to reserve the first player output.
    Boolean player_outputs_sharing;                                // Whether to share single player output across cols/rows.
    int player_start_number = 1;                                   // Current player number in IP address string mapping.
    String display_basename;
    int display_cols;                                              // Number of cols and rows for display proper arrayed.
    int display_rows;
    Boolean display_invert_cols_rows = false;                      // Whether to invert display order (columns first instead of rows first).
    int outline_colour;
    int display_colour_mode;
    float display_rotation;                                        // Global rotation angle for display.
    PVector display_resolution;                                    // Resolution of physical display(s).
    Boolean display_aspect_ratio_locked = true;                    // Lock proportions for display scale.
    Float display_aspect_ratio;
    PVector display_dimensions_stage;
    PVector display_dimensions_physical;
    float display_pixel_density = 0;
    Boolean display_show_43_marks;                                     // Whether to show overlay of 4:3 aspect ratio.
    Boolean displays_overrides_active = false;                        // Whether any displays have position or rotation overrides enabled.

    int display_selected_id = -1;                                  // ID of display currently selected by mouse.

    ArrayList<DisplayObject> displays = new ArrayList<DisplayObject>();


    /**
    * Sets display ID for currently selected display, e.g. mouse-over.
    * Selecting the already selected display clears the selection.
    * -1 = 'no display selected'.
    **/
    public void display_selected_id_set(int display_id) {
      // Selecting the display that is already selected toggles it off.
      if (display_id == display_selected_id) {
        display_selected_id = -1; // i.e. no selection
      } else {
        display_selected_id = display_id;
      }
      println("DisplayGroup " + id + " selected Display ID: " + display_selected_id);
    }


    /**
    * Returns stage coordinates of overlap bounds in defined order. [0] Top, [1] Right, [2] Bottom, [3] Left.
    * N.B. Currently assumes any soft-edge is contained uniformly between adjacent displays.
    * This could possibly be problematic for arrays where a soft-edge has been repositioned.
    *
    * @param  display_id  first of the two adjacent displays (display_id and display_id + 1).
    *
    * @return             edge overlap bounding coordinates ordered [0] Top, [1] Right, [2] Bottom, [3] Left.
    */
    public int[] display_overlap_bounds_calculate(int display_id) {
      int[] overlap_stage_bounds = new int[4];

      // The last display has no following neighbour, so the array is returned as all zeros.
      if (display_id < displays.size() - 1) {
      // i.e. if not the last display
        int[] stage_bounds_source = display_stage_bounds_get(display_id);
        int[] stage_bounds_target = display_stage_bounds_get(display_id + 1);

        // The overlap is the intersection of both bounds: the larger top and left, the smaller
        // right and bottom. If the two displays do not overlap, right ends up below left or bottom
        // above top.
        overlap_stage_bounds[0] = max(stage_bounds_source[0], stage_bounds_target[0]); // Top
        overlap_stage_bounds[1] = min(stage_bounds_source[1], stage_bounds_target[1]); // Right
        overlap_stage_bounds[2] = min(stage_bounds_source[2], stage_bounds_target[2]); // Bottom
        overlap_stage_bounds[3] = max(stage_bounds_source[3], stage_bounds_target[3]); // Left
      }

      return overlap_stage_bounds;
    }


    /**
    * Returns arrays of stage origin points (x,y) for each column and row.
    * This provides a starting point for generating new displays.
    **/
    public int[][] display_stage_origins_calculate() {
      PVector display_footprint = display_footprint_get();
      // Neighbouring displays step by the footprint minus the softedge overlap. Example: footprint
      // 1920 and softedge 200 give a spacing of 1720, so 3 columns start at x0, x0 + 1720 and x0 +
      // 3440.
      PVector display_spacing =  PVector.sub(display_footprint, softedge_dimensions);
      PVector display_layout_alignment = alignment_id_as_vector(anchor_alignment_id);
      PVector display_layout_origin = new PVector(0, 0); // Top-left of display set (ignoring softedge overlap).

      // Calculate array top-left
      display_layout_origin.x = anchor_point.x + ((display_footprint.x * 0.5f) * display_layout_alignment.x);
      display_layout_origin.y = anchor_point.y + ((display_footprint.y * 0.5f) * display_layout_alignment.y);

      // A negative alignment moves the origin back by the width of all further columns, so the
      // array extends from the anchor towards negative x.
      if (display_layout_alignment.x < 0) display_layout_origin.x -= (display_spacing.x * (display_cols - 1));
      if (display_layout_alignment.y < 0) display_layout_origin.y -= (display_spacing.y * (display_rows - 1));
      // With zero alignment the array is centred on the anchor and the footprint term above is
      // replaced. Example: spacing 1720 and 3 columns give an origin of anchor.x - 1720. With one
      // column it is anchor.x itself.
      if (display_layout_alignment.x == 0) {
        display_layout_origin.x = (display_spacing.x * (display_cols - 1));
        display_layout_origin.x *= -0.5f;
        display_layout_origin.x += anchor_point.x;
      }
      if (display_layout_alignment.y == 0) {
        display_layout_origin.y = (display_spacing.y * (display_rows - 1));
        display_layout_origin.y *= -0.5f;
        display_layout_origin.y += anchor_point.y;
      }

      // Generate array of column origins
      int[] col_origins = new int[display_cols];
      for (int c = 0; c < display_cols; c++) {
        col_origins[c] = round(display_layout_origin.x + (c * display_spacing.x));
      }

      // Generate array of row origins
      int[] row_origins = new int[display_rows];
      for (int r = 0; r < display_rows; r++) {
        row_origins[r] = round(display_layout_origin.y + (r * display_spacing.y));
      }

      // Index [0] holds the column x origins and [1] the row y origins, rounded to whole stage
      // pixels.
      int[][] col_row_origins = {col_origins, row_origins};
      return col_row_origins;
    }


    /**
    * Deletes all Display objects from this DisplayGroups.
    */
    public void displays_delete_all() {
      debug_output("Deleting all Displays in DisplayGroup " + id);

      // Each display is cleaned up before the list is cleared, so none is dropped without
      // cleanup().
      for (DisplayObject display : displays) {
        display.cleanup();
      }

      displays.clear(); // OK now it's been emptied.
    }


    /**
    * Draws all Displays for this DisplayGroup.
    **/
    public void displays_draw_all() {
      // group_active is a Boolean and is unboxed here, so it must be set before drawing.
      if ((displays.size() > 0) && ui.active && group_active) {
        for (DisplayObject display : displays) {
          display.draw_rect();
        }
      }
    }


    /**
    * Returns minimum softedge size: none for resolution type 2, a fixed physical minimum
    * when physical settings are active, otherwise at least 100px or the default softedge fraction.
    * @param   display_dimension_pixels  dimension of display being evaluated to apply default pixel
    *          minimum or proportional minimum to.
    **/
    public int displays_fit_softedge_minimum_calculate(int display_dimension_pixels) {
      int softedge_px_min = 0;

      // Resolution type 2 gets no minimum. In physical mode the minimum is 0.8 physical units
      // converted to pixels. Otherwise it is the larger of 100 px and the default fraction.
      // Example with a fraction of 0.1: 1920 px gives 192, while 800 px gives 80 and so 100.
      if (resolution.type_id == 2) {
        softedge_px_min = 0;
      } else if (project.physical_settings_active_get()) {
        softedge_px_min = round( physical_to_pixels(0.8f) );
      } else {
        softedge_px_min = max(100, round( display_dimension_pixels * project.default_softedge_fraction ));
      }

      return softedge_px_min;
    }


    /**
    * Calculates best fit display count (i.e. column and row number) for given surface dimensions,
    * with varying softedge overlap internally.
    **/
    public void displays_fit_to_surface() {

      // Fitting only takes place in projection surface mode 1. Otherwise cols, rows and softedges
      // are left untouched.
      if (project.pref_projection_surface_mode == 1) {

        debug_output("Attempting to calculate best fit for Displays.");

        PVector surface_dimensions = project.surface_dimensions_get("target");  // Surface.
        PVector display_footprint = display_footprint_get(); // Pixels.

        int softedge_px_min = displays_fit_softedge_minimum_calculate(round(display_footprint.x));

        // Horizontal fit.
        if (surface_dimensions.x > display_footprint.x) {
          int fit_display_width = 0;
          int fit_display_count_h = 0;
          int fit_softedge_h = 0;
          int total_display_width = 0;
          int softedge_count_h = 0;

          // Example: surface width 5000, footprint 1920, minimum softedge 192 gives a fit width of
          // 1824 (only half the minimum is subtracted here), so ceil(5000 / 1824) = 3 columns, a
          // total of 5760 and 2 softedges.
          fit_display_width = round( display_footprint.x - (softedge_px_min / 2) );
          fit_display_count_h = ceil(        surface_dimensions.x / fit_display_width  );
          softedge_count_h = fit_display_count_h - 1;
          total_display_width = round( display_footprint.x * fit_display_count_h );

          if (softedge_count_h > 0) {
            // round() yields an int, so this is integer division and drops any remainder. Example:
            // an excess of 761 over 2 softedges gives 380.
            fit_softedge_h = round(total_display_width - surface_dimensions.x) / softedge_count_h; // Excess width spread over the (n-1) softedges.
          } else {
            fit_softedge_h = 0;
          }

          debug_output("Width: Display (-softedge): " + fit_display_width +", surface: " + surface_dimensions.x + ", Displays needed: " + fit_display_count_h);
          debug_output("Best fit softedge: " + fit_softedge_h);

          display_cols = fit_display_count_h;
          softedge_dimensions.x = fit_softedge_h;

          project.surface_bounds_get("target");

        } else {
          display_cols = 1;
          softedge_dimensions.x = 0;
        }

        // Vertical fit
        softedge_px_min = displays_fit_softedge_minimum_calculate(round(display_footprint.y));

        if (surface_dimensions.y > display_footprint.y) {
          int fit_display_height = 0;
          int fit_display_count_v = 0;
          int fit_softedge_v = 0;
          int total_display_height = 0;
          int softedge_count_v = 0;

          // Unlike the horizontal fit, the whole minimum is subtracted here. Example: surface
          // height 2000, footprint 1080, minimum 108 gives 972, so ceil(2000 / 972) = 3 rows, a
          // total of 3240 and a softedge of (3240 - 2000) / 2 = 620.
          fit_display_height = round( display_footprint.y - softedge_px_min );
          fit_display_count_v = ceil(surface_dimensions.y / fit_display_height);
          softedge_count_v = fit_display_count_v - 1;
          total_display_height = round( display_footprint.y * fit_display_count_v );

          if (softedge_count_v > 0) {
            fit_softedge_v = round(total_display_height - surface_dimensions.y) / softedge_count_v; // Excess height spread over the (n-1) softedges.
          } else {
            fit_softedge_v = 0;
          }

          debug_output("Height: Display (-softedge): " + fit_display_height +", surface: " + surface_dimensions.y + ", Displays needed: " + fit_display_count_v);
          debug_output("Best fit softedge: " + fit_softedge_v);

          display_rows = fit_display_count_v;
          softedge_dimensions.y = fit_softedge_v;

        } else {
          display_rows = 1;
          softedge_dimensions.y = 0;
        }

        if (parent_displaygroup != null) {
          int[] parent_bounds = parent_displaygroup.projection_surface_bounds_get();
          parent_offset.x -= parent_bounds[3];
        }

        // Only cols, rows, softedges and the parent offset are changed above. Controls and the
        // current group are refreshed afterwards.
        ui_elements.update_all_controls();
        project.displaygroup_current_update();

      }
    }


    /**
    * Draws a scaled (non-map) DisplayGroup icon to the screen, using the specifed
    * origin point in 'real' screen coordinates, i.e. not impacted by viewport scaling or panning transform.
    *
    * @param     drawing_origin    centre point around which to construct icon.
    * @param     drawing_height    available height; the icon uses 70% of it, keeping the display proportions.
    **/
    public void displays_icon_draw(PVector drawing_origin, Float drawing_height) {

      // The display height is scaled to 70% of the drawing height. Example: a height of 200 and a
      // resolution height of 1080 give 140 / 1080, about 0.13.
      Float icon_scale = (drawing_height * 0.7f) / display_resolution.y;


      // Every push here is matched by a pop below, so the style and transform of the caller are
      // restored.
      pushStyle();
      pushMatrix();
        translate(drawing_origin.x, drawing_origin.y);


        // This inner matrix holds the scale and the display rotation. It is popped before the
        // label, so the text keeps its UI size and is not rotated by display_rotation.
        pushMatrix();
        scale(icon_scale);

          // Main display, plus simplified resolution symbol
            rectMode(CENTER);
            fill(40, 40, 40);
            stroke(ui.colour_get_by_name("display_stroke"));
            // The stroke weight is divided by the scale so that the outline stays about one screen
            // pixel wide after scale().
            strokeWeight(1 / icon_scale * 1.0f);
            rect(0, 0, display_resolution.x, display_resolution.y);

          // Draw "circle/cross" to indicate diameter + centre.
            ellipseMode(CENTER);
            noFill();
            Float ellipse_diameter = min(display_resolution.x, display_resolution.y);
            ellipse(0, 0, ellipse_diameter, ellipse_diameter);
            line(display_resolution.x * -0.5f, display_resolution.y *  0.5f, display_resolution.x *  0.5f, display_resolution.y * -0.5f);

          // Rotate screen to indicate projection direction.
            rotate(display_rotation * -1.0f);

          // Draw arrow indicating the rotation direction.
            float crosshair_scale = display_resolution.y * 0.10f; // 0.10 x display height.

            line(0,                   crosshair_scale * -4.0f, 0, 0);                      // Centre line, off the screen top.
            line(crosshair_scale * -1.0f, crosshair_scale * -2.0f, 0, crosshair_scale * -4.0f);  // LHS
            line(crosshair_scale *  1.0f, crosshair_scale * -2.0f, 0, crosshair_scale * -4.0f);  // RHS


        popMatrix();

        // Add screen size label when physical settings are active.
        if (project.physical_settings_active_get()) {
          // Screen size (diagonal).
          float diagonal_angle = atan(display_resolution.y/display_resolution.x);
          rotate(diagonal_angle * -1.0f);

          // The label shows the physical diagonal, e.g. 1.6 x 0.9 gives about 1.84.
          float display_diagonal = sqrt( (display_dimensions_physical.x * display_dimensions_physical.x) + (display_dimensions_physical.y * display_dimensions_physical.y) );
          fill(255);
          textFont(font_display_id, ui_elements.get_scaled_size(14));
          textAlign(CENTER, TOP);
          text( get_formatted_float_string(display_diagonal) + "m " , 0, 0);
        }

      popMatrix();

      popStyle();
    }


    /**
    * Initialises all Displays for this DisplayGroup.
    */
    public void displays_init_all() {
      debug_output("Init-ing all Displays in DisplayGroup " + id);

      for (DisplayObject display : displays) {
        display.parent_displaygroup_set(id);
        display.bounds_calculate_from_footprint();
      }

      displays.clear(); // OK now it's been emptied...
    }


    // Checks all Displays for position or rotation overrides and sets
    // displays_overrides_active accordingly.
    //
    public void displays_overrides_check_all() {
      // The flag is rebuilt from scratch on every call. It is true if any display has a position
      // or a rotation override.
      displays_overrides_active = false;

      for (DisplayObject display : displays) {
        if (display.position_override || display.rotation_override) {
          displays_overrides_active = true;
        }
      }
    }


    /**
    * Updates all Displays' position for this DisplayGroup.
    */
    public void displays_update_parent_position(PVector offset_delta) {
      for (DisplayObject display : displays) {
        display.parent_position_delta_apply(offset_delta);
      }
    }


    /**
    * Updates common strings for all Displays for this DisplayGroup.
    */
    public void displays_update_strings() {
      int[] player_output_numbers = new int[2];

      for (DisplayObject display : displays) {
        display.parent_displaygroup_set(id);
        display.name_set( display_name_get(display.display_id) );

        player_output_numbers = display_player_output_numbers_get(display.display_id);
        display.player_number_set(player_output_numbers[0]);
        display.output_number_set(player_output_numbers[1]);
      }

    }


    public void displays_update() {

      if (group_active) {
        debug_output("Updating displays in DisplayGroup: " + id + " - " + name + ", displays_overrides_active: " + displays_overrides_active);

        // If cols or rows is zero, the count is zero and every existing display is removed.
        int display_count = display_cols * display_rows;
        int display_count_existing = displays.size();

        if (display_count > display_count_existing) {

          for (int i = display_count_existing + 1; i <= display_count; i++) {
            display_add(true);
          }

          max_ip_start_address_calculate();

        } else if (display_count < display_count_existing) {

          // Surplus displays are removed from the end, highest index first, so the remaining
          // indices stay valid while removing.
          for (int i = display_count_existing; i > display_count; i--) {
            debug_output("Removing display Id:" + (i - 1));
            DisplayObject current_display = displays.get(i - 1);

            current_display.cleanup();
            displays.remove(i - 1);
          }
        }

        group_summary_text_update();

        // Update player strings if there is relevant change.
        // Do this before existing display strings get updated below.
        if (display_count != display_count_existing) {
          // Player counts are refreshed only when the number of displays changed, and before
          // displays_update_strings() reads them.
          player_count_update();
          debug_output("Updated display counts - Total:" + display_count + ", Cols:" + display_cols + ", Rows:" + display_rows);
        }

        // Only update strings for existing displays *after* player string update.
        // Note: this is *before* layout order is set with flag below.
        displays_update_strings();

        // Disable layout invert if only single row or column; only un-lock if at least 2 cols and 2 rows...
        if (display_cols > 1 && display_rows > 1) {
          // Inverting the layout only changes the order when there are at least 2 columns and 2
          // rows.
          ui_elements.lock_invert_layout_button(false);
        } else {
          ui_elements.lock_invert_layout_button(true);
        }

        // Here we now know the stage origins for column and row origins.
        int[][] col_row_origins = display_stage_origins_calculate();
        int col_origins[] = col_row_origins[0];
        int row_origins[] = col_row_origins[1];


        // Build Displays in this DisplayGroup.
        // This determines the order of the existing ArrayList items: row by row, or column by column if inverted.
        int display_number = 0;
        // The list is filled row by row, so index = r * display_cols + c. When inverted it is
        // filled column by column, so index = c * display_rows + r. Example with 3 cols and 2
        // rows: the display at row 1, column 0 is index 3 normally and index 1 when inverted.
        if (!display_invert_cols_rows) {

          for (int r = 0; r < display_rows; r++) {
            for (int c = 0; c < display_cols; c++) {
              // displays.get() relies on the list holding exactly display_cols * display_rows
              // items, which the add and remove steps above ensure.
              DisplayObject current_display = displays.get(display_number);
              current_display.rowcol_ids_set(r, c);

              // Set the basic details.
                int display_origin_x = col_origins[c];
                int display_origin_y = row_origins[r];
                current_display.position_set(display_origin_x, display_origin_y);
                current_display.rotation_set(display_rotation);

              current_display.draw_rect();
              display_number ++;
            } // row of cols
          } // cols
        } else {
          for (int c = 0; c < display_cols; c++) {
            for (int r = 0; r < display_rows; r++) {
              DisplayObject current_display = displays.get(display_number);
              current_display.rowcol_ids_set(r, c);

              // Set the basic details.
                int display_origin_x = col_origins[c];
                int display_origin_y = row_origins[r];
                current_display.position_set(display_origin_x, display_origin_y);
                current_display.rotation_set(display_rotation);

              current_display.draw_rect();
              display_number ++;
            } // col of rows
          } // rows
        }

        // Bounds must be recalculated after all positions are set. Children and guides are then
        // updated against those bounds, and the stage fit uses them too.
        projection_surface_bounds_calculate();
        child_displaygroups_update();
        child_guides_update();
        ui.stage_scale_auto_fit_to_bounds(projection_surface_bounds);
        colour_palette_calculate();
        redraw_screen();

      } // if (group_active)
    }


    /**
    * Set default alignment of origin point to a new value if valid.
    *
    * @param     ui_value     new value to set alignment_id to; negative values are ignored.
    **/
    public void anchor_alignment_id_set(float ui_value) {
      int new_value = 0;
      new_value = round(ui_value);

      // The float from the UI is rounded first. Negative values are ignored, and so is an
      // unchanged value, which avoids a redundant displays_update().
      if (new_value != anchor_alignment_id && new_value >= 0) {
        anchor_alignment_id = new_value;
        debug_output("DisplayGroup set origin_alignment_id to: " + anchor_alignment_id);
        displays_update();
      }
    }


    /**
    * Returns anchor point of DisplayGroup
    *
    * @return PVector    PVector containing x and y location of anchor point, in stage/world coordinates.
    **/
    public PVector anchor_get() {
      // This returns the field object itself, so changes made by the caller move this group's
      // anchor.
      return anchor_point;
    }


    public void group_active_set(Boolean status) {
      group_active = status;
      debug_output("DisplayGroup " + id + " set active " + group_active);
    }


    /**
    * Sets sensible defaults for a given parent/child displaygroup
    **/
    public void group_defaults_set() {
      debug_output("Setting defaults for DisplayGroup " + id);

      // Set player_number default to next available number following existing Display Groups.
      player_start_number = project.player_id_get_next(id);

      // Setup physical settings for displays if physical settings are active.
      if (id > 0 && project.physical_settings_active_get()) {
        // The physical size is the resolution divided by pixels per meter. Example: 1920 px at
        // 1000 px/m gives 1.92 m. Only groups with an id above 0 get this.
        display_dimensions_physical.x = display_resolution.x / project.viewport_physical_scale; // Initialising here to avoid later conditional value assignment.
        display_dimensions_physical.y = display_resolution.y / project.viewport_physical_scale; // Initialising here to avoid later conditional value assignment.
        physical_scale = project.viewport_physical_scale;
      } else {
        display_dimensions_physical.x = 0;
        display_dimensions_physical.y = 0;
        physical_scale = 0;
      }

      // The softedge is set only for a positive width. Example: 1920 with a fraction of 0.1 gives
      // 192.
      if (display_resolution.x > 0) {
        softedge_dimensions.x = round(display_resolution.x * project.default_softedge_fraction);
      }

      stagetier_id_set(0); // Top tier.

      // One display is added before the update. displays_update() then adds or removes displays to
      // reach display_cols * display_rows.
      display_add(true); // Add initial display.
      displays_update();
    }


    public void group_cleanup() {
      group_active = false;

      // Clear child relationships.
      if (child_displaygroup_ids.size() > 0) {
        int child_displaygroup_id = 0;
        for (int i = 0; i < child_displaygroup_ids.size(); i++) {
          child_displaygroup_id = child_displaygroup_ids.get(i);
          // Child ids are used directly as indices into project.display_groups.
          DisplayGroup child_displaygroup = project.display_groups.get(child_displaygroup_id);
          // Children are orphaned before the id list is cleared, so none keeps a parent id
          // pointing at this group.
          child_displaygroup.parent_id_set(-1); // -1 = orphan Display Group.
        }
        child_displaygroup_ids.clear();
      }

      // Clear parent-child relationship.
      if ( parent_displaygroup != null ) {
        parent_displaygroup.child_displaygroup_id_remove(id);

        // A type 1 group releases the first output it reserved on its parent.
        if (display_type == 1) {
          parent_displaygroup.player_output_one_reserved = false; // Revert to default 'no reserved output'.
        }
        parent_displaygroup = null;
      }

      // Clear guides
      if (child_guide_ids.size() > 0) {
        for (int i = 0; i < child_guide_ids.size(); i++) {
          Guide child_guide = project.guides.get(child_guide_ids.get(i));
          child_guide.parent_id_set(-1); // -1 = orphaned guide.
        }
        child_guide_ids.clear();
      }

      // Clear displays
      displays_delete_all();

      resolution = null;
    }


    public void group_copy(int source_displaygroup_id, String copy_name) {

      if (project.displaygroup_id_is_valid(source_displaygroup_id)) {
        debug_output("Copying properties from DisplayGroup " + source_displaygroup_id + " to " + id);
        DisplayGroup source_displaygroup = project.displaygroup_get_by_id(source_displaygroup_id);

        // Copy parameters
        name = source_displaygroup.name + " (" + copy_name + ")";
        stagetier_id_set(source_displaygroup.stagetier_id);

        // PVectors are copied and the bounds are copied element by element, so that the two groups
        // never share mutable state.
        anchor_point = source_displaygroup.anchor_point.copy();
        anchor_alignment_id = source_displaygroup.anchor_alignment_id;
        parent_group_id = source_displaygroup.parent_group_id;
        parent_offset = source_displaygroup.parent_offset.copy();
        parent_alignment_id = source_displaygroup.parent_alignment_id;
        softedge_dimensions = source_displaygroup.softedge_dimensions.copy();
        for (int i = 0; i < 4; i++) {
          projection_surface_bounds[i] = source_displaygroup.projection_surface_bounds[i];
        }
        display_aspect_ratio = source_displaygroup.display_aspect_ratio;
        display_aspect_ratio_locked = source_displaygroup.display_aspect_ratio_locked;
        display_basename = source_displaygroup.display_basename;
        display_cols = source_displaygroup.display_cols;
        display_colour_mode = source_displaygroup.display_colour_mode;
        display_dimensions_physical = source_displaygroup.display_dimensions_physical.copy();
        display_dimensions_stage = source_displaygroup.display_dimensions_stage.copy();
        display_invert_cols_rows = source_displaygroup.display_invert_cols_rows;
        outline_colour = source_displaygroup.outline_colour;
        display_pixel_density = source_displaygroup.display_pixel_density;
        display_resolution = source_displaygroup.display_resolution.copy();
        display_rotation = source_displaygroup.display_rotation;
        display_rows = source_displaygroup.display_rows;
        display_show_43_marks = source_displaygroup.display_show_43_marks;
        display_type = source_displaygroup.display_type;

        // Add as many displays as will exist.
        int group_display_count = display_cols * display_rows;
        // One display is added for each cell of the copied grid. displays_update() below then
        // positions them.
        for (int i = 0; i < group_display_count; i++) {
          display_add(true); // Defer update.
        }

        physical_scale = source_displaygroup.physical_scale;

        player_name_prefix = source_displaygroup.player_name_prefix;
        player_start_number = source_displaygroup.player_start_number;
        player_outputs_count = source_displaygroup.player_outputs_count;
        player_outputs_sharing = source_displaygroup.player_outputs_sharing;

        // Check display overrides
        displays_overrides_check_all();

        stage_scale = source_displaygroup.stage_scale;

        resolution_object_set_by_id(source_displaygroup.resolution_id_get());
        parent_displaygroup_set(source_displaygroup.parent_group_id); // Set parent before running update to ensure stage_scale 'fit to all' updates AFTER position updated relative to set parent displaygroup.

        displays_update();

      } else {
        debug_output("Could not copy properties from DisplayGroup " + source_displaygroup_id);
      }

    }


    /**
    * Sets the display type and updates the display type menu label.
    **/
    public void group_display_type_set(int type_id) {
      display_type = type_id;
      ui_elements.menu_display_type_label_update();
    }


    /**
    * Sets a new ID (position in displaygroups array).
    * This updates display strings and player counts.
    */
    public void group_id_update(int new_id) {
      // The id is the position in the displaygroups list. Display names and player counts depend
      // on it, so both are refreshed.
      id = new_id;

      displays_update_strings();
      player_count_update(); // Update in player subwindow.
    }


    /**
    * Sets new name for Display Group if valid.
    *
    * @param     new_name     new display name.
    **/
    public void group_name_set(String new_name) {
      if (!new_name.equals("")) {
        name = new_name;
        // The id is shown 1-based to the user.
        ui.osd_message_display("Display Group " + (id + 1) + " name changed to: " + name, 1);
        ui_elements.displaygroup_menu_update();
      }
    }


    /**
    * Returns total pixel count for DisplayGroup.
    * @return  int   pixel count for DisplayGroup.
    */
    public int group_pixel_count_get() {

        // This assumes every display in the group has the same pixel count. Example: 1920 x 1080 =
        // 2,073,600 pixels times 10 displays gives 20,736,000.
        int display_pixel_count = display_pixel_count_get();
        return display_pixel_count * displays.size();
    }


    /**
    * Sets whether to display 4:3 marks.
    **/
    public void group_show_43_marks_set(boolean ui_toggle_status) {
      display_show_43_marks = ui_toggle_status;
    }

  } // class DisplayGroup


}
