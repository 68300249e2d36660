import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;

public class Display_Builder_4 extends PApplet {

	Project project = new Project();
	UI ui = new UI();
	UiElements ui_elements = new UiElements();
	
	class DisplayResolution {

		int id;
		int type_id;
		String name;
		
		PVector pixel_count;		
		int grid_cols;
		int grid_rows;				
		float aspect_ratio;
		PVector physical_dimensions;

		DisplayResolution(String rname, int rwidth, int rheight, int rcols, int rrows, int rtype_id, float rwidth_physical, float rheight_physical) {
			id = get_resolution_uid();			
			// The aspect ratio comes from the pixel counts, not the physical size.
			aspect_ratio = aspect_ratio_calculate(rwidth, rheight);
			grid_cols = rcols;
			grid_rows = rrows;
			name = rname;			
			physical_dimensions = new PVector(rwidth_physical, rheight_physical);
			pixel_count = new PVector(rwidth, rheight);
			type_id = rtype_id;
			// Registers the name against the new id. Construction needs project to already exist.
			project.resolutions_lookup.set(name, id);
		}
	}
	
	class MixedInputResult {
		Boolean status;
		float value;
		String text;		
		MixedInputResult (Boolean new_status, float new_value, String new_text){
			status = new_status;
			value = new_value;
			text = new_text;
		}
	}		
	

	class Project {

		Boolean physical_settings_active = false;
		float viewport_physical_scale = 0;
		int[] projection_surface_bounds = new int[4];

		ArrayList<DisplayResolution> resolutions_list;
		int default_resolution_id = 16;
		int resolutions_preset_count_initial;
		ArrayList<StageTier> stage_tiers;
		StageTier current_stage_tier;
		ArrayList<DisplayGroup> display_groups;
		DisplayGroup current_displaygroup;
		Grid physical_grid;
		
		Boolean project_load_overwrite = true;
		int[] pref_target_surface_bounds = new int[4];
		Boolean pref_ui_scaling = true;
		Boolean pref_ui_scale_auto = false;
		int pref_projection_surface_mode;
		
		public void physical_grid_offset_ui_input_parse(String input_dimension, String ui_text) {
			// Parse UI input to get physical or pixel grid offset
			debug_output("Project set_physical_grid_offset : " + input_dimension + " to: " + ui_text);
			// A plain number is taken as the offset directly. Other text is only parsed as a value
			// with a unit when physical settings are active.
			if (is_float(ui_text)) {				
				physical_grid.origin_offset_set(input_dimension, parseFloat(ui_text));	
			}				
			else {
				if (project.physical_settings_active_get()) {
					MixedInputResult mixed_input_parse_result = parse_mixed_input(ui_text);
					if (mixed_input_parse_result != null) {
						// The unit value is converted to pixels and then back to physical units.
						int pixel_value = convert_unit_size_to_pixels(mixed_input_parse_result.value, mixed_input_parse_result.text);
						physical_grid.origin_offset_set(input_dimension, pixels_to_physical(pixel_value));
					}
				}			
			}
			// The UI is refreshed even when the input was rejected, so the field shows the offset
			// actually in effect.
			ui_elements.update_physical_grid_offset();
		}


		public Boolean physical_settings_active_get() {
			return physical_settings_active;
		}
		
		public int[] projection_surface_bounds_get() {
			return projection_surface_bounds;
		}

