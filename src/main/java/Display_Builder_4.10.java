import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;
import processing.data.StringList;

public class Display_Builder_4 extends PApplet {
  // New Classes.
  Project project = new Project();
  /**
   * export_folder_filepath, read when building the PSD save path, comes from here.
   */
  Exports export_manager = new Exports();
  
  // Scalars.
  String web_url = "https://display-builder.example";
  
  // Result of a mixed input: status flag, parsed value and text form.
  class MixedInputResult {
    /**
     * A boxed Boolean, so readers compare it with == true and it can be null.
     */
    Boolean status;
    float value;
    String text;
    
    MixedInputResult(Boolean new_status, float new_value, String new_text) {
      status = new_status;
      value = new_value;
      text = new_text;
    }
  }

  /**
   * Returns the lines of a Photoshop script that builds the layered map document and saves it as a
   * PSD. Entry i of image_file_list belongs to the DisplayGroup whose id is i. An entry beyond the
   * number of groups is the physical grid image.
   */
  public StringList generate_project_psd_jsx_script(ArrayList<MixedInputResult> image_file_list) {
    println("generate_project_export_psd_jsx_script.");
    
    var project_projection_bounds = project.surface_bounds_get("project");
    var document_surface_dimensions = project.surface_dimensions_get("project");
    // Bounds are read as [0] top, [1] right, [2] bottom, [3] left. Negating left and top moves the
    // project's top-left corner to 0,0 in the document. For example, left -960 and top -540 give
    // an offset of (960, 540).
    var document_origin_offset = new PVector(0 - project_projection_bounds[3], 0 - project_projection_bounds[0]);
    
    StringList output = new StringList();
    
    // Document properties for the new file.
    StringList document_parameters = new StringList();
    //  Width
    document_parameters.append(String.valueOf(round(document_surface_dimensions.x)));
    //  Height
    document_parameters.append(String.valueOf(round(document_surface_dimensions.y)));
    //  Resolution
    document_parameters.append("96");
    // Name
    document_parameters.append("\"" + sanitize_string_csv(project.pref_project_name) + "\"");
    // Mode
    document_parameters.append("NewDocumentMode.RGB");
    // Initial Fill
    document_parameters.append("DocumentFill.WHITE");
    // Pixel Aspect Ratio
    document_parameters.append("1");
    // Bit Depth
    document_parameters.append("BitsPerChannelType.EIGHT");
    
    // Build Document parameters string.
    var document_parameters_output = join(document_parameters.array(), ", ");
    
    // Add headers and controllers.
    output.append("/* Photoshop script to create Display Outputs in PSD file. */");
    // The script runs without prompts, so no dialog stops it partway.
    output.append("displayDialogs = DialogModes.NO; // Suppress Dialogue boxes.");
    // The user's ruler unit is kept and restored as the script's last step. All numbers written
    // below are pixels.
    output.append("var original_ruler_unit = preferences.rulerUnits; // Store current units.");
    output.append("preferences.rulerUnits = Units.PIXELS; // Set units to Pixels.");
    
    // Project Document settings declarations.
    output.append("// Create new document.");
    // The order of document_parameters must match the argument order of documents.add: width,
    // height, resolution, name, mode, fill, pixel aspect ratio, bit depth.
    output.append("var master_doc_ref = app.documents.add(" + document_parameters_output + ")");
    
    // Metadata.
    output.append("// Add document metadata.");
    output.append("doc_info_ref = master_doc_ref.info;");
    output.append("doc_info_ref.title = " + "\"" + project.pref_project_name + "\"" + ";");
    output.append("doc_info_ref.author = " + "\"" + app_signature_get() + "\"" + ";");
    output.append("doc_info_ref.ownerUrl = " + "\"" + web_url + "\"" + ";");
    
    // Create layer group for output layers.
    output.append("// Create layer groups 'OUTPUT' & 'MAP'.");
    // Index 0 is OUTPUT, 1 is MAP and 2 is GRID IMAGES. layer_text_script_get takes these indices
    // as layer_group_id.
    output.append("var layer_sets = new Array(); // Create array for the layer sets.");
    // OUTPUT layer group.
    output.append("layer_sets[0] = master_doc_ref.layerSets.add();");
    output.append("layer_sets[0].name = \"OUTPUT\";");
    // MAP layer group.
    output.append("layer_sets[1] = master_doc_ref.layerSets.add();");
    output.append("layer_sets[1].name = \"MAP\";");
    
    // Create array for the layers in each group.
    output.append("// Create arrays to hold the layers.");
    output.append("var output_layers = new Array();");
    output.append("var map_layers = new Array();");
    
    // Check if need to create grid images layer group.
    if (image_file_list.size() > 0) {
      // Create layer group for grid images.
      output.append("// Create layer group for grid images.");
      // grid_file_script_get writes into layer_sets[2] and grid_image_layers. It is only called
      // when some group.id is below the list size, which needs a non-empty list, so these
      // declarations always come first.
      output.append("layer_sets[2] = master_doc_ref.layerSets.add();");
      output.append("layer_sets[2].name = \"GRID IMAGES\";");
      output.append("var grid_image_layers = new Array();");
    }
    // Layer setup.
    output.append("var selection_bounds = new Array();");
    output.append("var layer_dimensions = new Array();");
    output.append("var fillColor = new SolidColor();");
    output.append("var text_layer_ref;");
    output.append("var textColor = new SolidColor();");
    output.append("textColor.rgb.red = " + "255;");
    output.append("textColor.rgb.green = 255;");
    output.append("textColor.rgb.blue = 255;");
    output.append("var text_bounds = " + "0");
    output.append("var text_width = " + "0");
    output.append("var text_scale = " + "100");
    
    // Iterate through DisplayGroups, filling layers.
    output.append("//");
    output.append("// Create one layer per display.");
    // Setup Layer Namer
    var layer_id_map = 0;
    var layer_id_output = 0;
    var layer_name = "";
    // Layer colour variables.
    var layer_colour = color(255, 255, 255, 255);
    var layer_colour_previous = color(255, 255, 255, 255);
    
    // Iterate through the DisplayGroups.
    for (DisplayGroup group : project.display_groups) {
      // Define/create layer position + dimensions.
      var layer_position_top_left = new PVector(0.0f, 0.0f);
      var layer_position_bottom_right = new PVector(0.0f, 0.0f);
      // Define the layer colours.
      var layer_color_default = new int[4];
      layer_color_default[3] = 255;
      var layer_color_rgba = layer_color_default;
      
      // Display types 2 and 3 get a MAP layer; all other types get one output layer per Display.
      if (group.display_type != 2 && group.display_type != 3) {
        // Iterate through the Displays of the current DisplayGroup.
        for (DisplayObject display : group.displays) {
          // Build the layer naming.
          layer_name = group.name + " " +  get_number_from_id(display.display_id);
          
          // Update Layer bounds using current Display.
          layer_position_top_left.y     = display.stage_bounds[0] + document_origin_offset.y;
          // The +1 treats the right and bottom bounds as inclusive pixels. For example, left 0 and
          // right 1919 give a width of 1920.
          layer_position_bottom_right.x = display.stage_bounds[1] + document_origin_offset.x + 1;
          layer_position_bottom_right.y = display.stage_bounds[2] + document_origin_offset.y + 1;
          layer_position_top_left.x     = display.stage_bounds[3] + document_origin_offset.x;
        
          // Get layer colour.
          layer_color_rgba = get_color_rgb_values(display.outline_colour);
          
          // Create new layer for current Display.
          output.append("//");
          // nf pads to two digits, so 3 becomes "03".
          output.append("// Display output " + nf(layer_id_output, 2) + ":");
          // layer_dimensions must be set before the text script, because that script reads
          // layer_dimensions[0] to shrink labels wider than the layer.
          output.append("  layer_dimensions[0] = " + round(layer_position_bottom_right.x - layer_position_top_left.x) + ";");
          output.append("  layer_dimensions[1] = " + round(layer_position_bottom_right.y - layer_position_top_left.y) + ";");
          output.append("  output_layers[" + layer_id_output + "] = layer_sets[0].artLayers.add();");
          output.append("  output_layers[" + layer_id_output + "].name = " + "\"" + layer_name + "\"" + "; // Set Output name.");
          // The layer must be active before the selection fill, or the colour lands on whichever
          // layer was active before.
          output.append("  master_doc_ref.activeLayer = output_layers[" + layer_id_output + "];");
          // Set Display selection area.
          output.append("  // Create area shape using bounds of each Display.");
          output.append("  selection_bounds = [");
          output.append("    [" + layer_position_top_left.x     + "," + layer_position_top_left.y     + "],");
          output.append("    [" + layer_position_bottom_right.x + "," + layer_position_top_left.y     + "],");
          output.append("    [" + layer_position_bottom_right.x + "," + layer_position_bottom_right.y + "],");
          output.append("    [" + layer_position_top_left.x     + "," + layer_position_bottom_right.y + "]");
          output.append("  ]");
          output.append("  master_doc_ref.selection.select(selection_bounds); // Set selection area.");
          // Fill selection with solid colour.
          output.append("  // Fill layer with solid colour.");
          output.append("  fillColor.rgb.red   = " + layer_color_rgba[0] + ";");
          output.append("  fillColor.rgb.green = " + layer_color_rgba[1] + ";");
          output.append("  fillColor.rgb.blue  = " + layer_color_rgba[2] + ";");
          output.append("  app.activeDocument.selection.fill(fillColor, ColorBlendMode.NORMAL, 100, false);");
          // Add text Layer for current Display.
          output.append(layer_text_script_get(0, layer_name, display.stage_bounds, document_origin_offset));
          // Reset active layer to current layer.
          output.append("  master_doc_ref.activeLayer = output_layers[" + layer_id_output + "];");
          // Add Guides for current Display.
          output.append("  // Add Guides at Display bounds. ");
          // Horiztontal @ Top edge.
          output.append("  master_doc_ref.guides.add(Direction.HORIZONTAL," + layer_position_top_left.y     + ");");
          // Vertical @ Right edge.
          output.append("  master_doc_ref.guides.add(Direction.VERTICAL,"   + layer_position_bottom_right.x + ");");
          // Horiztontal @ Bottom edge.
          output.append("  master_doc_ref.guides.add(Direction.HORIZONTAL," + layer_position_bottom_right.y + ");");
          // Vertical @ Left edge.
          output.append("  master_doc_ref.guides.add(Direction.VERTICAL,"   + layer_position_top_left.x     + ");");
          
          // Increment the layer namer.
          layer_id_output++;
        }
        
        // Update Layer bounds using current DisplayGroup.
        layer_position_top_left.y     = group.projection_surface_bounds[0] + document_origin_offset.y;
        // The +1 treats the right and bottom bounds as inclusive pixels, as for each Display.
        layer_position_bottom_right.x = group.projection_surface_bounds[1] + document_origin_offset.x + 1;
        layer_position_bottom_right.y = group.projection_surface_bounds[2] + document_origin_offset.y + 1;
        layer_position_top_left.x     = group.projection_surface_bounds[3] + document_origin_offset.x;
        
        // Set DisplayGroup selection area.
        output.append("  // Get selection for DisplayGroup.");
        output.append("  selection_bounds = [");
        output.append("    [" + layer_position_top_left.x     + "," + layer_position_top_left.y     + "],");
        output.append("    [" + layer_position_bottom_right.x + "," + layer_position_top_left.y     + "],");
        output.append("    [" + layer_position_bottom_right.x + "," + layer_position_bottom_right.y + "],");
        output.append("    [" + layer_position_top_left.x     + "," + layer_position_bottom_right.y + "]");
        output.append("  ]");
        output.append("  master_doc_ref.selection.select(selection_bounds); // Set selection area.");
        
        // Check for grid line image for current DisplayGroup.
        if (group.id < image_file_list.size()) {
          // Set pointer for current MixedInputResult which we are checking.
          MixedInputResult image_file_status = image_file_list.get(group.id);
          // status is a boxed Boolean, so a null status would throw when unboxed by this
          // comparison.
          if (image_file_status.status == true) {
            output.append(grid_file_script_get(group.id, group.name, image_file_status.text));
          }
        }
        // Non-MAP groups stop here, so layer_id_map and layer_colour_previous stay unchanged. The
        // next colour check then compares against the last MAP group, not this one.
        continue;
      }
      
      // Create layer for DisplayGroup.
      // Set layer name.
      layer_name = get_number_from_id(layer_id_map) + " " + group.name;
      
      // Set layer colour for DisplayGroup.
      layer_colour = group.outline_colour;
      // Update colour if current colour matches the previous DisplayGroup.
      if (layer_id_map > 0 && colour_compare_match(layer_colour, layer_colour_previous)) {
        // The shift grows with layer_id_map, so each repeated colour moves by a different amount.
        layer_colour = colour_generate_hue_shift(layer_colour, layer_id_map);
      }
      
      // Convert layer colour to RGBA values.
      layer_color_rgba = get_color_rgb_values(layer_colour);
      
      // Update Layer bounds using current DisplayGroup.
      layer_position_top_left.y     = group.projection_surface_bounds[0] + document_origin_offset.y;
      // The +1 treats the right and bottom bounds as inclusive pixels, as for each Display.
      layer_position_bottom_right.x = group.projection_surface_bounds[1] + document_origin_offset.x + 1;
      layer_position_bottom_right.y = group.projection_surface_bounds[2] + document_origin_offset.y + 1;
      layer_position_top_left.x     = group.projection_surface_bounds[3] + document_origin_offset.x;
      
      // Create new layer for DisplayGroup.
      output.append("//");
      output.append("// MAP " + nf(layer_id_map, 2) + ":");
      // layer_dimensions must be set before the text script, because that script reads
      // layer_dimensions[0] to shrink labels wider than the layer.
      output.append("  layer_dimensions[0] = " + round(layer_position_bottom_right.x - layer_position_top_left.x) + ";");
      output.append("  layer_dimensions[1] = " + round(layer_position_bottom_right.y - layer_position_top_left.y) + ";");
      output.append("  map_layers[" + layer_id_map + "] = layer_sets[1].artLayers.add();");
      output.append("  map_layers[" + layer_id_map + "].name = " + "\"" + layer_name + "\"" + "; // Set MAP name.");
      output.append("  master_doc_ref.activeLayer = map_layers[" + layer_id_map + "];");
      // Set DisplayGroup selection area.
      output.append("  // Create area shape using bounds of each Display.");
      output.append("  selection_bounds = [");
      output.append("    [" + layer_position_top_left.x     + "," + layer_position_top_left.y     + "],");
      output.append("    [" + layer_position_bottom_right.x + "," + layer_position_top_left.y     + "],");
      output.append("    [" + layer_position_bottom_right.x + "," + layer_position_bottom_right.y + "],");
      output.append("    [" + layer_position_top_left.x     + "," + layer_position_bottom_right.y + "]");
      output.append("  ] ");
      output.append("  master_doc_ref.selection.select(selection_bounds); // Set selection area.");
      // Fill selection with solid colour.
      output.append("  // Fill layer with solid colour.");
      output.append("  fillColor.rgb.red   = " + layer_color_rgba[0] + ";");
      output.append("  fillColor.rgb.green = " + layer_color_rgba[1] + ";");
      output.append("  fillColor.rgb.blue  = " + layer_color_rgba[2] + ";");
      output.append("  app.activeDocument.selection.fill(fillColor, ColorBlendMode.NORMAL, 100, false);");
      // Add text Layer for current DisplayGroup.
      output.append(layer_text_script_get(1, layer_name, group.projection_surface_bounds, document_origin_offset));
      // Reset active layer to current MAP layer.
      output.append("  master_doc_ref.activeLayer = map_layers[" + layer_id_map + "];");
      
      // Restore selection area after adding the text layer.
      output.append("  // Restore area shape after adding text layer.");
      output.append("  selection_bounds = [");
      output.append("    [" + layer_position_top_left.x     + "," + layer_position_top_left.y     + "],");
      output.append("    [" + layer_position_bottom_right.x + "," + layer_position_top_left.y     + "],");
      output.append("    [" + layer_position_bottom_right.x + "," + layer_position_bottom_right.y + "],");
      output.append("    [" + layer_position_top_left.x     + "," + layer_position_bottom_right.y + "]");
      output.append("  ]");
      output.append("  master_doc_ref.selection.select(selection_bounds); // Set selection area.");
      
      // Check for grid line image for current DisplayGroup.
      if (group.id < image_file_list.size()) {
        // Set pointer for current MixedInputResult which we are checking.
        MixedInputResult image_file_status = image_file_list.get(group.id);
        // status is a boxed Boolean, so a null status would throw when unboxed by this comparison.
        if (image_file_status.status == true) {
          output.append(grid_file_script_get(group.id, group.name, image_file_status.text));
        }
      }
      // Increment layer namer.
      layer_id_map++;
      // Update colour reference.
      layer_colour_previous = group.outline_colour;
    }
    
    // Check for final, physical grid image.
    if (image_file_list.size() > project.display_groups.size()) {
      // Set pointer for current MixedInputResult which we are checking.
      MixedInputResult image_file_status = image_file_list.get( (image_file_list.size() - 1) );
      
      // Declare/define local name variables.
      String grid_name = "physical";
      // These names are fixed, so the script can hold only one physical grid import.
      String file_ref = "file_ref_" + grid_name;
      String grid_image_document_name = "display_builder_grid_image_" + grid_name;
      
      output.append("  //");
      output.append("  // Import Physical grid image.");
      // Create File pointer.
      output.append("  var " + file_ref + " = new File(\"" + image_file_status.text + "\");");
      // Create document pointer and open in Document Window.
      output.append("  var " + grid_image_document_name + " = app.open(" + file_ref + ");");
      
      // Copy content of grid image document.
      output.append("  app.activeDocument = " + grid_image_document_name + ";");
      output.append("  " + grid_image_document_name + ".selection.selectAll();");
      output.append("  " + grid_image_document_name + ".selection.copy();");
      
      // Set focus back to master document. 
      output.append("  app.activeDocument = master_doc_ref;");
      
      // Paste in Physical projection grid image.
      output.append("  master_doc_ref.selection.selectAll();");
      // Unlock the Background layer.
      output.append("  master_doc_ref.backgroundLayer.allLocked = false;");
      // Set the background layer as the active layer.
      output.append("  master_doc_ref.activeLayer = master_doc_ref.backgroundLayer;");
      // Remove the "Background" state.
      output.append("  master_doc_ref.activeLayer.isBackgroundLayer = false;");
      // Re-name the layer.
      output.append("  master_doc_ref.activeLayer.name = " + "\"Lineup - " + grid_name + "\";");
      // Paste into selected area.
      output.append("  master_doc_ref.paste();");
      // Merges the pasted layer down into the former background layer, now named "Lineup -
      // physical".
      output.append("  master_doc_ref.activeLayer.merge();"); 
      
      // Close grid image document.
      output.append("  " + grid_image_document_name + ".close(SaveOptions.DONOTSAVECHANGES);");
    }
    // Free up selection used by layers.
    output.append("  app.activeDocument.selection.deselect(); // Unset selection.");
    
    // Add guides at document centres.
    output.append("//");
    output.append("// Add guides at document centre.");
    // Horizontal.
    output.append("master_doc_ref.guides.add(Direction.HORIZONTAL," + document_surface_dimensions.y / 2.0f + ");");
    // Vertical.
    output.append("master_doc_ref.guides.add(Direction.VERTICAL," + document_surface_dimensions.x  / 2.0f + ");");
    
    // Add custom Guide lines.
    output.append("// Add User custom guides.");
    for (Guide guide : project.guides) {
      // Guide type 1 is a guide line.
      if (guide.type == 1) {
        GuideLine user_guide_line = (GuideLine) project.guides.get(guide.id);
        // Handle vertical guides (orientation 0).
        if (user_guide_line.orientation == 0) {
          // Add VERTICAL guide line.
          output.append("master_doc_ref.guides.add(Direction.VERTICAL," + (user_guide_line.get_position().x + document_origin_offset.x) + ");");
        }
        // Handle horizontal guides.
        else {
          // Add HORIZONTAL guide line.
          output.append("master_doc_ref.guides.add(Direction.HORIZONTAL," + (user_guide_line.get_position().y + document_origin_offset.y) + ");");
        }
      }  
    }
    
    // Get filename.
    var psd_filename = project.pref_project_name + " XMAP " + get_current_date_string();
    // Strip invalid reserved characters from filename.
    psd_filename = sanitize_file_name(psd_filename);
    // Add file extension.
    psd_filename += ".psd";
    // Save file script.
    output.append("// Save file.");
    // export_folder_filepath and the sanitised filename are joined as they stand, with nothing
    // added between them.
    output.append("psd_file = new File(\"" + export_manager.export_folder_filepath + psd_filename + "" + "\"); // File save location.");
    output.append("psd_file_options = new PhotoshopSaveOptions();");
    output.append("psd_file_options.alphaChannels = false;");
    output.append("psd_file_options.annotations = false;");
    output.append("psd_file_options.embedColorProfile = false;");
    output.append("psd_file_options.layers = true;");
    output.append("psd_file_options.spotColors = false;");
    // Save the document.
    output.append("master_doc_ref.saveAs(psd_file, psd_file_options, true, Extension.LOWERCASE);");
    // Close the document (disabled in the generated script).
    output.append("//master_doc_ref.close()");
    // Release reference to the Document object.
    output.append("master_doc_ref = null; // Release references.");
    // Beep when script complete.
    output.append("app.beep(); // Done!");
    // Restore original ruler units setting.
    output.append("app.preferences.rulerUnits = original_ruler_unit; // Restore original ruler unit setting.");
    
    // Return script string array.
    return output;
  }

