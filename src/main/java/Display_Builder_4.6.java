import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PVector;

public class Display_Builder_4 extends PApplet {

	PApplet app = this;

	Project project = new Project();
    UI ui = new UI();

	// Fonts
	PFont font_display_id;

	

	// Basic objects

	public class DisplayObject {
		int display_id;
		int row_id;
		int col_id;
		Boolean info_overlay_show = false;
		String name;
		Boolean name_override; // manual name override by user
		int outline_colour;
		int output_number;
		int player_number;
		PVector position;
		Boolean position_override; // manual position override by user
		float rotation;
		Boolean rotation_override; // manual rotation override by user
		int[] stage_bounds = new int[4];
		PVector stage_footprint;
		float text_size_id;
		int parent_displaygroup_id;
		DisplayGroup parent_displaygroup;

		DisplayObject() {
			this.display_id = 0;
			this.row_id = 1;
			this.col_id = 1;
			this.stage_footprint = new PVector(0, 0);
			this.name = "Display";
			this.name_override = false;
			this.outline_colour = ui.colour_get_by_name( "display_stroke" );
			this.output_number = 1;
			// At construction display_id is 0, so the player number starts at 1.
			this.player_number = this.display_id+1; // ID+1 to prevent zero index
			this.parent_displaygroup_id = 0;
			this.position = new PVector(0, 0);
			this.position_override = false;
			this.rotation = 0;
			this.rotation_override = false;
			this.text_size_id = 36;
		}

		/**
		 * Calculate the bounds of the display based on its center position and footprint
		 */
		public void bounds_calculate_from_footprint() {
			// A display with rotation override keeps its own footprint. Otherwise the parent
			// group's footprint replaces it, so parent_displaygroup must be set before this runs.
			if (!this.rotation_override) {
				this.stage_footprint = this.parent_displaygroup.display_footprint_get();
			}
			// Bounds are inclusive pixel edges, so right and bottom sit one pixel short of centre
			// plus half. For example, centre (960, 540) with footprint 1920x1080 gives T 0, R
			// 1919, B 1079, L 0.
			this.stage_bounds[0] = round(this.position.y - (this.stage_footprint.y / 2)); 					// Top
			this.stage_bounds[1] = round(this.position.x + ((this.stage_footprint.x / 2)-1)); 				// Right
			this.stage_bounds[2] = round(this.position.y + ((this.stage_footprint.y / 2)-1)); 				// Bottom
			this.stage_bounds[3] = round(this.position.x - (this.stage_footprint.x / 2)); 					// Left			
			this.text_size_id_calculate();
		}

		/**
		 * Return the display bounds
		 */
		public int[] bounds_get() {
			// Returns the live array, so changes made by callers alter this display's bounds.
			return this.stage_bounds;
		}

		/**
		 * Offset the display bounds by given PVector
		 * @param offset
		 */
		public void bounds_offset_apply( PVector offset ) {
			// Each offset component is rounded separately before being added to the integer
			// bounds.
			this.stage_bounds[0] += round(offset.y);
			this.stage_bounds[1] += round(offset.x);
			this.stage_bounds[2] += round(offset.y);
			this.stage_bounds[3] += round(offset.x);
		}

		/**
		 * Manually set the display bounds
		 */
		public void bounds_set( int bounds_top, int bounds_right, int bounds_bottom, int bounds_left ) {
			this.stage_bounds[0] = bounds_top;
			this.stage_bounds[1] = bounds_right;
			this.stage_bounds[2] = bounds_bottom;
			this.stage_bounds[3] = bounds_left;
		}

		public void cleanup() {
			// Stops PApplet from dispatching mouse events to this display and drops the group
			// reference, so a removed display no longer reacts to input.
			app.unregisterMethod("mouseEvent", this);
			this.parent_displaygroup = null;
		}

		/**
		 * Output debugging information on this display object
		 */
		public void debug_display_info() {
			String output;
			output = "Display: "; // string start
	         output += this.display_id;
	         output += ", IP:"; // IP label
	         output += this.player_number;
	         output += ", output_id:"; // output label
	         output += this.output_number;
	         output += ", row:"; // row label
	         output += this.row_id;
	         output += ", col:"; // column label
	         output += this.col_id;
	         output += ", width:"; // width label
	         output += this.stage_footprint.x;
	         output += ", height:"; // height label
	         output += this.stage_footprint.y;
	         output += ", centre_x:"; // horizontal centre label
	         output += this.position.x;
	         output += ", centre_y:"; // vertical centre label
	         output += this.position.y;
	         output += ", rotation:";
	         output += this.rotation;
	         output +=" (";
	         output += degrees(this.rotation);
	         output +=")";
	         output += ", color: ";
	         output += get_color_rgb_values_string( this.outline_colour );
	         output += " T: ";
	         output += this.stage_bounds[0];
	         output += " R: ";
	         output += this.stage_bounds[1];
	         output += " B: ";
	         output += this.stage_bounds[2];
	         output += " L: ";
	         output += this.stage_bounds[3];
	         debug_output( output );
		}

