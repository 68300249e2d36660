import java.io.File;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;
import processing.data.FloatList;

public class Display_Builder_4 extends PApplet {

    Project project = new Project();
    UI ui = new UI();
    UiElements ui_elements = new UiElements();

/*******************
  Guides
*******************/

public class GuideImage extends Guide {

   String image_filename;
   String image_filepath;
   PImage image;

   GuideImage(int new_id, File new_image_file){
      super();
      this.id = new_id;
      this.type = 0;
      this.image_filename = new_image_file.getName();
      this.image_filepath = new_image_file.getAbsolutePath();
      this.image = loadImage(this.image_filepath);
      this.scale = 1.0f;
      this.visible = true;
      this.locked = false;
      debug_output("Added GuideImage " + this.id + ": " + this.image_filename);
   }

   public Boolean allow_move(){
      return !this.locked;
   }

   public Boolean allow_rotation(){
      return !this.locked;
   }

   public Boolean allow_scale(){
      return !this.locked;
   }

   public void draw_guide(String guide_type){
      if (guide_type.equals("image") && project.pref_ui_view_guideimages && this.image != null && this.visible && this.opacity > 0.0f && this.scale > 0.0f){
         float image_width = this.image.width;
         float image_height = this.image.height;
         float background_image_origin_x = stage_to_screen(this.position.x);
         float background_image_origin_y = stage_to_screen(this.position.y);

         // Opacity runs 0-100 and is mapped to a 0-255 alpha. For example, 50 gives 127.5.
         tint(255,map(this.opacity,0.0f,100.0f,0.0f,255.0f));

         pushMatrix();
            translate(background_image_origin_x + ui.viewport.x,background_image_origin_y + ui.viewport.y);
            // viewport_scale is a percentage. A viewport of 200 with a guide scale of 0.5 gives a
            // factor of 1.0.
            scale(ui.viewport_scale / 100.0f * this.scale);
            rotate(this.rotation);
            // The image is drawn centred on the translated origin, so rotation and scaling pivot
            // about its centre.
            image(this.image,image_width * -0.5f,image_height * -0.5f,image_width,image_height);
         popMatrix();

         noTint();
      }
   }

   public String filename_get(){
      return this.image_filename;
   }
   public String filepath_get(){
      return this.image_filepath;
   }

   public int[] get_dimensions(){
      // Returns {0,0} when the image did not load.
      int[] dimensions = new int[2];
      if(this.image != null){
         dimensions[0] = this.image.width;
         dimensions[1] = this.image.height;
      }
      return dimensions;
   }

   public String get_text(){
      return this.image_filename;
   }

   public String get_text_info(){
      String text_info = "Image size: " + this.image.width + "x" + this.image.height + "px";
      return text_info;
   }

   public Boolean is_image(){
      return true;
   }

}



/**
 * Straight line guide, type 1. It can move while unlocked but never rotates or scales.
 */
public class GuideLine extends Guide {

   int orientation;   // Guide orientation (horizontal / vertical)
   int colour;

   GuideLine(int new_id){
      super();
      this.id = new_id;
      this.type = 1;
      this.orientation = 0;
      this.opacity = 100.0f;
      this.rotation = 0.0f;
      this.rotation_last = 0.0f;
      this.visible = true;
      this.locked = false;
      this.colour = ui.colour_get_by_name("guide_line_default");
      debug_output("Added GuideLine " + this.id);
   }

   public Boolean allow_move(){
      return !this.locked;
   }

   public Boolean allow_rotation(){
      return false;
   }

   public Boolean allow_scale(){
      return false;
   }

   public int colour_get(){
      return this.colour;
   }

   public void colour_set(int new_colour){
      this.colour = new_colour;
   }

   public void draw_guide(String guide_type){
      if (guide_type.equals("line") && project.pref_ui_view_guidelines && this.visible && this.opacity > 0.0f){
         PVector line_origin = new PVector(stage_to_screen(this.position.x) + ui.viewport.x,0.0f);
         // The target is relative to the translated origin, not an absolute point.
         PVector line_target = new PVector(0.0f,height);

         // Orientation 0 draws a vertical line at the guide's x across the full height.
         // Orientation 1 draws a horizontal line at its y across the full width.
         if(this.orientation == 1){
            line_origin.x = 0.0f;
            line_origin.y = stage_to_screen(this.position.y) + ui.viewport.y;
            line_target.x = width;
            line_target.y = 0.0f;
         }

         pushMatrix();
            translate(line_origin.x, line_origin.y);
            pushStyle();
               // The guide currently selected in the project is drawn at double stroke weight.
               if(project.current_guide.id == this.id){ strokeWeight(2.0f); }
               noFill();
               stroke(this.colour, this.opacity);
               line(0.0f,0.0f,line_target.x,line_target.y);
            popStyle();
         popMatrix();
      }
   }

