import java.io.File;
import java.util.Locale;

import processing.core.PApplet;
import processing.data.XML;

public class Display_Builder_4 extends PApplet {

	Locale app_locale;

	Project project = new Project();
	UI ui = new UI();
	Exports export_manager = new Exports();

	// Version Information
	String app_version = "4.3.12"; // Display Builder Application Version
	String xml_version = "3.3"; // DisplayBuilder Project File Format Version

	/**
	 * Load a preference from project file XML data.
	 */
	public void project_file_load_preference(XML preference) {
		String pref_name = preference.getString("id");

		// Every preference is skipped when its content is empty, so a blank entry leaves the value
		// already held in project, ui or export_manager unchanged.
		if (!preference.getContent().equals("")) { // Make sure the preference isn't just empty.

			if (pref_name.equals("resolution_list_order_invert")) {
				// A null result from boolean_from_string leaves the current setting in place. The
				// same rule applies to every boolean preference below.
				Boolean resolution_list_order_invert = boolean_from_string(preference.getContent());
				if (resolution_list_order_invert != null) project.pref_resolution_list_order_invert = resolution_list_order_invert;
			}

			if (pref_name.equals("projection_surface_mode")) {
				if (preference.getContent().equals("automatic")) {
					project.pref_projection_surface_mode = 0; // Automatic mode
				}
				if (preference.getContent().equals("fixed")) {
					project.pref_projection_surface_mode = 1; // Fixed mode
				}
			}

			if (pref_name.equals("ui_display_scale")) {
				// Non-integer content falls back to 20. No range check is made, so any integer,
				// including zero or a negative one, is stored in viewport_scale.
				ui.viewport_scale = preference.getIntContent(20);
			}
			if (pref_name.equals("ui_scale_auto")) {
				Boolean ui_scale_auto = boolean_from_string(preference.getContent());
				if (ui_scale_auto != null) project.pref_ui_scale_auto = ui_scale_auto;
			}

			if (pref_name.equals("ui_show_current_group_only")) {
				Boolean show_current_group_only = boolean_from_string(preference.getContent());
				if (show_current_group_only != null) project.pref_ui_show_current_group_only = show_current_group_only;
			}
			// The key matched here includes the pref_ prefix, unlike the keys around it, so it
			// must stay identical to the key the save side writes.
			if (pref_name.equals("pref_ui_show_display_info")) {
				Boolean ui_show_display_info = boolean_from_string(preference.getContent());
				if (ui_show_display_info != null) project.pref_ui_show_display_info = ui_show_display_info;
			}
			if (pref_name.equals("ui_show_display_info_crop")) {
				Boolean ui_show_display_info_crop = boolean_from_string(preference.getContent());
				if (ui_show_display_info_crop != null) project.pref_ui_show_display_info_crop = ui_show_display_info_crop;
			}
			if (pref_name.equals("ui_toggle_show_layout_grid")) {
				Boolean ui_toggle_show_layout_grid = boolean_from_string(preference.getContent());
				if (ui_toggle_show_layout_grid != null) project.pref_ui_toggle_show_layout_grid = ui_toggle_show_layout_grid;
			}
			if (pref_name.equals("ui_grid_size_h")) {
				int ui_grid_size_h = preference.getIntContent(0);
				// Zero, negative or non-integer content (which defaults to 0) is ignored, so the
				// grid size stays positive.
				if (ui_grid_size_h > 0) project.pref_ui_grid_size_h = ui_grid_size_h;
			}
			if (pref_name.equals("ui_grid_size_v")) {
				int ui_grid_size_v = preference.getIntContent(0);
				if (ui_grid_size_v > 0) project.pref_ui_grid_size_v = ui_grid_size_v;
			}
			if (pref_name.equals("ui_physical_grid_alignment")) { // Physical Grid Alignment
				int ui_physical_grid_alignment = preference.getIntContent(0);
				// Non-integer content defaults to 0, and 0 passes this check, so a malformed value
				// selects alignment 0 rather than being ignored.
				if (ui_physical_grid_alignment >= 0) {
					project.physical_grid.alignment_id_set(ui_physical_grid_alignment);
				}
			}
			if (pref_name.equals("ui_physical_grid_offset_x")) { // Physical Grid Origin Offset X
				// The is_float check comes before parseFloat, so unparseable text leaves the
				// offset unchanged.
				if (is_float(preference.getContent())) {
					project.physical_grid.origin_offset_set("x", parseFloat(preference.getContent()));
				}
			}
			if (pref_name.equals("ui_physical_grid_offset_y")) {
				// Physical Grid Origin Offset Y
				if (is_float(preference.getContent())) {
					project.physical_grid.origin_offset_set("y", parseFloat(preference.getContent()));
				}
			}
			if (pref_name.equals("ui_toggle_show_physical_grid")) {
				Boolean ui_toggle_show_physical_grid = boolean_from_string(preference.getContent());
				if (ui_toggle_show_physical_grid != null) project.physical_grid.visible = ui_toggle_show_physical_grid;
			}
			if (pref_name.equals("ui_show_mouse_coords_overlay")) {
				Boolean ui_show_mouse_coords_overlay = boolean_from_string(preference.getContent());
				if (ui_show_mouse_coords_overlay != null) project.pref_ui_show_mouse_coords_overlay = ui_show_mouse_coords_overlay;
			}
			if (pref_name.equals("ui_show_display_spacing")) {
				Boolean ui_show_display_spacing = boolean_from_string(preference.getContent());
				if (ui_show_display_spacing != null) project.pref_ui_show_overlay_display_spacing = ui_show_display_spacing;
			}
			if (pref_name.equals("ui_show_parent_links_overlay")) {
				Boolean ui_show_parent_links_overlay = boolean_from_string(preference.getContent());
				if (ui_show_parent_links_overlay != null) project.pref_ui_show_parent_links = ui_show_parent_links_overlay;
			}

			// Export Settings
			if (pref_name.equals("export_format")) {
				// Non-integer content falls back to format 3. The value goes to
				// export_format_select without a range check here.
				int export_format = preference.getIntContent(3);
				export_manager.export_format_select(export_format);
			}

			if (pref_name.equals("export_filepath")) {
				// Any non-empty text is stored as-is, with no check that the folder exists.
				export_manager.export_folder_filepath = preference.getContent();
			}

			if (pref_name.equals("export_filename_base")) {
				project.pref_project_name = preference.getContent();
			}

			if (pref_name.equals("export_display_data")) {
				Boolean export_display_data = boolean_from_string(preference.getContent());
				if (export_display_data != null) project.pref_export_display_data = export_display_data;
			}

			if (pref_name.equals("export_pixel_grid")) {
				Boolean export_pixel_grid = boolean_from_string(preference.getContent());
				if (export_pixel_grid != null) project.pref_export_pixel_grid = export_pixel_grid;
			}

			if (pref_name.equals("export_physical_grid")) {
				Boolean export_physical_grid = boolean_from_string(preference.getContent());
				if (export_physical_grid != null) project.pref_export_physical_grid = export_physical_grid;
			}

			if (pref_name.equals("export_warping_grid")) {
				Boolean export_warping_grid = boolean_from_string(preference.getContent());
				if (export_warping_grid != null) project.pref_export_warping_grid = export_warping_grid;
			}

			// Either key sets the same preference, so files written with either name load the same
			// way.
			if (pref_name.equals("export_colourbars") || pref_name.equals("export_colourbars_709")) {
				Boolean export_colourbars = boolean_from_string(preference.getContent());
				if (export_colourbars != null) project.pref_export_colourbars = export_colourbars;
			}

			if (pref_name.equals("export_grid_crosshatch_show")) {
				Boolean export_grid_crosshatch_show = boolean_from_string(preference.getContent());
				if (export_grid_crosshatch_show != null) project.pref_export_grid_crosshatch_show = export_grid_crosshatch_show;
			}

			if (pref_name.equals("export_grid_cell_unit")) {
				// Unlike the grid sizes above, these integer preferences take any value.
				// Non-integer content falls back to 1, 50 and 1000 respectively.
				project.pref_export_grid_cell_unit = preference.getIntContent(1);
			}

			if (pref_name.equals("export_grid_cell_size")) {
				project.pref_export_grid_cell_size = preference.getIntContent(50);
			}

			if (pref_name.equals("export_grid_marker_interval")) {
				project.pref_export_grid_marker_interval = preference.getIntContent(1000);
			}

			if (pref_name.equals("export_grid_use_display_colours")) {
				Boolean export_grid_use_display_colours = boolean_from_string(preference.getContent());
				if (export_grid_use_display_colours != null) project.pref_export_grid_use_display_colours = export_grid_use_display_colours;
			}

			if (pref_name.equals("export_grid_use_grid_colour")) {
				Boolean export_grid_use_grid_colour = boolean_from_string(preference.getContent());
				if (export_grid_use_grid_colour != null) project.pref_export_grid_use_grid_colour = export_grid_use_grid_colour;
			}

			if (pref_name.equals("export_grid_show_alignment")) {
				Boolean export_grid_show_alignment = boolean_from_string(preference.getContent());
				if (export_grid_show_alignment != null) project.pref_export_grid_show_alignment = export_grid_show_alignment;
			}

			if (pref_name.equals("export_invert_grid_colour")) {
				Boolean export_invert_grid_colour = boolean_from_string(preference.getContent());
				if (export_invert_grid_colour != null) project.pref_export_grid_invert_colour = export_invert_grid_colour;
			}

			if (pref_name.equals("export_grid_show_markers")) {
				Boolean export_grid_show_markers = boolean_from_string(preference.getContent());
				if (export_grid_show_markers != null) project.pref_export_grid_show_markers = export_grid_show_markers;
			}

			if (pref_name.equals("export_show_column_row_numbers")) {
				Boolean export_show_column_row_numbers = boolean_from_string(preference.getContent());
				if (export_show_column_row_numbers != null) project.pref_export_show_column_row_numbers = export_show_column_row_numbers;
			}

			if (pref_name.equals("export_show_display_coordinates")) {
				Boolean export_show_display_coordinates = boolean_from_string(preference.getContent());
				if (export_show_display_coordinates != null) project.pref_export_show_display_coordinates = export_show_display_coordinates;
			}

			if (pref_name.equals("export_show_display_id")) {
				Boolean export_show_display_id = boolean_from_string(preference.getContent());
				if (export_show_display_id != null) project.pref_export_show_display_id = export_show_display_id;
			}

			if (pref_name.equals("export_show_displaygroup_id")) {
				Boolean export_show_displaygroup_id = boolean_from_string(preference.getContent());
				if (export_show_displaygroup_id != null) project.pref_export_show_displaygroup_id = export_show_displaygroup_id;
			}

			if (pref_name.equals("export_show_displaygroup_name")) {
				Boolean export_show_displaygroup_name = boolean_from_string(preference.getContent());
				if (export_show_displaygroup_name != null) project.pref_export_show_displaygroup_name = export_show_displaygroup_name;
			}

			if (pref_name.equals("export_show_info_overlay")) {
				Boolean export_show_info_overlay = boolean_from_string(preference.getContent());
				if (export_show_info_overlay != null) project.pref_export_show_info_overlay = export_show_info_overlay;
			}

			if (pref_name.equals("export_show_softedge_text")) {
				Boolean export_show_softedge_text = boolean_from_string(preference.getContent());
				if (export_show_softedge_text != null) project.pref_export_show_softedge_text = export_show_softedge_text;
			}

		}
	}

