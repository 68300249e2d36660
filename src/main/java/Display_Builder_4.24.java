import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PVector;
import processing.data.StringList;

public class Display_Builder_4 extends PApplet {

  Project project = new Project();
  UI ui = new UI();

  /**
   * Draws a translucent softedge rectangle. Pixel grids also get a dashed centreline and, when the
   * parent group has no softedge dimensions, repeating labels.
   */
  public void render_softedge_area(
    DisplayGroup parent_displaygroup, DisplayObject display, PGraphics grid_image, String grid_type, 
    int[] softedge_coords, int color_bg, int color_fg, int color_mid) {

    PVector softedge_dimensions = dimensions_from_bounds(softedge_coords);
    String[] text_lines = {"Display", "Builder"};



    // An area one pixel or less in either direction counts as no softedge.
    if(softedge_dimensions.x > 1. && softedge_dimensions.y > 1.) {

      pushStyle();

      grid_image.fill(display.outline_colour, 50f);
      grid_image.stroke(color_fg);

      // softedge_coords are top, right, bottom, left
      grid_image.rectMode(CORNERS);
      // CORNERS takes left, top, right, bottom, hence the index order 3, 0, 1, 2.
      grid_image.rect(softedge_coords[3], softedge_coords[0], softedge_coords[1], softedge_coords[2]);


      if(grid_type.equals("pixel")) {

        int dash_length = 10;
        // If the longer side is under 5 px, this rounds to 0, so the loop never runs and nothing
        // is divided by zero.
        int dash_count = round(max(softedge_dimensions.x, softedge_dimensions.y) / (dash_length*1));

        PVector softedge_centreline_origin = new PVector(softedge_coords[3] + dash_length, softedge_coords[0] + softedge_dimensions.y*.5f);
        PVector softedge_centreline_target = new PVector(softedge_coords[1], softedge_centreline_origin.y);

        // If the area is taller than wide, the dashes run down a vertical centreline instead,
        // starting dash_length below the top.
        if(softedge_dimensions.y > softedge_dimensions.x) {
          softedge_centreline_origin.x = softedge_coords[3] + softedge_dimensions.x*.5f;
          softedge_centreline_origin.y = softedge_coords[0] + dash_length;

          softedge_centreline_target.x = softedge_centreline_origin.x;
          softedge_centreline_target.y = softedge_coords[2];
        }

        PVector dash_origin = new PVector(0,0);
        PVector dash_target = new PVector(0,0);

        // i steps by 2 and each pass draws segment i to i+1 of dash_count, leaving every odd
        // segment as a gap. For example, a 400x60 area gives dash_count 40 and 20 dashes.
        for(int i = 0;i < dash_count;i += 2) {

          // parseFloat keeps the division from being integer division, which would make every
          // segment 0.
          Float dash_segment = i/parseFloat(dash_count);
          dash_origin.x = lerp(softedge_centreline_origin.x, softedge_centreline_target.x, dash_segment);
          dash_origin.y = lerp(softedge_centreline_origin.y, softedge_centreline_target.y, dash_segment);

          dash_segment = (i+1)/parseFloat(dash_count);
          dash_target.x = lerp(softedge_centreline_origin.x, softedge_centreline_target.x, dash_segment);
          dash_target.y = lerp(softedge_centreline_origin.y, softedge_centreline_target.y, dash_segment);

          grid_image.line(dash_origin.x, dash_origin.y, dash_target.x, dash_target.y);

        }

        // Label
        if(
          project.pref_export_show_softedge_text 
          &&
          parent_displaygroup.softedge_dimensions.x == 0. 
          && 
          parent_displaygroup.softedge_dimensions.y == 0.
        ) {

          grid_image.pushMatrix();

          grid_image.textAlign(CENTER, CENTER);
          grid_image.fill(color_mid);

          // Neither text size is ever below 100. Columns use 30% of the width and rows use 50% of
          // the height.
          int text_size_col = max(100, round(softedge_dimensions.x * .3f));
          int text_size_row = max(100, round(softedge_dimensions.y * .5f));
          PVector text_repeat_count = new PVector(2f, softedge_dimensions.y / text_size_col);
          PVector text_origin_offset = new PVector(0, text_size_col*.1f);
          PVector text_origin_column = new PVector(
            softedge_coords[3] + softedge_dimensions.x*.5f, 
            softedge_centreline_origin.y + softedge_dimensions.y / 2f - (floor(text_repeat_count.y / 2f) * text_size_col + text_origin_offset.y)
          );

          PVector text_spacing = new PVector(softedge_dimensions.x / 4f, text_size_col);

          // If the area is wider than tall, there is one row with the two words at centre ±
          // width/4, sized by text_size_row. Otherwise there is one column with the words stacked
          // text_size_col apart.
          if(softedge_dimensions.x > softedge_dimensions.y) {
            text_repeat_count.y = 1f;
            text_origin_column.y = softedge_coords[0] + softedge_dimensions.y*.5f;
            text_spacing.y = 0f;
            grid_image.textSize(text_size_row);
          }
          else {
            text_repeat_count.x = 1f;
            text_spacing.x = 0f;
            grid_image.textSize(text_size_col);
          }

          // The parity of display_id picks which word comes first, so neighbouring displays start
          // with different words.
          int text_index = display.display_id %2;
          float ypos = 0;
          // Each pass draws two rows (ypos and ypos + spacing), hence the step of 2. text_index
          // advances even when the second row is skipped, so the words keep alternating.
          for(int text_row = 0;text_row < text_repeat_count.y;text_row += 2) {
            ypos = text_origin_column.y + (text_row * text_spacing.y);

            grid_image.text(text_lines[text_index % 2], text_origin_column.x - text_spacing.x, ypos);
            text_index++;
            if(ypos + text_spacing.y < softedge_coords[2]) {
              grid_image.text(text_lines[text_index % 2], text_origin_column.x + text_spacing.x, ypos+text_spacing.y);
            }
            text_index++;
          }

          grid_image.popMatrix();

        }

      }
      
      popStyle();

    }

    else if(parent_displaygroup.display_cols * parent_displaygroup.display_rows == 1) {

      grid_image.pushStyle();

      // Label
      int text_size = round(min(display.stage_footprint.x, display.stage_footprint.y) / 6f);
      float ypos = display.stage_footprint.y * .5f + text_size * .33f;

      grid_image.fill(color_fg);
      grid_image.textSize(text_size);
      grid_image.text(text_lines[0], display.stage_footprint.x * .25f, ypos);
      grid_image.text(text_lines[1], display.stage_footprint.x * .75f, ypos);

      grid_image.popStyle();

    }

  }

