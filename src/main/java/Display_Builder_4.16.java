import java.io.File;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;
import processing.data.IntList;

public class Display_Builder_4 extends PApplet {

	Project project = new Project();
	UI ui = new UI();
	UiElements ui_elements = new UiElements();


	/**
	 * Result of parsing mixed input: a status, the numeric value and the unit text that followed
	 * it.
	 */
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


	/**
	 * Holds project state: display groups, guides, the physical grid and preferences used by the
	 * UI and the export grid.
	 */
	class Project {
		Boolean physical_settings_active;
		float viewport_physical_scale;
		int[] projection_surface_bounds;
		String filepath;
		IntList group_player_counts;
		ArrayList<DisplayGroup> display_groups;
		DisplayGroup current_displaygroup;
		ArrayList<Guide> guides;

		int current_displaygroup_id;
		int incremental_display_group_id;


		Grid physical_grid;

		Guide current_guide;


		Boolean pref_auto_increment_group_player_ids;
		String pref_project_name;


		Boolean pref_ui_show_current_group_only;
		Boolean pref_ui_toggle_show_layout_grid;
		int pref_ui_grid_size_h;
		int pref_ui_grid_size_v;

		int pref_export_grid_cell_unit;
		int pref_export_grid_cell_size;
		int pref_export_grid_marker_interval;
		int pref_export_grid_line_width;
		Boolean pref_export_grid_invert_colour;


		Project() {
			physical_settings_active = false;
			viewport_physical_scale = 0.0f;
			// Four bounds, indexed 0..3 in the order used by guideline_add_auto.
			projection_surface_bounds = new int[4];
			filepath = "default_project";

			current_displaygroup_id = 0;
			incremental_display_group_id = 0;
			current_displaygroup = null;
			physical_grid = null;
			current_guide = null;


			pref_auto_increment_group_player_ids = true;
			pref_project_name = "WO displays";

			pref_ui_show_current_group_only = false;
			pref_ui_toggle_show_layout_grid = true;

			pref_export_grid_cell_unit = 1;
			pref_export_grid_cell_size = 50;
			pref_export_grid_marker_interval = 1000;
			pref_export_grid_line_width = 2;
			pref_export_grid_invert_colour = false;
		}


		//---- Player and displaygroup selection methods ------


		public void displaygroups_remove_all() {
			debug_output("Project removing all DisplayGroups.");
			// Each group is cleaned up before the list is cleared.
			for (DisplayGroup displaygroup_target : display_groups) {
				displaygroup_target.group_cleanup();
			}
			display_groups.clear();
			// Resetting the counter lets the next group created get id 0 again.
			incremental_display_group_id = 0;
		}


		public void displaygroup_select(int new_displaygroup_id) {
			debug_output("Project select_displaygroup set to: " + new_displaygroup_id + " from: " + current_displaygroup_id);

			if (displaygroup_id_is_valid(new_displaygroup_id)) {
				current_displaygroup_id = new_displaygroup_id;
				// The selection side effects run only when displaygroup_current_get reports
				// success.
				if (displaygroup_current_get()) {
					// In this file, transform target type 0 is set for display groups and 2 for
					// guides.
					ui.transform_target_type_set(0);
					debug_output("Selected new DisplayGroup: " + current_displaygroup_id + " - " + current_displaygroup.name);

					// Controls are refreshed only for a named, active group.
					if ((current_displaygroup.name != null) && current_displaygroup.group_active) {
						ui_elements.update_all_controls();
					}
				}
			}
		}


		public void displaygroup_parent_id_set(float ui_value) {
			int new_value = round(ui_value);
			debug_output("project set_displaygroup_parent_id to " + new_value);

			// On the guides tab the parent id goes to the current guide instead of the group. A
			// missing target is ignored.
			if (ui.tab_is_current("group_guides")) {
				if (current_guide != null) {
					current_guide.parent_id_set(new_value);
				}
			}
			else {
				if (current_displaygroup != null) {
					current_displaygroup.parent_id_set(new_value);
				}
			}

		}


		public void displaygroup_parent_alignment_id_set(float new_value) {
			if (current_displaygroup != null) {
				current_displaygroup.parent_alignment_id_set(new_value);
			}
		}


