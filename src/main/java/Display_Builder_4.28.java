import controlP5.ControlFont;
import controlP5.ControlP5;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PVector;
import processing.data.StringDict;

/**
 * Processing sketch. Most drawing helpers change rectMode, stroke or fill without restoring them,
 * so each caller sets the style it needs.
 */
public class Display_Builder_4 extends PApplet {

	// create global project object
	Project project = new Project();

	// create global UI object
	UI ui = new UI();

	// create global UI elements
	UiElements ui_elements = new UiElements();

	// global debug switch
	Boolean debug_mode = false;

	// global font objects
	PFont font_display_id;
	PFont font_display_ui;

	/**
	 * Nothing is drawn while the cursor is over the UI pane or a pan drag is active.
	 */
	public void draw_mouse_position() { // draw mouse position and symbol

		// skip if the mouse is within the UI pane or the view is being dragged
		if (!this.ui.mouse_within_ui_pane() && !this.ui.drag_to_pan_active()) {

			// reset any fill color first
			noFill();

			// transform mode ?
			if (this.ui.transform_mode_selected) {

				// display cursor as an appropriate symbol to represent the current transform mode
				stroke(this.ui.colour_get_by_name("ui_mouse_info"));

				// symbol size
				int symbol_size = 40;

				// tool modes below 4 get a transform symbol
				if (this.ui.tool_mode < 4) {

					// connecting line from cursor to symbol, except for mode 1
					if (this.ui.tool_mode != 1) {
						// Modes 2 and 3 link the cursor to the transform origin. Mode 1 draws only
						// its crosshair.
						line(mouseX, mouseY, this.ui.transform_origin.x - 0, this.ui.transform_origin.y - 0);
					}

					// save matrix for the transform symbol
					pushMatrix();

					// send translation to sub-origin established for the transform
					translate(this.ui.transform_origin.x, this.ui.transform_origin.y);

					// set custom rect rendering mode
					rectMode(CENTER);

					// display appropriate icon for the active transform mode
					if (this.ui.tool_mode == 1) {

						// draw a custom cursor icon - scaled down to show better
						symbol_size *= 0.5;

						// draw tiny crosshair - horizontal, vertical
						line(symbol_size * -1, 0, symbol_size, 0);
						line(0, symbol_size * -1, 0, symbol_size);
					}

					if (this.ui.tool_mode == 2) {
						// draw a square rotated by the transform angle
						rotate(this.ui.transform_angle);
						rect(0, 0, symbol_size, symbol_size);
					}

					if (this.ui.tool_mode == 3) {
						// draw nested squares scaled by the transform scale
						scale(this.ui.transform_scale.x, this.ui.transform_scale.y);
						rect(0, 0, symbol_size, symbol_size);
						// The inner square is 24 px before scaling, 0.6 of the 40 px outer one.
						// Both grow with transform_scale.
						rect(0, 0, symbol_size * 0.6f, symbol_size * 0.6f);
					}

					// restore matrix
					popMatrix();
				}

				// mode 4: ortho guide lines and drawing rectangle
				else if (this.ui.tool_mode == 4) {

					// display mouse sync point indicators in ortho lines
					stroke(this.ui.colour_get_by_name("display_stroke"), 128);

					// horizontal line
					line(0, mouseY, width, mouseY);

					// vertical line
					line(mouseX, 0, mouseX, height);

					// draw indicator rect
					if (this.ui.transform_in_progress) {

						// draw rect from drawing origin to mouse cursor
						stroke(this.ui.colour_get_by_name("ui_mouse_info"));

						// rect between two corners
						rectMode(CORNERS);
						// CORNERS lets the rectangle span from source to cursor in any drag
						// direction.
						rect(this.ui.transform_source_position.x, this.ui.transform_source_position.y, mouseX, mouseY);
					}
				}

				// mode 5: constrained elastic line
				else if (this.ui.tool_mode == 5) {

					// constrained line display
					if (this.ui.transform_in_progress) {

						// set appropriate constrained mouse positions
						switch (this.ui.transform_constrain_axis) {

							// This writes ui.drawing_target as a side effect of drawing. Axis 0
							// keeps the source y, giving a horizontal line, and axis 1 keeps the
							// source x, giving a vertical one. Any other value follows the mouse
							// freely. The target is only refreshed while the cursor is outside the
							// pane and no pan drag is active.
							case 0:
								this.ui.drawing_target.x = mouseX;
								this.ui.drawing_target.y = this.ui.transform_source_position.y;
							break;

							case 1:
								this.ui.drawing_target.x = this.ui.transform_source_position.x;
								this.ui.drawing_target.y = mouseY;
							break;

							default:
								this.ui.drawing_target.x = mouseX;
								this.ui.drawing_target.y = mouseY;
							break;
						}

						// display elastic line
						stroke(this.ui.colour_get_by_name("ui_mouse_info"));
						line(this.ui.transform_source_position.x, this.ui.transform_source_position.y, this.ui.drawing_target.x, this.ui.drawing_target.y);
					}
				}
			}

		}

	}

