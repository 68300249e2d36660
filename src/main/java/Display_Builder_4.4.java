import java.io.File;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;
import processing.data.StringList;

/**
 * DisplayGroup is an inner class, so every group reads and writes this sketch's single project,
 * ui, ui_elements and export_manager.
 */
public class Display_Builder_4 extends PApplet {

  // Supporting Classes
  Project project = new Project();
  UI ui = new UI();
  UiElements ui_elements = new UiElements();
  Exports export_manager = new Exports();


  // Classes
  class MixedInputResult {
    Boolean status;
    float value;
    String text;

    /**
     * Carries a flag, a number and a text together. The surface export returns (true, 1, file
     * path) on success.
     */
    MixedInputResult(Boolean new_status, float new_value, String new_text) {
      status = new_status;
      value = new_value;
      text = new_text;
    } // end MixedInputResult constructor
  } // end class MixedInputResult


  // Main DisplayGroup class
  //   Container for Display Settings like Physical Size, Player assignment, etc.
  //   Contains DisplayObjects, which contain Display offsets and rotations relative
  //   to the DisplaySurface as a whole.
  public class DisplayGroup {
    // Settings

    int id;

    String name;                   // name of set of displays in this group
    Boolean group_active;

    DisplayResolution resolution;

    int display_type;

    PVector anchor_point;         // center point for drawing on screen, NOT necessarily the centre of any display or surface relative to the stage

    DisplayGroup parent_displaygroup;   // parent displaygroup object

    int[] projection_surface_bounds = new int[4]; // bounds of the surface this display published onto: top, right, bottom, left

    float physical_scale;              // pixel density, pixels per mm for surface. Logic is to allow groups of displays with different physical sizes to be rendered at the same/normalised scale in virtual world, so that 2D and 3D displays can be synchronised.
    float stage_scale;            // composition display scale factor (multiplier, i.e. 1.0 is 100% zoom) for rendering on-screen, scales surface to fit within stage

    // Data for DisplayObjects layout
    int player_count;                   // cached count of unique Players allocated to this group
    int player_outputs_count;           // number of outputs per player
    int player_outputs_start_number = 1;        // Start address for Player outputs
    Boolean player_outputs_sharing;     // if true, Players can be shared between displaygroups and Displays
    int player_start_number = 1;        // Player to start counting from

    int display_cols;                   // number of display rows/columns
    int display_rows;

    PVector display_resolution;           // target rendering resolution
    Boolean display_aspect_ratio_locked = true;    // attempt to change height will affect width and vice versa
    /**
     * Boxed Float, so it must be set before the divisions and multiplications below; a null here
     * throws on unboxing.
     */
    Float display_aspect_ratio;             // aspect ratio in width/height format, i.e. 16:9 = 16.0/9.0

    PVector display_dimensions_physical;       // physical dimensions of individual display, in mm

    float display_pixel_density = 0.0f;               // size of a single pixel of an individual Display (physical width per 1000 pixels)

    Boolean displays_overrides_active = false;       // if true we are creating a DisplaySurface that has overrides for the physical/logical display positions and dimensions

    ArrayList<DisplayObject> displays = new ArrayList<DisplayObject>();      // Array of displays in group


    /**
     * Caps a physical width or height so that resolution times max_stage_size_scale, divided by
     * the viewport scale, is not exceeded. Group id 0 and an unset (zero) viewport scale pass the
     * value through unchanged.
     */
    public float display_physical_dimensions_constrain_to_maximum( float dimension_value, String dimension_name) {
      // don't process if this is the viewport/ top-level stage
      if ( id > 0 && project.viewport_physical_scale > 0.0f ) {
        // Check width against limits
        if (dimension_name.equals("width")) { 
          // Example: 1920 px wide, max_stage_size_scale 2, viewport scale 4 px/mm gives floor(3840
          // / 4) = 960 mm as the largest width.
          dimension_value = min(dimension_value, floor(( display_resolution.x * project.max_stage_size_scale ) / project.viewport_physical_scale)) ;
        }
        // Check height against limits
        if (dimension_name.equals("height")) {
          dimension_value = min(dimension_value, floor(( display_resolution.y * project.max_stage_size_scale ) / project.viewport_physical_scale)) ;
        }
      } // end check max size on Viewport physical scale

      // return final dimension value
      return dimension_value;
    } // end display_physical_dimensions_constrain_to_maximum


