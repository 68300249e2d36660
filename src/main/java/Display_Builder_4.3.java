import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;
import processing.data.StringList;

public class Display_Builder_4 extends PApplet {
	Project project = new Project();
	UI ui = new UI ();
    UiElements ui_elements = new UiElements ();
	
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
	
  public class DisplayGroup {
    int id;
    String name;
    DisplayResolution resolution;

    PVector anchor_point;
    int anchor_alignment_id;
    int stagetier_id;
    DisplayGroup parent_displaygroup;
    int parent_group_id;
    int parent_alignment_id;
    PVector parent_offset;
    
    PVector softedge_dimensions;

    /**
     * Order is top, right, bottom, left, matching the bounds text in group_data_text_get; the
     * right and bottom values are inclusive edges.
     */
    int[] projection_surface_bounds = new int[4];

    float physical_scale;
    float stage_scale;

    int player_outputs_count;
    int player_start_number = 1;

    int display_cols;
    int display_rows;
    
    int outline_colour;
    
    float display_rotation;
    
    PVector display_resolution;
    PVector display_dimensions_stage;
    PVector display_dimensions_physical;
    
    /**
     * Stored in mm per pixel, as written into the group text.
     */
    float display_pixel_density = 0;

    ArrayList<DisplayObject> displays = new ArrayList<>();

  public void group_summary_text_update(){
    String summary_text = "";
    int group_display_count = display_count_get();
    // This assumes every display in the group has the same pixel count.
    int group_pixel_count = group_display_count * display_pixel_count_get();
    summary_text = summary_text + display_count_get();

    String tooltip_text = "Displays: " + summary_text + ", Total pixel count for this group: " + nfc(group_pixel_count) + ".";

    summary_text += "  (" + human_readable_number_string(group_pixel_count) + " px)";
    ui_elements.display_summary_update(summary_text, tooltip_text);
  }

  public void group_surface_draw(){
    pushMatrix();
    translate(ui.viewport.x, ui.viewport.y);
    scale(ui.viewport_scale / 100.0F);
    pushStyle();
    
      noFill();
      
      stroke(outline_colour);
      strokeWeight(2);
      rectMode(CORNERS);
      // In CORNERS mode the arguments are left, top, right, bottom.
      rect(projection_surface_bounds[3] , projection_surface_bounds[0], projection_surface_bounds[1], projection_surface_bounds[2]);  
        // A dashed cross marks the surface while stage scale is active; otherwise the cross is
        // solid.
        if (!stage_scale_active()){
        line(projection_surface_bounds[3] , projection_surface_bounds[0], projection_surface_bounds[1], projection_surface_bounds[2]);
        line(projection_surface_bounds[3] , projection_surface_bounds[2], projection_surface_bounds[1], projection_surface_bounds[0]);
        } else {
        draw_dashed_line(projection_surface_bounds[3] , projection_surface_bounds[0], projection_surface_bounds[1], projection_surface_bounds[2], 50);
        draw_dashed_line(projection_surface_bounds[3] , projection_surface_bounds[2], projection_surface_bounds[1], projection_surface_bounds[0], 50);  
        }
        
        // Parent links are drawn only when there is a parent and a non-zero offset.
        if (project.pref_ui_show_parent_links && parent_displaygroup != null && (parent_offset.x != 0 || parent_offset.y != 0)){
          float dot_count = 40;
          // The <= test gives 41 dots running from the anchor back by the full parent offset.
          for (int i=0; i<=dot_count; i++){
            float x = lerp(anchor_point.x, anchor_point.x - parent_offset.x, i/dot_count);
            float y = lerp(anchor_point.y, anchor_point.y - parent_offset.y, i/dot_count);
            ellipse(x, y, 3, 3);
          }
        }

        translate(anchor_point.x, anchor_point.y);
        int box_size = 50;
        rectMode(CENTER);
        rect(0,0,box_size, box_size);
        // box_size becomes -25, so the dot is placed half a box away from the centre, scaled by
        // the alignment vector with its sign flipped.
        box_size = (int) (box_size * -0.5F);
        translate(box_size * alignment_id_as_vector(anchor_alignment_id).x, box_size * alignment_id_as_vector(anchor_alignment_id).y);
        fill(outline_colour);
        ellipse(0, 0, 10, 10);
    popStyle();
    popMatrix();
  }

