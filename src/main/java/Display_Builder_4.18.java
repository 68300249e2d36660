import java.io.File;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.data.XML;

public class Display_Builder_4 extends PApplet {

	Project project = new Project();
	UI ui = new UI();
	UiElements ui_elements = new UiElements();

	/**
	 * Holds the project state: DisplayGroups, guides, the physical grid, the transform undo list
	 * and the viewport physical scale. physical_settings_active is kept in step with
	 * viewport_physical_scale, true exactly when the scale is above zero.
	 */
	class Project {
		Boolean physical_settings_active = false;
		// physical scale of the viewport's vertical axis, in pixels per physical unit.
		float viewport_physical_scale = 0;

		ArrayList<DisplayGroup> display_groups;
		int current_displaygroup_id = 0;
		DisplayGroup current_displaygroup;

		Grid physical_grid;

		Guide current_guide;

		ArrayList<Transform> transform_list;
		Transform current_transform;
		int current_transform_id;

		// add an element to the transform_list - either at group-level or at guide-level.
		public void transform_add() {
			Boolean transform_set = false;
			// A new transform's id is its position in transform_list, so transform_get() can use
			// the id as an index. Anything that removes entries from the list would break this.
			int new_transform_id = transform_list.size();
			// target type 0: DisplayGroup layout
			int target_type = 0;
			// -1 means "unused". For guide transforms target_group_id stays -1, and the check
			// further down uses that to spot the guide case.
			int target_group_id = -1;
			int target_id = -1;
			// On the guides tab with no guide selected, nothing is added and current_transform is
			// left unchanged.
			if (ui.tab_is_current("group_guides")) {
				if (project.current_guide != null) {
					// target type 2: Guide
					target_type = 2;
					target_group_id = -1;
					target_id = project.current_guide.id;
					transform_set = true;
				}
			} else {
				target_type= 0;
				target_group_id = project.current_displaygroup_id;
				target_id = -1;
				transform_set = true;
			}
			if (transform_set) {
				Transform new_transform = new Transform(new_transform_id, target_type, target_group_id, target_id);
				transform_list.add(new_transform);
				// Also makes the new id the current_transform_id.
				current_transform = transform_get(new_transform_id);
				// Guide transforms capture the guide's current state right away, so a later undo
				// can restore it.
				if (target_group_id == -1) {
					guide_select(target_id);
					current_guide.transform_save(current_transform);
					current_transform.debug();
				}
			}
		}

		// get a Transform from the transform_list and make its id the current one.
		public Transform transform_get(int transform_id) {
			// Out-of-range ids return null and leave current_transform_id unchanged.
			if (transform_id >= 0 && transform_id < transform_list.size()) {
				current_transform_id = transform_id;
				return transform_list.get(transform_id);
			}
			return null;
		}

		// reset transform_list.
		public void transform_list_reset() {
			transform_list.clear();
		}

		public void transform_remove() {

		}

		// undo the values in the current transform.
		public void transform_undo() {
			if (current_transform != null) {
				debug_output("transform_undo(): "+current_transform.id);
				switch (current_transform.target_type) {
					case 0: {
						break;
					} case 1: {
						break;
					} case 2: {
						// transform_restore() acts on current_guide, so the target guide must be
						// selected first.
						guide_select(current_transform.target_display_id);
						current_guide.transform_restore(current_transform);
						break;
					}
				}
			}
		}

		// calculates viewport physical scale from the display height in pixels and in physical units
		public void viewport_physical_scale_calculate(float display_height_pixels, float display_height_physical) {
			// A zero or negative physical height turns physical mode off instead of dividing by
			// it. Example: 1080 px over 2.0 units gives 540 px per unit.
			if (display_height_physical > 0) {
				viewport_physical_scale = (display_height_pixels / display_height_physical);
				physical_settings_active = true;
			} else {
				// disable physical settings
				viewport_physical_scale = 0.0f;
				physical_settings_active = false;
			}
		}

		// set the viewport physical scale from user input
		public void viewport_physical_scale_set(float new_scale, int displaygroup_id) {
			// Setting the same scale again does nothing, so the grid and the other groups are not
			// recalculated.
			if (new_scale != viewport_physical_scale) {
				viewport_physical_scale = new_scale;
				debug_output("Project - DisplayGroup " + displaygroup_id + " set_viewport_physical_scale: " + viewport_physical_scale);
				// Zero or negative scales switch physical mode off, hide the grid and lock the
				// physical controls.
				if (viewport_physical_scale > 0) {
					physical_settings_active = true;
					// enable physical controls
					ui_elements.physical_controls_lock(false);
				} else {
					physical_settings_active = false;
					// disable physical display
					physical_grid.visibility_set(false);
					// disable physical controls
					ui_elements.physical_controls_lock(true);
				}
				// calculate the pixel scale of the grid
				physical_grid.grid_data_calculate();

				// update all other DisplayGroups
				for (DisplayGroup group : display_groups) {
					// The group that supplied the scale is skipped; only the others recompute from
					// the stage scale.
					if (group.id != displaygroup_id) {
						group.group_physical_scale_calculate("stage");
					}
				}
			}
		}