	public void draw_mouse_crosshairs() { // draw mouse crosshairs when the mouse is outside the UI pane

		// crosshairs shown alongside the coordinates overlay
		if (project.pref_ui_show_mouse_coords_overlay && !is_mouse_within_ui_pane()) {

			// stroke
			noFill();
			// The rulers sit 2 px up and left of the cursor. The vertical one stops pane_height -
			// 1 px above the bottom edge, whichever side the pane is on.
			stroke(this.ui.colour_get_by_name("display_stroke"));

			// horizontal ruler
			line(0, mouseY - 2, width, mouseY - 2);

			// vertical ruler
			line(mouseX - 2, 0, mouseX - 2, height - (this.ui_elements.pane_height - 1));
		}

	}

	public void draw_ui_pane() { // draw ui pane background, lines and decorations

		// $styling
		if (this.ui.active) {

			// save drawing style so it can be restored at the end
			pushStyle();

			// store top position of active pane
			int ui_pane_origin = this.ui_elements.get_ui_pane_origin();

			// background
			fill(this.ui.colour_get_by_name("ui_pane_bg"));
			stroke(0);
			rectMode(CORNER);
			rect(0, ui_pane_origin, width, this.ui_elements.pane_height);

			// draw grid for layout development only -
			Boolean draw_ui_layout_grid = false;
			// Both the debug switch and the local flag must be true for the layout grid to be
			// drawn.
			if (this.debug_mode && draw_ui_layout_grid) {

				// orange-ish
				stroke(180, 80, 20, 120);

				// horizontal rows
				for (int i = 0; i < this.ui_elements.control_grid_row_positions.length; i++) {

					// store row position
					int row_pos = this.ui_elements.control_grid_row_positions[i];
					line(0, row_pos, width, row_pos);
				}

				// vertical columns
				for (int i = 0; i < this.ui_elements.control_grid_column_positions.length; i++) {
					line(this.ui_elements.control_grid_column_positions[i], this.ui_elements.control_grid_origin[1], this.ui_elements.control_grid_column_positions[i], height);
				}
			}

			// blue line
			stroke(0, 170, 255, 255);

			// line pos - below the tabs
			ui_pane_origin += this.ui_elements.tab_dimensions.y + 1;

			// line below the tabs
			line(0, ui_pane_origin, width, ui_pane_origin);

			// $labels
			stroke(this.ui.colour_get_by_name("ui_label"), 100);
			strokeWeight(1);

			// line positions
			int line_origin_x;
			int line_origin_y = 0;

			// default here and modify for individual tabs
			this.ui_elements.pane_height_default = 180;

			switch (this.ui.active_tab_id) {

				case 0:

					// draw logo
					draw_logo(16, this.ui_elements.control_grid_row_positions[0] + 15, 0.35f);

					// reset stroke to label color
					stroke(this.ui.colour_get_by_name("ui_label"), 100);
					strokeWeight(1);

					// draw seperator line - before heading
					line_origin_y = this.ui_elements.control_grid_row_positions[2] + this.ui_elements.get_scaled_size(15);
					line(this.ui_elements.get_grid_width(14), line_origin_y, this.ui_elements.get_grid_width(20), line_origin_y);

					break;

				case 3:

					// setup aspect lock guides at an appropriate size and position
					line_origin_x = this.ui_elements.get_grid_width(18.5f);
					int box_size = this.ui_elements.get_scaled_size(11);
					line_origin_y = this.ui_elements.control_grid_row_positions[1] + box_size;
					int line_end_y = this.ui_elements.control_grid_row_positions[2] + box_size;

					// draw region
					line(line_origin_x - (box_size * 2), line_origin_y, line_origin_x, line_origin_y);

					// vertical
					if (project.current_displaygroup.display_aspect_ratio_locked) {
						// The joining vertical is only drawn when the aspect ratio is locked,
						// which closes the two horizontals into a bracket.
						line(line_origin_x, line_origin_y, line_origin_x, line_end_y);
					}

					// horizontal
					line(line_origin_x - (box_size * 2), line_end_y, line_origin_x, line_end_y);

					// draw display icon to the far side of the aspect region
					Float drawing_height = this.ui_elements.pane_height - this.ui_elements.tab_dimensions.y;
					PVector drawing_origin = new PVector(this.ui_elements.get_grid_width(56), ui_pane_origin + (drawing_height * 0.5f));
					project.current_displaygroup.displays_icon_draw(drawing_origin, drawing_height);

					break;

				case 4:

					// set a faint stroke
					stroke(200, 200, 255, 15);

					break;
			}

			// recalculate the pane height once the pane has been drawn
			this.ui_elements.calculate_ui_pane_height();

			// col dividers
			stroke(this.ui.colour_get_by_name("ui_pane_line"), 100);

			// vertical axis column dividers
			for (int i = 0; i < this.ui_elements.divider_positions[this.ui.active_tab_id].length; i++) {
				line(this.ui_elements.divider_positions[this.ui.active_tab_id][i], this.ui_elements.control_grid_origin[1] + 42, this.ui_elements.divider_positions[this.ui.active_tab_id][i], this.ui_elements.pane_origin + (this.ui_elements.pane_height * 0.95f));
			}

			// restore drawing style
			popStyle();

		} else {
			// exit - ui pane is not active
			return;
		}

	}