    /**
     * input_name picks the edited side and the other side follows the aspect ratio. "rotation"
     * skips the edit but still recalculates scale and refreshes the controls.
     */
    public void group_physical_dimensions_update(String input_name, String input_value) {
      debug_output("update_display_physical_dimensions from: " + input_name + " = " + input_value);

      // Negative or unparsable-to-negative input becomes 0, which takes the reset branch below and
      // clears the viewport scale lock.
      float user_input = max( 0.0f, parse_math_string_expression(input_value));

      // Allow user to manually enter "0" as a physical dimension value to remove scale lock
      if (!input_name.equals("rotation")) {
        if ( user_input > 0 ) {
          // width changed
          if (input_name.equals( "textfield_display_width_physical" ))
          {
            // check against max physical scale allowed in project
            user_input = display_physical_dimensions_constrain_to_maximum(user_input, "width");
            display_dimensions_physical.x = user_input;
            // Example: 1600 mm wide at 16/9 gives 900 mm high.
            display_dimensions_physical.y = ( user_input / display_aspect_ratio);
          } 

          // height changed
          if (input_name.equals( "textfield_display_height_physical" )) {
            // check against max physical scale allowed in project
            user_input = display_physical_dimensions_constrain_to_maximum(user_input, "height");
            display_dimensions_physical.y = user_input;
            // Example: 900 mm high at 16/9 gives 1600 mm wide.
            display_dimensions_physical.x = ( user_input * display_aspect_ratio);
          }

          // Still inside the positive-value branch, so an empty name with a zero value clears both
          // dimensions instead of recomputing the width.
          if (input_name.equals( "" ) && display_dimensions_physical.y > 0 ) {
            // no input, just updating aspect ratio, i.e. Display Group Rotation. Update x value.
            // maintian height, update width
            display_dimensions_physical.x = ( display_dimensions_physical.y * display_aspect_ratio);
          }
        }
        else {
          // Reset Physical Dimensions;
          display_dimensions_physical.x = 0.0f;
          display_dimensions_physical.y = 0.0f;

          // Remove Viewport scale lock
          project.viewport_physical_scale_set( 0.0f, id );
        }
        debug_output( "User set physical display size to: " + nf(display_dimensions_physical.x, 1, 4) + ", " + nf(display_dimensions_physical.y, 1, 4) );
      }

      // Activate the physical dimension controls (make sure sub-controls are active)
      if (display_dimensions_physical.y > 0 )  ui_elements.physical_controls_lock( false );

      // Recalculate scale + notify relevant objects of universe scale change
      group_physical_scale_calculate( "physical" );

      // Visual update of user controls not updated automatically using the Controller setValue methods
      ui_elements.update_surface_physical_dimensions();
      ui_elements.update_softedge_controls();
      ui_elements.update_display_dimensions();
      ui_elements.update_surface_dimensions();
    } // end group_physical_dimensions_update