		public void preview_tier_add() {
			// The tier is created first so its id can be assigned to the preview group below.
			int stagetier_id_preview = stage_tier_add(0, "Preview - Group" + get_id_from_number(current_displaygroup.id));
			debug_output("Added Preview StageTier: " + stagetier_id_preview);
			DisplayGroup preview_displaygroup = displaygroup_add();
			// The group stays inactive while it is copied and reshaped. It is reactivated before
			// displays_update.
			preview_displaygroup.group_active_set(false);
			preview_displaygroup.group_copy(current_displaygroup.id, "Preview");
			// Copied displays are dropped; the preview is rebuilt below as a single 1x1 display.
			preview_displaygroup.displays_delete_all();

			// Custom presets are named "Custom N" (see resolution_preset_add_custom), so a preview
			// copied from a group on a custom resolution falls back to the default preset. The
			// name must be at least six characters for this check.
			if (preview_displaygroup.resolution.name.substring(0,6).equals("Custom")) {
				preview_displaygroup.resolution_set_by_id(project.default_resolution_id);	
				preview_displaygroup.resolution_object_set_by_id(project.default_resolution_id);	
			}            		
            preview_displaygroup.display_type = 1;
			preview_displaygroup.softedge_dimensions = new PVector(0,0);
			preview_displaygroup.display_rows = 1;
			preview_displaygroup.display_cols = 1;			
			preview_displaygroup.stagetier_id_set(stagetier_id_preview);
			preview_displaygroup.parent_id_set(current_displaygroup.id);
			// The parent's first player output is reserved for the preview.
			current_displaygroup.player_output_one_reserved = true;
			preview_displaygroup.parent_offset = new PVector(0.0f, 0.0f);
			preview_displaygroup.anchor_alignment_id_set(4.0f);
			preview_displaygroup.parent_alignment_id_set(4.0f);			
			// With shared outputs, the preview uses the parent's start number; otherwise it takes
			// the next one.
			if (current_displaygroup.player_outputs_sharing) {
				preview_displaygroup.player_start_number_set(current_displaygroup.player_start_number);	
			} else {
				preview_displaygroup.player_start_number_set(current_displaygroup.player_start_number + 1);	
			}

			// The preview is scaled to its parent only after size, alignment and parent are set.
			preview_displaygroup.preview_display_scale_to_parent();			
			preview_displaygroup.group_active_set(true);			
			preview_displaygroup.displays_update();
			preview_displaygroup.debug_info();
			displaygroup_select(preview_displaygroup.id);
		}


		public void projection_surface_bounds_update() {
			// Get the projection surface bounds from the bounds of all the display groups
			// Bounds order: 0 top, 1 right, 2 bottom, 3 left
			for (DisplayGroup group : display_groups) {								
				int[] group_projection_surface_bounds = group.projection_surface_bounds_get();

				// Group 0 seeds the bounds, and every later group only widens them. This assumes
				// group 0 comes first in the list, because it overwrites any group merged before
				// it. With no groups, the previous bounds stay.
				if (group.id == 0) {					
					projection_surface_bounds[0] = group_projection_surface_bounds[0];
					projection_surface_bounds[1] = group_projection_surface_bounds[1];
					projection_surface_bounds[2] = group_projection_surface_bounds[2];
					projection_surface_bounds[3] = group_projection_surface_bounds[3];
				}

				else {					
					// Top and left take the minimum, right and bottom the maximum, giving the
					// union box. For example, groups spanning 0..1919 and 1920..3839 give left 0
					// and right 3839.
					projection_surface_bounds[0] = min(projection_surface_bounds[0], group_projection_surface_bounds[0]);
					projection_surface_bounds[1] = max(projection_surface_bounds[1], group_projection_surface_bounds[1]);
					projection_surface_bounds[2] = max(projection_surface_bounds[2], group_projection_surface_bounds[2]);
					projection_surface_bounds[3] = min(projection_surface_bounds[3], group_projection_surface_bounds[3]);
				}				
			}
			
			// Update the physical grid bounds to match the projection surface bounds for reference
			physical_grid.grid_bounds_set(projection_surface_bounds[0], projection_surface_bounds[1], projection_surface_bounds[2], projection_surface_bounds[3]);			
			String debug = "Project Projection Surface ";
			debug += "Mode " + pref_projection_surface_mode;
			// Width is right - left + 1 because bounds are inclusive.
			debug += ": " + (projection_surface_bounds[1] - projection_surface_bounds[3] + 1);
			debug += "," + (projection_surface_bounds[2] - projection_surface_bounds[0] + 1);
			debug += " - Top:" + projection_surface_bounds[0];
			debug += ", Right:" + projection_surface_bounds[1];
			debug += ", Bottom:" + projection_surface_bounds[2];
			debug += ", Left:" + projection_surface_bounds[3];
			debug_output(debug);
		}

				
		public void reset() {
			debug_output("Project reset.");
			// The UI is deactivated first, then lists are cleared before settings are reset and
			// defaults load.
			ui.active = false;
			reset_project_lists();
			project_settings_reset();
			target_surface_bounds_reset();
			transform_list_reset();
			load_defaults();
		}