		/**
		 * Assigns player numbers and starting outputs to every group in list order, letting a
		 * sharing group use the spare outputs of the group before it. Both loops index the table
		 * by group id, so ids must run 0..size-1 and match list positions.
		 */
		public void displaygroup_outputs_allocate(int displaygroup_request_id) {
			// Per group: [0] total outputs, [1] player count, [2] spare outputs available for sharing
			int[][] displaygroup_output_data = new int[display_groups.size()][3];
			int allocate_current_displaygroup_id = 0;
			int allocate_current_player_num = 1;
			int allocate_current_output_num = 1;

			for (DisplayGroup displaygroup_target : display_groups) {
				displaygroup_output_data[displaygroup_target.id][0] = displaygroup_target.player_outputs_count * displaygroup_target.player_count;
				displaygroup_output_data[displaygroup_target.id][1] = displaygroup_target.player_count;
				if (displaygroup_target.player_outputs_sharing) {
					displaygroup_output_data[displaygroup_target.id][2] = displaygroup_output_data[displaygroup_target.id][0] - displaygroup_target.display_count_get();
				}
				else {
					displaygroup_output_data[displaygroup_target.id][2] = 0;
				}

				// Only group 0 can start a chain of shared outputs. The chain continues from its
				// last player, on the output after its last used one.
				if ((displaygroup_target.id == 0) && (displaygroup_output_data[displaygroup_target.id][2] > 0)) {
					// Example: start number 1 and 2 players gives player 2, the last player of
					// group 0.
					allocate_current_player_num = displaygroup_target.player_start_number + (displaygroup_target.player_count - 1);
					// Example: 6 displays on 4-output players gives 6 % 4 = 2, so the next group
					// begins at output 3 (see the + 1 below).
					allocate_current_output_num = displaygroup_target.display_count_get() % displaygroup_target.player_outputs_count;
				}
			}

			for (DisplayGroup displaygroup_target : display_groups) {
				if (displaygroup_target.id == 0) {
					// Group 0 begins at output 2 when output one is reserved. Otherwise its
					// starting output is left as it is.
					if (displaygroup_target.player_output_one_reserved) {
						displaygroup_target.player_outputs_start_number_set(2);
					}
				}
				else {
					if (displaygroup_target.player_outputs_sharing && (displaygroup_output_data[allocate_current_displaygroup_id][2] > 0)) {
						debug_output("DisplayGroup " + displaygroup_target.id + " Allocating to Group: " + allocate_current_displaygroup_id + ", Player: " + allocate_current_player_num + ", Output: " + allocate_current_output_num + " (Shared)");
						displaygroup_target.player_start_number = allocate_current_player_num;
						if ((displaygroup_target.display_type == 1) && displaygroup_target.parent_displaygroup.player_output_one_reserved) {
							displaygroup_target.player_outputs_start_number_set(1);
						}
						else {
							displaygroup_target.player_outputs_start_number_set(allocate_current_output_num + 1);
						}
						// Example: 5 displays and 2 spare outputs give min(5, 2) = 2 shared, so 3
						// displays still need their own players.
						int group_displays_remaining = displaygroup_target.display_count_get() - min(displaygroup_target.display_count_get(), displaygroup_output_data[allocate_current_displaygroup_id][2]);
						displaygroup_target.player_outputs_shared_count = displaygroup_target.display_count_get() - group_displays_remaining;

						// Example: 3 remaining displays on 4-output players need ceil(3 / 4) = 1
						// player, leaving 4 * 1 - 3 = 1 spare output for the next group.
						displaygroup_output_data[displaygroup_target.id][1] = ceil(group_displays_remaining / (float)displaygroup_target.player_outputs_count);
						displaygroup_output_data[displaygroup_target.id][2] = (displaygroup_target.player_outputs_count * displaygroup_output_data[displaygroup_target.id][1]) - group_displays_remaining;
						allocate_current_output_num += displaygroup_target.player_outputs_shared_count;

						// A negative result means the donor group is used up. Allocation then
						// moves on to the next id, after this group's own players.
						displaygroup_output_data[allocate_current_displaygroup_id][2] -= displaygroup_target.display_count_get();
						if (displaygroup_output_data[allocate_current_displaygroup_id][2] < 0) {
							allocate_current_displaygroup_id++;
							allocate_current_player_num += displaygroup_output_data[displaygroup_target.id][1];
							allocate_current_output_num = group_displays_remaining;
						}
					}
					else {
						// A group that does not share restarts at output 1. Its player number
						// follows the player count recorded for the group allocated from last.
						allocate_current_player_num = displaygroup_output_data[allocate_current_displaygroup_id][1] + 1;
						allocate_current_displaygroup_id = displaygroup_target.id;
						allocate_current_output_num = 1;
						displaygroup_target.player_outputs_shared_count = 0;

						displaygroup_target.player_start_number = allocate_current_player_num;
						displaygroup_target.player_outputs_start_number_set(allocate_current_output_num);
					}
				}
			}
		}