		// set the viewport physical scale from the current DisplayGroup
		public void viewport_physical_scale_set_from_current_displaygroup() {
			if (current_displaygroup != null) {
				// A group with no physical scale leaves the viewport scale as it is.
				if (current_displaygroup.physical_scale > 0) {
					debug_output("viewport_physical_scale_set_from_current_displaygroup: " + current_displaygroup.id);
					viewport_physical_scale_set(current_displaygroup.physical_scale, current_displaygroup.id);
				}
			}
		}

		public void viewport_physical_scale_set_if_not_active(float new_scale, int displaygroup_id) {
			// While physical mode is off, the first group to offer a scale sets it. Later calls
			// are ignored until the mode is turned off again.
			if (!physical_settings_active_get()) {
				viewport_physical_scale_set(new_scale, displaygroup_id);
			}
		}

	}

	/**
	 * Needs project.current_displaygroup and physical_grid to exist. The viewport scale is set to
	 * 0 here, so physical mode starts off.
	 */
	public void load_internal_defaults() {
		debug_output("Loading internal defaults.");

		project.viewport_physical_scale = 0;
		project.physical_settings_active = false;

		project.current_displaygroup.display_cols = 3;
		project.current_displaygroup.display_rows = 1;
		project.current_displaygroup.display_invert_cols_rows = false;
		project.current_displaygroup.display_basename = "Display_";
		project.current_displaygroup.display_resolution.x = 1920;
		project.current_displaygroup.display_resolution.y = 1080;
		project.current_displaygroup.display_rotation = 0.0f;
		project.current_displaygroup.player_outputs_count = 1;

		project.current_displaygroup.display_dimensions_physical.x = 0;
		project.current_displaygroup.display_dimensions_physical.y = 0;
		// Physical dimensions are zeroed just above, before this recalculation.
		project.current_displaygroup.group_physical_dimensions_update("", "");

		project.current_displaygroup.anchor_alignment_id = 0;
		project.current_displaygroup.parent_offset.x = 1000.0f;
		project.current_displaygroup.parent_offset.y = 1000.0f;
		// The default soft edge is project.default_softedge_fraction of the display width,
		// converted to pixels against the rounded width.
		project.current_displaygroup.softedge_dimensions.x = softedge_to_pixels(project.current_displaygroup.display_resolution.x * project.default_softedge_fraction, round(project.current_displaygroup.display_resolution.x));
		project.current_displaygroup.softedge_dimensions.y = 0;
		// A fresh four-element array, which the bounds calculation below fills.
		project.current_displaygroup.projection_surface_bounds = new int[4];
		project.pref_projection_surface_mode = 0;

		project.current_displaygroup.projection_surface_bounds_calculate();

		project.pref_ui_toggle_show_layout_grid = true;
		project.pref_ui_grid_size_h = 1000;
		project.pref_ui_grid_size_v = project.pref_ui_grid_size_h;
		project.physical_grid.visibility_set(false);
		project.physical_grid.alignment_id_set(0);

		ui.viewport_scale = 20.0f;
		ui.viewport.x = 0;
		ui.viewport.y = 0;

		// update all UI controls
		if (ui.ready) {
			ui_elements.update_all_controls();
		}
	}