    // Function to update digital scale of Viewport/Parent DisplayGroup when physical data or resolution is changed by user (or system!)
    public void group_physical_scale_calculate(String update_source_name) {
      // Recognised sources are "physical", "resolution" and "stage". For non-type-2 child groups
      // any other name leaves physical_scale as it was.
      debug_output( "DisplayGroup " + id + " calculate_display_physical_scale from: " + update_source_name );

      // nothing to divide by unless a physical height is set
      if ( display_dimensions_physical.y > 0 ) { 

        // Step One:  How many pixels will fit in mm in the DisplayGroup frame? (pixel density/ppp): Divide y resolution value by y physical value, scale by stage scale
        if (project.displaygroup_is_unique() == true) {
          // A unique group derives its scale directly. Example: 1080 px over 540 mm is 2 px/mm,
          // times stage_scale 0.5 gives 1.0.
          physical_scale = (( display_resolution.y / display_dimensions_physical.y ) * stage_scale);
        }
        else {
          // DisplayGroup is child/peer, not parent/source.
          switch ( resolution.type_id ) {
            // 100% mapping
          case 2:

            // Dirty Scale update - leave stage_scale alone
            physical_scale = display_resolution.y  / ( display_dimensions_physical.y );
            // Update / Reset Viewport scale
            project.viewport_physical_scale_set_if_not_active( physical_scale, id );

            // immediately update stage_scale to reflect any change in value
            stage_scale_set( min( (project.viewport_physical_scale / physical_scale), project.max_stage_size_scale), false);
            // Type 2 recalculates from resolution and physical height whatever the source. Stage
            // scale becomes viewport / physical, capped. Example: viewport 1.0 over physical 2.0
            // gives 0.5.
            break;

          // Unlike type 2, these groups act only on the named source. "resolution" copies the
          // viewport scale and resets stage_scale to 1, and "stage" only copies the viewport
          // scale.
          default:


            // Update scale on user entering physical data
            if (update_source_name.equals( "physical" ) ) {
              // Dirty Scale update - leave stage_scale alone
              physical_scale = display_resolution.y  / ( display_dimensions_physical.y );
              // Grab viewport scale to match if it is not locked
              project.viewport_physical_scale_set_if_not_active( physical_scale, id );

              // compensate stage size if we've clamped viewport scale to project defined max value
              stage_scale_set( min( (project.viewport_physical_scale / physical_scale), project.max_stage_size_scale), false);
            }
            // recalculate physical scale in case resolution has changed and see if physical scale also needs to change, 
            // i.e. user has deliberately locked physical scale to fixed value by visiting "physical" settings.
            if (update_source_name.equals( "resolution" ) ) {
              // Notify Viewport of scale change and sync physical scale. Physical dimensions are unchanged, so use current viewport scale value to calculate
              physical_scale = project.viewport_physical_scale;
              // Reset stage scale
              stage_scale_set( 1.0f, false);
            }
            // Allow physical scale to be recalculated to match viewport when changing displaygroup stage scale size.
            if (update_source_name.equals( "stage" ) ) {
              // immediately update physical_scale to reflect any change in value (uncallibrated)
              physical_scale = project.viewport_physical_scale;
            }
            break;
          } //end switch
        } // end else DisplayGroup is child, not parent

        // Update Display Object Settings using parent settings
        display_physical_dimensions_calculate();    // Can take display dimensions or surface dimensions as source. Use display dimensions because it's calculated first and can be trusted.
        projection_surface_bounds_calculate();      // Update Stage Scale as this affects how displays are drawn
        displays_update();

        // Now both stage and physical scales in this group and any child group are set, or both remain unset
      } 
      else {
        // Reset scales
        if ( update_source_name.equals( "stage" ) && project.physical_settings_active_get()) {
          // If Project is In Physical Mode and physical dimensions have been cleared, physical scale still follows the viewport scale divided by the stage scale
          physical_scale =  ( project.viewport_physical_scale / stage_scale );
          display_physical_dimensions_calculate();
        }
        else {
          // With no physical height, any source other than "stage" in physical mode clears the
          // scale. A unique group then pushes this 0 to the viewport below.
          physical_scale = 0.0f;
        } // end
      } // end check valid display_dimensions_physical.y value


      // if this is a parent DisplayGroup (i.e. is largest size object in project) then update viewport_scale in project tab
      if ( project.displaygroup_is_unique() ) {
        // Display dimensions are now validated. Update viewport scale to ensure that all DisplayGroups use the same scale
        project.viewport_physical_scale_set( physical_scale, id );
      }

      // Make sure any changes (i.e. from resolution if locked mirrors display dimensions) are drawn to screen
      ui_elements.update_display_dimensions();
    } // end group_physical_scale_calculate


    // calculate pixel density
    public void pixel_density_calculate() {
      // Only updated when a width is set; otherwise the last value stays. Example: 1920 mm across
      // 1920 px gives 1000, the width in mm of 1000 pixels.
      if ( display_dimensions_physical.x > 0 ) {
        // Physical width scaled to 1000, divided by number of pixels in Display horizontally = how big a single pixel is
        display_pixel_density = ( (1000.0f * display_dimensions_physical.x) / display_resolution.x);
      }
    } // end pixel_density_calculate

