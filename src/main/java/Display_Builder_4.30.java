import controlP5.Bang;
import controlP5.Button;
import controlP5.ColorWheel;
import controlP5.ControlFont;
import controlP5.ControlP5;
import controlP5.Knob;
import controlP5.RadioButton;
import controlP5.ScrollableList;
import controlP5.Slider;
import controlP5.Textarea;
import controlP5.Textfield;
import controlP5.Textlabel;
import controlP5.Toggle;

import processing.core.PApplet;
import processing.core.PFont;

/**
 * Processing sketch class. ui and ui_elements live on it, and the inner UiElements reads width, ui
 * and font_display_ui from it.
 */
public class Display_Builder_4 extends PApplet {

  // all ui element objects
  UI ui = new UI();
  /**
   * Holds the pane geometry and grid, and lays the controls out on that grid.
   */
  UiElements ui_elements = new UiElements();
  /**
   * move_controls wraps this in a new ControlFont, so it must be loaded before move_controls runs.
   */
  PFont font_display_ui;

  /**
   * Non-static inner class. Its fields describe the ui pane and its layout grid, and move_controls
   * places every named controller on that grid.
   */
  public class UiElements {
    ControlP5 controls;
    /**
     * Used to put the colour picker just below the pane when the pane is at the top of the screen.
     */
    int pane_height;
    /**
     * Top edge of the ui pane. The tab bar is placed one pixel below it.
     */
    int pane_origin;
    /**
     * A Boolean object rather than a boolean, so a null value would throw when it is unboxed in
     * move_controls. When true, the colour picker is placed below the pane instead of above it.
     */
    Boolean pane_position_screen_top = true;
    /**
     * Holds one row of divider x positions per tab, indexed by tab id. move_controls writes rows 0
     * to 6, so the outer array must have at least seven rows by the time it runs.
     */
    int[][] divider_positions = {new int[1]};
    /**
     * Set by move_controls from a scaled 28.
     */
    int osd_overlay_height;
    /**
     * move_controls reads indexes up to 61, so this needs at least 62 entries. The value at index
     * 1 is also taken as the width of one grid unit.
     */
    int[] control_grid_column_positions;
    /**
     * move_controls reads rows 0 to 3, so this needs at least four entries.
     */
    int[] control_grid_row_positions;
    /**
     * Row height in pixels, kept as float here and rounded in move_controls.
     */
    float control_grid_row_height;
    /**
     * Side length of the colour wheel. It is used to push the wheel clear of the pane and to
     * centre it horizontally.
     */
    int colourpicker_size;

