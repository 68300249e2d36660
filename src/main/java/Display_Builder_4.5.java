import processing.core.PApplet;
import processing.core.PVector;

public class Display_Builder_4 extends PApplet {
    Project project = new Project();
    UiElements ui_elements = new UiElements();

// DisplayGroup data structure
    public class DisplayGroup
    {
      int id;
      int stagetier_id = 0;         // StageTier this group is rendered in
      
      DisplayResolution resolution;   // reference to DisplayResolution object
      int display_type;               // id of assigned display type, set from DisplayResolution type_id value
      
      DisplayGroup parent_displaygroup; // reference to parent DisplayGroup
      int parent_alignment_id;          // which of parent_displaygroup's alignment points is this displaygroup's top-left corner anchored to?
      PVector parent_offset;            // x/y offset from parent_displaygroup's aligned anchor point
      
      PVector softedge_dimensions;    // pixel value offset from display corner/edge
      float stage_scale;               // scale factor of local stage_dimensions - 1.0 to 0.0 means downscale, > 1.0 means upscale
      PVector anchor_point;            // PVector with x/y value of display's top-left corner
      float display_rotation;          // float value of current Display object rotation in radians (0, PI/2, PI, 3PI/2).
      
      PVector display_resolution;           // display resolution in pixels
      Float display_aspect_ratio;      // aspect ratio of display resolution, used for scaling
      PVector display_dimensions_stage;        // display resolution scaled by stage_scale
      PVector display_dimensions_physical;     // physical dimensions based on Resolution metadata or user input
    
      /* ************* */

      // set DisplayResolution by id
      public void resolution_set_by_id(int rid)
      {
        debug_output("DisplayGroup " + id + " resolution_set_by_id: " + rid + " currently: " + resolution_id_get() );
        
        // Selecting the current resolution again changes nothing and skips all the updates below.
        if (rid != resolution_id_get())
        {
          if (project.resolution_id_is_valid(rid)) 
          {
            // This repeats the check above, so the else branch below cannot be reached.
            if (project.resolution_id_is_valid(rid))
            {
              // get DisplayResolution reference
              resolution = project.resolutions_list.get(rid); // assign DisplayResolution object reference to allow single update later if data structures updated  
              
              // set display_resolution
              display_resolution.x = resolution.pixel_count.x;
              display_resolution.y = resolution.pixel_count.y;
                   
              // update display_aspect_ratio
              display_aspect_ratio = aspect_ratio_calculate( round(display_resolution.x), round(display_resolution.y) );
              
              // set display_type
              group_display_type_set( resolution.type_id );
              
              // softedge value sanity check - covers resolution size changes requiring offset type change 
              softedge_value_sanity_check();
              
              // take physical dimensions from resolution metadata for resolution type 2
              if (resolution.type_id == 2 && resolution.physical_dimensions.x > 0 && resolution.physical_dimensions.y > 0) 
              {
                // The copy stops later edits to this group's physical dimensions from changing the
                // shared DisplayResolution metadata.
                display_dimensions_physical = resolution.physical_dimensions.copy();
              }
              
              // When physical dimensions are known, group_physical_scale_calculate takes over the
              // scale and refresh. Otherwise this branch resets the scale to 1.0 and refreshes
              // displays and UI itself.
              if (display_dimensions_physical.y > 0) 
              {
                // physical dimensions known
                group_physical_scale_calculate("resolution");
              }
              else
              {
                // apply default stage scale factor
                stage_scale = 1.0f;
                // Stage dimensions are recalculated with the default scale before displays are
                // updated.
                stage_dimensions_display_calculate(); 
                
                // update all displays
                displays_update();
                
                // update UI legends/labels
                ui_elements.update_softedge_controls();
                ui_elements.update_display_dimensions();
              }
              debug_output("DisplayGroup " + id + ": New display resolution set: " + resolution_id_get() + ", " + round(display_resolution.x) + "x" + round(display_resolution.y));
              
              // update input_summary
              project.summary_text_update();
            }
            else
            {
              debug_output("Error: Could not retrieve Resolution data - no changes made!");
            }
          }
          else
          {
            debug_output("Error: New display resolution outside Array bounds - no changes made!");
          }
        }
        else
        {
          debug_output("New display resolution matches current settings - no changes made!");
        }
        
        return;
      }

      /* ************* */
  
     // check display_rotation is either 0 or PI
      public Boolean rotation_is_landscape()
      {
        // This is an exact float comparison, so only rotations stored exactly as 0 or PI count as
        // landscape. PI/2 and 3PI/2 return false.
        if (display_rotation == 0 || display_rotation == PI)
        {
          return true;
        }
        else
        {
          return false;
        }
      }
  
      /* ************* */

      // Rotation - get current rotation float value in radians
      public float rotation_get_radians()
      {
        return display_rotation;
      }
      
