import java.io.File;

import processing.core.PApplet;
import processing.core.PVector;
import processing.data.XML;

/**
 * Loaders for project-file XML. Each method reads one section and creates or updates the matching
 * objects in project, logging missing sections through debug_output.
 */
public class Display_Builder_4 extends PApplet
{
  Project project = new Project();
  UI ui = new UI();

  /* Parse Guide data from passed XML */
  public void project_file_load_guide(XML guide_data)
  {
    // Parses one guide element. Nothing is created when guide_properties is missing or when
    // type_id is not 0, 1 or 2.
    int guide_data_id;
    int guide_data_type_id;
    XML guide_properties;
    XML type_properties;
    Boolean guide_locked;
    String guide_name;
    Float guide_opacity;
    Float guide_position_x;
    Float guide_position_y;
    PVector guide_position;
    Float guide_rotation;
    // Only guide_scale has an initial value. The others are assigned solely inside the
    // guide_properties branch.
    Float guide_scale = 1f;
    Boolean guide_visible;
    int guide_parent_id;
    int guide_parent_alignment_id;

    /* Get the Guide ID */
    guide_data_id = guide_data.getInt("id",-1);
    debug_output("Parsing Guide: " + guide_data_id);

    /* Load Guide Properties */
    guide_properties = guide_data.getChild("guide_properties"); 
    if (guide_properties != null)
    {
      guide_locked = boolean_from_string(guide_properties.getString("locked","false"));
      guide_name = guide_properties.getString("name","");
      guide_opacity = guide_properties.getFloat("opacity",50);
      guide_position_x = guide_properties.getFloat("position_x",0);
      guide_position_y = guide_properties.getFloat("position_y",0);
      guide_position = new PVector(guide_position_x,guide_position_y);
      // Rotation is stored in degrees in the file and converted to radians on load.
      guide_rotation = radians(guide_properties.getFloat("rotation",0));
      guide_scale = guide_properties.getFloat("scale",1);
      guide_visible = boolean_from_string(guide_properties.getString("visible"));
      guide_parent_id = guide_properties.getInt("parent_id", -1);
      guide_parent_alignment_id = guide_properties.getInt("parent_alignment_id", 4);        

      /* Check Guide Type ID and route accordingly */
      guide_data_type_id = guide_data.getInt("type_id",-1);

      /* Is this an image guide? */
      if (guide_data_type_id == 0)
      {
        File guide_image_file;
        String image_filepath;

        /* Load Image-Specific Properties */
        type_properties = guide_data.getChild("image_properties");
        if (type_properties != null)
        {
          image_filepath = type_properties.getString("image_filepath");
          // A missing image_filepath or a failing guideimage_add ends here. The guide is then not
          // added, and the error goes to both the debug log and the on-screen message.
          try
          {
            guide_image_file = new File(image_filepath);
            if (guide_image_file != null)
            {
              // guideimage_add returns an index into project.guides, and the entry there is cast
              // to GuideImage.
              GuideImage new_guideimage = (GuideImage)project.guides.get(project.guideimage_add(guide_image_file));
              new_guideimage.locked = guide_locked;
              new_guideimage.name = guide_name;
              new_guideimage.opacity_set(guide_opacity);
              new_guideimage.parent_alignment_id = guide_parent_alignment_id;
              new_guideimage.parent_id_set(guide_parent_id);
              new_guideimage.position.x = guide_position_x;
              new_guideimage.position.y = guide_position_y;
              new_guideimage.rotation_set(guide_rotation);
              new_guideimage.scale_set(guide_scale);
              new_guideimage.visible = guide_visible;
            }
          }
          catch (Exception e)
          {
            debug_output("Error while attempting to load guide image file " + image_filepath);
            ui.osd_message_display("Error while attempting to load guide image file.", 2);
          }
        }
        else
        {
          debug_output("Error loading image properties for Guide-Image " + guide_data_id);
        }
      }

      /* Is this a line guide? */
      if (guide_data_type_id == 1)
      {
        /* Load Line-Specific Properties */
        type_properties = guide_data.getChild("line_properties");
        if (type_properties != null)
        {
          int line_orientation;
          int line_colour;
          line_orientation = type_properties.getInt("orientation",0);            
          line_colour = parse_colour_data(type_properties);

          /* Create a new line Guide */
          GuideLine new_guideline = (GuideLine)project.guides.get(project.guideline_add());
          // This guide's colour and orientation are set before the shared guide properties.
          new_guideline.colour_set(line_colour);
          new_guideline.orientation_set(line_orientation);
          new_guideline.locked = guide_locked;
          new_guideline.name = guide_name;
          new_guideline.opacity_set(guide_opacity);
          new_guideline.parent_alignment_id = guide_parent_alignment_id;
          new_guideline.parent_id_set(guide_parent_id);
          new_guideline.position_set(guide_position);
          new_guideline.rotation_set(guide_rotation);
          new_guideline.scale_set(guide_scale);
          new_guideline.visible = guide_visible;

        }
        else
        {
          debug_output("Error loading line properties for Guide-Line " + guide_data_id);
        }
      }

      /* Is this a measure guide? */
      if (guide_data_type_id == 2)
      {
        Float guide_position_2_x;
        Float guide_position_2_y;
        int line_colour;

        /* Load Measure-Specific Properties */
        type_properties = guide_data.getChild("measurement_properties");
        if (type_properties != null)
        {
          line_colour = parse_colour_data(type_properties);

          guide_position_2_x = type_properties.getFloat("position_2_x",0);
          guide_position_2_y = type_properties.getFloat("position_2_y",0);


          /* Create a new Ruler Guide */
          GuideMeasure new_guide = (GuideMeasure)project.guides.get(project.guidemeasure_add());
          new_guide.colour_set(line_colour);
          new_guide.position_last.x = guide_position_2_x;
          new_guide.position_last.y = guide_position_2_y;
          // The distance is taken from the position the guide has on creation. The loaded position
          // is only applied further down.
          new_guide.distance = ui.translate_calculate_distance(new_guide.position, new_guide.position_last);
          // The locked value from the file is ignored here.
          new_guide.locked = true;  //Measure guides should always be locked
          new_guide.name = guide_name;
          new_guide.opacity_set(guide_opacity);
          new_guide.parent_alignment_id = guide_parent_alignment_id;
          new_guide.parent_id_set(guide_parent_id);
          new_guide.position_set(guide_position);
          new_guide.rotation_set(guide_rotation);
          new_guide.scale_set(guide_scale);
          new_guide.visible = guide_visible;
        }
        else
        {
          debug_output("Error loading properties for Guide-Measure " + guide_data_id);
        }
      }
    }
    /* If no Guide Properties Found */
    else
    {
      debug_output("Error loading properties for Guide " + guide_data_id);
    }
  }