    public int player_count_get() {
      return player_count;
    } // end player_count_get


    public void player_count_update() {
      // Recalculate Players based on count of Displays divided by outputs per Player
      // display types 2 and 3 get no Players
      if ( display_type == 2 || display_type == 3 ) 
      {
        player_count = 0;
      }
      else {
        // The float cast keeps the division from truncating. Example: 10 displays at 4 outputs
        // each gives ceil(2.5) = 3 Players.
        player_count = ceil( display_count_get() / ( float )player_outputs_count );
      }

      // Update count 
      project.player_count_set_group(id, player_count);

      // Send relevant info to objects/arrays
      if (player_outputs_sharing) {
        // With sharing on, the project allocates outputs across groups. With sharing off, the
        // start number is taken from the project, which can replace a value set just before.
        project.displaygroup_outputs_allocate( id );
      }
      else {
        // Notify project of claimed start address range, auto adjust display group start IP in case of clash
        player_start_number = project.player_id_get_next( id );
      }

      // update colour palettes
      if ( group_active ) {
        colour_palette_calculate();
      }
    } // end player_count_update


    // check if we can start using supplied player_id (for example if user manually enters value)
    public void player_start_number_set(int int_value) {
      debug_output("player_start_number_set to: " + int_value);
      // Zero or negative asks the project for the next free start number.
      if ( int_value > 0 ) {
        player_start_number = int_value;
      }
      else {
        // Reset user_id
        player_start_number = project.player_id_get_next( id );
      } // end would_player_id_clash 

      // With sharing off, player_count_update asks the project for the start number again, so the
      // project can move a clashing value.
      player_count_update();
      max_ip_start_address_calculate();  // calculate start of IP range for this Player, if player outputs more than 1 'ID'
      displays_update_strings();
      ui_elements.update_display_settings();

      // Confirm change
      debug_output("Display start IP set to: " + player_start_number + " for DisplayGroup: " + id );
    } // end player_start_number_set


    // sets the number of physical outputs from each Player (i.e. which Artnet address increment to use)
    public void player_outputs_count_set(int ui_input) {
      // Outputs per Player are held to 1..6. Only a changed value triggers the recalculations, but
      // the menu is refreshed either way.
      int ui_input_constrained = constrain(ui_input, 1, 6);

      if ( ui_input_constrained != player_outputs_count) {
        // store
        player_outputs_count = ui_input_constrained;
        debug_output("Group " + id + " Multi-output setting updated to: " + player_outputs_count);

        // update stuff
        player_count_update();
        max_ip_start_address_calculate();
        displays_update_strings();      // re-allocate outputs to Displays
        colour_palette_calculate();
      }
      // update menu
      ui_elements.update_display_settings();
    } // end player_outputs_count_set


    // Count number of outputs for Player allocated to DisplayGroup that can be assigned to Displays without creating a multi-output Player
    public int player_outputs_get_free_count() {
      int available_output_count = 0;

      if ( player_outputs_sharing ) {
        // Example: 4 outputs times 3 Players minus 10 displays leaves 2 free. Always 0 when
        // sharing is off.
        available_output_count = ((abs(player_outputs_count * player_count)) - display_count_get());
      }
      return available_output_count;
    } // end player_outputs_get_free_count


    public void player_outputs_sharing_toggle( Boolean new_toggle_status )
    {
      player_outputs_sharing = new_toggle_status;
      player_count_update();
      // Called whatever the new state, whereas player_count_update only allocates when sharing is
      // on.
      project.displaygroup_outputs_allocate( id );
      displays_update_strings();

      debug_output("DisplayGroup " + id + " Player output sharing: " + player_outputs_sharing );
      // update menu
      ui_elements.update_display_settings();
    } // end player_outputs_sharing_toggle