      /* ************* */
  
      // Rotation - set current rotation float value from input value in radians
      public void rotation_set_radians(float radians_value)
      {
        display_rotation = radians_value;
        
        // update dimension controls text
        ui_elements.update_display_dimensions();
                
        // update softedge labels
        ui_elements.update_softedge_controls();
        
        // Type 1 displays are rescaled to the parent preview instead of going through
        // displays_update.
        if (display_type == 1)
        {
          // display type 1: rescale preview to parent
          preview_display_scale_to_parent();
        }
        else
        {
          displays_update();
        }
      }
  
      /* ************* */
      
      // softedge - offset value pixels from display edge
      public void softedge_set_value_from_ui(String input_dimension, String input_type, String ui_stringvalue)
      {
        float ui_stringvalue_parsed = parse_math_string_expression(ui_stringvalue);
        
        debug_output("set_softedge_value_from_input: " + input_dimension + ", " + input_type + ", " + ui_stringvalue + ", " + ui_stringvalue_parsed);
        
        // NB: offsets based on display_footprint, not physical_output_bounds
        PVector display_footprint = display_footprint_get();
              
        // An input_dimension other than "x" or "y" leaves both softedge values unchanged, but the
        // UI and displays are still refreshed.
        int display_dimension=0;
        
        // check input_dimension
        if (input_dimension.equals("x"))
        {
          // get integer value of horizontal pixel dimension
          display_dimension = round( display_footprint.x );
  
          // calculate new softedge pixel value for horizontal based on input_dimension
          if (input_type.equals("px"))
          {
            // get integer value of pixel float
            softedge_dimensions.x = round(ui_stringvalue_parsed);
          }
          if (input_type.equals("pc"))
          {
            // calculate integer pixel value from percentage float input
            softedge_dimensions.x = softedge_to_pixels(ui_stringvalue_parsed, display_dimension);
          }
          // Physical input is ignored while physical settings are inactive. Pixels = units *
          // viewport_physical_scale, e.g. 0.5 * 200 = 100 px.
          if (input_type.equals("physical") && project.physical_settings_active_get())
          {
            // NB: value input is in units as per unit measurement settings
            // calculate integer pixel value from physical unit float input
            softedge_dimensions.x = round(ui_stringvalue_parsed * project.viewport_physical_scale);
          }
  
          debug_output("Softedge Horizontal pixel value updated to: " + softedge_dimensions.x + "px");
        }
  
        if (input_dimension.equals("y"))
        {
          // get integer value of vertical pixel dimension
          display_dimension = round(display_footprint.y);
  
          // calculate new softedge pixel value for vertical based on input_dimension
          if (input_type.equals("px"))
          {
            // get integer value of pixel float
            softedge_dimensions.y = round(ui_stringvalue_parsed);
          }
          if (input_type.equals("pc"))
          {
            // calculate integer pixel value from percentage float input
            softedge_dimensions.y = softedge_to_pixels(ui_stringvalue_parsed,display_dimension);
          }
          if (input_type.equals("physical") && project.physical_settings_active_get())
          {
            // NB: value input is in units as per unit measurement settings
            // calculate integer pixel value from physical unit float input
            softedge_dimensions.y = round(ui_stringvalue_parsed * project.viewport_physical_scale);
          }
  
          debug_output("Softedge Vertical pixel value updated to: " + softedge_dimensions.y + "px");
        }
  
        
        // update ui elements
        ui_elements.update_softedge_controls();
        
        // update all displays
        displays_update();
        
        return;
      }
      
      /* ************* */
      
      // return value of appropriate internal variable softedge offset values
      // input string dimension = horizontal, vertical
      // input string units = pixel, percentage, physical
      public float softedge_values_get(String dimension, String units)
      {
        // This uses "horizontal"/"vertical" and "pixel"/"percentage"/"physical", not the "x"/"px"
        // names of the setter. Unmatched names, or physical units while physical settings are off,
        // return 0.
        float softedge_value = 0;
        
        PVector display_footprint = display_footprint_get();
        
        if (dimension.equals("horizontal"))
        {
          // horizontal softedge requested
          if (units.equals("pixel"))
          {
            softedge_value = softedge_dimensions.x; 
          }
          if (units.equals("percentage"))
          {
            softedge_value = softedge_to_percent( round(softedge_dimensions.x), round(display_footprint.x) );
          }
          if (units.equals("physical") && project.physical_settings_active_get())
          {
            // This is the inverse of the setter's physical conversion: units = pixels /
            // viewport_physical_scale.
            softedge_value = softedge_dimensions.x / project.viewport_physical_scale;
          }
        }
        if (dimension.equals("vertical"))
        {
          // vertical softedge requested
          if (units.equals("pixel"))
          {
            softedge_value = softedge_dimensions.y; 
          }
          if (units.equals("percentage"))
          {
            softedge_value = softedge_to_percent( round(softedge_dimensions.y), round(display_footprint.y) );
          }
          if (units.equals("physical") && project.physical_settings_active_get())
          {
            softedge_value = softedge_dimensions.y / project.viewport_physical_scale;
          }
        }
        
        return softedge_value;
      }
  