	/**
	 * Load a colour from project file XML data.
	 */
	public void project_file_load_colour(XML colour_data) {
		String colour_id = colour_data.getString("id");
		// Red, green and blue default to -1, so if any channel is missing the colour is not set.
		// Alpha defaults to 255, which is opaque.
		int r = colour_data.getInt("r", -1);
		int g = colour_data.getInt("g", -1);
		int b = colour_data.getInt("b", -1);
		int a = colour_data.getInt("a", 255);
		if (r >= 0 && g >= 0 && b >= 0 && a >= 0) ui.colours.set(colour_id, color(r, g, b, a));

		// Enabled and disabled element colours
		// These always load as the default green and red.
		ui.colours.set("ui_element_enabled", color(0, 180, 0, 255));
		ui.colours.set("ui_element_disabled", color(150, 50, 50, 255));

	}

	/**
	 * Handle the folder chosen in the Project Save dialog.
	 */
	public void project_save_folder_selected(File selection) {
		// A null selection means the dialog was closed or cancelled, and nothing is saved.
		if (selection == null) {
			debug_output("Project save window was closed or the user hit cancel.");
		} else {
			// The trailing slash is needed because save_project_file appends the file name
			// directly to this string.
			String project_filepath_folder = selection.getAbsolutePath() + "/";
			debug_output("User selected folder: " + project_filepath_folder);
			save_project_file(project_filepath_folder);
		}
	}