	public void draw_target_surface() { // draw projection surface bounds

		// $display

		// only if enabled in the project preferences
		if (project.pref_projection_surface_mode == 1) {

			// $target
			int[] target_surface_bounds = project.surface_bounds_get("target");

			// surface stroke
			noFill();
			// Bounds are read as [0] top y, [1] right x, [2] bottom y, [3] left x. The viewport
			// scale is a percentage, so 150 draws at 1.5x, and the stroke weight of 2 is scaled
			// with it.
			stroke(this.ui.colour_get_by_name("surface_stroke"));

			// save matrix
			pushMatrix();

			// translate viewport
			translate(this.ui.viewport.x, this.ui.viewport.y);

			// scale viewport
			scale(this.ui.viewport_scale / 100.0f);

			// adjust stroke size
			strokeWeight(2);

			// box
			line(target_surface_bounds[3], target_surface_bounds[0], target_surface_bounds[1], target_surface_bounds[0]);
			line(target_surface_bounds[3], target_surface_bounds[2], target_surface_bounds[1], target_surface_bounds[2]);
			line(target_surface_bounds[3], target_surface_bounds[0], target_surface_bounds[3], target_surface_bounds[2]);
			line(target_surface_bounds[1], target_surface_bounds[0], target_surface_bounds[1], target_surface_bounds[2]);

			// cross
			line(target_surface_bounds[3], target_surface_bounds[0], target_surface_bounds[1], target_surface_bounds[2]);
			line(target_surface_bounds[3], target_surface_bounds[2], target_surface_bounds[1], target_surface_bounds[0]);

			// restore adjustments
			strokeWeight(1);

			// restore matrix
			popMatrix();

		}

	}