  /* Parse the passed Stage Tier data and create new Stage Tier for each Id */
  public void project_file_load_stagetier(XML[] stagetier_data)
  {
    // Adds one stage tier per element in array order, with the id defaulting to 0. An empty array
    // adds nothing.
    int tier_data_id;
    String tier_data_name;
    for (int i=0;i<stagetier_data.length;i++)
    {
      XML tier_data = stagetier_data[i];
      tier_data_id = tier_data.getInt("id",0);
      tier_data_name = tier_data.getString("name","");

      /* Add the Tier */
      project.stage_tier_add(tier_data_id,tier_data_name);
    }
  }

  /* Take an XML object of Display Group data, split into sections, and dispatch to methods as required */
  public void project_file_load_displaygroup(XML displaygroup_data, int displaygroup_start_id)
  {
    /* Create a DisplayGroup object to store the imported info */
    DisplayGroup new_displaygroup = project.displaygroup_add();
    // The group stays inactive unless at least one display loads. Selection and the updates below
    // still run on an inactive group.
    new_displaygroup.group_active_set(false);  // Temp disable the group until all parameters are set

    //Check the new DisplayGroup has a valid id
    if (new_displaygroup.id >= 0)
    {
      new_displaygroup.group_name_set(displaygroup_data.getString("name")); //XML Attribute - name
      new_displaygroup.display_type = displaygroup_data.getInt("display_type"); //XML Attribute - DisplayType

      /* Process group settings data */
      XML[] group_settings = displaygroup_data.getChild("group_settings").getChildren("setting"); 
      if (group_settings.length > 0)
      {
        for (int i=0;i<group_settings.length;i++)
        {
          project_file_load_displaygroup_setting(group_settings[i], new_displaygroup);
        }
      }
      else
      {
        debug_output("Error loading DisplayGroup settings for group " + new_displaygroup.name);
      }

      /* Update Physical Screen Dimensions */
      if (new_displaygroup.display_dimensions_physical.x > 0)
      {
        // Only a positive width is pushed through, formatted to four decimals. For example, 1.5
        // becomes "1.5000".
        new_displaygroup.group_physical_dimensions_update( "", nf(new_displaygroup.display_dimensions_physical.x,0, 4) );
      }


      /* Process display settings data for the DisplayGroup */
      XML[] group_displays = displaygroup_data.getChild("group_displays").getChildren("display");
      if (group_displays.length > 0)
      {
        for (int i=0;i<group_displays.length;i++)
        {
          project_file_load_displaygroup_display(group_displays[i], new_displaygroup);

          /* Adjust the Screen View Scale for Physical Dimensions */
          if (i == 0)
          {
            // Runs once, after the first display, and reads the resolution and physical height set
            // by the settings pass. Settings must therefore be processed before displays.
            project.viewport_physical_scale_calculate(new_displaygroup.display_resolution.y, new_displaygroup.display_dimensions_physical.y);
          }
        }
        new_displaygroup.group_active_set(true);
        if (new_displaygroup.parent_group_id > -1)
        {
          // parent_group_id is relative to the file, so it is offset by the id of the first group
          // loaded. For example, a start id of 3 and a parent_group_id of 1 link to group 4.
          new_displaygroup.parent_displaygroup_set(displaygroup_start_id + new_displaygroup.parent_group_id);
        }
      }
      else
      {
        debug_output("Error loading DisplayGroup displays for group " + new_displaygroup.name);
      }

      project.displaygroup_select(new_displaygroup.id); // Set our new DisplayGroup as the currently selected DisplayGroup
      new_displaygroup.anchor_point_calculate(); // Calculate the anchor point / position of the DisplayGroup
      new_displaygroup.displays_update(); // Recalculate positions for all Displays ( resolve parent positions )
      new_displaygroup.player_count_update(); // Update the array of player objects to a size suitable for this DisplayGroup
      new_displaygroup.debug_info();

    }
    else
    {
      debug_output("Error getting current DisplayGroup reference.");
    }
  }

