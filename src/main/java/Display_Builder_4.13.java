import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PVector;
import processing.data.XML;

public class Display_Builder_4 extends PApplet {
  Project project = new Project();
  UI ui = new UI();
  UiElements ui_elements = new UiElements();

  class Grid {
    int id;
    int alignment_id = 0;  // origin alignment -> 0/default Left Top, 1 Top Centre, 2 Right Top, 3 Left Centre, 4 Centre, 5 Right Centre, 6 Left Bottom, 7 Centre Bottom, 8 Right Bottom
    PVector drawing_origin; // origin stage position to draw grid from
    PVector grid_cell_size;  // grid dimensions - cell size in physical units
    PVector grid_cell_size_screen; // grid dimensions - cell size in pixels on screen
    int[] grid_cell_count = { 1, 1 }; // horizontal and vertical cells
    int[] grid_vector = { 1, 1 }; // vector direction grid relative to origin
    int[] grid_bounds = new int[4]; // t-r-b-l array defining edges grid draws until
    int grid_alpha = 128; // transparency of grid lines
    String name;
    PVector origin_offset;
    PVector stage_origin;
    Boolean visible = false;

    Grid(int gid, String gname) { 
      this.id = gid;
      this.name = gname;
      grid_cell_size = new PVector(1.0f, 1.0f);
      grid_cell_size_screen = new PVector(0.0f, 0.0f);
      drawing_origin = new PVector(0.0f, 0.0f);
      origin_offset = new PVector(0.0f, 0.0f);
      stage_origin = new PVector(0.0f, 0.0f);
    }

    public int alignment_id_get() { 
      return this.alignment_id;
    }

    public void alignment_id_set(int new_value) { 
      // Negative and unchanged values are ignored. Values above 8 are stored but drawn with the
      // default Left Top alignment.
      if (new_value >= 0 && new_value != this.alignment_id) { 
        this.alignment_id = new_value;
        this.grid_data_calculate();
      }
    }

    /**
     * 
     * grid_bounds_set( top, right, bottom, left )
     * 
     *  Update the screen bounds for drawing grid lines within.
     */
    public void grid_bounds_set(int top, int right, int bottom, int left) { 
      this.grid_bounds[0] = top;
      this.grid_bounds[1] = right;
      this.grid_bounds[2] = bottom;
      this.grid_bounds[3] = left;
      this.grid_data_calculate();
    }