	public void setup_resolutions_list() {
		XML xml_display_resolution_list = loadXML("display_resolutions.xml");

		// loadXML() returns null when the file is missing or unreadable, so the built-in list is
		// parsed instead.
		if (xml_display_resolution_list == null) {
			println("Error loading Display Resolutions XML file.");

			// fall back to the built-in resolutions list
			String text_display_resolution_list = "<display_resolutions>";
			text_display_resolution_list += "<resolution name=\"LED1\" width_px=\"56\" height_px=\"112\" cols=\"2\" rows=\"4\" type=\"led_panel\" width_physical=\"0.5\" height_physical=\"1.0\"></resolution>";
			text_display_resolution_list += "<resolution name=\"Starway 2.6\" width_px=\"192\" height_px=\"192\" cols=\"2\" rows=\"2\" type=\"led_panel\" width_physical=\"0.5\" height_physical=\"0.5\"></resolution>";
			text_display_resolution_list += "<resolution name=\"Absen Lyra LST 3.9\" width_px=\"256\" height_px=\"128\" cols=\"4\" rows=\"2\" type=\"led_panel\" width_physical=\"1.0\" height_physical=\"0.5\"></resolution>";
			text_display_resolution_list += "<resolution name=\"Absen Polaris 3.9\" width_px=\"128\" height_px=\"256\" cols=\"2\" rows=\"4\" type=\"led_panel\" width_physical=\"0.5\" height_physical=\"1.0\"></resolution>";
			text_display_resolution_list += "<resolution name=\"VGA\" width_px=\"640\" height_px=\"480\" cols=\"8\" rows=\"6\"></resolution>";// 4:3
			text_display_resolution_list += "<resolution name=\"PAL\" width_px=\"720\" height_px=\"576\" cols=\"8\" rows=\"6\"></resolution>";
			text_display_resolution_list += "<resolution name=\"PAL-Sq.\" width_px=\"768\" height_px=\"576\" cols=\"8\" rows=\"6\"></resolution>";// 4:3
			text_display_resolution_list += "<resolution name=\"SVGA\" width_px=\"800\" height_px=\"600\" cols=\"8\" rows=\"6\"></resolution>";// 4:3
			text_display_resolution_list += "<resolution name=\"SQUARE\" width_px=\"1000\" height_px=\"1000\" cols=\"4\" rows=\"4\"></resolution>";
			text_display_resolution_list += "<resolution name=\"XGA\" width_px=\"1024\" height_px=\"768\" cols=\"8\" rows=\"6\"></resolution>";// 4:3
			text_display_resolution_list += "<resolution name=\"HD720\" width_px=\"1280\" height_px=\"720\" cols=\"12\" rows=\"6\"></resolution>";// 16:9
			text_display_resolution_list += "<resolution name=\"WXGA\" width_px=\"1280\" height_px=\"768\" cols=\"10\" rows=\"6\"></resolution>";
			text_display_resolution_list += "<resolution name=\"WXG+A\" width_px=\"1280\" height_px=\"800\" cols=\"10\" rows=\"6\"></resolution>";// 16:10
			text_display_resolution_list += "<resolution name=\"QVGA\" width_px=\"1280\" height_px=\"960\" cols=\"8\" rows=\"6\"></resolution>";
			text_display_resolution_list += "<resolution name=\"SXGA\" width_px=\"1280\" height_px=\"1024\" cols=\"8\" rows=\"6\"></resolution>";// 5:4
			text_display_resolution_list += "<resolution name=\"SXGA+\" width_px=\"1400\" height_px=\"1050\" cols=\"8\" rows=\"6\"></resolution>";// 4:3
			text_display_resolution_list += "<resolution name=\"UXGA\" width_px=\"1600\" height_px=\"1200\" cols=\"8\" rows=\"6\"></resolution>";// 4:3
			text_display_resolution_list += "<resolution name=\"WSXGA+\" width_px=\"1680\" height_px=\"1080\" cols=\"10\" rows=\"6\"></resolution>";
			text_display_resolution_list += "<resolution name=\"HD1080\" width_px=\"1920\" height_px=\"1080\" cols=\"12\" rows=\"6\" default=\"true\"></resolution>";// 16:9
			text_display_resolution_list += "<resolution name=\"WUXGA\" width_px=\"1920\" height_px=\"1200\" cols=\"10\" rows=\"6\"></resolution>";// 16:10
			text_display_resolution_list += "<resolution name=\"2K\" width_px=\"2048\" height_px=\"1080\" cols=\"12\" rows=\"6\"></resolution>";// 1.9
			text_display_resolution_list += "<resolution name=\"QXGA\" width_px=\"2048\" height_px=\"1536\" cols=\"8\" rows=\"6\"></resolution>";// 4:3
			text_display_resolution_list += "<resolution name=\"WQHD\" width_px=\"2560\" height_px=\"1440\" cols=\"12\" rows=\"6\"></resolution>";// 16:9
			text_display_resolution_list += "<resolution name=\"WQXGA\" width_px=\"2560\" height_px=\"1600\" cols=\"10\" rows=\"6\"></resolution>";// 16:10
			text_display_resolution_list += "<resolution name=\"QSXGA\" width_px=\"2560\" height_px=\"2048\" cols=\"8\" rows=\"6\"></resolution>";// 5:4
			text_display_resolution_list += "<resolution name=\"4K UHD\" width_px=\"3840\" height_px=\"2160\" cols=\"12\" rows=\"6\"></resolution>";// 16:9
			text_display_resolution_list += "<resolution name=\"4K DCI\" width_px=\"4096\" height_px=\"2160\" cols=\"12\" rows=\"6\"></resolution>";// 1.9
			text_display_resolution_list += "<resolution name=\"8K UHD\" width_px=\"7680\" height_px=\"4320\" cols=\"12\" rows=\"6\"></resolution>";// 16:9
			text_display_resolution_list += "</display_resolutions>";
			xml_display_resolution_list = parseXML(text_display_resolution_list);
		}

		// Still null if even the built-in text failed to parse.
		if (xml_display_resolution_list != null) {
			// get list of resolution nodes
			XML[] resolution_list = xml_display_resolution_list.getChildren("resolution");
			debug_output("Loading xml_display_resolution_list: found " + resolution_list.length + " resolutions.");
			// This counts every resolution node, including ones skipped below.
			project.resolutions_preset_count_initial = resolution_list.length;
			// temp variables
			String res_name = "";
			int res_width = 0;
			int res_height = 0;
			int res_cols = 0;
			int res_rows = 0;
			int res_type = 0;
			String res_type_name = "";
			float res_width_physical = 0.0f;
			float res_height_physical = 0.0f;

			for (int i = 0; i < resolution_list.length; i++) {
				res_name = resolution_list[i].getString("name", "");
				res_width = resolution_list[i].getInt("width_px", 0);
				res_height = resolution_list[i].getInt("height_px", 0);
				res_cols = resolution_list[i].getInt("cols", 0);
				res_rows = resolution_list[i].getInt("rows", 0);
				// resolution type 0: general
				res_type = 0;
				res_type_name = resolution_list[i].getString("type", "");
				res_width_physical = resolution_list[i].getFloat("width_physical", 0.0f);
				res_height_physical = resolution_list[i].getFloat("height_physical", 0.0f);
				if (res_type_name != null) {
					if (res_type_name.equals("led_panel")) {
						// resolution type 2: LED panel
						res_type = 2;
					}
				}
				// Entries with no name or a non-positive size are not added.
				if (!res_name.equals("") && res_width > 0 && res_height > 0) {
					project.resolution_preset_add(res_name, res_width, res_height, res_cols, res_rows, res_type, res_width_physical, res_height_physical);
					// set the default resolution
					if (resolution_list[i].hasAttribute("default")) {
						// i counts all resolution nodes, skipped ones included. If several entries
						// carry "default", the last one wins.
						project.default_resolution_id = i;
					}
				}
			}
		}
	}