	/**
	 * Save project file.
	 */
	public void save_project_file(String project_filepath_folder) {
		// *** Create XML data structure ***
		ui.osd_message_display("Saving project file...", 0);

		// Project File
		XML xml_project = new XML("display_builder_project");
		xml_project.setString("xml_version", xml_version);
		xml_project.setString("app_version", app_version);
		xml_project.setString("generated_yyyy_mm_dd", get_current_date_string());
		xml_project.setString("name", project.pref_project_name);
		// app_locale must be assigned before saving, because calling toLanguageTag on a null
		// locale throws.
		xml_project.setString("locale", app_locale.toLanguageTag());

		// Stage Tiers
		XML xml_project_stagetiers = xml_project.addChild("project_stage_tiers");
		// Stage tiers and guides add their own children to the container they are given. Display
		// groups return an element that is added here.
		for (StageTier tier : project.stage_tiers) {
			tier.generate_project_xml(xml_project_stagetiers);
		}

		// Display Groups
		XML xml_project_displays = xml_project.addChild("project_displays");
		for (DisplayGroup group : project.display_groups) {
			xml_project_displays.addChild(generate_displaygroup_xml(group));
		}

		// Project Guides
		if (project.guides.size() > 0) {
			// The guides element is written only when at least one guide exists, so a loader must
			// accept a file without it.
			XML xml_project_guides = xml_project.addChild("project_guides");
			for (Guide guide : project.guides) {
				guide.generate_project_xml(xml_project_guides);
			}
		}

		// Project Settings / Preferences
		xml_project.addChild(generate_project_xml());

		// *** Save XML To File ***
		String project_filename_temp = project.pref_project_name + " " + get_current_date_string();
		// Only the name and date go through sanitize_file_name. The fixed suffix is appended
		// afterwards, so it is never altered. Two saves with the same name and date string write
		// to the same path.
		String project_filename = sanitize_file_name(project_filename_temp) + "-displaybuilder.xml";
		String project_filepath = project_filepath_folder + project_filename;

		debug_output("Saving project file to: " + project_filepath);

		// The path is absolute, so the file is written to the chosen folder rather than to the
		// sketch folder.
		saveXML(xml_project, project_filepath);
		ui.osd_message_display("Project file saved.", 1);
	}