		public void displaygroup_update_by_id(int group_id) {
			if (displaygroup_id_is_valid(group_id)) {
				DisplayGroup displaygroup_target = display_groups.get(group_id);
				// Type 1 groups scale to their parent. Other groups recalculate their anchor point
				// and then update their displays.
				if (displaygroup_target.display_type == 1) {
					displaygroup_target.preview_display_scale_to_parent();
				}
				else {
					displaygroup_target.anchor_point_calculate();
					displaygroup_target.displays_update();
				}
			}
			else {
				debug_output("Error getting Project displaygroup object with id:" + group_id);
			}
		}


		public int player_id_get_next(int group_id) {
			// Sums the player counts of all groups before group_id. Example: counts [2, 3] and
			// group 2 give 6. Group 0 and ids past the list both give 1.
			if ((group_id > 0) && (group_id - 1 < group_player_counts.size())) {
				int player_count = 0;
				for (int i = 0; i < group_id; i++) {
					player_count += group_player_counts.get(i);
				}
				return (player_count + 1);
			}
			else {
				return 1;
			}
		}


		//---- Guide management ------


		public int guideimage_add(File guide_image_filepath_input) {
			// guides_draw and displays_draw_all skip drawing while ui.active is false, so drawing
			// stays off while the guide list changes.
			ui.set_active(false);

			// The new id is the list size before the add, so a guide's id equals its index.
			// guide_select and guide_delete look guides up by that index.
			int new_guideimage_id = guides.size();
			GuideImage new_guideimage = new GuideImage(new_guideimage_id, guide_image_filepath_input);
			new_guideimage.id = new_guideimage_id;
			guides.add(new_guideimage);
			guide_select(new_guideimage_id);

			guides_update_ids();
			ui.set_active(true);
			ui_elements.update_guide_menu();

			return new_guideimage_id;
		}

		public GuideLine guideline_create() {
			int new_guideline_id = guides.size();
			GuideLine new_guideline = new GuideLine(new_guideline_id);
			guides.add(new_guideline);
			return new_guideline;
		}

		public int guideline_add() {
			ui.set_active(false);

			GuideLine new_guideline = guideline_create();
			new_guideline.orientation = 0;
			new_guideline.position_set(screen_to_stage(ui.viewport_centre_get()));
			guide_select(new_guideline.id);

			ui.transform_target_type_set(2);
			ui.set_active(true);
			ui_elements.update_guide_menu();
			ui_elements.update_guide_controls_position();

			return new_guideline.id;
		}


		public void guideline_add_auto() {
			if (current_displaygroup != null) {
				ui.set_active(false);

				for (int i = 0; i < 4; i++) {
					GuideLine new_guideline = guideline_create();
					// Orientation alternates 1, 0, 1, 0 over the four bounds. Each bound value
					// goes into both coordinates of the position.
					new_guideline.orientation = (i + 1) % 2;
					new_guideline.position_set(new PVector(current_displaygroup.projection_surface_bounds[i], current_displaygroup.projection_surface_bounds[i]));
					new_guideline.colour = current_displaygroup.outline_colour;
					new_guideline.parent_id_set(current_displaygroup.id);
					// ui.labels_bounds must list its labels in the same order as
					// projection_surface_bounds.
					new_guideline.name_set("Display Group " + get_number_from_id(current_displaygroup.id) + " - " + ui.labels_bounds[i]);
					new_guideline.locked = true;
					guide_select(new_guideline.id);
				}

				ui.set_active(true);
				ui_elements.update_guide_menu();
				ui_elements.update_guide_controls_position();
			}
		}