    /**
     * 
     * grid_data_calculate( )
     * 
     *  Update grid pixel size and alignment information for drawing.
     */
    public void grid_data_calculate() { 

      // Nothing is recalculated while physical settings are inactive, so previous origin and cell
      // values remain.
      if (project.physical_settings_active_get()) { // grid lines are drawn from physical dimensions in projector setup

        // update scaled dimensions grid object lines should draw over
        this.grid_scale_calculate(); 

        // grid surface dimensions and centre points in pixels
        PVector grid_surface_dimensions = dimensions_from_bounds(this.grid_bounds);
        PVector grid_surface_centre = PVector.mult(grid_surface_dimensions, 0.5f);

        // position of grid surface centre on stage
        grid_surface_centre.x += this.grid_bounds[3];
        // Converts the centre from bounds-relative to stage coordinates using the left and top
        // edges.
        grid_surface_centre.y += this.grid_bounds[0];

        // The offset is held in physical units and rounded to whole stage pixels here.
        PVector origin_offset_pixels_stage = new PVector( round( physical_to_pixels( this.origin_offset.x ) ), round( physical_to_pixels( this.origin_offset.y ) ) );
        PVector grid_cell_size_stage = new PVector(0.0f, 0.0f);
        grid_cell_size_stage.x = physical_to_pixels( this.grid_cell_size.x );
        grid_cell_size_stage.y = physical_to_pixels( this.grid_cell_size.y );
        grid_surface_dimensions.x += abs( origin_offset_pixels_stage.x );
        grid_surface_dimensions.y += abs( origin_offset_pixels_stage.y );

        // update origin point for grid
        this.stage_origin = origin_offset_pixels_stage.copy();

        switch (this.alignment_id) { 
        case 1: // Top Centre
          this.stage_origin.x = grid_surface_centre.x + origin_offset_pixels_stage.x;   // set origin to centre of grid surface, plus user offset
          this.stage_origin.y += grid_bounds[0];                   // set origin to top of grid surface, plus user offset 
          break;

        case 2: // Right Top
          // Right and bottom alignments sit one pixel past the bound value. Example: right bound
          // 1919 with zero offset gives origin x 1920.
          this.stage_origin.x += grid_bounds[1] + 1; 
          this.stage_origin.y += grid_bounds[0];
          break;

        case 3: // Left Centre
          this.stage_origin.x += grid_bounds[3];                   // set origin to left of grid surface, plus user offset
          this.stage_origin.y = grid_surface_centre.y + origin_offset_pixels_stage.y;  // set origin to centre of grid surface, plus user offset
          break;

        case 4: // Centre
          this.stage_origin.x = grid_surface_centre.x + origin_offset_pixels_stage.x;  // set origin to centre of grid surface, plus user offset
          this.stage_origin.y = grid_surface_centre.y + origin_offset_pixels_stage.y;  // set origin to centre of grid surface, plus user offset
          break;

        case 5: // Right Centre
          this.stage_origin.x += grid_bounds[1] + 1;                  // set origin to right of grid surface, plus user offset
          this.stage_origin.y = grid_surface_centre.y + origin_offset_pixels_stage.y;  // set origin to centre of grid surface, plus user offset
          break;

        case 6: // Left Bottom
          this.stage_origin.x += grid_bounds[3]; 
          this.stage_origin.y += grid_bounds[2] + 1;
          break;

        case 7: // Centre Bottom
          this.stage_origin.x = grid_surface_centre.x + origin_offset_pixels_stage.x;  // set origin to centre of grid surface, plus user offset
          this.stage_origin.y += grid_bounds[2] + 1;                // set origin to bottom of grid surface, plus user offset
          break;

        case 8: // Right Bottom
          this.stage_origin.x += grid_bounds[1] + 1; 
          this.stage_origin.y += grid_bounds[2] + 1;
          break;

        case 0:
        default: // Left top
          this.stage_origin.x += grid_bounds[3];     
          this.stage_origin.y += grid_bounds[0];
          break;
        }

        // set coordinates for start of drawing the grid and the size of the grid area
        this.drawing_origin.x = this.stage_origin.x - grid_cell_count_from_dimension( this.stage_origin.x - this.grid_bounds[3], grid_cell_size_stage.x ) * grid_cell_size_stage.x;
        this.drawing_origin.y = this.stage_origin.y - grid_cell_count_from_dimension( this.stage_origin.y - this.grid_bounds[0], grid_cell_size_stage.y ) * grid_cell_size_stage.y;
        
        // Cells run from drawing_origin to whichever is farther, the right bound or the origin,
        // rounded up so the last partial cell is still covered. Example: drawing origin 50, right
        // bound 1920, cell 100 px gives ceil(18.7) = 19. Cell size must be non-zero for these
        // divisions.
        this.grid_cell_count[0] = ceil( ( max( this.grid_bounds[1], this.stage_origin.x ) - this.drawing_origin.x )  / grid_cell_size_stage.x );
        this.grid_cell_count[1] = ceil( ( max( this.grid_bounds[2], this.stage_origin.y ) - this.drawing_origin.y )  / grid_cell_size_stage.y );
        
      } 
    }


    /**
     * grid_scale_calculate( )
     *
     * Calculate the scaled screen size of the grid cells
     */
    public void grid_scale_calculate() { 
      grid_cell_size_screen.x = stage_to_screen( physical_to_pixels( grid_cell_size.x ) );
      grid_cell_size_screen.y = stage_to_screen( physical_to_pixels( grid_cell_size.y ) );
    }