	/**
	 * The final size is draw_scale times window_scale. For example, 0.35 at window scale 1 draws
	 * the 175 px logo 61.25 px tall.
	 */
	public void draw_logo(int origin_x, int origin_y, float draw_scale) { // draw logo

		// logo height - element width is height x 0.57
		int logo_height = 175;

		// drawing element sizes
		float horizontal_offset = logo_height * 0.65f;
		// 175 x 0.57 = 99.75 px wide, and elements are spaced 175 x 0.65 = 113.75 px apart.
		float element_width = logo_height * 0.57f;
		float element_nudge = logo_height * 0.011f; // relative to width of stroke-weight to offset overlapping

		// show it
		pushMatrix();

		// translate logo position
		translate(origin_x, origin_y);

		// scale logo with the window scale
		scale((draw_scale * this.ui.window_scale));

		// no fill only stroke
		noFill();

		// stroke
		stroke(this.ui.colour_get_by_name("jdoe"), 160);

		// line width
		strokeWeight(6);
		// PROJECT extends line ends by half the stroke weight so the joins at corners close.
		strokeCap(PROJECT);
		rectMode(CORNER);

		// first element
		rect(0, 0, element_width, logo_height);
		// The translations add up, so moving or resizing one element shifts every element after
		// it.
		translate(horizontal_offset, 0);

		// second element
		line(element_nudge, 0, 0, logo_height);
		line(element_nudge, 0, logo_height * 0.085f, 0);
		line(0, (logo_height), logo_height * 0.085f, (logo_height));
		translate((element_width * 0.2f), 0);
		// The half circle from -HALF_PI to HALF_PI is the right half, running from top to bottom
		// of the element.
		arc(0, logo_height * 0.5f, logo_height, logo_height, -HALF_PI, HALF_PI, OPEN);
		translate(horizontal_offset, 0);

		// third element
		rect(0, 0, element_width, logo_height);
		translate(horizontal_offset, 0);

		// fourth element
		line(0, 0, 0, logo_height);
		line(0, 0, element_width / 2, 0);
		line(0, (logo_height), element_width / 2, (logo_height));
		translate((element_width * 0.54f), 0);
		// Two half-height half circles are stacked, centred at a quarter and at three quarters of
		// the height.
		arc(0, (logo_height * 0.25f), (logo_height * 0.5f), (logo_height * 0.5f), -HALF_PI, HALF_PI, OPEN);
		arc(0, (logo_height * 0.75f), (logo_height * 0.5f), (logo_height * 0.5f), -HALF_PI, HALF_PI, OPEN);

		// hide it
		popMatrix();

	}

	public void draw_viewport_centre_mark() { // draw viewport centre crosshairs

		// mark size
		int mark_length = 20;

		pushMatrix();
		PVector viewport_centre = this.ui.viewport_centre_get();

		// nudge to viewport centre
		translate(viewport_centre.x, viewport_centre.y);

		stroke(45);

		// cross bars
		line(0 - (mark_length / 2), 0, (mark_length / 2), 0);
		line(0, 0 - (mark_length / 2), 0, (mark_length / 2));

		// restore matrix
		popMatrix();

	}