	/**
	 * A null file does nothing. Extensions are matched case-sensitively.
	 */
	public void check_project_file(File project_filepath_input) {
		if (project_filepath_input != null) {
			String filepath_project_file = project_filepath_input.getAbsolutePath();
			String file_extension = file_extension_get(filepath_project_file);
			switch (file_extension) {
				case "xml": {
					// XML projects are only flagged here. The load itself happens in
					// load_project_file(), which clears the flag.
					project.filepath_set(filepath_project_file);
					project.process_project_file = true;
					break;
				} case "obj": {
					obj_file_load(filepath_project_file);
					break;
				} case "txt": {
					text_file_load(filepath_project_file);
					break;
				} default: {
					debug_output("Error: check_project_file Cannot load file with extension: " + file_extension);
					ui.osd_message_display("Error: Cannot load file with extension: " + file_extension, 2);
				}
			}
		}
	}

	public void load_project_file() {
		Boolean loading_completed = false;
		String project_file_path = project.filepath_get();
		debug_output("\nload_project_file: " + project_file_path);
		// By default, loaded groups are appended after the existing ones. In overwrite mode this
		// is reset to 0 below.
		int displaygroup_start_id = project.display_groups.size();
		ui.osd_message_display("Loading Project file ...", 0);

		XML xml_project_file;

		// An empty path and "default_project" both load default_project.xml.
		if (project_file_path.equals("default_project") || project_file_path.equals("")) {
			// load the default project
			xml_project_file = loadXML("default_project.xml");
		} else {
			xml_project_file = loadXML(project_file_path);
			// output some info about the file we tried to load
			File file = new File(project_file_path);
			long file_mtime = file.lastModified();
			// Converts milliseconds to seconds, for the log only.
			int file_mtime_trunc = parseInt(file_mtime / 1000);
			long file_size_bytes = file.length();
			debug_output("Project file last modified time: " + file_mtime_trunc + " file size (bytes): " + file_size_bytes);
		}

		if (xml_project_file != null) {
			if (xml_project_file.hasAttribute("xml_version")) {
				debug_output("Loaded project file with XML version: " + xml_project_file.getString("xml_version"));
				debug_output("XML file has locale: " + xml_project_file.getString("locale"));
			}
			// The UI stays inactive until loading completes, when it is set active again.
			ui.active = false;
			if (this.project.project_load_overwrite) {
				// reset the project objects
				this.project.reset_project_lists();
				displaygroup_start_id = 0;
			}

			// load Project preferences
			XML[] project_prefs = xml_project_file.getChild("project_preferences").getChildren("setting");
			debug_output("Loading project_prefs: found " + project_prefs.length + " settings.");
			if (project_prefs.length > 0) {
				for (int i = 0; i < project_prefs.length; i++) {
					project_file_load_preference(project_prefs[i]);
				}
			} else {
				println("Error loading Project preferences.");
			}

			// load Project colours
			XML[] project_colours = xml_project_file.getChild("project_preferences").getChild("ui_colours").getChildren("colour");
			debug_output("Loading project_colours: found " + project_colours.length + " colours.");
			if (project_colours.length > 0) {
				for (int i = 0; i < project_colours.length; i++) {
					project_file_load_colour(project_colours[i]);
				}
			} else {
				println("Error loading Project colours.");
			}

			// load Project stage tiers
			if (xml_project_file.getChild("project_stage_tiers") != null) {
				XML[] project_stage_tiers = xml_project_file.getChild("project_stage_tiers").getChildren("tier");
				debug_output("Loading project stage tiers: found " + project_stage_tiers.length + " StageTiers.");
				if (project_stage_tiers.length > 0) {
					project_file_load_stagetier(project_stage_tiers);
				} else {
					println("Error loading Project stage tiers.");
					// At least one tier must exist, because the first tier is fetched right after.
					this.project.stage_tier_add();
				}
			} else {
				// Add default StageTier
				println("Project contains no stage tiers - adding default tier.");
				this.project.stage_tier_add();
			}
			this.project.current_stage_tier = project.stage_tiers.get(0);

			// load DisplayGroups
			XML[] project_display_groups = xml_project_file.getChild("project_displays").getChildren("display_group");
			debug_output("Loading project displays: found " + project_display_groups.length + " DisplayGroups.");
			if (project_display_groups.length > 0) {
				for (int i = 0; i < project_display_groups.length; i++) {
					// Every group gets the same start id, so new groups are numbered after the
					// existing ones.
					project_file_load_displaygroup(project_display_groups[i], displaygroup_start_id);
				}
			} else {
				println("Error loading Project display groups.");
			}

			// load guides
			if (xml_project_file.getChild("project_guides") != null) {
				XML[] project_guides = xml_project_file.getChild("project_guides").getChildren("guide");
				debug_output("Loading guides: found " + project_guides.length + " Guides.");
				if (project_guides.length > 0) {
					for (int i = 0; i < project_guides.length; i++) {
						project_file_load_guide(project_guides[i]);
					}
				} else {
					println("Error loading guides.");
				}
			}
			loading_completed = true;
			ui.osd_message_display("Successfully loaded project file.", 1);
		} else {
			debug_output("Error loading Project XML file.");
			ui.osd_message_display("Error loading Project XML file.", 2);
			// if the user tried to load the default project and it was not found, use the internal defaults.
			if (project_file_path.equals("default_project")) {
				load_internal_defaults();
				loading_completed = true;
			}
		}
		// Cleared whether or not the load succeeded.
		this.project.process_project_file = false;
		// if successful, continue processing
		if (loading_completed == true) {
			// update the bounds rectangles
			this.project.projection_surface_bounds_update();
			this.ui.active = true;
			// add the test pattern colours
			test_pattern_colours_add();
			if (this.ui.ready) {
				// set the current DisplayGroup id
				project.displaygroup_select(displaygroup_start_id);
				// set the viewport physical scale from the current DisplayGroup
				project.viewport_physical_scale = project.current_displaygroup.physical_scale;
				// Bounds are updated again now that the group selection and scale have changed.
				this.project.projection_surface_bounds_update();
				project.physical_grid.grid_scale_calculate();
				// recalculate the total Player count for the Project
				project.player_count_get_total();
				// update the Project's summary text.
				project.summary_text_update();
				// pan the viewport to the viewport center
				ui.pan_surface_to_viewport_centre();
				// update all UI controls
				ui_elements.update_all_controls();
			}
		}

	}

}