  /* Parse DisplayGroup Setting */
  public void project_file_load_displaygroup_setting(XML setting, DisplayGroup new_displaygroup)
  {
    int output_count;
    String width_physical_string;
    Float width_physical_float;
    String height_physical_string;
    Float height_physical_float;
    String scale_string;
    Float scale_float;
    String converted_string;
    String setting_name = setting.getString("id");
    // A setting with empty text is skipped whole. display_resolution carries its sizes in
    // attributes, but its text must still hold a value or none of them are read.
    if (!setting.getContent().equals("")) // Ignore empty setting
    {

      // These are independent ifs, so every setting id is compared against every name.
      if (setting_name.equals("display_cols"))
      {
        int display_cols = setting.getIntContent(1);
        if (display_cols >= 0 && display_cols <= project.max_array_size) {new_displaygroup.display_cols = display_cols;}
      }
      if (setting_name.equals("display_rows")) 
      {
        int display_rows = setting.getIntContent(1);
        if (display_rows >= 0 && display_rows <= project.max_array_size) {new_displaygroup.display_rows = display_rows;}
      }
      if (setting_name.equals("display_invert_cols_rows"))
      {
        Boolean invert_cols_rows = boolean_from_string(setting.getContent());
        // A null result from boolean_from_string leaves the group's existing value unchanged. The
        // same applies to the other boolean settings.
        if (invert_cols_rows != null) {new_displaygroup.display_invert_cols_rows = invert_cols_rows;}
      }
      if (setting_name.equals("share_player_outputs"))
      {
        Boolean share_player_outputs = boolean_from_string(setting.getContent());
        if (share_player_outputs != null) {new_displaygroup.player_outputs_sharing = share_player_outputs;}
      }
      if (setting_name.equals("displays_overrides_active"))
      {
        Boolean displays_overrides_active = boolean_from_string(setting.getContent());
        if (displays_overrides_active != null) {new_displaygroup.displays_overrides_active = displays_overrides_active;}
      }
      // display_colour_mode is matched twice. This first match stores any value, and the later
      // match overwrites it only with values 0 to 3.
      if (setting_name.equals("display_colour_mode")) {new_displaygroup.display_colour_mode = setting.getIntContent(0);} 
      if (setting_name.equals("display_basename")) {new_displaygroup.display_basename = setting.getContent();}   
      if (setting_name.equals("display_baseip")) {new_displaygroup.player_name_prefix = setting.getContent();}         
      if (setting_name.equals("display_ip_start_address"))
      {
        int display_ip_start_address = setting.getIntContent(1);
        // Accepted only within 0 to 255. Otherwise the current start number is kept.
        if (display_ip_start_address >= 0 && display_ip_start_address <= 255) {new_displaygroup.player_start_number = display_ip_start_address;}
      }
      if (setting_name.equals("multi_output_count"))
      {
        output_count = setting.getIntContent(1);
        // Only an upper cap is applied. For example, 8 becomes 6, while 0 or negative counts pass
        // through unchanged.
        output_count = min(output_count, 6);
        new_displaygroup.player_outputs_count = output_count;
      }
      if (setting_name.equals("group_outline_colour"))
      {
        new_displaygroup.colour_set(parse_colour_data(setting));
      }
      if (setting_name.equals("display_colour_mode"))
      {
        int colour_mode = setting.getIntContent(0);
        if (colour_mode >= 0 && colour_mode <= 3) {new_displaygroup.display_colour_mode = colour_mode;}
      }
      if (setting_name.equals("display_rotation"))
      {
        Float display_rotation = setting.getFloatContent(1);
        // Accepts multiples of 90 below 360, which includes negatives such as -90. The value is
        // stored in radians.
        if (display_rotation % 90 == 0 && display_rotation < 360) {new_displaygroup.display_rotation = radians(display_rotation);}
      }


      if (setting_name.equals("display_resolution"))
      {
        // The text is a preset key. An unknown key is treated as a custom resolution: each of
        // width_px and height_px replaces the current value only when it is positive, and the
        // result is registered as a new custom preset.
        if (project.resolutions_lookup.hasKey(setting.getContent()))
        {
          new_displaygroup.resolution_set_by_id(project.resolutions_lookup.get(setting.getContent()));
        }
        else
        {
          int resolution_id;

          // Override resolution with custom X and Y values
          println("Attempting to load a custom resolution.");
          if (setting.getInt("width_px",0) > 0) {new_displaygroup.display_resolution.x = setting.getInt("width_px");}
          if (setting.getInt("height_px",0) > 0) {new_displaygroup.display_resolution.y = setting.getInt("height_px");}
          resolution_id = project.resolution_preset_add_custom(round(new_displaygroup.display_resolution.x), round(new_displaygroup.display_resolution.y));
          new_displaygroup.resolution_set_by_id(resolution_id);
        }

        // Each physical value is parsed as is, then after locale_float_convert, and falls back to
        // 0. abs makes a negative entry positive, so "-1.2" stores 1.2.
        width_physical_string = setting.getString("width_physical");
        width_physical_float = 0f;
        if (is_float(width_physical_string))
        {
          width_physical_float = parseFloat(width_physical_string);
        }
        else
        {
          converted_string = locale_float_convert(width_physical_string);
          if (is_float(converted_string))
          {
            width_physical_float = parseFloat(converted_string);
          }
        }
        new_displaygroup.display_dimensions_physical.x = abs(width_physical_float);

        height_physical_string = setting.getString("height_physical");
        height_physical_float = 0f;
        if (is_float(height_physical_string))
        {
          height_physical_float = parseFloat(height_physical_string);
        }
        else
        {
          converted_string = locale_float_convert(height_physical_string);
          if (is_float(converted_string))
          {
            height_physical_float = parseFloat(converted_string);
          }
        }
        new_displaygroup.display_dimensions_physical.y = abs(height_physical_float);

        // stage_scale follows the same parsing, so unparseable text gives a scale of 0.
        scale_string = setting.getString("stage_scale");
        scale_float = 0f;
        if (is_float(scale_string))
        {
          scale_float = parseFloat(scale_string);
        }
        else
        {
          converted_string = locale_float_convert(scale_string);
          if (is_float(converted_string))
          {
            scale_float = parseFloat(converted_string);
          }
        }
        new_displaygroup.stage_scale = abs(scale_float);
      }

      if (setting_name.equals("stagetier_id"))
      {
        int stagetier_id = setting.getIntContent(0);
        // Only the upper bound is checked. Stage tiers must already be loaded for an id to be
        // accepted.
        if (stagetier_id < project.stage_tiers.size())
        {
          new_displaygroup.stagetier_id_set(stagetier_id);
        }
      }

      if (setting_name.equals("parent_group_id"))
      {
        // -1 means no parent, and this is also the value used when the text is not a number.
        int parent_group_id = setting.getIntContent(-1);
        if (parent_group_id > -1)
        {
          debug_output("Display parent_group_id: "+parent_group_id+ " set for DisplayGroup: "+new_displaygroup.id);
          new_displaygroup.parent_group_id = parent_group_id;
        }
      }

      if (setting_name.equals("parent_alignment_id"))
      {
        int parent_alignment_id = setting.getIntContent(0);
        // Zero is treated as unset, so the existing alignment is kept.
        if (parent_alignment_id > 0)
        {
          debug_output("Display parent_alignment_id: "+parent_alignment_id+ " set for DisplayGroup: "+new_displaygroup.id);
          new_displaygroup.parent_alignment_id = parent_alignment_id;
        }
      }

      if (setting_name.equals("origin_alignment_id"))
      {
        int origin_alignment_id = setting.getIntContent(0);
        if (origin_alignment_id > 0)
        {
          debug_output("Display origin_alignment_id: "+origin_alignment_id+ " set for DisplayGroup: "+new_displaygroup.id);
          new_displaygroup.anchor_alignment_id = origin_alignment_id;
        }
      }

      if (setting_name.equals("origin_offset_x"))
      {
        int origin_offset_x = setting.getIntContent(0);
        // A zero offset is not written, leaving whatever offset the group already had.
        if (origin_offset_x != 0)
        {
          debug_output("Display origin_offset_x: "+origin_offset_x+ " set for DisplayGroup: "+new_displaygroup.id);
          new_displaygroup.parent_offset.x = origin_offset_x;
        }
      }

      if (setting_name.equals("origin_offset_y"))
      {
        int origin_offset_y = setting.getIntContent(0);
        if (origin_offset_y != 0)
        {
          debug_output("Display origin_offset_y: "+origin_offset_y+ " set for DisplayGroup: "+new_displaygroup.id);
          new_displaygroup.parent_offset.y = origin_offset_y;
        }
      }

      if (setting_name.equals("softedge_h_px"))
      {
        int softedge_h_px = setting.getIntContent(0);
        new_displaygroup.softedge_dimensions.x = softedge_h_px;
      }

      if (setting_name.equals("softedge_v_px"))
      {
        int softedge_v_px = setting.getIntContent(0);
        new_displaygroup.softedge_dimensions.y = softedge_v_px;
      }

      if (setting_name.equals("display_show_43_marks"))
      {
        Boolean show_43_marks = boolean_from_string(setting.getContent()); 
        if (show_43_marks != null) { new_displaygroup.display_show_43_marks = show_43_marks; }
      } 


    }
    else {debug_output("Empty XML value for DisplayGroup setting: "+setting_name);}
  }