  public StringList group_data_text_get(String comment_prefix){
    StringList group_data = new StringList();
    String text_line = "";
    
    group_data.append(comment_prefix + "Display Group No." + get_number_from_id(id) 
      + ": '" + name + "'");

    StageTier group_stagetier = project.stage_tiers.get(stagetier_id);
    group_data.append(comment_prefix + "Stage Tier No." + get_number_from_id(group_stagetier.id)
      + ": '" + group_stagetier.name + "'");

    group_data.append(comment_prefix + "Contains " + displays.size() + " Displays" 
      + " in " + display_cols + " Columns " + display_rows + " Rows");

    group_data.append(comment_prefix + "Display resolution " + resolution.name + ": " 
      + floor(display_resolution.x) + " x " + floor(display_resolution.y) + "px");

    group_data.append(comment_prefix + "Total pixel count for Displays in this Group: "
      + group_pixel_count_get() + " (" + human_readable_number_string(group_pixel_count_get()) + ") px");

    //Show the display stage size if it is different from the display resolution
    if (display_resolution.x != display_dimensions_stage.x
    || display_resolution.y != display_dimensions_stage.y){
      group_data.append(comment_prefix + "Display stage size: " 
        + floor(display_dimensions_stage.x) + " x " + floor(display_dimensions_stage.y) + "px");
    }

    if (display_rotation != 0){
      group_data.append(comment_prefix + "Display rotation: " 
        + Float.toString(degrees(display_rotation)));
    }

    // Physical lines are written only when a physical width has been set.
    if (display_dimensions_physical.x > 0){
      text_line = "Display physical size: " 
        + physical_dimension_get_as_string(display_dimensions_physical.x);
      text_line = text_line + " x " + physical_dimension_get_as_string(display_dimensions_physical.y);
      text_line = text_line + " - Pixel Density: " + nf(display_pixel_density, 1, 2) + "mm/px";

      group_data.append(comment_prefix + text_line);
    }

    String softedge_percentage_text = nf(softedge_values_get("horizontal", "percentage"), 2, 2);

    group_data.append(comment_prefix + "Softedge/Overlap: " + softedge_dimensions.x + "px " 
      + softedge_percentage_text + "% (Horizontal)");

    // Vertical softedge and offset lines appear only when there is more than one row.
    if (display_rows > 1){
      softedge_percentage_text = nf(softedge_values_get("vertical", "percentage"), 2, 2);
      group_data.append(comment_prefix + "Softedge/Overlap: " + softedge_dimensions.y + "px " 
        + softedge_percentage_text + "% (Vertical)");

    }

    int[] display_centre_offset = display_centre_offsets_get();
    group_data.append(comment_prefix + "Display offset: " + display_centre_offset[0] + "px " 
        + nf(pixels_to_physical(display_centre_offset[0]), 0, 2) + "m (Horizontal)");

    if (display_rows > 1){
      group_data.append(comment_prefix + "Display offset: " + display_centre_offset[1] + "px " 
        + nf(pixels_to_physical(display_centre_offset[1]), 0, 2) + "m (Vertical)");
    }

    PVector group_surface_dimensions = projection_surface_dimensions_get();

    text_line = "Display Group dimensions: " + floor(group_surface_dimensions.x) + " x " 
      + floor(group_surface_dimensions.y);
    text_line = text_line + " (" + nfc(round(group_surface_dimensions.x * group_surface_dimensions.y)) + ") px";

    if (display_dimensions_physical.x > 0){
      PVector group_surface_area_physical = projection_surface_dimensions_physical_get();
      text_line = text_line + " - " + physical_dimension_get_as_string(group_surface_area_physical.x);
      text_line = text_line + " x " + physical_dimension_get_as_string(group_surface_area_physical.y) + "m";
      text_line = text_line + " (" + physical_dimension_get_as_string(group_surface_area_physical.x * group_surface_area_physical.y) + " m2)";
    }

    group_data.append(comment_prefix + text_line);

    String bounds_data = comment_prefix + "Display Group bounds (pixels)";
    bounds_data = bounds_data + " Top: " + projection_surface_bounds[0];
    bounds_data = bounds_data + " Right: " + projection_surface_bounds[1];
    bounds_data = bounds_data + " Bottom: " + projection_surface_bounds[2];
    bounds_data = bounds_data + " Left: " + projection_surface_bounds[3];
    
    group_data.append(bounds_data);

    PVector group_centre_coords = group_centre_coords_get();
    text_line = comment_prefix + "Display Group centre: " + nf(group_centre_coords.x, 1, 1) + " x "
        + nf(group_centre_coords.y, 1, 1) + "px";

    if (display_dimensions_physical.x > 0){
      text_line = text_line + " - " + pixels_to_physical(group_centre_coords.x) + " x " 
        + pixels_to_physical(group_centre_coords.y) + "m";
    }

    group_data.append(text_line);
    
    // A trailing bare prefix line separates this group from the next.
    group_data.append(comment_prefix);

    return group_data;

  }


