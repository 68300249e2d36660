import controlP5.Bang;
import controlP5.Button;
import controlP5.ControlP5;
import controlP5.Knob;
import controlP5.ScrollableList;
import controlP5.Slider;
import controlP5.Textfield;
import controlP5.Textlabel;
import controlP5.Toggle;

import processing.core.PApplet;
import processing.core.PVector;

/**
 * Processing sketch; UiElements is a non-static inner class, so its methods reach project and ui
 * through this enclosing instance.
 */
public class Display_Builder_4 extends PApplet {

	/**
	 * Shared project state read by UiElements on every update; it is not copied, so UI refreshes
	 * always reflect the live project.
	 */
	Project project = new Project();
	/**
	 * Holds the ready/active flags checked before most updates, plus the dropdown lists and the
	 * colour lookup used here.
	 */
	UI ui = new UI();
	/**
	 * The UiElements.controls field must be assigned before any of its methods runs, because each
	 * method looks controls up through it by name.
	 */
	UiElements ui_elements = new UiElements();

// This class manages enabling/disabling, content population and stylising UI elements
// based on current project state
public class UiElements {

	/** -------------------------------------------------------------------------------
		ACCESS CONTROLP5
	--------------------------------------------------------------------------------
		The ControlP5 variable holds all ui elements, and we most often access this
		using ControlP5 .get and setting the individual element class, and using setter 
		and getter functions to update the internal states
		NOTE: .setValue will trigger a broadcast event which should be handled in the 
		      event responder tab. 
		      To avoid this use .setBroadcast(false).setValue(0).setBroadcast(true);
	----------------------------------------------------------------------------- */

    ControlP5 controls;


	/** -------------------------------------------------------------------------------
		COLOUR FUNCTIONS
	----------------------------------------------------------------------------- */

	// Set UI Element colours from data structures
	public void update_colour_swatches() {
		
		// Check if a displaygroup is active and update display colour
		if (project.current_displaygroup != null) {
			((Bang)controls.get(Bang.class,"bang_swatch_display_outline")).setColorForeground(project.current_displaygroup.colour_get());
			((Bang)controls.get(Bang.class,"bang_swatch_display_outline")).setColorActive(project.current_displaygroup.colour_get());
		} else {
			((Bang)controls.get(Bang.class,"bang_swatch_display_outline")).setColorForeground(ui.colour_get_by_name("display_stroke"));
			((Bang)controls.get(Bang.class,"bang_swatch_display_outline")).setColorActive(ui.colour_get_by_name("display_stroke"));
		}

		((Bang)controls.get(Bang.class,"bang_swatch_grid_pixel")).setColorForeground(ui.colour_get_by_name("grid_line_pixel"));
		((Bang)controls.get(Bang.class,"bang_swatch_grid_pixel")).setColorActive(ui.colour_get_by_name("grid_line_pixel"));

		((Bang)controls.get(Bang.class,"bang_swatch_grid_physical")).setColorForeground(ui.colour_get_by_name("grid_line_physical"));
		((Bang)controls.get(Bang.class,"bang_swatch_grid_physical")).setColorActive(ui.colour_get_by_name("grid_line_physical"));

		((Bang)controls.get(Bang.class,"bang_swatch_surface")).setColorForeground(ui.colour_get_by_name("surface_stroke"));
		((Bang)controls.get(Bang.class,"bang_swatch_surface")).setColorActive(ui.colour_get_by_name("surface_stroke"));

	}



	/** -------------------------------------------------------------------------------
		PROJECT SPECIFIC FUNCTIONS
	----------------------------------------------------------------------------- */

