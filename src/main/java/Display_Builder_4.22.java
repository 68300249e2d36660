import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PVector;

/**
 * Main layer and parent class of the app.
 */
public class Display_Builder_4 extends PApplet {

	Project project = new Project(); //project settings and data
	UI ui = new UI(); //user interface functions and colours
	Exports export_manager = new Exports(); //file export functions
	
	// Main app version
	String app_version = "4.3.12";
  	
  	/**
	 * Result of a mixed input or export operation: a status flag, a numeric value
	 * and a text value.
	 */
	class MixedInputResult {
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
	 * Generate test pattern/colour bar images - saved alongside other image exports
	 * @param {String} pattern_type - The type of pattern to be generated ("softedge" | "smpte-bars" | "test-pattern").
 	 * @param {String} colour_range - The quantising range of the colours to be generated ("rgb-0-255" | "rgb-16-235" | "rgb-16-180" | "greyscale")
	 * @param {PVector} image_dimensions - Base dimensions of the image.
	 * @param {float} export_scale - Scale applied to the image dimensions.
	 * @return {MixedInputResult} Mixed input return object: status of image export + value with the scale 
	 * of the exported image (float) + image save filepath (String), or null if nothing was saved.
	 */
	public MixedInputResult test_pattern_image_create (String pattern_type, String colour_range, PVector image_dimensions, float export_scale) {

		// A scale of zero or below creates nothing: a debug message is written and null is
		// returned.
		if (export_scale > 0) {

			//Generate settings for test-pattern image creation:
			int image_width = round(image_dimensions.x * export_scale);
			int image_height = round(image_dimensions.y * export_scale);
			float aspect_ratio = aspect_ratio_calculate(image_dimensions);
			int color_fg = color(255,255,255,255);
			int[] bar_colours = bars_colour_values_generate(colour_range);
			int bar_colours_count = bar_colours.length;

			// bars_colour_values_generate always returns eight colours, so softedge draws eight
			// bands.
			int bar_count = bar_colours_count;
			float bar_height = image_dimensions.y / bar_colours_count;
			float bar_width = image_width;
			int text_size = round(image_height * .03f);
			PVector text_origin = new PVector(0,0);
			String image_filename = "display-bars-" + pattern_type + "-" + colour_range;

			//Create test pattern image
			PGraphics grid_image = createGraphics(image_width, image_height);
			// noSmooth is set before beginDraw so it applies to the whole drawing.
			if (project.pref_image_export_antialiasing == false) grid_image.noSmooth(); //switch optional antialiasing on/off
			grid_image.beginDraw();
			grid_image.fill(0f,0f,0f,0f);
			grid_image.stroke(color_fg);
			grid_image.rectMode(CORNER);
			grid_image.noStroke();
			grid_image.textAlign(CENTER, CENTER);

			//Horizontal colour bars, one per colour
			if (pattern_type.equals("softedge")) {

				for (int cb = 0; cb < bar_count; cb ++) {

					grid_image.fill(bar_colours[cb]);
					grid_image.rect(0, bar_height * cb, bar_width, bar_height);
				}

			}

			if (pattern_type.equals("smpte-bars")) {

				// Upper row: seven vertical colour bars
				bar_count = 7; 
				bar_height = image_height;
				bar_width = image_dimensions.x / bar_count;

				for (int cb = 0; cb < bar_count; cb ++) {
					grid_image.fill(bar_colours[cb]);
					grid_image.rect(bar_width * cb, 0, bar_width, bar_height);
				}

				// Second row: every second bar in reverse order on a black background
				bar_height = image_height * .333f;
				grid_image.fill(bars_colour_get_by_name_and_range("black", colour_range));
				grid_image.rect(0, image_height - bar_height, image_width, bar_height);

				// cb takes 0, 2, 4, 6, drawing blue, magenta, cyan and white (indexes 6, 4, 2, 0)
				// in the even columns. The odd columns keep the black background. 6 − cb needs
				// bar_colours to hold at least seven entries.
				for (int cb = 0; cb < bar_count; cb += 2) {
					grid_image.fill(bar_colours[6 - cb]);
					grid_image.rect(bar_width * cb, image_height - bar_height, bar_width, bar_height);
				}

				// Third row - PLUGE colour bars
				bar_height = image_height * .25f;
				// Three bars at 17.8% each cover 53.4% of the width from the left edge; the rest
				// of the row stays black.
				bar_width = image_dimensions.x * 0.178f;
				
				//Generate pluge colours
				int[] pluge_colours = new int[6];
				// test_pattern_colours_add stores the pluge names only under rgb-16-180.
				pluge_colours[0] = bars_colour_get_by_name_and_range("pluge-i-", colour_range);
				// White is always taken from the 16-235 set, whatever colour_range is.
				pluge_colours[1] = bars_colour_get_by_name_and_range("white", "rgb-16-235");
				pluge_colours[2] = bars_colour_get_by_name_and_range("pluge-q+", colour_range);
				pluge_colours[3] = bars_colour_get_by_name_and_range("pluge-ire-3.5", colour_range);
				pluge_colours[4] = bars_colour_get_by_name_and_range("pluge-ire-7.5", colour_range);
				pluge_colours[5] = bars_colour_get_by_name_and_range("pluge-ire-11.5", colour_range);
				
				//Draw pluge bars
				grid_image.fill(bars_colour_get_by_name_and_range("black", colour_range));
				grid_image.rect(0, image_height - bar_height, image_width, bar_height);

				for (int cb = 0; cb < 3; cb ++) {
					grid_image.fill(pluge_colours[cb]);
					grid_image.rect(bar_width * cb, image_height - bar_height, bar_width, bar_height);
				}

				// The three near-black PLUGE steps sit in the sixth of the seven upper columns.
				// x/7*5 is that column's left edge, and three bars of x/21 fill exactly one x/7
				// column: at 1920 wide the origin is ≈1371.4 and each step ≈91.4.
				float pluge_origin = image_dimensions.x / 7 * 5;
				bar_width = image_dimensions.x / 21;

				for (int cb = 0; cb < 3; cb ++) {
					grid_image.fill(pluge_colours[cb + 3]);
					grid_image.rect(pluge_origin + (bar_width * cb), image_height - bar_height, bar_width, bar_height);
				}

			}

			// Render colour test pattern
			if (pattern_type.equals("test-pattern")) {

				//Base filename
				image_filename = "display-bars-" + pattern_type;

				PVector image_centre = image_dimensions.copy().mult(0.5f);
				float width_smpte_43 = (image_dimensions.y / 3) * 4;

				if (aspect_ratio <= (4f / 3f)) {

					//Aspect ratios of 4:3 or below: grid of 9 columns, with the 7 middle columns for the colour bars
					bar_count = 9;
					// With a base width of 1024 this gives nine columns of ≈113.8 and a
					// seven-column bar area of ≈796.4.
					bar_width = image_dimensions.x / bar_count;
					width_smpte_43 = (image_dimensions.x / 9) * 7;
					
				} else {

					//Wider aspect ratios: side columns fill the space either side of a 4:3 area
					bar_count = 8;
					// At 1920x1080 the 4:3 area is 1440 wide and each side column is 240.
					bar_width = (image_dimensions.x - width_smpte_43) / 2;
				}

				PVector bars_origin = new PVector(bar_width, 0);
				// Kept because bar_width is reused below. The crosshair ticks are half a side
				// column long.
				float bar_width_sides = bar_width;
				bar_height = image_height;
				
				//Left column - full range white
				grid_image.fill(bars_colour_get_by_name_and_range("white", "rgb-0-255"));
				grid_image.rect(0, 0,  bar_width, bar_height);
				
				text_origin.x = bar_width * 0.5f;
				text_origin.y = image_height * 0.15f;
				
				render_grid_text(grid_image, "255", text_origin, text_size); //image/graphics object, text string, origin vector, text size
				
				//Left column, lower half - limited range white
				grid_image.fill(bars_colour_get_by_name_and_range("white", "rgb-16-235"));
				grid_image.rect(0, image_centre.y,  bar_width, bar_height * .5f);
				
				text_origin.y = image_height * 0.87f;
				render_grid_text(grid_image, "235", text_origin, text_size); //image/graphics object, text string, origin vector, text size
				
				//Right column - full range black
				grid_image.fill(bars_colour_get_by_name_and_range("black", "rgb-0-255"));
				grid_image.rect(image_dimensions.x - bar_width, 0,  bar_width, bar_height);
				
				text_origin.x = image_dimensions.x - (bar_width * 0.5f);
				text_origin.y = image_height * 0.15f;
				render_grid_text(grid_image, "0", text_origin, text_size); //image/graphics object, text string, origin vector, text size
				
				//Right column, lower half - limited range black
				grid_image.fill(bars_colour_get_by_name_and_range("black", "rgb-16-235"));
				grid_image.rect(image_dimensions.x - bar_width, image_centre.y,  bar_width, bar_height * .5f);
				
				text_origin.y = image_height * 0.87f;
				render_grid_text(grid_image, "16", text_origin, text_size); //image/graphics object, text string, origin vector, text size
                
                //Near-white and near-black swatches in steps of 4 on the left and right columns
				float bar_width_swatches = bar_width * .25f;
				bar_height =  image_height * .2f;
                int swatch_fill = 0;
                int swatch_count = 4;
                int[] swatch_values = {4, 8, 12, 16};

                for (int i = 0; i < swatch_count; i ++) {
                    swatch_fill = 255 - swatch_values[i];
                    grid_image.fill(swatch_fill, swatch_fill, swatch_fill, 255.0f);
                    grid_image.rect(bar_width_swatches * i, image_height * .4f, bar_width_swatches, bar_height);
                    
                    swatch_fill = swatch_values[i];
                    grid_image.fill(swatch_fill, swatch_fill, swatch_fill, 255.0f);
                    grid_image.rect(image_width - (bar_width_swatches * (i + 1)), image_height * .4f, bar_width_swatches, bar_height);
                }

				//Full height colour bars in the selected colour range
				bar_count = 7;
				bar_width = width_smpte_43 / bar_count;
				bar_height = image_height;

				for (int cb = 0; cb < bar_count; cb ++) {
					grid_image.fill(bar_colours[cb]);
					grid_image.rect(bars_origin.x + (bar_width * cb), 0, bar_width, bar_height);
				}

				//Lower row: every second bar in reverse order on a black background
				bars_origin.y = image_dimensions.y * .8f;
				bar_height = image_height * .2f;
				grid_image.fill(bars_colour_get_by_name_and_range("black", colour_range));
				grid_image.rect(bars_origin.x, bars_origin.y, image_dimensions.x * .75f, bar_height);

				for (int cb = 0; cb < bar_count; cb += 2) {
					grid_image.fill(bar_colours[6 - cb]);
					grid_image.rect(bars_origin.x + (bar_width * cb), bars_origin.y, bar_width, bar_height);
				}

				// The "180" labels sit at the centres of the first and last colour columns, 87%
				// down.
				text_origin.x = bars_origin.x + (bar_width * 0.5f);
				text_origin.y = image_height * 0.87f;
				render_grid_text(grid_image, "180", text_origin, text_size); //image/graphics object, text string, origin vector, text size

				text_origin.x = bars_origin.x + width_smpte_43 - (bar_width * 0.5f);
				render_grid_text(grid_image, "180", text_origin, text_size); //image/graphics object, text string, origin vector, text size
				
				//Top row: colour bars in the 16-235 range
				bar_colours = bars_colour_values_generate("rgb-16-235");
				bar_count = 7;
				bars_origin.y = 0;
				bar_height = image_height * .2f;

				for (int cb = 0; cb < bar_count; cb ++) {
					grid_image.fill(bar_colours[cb]);
					grid_image.rect(bars_origin.x + (bar_width * cb), 0, bar_width, bar_height);
				}

				text_origin.x = bars_origin.x + (bar_width * 0.5f);
				text_origin.y = image_height * 0.15f;
				render_grid_text(grid_image, "235", text_origin, text_size); //image/graphics object, text string, origin vector, text size

				text_origin.x = bars_origin.x + width_smpte_43 - (bar_width * 0.5f);
				render_grid_text(grid_image, "235", text_origin, text_size); //image/graphics object, text string, origin vector, text size
                
				//Gradients: 256 steps of grey and blue
				bar_width = width_smpte_43 / 256f;
				bar_height = image_height * .1f;
				bars_origin.y = image_dimensions.y * .4f;

				for (int i = 0; i < 256; i ++) {
					
					//Grayscale
					swatch_fill = 255 - i;
					grid_image.fill(swatch_fill, swatch_fill, swatch_fill, 255.0f);
					grid_image.rect(bars_origin.x + (bar_width * i), bars_origin.y, bar_width, bar_height);
				
					//Blue gradient
					grid_image.fill(0f, 0f, swatch_fill, 255.0f);
					grid_image.rect(bars_origin.x + (bar_width * i), bars_origin.y + bar_height, bar_width, bar_height);
				}

				// The aspect marker and caption rectangles below are positioned by their centres.
				grid_image.rectMode(CENTER);
				grid_image.pushStyle();

				//Aspect ratio indicator
				grid_image.stroke(ui.colour_get_by_name("signature"));
				// Line width is relative to a 1080-pixel height: a preference of 2 on a 2160-high
				// image at scale 1 gives 4.
				grid_image.strokeWeight((project.pref_export_grid_line_width * (image_height / 1080.0f)) * export_scale);
				grid_image.noFill();
				
				// This is an exact float comparison, so only a ratio equal to 16f/9f skips the
				// marker.
				if (aspect_ratio != 16.f / 9.f) { //No 16:9 marker when the image is already 16:9

					PVector aspect_marker_dimensions = new PVector(0,0);
					
					// Narrower than 16:9, the marker spans the full width with height x/16*9 (1024
					// wide gives 576 high). Wider, it spans the full height with width y/9*16.
					if (aspect_ratio < 16.f / 9.f) { 
						aspect_marker_dimensions.x = image_dimensions.x;
						aspect_marker_dimensions.y = (image_dimensions.x / 16) * 9;
						
					} else {
						aspect_marker_dimensions.y = image_dimensions.y;
						aspect_marker_dimensions.x = (image_dimensions.y / 9) * 16;
					}

					grid_image.rect(image_centre.x, image_centre.y, aspect_marker_dimensions.x, aspect_marker_dimensions.y);

				}
				
				//Circle centre
				float circle_radius = min(image_dimensions.x, image_dimensions.y) * 0.5f;
				grid_image.ellipseMode(RADIUS);
				grid_image.ellipse(image_centre.x, image_centre.y, circle_radius, circle_radius);

				//Crosshair lines
				bar_width_sides *= 0.5f;
				grid_image.line(0, image_centre.y, bar_width_sides, image_centre.y);
				grid_image.line(image_width - bar_width_sides, image_centre.y, image_width, image_centre.y);
				grid_image.line(image_centre.x, 0, image_centre.x, image_height * .1f);
				grid_image.line(image_centre.x, image_height * .9f, image_centre.x, image_height);

				// Draw alignment arrows on each edge with transformation matrices
				PVector arrow_origin = new PVector (0, 0);
				float arrow_size = image_height * .04f;
				float arrow_origin_offset = 0;
				float arrow_drawing_origin = 0;

				for (int i = 0; i < 4; i ++) { 

					// Set arrow origins: top, right, bottom, left
					switch (i) {

						case 0:
							arrow_origin.x = image_width * .5f;
							arrow_origin.y = 0;
							arrow_origin_offset = image_width * .4f;
							break;

						case 1:
							arrow_origin.x = image_width;
							arrow_origin.y = image_height * .5f;
							arrow_origin_offset = image_height * .4f;
							break;

						case 2:
							arrow_origin.x = image_width * .5f;
							arrow_origin.y = image_height;
							arrow_origin_offset = image_width * .4f;
							break;

						case 3:

							arrow_origin.x = 0;
							arrow_origin.y = image_height * .5f;
							arrow_origin_offset = image_height * .4f;
							break;

					}

					// Each edge gets its own frame (top, right, bottom, left at 0, 90, 180, 270
					// degrees). Local +x runs along the edge and local +y points into the image,
					// so one set of line calls draws inward-pointing arrows with their tips on
					// every edge.
					grid_image.pushMatrix();
					grid_image.translate(arrow_origin.x, arrow_origin.y);
					grid_image.rotate(radians(i * 90));
					
					//Positive side
					arrow_drawing_origin = arrow_origin_offset * 1;
					grid_image.line(arrow_drawing_origin, 0, arrow_drawing_origin + arrow_size, arrow_size);
					grid_image.line(arrow_drawing_origin, 0, arrow_drawing_origin - arrow_size, arrow_size);
					
					//Negative side
					arrow_drawing_origin = arrow_origin_offset * -1;
					grid_image.line(arrow_drawing_origin, 0, arrow_drawing_origin + arrow_size, arrow_size);
					grid_image.line(arrow_drawing_origin, 0, arrow_drawing_origin - arrow_size, arrow_size);
					
					grid_image.popMatrix();
				}

				
				//Caption background - centred on the image
				bar_width = width_smpte_43 / bar_count;
				grid_image.noStroke();
				grid_image.fill(bars_colour_get_by_name_and_range("black", "rgb-0-255"));
				grid_image.rect(image_centre.x,image_centre.y, bar_width * 4, image_height * .1f);

				//Document pattern properties
				String app_signature = "Test pattern " + image_width + "x" + image_height + "px" + " ratio: " + nf(aspect_ratio,1,2);

				//Add app version to the image
				app_signature += "\nGenerated by Display Builder (v" + app_version + ") - " + "www.displaybuilder.example";

				text_origin.x = image_centre.x;
				text_origin.y = image_centre.y + (image_height * .005f);
				text_size = round(image_height * .025f);
				render_grid_text(grid_image, app_signature, text_origin, text_size); //image/graphics object, text string, origin vector, text size

				grid_image.popStyle();
				// popStyle brings back the CENTER mode that was set before pushStyle, so corner
				// mode has to be restored explicitly here.
				grid_image.rectMode(CORNER);

			}
			
			grid_image.endDraw();

			//Save final image
			image_filename += "-" + image_width + "x" + image_height + ".png";
			String image_filepath = export_manager.export_folder_filepath + image_filename;

			// On success, value carries export_scale and text the saved path. A failed save
			// returns null.
			if (grid_image.save(image_filepath)) {

				MixedInputResult file_status = new MixedInputResult(true, export_scale, image_filepath);
				return file_status;

			} else return null;

		} else {
			debug_output("Error: Image size exceeds available memory - no image created.");
			return null;
		}
	}
	