		public int guidemeasure_add() {
			ui.set_active(false);

			int new_guidemeasure_id = guides.size();
			GuideMeasure new_guidemeasure = new GuideMeasure(new_guidemeasure_id);
			guides.add(new_guidemeasure);
			guide_select(new_guidemeasure_id);

			guides_update_ids();
			ui.transform_target_type_set(2);
			ui.set_active(true);
			ui_elements.update_guide_menu();
			ui_elements.update_guide_controls_position();

			return new_guidemeasure_id;
		}


		public void guide_select(int new_guide_id) {
			// Ids outside the list are ignored, and the current guide stays as it was.
			if ((new_guide_id >= 0) && (new_guide_id < guides.size())) {
				current_guide = guides.get(new_guide_id);
				ui.transform_target_type_set(2);
				if (current_guide.id >= 0) {
					debug_output("Selected current_guide: " + current_guide.id);
					ui_elements.update_guide_controls();
				}
			}
		}


		public void guide_delete() {
			// current_guide must be non-null here, because it is read before the size check.
			debug_output("Deleting current_guide: " + current_guide.id);
			int guide_count = guides.size();
			if (guide_count > 0) {
				ui.set_active(false);

				current_guide.cleanup();
				int target_id = current_guide.id;
				// Removes by index, which works because guides_update_ids keeps each id equal to
				// its index.
				guides.remove(target_id);
				guides_update_ids();
				if (guide_count > 1) {
					int new_selection = max((target_id - 1), (guide_count - 1));

					guide_select(new_selection);
				}
				else {
					current_guide = null;
				}
				ui.set_active(true);
				ui_elements.update_guide_controls();
			}
			ui_elements.update_guide_menu();
		}


		public void guide_parent_set(int parent_id) {
			if (current_guide != null) {
				// Parent ids at or beyond the number of display groups are ignored.
				if (parent_id < display_groups.size()) {
					current_guide.parent_id_set(parent_id);
				}
			}
		}


		public void guides_delete_all() {
			debug_output("Project removing all Guides.");
			for (Guide guide_target : guides) {
				guide_target.cleanup();
			}
			guides.clear();
			ui_elements.update_guide_controls();
			ui_elements.update_guide_menu();
		}


		public void guides_update_ids() {
			int guide_index = 0;
			for (Guide guide_target : guides) {
				guide_target.id_update(guide_index);
				guide_index++;
			}
		}


		public void guide_update_parent_position(int guide_id, PVector parent_position) {
			debug_output("guide_update_parent_position guide: " + guide_id + " to " + parent_position.x + "," + parent_position.y);
			Guide guide_target = guides.get(guide_id);
			guide_target.parent_position_set(parent_position);
		}


		public void guide_position_update_from_ui(String input_dimension, String ui_text) {
			MixedInputResult mixed_input_parse_result = parse_mixed_input(ui_text);
			// Text is read as a plain pixel expression when no unit is recognised or physical
			// settings are off. Otherwise the value is converted from its unit.
			if ((mixed_input_parse_result == null) || !project.physical_settings_active_get()) {
				float pixel_value_float = parse_math_string_expression(ui_text);
				current_guide.position_set_from_ui(input_dimension, round(pixel_value_float));
			}
			else {
				int pixel_value = convert_unit_size_to_pixels(mixed_input_parse_result.value, mixed_input_parse_result.text);
				current_guide.position_set_from_ui(input_dimension, pixel_value);
			}
		}


		public void guides_draw(String guide_type) {
			if (ui.active) {
				for (Guide guide_target : guides) {
					guide_target.draw_guide(guide_type);
				}
			}
		}


		//---- Export alignment grid management ------