    /**
     * 
     * grid_draw( )
     * 
     *  Draw the grid to screen.
     */
    public void grid_draw( ) { 

      // draw grid lines if visible
      if (this.visible) {

        // grid draws to window - limit this object to menu surface (and therefore scale) and add as an object
        int screen_max_x = round( grid_cell_count[0] * grid_cell_size_screen.x );
        int screen_max_y = round( grid_cell_count[1] * grid_cell_size_screen.y );
        float grid_line_x_screen = 0.0f;
        float grid_line_y_screen = 0.0f;
        int grid_line_count = 0;
        int marker_interval = 5; // add a grid marker every * lines

        // update stroke visual settings
        stroke( ui.colour_get_by_name("grid_line_physical"), this.grid_alpha );

        // draw grid lines

        // draw vertical lines
        pushMatrix(); 
        // The viewport offset is applied first, then the scaled drawing origin, so the loops can
        // draw from 0.
        translate( ui.viewport.x, ui.viewport.y );
        translate( stage_to_screen(this.drawing_origin.x), stage_to_screen(this.drawing_origin.y) );

        // Uses <= so count + 1 lines are drawn, closing the last cell.
        for (grid_line_count=0; grid_line_count<=this.grid_cell_count[0]; grid_line_count++) {
          grid_line_x_screen = round( grid_line_count * this.grid_cell_size_screen.x );
          line( grid_line_x_screen, 0, grid_line_x_screen, screen_max_y );
          if ( grid_line_count % marker_interval == 0 ) { 
            // The same line is drawn again over itself. With a translucent stroke this makes every
            // fifth line darker. Marker lines are counted from the first drawn line here, not from
            // the origin.
            line( grid_line_x_screen, 0, grid_line_x_screen, screen_max_y );
          }
        }
        // draw horizontal lines
        for (grid_line_count=0; grid_line_count<=this.grid_cell_count[1]; grid_line_count++) {
          grid_line_y_screen = round( grid_line_count * this.grid_cell_size_screen.y );
          line( 0, grid_line_y_screen, screen_max_x, grid_line_y_screen );
          if ( grid_line_count % marker_interval == 0 ) { 
            line( 0, grid_line_y_screen, screen_max_x, grid_line_y_screen );
          }
        }

        popMatrix();


        // draw grid origin cross
        pushMatrix(); 
        translate( ui.viewport.x, ui.viewport.y );
        translate( stage_to_screen(this.stage_origin.x), stage_to_screen(this.stage_origin.y) );

        float marker_length = 12.5f;

        // draw grid origin marker horizontal & vertical lines
        line( 0, -1 * marker_length, 0, marker_length );
        line( -1 * marker_length, 0, marker_length, 0 );

        // draw origin rotation circle marker
        ellipseMode( CENTER );
        noFill();
        // The ellipse diameter equals the arm length, so the circle spans half of each arm.
        ellipse( 0, 0, marker_length, marker_length );
        popMatrix();
      }
    }