	/**
	 * Returns array of colour values in particular range for colour bars.
	 * @param {String} colour_range - Name to be matched for colour values range ("rgb-0-255" | "rgb-16-235" | "rgb-16-180" | "greyscale")
	 * @return {int[]} Array of bar colours matching provided colour range.
	 */
	public int[] bars_colour_values_generate(String colour_range) {

		// There are always eight entries, ordered white, yellow, cyan, green, magenta, red, blue,
		// black. Callers draw the first seven and index 6 − cb, so this order has to be kept.
		int bars_count = 8;
		int[] bar_colours = new int[bars_count];

		if (colour_range.equals("greyscale")) { //Greyscale steps
			
			// Integer division: 256 / 7 = 36, so the greys run 256, 220, 184, 148, 112, 76, 40, 4
			// from light to dark.
			float greyscale_step = 256 / (bars_count - 1);
	
			for (int gr = 0; gr < bars_count; gr ++) {

				int grey_value = 256 - round(greyscale_step * gr);
				int colour_bar_rgb = color(grey_value, grey_value, grey_value);
				bar_colours[gr] = colour_bar_rgb;

			}
			
		} else { //Everything else gets full colour bars
		
			bar_colours[0] = bars_colour_get_by_name_and_range("white", colour_range);
			bar_colours[1] = bars_colour_get_by_name_and_range("yellow", colour_range);
			bar_colours[2] = bars_colour_get_by_name_and_range("cyan", colour_range);
			bar_colours[3] = bars_colour_get_by_name_and_range("green", colour_range);
			bar_colours[4] = bars_colour_get_by_name_and_range("magenta", colour_range);
			bar_colours[5] = bars_colour_get_by_name_and_range("red", colour_range);
			bar_colours[6] = bars_colour_get_by_name_and_range("blue", colour_range);
			bar_colours[7] = bars_colour_get_by_name_and_range("black", colour_range);
		}

		return bar_colours;
	}