  /**
   * Draws one display's outline, diagonals, crosshair, circle, id text and optional coordinate
   * labels into grid_image. pushMatrix here is balanced by popMatrix at 593.
   */
  public void display_render_grid_outline(
    DisplayGroup parent_displaygroup, DisplayObject display, PGraphics grid_image, 
    String grid_type, float image_scale, PVector origin_offset, PVector grid_origin_marker) {

    // stage_bounds follow the same top, right, bottom, left order as softedge_coords.
    int display_size_h = display.stage_bounds[1] - display.stage_bounds[3];
    int display_size_v = display.stage_bounds[2] - display.stage_bounds[0];

    // The circle's diameter is the shorter side, so it fits inside the display. The cross is 5% of
    // that diameter, and the id text sits 4.5 cross sizes above centre; for example, 1920x1080
    // gives 1080, 54 and 243.
    float circle_width = min(display_size_h, display_size_v);
    float cross_size = circle_width * .05f;

    int text_size = round(min(display.stage_footprint.x, display.stage_footprint.y) / 3.5f);
    PVector text_position = new PVector(display.position.x, display.position.y - cross_size*4.5f);
    int text_shadow_offset = 2;
    int display_shortest_dimension = min(grid_image.width, grid_image.height);
    int color_fg = color(255, 255, 255, 255);

    // Display outlines

    grid_image.noFill();
    grid_image.stroke(color_fg);
    
    if(project.pref_export_grid_use_display_colours) 
      grid_image.stroke(display.outline_colour);
    else
      grid_image.stroke(color_fg);

    grid_image.pushMatrix();
    // The translate is applied before scale(), so it is given in image pixels; a stage point p
    // lands at (p + origin_offset) * image_scale. Swapping these two calls would change how the
    // offset is scaled.
    grid_image.translate(origin_offset.x * image_scale, origin_offset.y * image_scale);
    grid_image.scale(image_scale);

    grid_image.ellipseMode(CENTER);
    grid_image.ellipse(display.position.x, display.position.y, circle_width, circle_width);

    grid_image.rectMode(CORNER);
    // Colour mode 4 fills the display with its own colour
    if(parent_displaygroup.display_colour_mode == 4) 
      grid_image.fill(display.outline_colour);
    grid_image.rect(display.stage_bounds[3], display.stage_bounds[0], display_size_h, display_size_v);
    // This resets fill after a possible mode 4 fill, so the small centre circle at 199 stays
    // unfilled.
    grid_image.noFill();

    grid_image.line(
      display.stage_bounds[3], display.stage_bounds[0], 
      display.stage_bounds[1], display.stage_bounds[2]);
    grid_image.line(
      display.stage_bounds[3], display.stage_bounds[2], 
      display.stage_bounds[1], display.stage_bounds[0]);
    grid_image.line(
      display.stage_bounds[3], display.position.y, 
      display.stage_bounds[1], display.position.y);
    grid_image.line(
      display.position.x, display.stage_bounds[0], 
      display.position.x, display.stage_bounds[2]);

    grid_image.ellipseMode(CENTER);
    grid_image.ellipse(display.position.x, display.position.y, cross_size, cross_size);

    // Text

    grid_image.textSize(text_size);
    grid_image.textAlign(CENTER, CENTER);

    // The black copy, offset by 2 px, is drawn first as a shadow under the coloured text.
    grid_image.fill(0);

    StringList display_id_text_elements = new StringList();
    // The group number is prefixed only when more than one group exists, giving e.g. "2-5". With
    // both prefs off, the string is empty.
    if(project.pref_export_show_displaygroup_id
      && project.display_groups.size() > 1
    )
      display_id_text_elements.append(nf(get_number_from_id(display.parent_displaygroup_id), 0, 0));
    if(project.pref_export_show_display_id)
      display_id_text_elements.append(nf(get_number_from_id(display.display_id), 0, 0));

    String display_id_text = join(display_id_text_elements.array(), "-");

    grid_image.text(display_id_text, text_position.x + text_shadow_offset, text_position.y + text_shadow_offset);

    // Colour mode 4 fills the display with outline_colour, so text in that colour would vanish;
    // white is used instead.
    if(project.pref_export_grid_use_display_colours && parent_displaygroup.display_colour_mode != 4)
      grid_image.fill(display.outline_colour);
    else
      grid_image.fill(color_fg);

    grid_image.text(display_id_text, text_position.x, text_position.y);




    // Unit coordinates

    if(
      project.pref_export_show_display_coordinates
      || 
      project.pref_export_show_column_row_numbers
    ) {

      stage_to_surface(display.position);

      PVector display_footprint = display.footprint_get();

      String display_coordinates_text = "";
      // This is integer division, so round() has no effect; 1080/45 = 24 and 1079/45 = 23. The
      // result is never below 12.
      text_size = max(12, round(display_shortest_dimension / 45));

      grid_image.textSize(text_size);
      grid_image.textAlign(CENTER, CENTER);

      if(project.pref_export_show_column_row_numbers) {
        display_coordinates_text = "[";

        if(!project.current_displaygroup.display_invert_cols_rows)
          display_coordinates_text += "c" + get_number_from_id(display.col_id) + ",r" + get_number_from_id(display.row_id);
        else
          display_coordinates_text += "r" + get_number_from_id(display.row_id) + ",c" + get_number_from_id(display.col_id);

        display_coordinates_text += "]";
      }

      if(project.pref_export_show_display_coordinates) {

        if(project.pref_export_show_column_row_numbers) {
          display_coordinates_text += " ";
        }

        // Only pixel grids append the (x, y) centre here. Physical grids show their measurements
        // in the block below.
        if(grid_type.equals("pixel")) {

          display_coordinates_text += "(" + round(display.position.x) + ", " + round(display.position.y) + ")";

        }

      }

      text_position.x = display.position.x;
      // Under 500 px, the label goes a quarter of the footprint height below centre. Otherwise it
      // goes three text heights below centre.
      if(display_footprint.y < 500)
        text_position.y = display.position.y + (display_footprint.y * .25f);
      else
        text_position.y = display.position.y + (text_size * 3);

      text_shadow_offset = 1;

      render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

      if(
        grid_type.equals("physical")
        && project.pref_export_show_display_coordinates
      ) {

        PVector text_position_offset = alignment_id_as_vector(project.physical_grid.alignment_id).mult(physical_to_pixels(.5f));
        int[] surface_bounds_project = project.projection_surface_bounds_get();
        

        // Display types 2 and 3 are labelled at their displaygroup's surface bounds
        if(parent_displaygroup.display_type == 2
          || parent_displaygroup.display_type == 3
        ) {

          //---- arrangement origin display and displaygroup arrangement surface origins
          if(
            display.col_id == 0 && display.row_id == 0
          ) {

              PVector displaygroup_dimensions = parent_displaygroup.projection_surface_dimensions_get();

              // Left edge
              text_position.x = parent_displaygroup.projection_surface_bounds[3];

              // A label on the project or image edge is left-aligned so it does not spill past the
              // border. The right, top and bottom edges below use RIGHT, TOP and BOTTOM for the
              // same reason.
              if(
                text_position.x == 0
                ||
                text_position.x == surface_bounds_project[3]
              ) {
                grid_image.textAlign(LEFT, CENTER);
              }
              else {
                grid_image.textAlign(CENTER, CENTER);
              }

              display_coordinates_text = 
                ui.symbol_arrow_strings[0] + "\n" + 
                nfp(pixels_to_physical(text_position.x - grid_origin_marker.x), 0, 2) + "m\n" + 
                ui.symbol_arrow_strings[2];

              text_position.y = grid_origin_marker.y + text_position_offset.y;

              render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

              // Horizontal centre
              text_position.x = parent_displaygroup.projection_surface_bounds[3] + (displaygroup_dimensions.x * .5f);
              display_coordinates_text = 
                ui.symbol_arrow_strings[0] + "\n" + 
                nfp(pixels_to_physical(text_position.x - grid_origin_marker.x), 0, 2) + "m\n" + 
                ui.symbol_arrow_strings[2];

              render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

              // Right edge
              text_position.x = parent_displaygroup.projection_surface_bounds[1] + 1;
              display_coordinates_text = 
                ui.symbol_arrow_strings[0] + "\n" + 
                nfp(pixels_to_physical(text_position.x - grid_origin_marker.x), 0, 2) + "m\n" + 
                ui.symbol_arrow_strings[2];

              if(text_position.x >= surface_bounds_project[1]) {
                grid_image.textAlign(RIGHT, CENTER);
              }
              else {
                grid_image.textAlign(CENTER, CENTER);
              }
            
              render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

              //----

              // Top edge
              text_position_offset = alignment_id_as_vector(parent_displaygroup.anchor_alignment_id).mult(physical_to_pixels(-.5f));

              text_position.x = parent_displaygroup.anchor_point.x + text_position_offset.x;
              text_position.y = parent_displaygroup.projection_surface_bounds[0];

              display_coordinates_text =
                ui.symbol_arrow_strings[3] + " " + 
                nfp(pixels_to_physical(text_position.y - grid_origin_marker.y), 0, 2) + "m" + 
                ui.symbol_arrow_strings[1];

              if(
                text_position.y == 0
                ||
                text_position.y == surface_bounds_project[0]
              ) {
                grid_image.textAlign(CENTER, TOP);
              }
              else {
                grid_image.textAlign(CENTER, CENTER);
              }

              render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

              // Vertical centre
              text_position.y = parent_displaygroup.projection_surface_bounds[0] + (displaygroup_dimensions.y * .5f);
              display_coordinates_text = 
                ui.symbol_arrow_strings[3] + " " + 
                nfp(pixels_to_physical(text_position.y - grid_origin_marker.y), 0, 2) + "m " + 
                ui.symbol_arrow_strings[1];

              grid_image.textAlign(CENTER, CENTER);
              render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

              // Bottom edge
              text_position.y = parent_displaygroup.projection_surface_bounds[2] + 1;

              display_coordinates_text = 
                ui.symbol_arrow_strings[3] + " " + 
                nfp(pixels_to_physical(text_position.y - grid_origin_marker.y), 0, 2) + "m " + 
                ui.symbol_arrow_strings[1];

              if(text_position.y >= surface_bounds_project[2]) {
                // Bottom
                grid_image.textAlign(CENTER, BOTTOM);
              }
              else {
                grid_image.textAlign(CENTER, CENTER);
              }
              render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

          }

        }    

        else {

          // Only the row whose number equals display_rows gets x-axis labels.
          if(get_number_from_id(display.row_id) == parent_displaygroup.display_rows) {

            //---- x axis - left, right, centre + softedge

            text_shadow_offset = 1;
            text_position.y = display.position.y;
            text_position.y += grid_origin_marker.y - display.position.y
              - Integer.signum(round(display.position.y - grid_origin_marker.y)) * physical_to_pixels(.5f);

            display_coordinates_text = 
              ui.symbol_arrow_strings[0] + "\n" + 
              nfp(pixels_to_physical(display.stage_bounds[3] - grid_origin_marker.x), 0, 2) + "m\n" + 
              ui.symbol_arrow_strings[2];

            text_position.x = display.stage_bounds[3];
            // The grid origin's y is clamped into the project surface's top..bottom range, so
            // x-axis labels stay on the image even when the origin marker lies outside it.
            text_position.y = min(grid_origin_marker.y, surface_bounds_project[2]);
            text_position.y = max(text_position.y, surface_bounds_project[0]);
            text_position.y += text_position_offset.y;

            if(display.col_id == 0)
              grid_image.textAlign(LEFT, CENTER);
            else
              grid_image.textAlign(CENTER, CENTER);

            render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

            display_coordinates_text = 
              ui.symbol_arrow_strings[0] + "\n" + 
              nfp(pixels_to_physical(display.stage_bounds[1] - grid_origin_marker.x), 0, 2) + "m\n" + 
              ui.symbol_arrow_strings[2];

            text_position.x = display.stage_bounds[1];

            if(get_number_from_id(display.col_id) == parent_displaygroup.display_cols)
              grid_image.textAlign(RIGHT, CENTER);
            else
              grid_image.textAlign(CENTER, CENTER);

            render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

            display_coordinates_text = 
              ui.symbol_arrow_strings[0] + "\n" + 
              nfp(pixels_to_physical(display.position.x - grid_origin_marker.x), 0, 2) + "m\n" + 
              ui.symbol_arrow_strings[2];

            text_position.x = display.position.x;

            grid_image.textAlign(CENTER, CENTER);

            render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

            //---- Softedge text

            if(
              parent_displaygroup.softedge_dimensions.x != 0f 
              && get_number_from_id(display.col_id) < parent_displaygroup.display_cols
            ) {

              Float softedge_centre = display.stage_bounds[1] - (parent_displaygroup.softedge_dimensions.x / 2f);
              int dash_length = 10;
              float dash_origin = display.stage_bounds[0];
              float dash_target = display.stage_bounds[2];

              grid_image.pushStyle();
              grid_image.stroke(color(255, 255, 255, 180));

              for(;dash_origin < dash_target;dash_origin += (dash_length * 2)) {

                grid_image.line(softedge_centre, dash_origin, softedge_centre, dash_origin + dash_length);

              }

              grid_image.popStyle();

              display_coordinates_text = 
                ui.symbol_arrow_strings[0] + "\n" + 
                nfp(pixels_to_physical(softedge_centre - grid_origin_marker.x), 0, 2) + "m\n" + 
                ui.symbol_arrow_strings[2];

              text_position.x = softedge_centre;
              grid_image.textAlign(CENTER, CENTER);

              render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

            }

          }

          // y-axis labels go only on the first and last columns, placed 1 physical unit inside the
          // left or right edge.
          if(
            display.col_id == 0 || get_number_from_id(display.col_id) == parent_displaygroup.display_cols
          ) {

            //---- y axis - top, bottom, centre + softedge

            text_shadow_offset = 1;

            if(display.col_id == 0)
              text_position.x = display.stage_bounds[3] + physical_to_pixels(1f);
            else
              text_position.x = display.stage_bounds[1] - physical_to_pixels(1f);

            display_coordinates_text = 
              ui.symbol_arrow_strings[3] + " " + 
              nfp(pixels_to_physical(display.stage_bounds[0] - grid_origin_marker.y), 0, 2) + "m " + 
              ui.symbol_arrow_strings[1];

            text_position.y = display.stage_bounds[0];

            if(display.row_id == 0)
              grid_image.textAlign(CENTER, TOP);
            else
              grid_image.textAlign(CENTER, CENTER);

            render_grid_text(grid_image, display_coordinates_text, text_position, text_size);
                
            display_coordinates_text = 
              ui.symbol_arrow_strings[3] + " " + 
              nfp(pixels_to_physical(display.stage_bounds[2] - grid_origin_marker.y), 0, 2) + "m " + 
              ui.symbol_arrow_strings[1];

            text_position.y = display.stage_bounds[2];

            if(get_number_from_id(display.row_id) == parent_displaygroup.display_rows)
              grid_image.textAlign(CENTER, BOTTOM);
            else
              grid_image.textAlign(CENTER, CENTER);

            render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

            display_coordinates_text =
              ui.symbol_arrow_strings[3] + " " + 
              nfp(pixels_to_physical(display.position.y - grid_origin_marker.y), 0, 2) + "m " + 
              ui.symbol_arrow_strings[1];

            text_position.y = display.position.y;

            grid_image.textAlign(CENTER, CENTER);

            render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

            //---- Softedge text

            if(
              parent_displaygroup.softedge_dimensions.y != 0f 
              && get_number_from_id(display.row_id) < parent_displaygroup.display_rows
            ) {

              Float softedge_centre = display.stage_bounds[2] - (parent_displaygroup.softedge_dimensions.y / 2f);
              int dash_length = 10;
              float dash_origin = 0f - origin_offset.x;
              float dash_target = grid_image.width - origin_offset.x;

              grid_image.pushStyle();
              grid_image.stroke(color(255, 255, 255, 180));

              for(;dash_origin < dash_target;dash_origin += (dash_length * 2)) {

                grid_image.line(dash_origin, softedge_centre, dash_origin + dash_length, softedge_centre);

              }

              grid_image.popStyle();

              // This label uses "- " rather than the arrow symbols.
              display_coordinates_text = 
                "- " + 
                nfp(pixels_to_physical(softedge_centre - grid_origin_marker.y), 0, 2) + "m ";

              text_position.y = softedge_centre;
              grid_image.textAlign(CENTER, CENTER);

              render_grid_text(grid_image, display_coordinates_text, text_position, text_size);

            }

          }

        }

      }

    }

    grid_image.popMatrix();

  }

  /**
   * Whitespace-only strings draw nothing. Otherwise the string is drawn twice: a shadow 1 px down
   * and right first, then the main colour on top. Both swap when pref_export_grid_invert_colour is
   * set.
   */
  public void render_grid_text(PGraphics grid_image, String text_string, PVector text_position, int text_size) {

    if(!text_string.trim().equals("")) {

      int text_shadow_offset = 1;
      int[] txt_colours = { 255, 0 };

      if(project.pref_export_grid_invert_colour) {

        txt_colours[0] = 0;
        txt_colours[1] = 255;

      }

      grid_image.textSize(text_size);
      // The 1.4x leading spaces the three-line arrow labels.
      grid_image.textLeading(text_size * 1.4f);

      grid_image.fill(txt_colours[1]);
      // The text is raised by a quarter of the text size. Alignment is left to the caller.
      grid_image.text(text_string, text_position.x + text_shadow_offset, text_position.y - (text_size * .25f) + text_shadow_offset);

      grid_image.fill(txt_colours[0]);
      grid_image.text(text_string, text_position.x, text_position.y - (text_size * .25f));

    }

  }

}