		public PVector footprint_get() {
			return this.stage_footprint;
		}

		public void footprint_set( int new_x, int new_y ) {
			this.stage_footprint.x = new_x;
			this.stage_footprint.y = new_y;
		}

		public void info_overlay_show() {
			// don't update if the system colour picker is active
			if (!ui.colourpicker_get_visibility()) {
				redraw_screen();
			}
		}

		public Boolean mouse_within_display_check( int mouse_x, int mouse_y ) {
			Boolean mouse_within_display = false;
			int stage_x = round(screen_to_stage(round(mouse_x - ui.viewport.x))); 
		    int stage_y = round(screen_to_stage(round(mouse_y - ui.viewport.y)));
		    // Both edges are included in the test, matching the inclusive bounds. The mouse is
		    // shifted by the viewport offset before conversion to stage units.
		    if (stage_x >= this.stage_bounds[3] && stage_x <= this.stage_bounds[1] && stage_y >= this.stage_bounds[0] && stage_y <= this.stage_bounds[2]) {
		    	mouse_within_display = true;
		    }
		    return mouse_within_display;
		}

		public void name_set( String new_name ) {
			// While the user override is set, calculated names are dropped.
			if (!this.name_override) {
				this.name = new_name;
			}
		}

		public void outline_colour_set( int new_colour ) {
			this.outline_colour = new_colour;
		}

		public void player_number_set( int new_player_number ) {
			this.player_number = new_player_number;
		}

		public void output_number_set( int new_output_number ) {
			this.output_number = new_output_number;
		}	

		public void parent_displaygroup_set( int group_id ) {
			// set the corresponding displaygroup id
			if (group_id < project.display_groups.size()) {
				this.parent_displaygroup_id = group_id;
				this.parent_displaygroup = project.display_groups.get( this.parent_displaygroup_id ); 
			}
		}

		public void parent_position_delta_apply( PVector offset_delta ) {
			// Only displays with a manual position follow the parent's move, and their bounds
			// shift by the same rounded delta.
			if (this.position_override ) {
				this.position_offset_apply( offset_delta );
				this.bounds_offset_apply( offset_delta );
			}		
		}

		public void rowcol_ids_set( int new_row, int new_col ) {
			this.row_id = new_row;
			this.col_id = new_col;
		}	

		/**
		 * Uses right minus left as the width. For example, left 0 and right 1920 give a centre x
		 * of 960.
		 */
		public void position_calculate_from_bounds() {
			// Get footprint dimensions
			PVector display_dimensions = new PVector( this.stage_bounds[1] - this.stage_bounds[3], this.stage_bounds[2] - this.stage_bounds[0] );
			// Divide dimensions in half and add to top left corner
			this.position.x = this.stage_bounds[3] + (display_dimensions.x/2);
			this.position.y = this.stage_bounds[0] + (display_dimensions.y/2);
		}	

		public void position_offset_apply( PVector offset ) {
			this.position.add( offset );
		}		

		public void position_set( float new_x, float new_y ) {
			// While the override is set, only the bounds are refreshed from the current position.
			if (!this.position_override) {
				this.position.x = new_x;
				this.position.y = new_y;
			}			
			// Bounds are recomputed even when the position override kept the old position.
			this.bounds_calculate_from_footprint();
		}	

		public void rotation_set( float new_rotation ) {
			// While the override is set, calculated rotations are dropped.
			if (!this.rotation_override) {
				this.rotation = new_rotation;
			}
		}

		public void strings_set() {
			// overrides populating name using the temp identifier
			this.name = this.parent_displaygroup.display_name_get( this.display_id );
			// get the player and output number for this display from the parent displaygroup
			int[] player_output_numbers = this.parent_displaygroup.display_player_output_numbers_get( this.display_id );
			// Assign the reported values
			this.player_number = player_output_numbers[0];
			// The group reports player number at index 0 and output number at index 1.
			this.output_number = player_output_numbers[1];
		}	