   public String get_text(){
      String[] orientation_axis = new String[] {"x","y"};
      // orientation_set only accepts 0 or 1, so the index stays inside this array.
      return"Guide Line " + get_number_from_id(this.id) + " (" + orientation_axis[this.orientation] + ")";
   }

   public String get_text_info(){
      return get_text();
   }

   public Boolean is_line(){
      return true;
   }

   public int orientation_get(){
      return this.orientation;
   }

   public void orientation_set(int orient_id){
      // Setting the same or an unknown orientation changes nothing and skips the menu refresh.
      if (orient_id != this.orientation && ( orient_id == 0 || orient_id == 1 )){
         this.orientation = orient_id;
         ui_elements.update_guide_menu();      // Refresh the guide menu and controls for the new orientation
         ui_elements.update_guide_controls();
      }
   }

}



/**
 * Measurement guide, type 2, drawn between position and position_last.
 */
public class GuideMeasure extends Guide {

   Float distance;
   int colour;

   GuideMeasure(int new_id){
      super();
      this.id = new_id;
      this.type = 2;
      this.opacity = 100.0f;
      this.rotation = 0.0f;
      this.rotation_last = 0.0f;
      this.visible = true;
      this.locked = false;
      this.distance = 0.0f;
      this.colour = ui.colour_get_by_name("guide_line_default");
      debug_output("Added GuideMeasure " + this.id);
   }

   /**
    * A measurement cannot be moved directly. It follows its parent through parent_position_set.
    */
   public Boolean allow_move(){
      return false;
   }

   public Boolean allow_rotation(){
      return false;
   }

   public Boolean allow_scale(){
      return false;
   }

   public int colour_get(){
      return this.colour;
   }

   public void colour_set(int new_colour){
      this.colour = new_colour;
   }

   public void distance_set(Float new_distance){
      this.distance = new_distance;
   }

   public void draw_guide(String guide_type){
      if (guide_type.equals("line") && project.pref_ui_view_guidelines && this.visible && this.opacity > 0.0f){
         PVector line_origin = stage_to_screen(this.position).copy();
         PVector line_target = stage_to_screen(this.position_last).copy();
         // The end crosses reach 50 stage units either side of each point, scaled to the current
         // zoom.
         float cross_size = stage_to_screen(50.0f);

         pushMatrix();
            // Both endpoints are already in screen units without the viewport offset, so the
            // offset is applied once here.
            translate(ui.viewport.x, ui.viewport.y);
            pushStyle();
               noFill();
               stroke(this.colour, this.opacity);
               strokeWeight(2.0f);

               // Draw measurement line
               line(line_origin.x, line_origin.y, line_target.x, line_target.y);

               // Draw crosses at both ends of the line
               line(line_origin.x - cross_size, line_origin.y, line_origin.x + cross_size, line_origin.y);                 // Cross start horizontal
               line(line_origin.x, line_origin.y - cross_size, line_origin.x, line_origin.y + cross_size);                 // Cross start vertical
               line(line_target.x - cross_size, line_target.y, line_target.x + cross_size, line_target.y);                 // Cross end horizontal
               line(line_target.x, line_target.y - cross_size, line_target.x, line_target.y + cross_size);                 // Cross end vertical
            popStyle();
         popMatrix();
      }
   }

   public String get_text(){
      return "Measurement " + get_number_from_id(this.id);
   }

   public String get_text_info(){
      String text_info = nf(this.distance,0,2) + "px";

      // The metre value is only appended while physical settings are active.
      if (project.physical_settings_active == true){
         text_info += " (" + nf(pixels_to_physical(this.distance),0,2) + "m)";
      }

      // 90° is added to the stored rotation, so a rotation of 0 is reported as 90.00°.
      text_info += " rotation: " + nf(degrees(this.rotation) + 90.0f,0,2) + "\u00b0";

      return text_info;
   }

