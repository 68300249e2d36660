import controlP5.Bang;
import controlP5.Button;
import controlP5.CallbackEvent;
import controlP5.CallbackListener;
import controlP5.ColorWheel;
import controlP5.Knob;
import controlP5.RadioButton;
import controlP5.Slider;
import controlP5.Tab;
import controlP5.Textarea;
import controlP5.Textfield;
import controlP5.Textlabel;
import controlP5.Toggle;

import processing.core.PApplet;
import processing.core.PVector;

/**
 * Processing sketch whose setup_ui_elements builds every controlP5 tab, control, menu and tooltip.
 * Field initialisers run in declaration order when the sketch object is created, so app_version is
 * already set when web_button_url is built, and both exist before setup_ui_elements runs.
 */
public class Display_Builder_4 extends PApplet {
   //---------------------------------------------------------------------------
   // CLASS INITIALISATION
   //---------------------------------------------------------------------------
   // Project / UI related classes
   Project     project      = new Project();
   /**
    * setup_ui_elements reads project.current_displaygroup and project preferences directly, so
    * project must hold a current Display Group before the UI is built.
    */
   UI          ui           = new UI();
   /**
    * ui_elements owns the controlP5 instance (controls) and the tooltip table that every control
    * below is registered with.
    */
   UiElements  ui_elements  = new UiElements();
   /**
    * export_manager supplies the format count and label lists that fill the export format menu
    * near the end of setup.
    */
   Exports     export_manager = new Exports();  // Export manager

   // Configuration variables
   String app_version = "4.3.12";

   // End year for copyright info
   int     copyright_year_end = 2025;

   // Web links etc
   String web_button_url       = web_url + "/" + web_api_path + "/" + sanitize_network_string(app_title) + "/?version=" + app_version;

   //---------------------------------------------------------------------------
   // UI FUNCTIONS
   //---------------------------------------------------------------------------