    // Allows user to set a custom Player ouput ID numbering range
    public void player_outputs_start_number_set(int new_start_number)
    {
      // Values outside 1..player_outputs_count are ignored without any change or message.
      if (new_start_number > 0 && new_start_number <= player_outputs_count)
      {
        // Update range
        player_outputs_start_number = new_start_number;

        // Generate Output strings for Displays
        displays_update_strings();
      } // end sanity check
    } // end player_outputs_start_number_set 


    public PVector position_get ()
    {
      // Returns the field itself, so changing the returned vector moves this group's anchor.
      return anchor_point;
    } // end  position_get


    // Set scale of this Displaygroup class to match size of parent displaygroup
    public void preview_display_scale_to_parent() {
      if ( parent_displaygroup != null ) {
        PVector surface_dimensions = parent_displaygroup.projection_surface_dimensions_get();
        PVector scale_dimensions = new PVector(1.0f, 1.0f);

        // A non-landscape group is rotated, so its resolution axes are swapped against the parent
        // surface.
        if ( rotation_is_landscape() ) {
          scale_dimensions.x = surface_dimensions.x / display_resolution.x;
          scale_dimensions.y = surface_dimensions.y / display_resolution.y;
        }
        else {
          scale_dimensions.x = surface_dimensions.x / display_resolution.y;
          scale_dimensions.y = surface_dimensions.y / display_resolution.x;
        }
        // The larger ratio wins before the project cap. Example: parent 3840 x 1080 over 1920 x
        // 1080 gives max(2.0, 1.0) = 2.0.
        float stage_scale_temp = max( scale_dimensions.x, scale_dimensions.y ); 

        // if scale values are > project scale, override to match
        stage_scale_temp = min(stage_scale_temp, project.max_stage_size_scale);

        // Set before the "stage" recalculation, whose no-physical-height branch divides the
        // viewport scale by stage_scale.
        stage_scale_set( stage_scale_temp, false);

        // Update displays positions and scale on stage;
        group_physical_scale_calculate( "stage" );
        // Repeated here because group_physical_scale_calculate only recalculates bounds and
        // displays when a physical height is set.
        projection_surface_bounds_calculate();
        displays_update();

        debug_output("Preview DisplayGroup ID "+ id + " stage_scale: " + stage_scale );

        // Update on-screen ruler widget markings
        ui_elements.update_display_dimensions();
      } // end check parent display exists
    } // end preview_display_scale_to_parent



    // Get dimensions of measurable surface published to by this set of displays, in pixels and stage units
    public PVector projection_surface_dimensions_get() {
      PVector surface_dimensions = new PVector(0.0f, 0.0f);

      // Bounds hold inclusive pixel positions, hence the +1. Example: left -960, right 959 is 1920
      // px.
      surface_dimensions.x = abs(projection_surface_bounds[1] - projection_surface_bounds[3] ) + 1;
      surface_dimensions.y = abs(projection_surface_bounds[2] - projection_surface_bounds[0] ) + 1;

      debug_output("DisplayGroup " + id + " surface_dimensions pixels: " +  round(surface_dimensions.x) + "," + round(surface_dimensions.y) );

      return surface_dimensions;
    } // end projection_surface_dimensions_get



    // get projection surface size in physical units (mm - float)
    public PVector projection_surface_dimensions_physical_get() {
      PVector surface_dimensions_physical = new PVector(0.0f, 0.0f);

      // Returns a zero vector outside physical mode.
      if ( project.physical_settings_active ) {

        PVector surface_dimensions_pixels = projection_surface_dimensions_get();

        // Scale by stage scale
        surface_dimensions_physical.x = surface_dimensions_pixels.x * ( 1.0f / stage_scale ) / physical_scale;
        // Example: 1920 px at stage_scale 0.5 and physical_scale 2 px/mm gives 1920 * 2 / 2 = 1920
        // mm.
        surface_dimensions_physical.y = surface_dimensions_pixels.y * ( 1.0f / stage_scale ) / physical_scale;

        debug_output("DisplayGroup " + id + " surface_dimensions physical: " + surface_dimensions_physical.x + "," + surface_dimensions_physical.y + " stage_scale: " + stage_scale + " physical_scale: " + physical_scale );
      }

      return surface_dimensions_physical;
    } // end projection_surface_dimensions_physical_get