	/**
	 * Store the RGB colour values required for the test pattern/colour bars,
	 * for each colour range.
	 */
	public void test_pattern_colours_add() {

		// These entries have to be stored before any bars lookup. Each range is its own set of
		// keys, and only rgb-16-180 has pluge entries.
		String colour_range = "rgb-16-180";
		bars_colour_set(180,180,180,"white", colour_range);
		bars_colour_set(180,180, 16,"yellow", colour_range);
		bars_colour_set( 16,180,180,"cyan", colour_range);
		bars_colour_set( 16,180, 16,"green", colour_range);
		bars_colour_set(180, 16,180,"magenta", colour_range);
		bars_colour_set(180, 16, 16,"red", colour_range);
		bars_colour_set( 16, 16,180,"blue", colour_range);
		bars_colour_set( 16, 16, 16,"black", colour_range);
		bars_colour_set(104,104,104,"gray", colour_range);
		bars_colour_set(106, 52, 16,"pluge-i+", colour_range);
		bars_colour_set( 16, 70,106,"pluge-i-", colour_range);
		bars_colour_set( 72, 16,118,"pluge-q+", colour_range);
		bars_colour_set(  8,  8,  8,"pluge-ire-3.5", colour_range);
		bars_colour_set( 16, 16, 16,"pluge-ire-7.5", colour_range);
		bars_colour_set( 24, 24, 24,"pluge-ire-11.5", colour_range);
		
		colour_range = "rgb-16-235";
		bars_colour_set(235,235,235,"white", colour_range);
		bars_colour_set(235,235, 16,"yellow", colour_range);
		bars_colour_set( 16,235,235,"cyan", colour_range);
		bars_colour_set( 16,235, 16,"green", colour_range);
		bars_colour_set(235, 16,235,"magenta", colour_range);
		bars_colour_set(235, 16, 16,"red", colour_range);
		bars_colour_set( 16, 16,235,"blue", colour_range);
		bars_colour_set( 16, 16, 16,"black", colour_range);
		bars_colour_set(104,104,104,"gray", colour_range);
		
		colour_range = "rgb-0-255";
		bars_colour_set(255,255,255,"white", colour_range);
		bars_colour_set(255,255, 0,"yellow", colour_range);
		bars_colour_set( 0,255,255,"cyan", colour_range);
		bars_colour_set( 0,255, 0,"green", colour_range);
		bars_colour_set(255, 0,255,"magenta", colour_range);
		bars_colour_set(255, 0, 0,"red", colour_range);
		bars_colour_set( 0, 0,180,"blue", colour_range);
		bars_colour_set( 0, 0, 0,"black", colour_range);
		bars_colour_set(180,180,180,"gray", colour_range);
	}

