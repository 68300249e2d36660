import controlP5.Button;
import controlP5.CallbackEvent;
import controlP5.CallbackListener;
import controlP5.ControlFont;
import controlP5.ControlP5;
import controlP5.Controller;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PVector;
import processing.data.StringDict;

public class Display_Builder_4 extends PApplet {

	PApplet app = this;
	UI ui = new UI();
	UiElements ui_elements = new UiElements();
	PFont font_display_ui;

	/////////////////////
	// UI ELEMENTS     //
	/////////////////////

	public class UiElements {
		ControlP5 controls;
		StringDict control_tooltips;
		PGraphics controls_image;

		// Control pane layout
		int pane_height_default;
		int pane_height;
		int pane_origin;
		Boolean pane_position_screen_top = true;

		// Tabs
		int tab_count;
		PVector tab_dimensions;
		int tab_caption_margin_left = 12;
		int[][] divider_positions = {new int[1]};
		int tab_height_default;

		// Control sizes
		int control_width_default;
		int control_height_default;
		int control_height;
		int control_grid_height_default;
		int toggle_width_default;
		int label_offset_x_default = 10;
		int label_offset_y_default = -22;
		int osd_overlay_height;

		// Control layout grid
		int[] control_grid_origin;
		int control_grid_columns;
		int control_grid_rows;
		int[] control_grid_column_positions;
		int[] control_grid_row_positions;
		float control_grid_row_height;

		int colourpicker_size;
		ControlFont ui_font_tabs;

		// Tab names paired with their caption labels
		String[][] tab_name_labels = {{"default", "DISPLAY BUILDER"}, {"group_guides", "Layout Guides"},
				{"group_displaygroups", "Tiers & Groups"}, {"group_display_setup", "Display Setup"},
				{"group_display_layout", "Display Layout"}, {"group_view", "View Options"},
				{"group_export", "Export Options"}};

		UiElements() {
			control_tooltips = new StringDict();
			pane_height_default = 180;
			pane_height = pane_height_default;
			tab_count = 7;
			tab_dimensions = new PVector(0.0F, 0.0F);
			// Gives each tab its own empty row of divider positions.
			divider_positions = new int[tab_count][0];
			tab_caption_margin_left = 12;
			tab_height_default = 25;
			control_width_default = 20;
			control_height_default = 20;
			control_height = control_height_default;
			control_grid_height_default = 36;
			toggle_width_default = 18;
			label_offset_x_default = 10;
			label_offset_y_default = -22;
			osd_overlay_height = 28;
			// This runs while the outer class's fields are still initialising, so font_display_ui
			// has not been assigned yet; calculate_tab_dimensions rebuilds this font later.
			ui_font_tabs = new ControlFont(font_display_ui, tab_height_default / 2);
			control_grid_origin = new int[2];
			control_grid_columns = 64;
			control_grid_rows = 4;
			control_grid_column_positions = new int[control_grid_columns];
			control_grid_row_positions = new int[control_grid_rows];
			colourpicker_size = 300;
		}

		public void init() {
			controls = new ControlP5(app);
			controls_image = createGraphics(width, height, "processing.awt.PGraphicsJava2D");
			// Pane height must be computed before the grid, because the grid rows start at
			// pane_origin.
			calculate_ui_pane_height();
			calculate_tab_dimensions();
			calculate_control_layout_grid();
			ui.viewport_centre_calculate();

			// Show a control's tooltip as an OSD message while hovering it, fade it on leave
			CallbackListener ui_elements_callback = new CallbackListener() {
				public void controlEvent(CallbackEvent theEvent) {
					// Events arriving before the UI is ready are dropped.
					if (ui.ready) {
						Controller ui_control_element = theEvent.getController();
						String ui_control_element_name = ui_control_element.getName();
						theEvent.getController().getId();
						theEvent.getAction();
						switch (theEvent.getAction()) {
							case 6:
								if (ui_elements.control_tooltips.hasKey(ui_control_element_name)) {
									ui.osd_message_display(ui_elements.control_tooltips.get(ui_control_element_name), 0);
								}
								break;
							case 7:
								ui.osd_message_fade();
								break;
							// Every other action is ignored.
							default:
								break;
						}
					}
				}
			};
			ui_elements.controls.addCallback(ui_elements_callback);
		}

		// Column and row positions of the control grid, scaled to the current window
		public void calculate_control_layout_grid() {
			float column_width = ui.window_width_current / control_grid_columns;
			for (int i = 0; i < control_grid_columns; i++) {
				control_grid_column_positions[i] = round(i * column_width);
			}
			float y = tab_dimensions.y;
			control_grid_origin[0] = 0;
			control_grid_origin[1] = round(pane_origin);
			control_grid_row_height = round(control_grid_height_default * ui.window_scale);
			for (int i = 0; i < control_grid_rows; i++) {
				// The first row sits one row height below the origin, e.g. 36, 72, 108 and 144 at
				// scale 1.
				control_grid_row_positions[i] = control_grid_origin[1] + round(control_grid_row_height * (i + 1));
			}
		}

		// Pane sits at the top or the bottom edge of the window
		public void calculate_ui_pane_height() {
			pane_height = round(pane_height_default * ui.window_scale);
			if (pane_position_screen_top) {
				pane_origin = 0;
			} else {
				// At the bottom, the origin is the window height minus the scaled pane, e.g. 800 -
				// 180 = 620 at scale 1.
				pane_origin = ui.window_height_current - pane_height;
			}
		}

		public void calculate_tab_dimensions() {
			// One pixel per tab is taken off before dividing, e.g. a width of 1400 gives (1400 -
			// 7) / 7 = 199 per tab.
			tab_dimensions.x = floor((ui.window_width_current - tab_count) / tab_count);
			tab_dimensions.y = round(tab_height_default * ui.window_scale);
			ui_font_tabs = new ControlFont(font_display_ui, floor(tab_dimensions.y / 2.0F));
		}

		public void resize_tabs() {
			for (int i = 0; i < tab_name_labels.length; i++) {
				// Every named tab must already exist in controls.
				controls.getTab(tab_name_labels[i][0]).setWidth(round(tab_dimensions.x)).setHeight(round(tab_dimensions.y));
				controls.getTab(tab_name_labels[i][0]).getCaptionLabel().setFont(ui_font_tabs);
			}
		}

		public int get_scaled_size(int original_size) {
			return round(original_size * ui.window_scale);
		}

		// Width of the given number of grid columns
		public int get_grid_width(float grid_cell_count) {
			// Entry 1 is one rounded column width, so 3 cells on a 1280 width give 20 * 3 = 60;
			// this needs at least two columns.
			return round(control_grid_column_positions[1] * grid_cell_count);
		}

		public int get_ui_pane_origin() {
			return pane_origin;
		}

		public void lock_invert_layout_button(Boolean lock_state) {
			// Before the UI is ready this does nothing, so the button need not exist yet.
			if (ui.ready) {
				controls.get(Button.class, "button_invert_cols_rows_layout").setLock(lock_state);
			}
		}
	}
}