	/**
	 * Generate DisplayBuilder project XML structure for a given display object.
	 */
	public XML generate_display_xml(DisplayObject display) {
		XML xml_display = new XML("display");

		xml_display.setInt("id", display.display_id);
		xml_display.setString("name", display.name);
		xml_display.setString("override", boolean_to_string(display.name_override));
		xml_display.setInt("ip", display.player_number);

		XML xml_layout = xml_display.addChild("layout");
		xml_layout.setInt("output_id", display.output_number);
		xml_layout.setInt("col", display.col_id);
		xml_layout.setInt("row", display.row_id);

		XML xml_position = xml_display.addChild("position");
		xml_position.setString("override", boolean_to_string(display.position_override));
		// Display type 3 takes its size from the stage footprint, the others from the resolution.
		if (display.parent_displaygroup.display_type == 3) {
			// The footprint is a float and is rounded to the nearest integer, so a footprint x of
			// 1919.6 is written as 1920.
			xml_position.setInt("width", round(display.stage_footprint.x));
			xml_position.setInt("height", round(display.stage_footprint.y));
		} else {
			xml_position.setInt("width", round(display.parent_displaygroup.resolution.pixel_count.x));
			xml_position.setInt("height", round(display.parent_displaygroup.resolution.pixel_count.y));
		}
		xml_position.setFloat("centre_x", display.position.x);
		xml_position.setFloat("centre_y", display.position.y);

		XML xml_rotation = xml_display.addChild("rotation");
		xml_rotation.setString("override", boolean_to_string(display.rotation_override));
		xml_rotation.setString("id", "display_rotation");
		xml_rotation.setString("type", "float");
		xml_rotation.setString("description", "Rotation - Degrees clockwise");
		// Rotation is held in radians and written in degrees, so a rotation of PI/2 is saved as
		// "90.0". A loader must convert it back.
		xml_rotation.setContent(Float.toString(degrees(display.rotation)));

		XML xml_colour = xml_display.addChild("colour");
		// The array is read in the order r, g, b, a, matching the attributes that
		// project_file_load_colour reads.
		int[] rgba_color_values = get_color_rgb_values(display.outline_colour);
		xml_colour.setInt("r", rgba_color_values[0]);
		xml_colour.setInt("g", rgba_color_values[1]);
		xml_colour.setInt("b", rgba_color_values[2]);
		xml_colour.setInt("a", rgba_color_values[3]);

		return xml_display;
	}
}
