import processing.core.PApplet;
import processing.core.PVector;
import processing.data.XML;

public class Display_Builder_4 extends PApplet {

	//instances
	Project project = new Project();
	UI ui = new UI();
	Exports export_manager = new Exports();


	/**
	 * Builds a new preferences tree on every call and returns it without writing it anywhere. Most
	 * settings are a "setting" child holding an id, a type, a description and the value as text
	 * content. The default resolution also carries its values as attributes. Children appear in
	 * the order they are added here.
	 */
	public XML generate_project_xml() {
		// create XML to hold preferences
		XML xml_project_preferences = new XML("project_preferences");

		// create settings using setString and setInt type methods
		XML xml_pref;

		//invert order of resolutions menu
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "resolution_list_order_invert");
		xml_pref.setString("type", "boolean");
		xml_pref.setString("description", "Invert order of Display Resolutions menu");
		xml_pref.setContent(boolean_to_string(project.pref_resolution_list_order_invert));

		//default resolution for new displays
		xml_pref = xml_project_preferences.addChild("setting");
		// resolution is used immediately for its pixel count and name, so default_resolution_id
		// must select an existing entry in resolutions_list. Otherwise the method fails here,
		// before any later settings or colours are added.
		DisplayResolution resolution = project.resolutions_list.get(project.default_resolution_id);
		xml_pref.setString("id", "display_default_resolution");
		xml_pref.setString("type", "mixed");
		xml_pref.setString("description", "Default display resolution");
		// pixel_count is a float PVector, so width and height are rounded back to ints. For
		// example, 1920.0 x 1080.0 is written as width_px=1920 and height_px=1080.
		xml_pref.setInt("width_px", round(resolution.pixel_count.x));
		xml_pref.setInt("height_px", round(resolution.pixel_count.y));
		xml_pref.setString("width_physical", "0.0");
		xml_pref.setString("height_physical", "0.0");
		xml_pref.setContent(resolution.name);