		public void grid_dimensions_ui_update(String input_dimension, String ui_text) {
			// Zero or negative results leave the grid size unchanged, but the pixel dimension
			// controls are still refreshed.
			int ui_text_value = round(parse_math_string_expression(ui_text));
			if (ui_text_value > 0) {
				if (input_dimension == "x") {
					project.pref_ui_grid_size_h = ui_text_value;
				}
				project.pref_ui_grid_size_v = ui_text_value;
				redraw_screen();
			}
			ui_elements.grid_pixel_dimensions_update();
		}


		/**
		 * Accepts "bg", "fg" and "mid". Any other name gives opaque black. In inverted mode "fg"
		 * has alpha 0, so it is fully transparent.
		 */
		public int grid_colour_get(String colour_name) {
			if (!pref_export_grid_invert_colour) {
				if (colour_name.equals("bg")) {
					return color(0, 0, 0, 255);
				}
				else if (colour_name.equals("fg")) {
					return color(255, 255, 255, 150);
				}
				else if (colour_name.equals("mid")) {
					return color(255, 255, 255, 180);
				}
			}
			else {
				if (colour_name.equals("bg")) {
					return color(255, 255, 255, 255);
				}
				else if (colour_name.equals("fg")) {
					return color(0, 0, 0, 0);
				}
				else if (colour_name.equals("mid")) {
					return color(128, 128, 128, 180);
				}
			}
			return color(0, 0, 0);
		}


		public void export_grid_marker_interval_set(String ui_text) {
			// Positive expression results are rounded. Anything else falls back to
			// Integer.parseInt on the raw text, which throws NumberFormatException on text that is
			// not an integer.
			float ui_text_result = parse_math_string_expression(ui_text);
			if (ui_text_result > 0.0f) {
				project.pref_export_grid_marker_interval = round(ui_text_result);
			}
			else {
				project.pref_export_grid_marker_interval = Integer.parseInt(ui_text);
			}
			ui_elements.update_export_alignment_grid_controls();
		}


		public void export_lineup_grid_cell_size_set(String ui_text) {
			float ui_text_result = parse_math_string_expression(ui_text);
			if (ui_text_result > 0.0f) {
				project.pref_export_grid_cell_size = round(ui_text_result);
			}
			else {
				project.pref_export_grid_cell_size = Integer.parseInt(ui_text);
			}
			ui_elements.update_export_alignment_grid_controls();
		}


		public void export_lineup_grid_fit_squares() {
			PVector displaygroup_dimensions = current_displaygroup.projection_surface_dimensions_get();
			// The highest common factor divides both sides evenly. Example: 1920 x 1080 gives
			// 120-pixel cells, 16 by 9 of them.
			pref_export_grid_cell_size = highest_common_factor(round(displaygroup_dimensions.x), round(displaygroup_dimensions.y));
			float current_marker_interval = 20.0f;
			switch (pref_export_grid_cell_unit) {
				case 1:
					// Integer division turns the pixel interval into a whole number of cells.
					// Example: 1000 / 120 = 8.
					current_marker_interval = pref_export_grid_marker_interval / pref_export_grid_cell_size;
					break;
				case 2:
					current_marker_interval = pref_export_grid_marker_interval;
					break;
				default:
					break;
			}
			// Converts back to pixels on the new cell size and sets the unit to 1. Example: 8 *
			// 120 = 960.
			pref_export_grid_marker_interval = round(current_marker_interval * pref_export_grid_cell_size);
			pref_export_grid_cell_unit = 1;
			ui_elements.update_export_alignment_grid_controls();
			String ui_message = "Alignment grid cell size set to " + pref_export_grid_cell_size + " pixels";
			ui_message += " (" + (displaygroup_dimensions.x / pref_export_grid_cell_size) + " by " + (displaygroup_dimensions.y / pref_export_grid_cell_size) + " grid cells).";
			ui.osd_message_display(ui_message, 0);
		}