  public PVector group_centre_coords_get(){
    PVector group_centre_coords = new PVector(0, 0);
    
    PVector group_surface_dimensions = projection_surface_dimensions_get();

    // The centre is the left and top bounds plus half of each dimension.
    group_centre_coords.x = projection_surface_bounds[3] + (group_surface_dimensions.x/2);
    group_centre_coords.y = projection_surface_bounds[0] + (group_surface_dimensions.y/2);

    return group_centre_coords;
  }

  public void max_ip_start_address_calculate(){
    // The float division rounds a partial player up: 10 displays at 4 outputs need ceil(2.5) = 3
    // start numbers, so the highest allowed start is 253. max keeps the result at 1 or more.
    int max_ip = max(1, 256 - ceil((parseFloat(display_count_get())/player_outputs_count)));

    int new_ip = min(player_start_number, max_ip);

    // Displays and the settings UI are refreshed only when the start number actually had to be
    // lowered.
    if (new_ip != player_start_number){
      player_start_number = new_ip;
      displays_update_strings();
      ui_elements.update_display_settings();
    }
  }

  public Boolean mouse_within_displaygroup(int mouse_pos_x, int mouse_pos_y, String action){
    Boolean mouse_within_displaygroup = false;

    // The mouse position is converted to stage coordinates before being compared with the bounds,
    // and both edges count as inside.
    int stage_x = round(screen_to_stage(round(mouse_pos_x - ui.viewport.x)));
    int stage_y = round(screen_to_stage(round(mouse_pos_y - ui.viewport.y)));

    if (stage_x >= projection_surface_bounds[3] && stage_x <= projection_surface_bounds[1]
        && stage_y >= projection_surface_bounds[0] && stage_y <= projection_surface_bounds[2]){
      mouse_within_displaygroup = true;
    }

    // Every display's overlay flag is written on each call, so overlays clear once the mouse
    // leaves the group.
    for (DisplayObject display : displays){
      //Check for the mouse being withing the display bounds only if the Group is 'hit' by the mouse
      if (mouse_within_displaygroup){
        if (display.mouse_within_display_check(mouse_pos_x, mouse_pos_y)){
          display.info_overlay_show = true;
          // A click selects a display only in the current group, and only when the group holds
          // more than one display.
          if (action.equals("click") && id == project.current_displaygroup.id && display_count_get() > 1){
            display_selected_id_set(display.display_id);
          }
        } else {
          display.info_overlay_show = false;
        }
      } else {
        display.info_overlay_show = false;
      }         
    }

  return mouse_within_displaygroup;
  }