	// Update the menu items in the Display Group dropdown list
	// This should be called as the selected Display Group changes, or if the options are edited (add/move/delete)
	public void displaygroup_menu_update() {
		
		// Check that UI is ready before update
		if (ui.ready == true) {

			// Get a list of the available Display Group names as a String[]
			String[] displaygroup_names = project.displaygroup_names_get();

			// Starts empty and is rebuilt for each group; with no groups the list is left cleared
			// and the caption is not changed.
			String menu_text = "";
			
			// Remove all old items from the dropdown list in the Display Group toolbar
			ui.dropdownlist_display_groups.clear();
			
			// Add the current displaygroups as options, prefixed with their index so users know their selection point
			// IMPORTANT: We are passing the index of the displaygroup as the VALUE in the CP5 menu, NOT displaygroup.id
			for (int i=0; i < displaygroup_names.length; i++ ) {
				// The label is one-based for users while the item value stays the zero-based
				// index, so "1: Main" carries value 0. Only the current group's caption is cut to
				// 25 characters; the list items keep full text. If current_displaygroup_id matches
				// no index, the caption keeps its previous text.
				menu_text = (i+1) +": "+ displaygroup_names[i];

				// Add a menu option, passing the name of the displaygroup, and it's internal index, to the menu
				ui.dropdownlist_display_groups.addItem(menu_text, i);

				// If this is the current displaygroup, change the value of the menu to this item, but trim the text length to reduce menu size
				if (i == project.current_displaygroup_id) {
					((ScrollableList)controls.get(ScrollableList.class, "menu_displaygroups")).setCaptionLabel( truncate_string(menu_text,25) );
				}
			}
		}
	}

	/** -------------------------------------------------------------------------------
		DISPLAYGROUP FUNCTIONS
	----------------------------------------------------------------------------- */

	// Enabled or Disabled Displaygroup interface elements as required
	public void update_displaygroups_lock_status() {

		// With one group (or none) both the group menu and the delete button lock, so the last
		// remaining group cannot be deleted from the toolbar.
		Boolean multiple_displaygroups_exist = project.display_groups.size() > 1;

		// Lock displaygroup menu if < 2
		ui.dropdownlist_display_groups.setLock(!multiple_displaygroups_exist);

		((Button)controls.get(Button.class,"button_display_group_delete")).setLock(!multiple_displaygroups_exist);

	}

	// Update the Display Colour Options dropdown with data from the current_displaygroup
	public void update_displaycolouroptions_menu() {
		// Requires project.current_displaygroup to be non-null whenever ui.ready is true, since it
		// is read without a check.
		if (ui.ready == true) {
			// Turn OFF callback, as otherwise menu.setValue will trigger a display update etc
			ui.dropdownlist_display_colour_options.setBroadcast(false).setValue(project.current_displaygroup.display_colour_mode).setBroadcast(true);
		}
	}

	// Update the Update Display Layout toolbar controls to reflect the currently selected Display Group
	public void update_display_layout_order() {

		// Same precondition as above: current_displaygroup must exist once the UI is ready. Only
		// the button caption changes here; the layout order itself is left alone.
		if (ui.ready == true) {
			// Update the UI toolbar elements to reflect the current display Mode states

			// if "Invert" is OFF, show default Horizontal/Vertical button label
			if ( project.current_displaygroup.display_invert_cols_rows == false ) {
				((Button)controls.get(Button.class,"button_invert_cols_rows_layout")).setCaptionLabel("H/V ORDER");
			} else {
				((Button)controls.get(Button.class,"button_invert_cols_rows_layout")).setCaptionLabel("V/H ORDER");
			}

		}
	}