    // Calculate bounding box of surface made up by Displays [top, right, bottom, left] (relative to centre of Display matrix)
    public void projection_surface_bounds_calculate() {
      // Do the Displays contained in this DisplayGroup have overrides active?
      displays_overrides_check_all();

      // Check if any displays have offset, rotation, or scale overrides active
      if ( displays_overrides_active ) {
        // Starting from zeros means the box always includes the origin, even if every display lies
        // to one side of it.
        projection_surface_bounds_reset();
        // Yes, we'll need to loop through all displays to find min and max values
        for ( DisplayObject display : displays )
        {
          projection_surface_bounds[0] = min( projection_surface_bounds[0], display.stage_bounds[0]);      // top
          projection_surface_bounds[1] = max( projection_surface_bounds[1], display.stage_bounds[1]);      // right
          projection_surface_bounds[2] = max( projection_surface_bounds[2], display.stage_bounds[2]);      // bottom
          projection_surface_bounds[3] = min( projection_surface_bounds[3], display.stage_bounds[3]);      // left
        } // end loop through displays
      }
      else {
        // Guards the display_rows-1 and display_cols-1 indexes below.
        if ( display_rows > 0 && display_cols > 0 ) {
          PVector  display_footprint = display_footprint_get();     // dimensions map to display rotation, i.e. can flip width and height during this operation

          int[][] col_row_origins = display_stage_origins_calculate();

          int[] col_origins = col_row_origins[0];
          int[] row_origins = col_row_origins[1];


          // with surface calculated as we have, and the col and row origins known, this is surprisingly easy!
          //   Basically, it's just the centre X and centre Y coords of the outermost displays, 
          //   with the left and top extended out to the outer edge by half the display footprint + or - 1.
          projection_surface_bounds[0] =  row_origins[0] - round(display_footprint.y / 2);                         // Top, zeroth element: Row origin + half display footprint
          // Example: 2 rows, footprint 1080, origins -540 and 540 gives top -1080 and bottom 1079,
          // which is 2160 px inclusive.
          projection_surface_bounds[2] =  row_origins[display_rows-1] + round(display_footprint.y / 2) - 1;       // Bottom, last element 
          projection_surface_bounds[3] =  col_origins[0] - round(display_footprint.x / 2);                        // Left, zeroth element: Col origin + half display footprint
          projection_surface_bounds[1] =  col_origins[display_cols-1] + round(display_footprint.x / 2) - 1;      // Right, last element
        } // end display rows and cols valid
        else {
          projection_surface_bounds_reset();
        } // end whole list processing
      } // end check displays with overrides

      // Update Surface Grid (on-screen ruler markings, etc)
      ui_elements.update_surface_dimensions();

      // notify Project we may need to change the size of all groups
      project.projection_surface_bounds_update();
    } // end projection_surface_bounds_calculate



    // bounds also have utility for the renderer
    public int[] projection_surface_bounds_get() {

      String debug =  "Getting display bounds for group " + id + " - " + name;

      debug += ": " + (projection_surface_bounds[1] - projection_surface_bounds[3] );
      debug += "," + (projection_surface_bounds[2] - projection_surface_bounds[0] );

      debug += " - Top:" + projection_surface_bounds[0];
      debug += ", Right:" +  projection_surface_bounds[1];
      debug += ", Bottom:" +  projection_surface_bounds[2];
      debug += ", Left:" +  projection_surface_bounds[3];

      // Returns the live array, so a caller writing into it changes this group's bounds.
      return projection_surface_bounds;
    } // end projection_surface_bounds_get


    // reset
    public void projection_surface_bounds_reset() {
      for (int b = 0; b < 4; b ++ ) {      
        projection_surface_bounds[b] = 0;
      }
    } // end projection_surface_bounds_reset