    /**
     * 
     * grid_render( )
     * 
     *  Render this grid to an image sized and scaled for the environment 
     *  drawing_image, drawing_dimensions, translated_scale
     */
    public void grid_render( PGraphics grid_image, PVector image_dimensions, Float image_scale ) { 
      // draw grid lines if visible
      if (this.visible) {

        int[] project_projection_bounds = project.surface_bounds_get( "project" );
        PVector drawing_offset = new PVector( project_projection_bounds[3], project_projection_bounds[0] );
        PVector drawing_position = new PVector( 0.0f, 0.0f );
        PVector stage_origin_image = new PVector( 0.0f, 0.0f );
        // Subtracting the projection surface's top-left corner maps stage coordinates into the
        // image's own coordinates.
        PVector drawing_origin_image = PVector.sub( this.drawing_origin, drawing_offset );
        float grid_cell_pixel_size = project.viewport_physical_scale * image_scale;
        // The marker circle size is capped at 50, then drawn at 2x and 4x that diameter below.
        float circle_width = min( 50.0f, grid_cell_pixel_size ); 
        int grid_line_count = 0;
        int grid_count_offset = 0;
        int grid_line_number = 0;
        int marker_interval = 5; // add a grid marker every * lines
        
        // update stroke visual settings
        grid_image.stroke( project.grid_colour_get("fg") );

        // draw grid lines for vertical and horizontal directions
        for ( int grid_direction_id=0; grid_direction_id<2; grid_direction_id++ ) { 
          grid_line_count = 0;
          
          if ( grid_direction_id == 0 ) {
            // This is the number of cells between the drawing origin and the grid origin, usually
            // negative or zero. Adding it to the line count numbers the lines from the origin, so
            // marker lines fall on multiples of five cells from the origin. Example: drawing
            // origin 50, origin 250, cell 100 gives an offset of -2, so lines are numbered -2, -1,
            // 0, 1 and so on.
            grid_count_offset = round( ( this.drawing_origin.x - this.stage_origin.x ) / grid_cell_pixel_size ); 
          } else { 
            grid_count_offset = round( ( this.drawing_origin.y - this.stage_origin.y ) / grid_cell_pixel_size );
          }

          // apply drawing grid lines for vertical and horizontal directions
          while ( grid_line_count <= this.grid_cell_count[grid_direction_id] ) { 
            // grid line offset from starting position in this direction
            grid_line_number = grid_line_count + grid_count_offset;
            if ( grid_direction_id == 0 ) {
              drawing_position.x = drawing_origin_image.x + round( grid_line_count * grid_cell_pixel_size );
              grid_image.line( drawing_position.x, 0, drawing_position.x, image_dimensions.y );
              // Java's % keeps the sign of the dividend, so -5 % 5 is still 0 and negative line
              // numbers get markers correctly.
              if ( grid_line_number % marker_interval == 0 ) { 
                // Drawing the line a second time makes marker lines heavier than ordinary lines.
                grid_image.line( drawing_position.x, 0, drawing_position.x, image_dimensions.y );
              }
            } else { 
              drawing_position.y = drawing_origin_image.y + round( grid_line_count * grid_cell_pixel_size );
              grid_image.line( 0, drawing_position.y, image_dimensions.x, drawing_position.y );
              if ( grid_line_number % marker_interval == 0 ) { 
                grid_image.line( 0, drawing_position.y, image_dimensions.x, drawing_position.y );
              }
            }
            grid_line_count += 1;
          }
        }

        // grid origin position in the image
        stage_origin_image = PVector.sub( this.stage_origin, drawing_offset );
          
        // draw origin rotation circle marker
        grid_image.ellipseMode( CENTER );
        grid_image.stroke(255, 255, 255);
        grid_image.ellipse( stage_origin_image.x, stage_origin_image.y, circle_width * 2, circle_width * 2 );
        grid_image.ellipse( stage_origin_image.x, stage_origin_image.y, circle_width * 4, circle_width * 4 );
      }
    }


    /**
     * 
     * grid_size_set
     * 
     *  Update the grid cell size from a ui textfield value.
     */
    public void grid_size_set(String input_name, int new_value) {
      // Names other than these two textfields leave the size unchanged. Only the screen cell size
      // is recomputed here.
      if ( input_name.equals("textfield_grid_h_px") ) { 
        this.grid_cell_size.x = new_value;
      }
      if ( input_name.equals("textfield_grid_v_px") ) { 
        this.grid_cell_size.y = new_value;
      }
      this.grid_scale_calculate();
    }


    public PVector origins_offset_get( ) { 
      // Returns the stored vector itself. Changing it alters the grid without recalculation.
      return this.origin_offset;
    }


    /**
     * origin_offset_set( String input_dimension, float new_value )
     * 
     * Update grid origin offset value in physical dimensions.
     */
    public void origin_offset_set( String input_dimension, float new_value ) { 
      // check for x or y dimension keys
      if ( input_dimension.equals("x") ) { 
        this.origin_offset.x = new_value;
      }
      if ( input_dimension.equals("y") ) { 
        this.origin_offset.y = new_value;
      }
      this.grid_data_calculate();
    }

    
    public PVector origins_stage_get( ) { 
      return this.stage_origin;
    }
  
    
    public Boolean visibility_get() { 
      return this.visible;
    }

    
    public void visibility_set( Boolean new_status ) { 
      // if physical surface settings are not active, force to false
      if ( project.physical_settings_active_get() ) {
        this.visible = new_status;
        // Screen cell size is refreshed so a newly shown grid uses the current scale.
        this.grid_scale_calculate();
      } else {
        this.visible = false;
      }
      debug_output( "Grid " + this.id + " " + this.name + " set_visibility to: " + this.visible );
    }
  }