	public void draw_grid() { // draw main grid

		// grid line opacity
		int grid_alpha = 128;

		// only if enabled in the project preferences
		if (project.pref_ui_toggle_show_layout_grid) {

			// $transforms

			// determine size of gap between lines for transformed grid lines
			float screen_grid_x = this.stage_to_screen(project.pref_ui_grid_size_h);
			float screen_grid_y = this.stage_to_screen(project.pref_ui_grid_size_v);

			// ui pane origin
			int ui_pane_origin = this.ui_elements.get_ui_pane_origin();

			// set up grid line draw positions
			float gr_y_pos = 0;
			float gr_x_pos = 0;

			// determine starting position to draw grid lines from to ensure we always match viewport space
			int grid_line_x = ceil(this.ui.viewport.x / screen_grid_x) * -1;
			int grid_line_y = ceil(this.ui.viewport.y / screen_grid_y) * -1;

			// calculate how many grid lines are needed to fill the available view-space
			int grid_count_x = ceil(width / screen_grid_x) + abs(grid_line_x);
			int grid_count_y = ceil(height / screen_grid_y) + abs(grid_line_y);

			// establish whether a line origins from beyond the left or top grid boundaries using the viewport
			grid_line_x = min(grid_line_x, 0);
			grid_line_y = min(grid_line_y, 0);

			// $grid lines

			// stroke color
			stroke(this.ui.colour_get_by_name("grid_line_pixel"), grid_alpha);

			// save matrix
			pushMatrix();

			// establish x and y origin points to line loops up with expectation
			PVector grid_drawing_origin = new PVector(this.ui.viewport.x + (grid_line_x * screen_grid_x), this.ui.viewport.y + (grid_line_y * screen_grid_y));

			// translate grid to viewport
			translate(grid_drawing_origin.x, grid_drawing_origin.y);

			// vertical grid lines
			for(; grid_line_x <= grid_count_x; grid_line_x++) {

				// establish line position for vertical grid lines
				gr_x_pos = round(grid_line_x * screen_grid_x);

				// draw a vertical grid line
				line(gr_x_pos, 0, gr_x_pos, height - grid_drawing_origin.y);

			}

			// same for horizontals
			for(; grid_line_y <= grid_count_y; grid_line_y++) {

				// establish line position for horizontal grid lines
				gr_y_pos = round(grid_line_y * screen_grid_y);

				// draw a hortizontal grid line
				line(0, gr_y_pos, width - grid_drawing_origin.x, gr_y_pos);

			}

			// now restore matrix
			popMatrix();

			// stage origin axes
			stroke(this.ui.colour_get_by_name("grid_line_pixel"), 255);

			// vertical axis starts below the UI pane when the pane is at the top
			if (this.ui_elements.pane_position_screen_top) {
				line(this.ui.viewport.x, this.ui_elements.pane_origin + this.ui_elements.pane_height, this.ui.viewport.x, height);
			} else {
				line(this.ui.viewport.x, 0, this.ui.viewport.x, height);
			}
			line(0, this.ui.viewport.y, width, this.ui.viewport.y);

		}

		// draw viewport crosshairs
		draw_viewport_centre_mark();

		// $physical

		// draw the project physical to pixel mapping grid
		project.physical_grid.grid_draw();

	}

	public void osd_message_overlay_draw() { // draw osd overlay message and timer

		// only if UI initialised and ready
		if (this.ui.ready) {

			// check age of osd message first
			int time_elapsed = (millis() - this.ui.osd_message_timer);

			// has time expired - fade out message if necessary
			if (time_elapsed > this.ui.osd_message_duration) {

				// drop opacity if set
				if (this.ui.osd_message_opacity > 0) {
					// Once the duration has passed, opacity falls by 4 per frame, so 100 fades out
					// in 25 frames. It can dip below zero for one frame before the next pass sets
					// it to 0. The draw check below needs a value above 0, so a negative value is
					// never shown.
					this.ui.osd_message_opacity -= 4;
				} else {
					this.ui.osd_message_opacity = 0;
				}
			}

			// is the overlay live and should it be drawn?
			if (this.ui.osd_message_opacity > 0 && !this.ui.osd_message_text.equals("")) {

				// save styles
				pushStyle();

				// set rect mode
				rectMode(CORNER);

				// background colour by message status
				switch (this.ui.osd_message_status) {

					case 1:
						// color - fill
						fill(this.ui.colour_get_by_name("ui_element_enabled"), this.ui.osd_message_opacity * 0.4f);
						break;

					case 2:
						// color - fill
						fill(this.ui.colour_get_by_name("ui_element_disabled"), this.ui.osd_message_opacity * 0.4f);
						break;

					default:
						// color - fill
						fill(50, 50, 80, this.ui.osd_message_opacity * 0.6f);
						break;
				}

				// color - stroke
				noStroke();

				// transform
				pushMatrix();

				// place osd message just above the pane
				int osd_message_position = this.ui_elements.pane_origin - this.ui_elements.osd_overlay_height;

				// when positioned at the top of the screen.. show it just below the UI!
				if (this.ui_elements.pane_position_screen_top) {
					osd_message_position = this.ui_elements.pane_origin + this.ui_elements.pane_height;
				}

				// and translate
				translate(0, osd_message_position);

				// message background
				rect(0, 0, width, this.ui_elements.osd_overlay_height);

				// colour
				fill(this.ui.colour_get_by_name("info_text"), this.ui.osd_message_opacity);

				// set font
				textFont(font_display_ui, this.ui_elements.get_scaled_size(12));
				textAlign(LEFT, CENTER);

				// text display
				text(this.ui.osd_message_text, this.ui_elements.osd_overlay_height, this.ui_elements.osd_overlay_height * 0.4f);

				// hide it
				popMatrix();

				// restore styles
				popStyle();

			}
		}

	}