   public Boolean is_measure(){
      return true;
   }

   public void parent_position_set(PVector new_parent_position){   // Translate the guide when setting a new parent position
      // A negative parent_id means no parent, and the call does nothing.
      if (this.parent_id >= 0){
         PVector parent_position_offset = PVector.sub(new_parent_position, this.parent_position);
         this.parent_position = new_parent_position.copy();

         // Both endpoints shift by the same offset, so length and angle are kept. A parent moving
         // from (100,0) to (150,20) shifts each end by (50,20).
         this.position.add(parent_position_offset);
         this.position_last.add(parent_position_offset);
         debug_output("Guide " + this.id + " position updated to: " + round(this.position.x) + "," + round(this.position.y));
         ui_elements.update_guide_controls_position();
      }
   }

}


/***************************************************************************** Import *****************************************************************************/
/******************
  Text Files
******************/
// Retrieve text data from the system Clipboard and load it to the text_file_type_check function
public void text_content_get_from_clipboard(){
   String clipboard_text_content = clipboard_contents_get();
   // splitTokens treats '\r' and '\n' each as a delimiter, so CRLF and LF text both split cleanly
   // and blank lines are dropped. For example "A\r\n\r\nB" gives {"A","B"}.
   String[] clipboard_text_content_array = splitTokens(clipboard_text_content,"\r\n");
   text_file_type_check_and_import(clipboard_text_content_array);
}

// Process a text file located at 'filepath' through the text_file_type_check function
public void text_file_load(String filepath){
   String[] text_file_lines = text_file_load_from_path(filepath);
   text_file_type_check_and_import(text_file_lines);
}

// Load the lines of the text file located at 'filepath'
public String[] text_file_load_from_path(String filepath){
   String[] text_file_lines = loadStrings(filepath);
   return text_file_lines;
}

// Determine which type of data the input lines hold and import it.
// This Data could have come from a text file or text data copied to the system Clipboard.
public void text_file_type_check_and_import(String[] text_file_lines){
   debug_output("Parsing Text data. Found " + text_file_lines.length + " lines");

   // Only the first comma-separated field of the first line picks the format. Empty input yields
   // no signature and reaches the "no data" message below.
   String[] text_file_line_signature = (text_file_lines.length > 0) ? text_file_lines[0].split(",") : new String[0];
   if(text_file_line_signature.length > 0){
      String text_file_signature = text_file_line_signature[0].trim();

      switch (text_file_signature){

         case "{":   // Watchout 7 json data
            // The JSON format is recognised from the second line, but it is only logged and not
            // imported.
            String[] json_array = splitTokens(text_file_lines[1]);      // Check second line for a signature
            if(json_array[0].equals("\"Displays\":")){
               debug_output("Got clipboard data in format: Watchout 7 json Display data.");
            }
            if(json_array[0].equals("\"Cues\":")){
               debug_output("Got clipboard data in format: Watchout 7 json Timeline cue data.");
            }
         break;


         case "DATA":   // xmap script data
            // The third comma-separated field of the signature line must be the generator tag,
            // otherwise nothing is imported.
            if(text_file_line_signature[2].equals("displaybuilder-xmap-script")){
               import_data_xmap(text_file_lines);
            }else{
               debug_output("text_file_type_check = import failed: no valid GENERATOR tag found.");
               return;
            }
         break;


         case "UTF8 DATATON_DFC_DATA_590925_620721_AUC069 {":  // Watchout clipboard data
            debug_output("text_file_type_check = Found Watchout clipboard data.");
            // The Watchout header's version is read from the third line, as "WATCHMAKER" followed
            // by an integer.
            String[] watchout_signature_array = splitTokens(text_file_lines[2]);
            if(watchout_signature_array.length > 0 && watchout_signature_array[0].equals("\"WATCHMAKER\"") && is_integer(watchout_signature_array[1])){
                  int watchout_version = parseInt(watchout_signature_array[1]);
                  debug_output("Got clipboard data in format: Watchout " + watchout_version);
               // Only version 6 is imported. Any other version is logged and then ends with no
               // import and no on-screen message.
               switch(watchout_version){
                  case 6:
                     import_data_wo6(text_file_lines);
                  break;
               }
            }
         break;


         default:
            ui.osd_message_display("Error: Failed to import data - no valid data format was detected.",2);
         break;
      }
   }else{
      ui.osd_message_display("Error: Failed to import data - no data was detected.",2);
   }
}

/******************
  OBJ file
******************/
// Import vertex points from an obj file as surfaces
public void obj_file_load(String obj_filepath){
   String[] obj_lines = loadStrings(obj_filepath);

   // Create arrays to store vertex x,y,z values in, and append contents to them
   FloatList vertex_x_values = new FloatList();
   FloatList vertex_y_values = new FloatList();
   FloatList vertex_z_values = new FloatList();

   debug_output("Parsing OBJ data. Found " + obj_lines.length + " lines");

   for(int i=0; i<obj_lines.length; i++){
      if(obj_lines[i].startsWith("v ")){   // Is a vertex record
         // Drops the "v " prefix and expects at least three numeric fields. Lines that fail the
         // is_float checks are skipped.
         String[] vertex_line = obj_lines[i].substring(2).split(" ");      // Split the string into it's component elements
         if(is_float(vertex_line[0]) && is_float(vertex_line[1]) && is_float(vertex_line[2])){
            vertex_x_values.append(Float.valueOf(vertex_line[0]));         // Get the X co-ordinate
            vertex_y_values.append(Float.valueOf(vertex_line[1]) * -1.0f); // Get the Y co-ordinate and invert it to match Display Builder's co-ordinate space
            vertex_z_values.append(Float.valueOf(vertex_line[2]));         // Get the Z co-ordinate
         }
      }
   }

   int vertex_count = vertex_x_values.size() + vertex_y_values.size();   // Combined quantity of X and Y vertices
   debug_output("Parsing OBJ data. Found " + vertex_count + " valid vertices.");

   if(vertex_x_values.size() >= 2 && vertex_y_values.size() >= 2){
      // The UI stays inactive from here until the surface and guides are configured.
      ui.set_active(false);

      // Extract the bounding points from the vertex lists
      Float[] vertex_bounds = new Float[] { vertex_y_values.min(), vertex_x_values.max(), vertex_y_values.max(), vertex_x_values.min() };

      // Determine the surface dimensions from the OBJ extents (in metres)
      PVector obj_surface_dimensions = new PVector(abs(vertex_bounds[1] - vertex_bounds[3]),abs(vertex_bounds[0] - vertex_bounds[2]));
      if(obj_surface_dimensions.x > 0.0f && obj_surface_dimensions.y > 0.0f){

         // If the Scale is currently unset, calculate it from the vertex Y metre length, writing it to the current Display Dimensions boxes
         if(project.viewport_physical_scale == 0){
            // The footprint is read before the physical dimensions are overwritten, so the scale
            // is calculated from the group's current pixel height against the OBJ height.
            PVector display_footprint = project.current_displaygroup.display_footprint_get();  // Get current Display Group dimensions
            project.current_displaygroup.display_dimensions_physical.y = obj_surface_dimensions.y;
            // Width follows from the OBJ height and the group aspect ratio. For example, 3.0m high
            // at 16/9 gives 5.33m wide.
            project.current_displaygroup.display_dimensions_physical.x = obj_surface_dimensions.y * project.current_displaygroup.display_aspect_ratio;
            project.viewport_physical_scale_calculate(display_footprint.y, obj_surface_dimensions.y);  // Update the surface Scale
            project.current_displaygroup.physical_scale = project.viewport_physical_scale;
            project.current_displaygroup.pixel_density_calculate();
         }

         // Convert the metre bounds to Pixels
         int[] stage_bounds = new int[4];
         for(int i=0; i<4; i++){
            // physical_to_pixels depends on the viewport physical scale, so this conversion must
            // come after the scale block above has had a chance to set it.
            stage_bounds[i] = round( physical_to_pixels( vertex_bounds[i] ) );
         }

         // Configure the stage size and reference.
         project.pref_target_surface_bounds = stage_bounds;
         project.pref_projection_surface_mode = 1;
         project.current_displaygroup.parent_displaygroup_set(-1);
         // With a top-left anchor, the parent offset of (left, top) puts the group's top-left
         // corner on the surface's top-left corner.
         project.current_displaygroup.anchor_alignment_id_set(0.0f);    // Set the active Display Group anchor position to top left
         project.current_displaygroup.parent_offset = new PVector(stage_bounds[3],stage_bounds[0]);

         // Set the selected Display group to fit to the imported surface
         project.current_displaygroup.displays_fit_to_surface();

         // Add edge guides at each edge to assist in snapping Display Groups to them.
         for(int i=0; i<4; i++){
            project.guideline_add();
            // Detach the guide from any parent so it stays on the surface edge.
            project.current_guide.parent_id_set(-1);
            // Both components get the same bound. Only the axis that matches the orientation is
            // drawn: horizontal guides use y, vertical guides use x.
            project.current_guide.position = new PVector(stage_bounds[i],stage_bounds[i]);
            project.current_guide.orientation_set(1 - round( i % 2 ));    // Even indices (top, bottom) give horizontal guides, odd ones vertical
         }

         ui.set_active(true);
         ui.pan_surface_to_viewport_centre();
         ui_elements.update_display_dimensions();
         ui_elements.update_surface_dimensions();
         ui_elements.update_surface_physical_dimensions();
         String message = "Successfully imported OBJ surface with dimensions:";
         message += get_formatted_float_string(obj_surface_dimensions.x) + "x" + get_formatted_float_string(obj_surface_dimensions.y) + "m.";
         ui.osd_message_display(message,1);
      }else{
         // Could not calculate surface width or height as it is zero.
         ui.osd_message_display("Error Loading OBJ file - At least one dimension of surface is zero.",2);
      }
   }else{
      ui.osd_message_display("Error Loading OBJ file - Found only " + vertex_count + " vertices.",2);
   }
}


/******************
  Watchout Import
******************/
// Parse Watchout 6 Display data
public void import_data_wo6(String[] text_file_lines){
   debug_output("import_data_wo6 - attempting to parse text data");

   String text_line = "";
   String match_displaydevices_start = "^(\\s*)DisplayDeviceBase\\b(.*)$";
   // Matches a quoted name followed by ", // mName", for example "Screen 1", // mName.
   String match_display_start = "^(\\s*)\\\"(.*)\\\"\\,\\s//\\smName$";
   String match_display_end = "^(\\s*)(\\d)\\s//\\smStereo$";
   String match_displaydevices_end = "^(\\s*)\\\"StageItem\\\"(.*)$";
   String[] string_match = new String[0];
   Boolean displaydevice_section = false;
   int display_count = 0;

   int[] display_index_list = new int[0];

   for(int i=0; i<text_file_lines.length; i++){
      text_line = text_file_lines[i];

      if(!displaydevice_section){
         string_match = match(text_line,match_displaydevices_start);
         if(string_match != null){
            displaydevice_section = true;
         }
      }
      // This is not an else branch: the line that opens the section is also tested for a display
      // start.
      if(displaydevice_section){
         string_match = match(text_line,match_display_start);
         if(string_match != null){
            // Each display's start line is recorded. The section's end line is appended after
            // them, so entry i+1 marks where display i stops.
            display_index_list = append(display_index_list,i);
            display_count++;
         }
         string_match = match(text_line,match_display_end);
         string_match = match(text_line,match_displaydevices_end);
         if(string_match != null){
            displaydevice_section = false;
            display_index_list = append(display_index_list,i);
         }
      }
   }

   if(display_count > 0){
      println("Found " + display_count + " displays:");

      // Add a new Display Group to receive the imported Displays
      String tier_name = "Import: " + display_count + " Displays.";
      int stagetier_id = project.stage_tier_add(-1,tier_name);
      DisplayGroup new_displaygroup = project.displaygroup_add();
      new_displaygroup.group_name_set(tier_name);
      new_displaygroup.displays_overrides_active = true;   // Configure the Display Group to override it's Display properties with Group set values
      new_displaygroup.stagetier_id_set(stagetier_id);

      int line_start = 0;
      int line_count = 0;

      for(int i=0; i<display_count; i++){

         line_start = display_index_list[i];
         line_count = display_index_list[i+1] - line_start;
         subset(text_file_lines,line_start,line_count);
      }
   }else{
      debug_output("Error parsing data - No Display devices found.");
      ui.osd_message_display("Error parsing data - No Displays found in imported data.",2);
   }

}

// Parse the received Display data into a Display record
public void parse_display_data_wo6(String[] text_data_display, DisplayObject display){

}


// Layer data with its bounds, for importing
class ImportLayerData {
   int id;
   int type;
   String name;
   float bounds_top;
   float bounds_right;
   float bounds_bottom;
   float bounds_left;
}

}