	// Update the displays dimensions toolbar to show the current width and height of the displaygroup resolution and physical size
	public void update_display_dimensions() {

		// Check that UI is ready to receive updates
		if (ui.ready==true && ui.active == true) {

			// Resolution
			((Textfield)controls.get(Textfield.class,"textfield_display_width_resolution")).setText(nf(project.current_displaygroup.display_resolution.x));
			((Textfield)controls.get(Textfield.class,"textfield_display_height_resolution")).setText(nf(project.current_displaygroup.display_resolution.y));
			
			// Physical Size
			((Textfield)controls.get(Textfield.class,"textfield_display_width_physical")).setText(physical_dimension_get_as_string(project.current_displaygroup.display_dimensions_physical.x));
			((Textfield)controls.get(Textfield.class,"textfield_display_height_physical")).setText(physical_dimension_get_as_string(project.current_displaygroup.display_dimensions_physical.y));

			// Extras
			((Textlabel)controls.get(Textlabel.class,"label_resolution_pixel_count")).setText("TOTAL:    "+ nfc(project.current_displaygroup.display_pixel_count_get())  +" px");

			// Update the Aspect Ratio lock status
			int status_colour = get_colour_from_status(project.current_displaygroup.display_aspect_ratio_locked,true);
			((Bang)controls.get(Bang.class,"bang_display_aspect_locked")).setColorForeground(status_colour).setColorActive(status_colour);
			((Textlabel)controls.get(Textlabel.class,"label_resolution_aspect_ratio")).setText("Ratio: "+ aspect_ratio_as_string( project.current_displaygroup.display_aspect_ratio.floatValue() )  );

			// Update the Stage Displays
			// Stage Scale
			((Textlabel)controls.get(Textlabel.class,"label_stage_size")).setText("STAGE SIZE: "+ nf(project.current_displaygroup.stage_scale*100f,1,2) +"%");

			// Actual Size
			((Textfield)controls.get(Textfield.class,"textfield_display_width_stage")).setText(nf(project.current_displaygroup.display_dimensions_stage.x));
			((Textfield)controls.get(Textfield.class,"textfield_display_height_stage")).setText(nf(project.current_displaygroup.display_dimensions_stage.y));

			// Update Pixel Density Display
			if ( project.physical_settings_active_get() == true ) { // is Physical mode enabled?
				// Display the pixel density in mm/px
				((Textlabel)controls.get(Textlabel.class,"label_pixel_size")).setText(
					nf(project.current_displaygroup.display_pixel_density,1,2)
					+" mm/px"
					+ "\n\n" +
					project.current_displaygroup.physical_scale
					+" px/m"
					);
			} else {
				// Not active so show N/A
				((Textlabel)controls.get(Textlabel.class,"label_pixel_size")).setText("N/A mm/px");
			}

			// Update Stage Scale button and color if needed
			if ( project.current_displaygroup.stage_scale_active() == true ) {
				// Enable button
				((Button)controls.get(Button.class,"button_stagesize_reset")).setLock(false);
				
				// Change the display panel colour to show it's overridden
				((Textfield)controls.get(Textfield.class,"textfield_display_width_stage")).setColorBackground(ui.colour_get_by_name("ui_element_warning"));
				((Textfield)controls.get(Textfield.class,"textfield_display_height_stage")).setColorBackground(ui.colour_get_by_name("ui_element_warning"));
				
			} else {
				// Disable button
				((Button)controls.get(Button.class,"button_stagesize_reset")).setLock(true);

				// Restore the default display panel colour
				((Textfield)controls.get(Textfield.class,"textfield_display_width_stage")).setColorBackground(ui.colour_get_by_name("ui_element_default"));
				((Textfield)controls.get(Textfield.class,"textfield_display_height_stage")).setColorBackground(ui.colour_get_by_name("ui_element_default"));
				
			}

			// Update physical area count
			float display_area_physical = project.current_displaygroup.display_dimensions_physical.x * project.current_displaygroup.display_dimensions_physical.y;
			((Textlabel)controls.get(Textlabel.class,"label_display_physical_area")).setText("Area: "+ nf(display_area_physical,1,2) + " m2");

		}
	}


	// Update the Displays basename and networking in the Displays toolbar
	public void update_display_settings() {

		// Check that UI is ready to receive updates
		if (ui.ready==true) {
			((Textfield)controls.get(Textfield.class,"textfield_display_basename")).setText(project.current_displaygroup.display_basename);
			((Textfield)controls.get(Textfield.class,"textfield_display_baseip")).setText(project.current_displaygroup.player_name_prefix);
			((Textfield)controls.get(Textfield.class,"textfield_multi_output")).setText(Integer.toString(project.current_displaygroup.player_outputs_count));
			((Textfield)controls.get(Textfield.class,"textfield_display_startip")).setText(Integer.toString(project.current_displaygroup.player_start_number));
			((Toggle)controls.get(Toggle.class,"toggle_player_outputs_shared")).setBroadcast(false).setValue(project.current_displaygroup.player_outputs_sharing).setBroadcast(true);
		}
	}

	/** -------------------------------------------------------------------------------
		EXPORT FUNCTIONS
	----------------------------------------------------------------------------- */