  public class Guide {
    int id;
    final int GUIDE_IMAGE = 0; 
    final int GUIDE_LINE = 1; 
    final int GUIDE_MEASUREMENT = 2;
    int type;
    Boolean locked = false; 
    String name = ""; 
    float opacity = 50;
    int parent_id = -1;  // id of parenting DisplayGroup (-1 = no parent, Stage)
    int parent_alignment_id = 4;
    PVector parent_position = new PVector(0, 0 );
    PVector position = new PVector( 0, 0 );  
    PVector position_last = new PVector( 0, 0 );
    float rotation = 0.0f;  
    float rotation_last = 0.0f;          
    float scale;           
    float scale_last;
    int transform_save_id;
    Boolean visible = true;

    Guide( ) { 
    }

    public Boolean allow_move() {
      return true;
    }

    public Boolean allow_rotation() {
      return true;
    }

    public Boolean allow_scale() {
      return true;
    }

    public void apply_move(PVector transform_delta) { 
      if (this.allow_move()) {
        // Each delta axis is rounded to whole screen pixels before conversion to stage units.
        PVector transform_screen = new PVector( screen_to_stage( round( transform_delta.x ) ), screen_to_stage( round( transform_delta.y ) ) );
        // The drag delta is the total since the last transform_save, applied to the saved
        // position_last rather than to the current position. Each call therefore replaces the
        // position instead of accumulating onto it.
        this.position = PVector.add( this.position_last, transform_screen );
        ui_elements.update_guide_controls_position();
      }
    }

    public void apply_rotation(float transform_angle) { 
      if ( this.allow_rotation() ) {
        // Rotation is likewise the saved angle plus the total drag angle.
        this.rotation = this.rotation_last + transform_angle;
        ui_elements.update_guide_controls_rotation();
      }
    }

    public void apply_scale(PVector transform_scale) {
      if ( this.allow_scale() ) {
        // Only the x component is used, so scaling is always uniform.
        this.scale = this.scale_last * transform_scale.x;
        ui_elements.update_guide_controls_scale();
      }
    }

    public void cleanup() { 
      // Detaching through parent_id_set also removes this guide's id from its group.
      this.parent_id_set(-1);
    }

    public int colour_get() {
      return ui.colour_get_by_name("guide_line_default");
    }

    public void colour_set( int new_colour ) {
    }

    public void draw_guide( String guide_type ) {
    }

    public XML generate_project_xml(XML xml_project_guides) { 

      XML xml_guide = xml_project_guides.addChild("guide");

      // create Guide child nodes
      xml_guide.setInt("id", id );
      xml_guide.setInt("type_id", type );

      // Guide child object contains properties common to each type of guide.
      XML xml_guide_data = xml_guide.addChild("guide_properties");
      xml_guide_data.setString("locked", boolean_to_string(locked));
      xml_guide_data.setString("name", name);
      xml_guide_data.setFloat("opacity", opacity);
      xml_guide_data.setFloat("position_x", position.x);
      xml_guide_data.setFloat("position_y", position.y);
      // Rotation is held in radians but written in degrees. Scale is written as a percentage,
      // matching scale_set's input.
      xml_guide_data.setFloat("rotation", degrees(rotation));
      xml_guide_data.setFloat("scale", scale*100);
      xml_guide_data.setString("visible", boolean_to_string(visible));
      xml_guide_data.setInt("parent_id", parent_id);
      xml_guide_data.setInt("parent_alignment_id", parent_alignment_id );

      // add guide child objects specific to type. 
      int[] rgba_color_values = new int[4];
      // Other type values write only the common properties.
      switch (type) { 
      case GUIDE_IMAGE:
        xml_guide_data = xml_guide.addChild("image_properties");
        xml_guide_data.setString("image_filename", filename_get() );
        xml_guide_data.setString("image_filepath", filepath_get() );
        break;
      case GUIDE_LINE:
        xml_guide_data = xml_guide.addChild("line_properties");
        xml_guide_data.setInt("orientation", orientation_get() );
        rgba_color_values = get_color_rgb_values(colour_get());
        xml_guide_data.setInt("r", rgba_color_values[0]);
        xml_guide_data.setInt("g", rgba_color_values[1]);
        xml_guide_data.setInt("b", rgba_color_values[2]);
        xml_guide_data.setInt("a", rgba_color_values[3]);
        break;
      case GUIDE_MEASUREMENT:
        xml_guide_data = xml_guide.addChild("measurement_properties");
        // Measurement guides store their second point in position_last.
        xml_guide_data.setFloat("position_2_x", position_last.x);
        xml_guide_data.setFloat("position_2_y", position_last.y);
        rgba_color_values = get_color_rgb_values(colour_get());
        xml_guide_data.setInt("r", rgba_color_values[0]);
        xml_guide_data.setInt("g", rgba_color_values[1]);
        xml_guide_data.setInt("b", rgba_color_values[2]);
        xml_guide_data.setInt("a", rgba_color_values[3]);
        break;

      default:
        break;
      }
      // Returns the parent node passed in, not the new guide node.
      return xml_project_guides;
    }
    