		public void reset_project_lists() {
			guides_delete_all();
			displaygroups_remove_all();
			stage_tiers_delete_all();
		}


		public PVector resolution_dimensions_get(int res_id) {
			// Given a resolution id, return a vector with its pixel dimensions
			PVector dimensions = new PVector(0,0);
			// An out-of-range id returns 0x0 rather than failing.
			if (res_id >= 0 && res_id < resolutions_list.size()) {
				DisplayResolution resolution = resolutions_list.get(res_id);
				dimensions.x = resolution.pixel_count.x;
				dimensions.y = resolution.pixel_count.y;
			}
			return dimensions;
		}

		public Boolean resolution_id_is_valid(int res_id) {
			if (res_id >= 0 && res_id <= resolutions_list.size()) {
				return true;
			}
			else {
				return false;
			}
		}
		
		public int resolution_lookup_by_values(PVector resolution_search) {
			// Find and get the id of a resolution without knowing its id			
			PVector resolution_compare = new PVector(0,0);
			for (DisplayResolution resolution : resolutions_list) {
				// An exact float match on both axes is required. The first match wins.
				resolution_compare = PVector.sub(resolution.pixel_count, resolution_search);
				if (resolution_compare.x == 0 && resolution_compare.y == 0) {
					// Every lookup also sets the lock on the add-preset button: locked on a match,
					// unlocked otherwise.
					ui_elements.button_resolution_preset_add_lock(true);
					println("resolution_lookup_by_values match: " + resolution.id + " with res: " + resolution.pixel_count.x + "x" + resolution.pixel_count.y);
					return resolution.id;
				}
			}
			ui_elements.button_resolution_preset_add_lock(false);
			return -1;
		}

		public int resolution_preset_add(String res_name, int res_width, int res_height, int res_cols, int res_rows, int res_type_id, float res_width_physical, float res_height_physical) {
			DisplayResolution new_resolution = new DisplayResolution(res_name, res_width, res_height, res_cols, res_rows, res_type_id, res_width_physical, res_height_physical);                        
			resolutions_list.add(new_resolution);    
			return new_resolution.id;
		}

		public int resolution_preset_add_custom(int res_width, int res_height) {
			// Add a resolution preset to the menu if the numbers are valid and they arent already in the list
			if (res_width > 0 && res_height > 0) {
				int resolution_check_id = resolution_lookup_by_values(new PVector(res_width, res_height));
				// If these dimensions already exist, the existing id is returned and no duplicate
				// preset is added.
				if (resolution_check_id < 0) {
					debug_output("resolution_preset_add_custom " + res_width + "," + res_height);
					// This counts how many presets were added beyond the initial set, so the first
					// custom preset has index 0.
					int customs_preset_id = get_number_from_id(resolutions_list.size() - resolutions_preset_count_initial);
					String res_name = "Custom " + customs_preset_id;					
					int res_type = 0;	
					// If either side is below 720x576, the preset gets type 2.
					if (res_width < 720 || res_height < 576) {
						res_type = 2;
					}					
					int new_preset_id = resolution_preset_add(res_name, res_width, res_height, 2, 2, res_type, 0.0f, 0.0f);					
					if (current_displaygroup != null) {
						current_displaygroup.resolution_object_set_by_id(new_preset_id);
					}                    
					ui_elements.resolutions_menu_update();
					return new_preset_id;
				} else {
					return resolution_check_id;
				}
			} else {
				return -1;
			}
		}