		public void text_size_id_calculate() {
			// calculate the best size for the text within the display
			this.text_size_id = (min(this.stage_footprint.x, this.stage_footprint.y)*0.35F);
			// The text is 35% of the shorter side, never below 36. For example, 1920x1080 gives
			// 378, and 80x60 gives 21, raised to 36.
			this.text_size_id = max(36, this.text_size_id);
		}

		public void draw_rect() {
			// Draw the output displays unless invisible
			if (ui.active) {
				PVector orig = stage_to_screen( this.position );
				int fill_opacity = 128; // 0-255
				int fill_colour = ui.colour_get_by_name( "display_fill" );
				// Colour mode 4 fills with the outline colour instead of the theme fill.
				if (parent_displaygroup.display_colour_mode == 4) {
					// override the fill colour with the outline
					fill_colour = this.outline_colour;
				}
				if (this.parent_displaygroup.display_selected_id_check( this.display_id )) {
					fill_opacity = 200;
			    }
			    // This check runs after the selection check, so displays outside the current group
			    // are dimmed to 66 even when selected.
			    if (this.parent_displaygroup_id != project.current_displaygroup_id) {
			    	fill_opacity = 66;
			    }
			    // Keeps the RGB bits and puts the opacity in the top (alpha) byte. For example,
			    // opacity 66 gives alpha 0x42.
			    fill_colour = (fill_colour & 0x00FFFFFF) | (fill_opacity << 24);
				fill(fill_colour);
				stroke(this.outline_colour);

				float base_font_size = 24 * ui.window_scale * calculate_reciprocal_scale();

				// Draw the rect
				pushMatrix();

				// set origin for the panel
				translate(ui.viewport.x+orig.x, ui.viewport.y+orig.y); 

				// set a custom scale for the drawn displays based on a variable
				scale(ui.viewport_scale/100.0F);

				// draw the graphics
				rectMode(CENTER);
				// With rectMode CENTER and the origin at the display centre, the rect spans the
				// footprint symmetrically.
				rect(0, 0, this.stage_footprint.x, this.stage_footprint.y);

				// Add a rotation (if applicable) to the display number text
				pushMatrix();
				// Only the id text and the 4:3 marks are rotated. The rect drawn above stays
				// axis-aligned.
				rotate( this.rotation );
				// show the overlay to help beamsplit displays easier if enabled AND display is wide
				if (parent_displaygroup != null && parent_displaygroup.display_aspect_ratio_get() > 1.34F && parent_displaygroup.display_show_43_marks) {
					float display_shortest_dimension = min(this.stage_footprint.x, this.stage_footprint.y);
					// parseFloat forces float division, since integer 4/3 is 1. A shortest side of
					// 1080 puts the marks 720 either side of centre, framing a 1440-wide 4:3 area.
					float display_width_43_centre_offset = display_shortest_dimension * (parseFloat(4)/3) / 2;
					float line_length = display_shortest_dimension * 0.20F;
					float line_origin = (display_shortest_dimension / 2) * -1;
					line(display_width_43_centre_offset * -1, line_origin, display_width_43_centre_offset * -1, line_origin + line_length);
					line(display_width_43_centre_offset, line_origin, display_width_43_centre_offset, line_origin + line_length);
					// Flips the origin from the top edge to the bottom edge, so the second pair of
					// marks points upward.
					line_origin *= -1;
					line(display_width_43_centre_offset * -1, line_origin, display_width_43_centre_offset * -1, line_origin - line_length);
					line(display_width_43_centre_offset, line_origin, display_width_43_centre_offset, line_origin - line_length);
					
				}
			
				// add the display id
				textFont( font_display_id, text_size_id );
				textAlign(CENTER, CENTER);
				// A negative display_id draws no number.
				if (this.display_id >= 0) {
					int display_number = get_number_from_id( this.display_id );					
					// When this preference is on, the output number replaces the display number.
					if (project.pref_ui_view_display_output_ids) {
						display_number = this.output_number;
					}
					text( "" + display_number, 0, text_size_id * -0.1F );
				}
				popMatrix();

				// Show/hide helper overlays
				if (project.pref_ui_show_display_info && this.info_overlay_show) {

					// Corner and centre marks are 10% of the footprint height long.
					int mark_length = round(this.stage_footprint.y*0.1F);

					// calculate offsets for the markers once and reuse moving forward
					int bounds_x_inner = round(this.stage_footprint.x/2);
					int bounds_x_outer = bounds_x_inner+mark_length;
					int bounds_y_inner = round(this.stage_footprint.y/2);
					int bounds_y_outer = bounds_y_inner+mark_length;

					// Draw cross-hairs for the corners. Always directed outwards from the display so that marks don't overlap
					// setup the lines to be drawn
					stroke(255, 255, 255, 200);
					// Top left
					line(0-bounds_x_inner, 0-bounds_y_inner, 0-bounds_x_inner, 0-bounds_y_outer ); // vertical
					line(0-bounds_x_inner, 0-bounds_y_inner, 0-bounds_x_outer, 0-bounds_y_inner ); // horizontal
					// Top right
					line(0+bounds_x_inner, 0-bounds_y_inner, 0+bounds_x_inner, 0-bounds_y_outer ); // vertical
					line(0+bounds_x_inner, 0-bounds_y_inner, 0+bounds_x_outer, 0-bounds_y_inner ); // horizontal
					// Bottom left
					line(0-bounds_x_inner, 0+bounds_y_inner, 0-bounds_x_inner, 0+bounds_y_outer ); // vertical
					line(0-bounds_x_inner, 0+bounds_y_inner, 0-bounds_x_outer, 0+bounds_y_inner ); // horizontal						
					// Bottom right
					line(0+bounds_x_inner, 0+bounds_y_inner, 0+bounds_x_inner, 0+bounds_y_outer ); // vertical
					line(0+bounds_x_inner, 0+bounds_y_inner, 0+bounds_x_outer, 0+bounds_y_inner ); // horizontal

					// Offset for the info labels
					int text_offset = 0;	

					// add the coordinates text
					textFont( font_display_id, (base_font_size*0.6F) );
					fill(ui.colour_get_by_name( "info_text" ));
					text_offset = 15;

					int label_x = round(this.stage_footprint.x/2);
					int label_y = round(this.stage_footprint.y/2)+text_offset;

					// Output top left and bottom right coordinates
					textAlign(CENTER, BASELINE);
					text(coordinates_get_as_string( stage_bounds[3], stage_bounds[0]),0-label_x, 0-label_y);
					textAlign(CENTER, TOP);
					text(coordinates_get_as_string( stage_bounds[1], stage_bounds[2]),label_x, label_y);
					
					if (project.pref_ui_show_display_info_crop) {
						// Perimeter crop measurement					
						// Apply the new text
						textAlign(CENTER, CENTER);					
						// A positive value means this edge lies inside the projection surface by
						// that many pixels. The sign is flipped for bottom and right so this stays
						// true.
						text("("+(this.stage_bounds[0]-this.parent_displaygroup.projection_surface_bounds[0])+")", 0, bounds_y_inner * -1); // top
						text("("+(this.stage_bounds[3]-this.parent_displaygroup.projection_surface_bounds[3])+")", bounds_x_inner * -1, 0); // left
						text("("+(this.parent_displaygroup.projection_surface_bounds[2]-this.stage_bounds[2])+")", 0, bounds_y_inner); // bottom
						text("("+(this.parent_displaygroup.projection_surface_bounds[1]-this.stage_bounds[1])+")", bounds_x_inner, 0);// right
					}
					
					// Display spacing measurement
					if (project.pref_ui_show_overlay_display_spacing) {
							
						PVector display_spacing = new PVector(0, 0);
						// check to see if this is one of the cols
						if (parent_displaygroup.display_cols > 1 && this.col_id < parent_displaygroup.display_cols-1) {
							// determine spacing to the right of this display					
							display_spacing.x = this.stage_footprint.x-parent_displaygroup.softedge_dimensions.x;
							String display_spacing_text = display_spacing.x+"px";
							// if a valid physical measure
							if (project.physical_settings_active_get()) {
								// The physical measure is appended only when physical settings are
								// active.
								display_spacing_text += ", " + physical_dimension_get_as_string(pixels_to_physical(round(display_spacing.x))) + "m";
							}
							// draw to the right
							// marker keys
							line(0, 0-mark_length/2, 0, mark_length/2);
							line(0, 0, display_spacing.x, 0);
							line(display_spacing.x, 0-mark_length/2, display_spacing.x, mark_length/2);
							// Text
							textAlign(CENTER, CENTER);
							text( ui.symbol_arrow_strings[3] + " " + display_spacing_text + " " + ui.symbol_arrow_strings[1], display_spacing.x/2, base_font_size * -1);						
						}
						// The same rule applies for rows, measured downward.
						if (parent_displaygroup.display_rows > 1 && this.row_id < parent_displaygroup.display_rows-1) {
							display_spacing.y = this.stage_footprint.y-parent_displaygroup.softedge_dimensions.y;
							String display_spacing_text = display_spacing.y+"px";
							// if a valid physical measure
							if (project.physical_settings_active_get()) {
								display_spacing_text += ", " + physical_dimension_get_as_string(pixels_to_physical(round(display_spacing.y))) + "m";
							}
							// draw beneath
							// marker keys
							line(0-mark_length/2, 0, mark_length/2, 0);
							line(0, 0, 0, display_spacing.y);
							line(0-mark_length/2, display_spacing.y, mark_length/2, display_spacing.y);
							// Text
							textAlign(CENTER, CENTER);
							text("| "+display_spacing_text+" |", 0, display_spacing.y/2);
						}	
					}

					// Draw the center marker and coordinates
					// marker keys
					line(0-mark_length/2, 0, mark_length/2, 0);
					line(0, 0-mark_length/2, 0, mark_length/2);					
					textAlign(CENTER, CENTER);
					text( coordinates_get_as_string( position ), 0.0F, 0-base_font_size);

					// build output string
					String display_name_text = "["+get_number_from_id(parent_displaygroup_id)+"] "+this.name;
					// render the override symbols if active
					if (this.position_override) {
						display_name_text += " "+ui.symbol_position;
					}
					if (this.rotation_override) {
						display_name_text += " "+ui.symbol_rotation;
					}					
					if (parent_displaygroup.stage_scale_active()) {
						display_name_text += " "+ui.symbol_scale;
					}
					// Together with the leading newline below, this leaves blank lines between the
					// name and the details.
					display_name_text += "\n\n";

					// Add the options that apply to displays for this row/col, otherwise continue to list properties that apply to the entire layout
					if (this.parent_displaygroup.display_type == 3) {
						// V-Display
						display_name_text += "\nV-Display "+get_number_from_id(this.col_id);
						display_name_text += "\n";
					} else {
						// Physical output and player id
						display_name_text += "\n"+parent_displaygroup.player_name_prefix+this.player_number;
						display_name_text += "\nOutput "+this.output_number;
					}
					
					// output the text
					textAlign(CENTER, CENTER);
					textFont( font_display_id, (base_font_size*0.75F) );
					fill(outline_colour); // same as display outline
					// Mode 4 already fills with the outline, so the text switches to translucent
					// white to stay readable.
					if (parent_displaygroup.display_colour_mode == 4) {
						// override as outline usually too dark
						fill(color(255, 255, 255, 180)); // base text colour with some transparency
					}
					text( display_name_text, 0.0F, 0.0F );
				}
				popMatrix();
			}
		}
	}

