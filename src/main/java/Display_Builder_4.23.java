import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PVector;
import processing.data.StringList;

public class Display_Builder_4 extends PApplet {

	Project project = new Project();
	UI ui = new UI();
	Exports export_manager = new Exports();

	String app_title = "Display Builder";
	String app_version = "4.3.12";

	class MixedInputResult {
		Boolean status;
		float value;
		String text;

		// Constructor
    MixedInputResult(
      Boolean new_status,
      float new_value,
      String new_text
    ) {
			this.status = new_status;
    	this.value = new_value;
			this.text = new_text;
		}
	}
	
	/**
	 * Renders one display group's alignment grid. A "pixel" grid builds, draws and saves its own
	 * image; any other type draws into the graphics passed in and never begins or ends drawing on
	 * it. Only a successful pixel save returns a result (true, scale used, file path); every other
	 * path returns null.
	 */
	public MixedInputResult displaygroup_grid_image_render(
    DisplayGroup group, 
    PGraphics grid_image,
    String grid_type
  ) {
		// set a maximum image scale needed to export the grid image within available memory
		float image_scale;
		PVector displaygroup_dimensions = group.projection_surface_dimensions_get();
		image_scale = export_manager.max_image_scale_calculate(displaygroup_dimensions);

		// A scale of zero or below means no scale fits in memory, so nothing is drawn.
		if (image_scale > 0) {
			int[] project_projection_bounds = project.surface_bounds_get("project");

			// calculate grid export surface dimensions
			int grid_surface_width = round(displaygroup_dimensions.x * image_scale);
			int grid_surface_height = round(displaygroup_dimensions.y * image_scale);
			float grid_surface_width_physical = 0.0f;
			float grid_surface_height_physical = 0.0f;

			// set grid cell variables based on user preference
			float grid_cell_pixels = 50.0f;  				// default to 50px square grid cells
			float grid_cell_marker_interval = 1000;
			String credits_text_markers = ", Marker interval: ";

			switch(project.pref_export_grid_cell_unit){
				case 1:  // pixels
					grid_cell_pixels = project.pref_export_grid_cell_size;
					// Converts the pixel marker interval into cells, e.g. 1000 px / 50 px cells =
					// a marker every 20 cells.
					grid_cell_marker_interval = project.pref_export_grid_marker_interval / grid_cell_pixels;
					credits_text_markers += project.pref_export_grid_marker_interval + " pixels";
					break;
				case 2:  // Grid size
					// Cell size comes from dividing the group width into equal cells, e.g. 1920 px
					// / 16 = 120 px cells. This case falls through to default, which only breaks.
					grid_cell_pixels = displaygroup_dimensions.x / project.pref_export_grid_cell_size;
					grid_cell_marker_interval = project.pref_export_grid_marker_interval;
					credits_text_markers += round(grid_cell_marker_interval) + " cells";
				default:
					break;
			}

			// scale up grid cell size for downscaled exports to make it visible at higher pixel densities
			if (image_scale < 1) {
				// Cells are enlarged by the inverse scale so they keep their output size. At scale
				// 0.5 a 50 px cell becomes 100 surface px, which draws at 100 * 0.5 = 50 image px.
				grid_cell_pixels = grid_cell_pixels * (1 / image_scale);
			}
			// The origin marker radius never exceeds 50 image pixels.
			float circle_width = min(50.0f, grid_cell_pixels * image_scale);

			// init displaygroup origin offset
			PVector display_origin_offset = new PVector(0.0f, 0.0f);

			// offset projection surface origin if grid type is set to pixel
			if (grid_type.equals("pixel")) {
				// Bounds are read as [0] top, [1] right, [2] bottom, [3] left. Negating left and
				// top moves the group's top-left corner to image 0,0.
				display_origin_offset.x = group.projection_surface_bounds[3] * -1;
				display_origin_offset.y = group.projection_surface_bounds[0] * -1;
			}

			// recalculate origin offset and grid dimensions if displays are in physical layout
			if (grid_type.equals("physical")) {
				// Bounds are inclusive, so 1 is added, e.g. left 0 and right 1919 give 1920 px.
				grid_surface_width = round((project_projection_bounds[1] - project_projection_bounds[3] + 1) * image_scale);
				grid_surface_height = round((project_projection_bounds[2] - project_projection_bounds[0] + 1) * image_scale);
				// Pixel size is divided by viewport_physical_scale to get the metre figure shown
				// in the credits, e.g. 3840 / 100 = 38.40.
				grid_surface_width_physical = PApplet.parseFloat(grid_surface_width)/project.viewport_physical_scale;
				grid_surface_height_physical = PApplet.parseFloat(grid_surface_height)/project.viewport_physical_scale;

				// override settings derived from user preferences with preset values for physical grids
				grid_cell_pixels = project.viewport_physical_scale;
				grid_cell_marker_interval = 5;

				// undo origin pixel grid offset
				display_origin_offset.x = 0 - project_projection_bounds[3];
				display_origin_offset.y = 0 - project_projection_bounds[0];
			}

			debug_output(
				"DisplayGroup " + group.id + 
				" Rendering " + grid_type +
				" alignment grid at scale: " + image_scale +
				", " + grid_surface_width + "x" + grid_surface_height
			);

			// pre-calculate grid properties
			PVector surface_centre = new PVector(
        PApplet.parseFloat(grid_surface_width)/2,
        PApplet.parseFloat(grid_surface_height)/2
      );

			// get colours for current theme
			int color_bg = project.grid_colour_get("bg");
			int color_fg = project.grid_colour_get("fg");
			int color_mid = project.grid_colour_get("mid");

			float display_shortest_dimension = min(grid_surface_width, grid_surface_height);

			// Text is never smaller than 16 px, e.g. a shortest side of 1080 gives round(22.5) =
			// 23.
			int text_size = max(16, round(display_shortest_dimension / 48.0f));

			// Only pixel grids create their own off-screen image here.
			if (grid_type.equals("pixel")) {
				// anti-aliasing helps reduce jagged edges on circles and lines
				grid_image = createGraphics(grid_surface_width, grid_surface_height);
				// Smoothing is set before beginDraw because Processing applies it to off-screen
				// graphics when drawing begins.
				if (!project.pref_image_export_antialiasing) {
					grid_image.noSmooth();
				}
				grid_image.beginDraw();
			}

			// generate filename (used to name image file on export)
			String displaygroup_name = get_number_from_id(group.id) + "-" + group.name;
			String image_filename = project.pref_project_name + "-" + 
															displaygroup_name + "-" + grid_type + 
															"-grid-" + round(displaygroup_dimensions.x) + 
															"x" + round(displaygroup_dimensions.y);

			// append scale value to filename if not rendered at default scale
			if (image_scale < 1) {
				// The percentage is rounded, e.g. scale 0.25 adds "-25pc".
				image_filename += "-" + round(image_scale * 100) + "pc";
			}

			image_filename = sanitize_file_name(image_filename);
			// The extension is added after sanitizing so it does not pass through the sanitizer.
			image_filename += ".png";

			// set default grid stroke weight to render horizontal and vertical lines at the same weight (pixels)
			grid_image.strokeWeight(project.pref_export_grid_line_width * image_scale);

			if (grid_type.equals("pixel")) {
				// draw grid background
				grid_image.rectMode(CORNER);
				grid_image.fill(color_bg);
				grid_image.stroke(color_fg);
				grid_image.rect(
					0, 0,
					grid_surface_width,
					grid_surface_height
				);
			}
			grid_image.noFill();

			PVector grid_origin = new PVector(0.0f, 0.0f);
			PVector grid_origin_marker = new PVector(0.0f, 0.0f);

			// draw cartesian grid lines - use additional check for physical grid so that 
			// physical grids are always enabled
			if (project.pref_export_grid_show_alignment || project.pref_export_physical_grid) {
				// initialise variables
				float xpos = 0.0f;
				float ypos = 0.0f;
				float grid_cell_width = grid_cell_pixels * image_scale;
				float grid_cell_height = grid_cell_pixels * image_scale;
				// Float division rounded up, so a partial last cell still counts, e.g. 1920 / 50 =
				// 38.4 gives 39 columns.
				int grid_cols = ceil(grid_surface_width / grid_cell_width);
				int grid_rows = ceil(grid_surface_height / grid_cell_height);
				int col_count_offset = 0;
				int row_count_offset = 0;
				int[] grid_cell_count_centre = new int[2];
				grid_cell_count_centre[0] = ceil((grid_surface_width/2) / grid_cell_width);
				grid_cell_count_centre[1] = ceil((grid_surface_height/2) / grid_cell_height);

				// draw origin marker
				int grid_start_index = 1;
				if (grid_type.equals("pixel")) {
					grid_image.ellipseMode(CENTER);
					grid_image.stroke(color_fg);
					// The marker is still at 0,0 here, so only a quarter of each circle falls
					// inside the image. The marker is moved only after the gridlines are drawn.
					grid_image.ellipse(
						grid_origin_marker.x, 
						grid_origin_marker.y, 
						circle_width * 2.0f, 
						circle_width * 2.0f
					);
					grid_image.ellipse(
						grid_origin_marker.x, 
						grid_origin_marker.y, 
						circle_width * 4.0f, 
						circle_width * 4.0f
					);
				}

				// draw section labels on pixel grid view
				if (grid_type.equals("pixel")) {
					grid_image.pushMatrix();
					// Section text below is laid out in surface units, and this scale maps them to
					// image pixels.
					grid_image.scale(image_scale);
					
					// set layout variables
					String[] text_lines = {"PLAY", "2024"};
					grid_image.textAlign(CENTER, CENTER);
					grid_image.fill(color_mid);

					// display is showing softedge area calculate text placement
					if (
						(
							project.pref_export_show_softedge_text && 
							group.display_cols > 1 && 
							group.softedge_dimensions.x > 0
						) ||
						(
							group.display_rows > 1 && 
							group.softedge_dimensions.y > 0
						)
					) {
						// init variables
						PVector display_footprint = group.display_footprint_get();
						PVector softedge_dimensions_copy = group.softedge_dimensions.copy(); 
						// ignore softedge value if set (this is a single display group)
						if (group.display_cols == 1) {
							softedge_dimensions_copy.x = 0;
						}
						if (group.display_rows == 1) {
							softedge_dimensions_copy.y = 0;
						}
						
						PVector softedge_interval = new PVector(
							display_footprint.x - softedge_dimensions_copy.x, 
							display_footprint.y - softedge_dimensions_copy.y
						);
						int text_row = 0;

						// calculate text size based on softege dimensions
						int text_size_col = max(100, round(softedge_dimensions_copy.x * 0.33f));
						int text_size_row = 100;
								
						if (group.display_cols > 1 && softedge_dimensions_copy.x > 0) {
							text_size_row = max(100, round(softedge_dimensions_copy.y * 0.5f));
						} else {
							text_size_row = max(
								100, round((softedge_interval.x - softedge_dimensions_copy.x) * 0.15f)
							);
						}
						// This is integer division, so a partial repeat is dropped before the
						// value becomes a float.
						PVector text_repeat_count = new PVector(2.0f, PApplet.parseFloat(grid_surface_height / text_size_col));
						
						PVector text_origin_offset = new PVector(0.0f, (text_size_col * 0.05f));
						// start yposition just above centreline for columned text
						PVector text_origin_column = new PVector(
							(display_footprint.x) - (group.softedge_dimensions.x/2.0f),
							(grid_surface_height/2) - ((floor(text_repeat_count.y/2.0f) * PApplet.parseFloat(text_size_col)) + text_origin_offset.y)
						);
						PVector text_spacing = new PVector(
							(softedge_interval.x - softedge_dimensions_copy.x)/4.0f,
							text_size_col
						);
						float text_row_origin_x = display_footprint.x/2.0f;

						for (int col = 0; col < group.display_cols; col++){
							// draw column text
							if (
								group.softedge_dimensions.x > 0 && 
								col > 0
							) {
								grid_image.textSize(text_size_col);
								xpos = text_origin_column.x + (softedge_interval.x * (col-1));
								ypos = text_origin_column.y;

								// The limit is divided by image_scale because drawing happens
								// inside the scaled matrix.
								while (ypos < grid_surface_height/image_scale) {
									// text_row keeps counting across columns, so the two words
									// keep alternating down and across columns.
									grid_image.text(text_lines[text_row % 2], xpos, ypos);
									ypos += text_spacing.y;
									text_row ++;
								}
							}

							// display has softedge area, draw logo text
							if (group.softedge_dimensions.y > 0) {
								grid_image.textSize(text_size_row);
								text_row_origin_x = display_footprint.x/2.0f + (softedge_interval.x * col);
								for (int row = 1; row < group.display_rows; row++) {
									ypos = (softedge_dimensions_copy.y/2.0f) + (softedge_interval.y * row);
									// print twice, offset each print by half width of text
									grid_image.text(
										text_lines[0], 
										text_row_origin_x - text_spacing.x, 
										ypos - (text_size_row * 0.2f)
									);

									grid_image.text(
										text_lines[1], 
										text_row_origin_x + text_spacing.x, 
										ypos - (text_size_row * 0.2f)
									);
								}
							}
						}
					}
					grid_image.popMatrix();
				}

				// draw pixel alignment gridlines
				if (grid_type.equals("pixel") && project.pref_export_grid_cell_unit != 0) {
					text_size = max(18, round(grid_surface_height / 40));
					float box_size = text_size * 1.5f;
					float box_position = max(box_size, grid_cell_height * 0.5f);

					// override default text size and box value if the anchor point is physical (larger scale)
					if (grid_type.equals("physical")) {
						text_size = max(18, round(25.0f));
						box_size = text_size * 1.6f;
						box_position = max(box_size, grid_cell_height * 0.5f);
					}

					grid_image.noFill();

					// check use grid colour for lines preference and set accordingly
					if (project.pref_export_grid_use_grid_colour) {
						grid_image.stroke(ui.colour_get_by_name("grid_line_pixel"));
					} else {
						grid_image.stroke(color_fg);
					}

					// store count for column markers
					int marker_text = 0;

					// linewidth for crosshatch lines
					int crosshatch_linewidth = round(max(1, (project.pref_export_grid_line_width * image_scale) * 0.5f));

					// draw column lines
					for (int col = grid_start_index; col < grid_cols; col++) {
						xpos = grid_origin.x + (col * grid_cell_width);

						// draw criss crossed grid line every other column
						if (
							project.pref_export_grid_crosshatch_show &&
							(col == 0 || col % 2 == 0)
						) {
							grid_image.pushStyle();
							grid_image.strokeWeight(crosshatch_linewidth);
							grid_image.stroke(255,0,0,200);
							// 45-degree diagonals from the top of every even column, red running
							// down-right and blue down-left. They are drawn before the main line
							// so the main line sits on top.
							grid_image.line(xpos,0,xpos + grid_surface_height, grid_surface_height);
							grid_image.stroke(0,0,255,200);
							grid_image.line(xpos,0,xpos - grid_surface_height, grid_surface_height);
							grid_image.popStyle();
						}

						// redraw main grid line
						grid_image.line(xpos,0,xpos, grid_surface_height);
						
						// add column markers
						if (project.pref_export_grid_marker_interval != 0) {
							// Marker ordinal for pixel units, e.g. col 40 with a 20-cell interval
							// gives 2.
							float grid_num = round(col/grid_cell_marker_interval);

							if (
								project.pref_export_grid_show_markers && 
								((col - col_count_offset) % grid_cell_marker_interval) == 0
							) {
								grid_image.line(xpos,0,xpos, grid_surface_height);
							
								grid_image.pushMatrix();
								grid_image.translate(xpos, box_position);
								grid_image.pushStyle();
								
								grid_image.noStroke();
								grid_image.fill(color_fg);

								// draw marker diamond
								grid_image.beginShape();
								grid_image.vertex(0, box_size * -0.9f);
								grid_image.vertex(box_size * 0.5f, 0);
								grid_image.vertex(0, box_size * 0.9f);
								grid_image.vertex(box_size * -0.5f, 0);
								grid_image.endShape();
								
								grid_image.popStyle();
								grid_image.popMatrix();
								
								// column meausurement markers
								grid_image.textSize(text_size);
								grid_image.textAlign(CENTER);
								grid_image.fill(color_bg);

								// display physical grid column marker numbers from a designated origin
								if (grid_type.equals("physical")) {
									// display physical grid column marker numbers
									// make sure column index values aren't negative
									marker_text = abs(col - col_count_offset);
								} else if (project.pref_export_grid_cell_unit == 1) {
									marker_text = round(grid_num);
								} else {
									marker_text = round(col);
								}
								
								grid_image.text(
									nf(marker_text,1,0), 
									xpos,
									box_position + (text_size / 2.5f)
								);
							}
						}
					}

					// draw row markers
					box_position = (group.display_resolution.x / 8.0f) * image_scale;
					if (grid_type.equals("physical")) {
						box_position = grid_origin.x + (grid_cell_width * 0.75f);
					} 
					for (int row = grid_start_index; row < grid_rows; row++) {
						// Rows are shifted by half the unscaled line width; columns are not.
						ypos = grid_origin.y + (row * grid_cell_height) + (project.pref_export_grid_line_width * 0.5f);
						grid_image.line(0, ypos, grid_surface_width, ypos);
						
						if (project.pref_export_grid_marker_interval != 0) {
							float grid_num = round(row/grid_cell_marker_interval);
							if (
								project.pref_export_grid_show_markers && 
								(row - row_count_offset) % grid_cell_marker_interval == 0
							) {
								grid_image.line(0, ypos, grid_surface_width, ypos);

								grid_image.pushMatrix();
								grid_image.translate(box_position, ypos);
								grid_image.pushStyle();

								grid_image.noStroke();
								grid_image.fill(color_fg);

								grid_image.beginShape();
								grid_image.vertex(0,  box_size * -0.5f);
								grid_image.vertex(box_size * 0.9f, 0);
								grid_image.vertex(0,  box_size * 0.5f);
								grid_image.vertex(box_size * -0.9f, 0);
								grid_image.endShape();
								
								grid_image.popStyle();
								grid_image.popMatrix();
								
								// row meausurement markers
								grid_image.textSize(text_size);
								grid_image.textAlign(CENTER);
								grid_image.fill(color_bg);
								
								if (grid_type.equals("physical")) {
									// display physical grid row marker numbers
									// make sure row index values aren't negative
									marker_text = abs(row - row_count_offset);
								} else if (project.pref_export_grid_cell_unit == 1) {
									marker_text = round(grid_num);
								} else {
									marker_text = round(row);
								}

								grid_image.text(
									nf(marker_text, 1, 0),
									box_position,
									ypos + (text_size/2.5f)
								);
							}
						}
					}
				}
			}

			// draw grid border
			grid_image.noFill();
			grid_image.stroke(color_fg);
			grid_image.rectMode(CORNER);
			// Subtracting 1 keeps the right and bottom border edges inside the image.
			grid_image.rect(0,0, grid_surface_width-1, grid_surface_height-1);

			// draw target graphics
			// Cross
			int cross_size = round(display_shortest_dimension / 43.0f);
			grid_image.line(
				surface_centre.x - cross_size, 
				surface_centre.y - cross_size, 
				surface_centre.x + cross_size, 
				surface_centre.y + cross_size
			);
			grid_image.line(
				surface_centre.x - cross_size, 
				surface_centre.y + cross_size, 
				surface_centre.x + cross_size, 
				surface_centre.y - cross_size
			);
			
			// Circle
			cross_size = cross_size * 2;
			grid_image.ellipseMode(CENTER);
			grid_image.ellipse(
				surface_centre.x, 
				surface_centre.y, 
				cross_size, 
				cross_size
			);
  
      // display origin coordinates depending on grid type
      if (grid_type.equals("pixel")) {
      int[] projection_surface_bounds_get = project.projection_surface_bounds_get();
        // Pixel grids label positions from the project surface's top-left corner. Other types use
        // a copy of the stage origin so later changes to the marker do not move the stage.
        grid_origin_marker.x += projection_surface_bounds_get[3];
        grid_origin_marker.y += projection_surface_bounds_get[0];
      } else {
        grid_origin_marker = project.physical_grid.stage_origin.copy();
      }
    
			// draw individual display outlines
			for (DisplayObject display : group.displays) {

				// draw softedge areas for screens group
				if (
					group.display_type == 0
				) {
					// Only display_type 0 groups get softedge areas.
					int[] display_overlap_bounds = group.display_overlap_bounds_calculate(display.display_id);

					// render softedge area
					render_softedge_area(
						group, 
						display, 
						grid_image, 
						grid_type,
						display_overlap_bounds,
						color_bg, color_fg, color_mid
					);
				}

				// render display outline, crosshairs, display ID and other info
				display_render_grid_outline(
					group, 
					display, 
					grid_image, 
					grid_type,
					image_scale,
					display_origin_offset,
					grid_origin_marker
				);
			}

			// draw guides
			if (group.id == 0) {
				// Guides are drawn only for group 0, and only guides of type 1.
				PVector guide_position = new PVector(0.0f, 0.0f);
				PVector drawing_offset = new PVector(
					project_projection_bounds[3],
					project_projection_bounds[0]
				);
				for (Guide guide : project.guides) {
					if (guide.type == 1) {
						// Guide positions are shifted from project coordinates to image
						// coordinates.
						guide_position = PVector.sub(guide.get_position(), drawing_offset);
						grid_image.pushStyle();
						// Opacity on a 0–100 scale is mapped to 0–255, e.g. 50 * 2.55 = 127.5.
						grid_image.stroke(guide.colour_get(), guide.opacity * 2.55f);
						// Orientation 0 draws a vertical line; anything else draws a horizontal
						// one.
						if (guide.orientation_get() == 0){
							grid_image.line(guide_position.x, 0, guide_position.x, grid_surface_height);
						} else {
							grid_image.line(0, guide_position.y, grid_surface_width, guide_position.y);
	
						}
						grid_image.popStyle();
					}
				}
			}

			// display group name
			if (project.pref_export_show_displaygroup_name) {
				String name_text = group.name;
				
				// check dimensions of displaygroup and split group name into multiple lines if height larger than width
				if (displaygroup_dimensions.y > displaygroup_dimensions.x) {
					// In portrait groups, every whitespace character becomes a line break.
					name_text = group.name.replaceAll("\\s", "\n");
				}

				grid_image.pushStyle();
				PVector text_position = new PVector(
					group.projection_surface_bounds[3] + (displaygroup_dimensions.x*0.5f),
					group.projection_surface_bounds[2] - (displaygroup_dimensions.y*0.25f)
				);

				// adjust text position based on display group type
				if (
					group.display_type == 2
				) {
					text_position.y = group.projection_surface_bounds[2] - (displaygroup_dimensions.y*0.25f);
				} else if (
					group.display_type == 3
				) {
					text_position.y = group.projection_surface_bounds[2] - (displaygroup_dimensions.y*0.25f);
				} 

				// The name height is 17.5% of the group's smaller side, e.g. 1080 * 0.175 = 189.
				text_size = round(min(
					displaygroup_dimensions.x * 0.175f, 
					displaygroup_dimensions.y * 0.175f
				));
				// The offset is added last so the name follows the pixel-grid shift to image 0,0.
				text_position.add(display_origin_offset);
				grid_image.textSize(text_size);
				grid_image.textAlign(CENTER, CENTER);
				grid_image.fill(0);
				// A black copy offset by 2 px is drawn first as a shadow under the coloured name.
				grid_image.text(name_text, text_position.x + 2, text_position.y + 2);

				// check use display colours preference
				if (project.pref_export_grid_use_display_colours) {
					grid_image.fill(group.outline_colour);
				} else {
					grid_image.fill(color_fg);
				}
				grid_image.text(name_text, text_position.x, text_position.y);
				grid_image.popStyle();
			}

			// display credits overlay on image
			if (
				project.pref_export_show_info_overlay &&
				(	grid_type.equals("pixel") ||
					group.id == 0) // draw viewport credits only
			) {
				// set position of credits overlay to top left of grid
				float credits_origin_x = grid_cell_pixels/2.0f;
				float credits_origin_y = grid_cell_pixels/2.0f;

				text_size = max(10, round(display_shortest_dimension / 45.0f));
				grid_image.textSize(text_size);
				grid_image.textAlign(LEFT, TOP);
				grid_image.fill(ui.colour_get_by_name("credits_accent"));

				StringList credits_text_list = new StringList();
				String credits_text = "Alignment grid generated by " + app_title + 
															" (app v" + app_version + ")";
				
				credits_text_list.append(credits_text);

				credits_text = "Projection surface dimensions: " + grid_surface_width + 
											"x" + grid_surface_height + " pixels";

				if (grid_type.equals("physical")) {
					credits_text += ", " + 
					nf(grid_surface_width_physical, 1, 2) + "x" + 
					nf(grid_surface_height_physical, 1, 2) + " metres";
					credits_origin_x = grid_cell_pixels;
					credits_origin_y = grid_cell_pixels;
				}

				credits_text_list.append(credits_text);
	
				if (project.pref_export_grid_show_alignment) {
					credits_text = "Grid cell dimensions: " + 
													nf((grid_cell_pixels * image_scale), 0, 1) + " pixels";
	
					if (project.pref_export_grid_marker_interval != 0) {
						credits_text += credits_text_markers;
					}
	
					credits_text_list.append(credits_text);
				}

				// redraw text box appropriate size for all lines
				int credits_text_char_count = 0;
				for (int i = 0; i < credits_text_list.size(); i++) {
					String credits_text_list_line = credits_text_list.get(i);
					credits_text_char_count = max(credits_text_char_count, credits_text_list_line.length());
				}
				// Allows 1.5 text heights per line, and the width below assumes about 0.55 text
				// size per character of the longest line.
				float credits_text_lines = (credits_text_list.size() * 1.5f);
				credits_text = convert_stringlist_to_string(credits_text_list);
	
				grid_image.fill(0,0,0,150);
				grid_image.noStroke();
				grid_image.rectMode(CORNER);
				grid_image.rect(
					credits_origin_x, 
					credits_origin_y, 
					round(credits_text_char_count * (text_size * 0.55f)),
					round(credits_text_lines * text_size)
				);
	
				grid_image.fill(255);
				grid_image.text(
					credits_text, 
					credits_origin_x,
					credits_origin_y
				);
			}

			if (grid_type.equals("pixel")) {
				grid_image.endDraw();

				//save the export folder filepath and filename
				String image_filepath = export_manager.export_folder_filepath + image_filename;

				// save image
				if (grid_image.save(image_filepath)) {
					MixedInputResult file_status = new MixedInputResult(true, image_scale, image_filepath);
					return file_status; 
				}
			} 
		} else {
			debug_output("Error: Projection surface exceeds available memory - no image created.");
		}
		return null;
	}
}