	public void draw_position_data_overlay() { // draw position data overlay for mouse location and settings

		// only if active in pref settings
		if (project.pref_ui_show_mouse_coords_overlay && this.ui.active) {

			PVector mouse_position = new PVector(mouseX, mouseY);
			PVector cursor_position_stage = screen_to_stage(mouse_position);

			// clear overlay text
			this.ui.overlay_text = "";

			if (this.debug_mode) {

				// create start
				this.ui.overlay_text = "[" + round(frameRate) + "] ";
			}

			// layout stage mode
			this.ui.overlay_text += "Layout. ";

			// display cursor coordinate
			this.ui.overlay_text += "Stage: " + round(cursor_position_stage.x) + "x" + round(cursor_position_stage.y) + "px";

			if (project.physical_settings_active_get()) {

				// physical coordinate - relative to coords grid origin
				PVector position_physical = PVector.sub(cursor_position_stage, project.physical_grid.origins_stage_get());

				// and convert - must use div
				position_physical.div(project.viewport_physical_scale);

				this.ui.overlay_text += ", Physical: " + nf(position_physical.x, 1, 2) + "x" + nf(position_physical.y, 1, 2) + "m";

			} else {

				this.ui.overlay_text += ", Physical scale disabled.";
			}

			// are we transforming now?
			if(this.ui.transform_in_progress) {
				this.ui.overlay_text += ", Transform ";
				this.ui.overlay_text += this.ui.transform_get_text_data();
			}

			// show the text
			fill(this.ui.colour_get_by_name("info_text"));

			// position
			textFont(font_display_id, this.ui_elements.get_scaled_size(12));
			textAlign(LEFT, CENTER);

			// text block
			if (!this.ui.overlay_text.equals("")) {
				text(this.ui.overlay_text, 10, height - 20);
			}

		}

	}