	/**
	 * Return a bars colour value based on a lookup of the colour name.
	 */
	public int bars_colour_get_by_name(String colour_name) {

		// The key here is "bars-<name>" with no range part, a different key from any stored by
		// bars_colour_set.
		String colour_name_lookup = "bars-" + colour_name;
		return ui.colour_get_by_name(colour_name_lookup);
	}
	
	/**
	 * Return a bars colour value based on a lookup of colour name and range.
	 * @param {String} colour_name - Name of the bars colour.
	 * @param {String} colour_range - Colour range of the bars colour.
	 */
	public int bars_colour_get_by_name_and_range(String colour_name, String colour_range) {

		// The key format "bars-<name>-<range>" must match the one built in bars_colour_set.
		String colour_name_lookup = "bars-" + colour_name + "-" + colour_range;
		return ui.colour_get_by_name(colour_name_lookup);
	}

	/**
	 * Store a bars colour under its name and colour range.
 	 * @param {int} r - red value (0 - 255).
	 * @param {int} g - green value (0 - 255).
	 * @param {int} b - blue value (0 - 255).
	 * @param {String} colour_name - name of the colour.
 	 * @param {String} colour_range - colour range for colour: "rgb-16-235" | "rgb-16-180" for example.
	 */
	public void bars_colour_set(int r, int g, int b, String colour_name, String colour_range) {

		String colour_name_lookup = "bars-" + colour_name + "-" + colour_range;
		ui.colour_set_by_name_rgba(colour_name_lookup, r, g, b, 255); //alpha is always fully opaque
	}