    // Convert the centre of the surface bounds from stage units to an on-screen coord
    public PVector projection_surface_centre_screen_get() {
      int[] surface_bounds = projection_surface_bounds_get();

      // Integer division truncates. Example: left -960, right 959 gives 1919 / 2 - 960 = -1 before
      // stage_to_screen.
      float surface_centre_x = stage_to_screen( (( surface_bounds[1] - surface_bounds[3] ) / 2) + surface_bounds[3]);
      float surface_centre_y = stage_to_screen( (( surface_bounds[2] - surface_bounds[0] ) / 2) + surface_bounds[0]);

      PVector coords = new PVector(round(surface_centre_x), round(surface_centre_y));

      return coords;
    } // end projection_surface_centre_screen_get



    // Generate .obj file for selected surface
    public MixedInputResult projection_surface_obj_data_get() {
      StringList surface_data = new StringList();
      // Nothing is written and null is returned outside physical mode.
      if ( project.physical_settings_active ) {
        // Header
        surface_data.append("# Surface Object: " + project.pref_project_name );
        surface_data.append("# " + app_signature_get() );
        surface_data.append("o " + sanitize_network_string( name ));

        // corners - not sure this can ever be non-zero, but still, no harm keeping it available for development work
        PVector corner_bl = new PVector(0.0f, 0.0f, 0.0f);
        PVector corner_tr = new PVector(0.0f, 0.0f, 0.0f);

        // Data
        // Default orientation, passing through stage conversions and back out again, appears to need Y flipping, i.e. 
        //    converting to bottom right of screen origin then back to top right of world origin. Need to sort this out.
        corner_tr.y = pixels_to_physical( (projection_surface_bounds[0] ) * -1);                // top / convert to positive world coordinates, origin is top left on screen
        // Right and bottom get +1 to move from the last inclusive pixel to the outer edge. Top and
        // bottom are negated because screen y grows downward while OBJ y grows upward.
        corner_tr.x = pixels_to_physical( (projection_surface_bounds[1] + 1 ));               // right

        corner_bl.y = pixels_to_physical(( projection_surface_bounds[2] + 1 ) * -1);             // bottom / convert to positive world coordinates, origin is top left on screen
        corner_bl.x = pixels_to_physical( projection_surface_bounds[3] );             // left

        // vertices
        surface_data.append("v " + corner_bl.x + " " + corner_bl.y + " " + corner_bl.z);  // bottom left
        // OBJ indexes start at 1 in append order: 1 bottom left, 2 bottom right, 3 top left, 4 top
        // right. The faces below depend on this order.
        surface_data.append("v " + corner_tr.x + " " + corner_bl.y + " " + corner_bl.z);  // bottom right  
        surface_data.append("v " + corner_bl.x + " " + corner_tr.y + " " + corner_tr.z);  // top left
        surface_data.append("v " + corner_tr.x + " " + corner_tr.y + " " + corner_tr.z);  // top right

        // UV texture coords map to inner projection frame 0 - 1 range
        surface_data.append("vt 1.000000 0.000000");    // bottom left
        surface_data.append("vt 0.000000 1.000000");    // bottom right
        surface_data.append("vt 0.000000 0.000000");    // top left
        surface_data.append("vt 1.000000 1.000000");    // top right

        // Vertex Normal
        surface_data.append("vn 0.0000 -0.0000 1.0000");

        // Smoothing
        surface_data.append("s off ");

        // Face mapping (vertex texture_coord vertex_normal)
        surface_data.append("f 2/1/1 3/2/1 1/3/1");             // first triangle
        // The faces pair vertex 2 with vt 1 (1,0), vertex 3 with vt 2 (0,1), vertex 1 with vt 3
        // (0,0) and vertex 4 with vt 4 (1,1). Both triangles run counterclockwise seen from +z,
        // matching the normal.
        surface_data.append("f 2/1/1 4/4/1 3/2/1");             // second triangle

        // Save text to file
        String obj_file_name = project.pref_project_name + " " + sanitize_file_name(name) + " " + get_current_date_string() + ".obj";
        // Whitespace from the project name, group name and date all becomes hyphens.
        obj_file_name = obj_file_name.replaceAll("\\s", "-");
        String obj_file_path = export_manager.export_folder_filepath + obj_file_name;
        saveStrings(obj_file_path, surface_data.array());

        File obj_file_check = new File( obj_file_path );
        // Success is judged only by the file existing after the write.
        if ( obj_file_check.exists() )
        {
          ui.osd_message_display("Data successfully exported to: " + obj_file_name, 1);

          MixedInputResult file_status = new MixedInputResult( true, 1, obj_file_path );
          return file_status;
        }
      } // end check physical mode
      // Callers must handle null, returned outside physical mode or when the file is not found.
      return null;
    } // end projection_surface_obj_data_get