      /* ************* */
      
      // check softedge dimension values are valid on display resolution change
      // - force percentage offset type if horizontal offset > display resolution
      public void softedge_value_sanity_check()
      {
        // default softedge percentage
        float softedge_default_value = 20.0f;
        
        // softedge wider than display
        if (softedge_dimensions.x > display_resolution.x)
        {
          // no softedge for resolution type 2, 20% for all else
          if (resolution.type_id == 2)
          {
            softedge_default_value = 0.0f;
          }
          
          // force softedge value update
          softedge_set_value_from_ui("x", "pc", nf(softedge_default_value,1,2));
        }
      }
      
      /* ************* */
      
      // update StageTier for DisplayGroup
      public void stagetier_id_set(int new_tier_id)
      {
        debug_output("DisplayGroup " + id + " assigned to StageTier: " + stagetier_id);
        
        // unregister from group if necessary
        if (stagetier_id != new_tier_id)
        {
          // The group leaves the old tier only when the tier changes, but it is registered with
          // the target tier on every call, including repeat calls with the same id.
          project.stage_tiers.get(stagetier_id).displaygroup_unregister( id );
        }
        
        // set new stagetier
        stagetier_id = new_tier_id;
        project.stage_tiers.get(stagetier_id).displaygroup_register( id );
        
        return;
      }
      
      /* ************* */
      
      // Constrain rectangular maximum stage size / scale
      public float stage_dimensions_constrain_to_maximum(float dimension_value, String dimension_name)
      {
        // floor constraint value to whole pixels
        
        if (dimension_name.equals("width"))
        {
          // The cap is floored to whole pixels, e.g. 1920 * 2.0 gives 3840. Dimension names other
          // than "width" or "height" pass through uncapped.
          dimension_value = min( dimension_value, floor( display_resolution.x * project.max_stage_size_scale ) );
        }
        if (dimension_name.equals("height"))
        {
          dimension_value = min( dimension_value, floor( display_resolution.y * project.max_stage_size_scale ) );
        }
        
        return dimension_value;
      }
      
      /* ************* */
      
      // scale display_resolution by stage_scale for stage dimensions
      public void stage_dimensions_display_calculate()
      {
        // The stage size is rounded to whole pixels, e.g. 1920 * 0.5 = 960.
        display_dimensions_stage.x = round(display_resolution.x * stage_scale);
        display_dimensions_stage.y = round(display_resolution.y * stage_scale);
        
        return;
      }

      /* ************* */

      // reset/calculate stage position offset based on parent display location to maintain current position
      public void stage_position_maintain_current()
      {
        // initialise placement point
        PVector parent_coords = new PVector(0,0);
  
        if (parent_displaygroup != null)
        {
          // calculate reference alignment point based on parent DisplayGroup and parent_alignment_id
          parent_coords = parent_displaygroup.alignment_point_calculate(parent_alignment_id).copy();
        }
        
        // update parent_offset with difference between anchor point and parent_coords
        parent_offset = parent_coords.sub(anchor_point);
        // The result is anchor_point minus the parent point, e.g. parent (100,50) and anchor
        // (300,80) give offset (200,30). Without a parent the offset equals anchor_point.
        parent_offset.mult(-1);
        
        // update child alignment_guides and alignment points
        child_guides_update(); 
        
        // update child DisplayGroups based on this DisplayGroup object's updated parent_offset
        child_displaygroups_update();
        
        // update UI
        ui_elements.parent_offset_controls_update();
      }
      
      /* ************* */
      
      // boolean check to determine if stage scale has been applied to DisplayGroup
      public Boolean stage_scale_active()
      {
        // This is an exact comparison, so any scale that is not exactly 1.0, even after rounding,
        // counts as active.
        if (stage_scale != 1.0f)
        {
          return true;
        }
        else
        {
          return false;
        }
      }
      
      /* ************* */
      