   //----------------------------------------------------------------------------------------------------------------------------------------
   // FUNCTION: setup the UI
   //----------------------------------------------------------------------------------------------------------------------------------------
   public void setup_ui_elements() {
      // Update tab and tooltip values
      ui_elements.controls.setAutoDraw(true);
      // Builds every control once, in a fixed order: tabs, then per-tab controls, then menus, then
      // the ready flag, placement and value refresh. current_tab_group names the tab that the
      // following controls are moved to. Controls created before its first assignment, or without
      // moveTo, stay on the controller's default tab. The group names used below must match column
      // 0 of tab_name_labels for a control to land on a tab built in the loop.
      String current_tab_group       = "";
      // Tooltips appear after the pointer rests for 250 ms.
      ui_elements.controls.getTooltip().setDelay(250);
      // Tooltips are drawn 10 px right of and 5 px below the pointer.
      ui_elements.controls.getTooltip().setPositionOffset(10,5);

      // Each row of tab_name_labels is {internal name, visible label}. The internal name is what
      // moveTo and getTab use, and the tab id is the row index. activateEvent(true) makes a click
      // on a tab raise a control event. Tab width and height are floats in tab_dimensions and are
      // rounded to whole pixels.
      for(int i=0;i<ui_elements.tab_name_labels.length;i++) {
         ((Tab) ui_elements.controls.addTab(ui_elements.tab_name_labels[i][0])
            .setLabel(ui_elements.tab_name_labels[i][1])
            .setId(i)
            ).activateEvent(true)
         .setWidth(round(ui_elements.tab_dimensions.x))
         .setHeight(round(ui_elements.tab_dimensions.y));
         // The caption margin is set through the label style after the tab exists, found again by
         // the same internal name.
         ui_elements.controls.getTab(ui_elements.tab_name_labels[i][0]).getCaptionLabel().getStyle().marginLeft = ui_elements.tab_caption_margin_left;
      }

      // Initialise project name and label elements.
      ((Textfield) ui_elements.controls.addTextfield("textfield_project_name",0,0,20,20).setCaptionLabel("PROJECT NAME:"))
         .setText(project.pref_project_name)
         .setAutoClear(false);
      // Tooltip keys are the exact names passed to addTextfield, addButton and so on. controlP5
      // also forwards a controller's events to a sketch member of the same name. Renaming a
      // control therefore means renaming its tooltip key and its handler.
      ui_elements.control_tooltips.set("textfield_project_name","Set project name; Used in exported file names.");

      ui_elements.controls.addTextlabel("label_project_summary_title","PROJECT SUMMARY:",0,0);
      // Starts empty; summary text is written into it after creation.
      ui_elements.controls.addTextlabel("label_project_summary_data","",0,0);
      ui_elements.control_tooltips.set("label_project_summary_data","PROJECT SUMMARY.");

      ((Button) ui_elements.controls.addButton("button_project_reset").setLabel("Reset Project"))
         .setColorBackground(ui.colour_get_by_name("ui_element_warning"));
      ui_elements.control_tooltips.set("button_project_reset","Reset project to defaults.");

      ((Button) ui_elements.controls.addButton("button_project_load").setLabel("LOAD"))
         .setColorBackground(ui.colour_get_by_name("rowanfell"));
      ui_elements.control_tooltips.set("button_project_load","Load a project file.");

      ((Button) ui_elements.controls.addButton("button_project_save").setLabel("SAVE"))
         .setColorBackground(ui.colour_get_by_name("rowanfell"));
      ui_elements.control_tooltips.set("button_project_save","Save the current project.");

      // The label shows the current load mode, and OVERWRITE is the starting mode. The other mode
      // appends the loaded file, as the tooltip describes.
      ui_elements.controls.addButton("button_project_load_mode").setLabel("OVERWRITE"); // Default mode: overwrite.
      ui_elements.control_tooltips.set("button_project_load_mode","Choose whether the selected file will replace, or appended to, the current project.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // TAB: Guides
      //----------------------------------------------------------------------------------------------------------------------------------------
      current_tab_group = "group_guides";
      ((Button) ui_elements.controls.addButton("button_guide_image_load").setLabel("LOAD IMAGE"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_guide_image_load","Load a new guide image.");
      ((Button) ui_elements.controls.addButton("button_guide_line_add").setLabel("ADD LINE"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_guide_line_add","Add a new guide line at the centre of the Viewport. Use 'x' and 'y' keys to switch between horizontal and vertical axes.");
      ((Button) ui_elements.controls.addButton("button_guide_line_add_auto").setLabel("AUTO LINES"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_guide_line_add_auto","Automatically add new guide lines at the boundaries of the current Display Group.");
      ((Button) ((Button) ui_elements.controls.addButton("button_guide_delete").setColorBackground(ui.colour_get_by_name("ui_element_warning")))
         .setLabel("DELETE"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_guide_delete","Delete the current guide.");

      // Starts empty; guide details are written into it after creation.
      ui_elements.controls.addTextlabel("label_guide_info","",0,0)
      .moveTo(current_tab_group);

      ((Textfield) ui_elements.controls.addTextfield("textfield_guide_position_x",100,0,20,20).setCaptionLabel("POSITION X:"))
         .setText("0")
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_guide_position_x","Set the horizontal position of the current guide.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_guide_position_y",100,0,20,20).setCaptionLabel("POSITION Y:"))
         .setText("0")
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_guide_position_y","Set the vertical position of the current guide.");

      ui_elements.controls.addTextlabel("label_guide_rotation","ROTATION:",0,0)
      .moveTo(current_tab_group);
      ui_elements.controls.addTextlabel("label_guide_rotation_value","",0,0)
      .moveTo(current_tab_group);

      ((Knob) ((Knob) ((Knob) ((Knob) ui_elements.controls.addKnob("knob_guide_rotation")
                                 .setBroadcast(false)
                                  )
                                 .setRange(0, 4.712389f)                // Set range
                                 .setValue(PI/2)                        // Set current value
                                 .setStartAngle(-PI/2)                  // Set start angle
                                 .setMax(4.712389f)                     // Limit to 270º clockwise
                                 .setNumberOfTickMarks(6) 
                                 .setTickMarkLength(4)
                                 .snapToTickMarks(false)
                                 .setDragDirection(0)
                                 .setLabelVisible(false)
                                 )
                                 .setCaptionLabel("")
                                 ))
         .moveTo(current_tab_group)
         .setBroadcast(true);
      // The rotation knob above has broadcasting switched off while its range, value and angles
      // are set. This keeps setValue(PI/2) from raising an event during setup; broadcasting is
      // switched back on only after moveTo. The range 0 to 4.712389 rad is 3π/2, or 270°, and the
      // initial value PI/2 is 90°. A start angle of -PI/2 puts zero at the top, because Processing
      // angles run clockwise on screen.
      ui_elements.control_tooltips.set("knob_guide_rotation","Set the rotation of the current guide.");

      ((Bang) ((Bang) ((Bang) ((Bang) ui_elements.controls.addBang("bang_guide_locked").setId(6))
         .setLabel("LOCKED"))
         .setColorForeground(ui.colour_get_by_name("ui_element_enabled")))
         .setColorActive(ui.colour_get_by_name("ui_element_enabled")))
         .moveTo(current_tab_group);
      
      // The lock bang uses the enabled colour for both foreground and active states, so it looks
      // the same while pressed.
      ui_elements.control_tooltips.set("bang_guide_locked","Lock the current guide.");

      ((Slider) ((Slider) ui_elements.controls.addSlider("slider_guide_opacity", 0, 100, 50, 0, 0, 200, 20)
         .setBroadcast(false))
         .setNumberOfTickMarks(11) 
         .snapToTickMarks(false) 
         .setLabel("Opacity:"))
         .setValue(50)
         .moveTo(current_tab_group)
         .setBroadcast(true);
      // The opacity slider above has min 0, max 100, start 50, width 200 and height 20. Its 11
      // tick marks fall every 10 units (0, 10, …, 100). Snapping is off, so values between marks
      // are kept. Broadcasting is off while setValue(50) runs, then restored.
      ui_elements.control_tooltips.set("slider_guide_opacity","Set the opacity of the current guide.");

      ((Slider) ((Slider) ui_elements.controls.addSlider("slider_image_scale", 0, 200, 100, 0, 0, 200, 20)
         .setBroadcast(false))
         .setNumberOfTickMarks(11) 
         .snapToTickMarks(false) 
         .setLabel("Scale:"))
         .setValue(100)
         .moveTo(current_tab_group)
         .setBroadcast(true);
      // The scale slider above runs 0 to 200 and starts at 100, so its 11 tick marks fall every 20
      // units. Broadcasting is again suppressed while the initial value is set.
      ui_elements.control_tooltips.set("slider_image_scale","Set the scale of the current guide.");

      ((Bang) ((Bang) ((Bang) ((Bang) ui_elements.controls.addBang("bang_swatch_guide").setId(5))
         .setLabel("COLOUR:"))
         .setColorForeground(ui.colour_get_by_name("guide_line_default")))
         .setColorActive(ui.colour_get_by_name("guide_line_default")))
         .moveTo(current_tab_group);
      // Swatch bangs set foreground and active to the same colour so they read as a solid colour
      // chip, even when pressed.
      ui_elements.control_tooltips.set("bang_swatch_guide","Set the colour of the current guide.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // TAB: Display Groups
      //----------------------------------------------------------------------------------------------------------------------------------------
      current_tab_group = "group_displaygroups";
      ((Textfield) ui_elements.controls.addTextfield("textfield_stagetier_name",0,0,190,10).setCaptionLabel(""))
         .setText("STAGE TIER")
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_stagetier_name","Set the name of this stage tier.");
      ((Button) ui_elements.controls.addButton("button_stagetier_add").setLabel("ADD"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_stagetier_add","Add a new stage tier.");
      ((Button) ((Button) ui_elements.controls.addButton("button_stagetier_delete").setLabel("DELETE")).setLock(true))
         .setColorBackground(ui.colour_get_by_name("ui_element_warning"))
         .moveTo(current_tab_group);
      // Delete starts locked; at this point the tier menu holds only its single initial item.
      ui_elements.control_tooltips.set("button_stagetier_delete","Delete this stage tier.");
      ((Textfield) ui_elements.controls.addTextfield("textfield_display_group_name",0,0,190,0).setCaptionLabel(""))
         .setText("DEFAULT")
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_display_group_name","Set the name of this group of displays.");
      ((Button) ui_elements.controls.addButton("button_display_group_add").setLabel("ADD"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_display_group_add","Add a new display group.");
      ((Button) ui_elements.controls.addButton("button_display_group_duplicate").setLabel("COPY"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_display_group_duplicate","Duplicate this display group.");
      ((Button) ((Button) ui_elements.controls.addButton("button_display_group_delete").setLabel("DELETE")).setLock(true))
         .setColorBackground(ui.colour_get_by_name("ui_element_warning"))
         .moveTo(current_tab_group);
      // Delete starts locked; at this point the group menu holds only its single initial item.
      ui_elements.control_tooltips.set("button_display_group_delete","Delete this display group.");
      ((Textfield) ui_elements.controls.addTextfield("textfield_display_basename",0,0,20,20).setCaptionLabel("DISPLAY NAME PREFIX:"))
         .setText(project.current_displaygroup.display_basename)
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_display_basename","Prefix used for Display names (shown on stage).");
      ((Textfield) ui_elements.controls.addTextfield("textfield_display_baseip",0,0,20,20).setCaptionLabel("PLAYER NAME PREFIX:"))
         .setText(project.current_displaygroup.player_name_prefix)
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_display_baseip","Shared prefix for computer name, or base I.P. address.");
      ((Textfield) ui_elements.controls.addTextfield("textfield_display_startip",0,0,30,0).setCaptionLabel("START NUMBER / IP:"))
         .setText(Integer.toString(project.current_displaygroup.player_start_number))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      // The start number is an int and is shown through Integer.toString, e.g. 1 gives "1".
      ui_elements.control_tooltips.set("textfield_display_startip","Initial value for Computer ID or I.P. address.");
      ((Textfield) ui_elements.controls.addTextfield("textfield_multi_output",0,0,20,20).setCaptionLabel("OUTPUTS PER PLAYER:"))
         .setText(Integer.toString(project.current_displaygroup.player_outputs_count))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_multi_output","Number of video outputs per player (Requires WO5 or later).");

      ((Toggle) ((Toggle) ui_elements.controls.addToggle("toggle_player_outputs_shared")
         .setCaptionLabel("Share/Use free outputs:"))
         .moveTo(current_tab_group))
         .setState(false);
      // Sharing of free outputs starts off for every new UI build.
      ui_elements.control_tooltips.set("toggle_player_outputs_shared","Share/use free outputs from other groups.");

      // The label is kept in a local only to call moveTo on it; chaining moveTo would behave the
      // same.
      Textlabel ui_label_display_colour = ui_elements.controls.addTextlabel("label_display_colour","COLOURS:",0,0);
      ui_label_display_colour.moveTo(current_tab_group);
      ((Bang) ((Bang) ((Bang) ((Bang) ui_elements.controls.addBang("bang_swatch_display_outline").setId(1))
         .setLabel("DISPLAY OUTLINE COLOUR:"))
         .setColorForeground(ui.colour_get_by_name("display_stroke")))
         .setColorActive(ui.colour_get_by_name("display_stroke")))
         .moveTo(current_tab_group);
      // Swatch bangs carry distinct ids: display outline 1, pixel grid 2, surface 3, physical grid
      // 4, guide 5. The guide lock bang uses 6. Each id appears once in this method.
      ui_elements.control_tooltips.set("bang_swatch_display_outline","Choose the outline colour of the Display.");

      // Each item's value equals its position (0 to 4), so index and value agree for this menu.
      ui.dropdownlist_display_colour_options = ui_elements.controls.addScrollableList("menu_display_colour_options", 0, 0, 20, 20);
      ui.dropdownlist_display_colour_options.setBackgroundColor(color(120));
      ui.dropdownlist_display_colour_options.setCaptionLabel("Display Colours"); 
      ui.dropdownlist_display_colour_options.setBarHeight(20);
      ui.dropdownlist_display_colour_options.setItemHeight(18);
      ui.dropdownlist_display_colour_options.addItem("Identical for All",0);
      ui.dropdownlist_display_colour_options.addItem("By Output Group",1);
      ui.dropdownlist_display_colour_options.addItem("By Row / Column",2);
      ui.dropdownlist_display_colour_options.addItem("By Display",3);
      ui.dropdownlist_display_colour_options.addItem("UV Grid",4);
      // Index 0 selects "Identical for All" as the starting colour mode.
      ui.dropdownlist_display_colour_options.setValue(0);
      ui.dropdownlist_display_colour_options.setOpen(false);
      ui.dropdownlist_display_colour_options.moveTo(current_tab_group);
      ui_elements.control_tooltips.set("menu_display_colour_options","Choose an option for Display outline colours.");
      ((Button) ui_elements.controls.addButton("button_obj_surface_load").setLabel("IMPORT OBJ"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_obj_surface_load","Import an OBJ file to define a 2D (X-Y) projection surface.");

      ((Button) ui_elements.controls.addButton("button_preview_tier_add").setLabel("ADD PREVIEW"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_preview_tier_add","Add a preview Display on a new Stage Tier to cover this Display Group.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // TAB: Displays Setup
      //----------------------------------------------------------------------------------------------------------------------------------------
      current_tab_group = "group_display_setup";

      ui_elements.controls.addTextlabel("label_display_rotation","ROTATION:",0,0)
      .moveTo(current_tab_group);
      ((Knob) ((Knob) ui_elements.controls.addKnob("knob_display_rotation", 0, 360, project.current_displaygroup.display_rotation, 140, 8, 0)
         .setStartAngle(-PI/2)
         .setRange(0, 4.712389f)
         .setMax(4.712389f)
         .setNumberOfTickMarks(3)
         .showTickMarks(true)
         .snapToTickMarks(true)
         .setLabelVisible(false)))
         .setCaptionLabel("")
         .moveTo(current_tab_group);
      // addKnob receives min 0, max 360, value display_rotation, x 140, y 8 and diameter 0.
      // setRange then replaces the range with 0 to 4.712389 (3π/2). With snapToTickMarks(true),
      // the knob only stops on its 3 tick marks.
      ui_elements.control_tooltips.set("knob_display_rotation","Set the rotation of the Displays in this Group.");

      ui_elements.controls.addTextlabel("label_resolution_presets","RESOLUTION:",0,0)
      .moveTo(current_tab_group);
      ui_elements.controls.addTextlabel("label_resolution_width","WIDTH:",0,0)
      .moveTo(current_tab_group);
      ui_elements.controls.addTextlabel("label_resolution_height","HEIGHT:",0,0)
      .moveTo(current_tab_group);
      // nf(value, 0, 2) gives two decimals, e.g. 1.7777 gives "1.78".
      ui_elements.controls.addTextlabel("label_resolution_aspect_ratio",nf(project.current_displaygroup.display_aspect_ratio,0,2),0,0)
      .moveTo(current_tab_group);
      ui_elements.controls.addTextlabel("label_resolution_pixel_count","PIXEL COUNT",0,0)
      .moveTo(current_tab_group);

      ((Textfield) ui_elements.controls.addTextfield("textfield_display_width_resolution",0,0,20,20).setCaptionLabel(""))
         .setText(nf(project.current_displaygroup.display_dimensions_stage.x))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      // nf with one float argument drops the decimal part of whole values: 1920.0 shows as "1920"
      // and 1920.5 as "1920.5".
      ui_elements.control_tooltips.set("textfield_display_width_resolution","Set the horizontal pixel resolution of the Display.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_display_height_resolution",0,0,20,20).setCaptionLabel(""))
         .setText(nf(project.current_displaygroup.display_dimensions_stage.y))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_display_height_resolution","Set the vertical pixel resolution of the Display.");
      ((Bang) ((Bang) ((Bang) ui_elements.controls.addBang("bang_display_aspect_locked").setLabel(""))
         .setColorForeground(ui.colour_get_by_name("ui_element_enabled")))
         .setColorActive(ui.colour_get_by_name("ui_element_enabled")))
         .moveTo(current_tab_group);
      // Foreground and active share the enabled colour, so the lock bang shows one steady colour.
      ui_elements.control_tooltips.set("bang_display_aspect_locked","Lock the aspect ratio of the Display resolution.");

      ((Button) ((Button) ui_elements.controls.addButton("button_resolution_preset_add").setLabel("ADD")).setLock(true))
         .moveTo(current_tab_group);
      // Adding a preset starts locked.
      ui_elements.control_tooltips.set("button_resolution_preset_add","Add the current custom resolution as a preset.");

      // Enter physical display dimensions
      ui_elements.controls.addTextlabel("label_display_physical_size","PHYSICAL DISPLAY SIZE:",0,0)
      .moveTo(current_tab_group);
      // A tooltip can sit on a label as well as on an input control.
      ui_elements.control_tooltips.set("label_display_physical_size","Optional: Used to calculate physical size of projection surface.");

      // Allow users to input a physical area of the display
      ((Textfield) ui_elements.controls.addTextfield("textfield_display_width_physical",0,0,20,20).setCaptionLabel(""))
         .setText(physical_dimension_get_as_string(project.current_displaygroup.display_dimensions_physical.x))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_display_width_physical","Set physical width of Display.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_display_height_physical",0,0,20,20).setCaptionLabel(""))
         .setText(physical_dimension_get_as_string(project.current_displaygroup.display_dimensions_physical.y))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_display_height_physical","Set physical height of Display.");


      // Set physical scale and display physical area
      ((Button) ((Button) ui_elements.controls.addButton("button_project_physical_scale_set")
         .setLabel("SET PROJECT SCALE"))
         .setLock(true))
         .moveTo(current_tab_group);
      // The scale button starts locked.
      ui_elements.control_tooltips.set("button_project_physical_scale_set","Set the physical scale for the project from this DisplayGroup's scale. Other DisplayGroups will use this value to calculate their physical dimensions and/or stage-scale.");

      // Starts empty; the physical area text is written after creation.
      ui_elements.controls.addTextlabel("label_display_physical_area","",0,0)
      .moveTo(current_tab_group);

      // Starts empty; the pixel size text is written after creation.
      ui_elements.controls.addTextlabel("label_pixel_size","",0,0)
      .moveTo(current_tab_group);

      // Stage size setting
      ui_elements.controls.addTextlabel("label_stage_size","STAGE SIZE:",0,0)
      .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("label_stage_size","Optional: Stage size if different from Display resolution.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_display_width_stage",0,0,20,20).setCaptionLabel("px"))
         .setText(nf(project.current_displaygroup.display_dimensions_stage.x))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_display_width_stage","Set Stage width of the Display.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_display_height_stage",0,0,20,20).setCaptionLabel("px"))
         .setText(nf(project.current_displaygroup.display_dimensions_stage.y))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_display_height_stage","Set Stage height of the Display.");

      ((Button) ui_elements.controls.addButton("button_stagesize_round").setLabel("Round"))
         .moveTo(current_tab_group);
      // The tooltip text is built once here from the current rounding multiple. With a multiple of
      // 8 it reads "Round to multiple of 8px."
      ui_elements.control_tooltips.set("button_stagesize_round","Round to multiple of " + project.pref_dimension_rounding_multiple + "px.");

      ((Button) ui_elements.controls.addButton("button_stagesize_reset").setLabel("Reset"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_stagesize_reset","Reset Stage size to match Display resolution.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // TAB: Displays Layout
      //----------------------------------------------------------------------------------------------------------------------------------------
      current_tab_group = "group_display_layout";
      // Column and row counts are ints and shown with Integer.toString.
      ui_elements.controls.addTextlabel("label_displays","DISPLAYS:",0,0)
      .moveTo(current_tab_group);
      ((Textfield) ui_elements.controls.addTextfield("textfield_display_count_h",30,0,20,20).setCaptionLabel("H / COLS"))
         .setText(Integer.toString(project.current_displaygroup.display_cols))
         .setAutoClear(false)
         .moveTo(current_tab_group);

      ((Textfield) ui_elements.controls.addTextfield("textfield_display_count_v",30,0,20,20).setCaptionLabel("V / ROWS"))
         .setText(Integer.toString(project.current_displaygroup.display_rows))
         .setAutoClear(false)
         .moveTo(current_tab_group);

      ((Button) ui_elements.controls.addButton("button_display_col_subtract").setLabel("-"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_display_col_subtract","Remove horizontal display column.");

      ((Button) ui_elements.controls.addButton("button_display_col_add").setLabel("+"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_display_col_add","Add horizontal display column.");

      ((Button) ui_elements.controls.addButton("button_display_row_subtract").setLabel("-"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_display_row_subtract","Remove vertical display row.");

      ((Button) ui_elements.controls.addButton("button_display_row_add").setLabel("+"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_display_row_add","Add vertical display row.");

      ((Button) ((Button) ui_elements.controls.addButton("button_invert_cols_rows_layout")
         .setLabel("H/V ORDER"))
         .moveTo(current_tab_group))
         .setLock(true);
      // Locked after moveTo; the order inside the chain does not change the result.
      ui_elements.control_tooltips.set("button_invert_cols_rows_layout","Switch between Horizontal and Vertical ordering.");

      ui_elements.controls.addTextlabel("label_displays_count_summary","GROUP SUMMARY",0,0)
      .moveTo(current_tab_group);

      //----------------------------------------------------------------------------------------------------------------------------------------
      // Softedge values
      //----------------------------------------------------------------------------------------------------------------------------------------------
      Textlabel ui_label_softedge = ui_elements.controls.addTextlabel("label_softedge","SOFTEDGE / DISPLAY OVERLAP:",0,0);
      ui_label_softedge.moveTo(current_tab_group);
      ui_elements.controls.addTextlabel("label_soft_h","H:",0,0)
      .moveTo(current_tab_group);
      ui_elements.controls.addTextlabel("label_soft_v","V:",0,0)
      .moveTo(current_tab_group);

      ((Textfield) ui_elements.controls.addTextfield("textfield_softedge_h_px",90,0,20,20).setCaptionLabel("PX"))
         .setText(nf(project.current_displaygroup.softedge_dimensions.x,0,0))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      // nf(value, 0, 0) rounds to a whole pixel string, e.g. 12.6 gives "13".
      ui_elements.control_tooltips.set("textfield_softedge_h_px","Horizontal softedge value in pixels.");
      ((Textfield) ui_elements.controls.addTextfield("textfield_softedge_v_px",90,0,20,20).setCaptionLabel("PX"))
         .setText(nf(project.current_displaygroup.softedge_dimensions.y,0,0))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_softedge_v_px","Vertical softedge value in pixels.");
      ((Textfield) ui_elements.controls.addTextfield("textfield_softedge_h_pc",90,0,20,20).setCaptionLabel("%"))
         .setText(nfs(project.current_displaygroup.softedge_values_get("horizontal","percentage"),1,2))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      // nfs(value, 1, 2) puts a space before positive numbers and a minus before negative ones,
      // with two decimals. For example, 12.5 gives " 12.50" and -3 gives "-3.00". The first
      // argument to softedge_values_get picks the axis ("horizontal" or "vertical"), the second
      // the unit ("percentage" or "physical").
      ui_elements.control_tooltips.set("textfield_softedge_h_pc","Horizontal softedge value as percentage of Display resolution width.");
      ((Textfield) ui_elements.controls.addTextfield("textfield_softedge_v_pc",90,0,20,20).setCaptionLabel("%"))
         .setText(nfs(project.current_displaygroup.softedge_values_get("vertical","percentage"),1,2))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_softedge_v_pc","Vertical softedge value as percentage of Display resolution height.");

      ((Textfield) ((Textfield) ui_elements.controls.addTextfield("textfield_softedge_h_physical",90,0,20,20).setCaptionLabel("m"))
         .setText(nfs(project.current_displaygroup.softedge_values_get("horizontal","physical"),1,2))
         .setAutoClear(false)
         .moveTo(current_tab_group))
         .setLock(true);
      // The physical softedge fields are locked, so they show values but take no typing.
      ui_elements.control_tooltips.set("textfield_softedge_h_physical","Horizontal softedge value in physical units.");
      ((Textfield) ((Textfield) ui_elements.controls.addTextfield("textfield_softedge_v_physical",90,0,20,20).setCaptionLabel("m"))
         .setText(nfs(project.current_displaygroup.softedge_values_get("vertical","physical"),1,2))
         .setAutoClear(false)
         .moveTo(current_tab_group))
         .setLock(true);
      ui_elements.control_tooltips.set("textfield_softedge_v_physical","Vertical softedge value in physical units.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      Textlabel ui_label_surface = ui_elements.controls.addTextlabel("label_surface","GROUP SURFACE AREA:",0,0);
      ui_label_surface.moveTo(current_tab_group);

      // Fetched once with the "project" key; both pixel surface fields below read from this one
      // vector.
      PVector project_surface_dimensions = project.surface_dimensions_get("project");

      ((Textfield) ui_elements.controls.addTextfield("textfield_projection_surface_h_px",0,0,20,20).setCaptionLabel("PX"))
         .setText(nf(project_surface_dimensions.x))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_projection_surface_h_px","Total horizontal surface area in pixels.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_projection_surface_v_px",0,0,20,20).setCaptionLabel("PX"))
         .setText(nf(project_surface_dimensions.y))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_projection_surface_v_px","Total vertical surface area in pixels.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_group_surface_h_physical",0,0,20,20).setCaptionLabel("M"))
         .setText("0.00")
         .setAutoClear(false)
         .moveTo(current_tab_group);
      // The physical surface fields start at "0.00".
      ui_elements.control_tooltips.set("textfield_group_surface_h_physical","Physical horizontal surface area");

      ((Textfield) ui_elements.controls.addTextfield("textfield_group_surface_v_physical",0,0,20,20).setCaptionLabel("M"))
         .setText("0.00")
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_group_surface_v_physical","Physical vertical surface area");

      ui_elements.controls.addTextlabel("label_group_surface_area_ratio","Ratio:",70,0)
      .moveTo(current_tab_group);
      ui_elements.controls.addTextlabel("label_group_surface_area_pixels","Pixels",70,0)
      .moveTo(current_tab_group);
      ui_elements.controls.addTextlabel("label_group_surface_area_physical","Physical",70,0)
      .moveTo(current_tab_group);

      ((Button) ui_elements.controls.addButton("button_surface_mode").setLabel("AUTOMATIC"))
         .moveTo(current_tab_group);
      // AUTOMATIC is the starting surface mode; the tooltip names the user-specified alternative.
      ui_elements.control_tooltips.set("button_surface_mode","Switch between automatic and user-specified surface area.");

      ((Button) ui_elements.controls.addButton("button_surface_fit").setLabel("FIT DISPLAYS"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_surface_fit","Automatically fit current display resolution to surface area (if set manually).");

      ui_elements.controls.addTextlabel("label_displaygroup_origin","ORIGIN:",20,0)
      .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("label_displaygroup_origin","Choose the alignment origin for the current Display Group.");

      // Three items per row lays the alignment labels out as a grid; nine labels make a 3×3 grid.
      // Item values are the label indices.
      RadioButton ui_radio_displaygroup_origin = ui_elements.controls.addRadioButton("radio_displaygroup_origin")
                                                                    .setItemsPerRow(3);
      for(int i=0;i<ui.alignment_grid_labels.length;i++) {                                                            
         // Item names need a prefix (DGO-, DGA-, PGA-) because every controlP5 name must be
         // unique. The three radio sets share the same alignment labels.
         ui_radio_displaygroup_origin.addItem("DGO-" + ui.alignment_grid_labels[i],i);
      }
      // The prefixed item names are hidden; each button's grid position shows which alignment it
      // means.
      ui_radio_displaygroup_origin.hideLabels();
      ui_radio_displaygroup_origin.activate(0);   // Origin always starts at the first item
      ui_radio_displaygroup_origin.moveTo(current_tab_group);

      RadioButton ui_radio_displaygroup_alignment = ui_elements.controls.addRadioButton("radio_displaygroup_alignment")
                                                                        .setItemsPerRow(3);
      for(int i=0;i<ui.alignment_grid_labels.length;i++) {                                                            
         ui_radio_displaygroup_alignment.addItem("DGA-" + ui.alignment_grid_labels[i],i);
      }
      ui_radio_displaygroup_alignment.hideLabels();
      // parent_alignment_id must be a valid index into alignment_grid_labels, from 0 to length -
      // 1.
      ui_radio_displaygroup_alignment.activate(project.current_displaygroup.parent_alignment_id);  
      ui_radio_displaygroup_alignment.moveTo(current_tab_group);

      ui_elements.controls.addTextlabel("label_parent","POSITION RELATIVE TO:",0,0)
      .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("label_parent","Choose the alignment target for the current Display Group.");
      ui_elements.controls.addTextlabel("label_origin_h","HORIZONTAL OFFSET:",0,2)
      .moveTo(current_tab_group);
      ui_elements.controls.addTextlabel("label_origin_v","VERTICAL OFFSET:",0,2)
      .moveTo(current_tab_group);

      ((Textfield) ui_elements.controls.addTextfield("textfield_origin_offset_h_px",100,0,20,20).setCaptionLabel("PX"))
         .setText(nf(project.current_displaygroup.parent_offset.x,0,0))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      // Offsets are shown rounded to whole pixels, e.g. -4.4 gives "-4".
      ui_elements.control_tooltips.set("textfield_origin_offset_h_px","Set the horizontal pixel offset from the origin.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_origin_offset_v_px",100,0,20,20).setCaptionLabel("PX"))
         .setText(nf(project.current_displaygroup.parent_offset.y,0,0))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_origin_offset_v_px","Set the vertical pixel offset from the origin.");

      ((Button) ui_elements.controls.addButton("button_origin_offset_reset").setLabel("RESET"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("button_origin_offset_reset","Reset offsets to zero.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // TAB: View
      //----------------------------------------------------------------------------------------------------------------------------------------
      current_tab_group = "group_view";

      // Add UI elements
      ((Toggle) ui_elements.controls.addToggle("toggle_view_guideimages")
         .setCaptionLabel("GUIDE IMAGES"))
         .setValue(project.pref_ui_view_guideimages)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("toggle_view_guideimages","Show or hide all guide images.");
      ((Toggle) ui_elements.controls.addToggle("toggle_view_guidelines")
         .setCaptionLabel("GUIDE LINES"))
         .setValue(project.pref_ui_view_guidelines)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("toggle_view_guidelines","Show or hide all guide lines.");
      ((ColorWheel) ((ColorWheel) ((ColorWheel) ui_elements.controls.addColorWheel("colourwheel" , 250, 10, ui_elements.colourpicker_size)
            .setLabelVisible(false)
            )
            .hide())
            .moveTo(current_tab_group))
            .addCallback(new CallbackListener() {
            // The wheel is created hidden, and this callback runs for every callback action on it
            // (press, drag, release and so on), not only value changes. getAction passes the
            // action type so colourpicker_event can tell them apart.
            public void controlEvent(CallbackEvent theEvent) {         
               // Pass colour update info to ui class.   
               ui.colourpicker_event(theEvent.getAction());
            }
      });

      ((Toggle) ui_elements.controls.addToggle("toggle_display_info").setCaptionLabel("DISPLAY DATA"))
         .setValue(project.pref_ui_show_display_info)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("toggle_display_info","Show/Hide data overlay when the mouse is over a Display.");

      ((Toggle) ui_elements.controls.addToggle("toggle_displaygroup_43_marks").setCaptionLabel("4:3 MARKS"))
         .setValue(project.current_displaygroup.display_show_43_marks)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("toggle_displaygroup_43_marks","Show 4:3 Centre cut marks in Displays.");

      ((Toggle) ui_elements.controls.addToggle("toggle_display_info_crop").setCaptionLabel("CROP VALUES"))
         .setValue(project.pref_ui_show_display_info_crop)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("toggle_display_info_crop","Show/Hide Display cropping values.");

      ((Toggle) ui_elements.controls.addToggle("toggle_mouse_coords_overlay").setCaptionLabel("MOUSE POSITION"))
         .setValue(project.pref_ui_show_mouse_coords_overlay)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("toggle_mouse_coords_overlay","Show/Hide Mouse position overlay.");

      ((Toggle) ui_elements.controls.addToggle("toggle_overlay_display_spacing").setCaptionLabel("DISPLAY SPACING"))
         .setValue(project.pref_ui_show_overlay_display_spacing)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("toggle_overlay_display_spacing","Show/Hide display spacing overlay.");

      ((Toggle) ui_elements.controls.addToggle("toggle_overlay_parent_links").setCaptionLabel("parent links"))
         .setValue(project.pref_ui_show_parent_links)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("toggle_overlay_parent_links","Show/Hide links betwen DisplayGroups when parented.");

      ((Toggle) ui_elements.controls.addToggle("toggle_current_displaygroup_solo").setCaptionLabel("solo current DisplayGroup"))
         .setValue(project.pref_ui_show_current_group_only)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("toggle_current_displaygroup_solo","Show only Displays in the currently selected DisplayGroup.");

      ((Slider) ui_elements.controls.addSlider("slider_stage_scale", 1, ui.viewport_scale_max , ui.viewport_scale , 0, 0, 20, 20)
         .setNumberOfTickMarks(11) 
         .snapToTickMarks(false) 
         .setLabel("View Scale:"))
         .setValue(ui.viewport_scale)
         .moveTo(current_tab_group);

      ((Toggle) ui_elements.controls.addToggle("toggle_auto_scale").setCaptionLabel("AUTO SCALE TO FIT"))
         .moveTo(current_tab_group);
      // The View Scale slider above runs from 1 to viewport_scale_max with 11 tick marks; for a
      // maximum of 21, marks fall every 2 units. It is seeded with viewport_scale both at creation
      // and by setValue. The auto-scale toggle sets no value, so it starts off.
      ui_elements.control_tooltips.set("toggle_auto_scale","Automatically scale view to fit displays on screen.");

      ((Toggle) ui_elements.controls.addToggle("toggle_view_ui_grid_pixel").setCaptionLabel("PIXEL GRID"))
         .setValue(project.pref_ui_toggle_show_layout_grid)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("toggle_view_ui_grid_pixel","Show/Hide layout grid.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_grid_h_px",0,0,20,20).setCaptionLabel("H:               PX"))
         .setText(Integer.toString(project.pref_ui_grid_size_h))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      // Grid sizes are ints and shown with Integer.toString.
      ui_elements.control_tooltips.set("textfield_grid_h_px","Horizontal Pixel Grid Size.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_grid_v_px",0,0,20,20).setCaptionLabel("V:               PX"))
         .setText(Integer.toString(project.pref_ui_grid_size_v))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_grid_v_px","Vertical Pixel Grid Size.");

      ((Bang) ((Bang) ((Bang) ((Bang) ui_elements.controls.addBang("bang_swatch_grid_pixel").setId(2))
         .setColorForeground(ui.colour_get_by_name("grid_line_pixel")))
         .setColorActive(ui.colour_get_by_name("grid_line_pixel")))
         .setCaptionLabel("Pixel Grid:"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("bang_swatch_grid_pixel","Choose Pixel Grid colour.");

      ((Toggle) ((Toggle) ui_elements.controls.addToggle("toggle_view_ui_grid_physical")
         .setCaptionLabel("PHYSICAL GRID"))
         .setValue(project.physical_grid.visibility_get())
         .moveTo(current_tab_group))
         .setLock(true);
      // The physical grid toggle starts locked.
      ui_elements.control_tooltips.set("toggle_view_ui_grid_physical","Show/Hide physical grid.");
      // The spaces in the text line the two headings up over the alignment radio buttons and the
      // offset fields.
      ui_elements.controls.addTextlabel("label_physical_grid_alignment","ALIGNMENT:         OFFSET:",0,0)
      .moveTo(current_tab_group);

      RadioButton ui_radio_physical_grid_alignment = ui_elements.controls.addRadioButton("radio_physical_grid_alignment")
                                                                        .setItemsPerRow(3);
      for(int i=0;i<ui.alignment_grid_labels.length;i++) {                                                            
         ui_radio_physical_grid_alignment.addItem("PGA-" + ui.alignment_grid_labels[i],i);
      }
      ui_radio_physical_grid_alignment.hideLabels();
      ui_radio_physical_grid_alignment.activate(project.current_displaygroup.parent_alignment_id);  
      ui_radio_physical_grid_alignment.moveTo(current_tab_group);

      ((Bang) ((Bang) ((Bang) ((Bang) ui_elements.controls.addBang("bang_swatch_grid_physical").setId(4))
         .setColorForeground(ui.colour_get_by_name("grid_line_physical")))
         .setColorActive(ui.colour_get_by_name("grid_line_physical")))
         .setCaptionLabel("Physical grid:"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("bang_swatch_grid_physical","Choose the Physical Grid colour.");

      // Physical grid offsets
      PVector physical_grid_offsets = project.physical_grid.origins_offset_get();
      ((Textfield) ui_elements.controls.addTextfield("textfield_physical_grid_offset_h",0,0,20,20)
         .setCaptionLabel("H:"))
         .setText(nf(physical_grid_offsets.x,1,2))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      // nf(value, 1, 2) keeps at least one integer digit and two decimals, e.g. 0.5 gives "0.50"
      // and -1.25 gives "-1.25".
      ui_elements.control_tooltips.set("textfield_physical_grid_offset_h","Horizontal Offset for Physical Grid.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_physical_grid_offset_v",0,0,20,20)
         .setCaptionLabel("V:"))
         .setText(nf(physical_grid_offsets.y,1,2))
         .setAutoClear(false)
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("textfield_physical_grid_offset_v","Vertical Offset for Physical Grid.");

      ui_elements.controls.addTextlabel("label_view_colours","LINE COLOURS:",0,0)
      .moveTo(current_tab_group);

      ((Bang) ((Bang) ((Bang) ((Bang) ui_elements.controls.addBang("bang_swatch_surface").setId(3))
         .setColorForeground(ui.colour_get_by_name("surface_stroke")))
         .setColorActive(ui.colour_get_by_name("surface_stroke")))
         .setCaptionLabel("Surface Outline:"))
         .moveTo(current_tab_group);
      ui_elements.control_tooltips.set("bang_swatch_surface","Choose the surface outline colour.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // TAB: Export
      //----------------------------------------------------------------------------------------------------------------------------------------

      // Lineup grids
      current_tab_group = "group_export";
      // The unit labels start as "PIXELS" for both axes.
      ui_elements.controls.addTextlabel("label_lineup_grid_unit_h","PIXELS",0,0)
      .moveTo(current_tab_group);

      ui_elements.controls.addTextlabel("label_lineup_grid_unit_v","PIXELS",0,0)
      .moveTo(current_tab_group);

      ((Textfield) ui_elements.controls.addTextfield("textfield_lineup_grid_size",0,0,20,20).setCaptionLabel("CELL:"))
         .setText(Integer.toString(project.pref_export_grid_cell_size))
         .setAutoClear(false)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("textfield_lineup_grid_size","Horizontal Grid size in pixels or number of squares.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_lineup_marker_interval",0,0,20,20).setCaptionLabel("MARKER:"))
         .setText(Integer.toString(project.pref_export_grid_marker_interval))
         .setAutoClear(false)
         .moveTo("group_export");
      // A marker interval of zero means no markers, as the tooltip states.
      ui_elements.control_tooltips.set("textfield_lineup_marker_interval","Horizontal Marker interval (zero to disable).");

      // Set grid squares to display exactly square
      ((Button) ui_elements.controls.addButton("button_export_lineup_grid_fit_squares").setLabel("WHOLE SQUARES"))
         .moveTo(current_tab_group);
      // This button fills in a cell size rather than exporting; the tooltip gives the rule.
      ui_elements.control_tooltips.set("button_export_lineup_grid_fit_squares","Calculate the largest cell size to allow whole grid squares to fit the DisplayGroup surface.");

      ((Textfield) ui_elements.controls.addTextfield("textfield_lineup_grid_line_width",0,0,20,20).setCaptionLabel("PX"))
         .setText(Integer.toString(project.pref_export_grid_line_width))
         .setAutoClear(false)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("textfield_lineup_grid_line_width","Set the pixel width of grid lines.");

      // Exports: Grid user options
      ((Toggle) ui_elements.controls.addToggle("toggle_export_grid_use_display_colours").setCaptionLabel("Use Display Colours"))
         .setState(project.pref_export_grid_use_display_colours)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_grid_use_display_colours","Use 'View' colour settings for Display outlines.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_grid_use_grid_colour").setCaptionLabel("Use Grid Colour"))
         .setState(project.pref_export_grid_use_grid_colour)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_grid_use_grid_colour","Use 'View' colour settings for Grid lines.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_invert_grid_colour").setCaptionLabel("Invert Grid Colours"))
         .setState(project.pref_export_grid_invert_colour)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_invert_grid_colour","Invert alignment grid colours.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_grid_crosshatch_show").setCaptionLabel("Crosshatch pattern"))
         .setState(project.pref_export_grid_crosshatch_show)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_grid_crosshatch_show","Include coloured diagonal crosshatch pattern behind alignment grid.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_show_display_id").setCaptionLabel("Display ID"))
         .setState(project.pref_export_show_display_id)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_show_display_id","Show Display ID.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_show_displaygroup_id").setCaptionLabel("Display Group ID"))
         .setState(project.pref_export_show_displaygroup_id)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_show_displaygroup_id","Show Display Group ID.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_show_displaygroup_name").setCaptionLabel("Display Group Name"))
         .setState(project.pref_export_show_displaygroup_name)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_show_displaygroup_name","Show Display Group name.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // Lineup options
      //----------------------------------------------------------------------------------------------------------------------------------------
      ((Toggle) ui_elements.controls.addToggle("toggle_export_show_info_overlay").setCaptionLabel("Grid Info Overlay"))
         .setState(project.pref_export_show_info_overlay)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_show_info_overlay","Show info overlay with the dimensions of the grid image and cells.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_show_display_coordinates").setCaptionLabel("Display coordinates"))
         .setState(project.pref_export_show_display_coordinates)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_show_display_coordinates","Show Display centre coordinates.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_show_column_row_numbers").setCaptionLabel("Column/row numbers"))
         .setState(project.pref_export_show_column_row_numbers)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_show_column_row_numbers","Show column & row number of Displays.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_show_softedge_text").setCaptionLabel("Softedge text overlay"))
         .setState(project.pref_export_show_softedge_text)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_show_softedge_text","Show text overlay in softedges to aid lineup.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // Files to export
      //----------------------------------------------------------------------------------------------------------------------------------------
      ((Toggle) ((Toggle) ui_elements.controls.addToggle("toggle_export_display_data").setCaptionLabel("Display Data:"))
         .moveTo("group_export"))
         .setState(project.pref_export_display_data);
      ui_elements.control_tooltips.set("toggle_export_display_data","Export Display data for the project.");

      ((Toggle) ((Toggle) ui_elements.controls.addToggle("toggle_export_pixel_grid").setCaptionLabel("Pixel Grid"))
         .moveTo("group_export"))
         .setState(project.pref_export_pixel_grid);
      ui_elements.control_tooltips.set("toggle_export_pixel_grid","Create pixel alignment image for the projection surface of each Display Group.");

      ((Toggle) ((Toggle) ui_elements.controls.addToggle("toggle_export_physical_grid").setCaptionLabel("Physical Grid"))
         .moveTo("group_export"))
         .setState(project.pref_export_physical_grid)
         .setLock(true);
      ui_elements.control_tooltips.set("toggle_export_physical_grid","Create physical reference image for the projection surface.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_colourbars").setCaptionLabel("Colour Bars"))
         .setState(project.pref_export_colourbars)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_colourbars","Export colour bars at the resolution of the currently selected Display Group.");

      ((Toggle) ui_elements.controls.addToggle("toggle_export_psd_jsx").setCaptionLabel("PSD JSX script"))
         .setState(project.pref_export_colourbars)
         .moveTo("group_export");
      ui_elements.control_tooltips.set("toggle_export_psd_jsx","Export a JSX script file to generate a Photoshop PSD file with all Display Groups.");

      // Generate and/or export files
      ((Button) ((Button) ui_elements.controls.addButton("button_display_data_export").setLabel("Export Files"))
         .setColorBackground(color(0, 180, 0)))
         .moveTo("group_export");
      // color(0, 180, 0) gives the export buttons a green background.
      ui_elements.control_tooltips.set("button_display_data_export","Export with current settings.");

      ((Button) ((Button) ui_elements.controls.addButton("button_display_data_copy").setLabel("Copy Data"))
         .setColorBackground(color(0, 180, 0)))
         .moveTo("group_export");
      ui_elements.control_tooltips.set("button_display_data_copy","Copy Display data to clipboard.");

      // Copyright info
      String version_text = "DISPLAY BUILDER\n\n    version " + app_version;
      // "\n\n" leaves a blank line, so the label reads "DISPLAY BUILDER", then a blank line, then
      // "    version 4.3.12". With no moveTo, it stays on the default tab.
      ui_elements.controls.addTextlabel("label_version",version_text,0,0);

      ((Button) ui_elements.controls.addButton("button_link_rowanfell").setLabel("rowanfell.example"))
         .setColorBackground(ui.colour_get_by_name("rowanfell"));
      // The tooltip embeds web_button_url, which is built from app_version when the sketch object
      // is created.
      ui_elements.control_tooltips.set("button_link_rowanfell","Visit my web site for more information about this app or to check for updates: " + web_button_url);

      // With no moveTo, the licence text area stays on the default tab.
      Textarea ui_licence_textarea = ui_elements.controls.addTextarea("licence_textarea");
      String licence_text = "";
      licence_text =    "Display Layout Utility for Media Servers.\n";
      licence_text += "\u00A9 copyright 2013-" + copyright_year_end + " Rowan Fell \n";
      licence_text += "Built with Processing\n";
      licence_text += "\n";
      licence_text += "Permission to use, copy, modify, and/or distribute this software for any purpose ";
      licence_text += "with or without fee is hereby granted, provided that the above copyright notice ";
      licence_text += "and this permission notice appear in all copies.\n";
      licence_text += "\n";
      licence_text += "THE SOFTWARE IS PROVIDED \"AS IS\" AND THE AUTHOR DISCLAIMS ALL WARRANTIES WITH ";
      licence_text += "REGARD TO THIS SOFTWARE INCLUDING ALL IMPLIED WARRANTIES OF MERCHANTABILITY AND ";
      licence_text += "FITNESS. IN NO EVENT SHALL THE AUTHOR BE LIABLE FOR ANY SPECIAL, DIRECT, ";
      licence_text += "INDIRECT, OR CONSEQUENTIAL DAMAGES OR ANY DAMAGES WHATSOEVER RESULTING FROM LOSS ";
      licence_text += "OF USE, DATA OR PROFITS, WHETHER IN AN ACTION OF CONTRACT, NEGLIGENCE OR OTHER ";
      licence_text += "TORTIOUS ACTION, ARISING OUT OF OR IN CONNECTION WITH THE USE OR PERFORMANCE OF ";
      licence_text += "THIS SOFTWARE.";

      // The full licence string is assembled first and set in one call.
      ui_licence_textarea.setText(licence_text);


      //----------------------------------------------------------------------------------------------------------------------------------------
      // MENUS
      //----------------------------------------------------------------------------------------------------------------------------------------
      String menu_caption = "";
                          
      // Guide menu
      menu_caption  = "Guides";
      // The guide menus get no items here.
      ui.dropdownlist_guides = ui_elements.controls.addScrollableList("menu_guide_image", 0, 0, 20, 20);
      ui.dropdownlist_guides.setBackgroundColor(color(120));
      ui.dropdownlist_guides.setCaptionLabel(menu_caption); // Initial caption
      ui.dropdownlist_guides.setBarHeight(20);
      ui.dropdownlist_guides.setItemHeight(18);
      // Selects index 0 even though the guide list has no items at this point.
      ui.dropdownlist_guides.setValue(0);
      ui.dropdownlist_guides.setOpen(false);
      ui.dropdownlist_guides.moveTo("group_guides");
      ui_elements.control_tooltips.set("menu_guide_image","Select a Guide.");

      menu_caption  = "Parent";
      ui.dropdownlist_guide_parent = ui_elements.controls.addScrollableList("menu_guide_parent", 0, 0, 20, 20);
      ui.dropdownlist_guide_parent.setBackgroundColor(color(120));
      ui.dropdownlist_guide_parent.setCaptionLabel(menu_caption); // Initial caption
      ui.dropdownlist_guide_parent.setBarHeight(20);
      ui.dropdownlist_guide_parent.setItemHeight(18);
      ui.dropdownlist_guide_parent.setValue(0);
      ui.dropdownlist_guide_parent.setOpen(false);
      ui.dropdownlist_guide_parent.moveTo("group_guides");
      ui_elements.control_tooltips.set("menu_guide_parent","Select a parent Display Group for the current Guide.");

      // DisplayGroups TAB
        // StageTiers menu
      menu_caption  = "Tier 1: Main";
      // The tier menu's height of 100 includes the open list area.
      ui.dropdownlist_stage_tiers = ui_elements.controls.addScrollableList("menu_stagetiers", 20, 0, 190, 100);
      ui.dropdownlist_stage_tiers.setBackgroundColor(color(120));
      ui.dropdownlist_stage_tiers.setCaptionLabel(menu_caption); // Initial caption
      // The initial item carries the same text as the caption, so caption and selection agree from
      // the start.
      ui.dropdownlist_stage_tiers.addItem(menu_caption,0); // Initial item
      ui.dropdownlist_stage_tiers.setBarHeight(20);
      ui.dropdownlist_stage_tiers.setItemHeight(18);
      ui.dropdownlist_stage_tiers.setValue(0);
      ui.dropdownlist_stage_tiers.setOpen(false);
      ui.dropdownlist_stage_tiers.moveTo("group_displaygroups");
      ui_elements.control_tooltips.set("menu_stagetiers","Select a Stage Tier.");

        // DisplayGroup menu
      menu_caption  = "Group 1: Default";
      ui.dropdownlist_display_groups = ui_elements.controls.addScrollableList("menu_displaygroups", 20, 0, 190, 100);
      ui.dropdownlist_display_groups.setBackgroundColor(color(120));
      ui.dropdownlist_display_groups.setCaptionLabel(menu_caption); // Initial caption
      // As with tiers, the group menu starts with one item whose text matches its caption.
      ui.dropdownlist_display_groups.addItem(menu_caption,0); // Initial item
      ui.dropdownlist_display_groups.setBarHeight(20);
      ui.dropdownlist_display_groups.setItemHeight(18);
      ui.dropdownlist_display_groups.setValue(0);
      ui.dropdownlist_display_groups.setOpen(false);
      ui.dropdownlist_display_groups.moveTo("group_displaygroups");
      ui_elements.control_tooltips.set("menu_displaygroups","Select a Display Group.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // Display setup
      //----------------------------------------------------------------------------------------------------------------------------------------
      // Menu: Output types
      menu_caption  = "Display Type";
      ui.dropdownlist_display_type = ui_elements.controls.addScrollableList("menu_display_type", 250, 0, 220, 100);
      ui.dropdownlist_display_type.setBackgroundColor(color(120));
      ui.dropdownlist_display_type.setCaptionLabel(menu_caption);
      ui.dropdownlist_display_type.setBarHeight(20);
      ui.dropdownlist_display_type.setItemHeight(18);
      ui.dropdownlist_display_type.addItem("2D Display",0);
      ui.dropdownlist_display_type.addItem("2D Preview",1);
      ui.dropdownlist_display_type.addItem("Virtual Display",2);
      ui.dropdownlist_display_type.addItem("3D Display",3);
      ui.dropdownlist_display_type.setOpen(false);
      // The display type menu starts locked.
      ui.dropdownlist_display_type.setLock(true);
      ui.dropdownlist_display_type.moveTo("group_display_setup");
      ui_elements.control_tooltips.set("menu_display_type","Choose the type of Display for this Display Group.");

        // Resolution menu
      menu_caption  = "Display Resolution: " + project.current_displaygroup.display_resolution.x + "x" + project.current_displaygroup.display_resolution.y;
      // The caption is built from float fields, so a 1920 by 1080 resolution reads
      // "1920.0x1080.0".
      ui.dropdownlist_resolutions = ui_elements.controls.addScrollableList("menu_resolution_presets", 250, 0, 220, 100);
      ui.dropdownlist_resolutions.setBackgroundColor(color(120));
      ui.dropdownlist_resolutions.setCaptionLabel(menu_caption); // Initial caption
      ui.dropdownlist_resolutions.setBarHeight(20);
      ui.dropdownlist_resolutions.setItemHeight(18);
      ui.dropdownlist_resolutions.setOpen(false); // List closed by default.
      ui.dropdownlist_resolutions.moveTo("group_display_setup");
      // No presets are added here; resolutions_menu_update fills this list at the end of setup.
      ui_elements.control_tooltips.set("menu_resolution_presets","Choose a resolution preset.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // Display layout
      menu_caption  = "";
      ui.dropdownlist_parent_group = ui_elements.controls.addScrollableList("menu_displaygroup_parent", 0, 0, 20, 20);
      ui.dropdownlist_parent_group.setBackgroundColor(color(120));
      ui.dropdownlist_parent_group.setCaptionLabel(menu_caption); // Initial caption
      ui.dropdownlist_parent_group.setBarHeight(20);
      ui.dropdownlist_parent_group.setItemHeight(18);
      // "Stage" is stored with value -1, which marks no parent group. setValue(0) below selects it
      // by position, not by that value.
      ui.dropdownlist_parent_group.addItem("Stage",-1);
      ui.dropdownlist_parent_group.setValue(0);
      ui.dropdownlist_parent_group.setOpen(false);
      ui.dropdownlist_parent_group.moveTo("group_display_layout");
      ui_elements.control_tooltips.set("menu_displaygroup_parent","Select a parent Display Group for the current Display Group. By default the current position is maintained; Hold Shift to reset the offset to zero.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // Export
      //----------------------------------------------------------------------------------------------------------------------------------------

      //----------------------------------------------------------------------------------------------------------------------------------------
      // UNIT TYPE
      //----------------------------------------------------------------------------------------------------------------------------------------
      menu_caption  = "Alignment Grid";
      ui.dropdownlist_export_grid_unit = ui_elements.controls.addScrollableList("menu_export_grid_unit", 250, 0, 220, 100);
      ui.dropdownlist_export_grid_unit.setBackgroundColor(color(120));
      ui.dropdownlist_export_grid_unit.setCaptionLabel(menu_caption); // Initial caption
      ui.dropdownlist_export_grid_unit.setBarHeight(20);
      ui.dropdownlist_export_grid_unit.setItemHeight(18);
      ui.dropdownlist_export_grid_unit.addItem("None",0);
      ui.dropdownlist_export_grid_unit.addItem("Pixel Grid",1);
      ui.dropdownlist_export_grid_unit.addItem("Grid Squares",2);
      // The saved preference is used as an index and must be 0, 1 or 2 (None, Pixel Grid, Grid
      // Squares).
      ui.dropdownlist_export_grid_unit.setValue(project.pref_export_grid_cell_unit);
      ui.dropdownlist_export_grid_unit.setOpen(false);
      // The unit menu is explicitly left unlocked, unlike the display type menu.
      ui.dropdownlist_export_grid_unit.setLock(false);
      ui.dropdownlist_export_grid_unit.moveTo("group_export");
      ui_elements.control_tooltips.set("menu_export_grid_unit","Choose the type of alignment grid for exported lineup images.");

      //----------------------------------------------------------------------------------------------------------------------------------------
      // FORMAT TYPE
      //----------------------------------------------------------------------------------------------------------------------------------------
      menu_caption  = "Export formats.";
      ui.dropdownlist_export_formats = ui_elements.controls.addScrollableList("menu_export_format", 0, 0, 140, 100);
      ui.dropdownlist_export_formats.setBackgroundColor(color(120));
      ui.dropdownlist_export_formats.setCaptionLabel(menu_caption); // Initial caption
      ui.dropdownlist_export_formats.setBarHeight(20);
      ui.dropdownlist_export_formats.setItemHeight(18);
      int export_format_count = export_manager.export_format_count_get();
      for(int i=0;i<export_format_count;i++){
         // format_lookup_list maps list position i to an export id, and the label is looked up by
         // that id. Each item stores i, not the id, so reading a selection back means going
         // through format_lookup_list[i] again.
         int export_id = export_manager.format_lookup_list[i];
         String item_label = export_manager.format_label_list.get(export_id);
         ui.dropdownlist_export_formats.addItem(item_label,i);
      }
      // Index 0 selects the first format in lookup order.
      ui.dropdownlist_export_formats.setValue(0);
      ui.dropdownlist_export_formats.setOpen(false);
      ui.dropdownlist_export_formats.moveTo("group_export");
      ui_elements.control_tooltips.set("menu_export_format","Choose the data/file format for exports.");

      // The ready flag is set before the moves, updates and menu refreshes below run, so they all
      // run with ui.ready already true.
      ui.ready = true;

      // Move controls to initialised position
      ui_elements.move_controls();

      // Update all controls to reflect current settings.
      ui_elements.update_all_controls();

      // Update menu contents after update controls
      ui_elements.displaygroup_menu_update();
      // The resolution menu was created with no items; this call is what first fills it.
      ui_elements.resolutions_menu_update();

      // Report on UI setup
      debug_output("UI elements setup: " + ui.ready);

   }
}