  public PVector alignment_point_calculate(int align_point_id){
    // Ids 0-8 form a 3x3 grid read row by row from top-left. An out-of-range id falls back to the
    // anchor alignment; if that is also out of range, no case matches and the anchor point copy is
    // returned.
    if (align_point_id < 0 || align_point_id > 8){
      align_point_id = anchor_alignment_id;
    }

    PVector alignment_point = anchor_point.copy();
    PVector group_surface_half_dimensions = PVector.mult(projection_surface_dimensions_get(), 0.5F);

    switch (align_point_id){
      case 0:
      alignment_point.x = projection_surface_bounds[3];
      alignment_point.y = projection_surface_bounds[0];
      break;

      case 1:
      alignment_point.x = projection_surface_bounds[3] + group_surface_half_dimensions.x;
      alignment_point.y = projection_surface_bounds[0];
      break;

      case 2:
      // Right and bottom points use bound + 1 so they sit just past the last inclusive pixel:
      // bounds 0..1919 give x = 1920.
      alignment_point.x = projection_surface_bounds[1] + 1;
      alignment_point.y = projection_surface_bounds[0];
      break;

      case 3:
      alignment_point.x = projection_surface_bounds[3];
      alignment_point.y = projection_surface_bounds[0] + group_surface_half_dimensions.y;
      break;

      case 4:
      alignment_point.x = projection_surface_bounds[3] + group_surface_half_dimensions.x;
      alignment_point.y = projection_surface_bounds[0] + group_surface_half_dimensions.y;
      break;

      case 5:
      alignment_point.x = projection_surface_bounds[1] + 1;
      alignment_point.y = projection_surface_bounds[0] + group_surface_half_dimensions.y;
      break;

      case 6:
      alignment_point.x = projection_surface_bounds[3];
      alignment_point.y = projection_surface_bounds[2] + 1;
      break;

      case 7:
      alignment_point.x = projection_surface_bounds[3] + group_surface_half_dimensions.x;
      alignment_point.y = projection_surface_bounds[2] + 1;
      break;

      case 8:
      alignment_point.x = projection_surface_bounds[1] + 1;
      alignment_point.y = projection_surface_bounds[2] + 1;
      break;

    }

    return alignment_point;
  }

  public void parent_offset_reset(){
    PVector offset_current = parent_offset.copy();
    parent_offset.x = 0;
    parent_offset.y = 0;

    // Only the change in offset is applied to the anchor, so the old offset must be copied before
    // it is overwritten.
    PVector offset_delta = PVector.sub(parent_offset, offset_current);

    anchor_point_add_offset(offset_delta);
    ui_elements.parent_offset_controls_update();
    displays_update();
  }

  public void parent_offset_set(String input_dimension, int pixel_value){
    PVector offset_current = parent_offset.copy();

    if (input_dimension.equals("x")){
      parent_offset.x = pixel_value;
    }

    if (input_dimension.equals("y")){
      parent_offset.y = pixel_value;
    }

    // Any dimension other than "x" or "y" leaves the offset unchanged, giving a zero delta, but
    // displays are still updated.
    PVector offset_delta = PVector.sub(parent_offset, offset_current);

    anchor_point_add_offset(offset_delta);
    ui_elements.parent_offset_controls_update();
    displays_update();

  }

  public void parent_offset_ui_input_parse(String input_dimension, String ui_text){
    int pixel_value = 0;

    // Values with units are only parsed when physical settings are active; a null parse result
    // falls back to a plain maths expression.
    if (project.physical_settings_active_get()){

      MixedInputResult mixed_input_parse_result = parse_mixed_input(ui_text);

      if (mixed_input_parse_result != null){
        pixel_value = convert_unit_size_to_pixels(mixed_input_parse_result.value, mixed_input_parse_result.text);
      } else {
        pixel_value = round(parse_math_string_expression(ui_text));
      }
    } else {
      pixel_value = round(parse_math_string_expression(ui_text));
    }

    parent_offset_set(input_dimension, pixel_value);
    
  }

  public void parent_alignment_id_set(float ui_value){
    int new_value = round(ui_value);
    // Negative values are rejected here; there is no upper bound check.
    if (new_value != parent_alignment_id && new_value >=0){
      parent_alignment_id = new_value;
      debug_output("DisplayGroup set parent_alignment_id to: " + parent_alignment_id);
      anchor_point_calculate();
      displays_update();
    }
  }
  