    public int[] dimensions_get() {
      int[] dimensions = new int[2];
      return dimensions;
    }

    public String filename_get() {
      return "";
    }

    public String filepath_get() {
      return "";
    }


    public PVector get_position() {
      return (this.position);
    }

    public PVector get_relative_position() {
      PVector position_relative = PVector.sub( this.position, this.parent_position );
      return (position_relative);
    }

    public Float get_rotation() {
      return degrees(this.rotation);
    }

    public String get_rotation_text() {
      // displayed angle is offset by 90 degrees
      return nf((degrees(this.rotation) + 90), 1, 3);
    }

    public String get_text() {
      return ("");
    }

    public String get_text_info() {
      return ("");
    }

    public int get_type() {
      return this.type;
    }
    
    public void id_update(int id_new) { 
      if ( this.parent_id >= 0 ) { 
        DisplayGroup parent_displaygroup = project.displaygroup_get_by_id( this.parent_id );
        // The parent group is told before the id changes, because it still holds the old id.
        parent_displaygroup.child_guide_id_update( this.id, id_new );
      }
      this.id = id_new;
    }
    
    public Boolean is_image() {
      return false;
    }

    public Boolean is_line() {
      return false;
    }

    public Boolean is_locked() {
      return this.locked;
    }

    public String name_get() {
      // An empty name is filled lazily from get_text_info. In this class that returns an empty
      // string, so the name stays empty.
      if ( this.name.equals("") ) { 
        this.name = get_text_info();
      }
      return this.name;
    }
    
    public void name_set(String new_name) { 
      // Surrounding whitespace is trimmed, so a name of only spaces becomes empty and falls back
      // in name_get.
      this.name = trim(new_name);
    }
    
    public int orientation_get() {
      return 0;
    }

    public void orientation_set(int orient_id) {
    }

    public void parent_id_set( int new_parent_id ) { 
      if ( new_parent_id != this.parent_id ) {
        debug_output("Guide " + this.id + " parent_id_set to: " + new_parent_id + " from " + this.parent_id );
        // The old group is detached first. The lookup may find nothing, for example when the
        // parent id is -1.
        DisplayGroup parent_displaygroup = project.displaygroup_get_by_id( this.parent_id );
        if ( parent_displaygroup != null ) {
          parent_displaygroup.child_guide_id_remove( this.id );
        }
        // set the new parent DisplayGroup
        if ( new_parent_id >= 0 ) { 
          parent_displaygroup = project.displaygroup_get_by_id( new_parent_id );
          if ( parent_displaygroup != null ) {
            this.parent_id = new_parent_id;
            // Copied so that later changes to the group's alignment point do not alter the stored
            // parent position. The guide's own position is left unchanged here.
            this.parent_position = parent_displaygroup.alignment_point_calculate( 0 ).copy();
            debug_output( "Guide " + this.id + " Parent position set to: " + round(this.parent_position.x) + "," + round(this.parent_position.y) ); 
            parent_displaygroup.child_guide_id_add( this.id );
          } else {
            // group was not found, revert to Stage as parent
            debug_output("Guide failed to set parent DisplayGroup - Reverting to Stage.");
            // An unknown group id falls back to the Stage instead of keeping a dangling id.
            this.parent_id = -1;
          }
        } else {
          this.parent_id = new_parent_id;
        }
        
        if ( this.parent_id < 0 ) {
          debug_output("Guide " + this.id + " resetting Parent position." );
          this.parent_position.x = 0;
          this.parent_position.y = 0;
        }
        debug_output("Guide " + this.id + " parent_id now: " + this.parent_id );
      }
      // Runs even when the parent is unchanged, so controls refresh on every call.
      ui_elements.update_guide_controls_position();
    }
    