		//projection surface mode
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "projection_surface_mode");
		xml_pref.setString("description", "Calculation method for projection surface");
		xml_pref.setString("type", "string");
		// Only mode 0 is written as "automatic". Any other value, not just 1, is written as
		// "fixed".
		if (project.pref_projection_surface_mode == 0) {
			xml_pref.setContent("automatic");
		} else {
			xml_pref.setContent("fixed");
		}

		//projection surface width
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "projection_surface_width");
		xml_pref.setString("description", "Horizontal pixel size of projection surface");
		xml_pref.setString("type", "integer");
		xml_pref.setContent(Integer.toString(0));

		//projection surface height
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "projection_surface_height");
		xml_pref.setString("description", "Vertical pixel size of projection surface");
		xml_pref.setString("type", "integer");
		xml_pref.setContent(Integer.toString(0));

		//UI scale
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_display_scale");
		xml_pref.setString("description", "Default scale value");
		xml_pref.setString("type", "float");
		xml_pref.setContent(Integer.toString(round(ui.viewport_scale)));

		//UI auto-scale
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_scale_auto");
		xml_pref.setString("description", "Automatically scale UI to fit displays");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_ui_scale_auto));

		//Show current group only
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_show_current_group_only");
		xml_pref.setString("description", "Show only current DisplayGroup in UI");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_ui_show_current_group_only));

		//show display info overlay
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_show_display_info");
		xml_pref.setString("description", "Show Display info on hover.");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_ui_show_display_info));

		//show crop values in display info overlay
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_show_display_info_crop");
		xml_pref.setString("description", "Show Display crop values in overlay");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_ui_show_display_info_crop));

		//mouse position overlay
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_show_mouse_coords_overlay");
		xml_pref.setString("description", "Show/Hide Mouse position overlay");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_ui_show_mouse_coords_overlay));

		//display spacing in pixel space
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_show_display_spacing");
		xml_pref.setString("description", "Show/Hide display spacing overlay");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_ui_show_overlay_display_spacing));

		//show parent links
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_show_parent_links_overlay");
		xml_pref.setString("description", "Show/Hide links betwen DisplayGroups when parented");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_ui_show_parent_links));

		//show pixel layout grid
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_toggle_show_layout_grid");
		xml_pref.setString("description", "Show layout grid");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_ui_toggle_show_layout_grid));

		//pixel grid size h
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_grid_size_h");
		xml_pref.setString("description", "Layout grid size horizontal");
		xml_pref.setString("type", "integer");
		xml_pref.setContent(Integer.toString(project.pref_ui_grid_size_h));

		//pixel grid size v
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_grid_size_v");
		xml_pref.setString("description", "Layout grid size vertical");
		xml_pref.setString("type", "integer");
		xml_pref.setContent(Integer.toString(project.pref_ui_grid_size_v));

		//physical grid alignment
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_physical_grid_alignment");
		xml_pref.setString("description", "Physical grid alignment ID.");
		xml_pref.setString("type", "integer");
		xml_pref.setContent(Integer.toString(project.physical_grid.alignment_id_get()));


		// The offsets are fetched once so that the x and y values written below come from the same
		// vector.
		PVector physical_grid_origin_offsets = project.physical_grid.origins_offset_get();
		//physical grid offset x
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_physical_grid_offset_x");
		xml_pref.setString("description", "Physical grid horizontal offset");
		xml_pref.setString("type", "float");
		xml_pref.setContent(Float.toString(physical_grid_origin_offsets.x));

		//physical grid offset y
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_physical_grid_offset_y");
		xml_pref.setString("description", "Physical grid vertical offset");
		xml_pref.setString("type", "float");
		xml_pref.setContent(Float.toString(physical_grid_origin_offsets.y));

		//show physical grid
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "ui_toggle_show_physical_grid");
		xml_pref.setString("description", "Show physical grid");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.physical_grid.visibility_get()));

		// // EXPORT

		//export format
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_format");
		xml_pref.setString("description", "Id of selected export format");
		xml_pref.setString("type", "integer");
		xml_pref.setContent(Integer.toString(export_manager.format_id_selected));

		//export filepath
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_filepath");
		xml_pref.setString("description", "Export filepath");
		xml_pref.setString("type", "string");
		xml_pref.setContent(export_manager.export_folder_filepath);

		//export prefix for filenames
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_filename_base");
		xml_pref.setString("description", "Prefix for filenames");
		xml_pref.setString("type", "string");
		xml_pref.setContent(project.pref_project_name);

		//export display data value
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_display_data");
		xml_pref.setString("description", "Export Display data");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_display_data));

		//export pixel grid
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_pixel_grid");
		xml_pref.setString("description", "Generate master alignment grid image");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_pixel_grid));

		//export physical grid
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_physical_grid");
		xml_pref.setString("description", "Generate physical grid reference image");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_physical_grid));

		//export warping grid
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_warping_grid");
		xml_pref.setString("description", "Generate warping grid image");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_warping_grid));

		//export colour bars image
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_colourbars");
		xml_pref.setString("description", "Generate colour bars image");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_colourbars));

		//export grid units
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_grid_cell_unit");
		xml_pref.setString("description", "Id of units for grid image exports");
		xml_pref.setString("type", "integer");
		xml_pref.setContent(Integer.toString(project.pref_export_grid_cell_unit));

		//export grid cell size
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_grid_cell_size");
		xml_pref.setString("description", "Cell size for grid image exports");
		xml_pref.setString("type", "integer");
		xml_pref.setContent(Integer.toString(project.pref_export_grid_cell_size));

		//export grid show crosshatch
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_grid_crosshatch_show");
		xml_pref.setString("description", "Show crosshatch pattern on alignment grid");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_grid_crosshatch_show));

		//export grid marker interval
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_grid_marker_interval");
		xml_pref.setString("description", "Marker interval for grid image exports");
		xml_pref.setString("type", "integer");
		xml_pref.setContent(Integer.toString(project.pref_export_grid_marker_interval));

		//export grid use display colours
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_grid_use_display_colours");
		xml_pref.setString("description", "Use Display colour preferences in alignment grid image");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_grid_use_display_colours));

		//export grid use grid colour
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_grid_use_grid_colour");
		xml_pref.setString("description", "Use user-selected Grid colour in alignment image");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_grid_use_grid_colour));

		//export grid show grid alignment
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_grid_show_alignment");
		xml_pref.setString("description", "Include layout grid lines in alignment image");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_grid_show_alignment));

		//export grid invert colours
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_invert_grid_colour");
		xml_pref.setString("description", "Invert alignment grid colours");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_grid_invert_colour));

		//export grid show markers
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_grid_show_markers");
		xml_pref.setString("description", "Show interval markers on alignment grid");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_grid_show_markers));

		//export grid column & row numbers
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_show_column_row_numbers");
		xml_pref.setString("description", "Show Display column & row numbers on alignment grid");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_show_column_row_numbers));

		//export grid coordinates
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_show_display_coordinates");
		xml_pref.setString("description", "Show Display pixel coordinates on alignment grid");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_show_display_coordinates));

		//export grid display id
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_show_display_id");
		xml_pref.setString("description", "Show Display ID on alignment grid");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_show_display_id));

		//export grid displaygroup id
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_show_displaygroup_id");
		xml_pref.setString("description", "Show DisplayGroup ID on alignment grid");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_show_displaygroup_id));

		//export grid display group name
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_show_displaygroup_name");
		xml_pref.setString("description", "Show DisplayGroup Name on alignment grid");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_show_displaygroup_name));

		//export grid overlay info
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_show_info_overlay");
		xml_pref.setString("description", "Show info overlay with grid dimensions");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_show_info_overlay));

		//export grid overlay for softedge data
		xml_pref = xml_project_preferences.addChild("setting");
		xml_pref.setString("id", "export_show_softedge_text");
		xml_pref.setString("description", "Show Softedge text overlay on alignment grid");
		xml_pref.setString("type", "boolean");
		xml_pref.setContent(boolean_to_string(project.pref_export_show_softedge_text));

		// // Store active UI colours as ARGB components

		//create element for colour settings
		XML xml_project_colours = xml_project_preferences.addChild("ui_colours");
		//loop over colours and create a colour element with values
		for (String colour_name : ui.colours.keys()) {
			// Processing stores a colour as one packed ARGB int, with alpha in the top byte, then
			// red, green and blue. Each channel is shifted down and masked to 0..255, so
			// 0xFF336699 is written as a=255, r=51, g=102, b=153.
			int colour_values = ui.colours.get(colour_name);
			XML xml_colour = xml_project_colours.addChild("colour");
			xml_colour.setString("id", colour_name);
			// The mask is needed here too, not just for the other channels: an opaque colour has
			// its top bit set, so the int is negative and >> 24 sign-extends to -1. Masking with
			// 0xFF turns that back into 255.
			xml_colour.setInt("a",(colour_values >> 24 ) & 0xFF);
			xml_colour.setInt("r",(colour_values >> 16 ) & 0xFF);
			xml_colour.setInt("g",(colour_values >> 8 ) & 0xFF);
			xml_colour.setInt("b",colour_values & 0xFF);
		}

		// display resolution
		xml_pref = xml_project_preferences.addChild("info");
		xml_pref.setString("id", "display_resolution");
		xml_pref.setString("description", "Display resolution data");
		// This is an "info" element, not a "setting". It records the screen's pixel size and
		// Processing's displayDensity() (1 for normal, 2 for high-density screens) as they are
		// when this method runs.
		xml_pref.setInt("display_width_px", displayWidth);
		xml_pref.setInt("display_height_px", displayHeight);
		xml_pref.setInt("display_density", displayDensity());

		// app resolution
		xml_pref = xml_project_preferences.addChild("info");
		xml_pref.setString("id", "app_resolution");
		xml_pref.setString("description", "App resolution data");
		// width and height are the sketch window's current size, which can differ from the screen
		// size recorded above.
		xml_pref.setInt("app_width_px", width);
		xml_pref.setInt("app_height_px", height);

		// return the assembled preferences XML
		return xml_project_preferences;
	}

	//internal class
	class DisplayResolution {

		// object attributes
		int id;
		float aspect_ratio;
		int grid_cols; // number of grid columns for grid template entry
		int grid_rows; // number of grid rows for grid template entry
		String name;
		PVector physical_dimensions;
		/**
		 * x holds the horizontal pixel count and y the vertical. physical_dimensions uses the same
		 * x/y order.
		 */
		PVector pixel_count;
		int type_id;

		// constructor for new resolution
		DisplayResolution(String rname, int rwidth, int rheight, int rcols, int rrows, int rtype_id, float rwidth_physical,
				float rheight_physical) {

			// The id comes from get_resolution_uid() and is set first, because the lookup
			// registration below reads it.
			id = get_resolution_uid();
			// The aspect ratio is derived from the pixel width and height, not from the physical
			// dimensions.
			aspect_ratio = aspect_ratio_calculate(rwidth, rheight);
			grid_cols = rcols; // number of grid columns for grid template entry
			grid_rows = rrows;
			name = rname;
			physical_dimensions = new PVector(rwidth_physical, rheight_physical);
			// Pixel counts are passed in as ints but stored in a float PVector, so readers round
			// them back, as generate_project_xml does.
			pixel_count = new PVector(rwidth, rheight);
			type_id = rtype_id;

			// Every constructed resolution registers its name in the lookup as a side effect,
			// whether or not it is ever added to resolutions_list. This must stay after the id
			// assignment, or the lookup would store the field's default of 0.
			project.resolutions_lookup.set(name, id);

		}

	}
}