	// Update the Verify Settings toolbar controls with data from the relevant Project Preferences
	public void update_export_controls() {
		// Every toggle is set with broadcast off, so loading preferences into the controls does
		// not fire handlers that would write the same preferences back or trigger redraws.
		if (ui.ready == true) {
			((Toggle)controls.get(Toggle.class,"toggle_export_grid_use_display_colours")).setBroadcast(false).setValue(project.pref_export_grid_use_display_colours).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_grid_use_grid_colour")).setBroadcast(false).setValue(project.pref_export_grid_use_grid_colour).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_invert_grid_colour")).setBroadcast(false).setValue(project.pref_export_grid_invert_colour).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_show_display_id")).setBroadcast(false).setValue(project.pref_export_show_display_id).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_show_displaygroup_id")).setBroadcast(false).setValue(project.pref_export_show_displaygroup_id).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_show_displaygroup_name")).setBroadcast(false).setValue(project.pref_export_show_displaygroup_name).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_show_display_coordinates")).setBroadcast(false).setValue(project.pref_export_show_display_coordinates).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_show_column_row_numbers")).setBroadcast(false).setValue(project.pref_export_show_column_row_numbers).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_display_data")).setBroadcast(false).setValue(project.pref_export_display_data).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_pixel_grid")).setBroadcast(false).setValue(project.pref_export_pixel_grid).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_physical_grid")).setBroadcast(false).setValue(project.pref_export_physical_grid).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_colourbars")).setBroadcast(false).setValue(project.pref_export_colourbars).setBroadcast(true);
			((Toggle)controls.get(Toggle.class,"toggle_export_psd_jsx")).setBroadcast(false).setValue(project.pref_export_psd_jsx).setBroadcast(true);
		}
	}

	// Update the Alignment Grid controls in the Verify Settings toolbar with data from the current preferences
	public void update_export_alignment_grid_controls() {

		// Check that UI is ready to receive updates
		if (ui.ready==true) {

			// Update the alignment grid unit of measurement dropdown list
			ui.dropdownlist_export_grid_unit.setValue(project.pref_export_grid_cell_unit);

			// Update the alignment grid settings
			((Textfield)controls.get(Textfield.class,"textfield_lineup_grid_size")).setText(Integer.toString(project.pref_export_grid_cell_size));
			((Textfield)controls.get(Textfield.class,"textfield_lineup_marker_interval")).setText(Integer.toString(project.pref_export_grid_marker_interval));
			((Textfield)controls.get(Textfield.class,"textfield_lineup_grid_line_width")).setText(Integer.toString(project.pref_export_grid_line_width));

			// Update the labels for the Alignment Grid measurement units
			switch (project.pref_export_grid_cell_unit) {
				// Only units 1 and 2 update these labels; any other unit value leaves them showing
				// whatever text they already had.
				case 1: // PIXEL
					((Textlabel)controls.get(Textlabel.class,"label_lineup_grid_unit_h")).setText("PIXELS");
					((Textlabel)controls.get(Textlabel.class,"label_lineup_grid_unit_v")).setText("PIXELS");
				// Without this break, unit 1 would fall through and the labels would end up
				// reading CELLS.
				break;

				// In cell mode the size and interval fields count grid cells, not pixels.
				case 2: // PIXELS PER CELL
					((Textlabel)controls.get(Textlabel.class,"label_lineup_grid_unit_h")).setText("CELLS");
					((Textlabel)controls.get(Textlabel.class,"label_lineup_grid_unit_v")).setText("CELLS");
				// Last case; the break only guards against later cases being added below.
				break;
			}
		}
	}



	/** -------------------------------------------------------------------------------
		UI FUNCTIONS
	----------------------------------------------------------------------------- */

	// Update the Grid size in pixels on the UI
	public void grid_pixel_dimensions_update() {
		((Textfield)controls.get(Textfield.class,"textfield_grid_h_px")).setText( Integer.toString(project.pref_ui_grid_size_h) );
		((Textfield)controls.get(Textfield.class,"textfield_grid_v_px")).setText( Integer.toString(project.pref_ui_grid_size_v) );
	}


	/** -------------------------------------------------------------------------------
		GUIDE FUNCTIONS
	----------------------------------------------------------------------------- */

	// Update the Guides panel with the current active guide
	public void update_guide_controls() {

		// Check that UI is ready to receive updates
		if (ui.ready==true) {
			
			// a) Check if we have an active guide (current_guide)
			if (project.current_guide != null) {

				// Update the Position fields
				update_guide_controls_position();

				// Update the Rotation controls
				update_guide_controls_rotation();

				// Update the Scale slider
				update_guide_controls_scale();

				// Opacity
				((Slider)controls.get(Slider.class,"slider_guide_opacity")).setBroadcast(false).setValue(project.current_guide.opacity).setBroadcast(true);

				// Update the parent group dropdown list; the menu value is the parent id offset by one
				ui.dropdownlist_guide_parent.setValue(project.current_guide.parent_id+1);

				// Update Status/Info
				((Textlabel)controls.get(Textlabel.class,"label_guide_info")).setText(project.current_guide.name_get() );

				// Update Locking
				// Get a colour variable for the element background/fills using the lock status
				int status_colour = get_colour_from_status( project.current_guide.locked, true );
				((Bang)controls.get(Bang.class,"bang_guide_locked")).setColorForeground(status_colour).setColorActive(status_colour).setLabel( status_lock_get_as_text(project.current_guide.locked) );


				// Update UI controls based on current guide type
				switch( project.current_guide.get_type() ) {
					// An image guide is the only type whose rotation knob and scale slider unlock.
					// Its colour swatch stays locked because the image supplies its own colours.
					case 0: // image guide
						// Rotation
						((Knob)controls.get(Knob.class,"knob_guide_rotation")).setLock(false);
						((Textlabel)controls.get(Textlabel.class,"label_guide_rotation_value")).setText(project.current_guide.get_rotation_text());

						// Scale
						((Slider)controls.get(Slider.class,"slider_image_scale")).setLock(false);

						// Colour swatch
						((Bang)controls.get(Bang.class,"bang_swatch_guide")).setLock(true);

						// Position fields
						((Textfield)controls.get(Textfield.class,"textfield_guide_position_x")).setLock(false);
						((Textfield)controls.get(Textfield.class,"textfield_guide_position_y")).setLock(false);
	
					// Guide types other than 0, 1 and 2 leave all lock states as they were.
					break;
					
					// A template guide can be moved and recoloured but not rotated or scaled; the
					// rotation label is cleared so no stale angle from a previous guide remains.
					case 1: // template guide
						// Rotation
						((Knob)controls.get(Knob.class,"knob_guide_rotation")).setLock(true);
						((Textlabel)controls.get(Textlabel.class,"label_guide_rotation_value")).setText("");

						// Scale
						((Slider)controls.get(Slider.class,"slider_image_scale")).setLock(true);

						// Colour swatch
						((Bang)controls.get(Bang.class,"bang_swatch_guide")).setLock(false);

						// Text fields for template type
						((Textfield)controls.get(Textfield.class,"textfield_guide_position_x")).setLock(false);
						((Textfield)controls.get(Textfield.class,"textfield_guide_position_y")).setLock(false);
					// Ends the template case so the marker locks below are not applied to
					// templates.
					break;
					
					// A marker guide keeps only its colour swatch editable; position, rotation and
					// scale are all locked.
					case 2: // marker guide
						// Rotation
						((Knob)controls.get(Knob.class,"knob_guide_rotation")).setLock(true);
						((Textlabel)controls.get(Textlabel.class,"label_guide_rotation_value")).setLock(true);

						// Scale
						((Slider)controls.get(Slider.class,"slider_image_scale")).setLock(true);

						// Colour swatch
						((Bang)controls.get(Bang.class,"bang_swatch_guide")).setLock(false);
						
						// Text fields for marker type
						((Textfield)controls.get(Textfield.class,"textfield_guide_position_x")).setLock(true);
						((Textfield)controls.get(Textfield.class,"textfield_guide_position_y")).setLock(true);

					// Ends the marker case; the guide swatch update after the switch runs for
					// every type.
					break;
				}

			} else {
				// No guide, so reset the controls to their defaults without broadcasting
				((Textfield)controls.get(Textfield.class,"textfield_guide_position_x")).setBroadcast(false).setText("0").setBroadcast(true);
				((Textfield)controls.get(Textfield.class,"textfield_guide_position_y")).setBroadcast(false).setText("0").setBroadcast(true);

				((Knob)controls.get(Knob.class,"knob_guide_rotation")).setBroadcast(false).setValue(HALF_PI).setBroadcast(true);

				((Slider)controls.get(Slider.class,"slider_image_scale")).setBroadcast(false).setValue(100).setBroadcast(true);

				((Slider)controls.get(Slider.class,"slider_guide_opacity")).setBroadcast(false).setValue(50).setBroadcast(true);

				((Textlabel)controls.get(Textlabel.class,"label_guide_info")).setText("- NO GUIDES AVAILABLE -");

			}

			// Update the guide colour swatch
			ui_elements.update_guide_swatch();

		}
	}

	// Enable or disable all lockable control options
	public void update_guide_controls_disabled(Boolean disabled) {
		
		// Check that UI is ready to receive updates
		if (ui.ready==true) {

			((Textfield)controls.get(Textfield.class,"textfield_guide_position_x")).setLock(disabled);
			((Textfield)controls.get(Textfield.class,"textfield_guide_position_y")).setLock(disabled);
			((Knob)controls.get(Knob.class,"knob_guide_rotation")).setLock(disabled);
			((Slider)controls.get(Slider.class,"slider_image_scale")).setLock(disabled);
			((Slider)controls.get(Slider.class,"slider_guide_opacity")).setLock(disabled);

			// Deactivate all buttons contingent upon a template
			((Bang)controls.get(Bang.class,"bang_guide_locked")).setLock(disabled);
			((Bang)controls.get(Bang.class,"bang_swatch_guide")).setLock(disabled);
			((Button)controls.get(Button.class,"button_guide_delete")).setLock(disabled);
		}


	}

	// Update the guide position fields without triggering broadcast events
	public void update_guide_controls_position() {
		// The guard repeats the one in update_guide_controls because this method can also be
		// called on its own, for example while a guide is being dragged.
		if (project.current_guide != null && ui.ready == true) {
			// The position is copied before reading, so the values shown are a snapshot and the
			// guide's own vector is never touched here.
			PVector guide_position = project.current_guide.get_position().copy();
			((Textfield)controls.get(Textfield.class,"textfield_guide_position_x")).setBroadcast(false).setText( get_float_as_integer_string(guide_position.x) ).setBroadcast(true);
			((Textfield)controls.get(Textfield.class,"textfield_guide_position_y")).setBroadcast(false).setText( get_float_as_integer_string(guide_position.y) ).setBroadcast(true);
		}
	}

	/**
	 * Syncs the rotation knob and its text label to the current guide; does nothing when there is
	 * no guide or the UI is not ready.
	 */
	public void update_guide_controls_rotation() {
		// The knob shows the guide rotation offset by HALF_PI, so rotation 0 sits at knob value
		// HALF_PI (about 1.5708) and rotation PI/2 at PI. The no-guide reset in
		// update_guide_controls sets the knob to HALF_PI for the same reason. Anything reading the
		// knob back must subtract HALF_PI.
		if (project.current_guide != null && ui.ready == true) {
			((Knob)controls.get(Knob.class,"knob_guide_rotation")).setBroadcast(false).setValue(  (project.current_guide.rotation+HALF_PI)  ).setBroadcast(true);
			((Textlabel)controls.get(Textlabel.class,"label_guide_rotation_value")).setText(project.current_guide.get_rotation_text());
		}
	}

	/**
	 * Syncs the image scale slider to the current guide; does nothing when there is no guide or
	 * the UI is not ready.
	 */
	public void update_guide_controls_scale() {
		// The slider works in percent while the guide stores a factor: scale 1.0 shows as 100 and
		// 0.25 as 25. This is why the no-guide reset uses 100. Broadcast is off so the handler
		// does not write the value straight back to the guide.
		if (project.current_guide != null && ui.ready == true) {
			((Slider)controls.get(Slider.class,"slider_image_scale")).setBroadcast(false).setValue( project.current_guide.scale * 100).setBroadcast(true);
		}
	}

} // END UiElements class

}