  public void parent_id_set(int new_value){
    debug_output("DisplayGroup set_parent_id to: " + new_value);
    // Re-selecting the same parent or choosing the group itself is ignored. Holding Shift also
    // clears the parent offset.
    if (new_value != parent_group_id && new_value != id){
      parent_displaygroup_set(new_value);
      
      if (keyPressed && keyCode == SHIFT){
        parent_offset.x = 0;
        parent_offset.y = 0;
        ui_elements.parent_offset_controls_update();
      }
    }
  }
  
  public void parent_displaygroup_set(int new_parent_id){
    int previous_parent_id = parent_group_id;
    parent_group_id = new_parent_id;
    debug_output("DisplayGroup " + id + " set_parent_displaygroup from " + previous_parent_id + " to: " + parent_group_id);

    // A negative id means no parent, and this group is removed from the old parent's child list.
    if (parent_group_id < 0){
      if (parent_displaygroup != null){
        parent_displaygroup.child_displaygroup_id_remove(id);
        parent_displaygroup = null;
      }
    } else {
      if (parent_group_id < project.display_groups.size()){
        parent_displaygroup = project.display_groups.get(parent_group_id);
        
        parent_displaygroup.child_displaygroup_id_add(id);
      }
    }
    
    // The current stage position is only held while the UI is active.
    if (ui.active){
      stage_position_maintain_current();
    }
    
    displays_update();
    
  }
  
  public void display_physical_dimensions_calculate(){
    // A null resolution or a zero physical scale skips the calculation, so physical_scale is never
    // used as a divisor when it is zero.
    if (resolution != null && physical_scale != 0){
      // For resolution type 2 the stored physical size is kept, and only the pixel density is
      // recalculated.
      if (resolution.type_id != 2){
        display_dimensions_physical.x = (display_resolution.x * stage_scale) / physical_scale;
        display_dimensions_physical.y = (display_resolution.y * stage_scale) / physical_scale;
      }
      pixel_density_calculate();
    }
  }

  public void display_physical_dimensions_calculate_from_surface(String input_name, String ui_input){
    debug_output("DisplayGroup " + id + " Calculating Display dimensions to fit dimension: " + ui_input);
    float input_size_physical = parse_math_string_expression(ui_input);
    // Zero or negative sizes are ignored, which also keeps the divisions below finite.
    if (input_size_physical > 0){
      PVector target_dimensions = project.surface_dimensions_get("target");
      //Check if there is an active projection target to use
      if (!(target_dimensions.x > 1 && target_dimensions.y > 1)){
        //If no active target, use the global settings
        target_dimensions = project.surface_dimensions_get("");
      }
      
      int display_count = 1;
      int total_size_pixel = 0;
      float total_size_physical = 0;
      float surface_physical_scale = 0;
      float display_physical_size = 0;
      
      String physical_dimension_name = "";
      
      if (input_name.equals("textfield_group_surface_h_physical")){
        surface_physical_scale = target_dimensions.x/ input_size_physical;
        display_count = display_cols;
        // Overlapping softedge pixels are counted once per join, so the displays cover more pixels
        // than the surface. Example: width 3840, 2 columns, softedge 200 gives 4040 px; at 10 m
        // that is 384 px/m, so 10.52 m in total and 5.26 m per display.
        total_size_pixel = round(target_dimensions.x) + round((softedge_dimensions.x * (display_count - 1)));
        // A rotation of 0 or PI keeps display width on the horizontal axis; any other rotation
        // swaps width and height.
        if (display_rotation == 0 || display_rotation == PI){
          physical_dimension_name = "textfield_display_width_physical";
        } else {
          physical_dimension_name = "textfield_display_height_physical";
        }
      } else {
        surface_physical_scale = target_dimensions.y / input_size_physical;
        display_count = display_rows;
        total_size_pixel = round(target_dimensions.y) + round((softedge_dimensions.y * (display_count - 1)));
        if (display_rotation == 0 || display_rotation == PI){
          physical_dimension_name = "textfield_display_height_physical";
        } else {
          physical_dimension_name = "textfield_display_width_physical";
        }
      }
      
      total_size_physical = total_size_pixel / surface_physical_scale;
      display_physical_size = total_size_physical / display_count;
      group_physical_dimensions_update(physical_dimension_name, nf(display_physical_size, 1, 3));
      
    }
  }

  }
}