		public void stage_tier_add() {
			// No tier id or name specified, add a new tier to the end of the list
			stage_tier_add(stage_tiers.size(), "");
		}

		public int stage_tier_add(int tier_id, String tier_name) {
			// Add a stage tier to the menu
			int new_tier_id = 0;
			if (tier_id < 0) {
				new_tier_id = stage_tiers.size();	
			} else {
				// A new tier id is never below the current count, so tier_id 0 with three tiers
				// yields 3 and the tier is appended. Ids above the count stay until
				// stage_tiers_id_update renumbers them.
				new_tier_id = max(tier_id, stage_tiers.size());
			}

			StageTier new_stagetier = new StageTier(new_tier_id, tier_name);
			stage_tiers.add(new_stagetier);		
			ui_elements.stagetiers_menu_update();
			return new_stagetier.id;
		}

		public void stage_tier_delete() {
			// Tier 0 can never be deleted, so at least one tier always remains.
			if (current_stage_tier.id > 0 && stage_tiers.size() > 1) {
				int stagetier_delete_id = current_stage_tier.id;			
				// The previous tier is selected before removal so current_stage_tier never points
				// at the removed object.
				stage_tier_select(current_stage_tier.id - 1);			
				// This removes by index, which relies on ids matching list positions.
				stage_tiers.remove(stagetier_delete_id);			
				// Ids are renumbered before the references are cleared, so groups on the deleted
				// id are moved to tier 0.
				stage_tiers_id_update();
				stage_tier_remove_reference(stagetier_delete_id);
				ui_elements.stagetiers_menu_update();
			} else {
				ui.osd_message_display("Cannot delete the first stage tier!", 2);
			}			
		}

		public void stage_tiers_delete_all() {
			debug_output("Project deleting all StageTiers.");
			stage_tiers.clear();
			// Passing the default id 0 makes every group fall back to tier 0, because of the
			// condition in stage_tier_remove_reference.
			stage_tier_remove_reference(0);			
		}

		public void stage_tiers_id_update() {
			// Reassign ids for sequential order in array
			int stagetier_index = 0;
			for (StageTier tier : stage_tiers) {
				tier.id = stagetier_index;
				stagetier_index++;
			}
		}

		public void stage_tier_remove_reference(int stagetier_id_remove) {
			// Remove tier id from displaygroups on deletion, default to first tier
			int stagetier_id_default = 0;			
			for (DisplayGroup group : project.display_groups) {
				// Removing id 0 resets every group, not just those on tier 0.
				if (group.stagetier_id == stagetier_id_remove || stagetier_id_remove == stagetier_id_default) {
					group.stagetier_id_set(stagetier_id_default);					
				}
			}
		}

		public void stage_tier_select(int new_stagetier_id) {
			// Set and select a StageTier from a new index
			if (new_stagetier_id >= 0 && new_stagetier_id < stage_tiers.size()) {
				current_stage_tier = stage_tiers.get(new_stagetier_id);
				ui_elements.stagetier_name_update();
				if (current_displaygroup != null) {
					if (current_displaygroup.stagetier_id != current_stage_tier.id) {
						current_displaygroup.stagetier_id_set(current_stage_tier.id);
						ui.osd_message_display("DisplayGroup " + get_number_from_id(current_displaygroup.id) + " assigned to StageTier " + get_number_from_id(current_stage_tier.id) + ".", 1);
					}
				}                
			}
		}