		public void export_lineup_grid_unit_change(int menu_id) {
			debug_output("Project export_lineup_grid_unit_change from " + pref_export_grid_cell_unit + " to " + menu_id);
			if (menu_id != pref_export_grid_cell_unit) {
				PVector displaygroup_dimensions = current_displaygroup.projection_surface_dimensions_get();
				int current_export_grid_cell_size = pref_export_grid_cell_size;
				int current_export_grid_marker_interval = pref_export_grid_marker_interval;
				switch (pref_export_grid_cell_unit) {
					case 1:
						// Example: width 1920 and cell size 50 give round(38.4) = 38. An interval
						// of 1000 then becomes 1000 / 38 = 26 by integer division.
						pref_export_grid_cell_size = round(displaygroup_dimensions.x / current_export_grid_cell_size);
						pref_export_grid_marker_interval = current_export_grid_marker_interval / pref_export_grid_cell_size;
						break;
					case 2:
						pref_export_grid_cell_size = round(displaygroup_dimensions.x / current_export_grid_cell_size);
						pref_export_grid_marker_interval = current_export_grid_marker_interval * pref_export_grid_cell_size;
						break;
					default:
						break;
				}
				pref_export_grid_cell_unit = menu_id;
				ui_elements.update_export_alignment_grid_controls();
			}
		}


		public void export_lineup_grid_line_width_set(String ui_text) {
			float ui_text_result = parse_math_string_expression(ui_text);
			if (ui_text_result > 0.0f) {
				project.pref_export_grid_line_width = round(ui_text_result);
			}
			else {
				project.pref_export_grid_line_width = Integer.parseInt(ui_text);
			}
			ui_elements.update_export_alignment_grid_controls();
		}


		//---- Project name and preference management ------


		public void name_set(String new_name) {
			// A blank name falls back to the same default the constructor sets.
			new_name = trim(new_name);
			if (!new_name.equals("")) {
				pref_project_name = new_name;
			}
			else {
				pref_project_name = "WO displays";
			}
			ui.osd_message_display("Project name set: " + pref_project_name, 1);
			ui_elements.update_all_controls();
		}


		public String filepath_get() {
			return filepath;
		}


		public void filepath_set(String absolute_filepath) {
			// An empty path is ignored, so the previous filepath stays.
			if (!absolute_filepath.equals("")) {
				filepath = absolute_filepath;
				ui_elements.update_project_filepath();
			}
		}


		public void physical_grid_alignment_id_set(int new_value) {
			// Negative alignment ids are ignored.
			if (new_value >= 0) {
				physical_grid.alignment_id_set(new_value);
			}
		}


		public void load_defaults() {
			// The path is set first because load_project_file loads from that filepath.
			filepath_set("default_project");
			load_project_file();
		}


		public void project_settings_reset() {
			viewport_physical_scale = 0.0f;
			physical_settings_active = false;

			pref_ui_toggle_show_layout_grid = true;
			pref_ui_grid_size_h = 1000;
			// Resets to a square 1000 x 1000 layout grid.
			pref_ui_grid_size_v = project.pref_ui_grid_size_h;

			physical_grid.visibility_set(false);
			physical_grid.alignment_id_set(0);
		}


		//---- Display methods ------


		public int player_count_get_total() {
			int project_player_count = 0;
			for (int i = 0; i < group_player_counts.size(); i++) {
				project_player_count += group_player_counts.get(i);
			}
			return project_player_count;
		}


		public void player_count_set_group(int group_id, int player_count) {
			group_player_counts.set(group_id, player_count);
			// Later groups are renumbered only when auto increment is on. Each one starts after
			// the players of all groups before it.
			if (pref_auto_increment_group_player_ids) {
				int incremental_player_id = 1;
				for (DisplayGroup displaygroup_target : display_groups) {
					if (displaygroup_target.id > group_id) {
						incremental_player_id = player_id_get_next(displaygroup_target.id);
						displaygroup_target.player_start_number_set(incremental_player_id);
					}
				}
			}
			summary_text_update();
		}


		public void displays_draw_all() {
			if (ui.active) {
				for (DisplayGroup displaygroup_target : display_groups) {
					// With the current-group-only preference on, current_displaygroup must be
					// non-null here.
					if (!pref_ui_show_current_group_only || (pref_ui_show_current_group_only && (displaygroup_target.id == current_displaygroup.id))) {
						displaygroup_target.group_surface_draw();
						displaygroup_target.displays_draw_all();
					}
				}
			}
		}

	}

}