	public void draw_scrollbars() { // draw scrollbars to indicate overshoot position

		// This vector is shared by both bars. The horizontal bar relies on x still being 0, so its
		// block must run before the vertical block sets x to viewport_width.
		PVector scrollbar_origin = new PVector(0, 0);

		// and store limits
		int viewport_width = this.ui.window_width_current - this.ui.scrollbar_width;
		int viewport_height = this.ui.window_height_current - this.ui_elements.pane_height;

		// and store sizes - dependant on screen position of ui pane
		int viewport_origin_y = this.ui_elements.pane_origin + this.ui_elements.pane_height;
		int viewport_limit_y = this.ui.window_height_current;

		// and adjust if UI pane is at the bottom
		if (!this.ui_elements.pane_position_screen_top) {
			// With the pane at the bottom, the viewport ends at the pane top minus the scrollbar.
			viewport_height = this.ui_elements.get_ui_pane_origin() - this.ui.scrollbar_width;
			viewport_origin_y = 0;
			viewport_limit_y = this.ui_elements.get_ui_pane_origin() - this.ui.scrollbar_width;
		}

		// overshoot
		float overshoot_top;
		float overshoot_right;
		float overshoot_bottom;
		float overshoot_left;

		// projection surface bounds
		int[] surface_bounds = project.current_displaygroup.projection_surface_bounds_get();

		// update overshoot data - top overshoot limit is established by the mimimum of zero and the combined origin position of the surface in the viewport, adjusted by the bounding box
		overshoot_top = abs(min(0, this.ui.viewport.y + this.stage_to_screen(surface_bounds[0]) - viewport_origin_y));
		// same for right scrollbar, but limit is the end of the viewport, and the far right hand frame of the display surface
		overshoot_right = abs(min(0, viewport_width - (this.ui.viewport.x + this.stage_to_screen(surface_bounds[1]))));
		// bottom
		overshoot_bottom = abs(min(0, viewport_limit_y - (this.ui.viewport.y + this.stage_to_screen(surface_bounds[2]))));
		// left
		overshoot_left = abs(min(0, this.ui.viewport.x + this.stage_to_screen(surface_bounds[3])));

		// get the full dimensions of the display surface for the map() function below to convert overshoot to scrollbar size
		float full_width = this.stage_to_screen(surface_bounds[1] - surface_bounds[3]);
		float full_height = this.stage_to_screen(surface_bounds[2] - surface_bounds[0]);

		// scrollbar colours
		int scrollbar_bg = color(200);
		int scrollbar_fg = color(66);

		noStroke();

		// only if there is any overshoot
		if (overshoot_left > 0 || overshoot_right > 0) {

			// top, left - offset into correct position when ui pane is at top of screen
			if (this.ui_elements.pane_position_screen_top) {
				scrollbar_origin.y = this.ui.window_height_current - this.ui.scrollbar_width;
			} else {
				scrollbar_origin.y = viewport_height;
			}

			// background
			fill(scrollbar_bg);
			rectMode(CORNER);

			// length of scrollbar should match the size of the viewport, not the full window dimensions
			rect(scrollbar_origin.x, scrollbar_origin.y, viewport_width, this.ui.scrollbar_width);

			// determine the size of the scrollbar graphic by normalising the amount of overshoot to the size of the display and multiplying against the current viewport dimensions
			float scrollbar_left = map(overshoot_left, 0, full_width, 0, viewport_width);
			float scrollbar_right = map(overshoot_right, 0, full_width, 0, viewport_width);

			// foreground $scrollbars
			fill(scrollbar_fg);
			rectMode(CORNERS);
			rect(scrollbar_left, scrollbar_origin.y, viewport_width - scrollbar_right, scrollbar_origin.y + this.ui.scrollbar_width);
		}

		// separate conditional - allows both to display if necessary
		if (overshoot_top > 0 || overshoot_bottom > 0) {

			// top, right
			scrollbar_origin.x = viewport_width;

			// adjust height according to status of UI pane
			if (this.ui_elements.pane_position_screen_top) {
				scrollbar_origin.y = this.ui_elements.pane_origin + this.ui_elements.pane_height;
			} else {
				scrollbar_origin.y = 0;
			}

			// background
			fill(scrollbar_bg);
			rectMode(CORNER);
			rect(scrollbar_origin.x, scrollbar_origin.y, this.ui.scrollbar_width, viewport_limit_y);

			// determine the size of the scrollbar graphic
			float scrollbar_top = map(overshoot_top, 0, full_height, 0, viewport_height);
			float scrollbar_bottom = map(overshoot_bottom, 0, full_height, 0, viewport_height);

			// foreground
			fill(scrollbar_fg);
			rectMode(CORNERS);
			// The thumb's right edge is window_width_current, which is viewport_width plus
			// scrollbar_width, so it fills the bar's width.
			rect(scrollbar_origin.x, scrollbar_origin.y + scrollbar_top, this.ui.window_width_current, viewport_limit_y - scrollbar_bottom);

		}

	}