		public void summary_text_update() {
			// Generate an updated summary of the project
			String text_project_summary = "";
			String text_project_summary_tooltip = "";
			int group_count = display_groups.size();						
			// Counts are ordered as displays, pixels, players.
			int[] displaygroup_counts = displaygroup_data_counts_get();
			int display_count = displaygroup_counts[0];
			int pixel_count = displaygroup_counts[1];
			int player_count = displaygroup_counts[2];
			text_project_summary += "Groups:   " + group_count + "     ";
			text_project_summary += "Players:  " + player_count + "\n\n";
			text_project_summary += "Displays: " + display_count + "    ";
			text_project_summary += "Pixels: " + human_readable_number_string(pixel_count);
			text_project_summary_tooltip += "Groups: " + group_count + ", ";
			text_project_summary_tooltip += "Displays: " + display_count + ", ";
			text_project_summary_tooltip += "Players: " + player_count + ", ";			
			text_project_summary_tooltip += "Pixels: " + nfc(pixel_count);
			ui_elements.update_project_summary(text_project_summary, text_project_summary_tooltip);
		}


		/**
		 * The live arrays are returned, not copies. Any name other than "target" or "project"
		 * returns the current group's bounds.
		 */
		public int[] surface_bounds_get(String surface_name) {
			// Get surface bounds of chosen surface
			if (surface_name.equals("target")) {
				return pref_target_surface_bounds;
			}			
			else if (surface_name.equals("project")) {
				return projection_surface_bounds;
			}
			else {
				return current_displaygroup.projection_surface_bounds;
			}			
		}

		public PVector surface_dimensions_get(String surface_name) {
			// Starts from the current group's dimensions, and only "target" and "project" override
			// them.
			PVector dimensions = current_displaygroup.projection_surface_dimensions_get();
			if (surface_name.equals("target")) {
				// For example, left 0 and right 1919 give a width of 1920.
				dimensions.x = pref_target_surface_bounds[1] - pref_target_surface_bounds[3] + 1;
				dimensions.y = pref_target_surface_bounds[2] - pref_target_surface_bounds[0] + 1;								
			}	
			if (surface_name.equals("project")) {
				dimensions.x = projection_surface_bounds[1] - projection_surface_bounds[3] + 1;
				dimensions.y = projection_surface_bounds[2] - projection_surface_bounds[0] + 1;				
			}	
			return dimensions;		
		}


		public void surface_dimensions_physical_ui_update(String ui_control_element_name, String ui_value) {
			if (physical_settings_active_get()) {
				// When physical mode is active, set the physical dimensions of the target surface using the UI
				target_surface_bounds_calculate(ui_control_element_name, ui_value);
			}
			else {
				current_displaygroup.display_physical_dimensions_calculate_from_surface(ui_control_element_name, ui_value);
			}
		}


		public void surface_mode_toggle() {
			// The mode flips between 0 and 1. Entering mode 1 recomputes the target bounds from
			// the current group.
			if (pref_projection_surface_mode == 0) {
				pref_projection_surface_mode = 1;
				target_surface_bounds_calculate("surface_mode", "");
				redraw_screen();
			}
			else {
				pref_projection_surface_mode = 0;
				displaygroup_current_update();
			}
			
		}