    public int resolution_id_get() {
      if ( resolution != null ) {
        return resolution.id;
      }
      // -1 means no resolution object is linked.
      return -1;
    } // end resolution_id_get


    // Set resolution + aspect ratio of Display Group from incoming value and maintain aspect ratio lock if active
    public void resolution_set_value(String input_name, String input_value) {
      debug_output("display_resolution_set_value from: " + input_name + " = " + input_value);
      // Processing's parseFloat gives NaN for text that is not a number. That case, an empty
      // string and negatives leave the resolution untouched, but everything after still runs.
      float user_input = parseFloat(input_value);        

      // Allow user to set a value of "0" to remove the resolution lock, because this can be useful
      if ( !input_value.equals("") && !Float.isNaN(user_input) && !(user_input < 0) ) {

        // width changed
        if (input_name.equals( "textfield_display_width_resolution" )) {
          // Zero is accepted here. With the ratio locked, a width of 0 also makes the height 0.
          display_resolution.x = user_input;

          if (display_aspect_ratio_locked) {
            // Example: 1280 / (16/9) gives 720.
            display_resolution.y = round((display_resolution.x / display_aspect_ratio));
          }
          else {
            // Unlocked, the aspect ratio follows the new rounded width and height instead.
            display_aspect_ratio = aspect_ratio_calculate( round( display_resolution.x ), round( display_resolution.y ) );
          }
        } // end input_name match width


        // height changed
        if (input_name.equals( "textfield_display_height_resolution" )) {
          display_resolution.y =  user_input;

          if (display_aspect_ratio_locked) {
            display_resolution.x = round(( display_resolution.y * display_aspect_ratio));
          }
          else {
            display_aspect_ratio = aspect_ratio_calculate( round( display_resolution.x ), round( display_resolution.y ) );
          }
        } // end input_name match height

        /// Limit softedge number to 50% resolution - i.e. can't have overlapping softedges on same axis.
        softedge_value_sanity_check();
      }
      else {
        user_input = 0;
      } 

      debug_output("Display resolution set to: " +  display_resolution.x + ", " + display_resolution.y + ", " + aspect_ratio_as_string( display_aspect_ratio ));

      // Link to relevant display_resolution object from project listing, update settings. 
      resolution_object_set_by_id( project.resolution_lookup_by_values( display_resolution ) );

      // The "resolution" source makes child groups of non-type-2 copy the viewport scale and reset
      // stage_scale to 1.
      group_physical_scale_calculate( "resolution" );

      // Update Stage Scale as this affects how displays are drawn, and the metrics shown on our ruler widgets
      stage_dimensions_display_calculate();
      displays_update();

      ui_elements.resolutions_menu_label_update();

      // Display: physical display dimensions, aspect ratio
      ui_elements.update_surface_physical_dimensions();
      // Display: softedge values from percentage may have been reset to "auto"
      ui_elements.update_softedge_controls();
      // Update the display dimensions ruler (physical and pixels)
      ui_elements.update_display_dimensions();
      // Update Surface Grid (on-screen ruler markings)
      ui_elements.update_surface_dimensions();
    } // end resolution_set_value


    public void resolution_object_set_by_id( int resolution_id ) {
      // An id that fails validation unlinks the resolution, so resolution_id_get then returns -1.
      if ( project.resolution_id_is_valid( resolution_id ) ) {
        // This is our new resolution
        resolution = project.resolutions_list.get( resolution_id );

        // Keep our display type in sync with the resolution we're using
        group_display_type_set( resolution.type_id );
      }
      else {
        // unset resolution object, 
        resolution = null;
      }
    } // end resolution_object_set_by_id

  } // end Class DisplayGroup
}