	public void draw_throbber() { // draw throbber while an operation is in progress

		// display a throbber to indicate that UI operations are not possible
		if (this.ui.operation_in_progress) {

			int viewport_centre_x = round(width / 2);
			// The height is halved with integer division before round, so round has no effect. For
			// example, 800 - (180 + 15) = 605 gives 302. The pane height is always subtracted,
			// whichever edge the pane is on.
			int viewport_centre_y = round((height - (this.ui_elements.pane_height + this.ui.scrollbar_width)) / 2);

			// box size
			int box_size = 175;

			// box rounding
			int box_corner_radius = 25;

			// element size and counter steps
			int segment_count = 8;
			int segment_size = round(box_size / 3);
			float segment_alpha = 0;

			// illuminate each segment for an equal time
			float segment_degrees = 360 / segment_count;

			// move through available segments using millisecond timer
			int base_angle = (millis() / 2) % 360;

			// align to centre
			rectMode(CENTER);

			// background
			fill(0, 0, 0, 150);

			// border
			stroke(this.ui.colour_get_by_name("jdoe"));

			// save matrix and translate to correct location
			pushMatrix();

			// position throbber at centre of the viewport area
			translate(viewport_centre_x, viewport_centre_y);

			// draw bg and border
			rect(0, 0, box_size, box_size, box_corner_radius);

			// run through each segment and illuminate - each segment
			for(int i = 0; i < segment_count; i++) {

				// Each segment lags the previous one by segment_degrees, and its sine is mapped to
				// an alpha of 0 to 120, which gives a rotating fade.
				segment_alpha = map(sin(radians(base_angle - (segment_degrees * i))), -1, 1, 0, 120);

				// save matrix to rotate canvas temporarily
				pushMatrix();

				// rotate into place
				rotate(radians(segment_degrees) * i);

				// offset from centre
				translate(box_size * -0.25f, 0);

				// display segment
				noStroke();

				// fill: pure orange
				fill(255, 102, 0, segment_alpha);

				ellipse(0, 0, segment_size, segment_size);

				// reset canvas prior to next loop
				popMatrix();
			}

			// message
			fill(255);
			textAlign(CENTER);

			// text size
			textSize(box_corner_radius);
			// textAlign(CENTER) only sets horizontal alignment. The baseline is nudged a third of
			// the corner radius down so the text sits near the box centre.
			text("Thinking...", 0, box_corner_radius * 0.33f);

			// hide it
			popMatrix();

		} else {
			// nothing in progress
			return;
		}

	}

	public class UiElements {

		// controlP5 manager
		ControlP5 controls;

		// tooltip dictionary/strings
		StringDict control_tooltips;

		// secondary canvas for controls
		PGraphics controls_image;

		// pane - sizes are different for each pane mode
		int pane_height_default;
		int pane_height;
		int pane_origin;
		/**
		 * This flag is boxed, so it must not be null when the draw code tests it.
		 */
		Boolean pane_position_screen_top = true; // pane at the top of the screen when true, otherwise at the bottom
		int tab_count;
		PVector tab_dimensions;
		int tab_caption_margin_left = 12;
		/**
		 * The default has a single tab row holding one divider at x 0.
		 */
		int[][] divider_positions = {new int[1]};

		// items - defaults
		int tab_height_default;
		int control_width_default;
		int control_height_default;
		int control_height;
		int control_grid_width_default;
		int control_grid_height_default;
		int toggle_width_default;
		int label_offset_x_default = 10;
		int label_offset_y_default = -22;
		int osd_overlay_height;

		// grid positions and spacing
		int[] control_grid_origin;
		int control_grid_columns;
		int control_grid_rows;
		int[] control_grid_column_positions;
		int[] control_grid_row_positions;
		float control_grid_row_height;

		// colourpicker
		int colourpicker_size;

		// font tabs
		ControlFont ui_font_tabs;

	}

}