	// Class for creating pre-populated visual templates for existing displays e.g. Projector, IMAX, HDTV, etc.
	class DisplayResolution {		
		int id;
		float aspect_ratio;
		int grid_cols;
		int grid_rows;
		String name;
		PVector physical_dimensions;
		PVector pixel_count;			
		int type_id;			

		DisplayResolution(String rname, int rwidth, int rheight, int rcols, int rrows, int rtype_id, float rwidth_physical, float rheight_physical ) {
			this.id = get_resolution_uid();
			this.aspect_ratio = aspect_ratio_calculate(rwidth, rheight);
			this.grid_cols = rcols;
			this.grid_rows = rrows;
			this.name = rname;
			this.physical_dimensions = new PVector(rwidth_physical, rheight_physical);
			this.pixel_count = new PVector(rwidth, rheight);
			this.type_id = rtype_id;
			// Every new resolution records its name-to-id mapping in the project lookup as it is
			// built.
			project.resolutions_lookup.set(this.name, this.id);
		}
	}

	// Class for storing file output data
	class ImageFileData {
		int id;
		int id_displaygroup;
		int id_stagetier;
		String filepath;
		String filename;
		String grid_type;
		Boolean render_status;
		float scale;
	}

	class ExportFormat {
		int id;
		String comment_prefix;
		int comment_type;
		Boolean export_clipboard;
		Boolean export_file;
		Boolean export_stagetiers_separate_files;
		String file_extension;
		String format_name;
		String name;
	}

	
}