      // round scaled dimensions to Stage Size Preferences 'Round Dimensions' value if set
      public float stage_scale_adjust_dimensions(float stage_scale_temp)
      {
        // A scale of exactly 1.0 is returned unchanged, with no rounding search.
        if (stage_scale_temp != 1.0f)
        {
          boolean dimensions_rounded_to_multiple = false;
          float stage_scale_new = stage_scale_temp;
          float rounding_accuracy = 0.25f;
          int dimension_max_y = floor( display_resolution.y * project.max_stage_size_scale );
          
          int loop_iterations_count = 0;
          
          // new temporary PVector to store ajusted dimensions
          PVector display_dimensions_temp = new PVector(0,0);
          
          // save calculated temp dimensions 
          display_dimensions_temp.x = display_resolution.x * stage_scale_temp;
          // Only x is tested against the rounding multiple; y is stepped to multiples and x is
          // derived from it, so up to 50 steps search for a y whose x also lands within 0.25 px of
          // a multiple. If none is found, the last attempt is used.
          display_dimensions_temp.y = display_resolution.y * stage_scale_temp;
          
          // check if remainder after modulo calculation of current aspect scaled dimension is below rounding accuracy
          dimensions_rounded_to_multiple = (display_dimensions_temp.x % project.pref_dimension_rounding_multiple <= rounding_accuracy);
          
          // loop to find matching dimension values where remainder < rounding accuracy for x
          while (dimensions_rounded_to_multiple == false && (loop_iterations_count < 50))
          {
              // Near the maximum stage height, y is rounded down instead of up so the search stays
              // within the max_stage_size_scale bound.
              if (display_dimensions_temp.y > dimension_max_y - project.pref_dimension_rounding_multiple)
              {
                // moving up would cross stage size bounds, so round downwards
                display_dimensions_temp.y -= display_dimensions_temp.y % project.pref_dimension_rounding_multiple;
              }
              else
              {
                // round y up to next multiple
                display_dimensions_temp.y += ( project.pref_dimension_rounding_multiple - (display_dimensions_temp.y % project.pref_dimension_rounding_multiple) ); 
              }
              // update x based on new rounded y
              display_dimensions_temp.x = display_dimensions_temp.y * display_aspect_ratio;
              
              // check remainder against rounding accuracy
              dimensions_rounded_to_multiple = (display_dimensions_temp.x % project.pref_dimension_rounding_multiple <= rounding_accuracy);
              
              loop_iterations_count++;
          }
  
          // update stage_scale_new for return
          stage_scale_new = round( display_dimensions_temp.x ) / display_resolution.x;
  
          debug_output("stage_scale adjusted to multiple of: " + project.pref_dimension_rounding_multiple + " from: " + stage_scale_temp + ", stage_scale_new: " + stage_scale_new);
  
          return stage_scale_new;
        }
        else
        {
          return stage_scale_temp;
        }
      }

      /* ************* */

      // Calculate new stage scale from input width and height text-field controls, then call stage_scale_set()
      public void stage_scale_calculate(String input_name, String input_value)
      {
        // parse user input
        float user_input = parse_math_string_expression(input_value);
        
        float stage_scale_temp = 1.0f;
          
        // Zero or negative input resets the scale to 1.0, as does an input_name that matches
        // neither text field.
        if (user_input <= 0)
        {
         // default
         stage_scale_temp = 1.0f;
        }
        else
        {
          // maximum stage size constraint
          if (input_name.equals("textfield_display_width_stage"))
          {
            // constrain to maximum stage size
            user_input = stage_dimensions_constrain_to_maximum(user_input, "width");
            
            // calculate temp stage scale for stage_scale_set()
            stage_scale_temp = user_input / display_resolution.x;
          }
          
          if (input_name.equals("textfield_display_height_stage"))
          {
            // constrain to maximum stage size
            user_input = stage_dimensions_constrain_to_maximum(user_input, "height");
            
            // calculate temp stage scale for stage_scale_set()
            stage_scale_temp = user_input / display_resolution.y;
          }
        }
        
        // Rounding to the preferred multiple happens only when automatic rounding is enabled in
        // the project preferences.
        stage_scale_set(stage_scale_temp, project.pref_dimension_rounding_automatic);
      }

      /* ************* */

      // Set stage_scale value and call supporting functions to update all display coordinates/anchor points
      // NB: physical scale calculation call skipped for resolution type 2.
      public void stage_scale_set(float stage_scale_new, Boolean force_rounding)
      {
        // debug
        debug_output("stage_scale " + stage_scale + " - stage_scale_set: " + stage_scale_new + ", force_rounding: " + force_rounding);
        
        // adjust stage scale for staging rounding
        if (force_rounding == true)
        {
          stage_scale = stage_scale_adjust_dimensions(stage_scale_new);
        }
        else
        {
          stage_scale = stage_scale_new;
        }
        
        // call physical scale calculation, skipped for group 0
        if (id > 0)
        {
          if (resolution.type_id != 2)
          {
            group_physical_scale_calculate("stage");
          }
        }
        
        // update projection surface bounds
        projection_surface_bounds_calculate();
        
        // DisplayGroup display_physical dimensions for physical overlap output viewport scaling calculation
        display_physical_dimensions_calculate();
        
        // update displays with stage scale values
        displays_update();
        
        // update ui elements
        ui_elements.update_display_dimensions();
        
        return;
      }
  
    } // END DisplayGroup CLASS

  
}