  /**
   * Returns script lines that open image_filepath, copy all of it, and paste it into a new layer
   * in GRID IMAGES. The layer is named with the group number and name.
   */
  public StringList grid_file_script_get(int group_id, String group_name, String image_filepath) {
    StringList file_output = new StringList();
    // Variable names include group_id so that several grid imports in one script don't redeclare
    // the same names.
    String file_ref = "file_ref_" + group_id;
    String grid_image_document_name = "display_builder_grid_image_" + group_id;
        
    file_output.append("  //");
    file_output.append("  // Import DisplayGroup grid image.");
    // Create File pointer.
    file_output.append("  var " + file_ref + " = new File(\"" + image_filepath + "\");");
    // Create document pointer and open in Document Window.
    file_output.append("  var " + grid_image_document_name + " = app.open(" + file_ref + ");");
    
    // Copy content of grid image document.
    file_output.append("  app.activeDocument = " + grid_image_document_name + ";");
    file_output.append("  " + grid_image_document_name + ".selection.selectAll();");
    file_output.append("  " + grid_image_document_name + ".selection.copy();");
    
    // Set focus back to master document. 
    file_output.append("  app.activeDocument = master_doc_ref;");
    
    // Paste file content into grid layer.
    // Create grid image layer and assign to array.
    file_output.append("  grid_image_layers[" + group_id + "] = layer_sets[2].artLayers.add();");
    // Set the grid layer name.
    file_output.append("  grid_image_layers[" + group_id + "].name = " + "\"" + get_number_from_id(group_id) + " " + group_name + "\"" + "; // Set name.");
    // Set the grid image layer as active layer.
    file_output.append("  master_doc_ref.activeLayer = grid_image_layers[" + group_id + "];");
    // Paste into selected area.
    file_output.append("  master_doc_ref.paste();"); 
    
    // Close grid image document.
    file_output.append("  " + grid_image_document_name + ".close(SaveOptions.DONOTSAVECHANGES);");
    
    // Return file scripting.
    return file_output;
  }