	/**
	 * Creates a grid image of the physical project grid with the display group grids
	 * drawn over it, and saves it to disk.
	 * @return {MixedInputResult} - Mixed input return object: status of image export + value with the scale 
	 * of the exported image (float) + image save filepath (String), or null if nothing was saved.
	 */
	public MixedInputResult project_physical_grid_render(PGraphics grid_image) {

		PVector project_surface_dimensions = project.surface_dimensions_get("project");
		float image_scale = export_manager.max_image_scale_calculate(project_surface_dimensions);

		// A scale of zero or below returns null without creating an image.
		if (image_scale > 0) {

			PVector grid_image_dimensions = PVector.mult(project_surface_dimensions, image_scale);

			// The grid_image argument is replaced by a new graphics object, so the object the
			// caller passed is not drawn into.
			grid_image = createGraphics(round(grid_image_dimensions.x), round(grid_image_dimensions.y));

			//Start grid image
			if (project.pref_image_export_antialiasing == false) grid_image.noSmooth(); //switch optional antialiasing on/off
			grid_image.beginDraw();
			// The background is drawn first. The physical grid and then each display group, in
			// list order, are drawn over it.
			grid_image.fill(project.grid_colour_get("bg"));
			grid_image.noStroke();
			grid_image.rectMode(CORNER);
			grid_image.rect(0, 0, grid_image_dimensions.x, grid_image_dimensions.y);

			//Project grid
			grid_image.noFill();
			project.physical_grid.grid_render(grid_image, grid_image_dimensions, image_scale);

			for (DisplayGroup group : project.display_groups) {

				displaygroup_grid_image_render(group, grid_image, "physical");
			}

			grid_image.endDraw();

			//Save grid
			String image_filename = project.pref_project_name + "-physical-grid" + "-" + round(grid_image_dimensions.x) + "x" + round(grid_image_dimensions.y);

			//Indicate export scaling
			if (image_scale < 1.0f) image_filename += "-" + round(100 * image_scale) + "pc";

			// The name is sanitised before ".png" is appended, so the extension is not changed by
			// it.
			image_filename = sanitize_file_name(image_filename);

			image_filename += ".png";

			String image_filepath = export_manager.export_folder_filepath + image_filename;

			if (grid_image.save(image_filepath)) {
				MixedInputResult file_status = new MixedInputResult(true, image_scale, image_filepath);
				return file_status;
			} else return null;

		} else return null;
	}

	
}