    /**
     * parent_position_set( PVector new_parent_position )
     * 
     *   Update parent position when it has moved or a new parent is set.
     *   Once recalculated, apply new parent position change to child object
     */
    public void parent_position_set( PVector new_parent_position ) {
      if ( this.parent_id >= 0 ) {
        // The delta of the parent's move is added to the guide so it keeps its offset from the
        // parent. Example: parent (100,100) to (130,90) moves a guide at (200,200) to (230,190).
        PVector parent_position_offset = PVector.sub( new_parent_position, this.parent_position );
        // Copied so the guide does not share the caller's vector.
        this.parent_position = new_parent_position.copy();
        // final position is current local position with offset from updated parent position change applied.
        this.position.add(parent_position_offset);  
        debug_output( "Guide " + this.id + " position updated to: " + round(this.position.x) + "," + round(this.position.y) );
        ui_elements.update_guide_controls_position();
      }
    }
    
  
    /**
     * position_set ( PVector new_position )
     *   Update guide position and related ui controls.
     */
    public void position_set( PVector new_position ) {
      this.position = new_position.copy();
      ui_elements.update_guide_controls_position();
    }
    
    
    /**
     * position_set_from_ui ( String input_dimension, int pixel_value )
     *   Update guide position from user adjusting ui textfields.
     *   Use of parent position requires consideration:
     *   - local position values stored in guide, 
     *   - displayed position in ui mapped directly to current position value, 
     *   - position directly applied to guide when display position changes.
     */
    public void position_set_from_ui( String input_dimension, int pixel_value ) { 
      PVector position_new = this.position.copy();
      
      if ( input_dimension.equals("x") ) { 
        position_new.x = pixel_value;
        // Editing x on a line guide forces orientation 0, and editing y forces orientation 1.
        if ( type == GUIDE_LINE ) {
          orientation_set( 0 );
        }
      }
      if ( input_dimension.equals("y") ) { 
        position_new.y = pixel_value;
        if ( type == GUIDE_LINE ) {
          orientation_set( 1 );
        }
      }
      this.position = PVector.add( this.parent_position, position_new );
      ui_elements.update_guide_controls_position();
    }
  
  
    /**
     * opacity_set(float opacity)
     *   Update guide opacity.
     */
    public void opacity_set( float opacity_val ) {
      this.opacity = opacity_val;
    }
    
  
    /**
     * rotation_set ( float rotation )
     *   Update guide rotation and related ui controls.
     */
    public void rotation_set( float rotation_val ) {
      this.rotation = rotation_val;
      ui_elements.update_guide_controls_rotation();
    }
    
  
    /**
     * scale_set ( float scale )
     *   Update guide scale from a percentage value.
     */
    public void scale_set( float scale_val ) {
      // Takes a percentage, so 150 becomes a scale of 1.5.
      this.scale = scale_val / 100;
    }
  
    
    public void toggle_lock() { 
      this.locked = !this.locked;
      ui_elements.update_guide_controls();
    }
    
    public void toggle_visible() { 
      this.visible = !this.visible;
    }

    /**
     * transform_restore ( Transform transform_object )
     *   Retrieve position, rotation and scale from referenced transform object.
     */
    public void transform_restore( Transform transform_object ) { 
      debug_output( "Guide " + this.id + " restoring from Transform: " + transform_object.id );
      this.position = transform_object.position;
      this.rotation = transform_object.rotation;
      // Only the x scale component is read back.
      this.scale = transform_object.scale.x;
    }


    /**
     * transform_save ( Transform transform_object )
     *   Store position, rotation and scale values in referenced transform object.
     */
    public void transform_save( Transform transform_object ) { 
      this.transform_save_id = transform_object.id; 
      // Stores a reference to this guide's position vector, not a copy.
      transform_object.position = this.position;
      transform_object.stagesize = new PVector( this.scale, this.scale );
      transform_object.rotation = this.rotation;
      // position_last is the same vector object as position, not a copy. Moves must assign a new
      // vector, as apply_move does, or the snapshot changes too.
      this.position_last = this.position; 
      this.rotation_last = this.rotation;
      this.scale_last = this.scale;
    }
  
  }


}