  /**
   * Returns script lines that add a centred white label inside area_surface_bounds. The label is
   * shrunk to fit the layer width set just before, then rasterised and merged down. layer_group_id
   * selects OUTPUT (0) or MAP (1).
   */
  public StringList layer_text_script_get(int layer_group_id, String label_text, int[] area_surface_bounds, PVector origin_offset) {
    StringList text_output = new StringList();
    
    // Calculate display surface centre position.
    var area_dimensions = dimensions_from_bounds(area_surface_bounds);
    // The label position is the centre of the area in document coordinates: left plus half the
    // width, top plus half the height, then shifted by the origin offset.
    var text_position = new PVector(
      area_surface_bounds[3] + (area_dimensions.x * 0.5f) + origin_offset.x, 
      area_surface_bounds[0] + (area_dimensions.y * 0.5f) + origin_offset.y);
    
    // Create text layer for label text.
    text_output.append("  // Add text label for DisplayGroup " + label_text + ".");
    // The layer is added to the same group as the display layer, so the merge below folds the
    // label into that layer.
    text_output.append("  text_layer_ref = layer_sets[" + layer_group_id + "].artLayers.add();");
    text_output.append("  master_doc_ref.activeLayer = text_layer_ref;");
    text_output.append("  text_layer_ref.name = \"Text: " + label_text + "\" // Set layer name.");
    text_output.append("  text_layer_ref.kind = LayerKind.TEXT;");
    text_output.append("  var text_item_ref = text_layer_ref.textItem;");
    text_output.append("  text_item_ref.justification = Justification.CENTER;");
    text_output.append(
      "  text_item_ref.position = " +
      " Array(" +
      text_position.x + 
      ", " +
      text_position.y + 
      ");" 
    );
    text_output.append("  text_item_ref.size = 100;");
    text_output.append("  text_item_ref.baselineShift = -42;");
    text_output.append("  text_item_ref.color = textColor;");
    text_output.append("  text_item_ref.contents = \"" + label_text + "\";");
    text_output.append("  text_bounds = text_layer_ref.bounds;");
    text_output.append("  text_width = text_bounds[2] - text_bounds[0];");
    text_output.append("  if (text_width > layer_dimensions[0]) {");
    // Scales the text to 95% of the layer width. For example, a 1000 px layer and 1200 px of text
    // give (950 / 1200) × 100 ≈ 79.17%.
    text_output.append("    text_scale = ((layer_dimensions[0] * 0.95) / text_width) * 100;");
    text_output.append("    text_layer_ref.resize(text_scale, text_scale);");
    text_output.append("  }");
    // Rasterise the Text Layer.
    text_output.append("  text_layer_ref.rasterize(RasterizeType.TEXTCONTENTS);");
    // Merge text layer with previous layer.
    text_output.append("  text_layer_ref.merge(); // Merge with previous layer.");
    
    return text_output;
  }

  // Export function variations for WO7 export type.
  public StringList export_data_wo7(DisplayGroup group) {
    // Declare list to hold the WO7 state change data.
    StringList wo7_output = new StringList(); 
    // Get the read status of the current DisplayGroup queried against its parent StageTier.
    var group_tier_list_positions = project.stage_tiers.get(group.stagetier_id).displaygroup_check(group.id);
    // Format the group data.
    wo7_output.append( generate_display_data_wo7(group, group_tier_list_positions) );
    return wo7_output;
  }
}