  /* Parse DisplayGroup display data, update display_group reference, and add display settings to the new_display */
  public void project_file_load_displaygroup_display(XML display_data, DisplayGroup new_displaygroup)
  {
    // Adds one display to the group and applies its name, layout, rotation, footprint, position
    // and colour.
    XML display_layout;
    XML display_position;
    XML display_rotation;
    XML display_colour;

    // Layout, position and colour are dereferenced without null checks. Only rotation is optional.
    display_layout = display_data.getChild("layout");
    display_position = display_data.getChild("position");
    display_rotation = display_data.getChild("rotation");
    display_colour = display_data.getChild("colour");      

    DisplayObject new_display = new_displaygroup.display_add(false);
    new_display.parent_displaygroup_set(new_displaygroup.id);

    /* Parse Display Name Override */
    if (display_data.getString("override") != null)
    { 
      Boolean display_name_override = boolean_from_string(display_data.getString("override"));
      // The stored name is replaced only when the override is true.
      new_display.name_override = display_name_override;
      if (display_name_override)
      {
        new_display.name = display_data.getString("name");
      }
    }

    /* Parse Display Layout */
    new_display.rowcol_ids_set(display_layout.getInt("r"), display_layout.getInt("c"));
    new_display.output_number_set(display_layout.getInt("output_id"));

    /* Parse Display Rotation */
    Float rotation_value = 0f;
    if (display_rotation != null)
    { 
      if (display_rotation.getString("override") != null)
      { 
        new_display.rotation_override = boolean_from_string(display_rotation.getString("override")); 
      }
      // The element text is in degrees, defaulting to 0.
      rotation_value = radians(display_rotation.getFloatContent(0));
      new_display.rotation = rotation_value;
    }

    /* Swap width and height for displays turned sideways */
    if ((rotation_value != 0) && (rotation_value != PI))
    {
      // Any rotation other than 0 or PI swaps the footprint. For example, a 90° display that is
      // 1920 wide and 1080 high gets a footprint of 1080 by 1920.
      new_display.footprint_set(display_position.getInt("height"), display_position.getInt("width"));       
    } else {
      new_display.footprint_set(display_position.getInt("width"), display_position.getInt("height"));
    }

    /* Parse Display Position */
    new_display.position_set(display_position.getFloat("centre_x"), display_position.getFloat("centre_y"));

    /* Parse Display Position_Override */
    if (display_position.getString("override") != null) 
    { 
      new_display.position_override = boolean_from_string(display_position.getString("override")); 
    }

    /* Parse Display Colour Data */
    new_display.outline_colour_set( parse_colour_data(display_colour) );  // Override any inherited colour, there may be specified colours in the project

  }

  /* Parse Colour Data and check against bounds */
  public int parse_colour_data(XML colour_data)
  {
    // Parses r, g, b and a attributes into a colour. Only a lower bound of 0 is checked.
    int colour_r = 255;  //Initialise with the default orange colour
    int colour_g = 102;
    int colour_b = 0;
    int colour_a = 128;

    int new_colour;

    /* Red */
    if (colour_data.getInt("r",0) >= 0) 
    { 
      colour_r = colour_data.getInt("r");
    }

    /* Green */
    if (colour_data.getInt("g",0) >= 0) 
    { 
      colour_g = colour_data.getInt("g"); 
    }

    /* Blue */
    if (colour_data.getInt("b",0) >= 0) 
    { 
      colour_b = colour_data.getInt("b"); 
    }

    /* Alpha */
    if (colour_data.getInt("a",0) >= 0) 
    { 
      colour_a = colour_data.getInt("a"); 
    }

    /* Set the new colour */
    new_colour = color(colour_r, colour_g, colour_b, colour_a);
    return new_colour;
  }

}