		public void target_surface_bounds_calculate(String ui_control_name, String ui_control_value) {
			// Calculate the bounds based on the value set			
			debug_output("Project calculate_target_surface_bounds from " + ui_control_name + " : " + ui_control_value);

			// Parse ui value to physical dimensions, return an int			
			float user_input_physical = parse_math_string_expression(ui_control_value);
			// Bounds are inclusive, so a size becomes an offset of size - 1: an input of 1920 with
			// left = 0 gives right = 1919.
			int user_input_px = round(user_input_physical) - 1;						

			// Get bounds of current display group 
			// and copy them over to target bounds by default
			int[] base_bounds = current_displaygroup.projection_surface_bounds_get();
			if (ui_control_name == "button_surface_mode") {
				pref_projection_surface_mode = 1;  // override				
			}
			pref_target_surface_bounds[3] = base_bounds[3];
			pref_target_surface_bounds[1] = base_bounds[1];
			pref_target_surface_bounds[0] = base_bounds[0];
			pref_target_surface_bounds[2] = base_bounds[2];

			// A blank value with no positive pixel size keeps the bounds copied from the current
			// group above. Any non-blank value switches to target surface mode, even if it does
			// not parse.
			if (user_input_px > 0 || !ui_control_value.equals("")) {
				// Update non physical dimensions if valid and not blank
				pref_projection_surface_mode = 1;    // override			
				
				if (ui_control_name == "textfield_projection_surface_h_px") {
					// Left and Right
					pref_target_surface_bounds[1] = pref_target_surface_bounds[3] + user_input_px;
					pref_target_surface_bounds[2] = base_bounds[2];
				}	
				if (ui_control_name == "textfield_projection_surface_v_px") {
					// Top and Bottom
					pref_target_surface_bounds[2] = pref_target_surface_bounds[0]  + user_input_px;
					pref_target_surface_bounds[1] = base_bounds[1]; 
				}
				
				if (!Float.isNaN(user_input_physical)) {
					// Physical input is scaled to pixels first, then made inclusive: 2.5 units at
					// a scale of 100 gives 250 px, so right = left + 249.
					int user_input_as_pixels = round(user_input_physical * viewport_physical_scale) - 1;
					if (ui_control_name == "textfield_group_surface_h_physical") {						
						pref_target_surface_bounds[1] = pref_target_surface_bounds[3] + user_input_as_pixels;
					}
					if (ui_control_name == "textfield_group_surface_v_physical") {						
						pref_target_surface_bounds[2] = pref_target_surface_bounds[0]  + user_input_as_pixels;
					}					
				}
			}			
			
			// Calculate target bounds relative to base layout
			PVector target_surface_dimensions = new PVector((pref_target_surface_bounds[1] - pref_target_surface_bounds[3]), (pref_target_surface_bounds[2] - pref_target_surface_bounds[0]));							
			// The bounds array is replaced here, so arrays handed out earlier by
			// surface_bounds_get keep the old values.
			pref_target_surface_bounds = alignment_apply_to_bounds(target_surface_dimensions, current_displaygroup.anchor_alignment_id);  
			ui_elements.update_surface_dimensions();
			
			String debug = "Project Target Surface ";
			debug += "Mode " + pref_projection_surface_mode;
			debug += ": " + (pref_target_surface_bounds[1] - pref_target_surface_bounds[3]);
			debug += "," + (pref_target_surface_bounds[2] - pref_target_surface_bounds[0]);
			debug += " - Top:" + pref_target_surface_bounds[0];
			debug += ", Right:" + pref_target_surface_bounds[1];
			debug += ", Bottom:" + pref_target_surface_bounds[2];
			debug += ", Left:" + pref_target_surface_bounds[3];			
			debug_output(debug);
		}


		public void target_surface_bounds_reset() {
			// Reset all target surface bounds
			pref_target_surface_bounds = new int[4];			
		}

		public void toggle_ui_auto_scale(boolean ui_toggle_status) {
			pref_ui_scale_auto = ui_toggle_status;
			if (pref_ui_scale_auto == true) {
				displaygroup_current_update();
			}
		}

		public void toggle_ui_scaling(boolean ui_toggle_status) {
			pref_ui_scaling = ui_toggle_status;			
			// Turning scaling off returns the window to its minimum size at scale 1.
			if (pref_ui_scaling == false) {
				ui.window_width_current = ui.window_width_min;
				ui.window_height_current = ui.window_height_min;
				ui.window_scale_set(1.f);
				ui.update_ui_dimensions();
			}
		}

		public void toggle_physical_grid_visibility(boolean ui_toggle_status) {
			// Grid visibility can only change while physical settings are active.
			if (physical_settings_active_get()) {
				debug_output("Project toggle_physical_grid_visibility " + ui_toggle_status);
				physical_grid.visibility_set(ui_toggle_status);
			}
		}

		public void toggle_project_load_mode() {
			project_load_overwrite = toggle_status(project_load_overwrite);
			debug_output("Project load mode project_load_overwrite: " + project_load_overwrite);
			ui_elements.update_project_load_mode_toggle(project_load_overwrite);
		}
	}
}