    // lay out every control of the ui pane on the column/row grid, tab by tab,
    // and record the divider positions of each tab
    public void move_controls() {
      // The font size follows window_scale and is rounded to a whole size. For example, a scale of
      // 1.5 gives 16.5, which round() turns into 17.
      ControlFont ui_font = new ControlFont(font_display_ui, round(11.0F * ui.window_scale));
      // Recomputed on every layout so it follows window_scale. It is only stored here and not used
      // further in this method.
      osd_overlay_height = get_scaled_size(28);
      // current_tab_id is the row of divider_positions being filled; tabs are laid out in order 0
      // to 6.
      int current_tab_id = 0;
      // The x of column 1 serves as one grid unit. It is used as a plain multiplier for the
      // fractional offsets on the displays tab.
      int grid_width = round(control_grid_column_positions[1]);
      // Rounded once so it can be assigned straight into the int caption margins, as in the stage
      // scale caption. The fractional offsets used with setPosition stay float.
      int row_height = round(control_grid_row_height);
      int control_hpos = 0;
      int control_height = get_scaled_size(22);
      int button_width_large = get_scaled_size(100);
      int button_width_med_large = get_scaled_size(80);
      int button_width_med = get_scaled_size(50);
      int button_width_small = get_scaled_size(20);
      int button_height = get_scaled_size(30);
      int radiobutton_size = get_scaled_size(12);
      int radiobutton_spacing = get_scaled_size(10);
      // Unlike the other sizes here, this offset is a fixed 5 pixels and does not follow
      // window_scale.
      int radiobutton_offset_v = 5;
      // Negative, so a caption given this marginTop is lifted above its control instead of being
      // drawn below it.
      int label_offset_y = get_scaled_size(-22);
      int textlabel_offset_y = get_scaled_size(4);
      // The tab bar is placed one pixel in from the left and one pixel below pane_origin. This and
      // resize_tabs run before any control is moved.
      controls.getWindow().setPositionOfTabs(1, pane_origin + 1);
      resize_tabs();

      // project tab
      divider_positions[current_tab_id] = new int[0];
      // Every name looked up from here on must match a controller of the given class that already
      // exists in controls.
      controls.get(Textlabel.class, "label_version")
        .setPosition(get_grid_width(2.0F), control_grid_row_positions[0] + row_height * 0.75F)
        .setFont(ui_font);
      controls.get(Button.class, "button_link_author")
        .setPosition(get_grid_width(1.75F), control_grid_row_positions[3] - row_height * 0.2F)
        .setSize(get_scaled_size(120), round(button_height * 0.75F)).setFont(ui_font);
      // Processing's append returns a new array one element longer, so the result has to be
      // assigned back. Dividers go in left to right; on this tab they are at 9.5, 28 and 38 grid
      // units.
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(9.5F));
      control_hpos = control_grid_column_positions[11];
      controls.get(Button.class, "button_project_load")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(button_width_med_large, button_height).setFont(ui_font);
      control_hpos = control_grid_column_positions[16];
      controls.get(Button.class, "button_project_load_mode")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(button_width_large, button_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_project_name")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(11.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_project_name").getCaptionLabel().getStyle().marginTop = label_offset_y;
      // A negative left margin moves the caption five grid units left of the field's own x, while
      // label_offset_y lifts it above the field.
      controls.get(Textfield.class, "textfield_project_name").getCaptionLabel().getStyle().marginLeft = get_grid_width(5.0F) * -1;
      control_hpos = control_grid_column_positions[23];
      controls.get(Button.class, "button_project_save")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(button_width_med_large, button_height).setFont(ui_font);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(28.0F));
      control_hpos = control_grid_column_positions[29];
      controls.get(Textlabel.class, "label_project_summary_title")
        .setPosition(control_hpos, control_grid_row_positions[0] + textlabel_offset_y).setFont(ui_font);
      controls.get(Textlabel.class, "label_project_summary_data")
        .setPosition(control_hpos, control_grid_row_positions[1] - row_height * 0.25F).setFont(ui_font);
      controls.get(Button.class, "button_project_reset")
        .setPosition(get_grid_width(30.5F), control_grid_row_positions[2])
        .setSize(button_width_large, button_height).setFont(ui_font);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(38.0F));
      control_hpos = control_grid_column_positions[39];
      controls.get(Textarea.class, "licence_textarea")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(25.0F), control_height * 6).setFont(ui_font)
        .setLineHeight(get_scaled_size(16));

      // guides tab
      current_tab_id = 1;
      // Each tab's row is replaced with an empty array before its dividers are added. A second
      // call to move_controls therefore rebuilds the dividers instead of adding them after those
      // from the last layout.
      divider_positions[current_tab_id] = new int[0];
      control_hpos = control_grid_column_positions[1];
      // Dropdowns are held as fields on ui instead of being looked up by name. Bar and item height
      // equal control_height, so a closed list lines up with the textfields on the same rows.
      // setHeight gives the height of the list when open, six grid units.
      ui.dropdownlist_guides.setPosition(control_hpos, control_grid_row_positions[0])
        .setWidth(get_grid_width(12.0F)).setHeight(get_grid_width(6.0F))
        .setBarHeight(control_height).setItemHeight(control_height).setFont(ui_font);
      controls.get(Button.class, "button_guide_line_add")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(button_width_large, control_height).setFont(ui_font);
      controls.get(Button.class, "button_guide_line_add_auto")
        .setPosition(get_grid_width(8.0F), control_grid_row_positions[2])
        .setSize(button_width_large, control_height).setFont(ui_font);
      controls.get(Button.class, "button_guide_image_load")
        .setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(button_width_large, control_height).setFont(ui_font);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(14.0F));
      control_hpos = control_grid_column_positions[15];
      controls.get(Textlabel.class, "label_guide_info")
        .setPosition(control_hpos, control_grid_row_positions[0]).setFont(ui_font);
      controls.get(Button.class, "button_guide_delete")
        .setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(button_width_med_large, control_height).setFont(ui_font);
      controls.get(Bang.class, "bang_guide_locked")
        .setPosition(control_hpos, control_grid_row_positions[2]).setWidth(button_width_small)
        .setHeight(button_width_small).setFont(ui_font);
      // The caption is moved 1.5 grid units right of the bang and lifted above it.
      controls.get(Bang.class, "bang_guide_locked").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Bang.class, "bang_guide_locked").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[24];
      controls.get(Bang.class, "bang_swatch_guide")
        .setPosition(control_hpos, control_grid_row_positions[1]).setWidth(button_width_small)
        .setHeight(button_width_small).setFont(ui_font);
      // The caption is moved 3.25 grid units left of the swatch and lifted above it.
      controls.get(Bang.class, "bang_swatch_guide").getCaptionLabel().getStyle().marginLeft = get_grid_width(-3.25F);
      controls.get(Bang.class, "bang_swatch_guide").getCaptionLabel().getStyle().marginTop = label_offset_y;
      // sliders are moved without broadcasting a value change
      controls.get(Slider.class, "slider_guide_opacity")
        .setBroadcast(false).setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(10.0F), get_grid_width(1.0F)).setFont(ui_font).setBroadcast(true);
      controls.get(Slider.class, "slider_guide_opacity").getCaptionLabel().getStyle().marginLeft = get_grid_width(-13.5F);
      // As with the opacity slider, broadcast is switched off before the move and back on at the
      // end of the same chain. Repositioning or resizing then does not reach the slider's
      // callback.
      controls.get(Slider.class, "slider_image_scale")
        .setBroadcast(false).setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(get_grid_width(10.0F), get_grid_width(1.0F)).setFont(ui_font).setBroadcast(true);
      controls.get(Slider.class, "slider_image_scale").getCaptionLabel().getStyle().marginLeft = get_grid_width(-13.5F);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(35.0F));
      control_hpos = get_grid_width(37.0F);
      // The rotation title starts one grid unit left of the knob column.
      controls.get(Textlabel.class, "label_guide_rotation")
        .setPosition(control_hpos - get_grid_width(1.0F), control_grid_row_positions[1]).setFont(ui_font);
      controls.get(Textlabel.class, "label_guide_rotation_value")
        .setPosition(control_hpos, control_grid_row_positions[2]).setFont(ui_font);
      // The knob is square, twice control_height on each side. It starts a quarter row below row 2
      // so it sits under the value label placed on row 2.
      controls.get(Knob.class, "knob_guide_rotation")
        .setPosition(control_hpos, control_grid_row_positions[2] + row_height * 0.25F)
        .setSize(control_height * 2, control_height * 2);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(41.0F));
      control_hpos = control_grid_column_positions[42];
      ui.dropdownlist_guide_parent.setPosition(control_hpos, control_grid_row_positions[1])
        .setWidth(get_grid_width(10.0F)).setHeight(get_grid_width(6.0F))
        .setBarHeight(control_height).setItemHeight(control_height).setFont(ui_font);
      control_hpos = control_grid_column_positions[49];
      controls.get(Textfield.class, "textfield_guide_position_x")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(3.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_guide_position_x").getCaptionLabel().getStyle().marginLeft = get_grid_width(-5.0F);
      controls.get(Textfield.class, "textfield_guide_position_x").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_guide_position_y")
        .setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(get_grid_width(3.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_guide_position_y").getCaptionLabel().getStyle().marginLeft = get_grid_width(-5.0F);
      controls.get(Textfield.class, "textfield_guide_position_y").getCaptionLabel().getStyle().marginTop = label_offset_y;
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(53.0F));
      control_hpos = control_grid_column_positions[54];

      // stage tiers and display groups tab
      current_tab_id = 2;
      divider_positions[current_tab_id] = new int[0];
      control_hpos = control_grid_column_positions[1];
      ui.dropdownlist_stage_tiers.setPosition(control_hpos, control_grid_row_positions[0])
        .setWidth(get_grid_width(8.0F)).setHeight(get_grid_width(6.0F))
        .setBarHeight(control_height).setItemHeight(control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_stagetier_name")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(8.0F), control_height).setFont(ui_font);
      controls.get(Button.class, "button_stagetier_add")
        .setPosition(control_hpos, control_grid_row_positions[2]).setSize(button_width_med, control_height)
        .setFont(ui_font);
      controls.get(Button.class, "button_stagetier_delete")
        .setPosition(control_hpos + get_grid_width(5.5F), control_grid_row_positions[2])
        .setSize(button_width_med, control_height).setFont(ui_font);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(10.0F));
      control_hpos = control_grid_column_positions[11];
      ui.dropdownlist_display_groups.setPosition(control_hpos, control_grid_row_positions[0])
        .setWidth(get_grid_width(9.5F)).setHeight(get_grid_width(6.0F))
        .setBarHeight(control_height).setItemHeight(control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_group_name")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(9.5F), control_height).setFont(ui_font);
      controls.get(Button.class, "button_display_group_add")
        .setPosition(control_hpos, control_grid_row_positions[2]).setSize(button_width_med, control_height)
        .setFont(ui_font);
      controls.get(Button.class, "button_display_group_duplicate")
        .setPosition(control_hpos + get_grid_width(3.5F), control_grid_row_positions[2])
        .setSize(button_width_med, control_height).setFont(ui_font);
      controls.get(Button.class, "button_display_group_delete")
        .setPosition(control_hpos + get_grid_width(7.0F), control_grid_row_positions[2])
        .setSize(button_width_med, control_height).setFont(ui_font);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(21.5F));
      control_hpos = get_grid_width(22.5F);
      controls.get(Textfield.class, "textfield_display_basename")
        .setPosition(control_hpos + get_grid_width(7.0F), control_grid_row_positions[0])
        .setSize(get_grid_width(4.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_basename").getCaptionLabel().getStyle().marginLeft = get_grid_width(-7.0F);
      controls.get(Textfield.class, "textfield_display_basename").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textlabel.class, "label_display_colour")
        .setPosition(control_hpos - get_grid_width(0.25F), control_grid_row_positions[1]).setFont(ui_font);
      ui.dropdownlist_display_colour_options.setPosition(control_hpos + get_grid_width(3.5F), control_grid_row_positions[1])
        .setWidth(get_grid_width(7.5F)).setHeight(get_grid_width(4.0F))
        .setBarHeight(control_height).setItemHeight(control_height).setFont(ui_font);
      controls.get(Bang.class, "bang_swatch_display_outline")
        .setPosition(control_hpos + get_grid_width(10.0F), control_grid_row_positions[2])
        .setWidth(button_width_small).setHeight(button_width_small).setFont(ui_font);
      controls.get(Bang.class, "bang_swatch_display_outline").getCaptionLabel().getStyle().marginLeft = get_grid_width(-10.0F);
      controls.get(Bang.class, "bang_swatch_display_outline").getCaptionLabel().getStyle().marginTop = label_offset_y;
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(34.5F));
      control_hpos = get_grid_width(42.5F);
      controls.get(Textfield.class, "textfield_display_baseip")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(4.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_baseip").getCaptionLabel().getStyle().marginLeft = get_grid_width(-7.0F);
      controls.get(Textfield.class, "textfield_display_baseip").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_multi_output")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_multi_output").getCaptionLabel().getStyle().marginLeft = get_grid_width(-7.0F);
      controls.get(Textfield.class, "textfield_multi_output").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[54];
      controls.get(Textfield.class, "textfield_display_startip")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(1.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_startip").getCaptionLabel().getStyle().marginLeft = get_grid_width(-6.5F);
      controls.get(Textfield.class, "textfield_display_startip").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_player_outputs_shared")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_player_outputs_shared").getCaptionLabel().getStyle().marginLeft = get_grid_width(-8.5F);
      controls.get(Toggle.class, "toggle_player_outputs_shared").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[57];
      // This divider is derived from the next block's column rather than a fixed unit count: it
      // sits one grid unit left of column 57.
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_hpos - get_grid_width(1.0F));
      controls.get(Button.class, "button_obj_surface_load")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(button_width_large, control_height).setFont(ui_font);
      controls.get(Button.class, "button_preview_tier_add")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(button_width_large, control_height).setFont(ui_font);

      // display type tab
      current_tab_id = 3;
      divider_positions[current_tab_id] = new int[0];
      control_hpos = control_grid_column_positions[1];
      ui.dropdownlist_display_type.setPosition(control_hpos, control_grid_row_positions[0])
        .setWidth(get_grid_width(8.0F)).setHeight(get_grid_width(6.0F))
        .setBarHeight(control_height).setItemHeight(control_height).setFont(ui_font);
      // On this tab the first divider is placed exactly at column 10.
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[10]);
      // From here control_hpos accumulates from column 1. It adds get_grid_width of 10, 1.5, 3,
      // 2.5, 1.5 and 1 in turn, so moving or removing one step shifts every control placed after
      // it on this tab.
      control_hpos += get_grid_width(10.0F);
      controls.get(Textlabel.class, "label_resolution_presets")
        .setPosition(control_hpos, control_grid_row_positions[0] + textlabel_offset_y).setFont(ui_font);
      control_hpos += get_grid_width(1.5F);
      controls.get(Textlabel.class, "label_resolution_width")
        .setPosition(control_hpos, control_grid_row_positions[1] + textlabel_offset_y).setFont(ui_font);
      controls.get(Textlabel.class, "label_resolution_height")
        .setPosition(control_hpos, control_grid_row_positions[2] + textlabel_offset_y).setFont(ui_font);
      controls.get(Textlabel.class, "label_resolution_pixel_count")
        .setPosition(control_hpos, control_grid_row_positions[3]).setFont(ui_font);
      controls.get(Textlabel.class, "label_resolution_pixel_count").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos += get_grid_width(3.0F);
      ui.dropdownlist_resolutions.setPosition(control_hpos, control_grid_row_positions[0])
        .setWidth(get_grid_width(10.0F)).setHeight(get_grid_width(6.0F))
        .setBarHeight(control_height).setItemHeight(control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_width_resolution")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_height_resolution")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      control_hpos += get_grid_width(2.5F);
      controls.get(Bang.class, "bang_display_aspect_locked")
        .setPosition(control_hpos, control_grid_row_positions[1] + row_height * 0.5F)
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      control_hpos += get_grid_width(1.5F);
      controls.get(Textlabel.class, "label_resolution_aspect_ratio")
        .setPosition(control_hpos, control_grid_row_positions[1]).setFont(ui_font);
      control_hpos += get_grid_width(1.0F);
      controls.get(Button.class, "button_resolution_preset_add")
        .setPosition(control_hpos, control_grid_row_positions[2]).setSize(button_width_med, control_height)
        .setFont(ui_font);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(26.5F));
      control_hpos = get_grid_width(27.5F);
      controls.get(Textlabel.class, "label_display_physical_size")
        .setPosition(control_hpos, control_grid_row_positions[0]).setFont(ui_font);
      controls.get(Textlabel.class, "label_display_physical_size").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_display_width_physical")
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_width_physical").getCaptionLabel().getStyle().marginLeft = get_grid_width(-3.0F);
      controls.get(Textfield.class, "textfield_display_width_physical").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_display_height_physical")
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_height_physical").getCaptionLabel().getStyle().marginLeft = get_grid_width(-3.0F);
      controls.get(Textfield.class, "textfield_display_height_physical").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_display_width_physical")
        .setPosition(control_hpos, control_grid_row_positions[1]);
      controls.get(Textfield.class, "textfield_display_height_physical")
        .setPosition(control_hpos, control_grid_row_positions[2]);
      controls.get(Button.class, "button_project_physical_scale_set")
        .setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(get_grid_width(8.0F), control_height).setFont(ui_font);
      // The area and pixel size labels start 2.5 units right of the physical size fields, which
      // are 2 units wide.
      control_hpos += get_grid_width(2.5F);
      controls.get(Textlabel.class, "label_display_physical_area")
        .setPosition(control_hpos, control_grid_row_positions[1]).setFont(ui_font);
      controls.get(Textlabel.class, "label_display_physical_area").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textlabel.class, "label_pixel_size")
        .setPosition(control_hpos, control_grid_row_positions[2]).setFont(ui_font);
      controls.get(Textlabel.class, "label_pixel_size").getCaptionLabel().getStyle().marginTop = label_offset_y;
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[36]);
      control_hpos = get_grid_width(37.0F);
      controls.get(Textlabel.class, "label_stage_size")
        .setPosition(control_hpos, control_grid_row_positions[0]).setFont(ui_font);
      controls.get(Textlabel.class, "label_stage_size").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_display_width_stage")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      // A positive left margin puts the caption to the right of the field. The field is 2 units
      // wide and the margin is 2.5, which leaves half a unit between them.
      controls.get(Textfield.class, "textfield_display_width_stage").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_display_width_stage").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_display_height_stage")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_height_stage").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_display_height_stage").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos += get_grid_width(4.0F);
      controls.get(Button.class, "button_stagesize_round")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(3.0F), control_height).setFont(ui_font);
      controls.get(Button.class, "button_stagesize_reset")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(3.0F), control_height).setFont(ui_font);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[45]);
      control_hpos = get_grid_width(46.0F);
      controls.get(Textlabel.class, "label_display_rotation")
        .setPosition(control_hpos, control_grid_row_positions[0]).setFont(ui_font);
      control_hpos += get_grid_width(0.5F);
      // Row 0 plus one full row, so the knob sits below the rotation title placed on row 0.
      controls.get(Knob.class, "knob_display_rotation")
        .setPosition(control_hpos, control_grid_row_positions[0] + row_height * 1)
        .setSize(control_height * 2, control_height * 2);

      // displays layout tab
      current_tab_id = 4;
      divider_positions[current_tab_id] = new int[0];
      controls.get(Textlabel.class, "label_displays")
        .setPosition(control_grid_column_positions[1], control_grid_row_positions[0] + textlabel_offset_y)
        .setFont(ui_font);
      controls.get(Textlabel.class, "label_displays").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Button.class, "button_invert_cols_rows_layout")
        .setPosition(control_grid_column_positions[5], control_grid_row_positions[0])
        .setSize(get_grid_width(3.5F), control_height).setFont(ui_font);
      // The count fields sit half a grid unit right of column 2, between the subtract buttons on
      // column 1 and the add buttons on column 4.
      controls.get(Textfield.class, "textfield_display_count_h")
        .setPosition(control_grid_column_positions[2] + grid_width * 0.5F, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_count_h").getCaptionLabel().getStyle().marginLeft = get_grid_width(3.0F);
      controls.get(Textfield.class, "textfield_display_count_h").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Button.class, "button_display_col_subtract")
        .setPosition(control_grid_column_positions[1], control_grid_row_positions[1])
        .setSize(button_width_small, control_height).setFont(ui_font);
      controls.get(Button.class, "button_display_col_add")
        .setPosition(control_grid_column_positions[4], control_grid_row_positions[1])
        .setSize(button_width_small, control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_count_v")
        .setPosition(control_grid_column_positions[2] + grid_width * 0.5F, control_grid_row_positions[2])
        .setSize(get_grid_width(1.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_display_count_v").getCaptionLabel().getStyle().marginLeft = get_grid_width(3.0F);
      controls.get(Textfield.class, "textfield_display_count_v").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Button.class, "button_display_row_subtract")
        .setPosition(control_grid_column_positions[1], control_grid_row_positions[2])
        .setSize(button_width_small, control_height).setFont(ui_font);
      controls.get(Button.class, "button_display_row_add")
        .setPosition(control_grid_column_positions[4], control_grid_row_positions[2])
        .setSize(button_width_small, control_height).setFont(ui_font);
      // The summary label starts a third of a grid unit past column 2, on the row below the two
      // count fields.
      controls.get(Textlabel.class, "label_displays_count_summary")
        .setPosition(control_grid_column_positions[2] + grid_width * 0.33F, control_grid_row_positions[3])
        .setFont(ui_font);
      control_hpos = control_grid_column_positions[10];
      // The divider is placed at column 9 and the soft edge controls start one column later, at
      // column 10.
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[9]);
      controls.get(Textlabel.class, "label_softedge")
        .setPosition(control_hpos, control_grid_row_positions[0]).setFont(ui_font);
      controls.get(Textlabel.class, "label_softedge").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textlabel.class, "label_soft_h")
        .setPosition(control_hpos, control_grid_row_positions[1]).setFont(ui_font);
      controls.get(Textlabel.class, "label_soft_h").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textlabel.class, "label_soft_v")
        .setPosition(control_hpos, control_grid_row_positions[2]).setFont(ui_font);
      controls.get(Textlabel.class, "label_soft_v").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[11] + get_grid_width(0.5F);
      controls.get(Textfield.class, "textfield_softedge_h_px")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_softedge_h_px").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_softedge_h_px").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_softedge_v_px")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_softedge_v_px").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_softedge_v_px").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[16];
      controls.get(Textfield.class, "textfield_softedge_h_pc")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_softedge_h_pc").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_softedge_h_pc").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_softedge_v_pc")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_softedge_v_pc").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_softedge_v_pc").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[20];
      controls.get(Textfield.class, "textfield_softedge_h_physical")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_softedge_h_physical").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_softedge_h_physical").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_softedge_v_physical")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_softedge_v_physical").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_softedge_v_physical").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[25];
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[24]);
      controls.get(Textlabel.class, "label_surface")
        .setPosition(control_hpos, control_grid_row_positions[0]).setFont(ui_font);
      controls.get(Textfield.class, "textfield_projection_surface_h_px")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_projection_surface_h_px").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_projection_surface_h_px").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_projection_surface_v_px")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_projection_surface_v_px").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_projection_surface_v_px").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textlabel.class, "label_group_surface_area_pixels")
        .setPosition(control_hpos, control_grid_row_positions[3]).setFont(ui_font);
      control_hpos = control_grid_column_positions[29];
      controls.get(Textfield.class, "textfield_group_surface_h_physical")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_group_surface_h_physical").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_group_surface_h_physical").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_group_surface_v_physical")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_group_surface_v_physical").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_group_surface_v_physical").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textlabel.class, "label_group_surface_area_physical")
        .setPosition(control_hpos, control_grid_row_positions[3]).setFont(ui_font);
      control_hpos = control_grid_column_positions[34];
      controls.get(Button.class, "button_surface_mode")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(4.25F), control_height).setFont(ui_font);
      controls.get(Button.class, "button_surface_fit")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(4.25F), control_height).setFont(ui_font);
      controls.get(Textlabel.class, "label_group_surface_area_ratio")
        .setPosition(control_hpos, control_grid_row_positions[0]).setFont(ui_font);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[39]);
      control_hpos = control_grid_column_positions[40];
      controls.get(Textlabel.class, "label_displaygroup_origin")
        .setPosition(control_hpos, control_grid_row_positions[0]).setFont(ui_font);
      // The radio set is pushed down by the fixed radiobutton_offset_v. Its cell size and spacing
      // are scaled.
      controls.get(RadioButton.class, "radio_displaygroup_origin")
        .setPosition(control_hpos, control_grid_row_positions[1] + radiobutton_offset_v)
        .setSize(radiobutton_size, radiobutton_size).setSpacingColumn(radiobutton_spacing)
        .setSpacingRow(radiobutton_spacing);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[44]);
      control_hpos = control_grid_column_positions[45];
      // This dropdown is placed at column 53 directly, not at control_hpos. control_hpos (column
      // 45) is used by the alignment radio set below.
      ui.dropdownlist_parent_group.setPosition(control_grid_column_positions[53], control_grid_row_positions[0])
        .setWidth(get_grid_width(10.0F)).setHeight(get_grid_width(6.0F))
        .setBarHeight(control_height).setItemHeight(control_height).setFont(ui_font);
      // The parent label is placed at a fixed 44.75 grid units, not on a column position.
      controls.get(Textlabel.class, "label_parent")
        .setPosition(get_grid_width(44.75F), control_grid_row_positions[0]).setFont(ui_font);
      controls.get(RadioButton.class, "radio_displaygroup_alignment")
        .setPosition(control_grid_column_positions[45], control_grid_row_positions[1] + radiobutton_offset_v)
        .setSize(radiobutton_size, radiobutton_size)
        .setSpacingColumn(radiobutton_spacing).setSpacingRow(radiobutton_spacing);
      control_hpos = control_grid_column_positions[49];
      controls.get(Textlabel.class, "label_origin_h")
        .setPosition(control_hpos, control_grid_row_positions[1]).setFont(ui_font);
      controls.get(Textlabel.class, "label_origin_v")
        .setPosition(control_hpos, control_grid_row_positions[2]).setFont(ui_font);
      control_hpos = control_grid_column_positions[56];
      controls.get(Textfield.class, "textfield_origin_offset_h_px")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_origin_offset_h_px").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_origin_offset_h_px").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_origin_offset_v_px")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(2.0F), control_height).setFont(ui_font);
      controls.get(Textfield.class, "textfield_origin_offset_v_px").getCaptionLabel().getStyle().marginLeft = get_grid_width(2.5F);
      controls.get(Textfield.class, "textfield_origin_offset_v_px").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[60];
      // Half a row below row 1, so the button sits level between the horizontal and vertical
      // offset fields.
      controls.get(Button.class, "button_origin_offset_reset")
        .setPosition(control_hpos, control_grid_row_positions[1] + row_height * 0.5F)
        .setSize(button_width_med, control_height).setFont(ui_font);

      // view tab
      current_tab_id = 5;
      divider_positions[current_tab_id] = new int[0];
      control_hpos = control_grid_column_positions[1];
      controls.get(Toggle.class, "toggle_view_guideimages")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_view_guideimages").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_view_guideimages").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_view_guidelines")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_view_guidelines").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_view_guidelines").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_mouse_coords_overlay")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_mouse_coords_overlay").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_mouse_coords_overlay").getCaptionLabel().getStyle().marginTop = label_offset_y;
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], get_grid_width(9.0F));
      control_hpos = control_grid_column_positions[10];
      // colour picker sits just outside the ui pane, above or below it
      int colourpicker_position_y = get_ui_pane_origin() - colourpicker_size;
      // When the pane is at the top of the screen, the picker moves below it and starts at the
      // pane's bottom edge.
      if (ui_elements.pane_position_screen_top) {
        colourpicker_position_y = get_ui_pane_origin() + ui_elements.pane_height;
      }
      controls.get(ColorWheel.class, "colourwheel")
        .setPosition(width / 2 - colourpicker_size / 2, colourpicker_position_y);
      controls.get(Toggle.class, "toggle_current_displaygroup_solo")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_current_displaygroup_solo").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_current_displaygroup_solo").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_overlay_parent_links")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_overlay_parent_links").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_overlay_parent_links").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_display_info")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_display_info").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_display_info").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[18];
      controls.get(Toggle.class, "toggle_overlay_display_spacing")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_overlay_display_spacing").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_overlay_display_spacing").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_display_info_crop")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_display_info_crop").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_display_info_crop").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_displaygroup_43_marks")
        .setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_displaygroup_43_marks").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_displaygroup_43_marks").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[25] + get_grid_width(0.5F);
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[25]);
      controls.get(Slider.class, "slider_stage_scale")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(10.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Slider.class, "slider_stage_scale").getCaptionLabel().getStyle().marginLeft = get_grid_width(-10.0F);
      // The caption is pulled left by the slider's own width of 10 units and lifted by a full row,
      // rather than the label_offset_y used elsewhere.
      controls.get(Slider.class, "slider_stage_scale").getCaptionLabel().getStyle().marginTop = row_height * -1;
      controls.get(Toggle.class, "toggle_auto_scale")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_auto_scale").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_auto_scale").getCaptionLabel().getStyle().marginTop = label_offset_y;
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[36]);
      controls.get(Toggle.class, "toggle_view_ui_grid_pixel")
        .setPosition(control_grid_column_positions[37], control_grid_row_positions[0])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_view_ui_grid_pixel").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_view_ui_grid_pixel").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_grid_h_px")
        .setPosition(control_grid_column_positions[38], control_grid_row_positions[1])
        .setSize(get_grid_width(2.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Textfield.class, "textfield_grid_h_px").getCaptionLabel().getStyle().marginLeft = get_grid_width(-1.0F);
      controls.get(Textfield.class, "textfield_grid_h_px").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_grid_v_px")
        .setPosition(control_grid_column_positions[38], control_grid_row_positions[2])
        .setSize(get_grid_width(2.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Textfield.class, "textfield_grid_v_px").getCaptionLabel().getStyle().marginLeft = get_grid_width(-1.0F);
      controls.get(Textfield.class, "textfield_grid_v_px").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[45];
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[44]);
      controls.get(Toggle.class, "toggle_view_ui_grid_physical")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_view_ui_grid_physical").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_view_ui_grid_physical").getCaptionLabel().getStyle().marginTop = label_offset_y;
      // The title sits a fixed 2 pixels left of the toggle column. This offset is not scaled.
      controls.get(Textlabel.class, "label_physical_grid_alignment")
        .setPosition(control_hpos - 2, control_grid_row_positions[1]).setFont(ui_font);
      controls.get(RadioButton.class, "radio_physical_grid_alignment")
        .setPosition(control_hpos, control_grid_row_positions[2] + radiobutton_offset_v)
        .setSize(radiobutton_size, radiobutton_size).setSpacingColumn(radiobutton_spacing)
        .setSpacingRow(radiobutton_spacing);
      control_hpos = control_grid_column_positions[51];
      controls.get(Textfield.class, "textfield_physical_grid_offset_h")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(2.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Textfield.class, "textfield_physical_grid_offset_h").getCaptionLabel().getStyle().marginLeft = get_grid_width(-1.0F);
      controls.get(Textfield.class, "textfield_physical_grid_offset_h").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_physical_grid_offset_v")
        .setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(get_grid_width(2.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Textfield.class, "textfield_physical_grid_offset_v").getCaptionLabel().getStyle().marginLeft = get_grid_width(-1.0F);
      controls.get(Textfield.class, "textfield_physical_grid_offset_v").getCaptionLabel().getStyle().marginTop = label_offset_y;
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[54]);
      controls.get(Textlabel.class, "label_view_colours")
        .setPosition(control_grid_column_positions[55], control_grid_row_positions[0]).setFont(ui_font);
      control_hpos = control_grid_column_positions[61];
      controls.get(Bang.class, "bang_swatch_grid_pixel")
        .setPosition(control_hpos, control_grid_row_positions[1]).setWidth(button_width_small)
        .setHeight(button_width_small).setFont(ui_font);
      // The swatch captions on this column are moved 6 grid units left of the bangs at column 61.
      controls.get(Bang.class, "bang_swatch_grid_pixel").getCaptionLabel().getStyle().marginLeft = get_grid_width(-6.0F);
      controls.get(Bang.class, "bang_swatch_grid_pixel").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Bang.class, "bang_swatch_grid_physical")
        .setPosition(control_hpos, control_grid_row_positions[2]).setWidth(button_width_small)
        .setHeight(button_width_small).setFont(ui_font);
      controls.get(Bang.class, "bang_swatch_grid_physical").getCaptionLabel().getStyle().marginLeft = get_grid_width(-6.0F);
      controls.get(Bang.class, "bang_swatch_grid_physical").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Bang.class, "bang_swatch_surface")
        .setPosition(control_hpos, control_grid_row_positions[3]).setWidth(button_width_small)
        .setHeight(button_width_small).setFont(ui_font);
      controls.get(Bang.class, "bang_swatch_surface").getCaptionLabel().getStyle().marginLeft = get_grid_width(-6.0F);
      controls.get(Bang.class, "bang_swatch_surface").getCaptionLabel().getStyle().marginTop = label_offset_y;

      // export tab
      current_tab_id = 6;
      divider_positions[current_tab_id] = new int[0];
      control_hpos = control_grid_column_positions[1];
      // The export dropdowns open to seven grid units, one more than the dropdowns on the other
      // tabs.
      ui.dropdownlist_export_grid_unit.setPosition(control_hpos, control_grid_row_positions[0])
        .setWidth(get_grid_width(5.5F)).setHeight(get_grid_width(7.0F))
        .setBarHeight(control_height).setItemHeight(control_height).setFont(ui_font);
      controls.get(Button.class, "button_export_lineup_grid_fit_squares")
        .setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(get_grid_width(5.5F), control_height).setFont(ui_font);
      control_hpos = control_grid_column_positions[4];
      controls.get(Textfield.class, "textfield_lineup_grid_size")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.5F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Textfield.class, "textfield_lineup_grid_size").getCaptionLabel().getStyle().marginLeft = get_grid_width(-3.0F);
      controls.get(Textfield.class, "textfield_lineup_grid_size").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Textfield.class, "textfield_lineup_marker_interval")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(1.5F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Textfield.class, "textfield_lineup_marker_interval").getCaptionLabel().getStyle().marginLeft = get_grid_width(-3.0F);
      controls.get(Textfield.class, "textfield_lineup_marker_interval").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[6];
      controls.get(Textlabel.class, "label_lineup_grid_unit_h")
        .setPosition(control_hpos, control_grid_row_positions[1]).setFont(ui_font);
      controls.get(Textlabel.class, "label_lineup_grid_unit_v")
        .setPosition(control_hpos, control_grid_row_positions[2]).setFont(ui_font);
      controls.get(Textfield.class, "textfield_lineup_grid_line_width")
        .setPosition(control_hpos + get_grid_width(1.0F), control_grid_row_positions[0])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Textfield.class, "textfield_lineup_grid_line_width").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Textfield.class, "textfield_lineup_grid_line_width").getCaptionLabel().getStyle().marginTop = label_offset_y;
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[10]);
      control_hpos = control_grid_column_positions[11];
      controls.get(Toggle.class, "toggle_export_grid_use_display_colours")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_grid_use_display_colours").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_grid_use_display_colours").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_grid_use_grid_colour")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_grid_use_grid_colour").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_grid_use_grid_colour").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_invert_grid_colour")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_invert_grid_colour").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_invert_grid_colour").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_grid_crosshatch_show")
        .setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_grid_crosshatch_show").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_grid_crosshatch_show").getCaptionLabel().getStyle().marginTop = label_offset_y;
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[21]);
      control_hpos = control_grid_column_positions[22];
      controls.get(Toggle.class, "toggle_export_show_displaygroup_id")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_show_displaygroup_id").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_show_displaygroup_id").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_show_displaygroup_name")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_show_displaygroup_name").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_show_displaygroup_name").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_show_info_overlay")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_show_info_overlay").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_show_info_overlay").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[31];
      controls.get(Toggle.class, "toggle_export_show_display_id")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_show_display_id").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_show_display_id").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_show_column_row_numbers")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_show_column_row_numbers").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_show_column_row_numbers").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_show_display_coordinates")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_show_display_coordinates").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_show_display_coordinates").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_show_softedge_text")
        .setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_show_softedge_text").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_show_softedge_text").getCaptionLabel().getStyle().marginTop = label_offset_y;
      divider_positions[current_tab_id] = append(divider_positions[current_tab_id], control_grid_column_positions[41]);
      control_hpos = control_grid_column_positions[42];
      controls.get(Toggle.class, "toggle_export_display_data")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_display_data").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_display_data").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_pixel_grid")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_pixel_grid").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_pixel_grid").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_physical_grid")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_physical_grid").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_physical_grid").getCaptionLabel().getStyle().marginTop = label_offset_y;
      controls.get(Toggle.class, "toggle_export_psd_jsx")
        .setPosition(control_hpos, control_grid_row_positions[3])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_psd_jsx").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_psd_jsx").getCaptionLabel().getStyle().marginTop = label_offset_y;
      control_hpos = control_grid_column_positions[49];
      controls.get(Toggle.class, "toggle_export_colourbars")
        .setPosition(control_hpos, control_grid_row_positions[1])
        .setSize(get_grid_width(1.0F), get_grid_width(1.0F)).setFont(ui_font);
      controls.get(Toggle.class, "toggle_export_colourbars").getCaptionLabel().getStyle().marginLeft = get_grid_width(1.5F);
      controls.get(Toggle.class, "toggle_export_colourbars").getCaptionLabel().getStyle().marginTop = label_offset_y;
      // Placed at a fixed 48.5 grid units, half a unit left of column 49, on row 0, the row above
      // the colour bars toggle.
      control_hpos = get_grid_width(48.5F);
      ui.dropdownlist_export_formats.setPosition(control_hpos, control_grid_row_positions[0])
        .setWidth(get_grid_width(8.0F)).setHeight(get_grid_width(7.0F))
        .setBarHeight(control_height).setItemHeight(control_height).setFont(ui_font);
      // The copy and export buttons use button_height rather than control_height and sit on rows 0
      // and 2, leaving row 1 free between them.
      control_hpos = get_grid_width(58.0F);
      controls.get(Button.class, "button_display_data_copy")
        .setPosition(control_hpos, control_grid_row_positions[0])
        .setSize(button_width_large, button_height).setFont(ui_font);
      controls.get(Button.class, "button_display_data_export")
        .setPosition(control_hpos, control_grid_row_positions[2])
        .setSize(button_width_large, button_height).setFont(ui_font);
    }
  }
}
