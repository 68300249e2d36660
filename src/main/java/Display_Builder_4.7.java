import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PVector;
import processing.data.StringList;

public class Display_Builder_4 extends PApplet {
    
    Project project = new Project();
    UI ui = new UI();
    Exports export_manager = new Exports();    

    /**
     * Desc: Export format configuration data.     
     */
    class ExportFormat {
        /**
         * This should equal the format's index in export_formats, since every lookup goes by
         * position.
         */
        int id; //Keep track of which ID it has.
        String comment_prefix; // What comment symbol to use.
        int comment_type; //What comments to use.
        /**
         * These are boxed Booleans, so every config method must set them. An unset field is null
         * and throws when used as a condition.
         */
        Boolean export_clipboard; //Will this export to clipboard?
        Boolean export_file; // Will this export to file?
        Boolean export_stagetiers_separate_files; //Create a file for each stagetier?
        String file_extension; //What extension the exported file will have.
        String format_name; //Short name used in export names.
        String name; //Human readable name.
    }

    /**
     * Desc: Used when a function can return multiple datatypes of result.
     */
    class MixedInputResult {
        Boolean status; // What type of input data has been returned.
        float value; // Float value result.
        String text; //String result.

        /**
         * Desc: Generate the data object with the passed data.
         * Input: Boolean status, float value, String text.
         */
        MixedInputResult(Boolean new_status, float new_value, String new_text) {
            status = new_status;
            value = new_value;
            text = new_text;
        }
    }

    /**
     * Description: Holds the export formats and runs file and clipboard exports. 
     * 
     */
    class Exports {
        ArrayList<ExportFormat> export_formats = new ArrayList<ExportFormat>(); // Store all export configurations
        StringList format_label_list = new StringList(); //Populated when add formats.
        /**
         * Maps a format-menu position to a format ID, so position 0 selects 8 (FORMAT_WOV7) and
         * position 4 selects 0 (FORMAT_CSV). Each ID from 0 to 8 must appear exactly once. The
         * array needs at least as many entries as export_formats, because menu positions are
         * range-checked against that list and not against this array.
         */
        final int[] format_lookup_list = { 8, 3, 2, 1, 0, 5, 6, 7, 4 }; //Used for format select menu item selection. Menu must be re-ordered if changed.
        /**
         * As an int field it starts at 0, which is FORMAT_CSV, the first format added.
         */
        int format_id_selected; //Keep track of the currently selected format. Defaults to the first format added.
        String export_folder_filepath = "exports/"; // Default path to save and load files to. Local working folder path by default.

        /**
         * Starting from 0 as per index for easy look-ups.
         * Leaving this as final ints means all of these can be updated in one go if 
         * new formats are added.
         */

        // Export mode and target. MUST be sequential and start from zero.
        final int EXPORT_FILES = 0;
        final int EXPORT_CLIPBOARD = 1;

        // Export format numbers. MUST be sequential and start from zero.
        final int FORMAT_CSV = 0; //CSV table format for data exchange.
        /**
         * Each value is both a switch case and the index of that format in export_formats.
         */
        final int FORMAT_WOV4 = 1; //WATCHOUT v4 format. 
        final int FORMAT_WOV5 = 2; //WATCHOUT v5 format.
        final int FORMAT_WOV6 = 3; //WATCHOUT v6 format.
        final int FORMAT_MPCDI = 4; //MPCDI data file.
        final int FORMAT_CSV_D3 = 5; //Simplified CSV for D3.
        final int FORMAT_KINETIC_RS = 6; //Render surface CSV format used by Kinetic.
        final int FORMAT_PSD_JSX = 7; //Photoshop JSX script.
        final int FORMAT_WOV7 = 8; //WATCHOUT v7 format.

        PGraphics grid_image;

        /**
         * This must run before any export or label lookup. Until it does, export_formats is empty
         * and export_format_config_get() throws on get(0).
         */
        public void init() {
            export_formats_list_build();
        }

        /**
         * Desc: Handles all export operations. Passes the data to the appropriate 
         * formatting functions for storage and to be saved to the correct location.
         * 
         * Input: Integer for export method (file or clipboard).
         * Output: None.
         */
        public void display_data_export(int export_type) {
            ArrayList<MixedInputResult> image_file_list = new ArrayList<MixedInputResult>();
            ExportFormat format_options = export_format_config_get(format_id_selected);
            debug_output("display_data_export type "+export_type+" in format: '" + format_options.name + "'.");

            // comment_prefix is shared by all tiers. The CSV and PSD overrides below therefore
            // carry over to every later tier in this call.
            int comment_type = format_options.comment_type;
            String comment_prefix = format_options.comment_prefix;

            String export_date = get_current_date_string();
            String export_filename_separator = "-"; //Replaces whitespace in filenames.

            //Memory check.
            check_memory();

            //Show 'Exporting data...' message OSD.
            ui.osd_message_display("Exporting data...", 0);

            // Pre-Export Tasks that need to be run only once.
            if (export_type == EXPORT_FILES) {
                //Render pixel grid - but only when preferences say it must be.
                if (project.pref_export_pixel_grid) {
                    for (DisplayGroup group : project.display_groups) { 
                        MixedInputResult image_file_status = displaygroup_grid_image_render(group, grid_image, "pixel");
                        if (image_file_status != null) {
                            image_file_list.add(image_file_status);
                            ui.osd_message_display("Pixel grid successfully exported for Display Group " + get_number_from_id(group.id) +".", 1);
                        }
                        //If D3 CSV export then render Projection Surface OBJ reference mesh file.
                        if ((format_id_selected == FORMAT_CSV_D3) && project.physical_settings_active) {
                            image_file_status = group.projection_surface_obj_data_get();
                            if (image_file_status != null) {
                                image_file_list.add(image_file_status);
                                ui.osd_message_display("OBJ file successfully exported for Display Group " + get_number_from_id(group.id) + ".", 1);
                            }
                        }
                    }
                }

                //Render the physical grid when preferences ask for it.
                if (project.pref_export_physical_grid) {
                    MixedInputResult image_file_status = project_physical_grid_render(grid_image);
                    if (image_file_status != null ) {
                        image_file_list.add(image_file_status); 
                        ui.osd_message_display("Physical grid successfully exported.", 1);
                    }
                }

                //Create and save the warping reference grid when enabled.
                if (project.pref_export_warping_grid) {
                    MixedInputResult image_file_status = create_display_reference_grid(0);
                    if (image_file_status != null) {
                        image_file_list.add(image_file_status);
                    }
                }

                // Colour and test-pattern images use the current Display Group only, not every
                // group.
                if (project.pref_export_colourbars) {
                    PVector image_dimensions = project.current_displaygroup.display_resolution.copy();
                    //Display type 2 uses the projection surface dimensions instead.
                    if (project.current_displaygroup.display_type == 2) {
                        image_dimensions = project.current_displaygroup.projection_surface_dimensions_get();
                    }
                    // One scale is computed here and shared by all five test-pattern images below.
                    float export_scale = export_manager.max_image_scale_calculate(image_dimensions);
                    // Colourbars greyscale reference image.
                    MixedInputResult image_file_status = test_pattern_image_create("softedge", "greyscale", image_dimensions, export_scale);
                    if (image_file_status != null) {
                        image_file_list.add(image_file_status);
                    }

                    //Colourbars reference images.
                    image_file_status = test_pattern_image_create("softedge", "rgb-16-180", image_dimensions, export_scale);
                    if (image_file_status != null) {
                        image_file_list.add(image_file_status);
                    }
                    image_file_status = test_pattern_image_create("softedge", "rgb-0-255", image_dimensions, export_scale);
                    if (image_file_status != null) {
                        image_file_list.add(image_file_status);
                    }
                    //SMPTE colourbar reference images.
                    image_file_status = test_pattern_image_create("smpte-bars", "rgb-16-180", image_dimensions, export_scale);
                    if (image_file_status != null) {
                        image_file_list.add(image_file_status);
                    }
                    //Test pattern reference images.
                    image_file_status = test_pattern_image_create("test-pattern", "rgb-16-180", image_dimensions, export_scale);
                    if (image_file_status != null) {
                        image_file_list.add(image_file_status);
                    }
                }
            }
            // Debugging output.
            for (MixedInputResult image_result : image_file_list) {
                debug_output("image_file_list: " + image_result.status + ", " + image_result.value + ", " + image_result.text);
            }

            //Handle export.
            if (project.pref_export_display_data || project.pref_export_psd_jsx) {
                debug_output("Preparing Export type " + export_type + " in format: '" + export_formats.get(format_id_selected).name + "'.");
                
                StringList export_output = new StringList(); //Temporary text output data object.
                StringList export_output_prefix = new StringList();
                StringList export_output_displays = new StringList();
                StringList export_output_suffix = new StringList();
                StringList export_output_comments = new StringList();

                //Export data for each StageTier individually. Export one file per StageTier.
                for (StageTier tier : project.stage_tiers) {
                    int export_tier_id = tier.id;

                    //Cleanup StringList outputs from any previous loop run.
                    export_output.clear();
                    export_output_prefix.clear();
                    export_output_displays.clear();
                    export_output_suffix.clear();
                    export_output_comments.clear();

                    // The filename is rebuilt from scratch for each tier.
                    String export_filename_temp = project.pref_project_name+" "+export_date; //Populate initial export filename string.

                    //Check export method and tier, as required. Close out and start from the next loop item (if any) if condition is not met.
                    if ((export_type == EXPORT_CLIPBOARD) && (export_tier_id != project.current_stage_tier.id)) {
                        debug_output("Export ignoring StageTier " + export_tier_id + " for clipboard export.");
                        continue;
                    }
                    // CSV formats always use '# ' as the comment prefix.
                    if ((format_id_selected == FORMAT_CSV) || (format_id_selected == FORMAT_CSV_D3)) {
                        comment_prefix = "# ";
                    }
                    export_output_comments.append(comment_prefix); //Blank line at top.
                    //Output project title on a comment line at the top of the file, followed by a blank comment line.
                    export_output_comments.append(comment_prefix + "Project: " + project.pref_project_name);
                    export_output_comments.append(comment_prefix);

                    //If stagetiers are enabled then need to append each one as enabled.
                    if (project.stage_tiers.size()>1) {
                        //Append Stage Tier number to filename if needed.
                        export_filename_temp = export_filename_temp+" tier"+get_number_from_id(tier.id)+" ";
                        //Print StageTier number and name as 'Project' identifier line above the signals.
                        export_output_comments.append(comment_prefix + "StageTier " + get_number_from_id(tier.id) + ": " + tier.name);
                        //Print a blank comment line under the 'StageTier' (i.e. 'file') title.
                        export_output_comments.append(comment_prefix);
                    }

                    //Write the file format descriptor into the export filename.
                    if (!format_options.format_name.equals("")) {
                        export_filename_temp = export_filename_temp + " " + format_options.format_name;
                    }
                    export_filename_temp = export_filename_temp + format_options.file_extension;

                    //Generate and append all of the signal mappings.
                    if (project.pref_export_display_data) {
                        for (DisplayGroup group : project.display_groups) {
                            // A group is written only to the file of its own tier, and only when
                            // the format splits by tier. A format whose
                            // export_stagetiers_separate_files is false adds no display lines
                            // here. A null value would throw when unboxed.
                            if (format_options.export_stagetiers_separate_files && export_tier_id == group.stagetier_id) {
                                switch(format_id_selected) {
                                    case FORMAT_CSV: //CSV
                                        export_output_displays.append(export_data_csv(group));
                                        break;
                                    case FORMAT_WOV4: // Watchout v4 file
                                        export_output_displays.append(export_data_wo4(group));
                                        break;
                                    case FORMAT_WOV5: //Watchout v5 data
                                        export_output_displays.append(wo5_export_data(group));
                                        break;
                                    case FORMAT_WOV6: // Watchout 6 file                            
                                        export_output_displays.append(export_data_wo6(group));
                                        break;
                                    case FORMAT_MPCDI: //MPCDI file
                                        if (export_type == EXPORT_FILES) {
                                            mpcdi_file_export();
                                        } else {
                                            ui.osd_message_display("Cannot copy MPCDI data to clipboard.", 2);
                                        }
                                        break;
                                    case FORMAT_CSV_D3: //D3 CSV.
                                        if (project.physical_settings_active) {
                                            export_output_displays.append(export_data_d3_csv(group));
                                        }
                                        else {
                                            // physical_settings_active applies to the whole
                                            // project, so every group on the tier takes this
                                            // branch. The list ends up empty and the tier falls
                                            // through to the "Export failed!" message.
                                            export_output_displays.clear();
                                            ui.osd_message_display("Physical dimensions are required for D3 projector exports.", 2);
                                        }
                                        break;
                                    case FORMAT_KINETIC_RS: //Kinetic render surface.
                                        export_output_displays = generate_kinetic_rendersurface_csv(group);
                                        break;
                                    case FORMAT_WOV7: //WATCHOUT v7 file
                                        // This drops only the title block built above. The group
                                        // data and project comments appended after the switch are
                                        // still added when comment_type is above 0.
                                        export_output_comments.clear(); //Normally has it's own comments section.
                                        export_output_displays.append(export_data_wo7(group));
                                        break;
                                }
                            }
                        }
                    }
                    // For PSD jsx script need to do this once only, not per Display.
                    if (project.pref_export_psd_jsx) {
                        export_filename_temp = export_filename_temp + "PSD script.jsx";
                        comment_prefix = "// ";
                        // The whole display output is replaced by one script built from
                        // image_file_list. That list is filled only for file exports, so a
                        // clipboard export builds the script from an empty list.
                        export_output_displays = generate_project_psd_jsx_script(image_file_list);
                    }

                    // An empty display section writes no file and copies nothing. Only the failure
                    // message is shown for that tier.
                    if (export_output_displays.size()>0) {
                        //Append data to comments item - unless this breaks the file parsing, e.g. kinetic format.
                        if (format_id_selected != FORMAT_KINETIC_RS) {
                            export_output_comments.append(project.displaygroup_data_text_get(export_tier_id, comment_prefix));
                            export_output_comments.append(project_data_comments_get(comment_type, comment_prefix));
                        } else {
                            export_output_comments.clear(); //Kinetic format only takes a short comment block.
                            export_output_comments.append(comment_prefix+"Project: " + project.pref_project_name);
                            export_output_comments.append(comment_prefix+app_signature_get());
                        }

                        //Assemble export data. Add data together from all sections.
                        export_output.append(export_output_prefix);
                        export_output.append(export_output_displays);
                        export_output.append(export_output_suffix);

                        //Now append the comments if enabled. 0 = No comments.
                        if (format_options.comment_type > 0) {
                            export_output.append(export_output_comments);
                        }

                        //Write the file.
                        if (export_type == EXPORT_FILES) {
                            //Replace whitespace with the separator.
                            String export_filename = export_filename_temp.replaceAll("\\s", export_filename_separator);
                            // A relative export folder is resolved by Processing against the
                            // sketch folder.
                            saveStrings(export_folder_filepath + export_filename, export_output.array());
                            ui.osd_message_display("Data successfully exported to: " + export_filename, 1);
                        }
                        //Copy to clipboard.
                        if (export_type == EXPORT_CLIPBOARD) {
                            clipboard_contents_set(convert_stringlist_to_string(export_output));
                            ui.osd_message_display("Data successfully copied to system clipboard for StageTier " + get_number_from_id(tier.id), 1);                   
                        }
                    }
                    else {
                        ui.osd_message_display("Export failed!", 2);
                        debug_output("Export failed for StageTier " + tier.id + " in type: " + export_type + " format: " + format_id_selected);
                    }
                }
            }

            //Clear unneeded memory.
            image_file_list.clear();
        }

        /**
         * Desc: Export the current StageTier's data to the system clipboard.
         * Input: None.
         * Output: None.
         */
        public void export_display_data_to_clipboard() {
            // 1 is EXPORT_CLIPBOARD.
            display_data_export(1);
        }

        /**
         * Desc: Get the full export format set to use.
         * If passed in matches one of the ones in the list, use that. Otherwise return the default of the first one.
         * Input: Integer of the format id to get.
         * Output: Struct of the format config object to return.
         */
        public ExportFormat export_format_config_get(int format_id) {
            // Any out-of-range ID silently falls back to the first format (CSV).
            if (export_format_id_is_valid(format_id)) {
                return export_formats.get(format_id);
            }
            else {
                return export_formats.get(0);
            }
        }

        /**
         * Desc: Simple method for getting how many export formats are configured.
         * Output: Integer of the size of the ArrayList.
         */
        public int export_format_count_get() {
            return export_formats.size();
        }

        /**
         * Desc: Return a boolean value based on whether the passed ID exists in the ArrayList index.
         * Input: Integer of the value to check.
         * Output: Boolean on whether the value is valid.
         */
        public Boolean export_format_id_is_valid (int check_id) {
            if ((check_id >= 0) && (check_id < export_formats.size())) {
                return true;
            }
            else {
                return false;
            }
        }        
        
        /**
         * Desc: Replace the existing variable with the param, unless it is empty.
         * Input: String of the new path as a string.
         * Output: None.
         */
        public void export_folder_filepath_set(String filepath) {
            // An empty path keeps the current folder. A null path throws on equals().
            if (!filepath.equals("")) {
                export_folder_filepath = filepath;
                debug_output("Exoprt filepatyh set to: " + export_folder_filepath);            
            }
        }

        /**
         * Desc: Set the filepath according to the user's choices.
         * Input: Filepath to use from the user's dialog choice.
         * Output: None.
         */
        public void export_folder_selected_by_user(String filepath_selected) {
            // The export runs even when the path was rejected, and then writes to the previous
            // folder.
            export_folder_filepath_set(filepath_selected);
            //Now save the file to the new location.
            display_data_export(EXPORT_FILES);
        }

        /**
         * Description: Create the list of export formats that can be used. These can then be brought up in dialogues and export functions. 
         * Called by: Exports.init().
         * Input: None.
         * Output: None.
         */
        public void export_formats_list_build() {
            // The order of these adds fixes each format's list index, and the FORMAT_ constants
            // are used directly as those indices. A new format must go at the end with the next
            // constant, and format_lookup_list must then be extended.
            ExportFormat new_format = export_format_config_csv(new ExportFormat());
            export_formats.add(new_format); // CSV export
            format_label_list.append(new_format.name);
            new_format = export_format_config_wo4(new ExportFormat());
            export_formats.add(new_format); // Watchout v4 file.
            format_label_list.append(new_format.name);
            new_format = export_format_config_wo5(new ExportFormat());
            export_formats.add(new_format); // Watchout 5 data.
            format_label_list.append(new_format.name);
            new_format = export_format_config_wo6(new ExportFormat());
            export_formats.add(new_format); // Watchout 6 file.
            format_label_list.append(new_format.name);
            new_format = export_format_config_mpcdi(new ExportFormat());
            export_formats.add(new_format); // MPCDI data file.
            format_label_list.append(new_format.name);
            new_format = export_format_config_d3(new ExportFormat());
            export_formats.add(new_format); // D3 CSV data file.
            format_label_list.append(new_format.name);
            new_format = export_format_config_kinetic(new ExportFormat());
            export_formats.add(new_format); // Kinetic Render Surface data file.
            format_label_list.append(new_format.name);
            new_format = export_format_config_psd_jsx_script(new ExportFormat());
            export_formats.add(new_format); // Photoshop JSX script.
            format_label_list.append(new_format.name);
            new_format = export_format_config_wo7(new ExportFormat());
            export_formats.add(new_format); // Watchout 7 file.
            format_label_list.append(new_format.name);

            debug_output("Added " + format_label_list.size() + " export formats.");
        }

        /**
         * Desc: Get the export format label string from the formats list (if it exists).
         * Input: Integer of the format ID to use.
         * Output: String of the format's label text.
         */
        public String export_format_list_label_get(int format_id) {
            if (export_format_id_is_valid(format_id)) {
                return format_label_list.get(format_id);
            }
            else {
                // " - " is shown when the ID is outside the format list.
                return " - ";
            }
        }

        /**
         * Description: Get export format label from current selection.
         * Input: None.
         * Output: A string of the format name for the active export format.
         */
        public String export_format_list_label_get_current() {
            if (export_format_id_is_valid(format_id_selected)) {
                return format_label_list.get(format_id_selected);
            }
            else {
                return " - ";
            }
        }

        /**
         * Desc: Set the export format to use
         * Input: An Integer of the new format type ID to use (see FORMAT_ variables).
         * Output: None.
         */
        public void export_format_select(int format_id) {
            if (export_format_id_is_valid(format_id)) {
                // Reselecting the active format does nothing and shows no message.
                if (format_id != format_id_selected) { //Don't do anything unless the format has changed.
                    format_id_selected = format_id;
                    //Show notification message.
                    ui.osd_message_display("Export format updated to: " + format_label_list.get(format_id_selected), 0);
                }
            }
        }

        /**
         * Desc: Map a menu entry position to its export format ID.
         * Input: A menu ID that matches a specific format.
         * Output: None.
         */
        public void export_format_select_from_menu_entry(int menu_id) {
            // menu_id is checked against the format count before indexing format_lookup_list.
            if (export_format_id_is_valid(menu_id)) {
                export_format_select(format_lookup_list[menu_id]);
            }
        }

        /**
         * Desc: Work out the largest image scale that fits in the available memory.
         * Input: Project width and height as vector.
         * Output: A float value of the maximum scale to use.
         */
        public float max_image_scale_calculate(PVector export_dimensions) {
            float image_scale = 0;

            // The reported free memory is treated as bytes. A quarter of it is budgeted, and at
            // four bytes per pixel, 400,000,000 gives 25,000,000 pixels, which is a max_width of
            // about 23148 at height 1080.
            int available_memory = floor(check_memory()/4); //Quarter of the reported free memory.
            int max_bytes = available_memory/4; //Four bytes per pixel.

            // The height must round to at least 1, or this integer division throws
            // ArithmeticException.
            int max_width = max_bytes/round(export_dimensions.y);

            // Every divisor from 5 down to 1 that fits overwrites image_scale, so the last fit
            // (the largest scale) is kept. For example, with max_width 5000 and width 12000, 1/5,
            // 1/4 and 1/3 fit but 1/2 (6000) does not, giving 0.333. If even 1/5 does not fit, the
            // result stays 0.
            for (int i = 5; i > 0; i--) {
                if ((export_dimensions.x/i) < max_width) {
                    //Calculate factor by dividing 1 (i.e. width/height) by the 'i' resizer.
                    image_scale = 1/parseFloat(i);
                }
            }

            debug_output("Memory: " + available_memory + ". Maximum image buffer is: " + max_width + ", " + export_dimensions.y + ", export scale: " + image_scale);
            return image_scale;
        }

        /**
        * Desc: get project data for comments append.
        * Called from: display_data_export().
        * Input: type being the int of the data type and string of the prefix to use.
        * Output: String of the comments to append to the export file.
        */
            public StringList project_data_comments_get(int comment_type, String comment_prefix) {
                //comment_type = mode.
                //0 = No comments.
                //1 = Project summary.
                //2 = Project name and app signature.
                StringList comment_lines = new StringList(); //Placeholder data object.

                // 1 gives the full summary, 2 gives the name and signature only, and any other
                // value gives an empty list.
                switch (comment_type) {
                    //Generate the comments section
                case 1: //Project summary
                    {
                        // Index 0 holds the Display count, 1 the pixel total and 2 the Player
                        // count.
                        int[] displaygroup_counts = project.displaygroup_data_counts_get();
                        //# Project uses: N Displays, a total of M pixels, 0 Player(s).
                        String project_summary = comment_prefix + "Project uses: " + displaygroup_counts[0] + " Displays";
                        project_summary += ", a total of " + displaygroup_counts[1] + " ("+ human_readable_number_string(displaygroup_counts[1]) +") pixels";
                        project_summary += ", and " + displaygroup_counts[2] + " Player(s).";
                        comment_lines.append(project_summary);

                        PVector projection_surface_dimensions = project.surface_dimensions_get("project"); //Get surface dimensions to use.
                        int[] projection_surface_bounds =  project.surface_bounds_get("project"); // Bound box around current project.
                        //# Project Total Projection Surface: L x K px
                        comment_lines.append(comment_prefix + "Project Total Projection Surface: " + projection_surface_dimensions.x + " x " + projection_surface_dimensions.y + "px");
                        //Calculate actual x-coord for centre of project.
                        float surface_centre_x = projection_surface_bounds[3] + (projection_surface_dimensions.x/2);
                        float surface_centre_y = projection_surface_bounds[0] + (projection_surface_dimensions.y/2);
                        //Generate the text string with the detail.
                        String surface_centre = "Project Projection Surface Centre: " + surface_centre_x + " x " + surface_centre_y + "px (exact)";
                        surface_centre += " - " + round(surface_centre_x) + " x " + round(surface_centre_y) + "px (rounded)";
                        comment_lines.append(comment_prefix + surface_centre);

                        comment_lines.append(comment_prefix); //Blank line below comment block.
                        comment_lines.append(comment_prefix + app_signature_get()); //Under an imaginary 'file' title line.
                        break;
                    }
                case 2: //Project name and signature
                    comment_lines.append(comment_prefix + "Project: " + project.pref_project_name);
                    comment_lines.append(comment_prefix + app_signature_get());
                    break;
                default: //0 and all other numbers.
                    //Do nothing. No comments.
                    break;
                }

                return comment_lines;
            }        

    }

    /**
     * Desc: Generate CSV format data for working with other build programs. Called from display_data_export().
     * Input: DisplayGroup to export.
     * Output: StringList of the CSV lines.
     */
    public StringList export_data_csv(DisplayGroup group) {
        StringList csv_output = new StringList();
        // stagetier_id is used as an index into project.stage_tiers. Entry 0 is true only for the
        // first group in its tier, so the CSV header is written once per tier.
        Boolean[] group_tier_list_positions = project.stage_tiers.get(group.stagetier_id).displaygroup_check(group.id);

        // Add the CSV header item at the top of the StageTier.
        
        if (group_tier_list_positions[0]) {
            csv_output.append(generate_prefix_csv());
        }

        csv_output.append(generate_display_data_csv(group));

        return csv_output;
    }

    /**
     * Desc: CSV file format export configuration
     */
    public ExportFormat export_format_config_csv (ExportFormat export_format) {
        //Populate config object.
        export_format.id = 0;
        export_format.comment_prefix = "# "; // What comment symbol to use.
        export_format.comment_type = 1; // What comments to show? 0 = None, 1 = Project summary, 2 = Project name and signature.
        export_format.export_clipboard = true; // Will this export to clipboard?
        export_format.export_file = true; // Will this export to file?
        // This must be true, or the loop in display_data_export() writes no CSV rows.
        export_format.export_stagetiers_separate_files = true; //Always split this format into separate files by StageTier.
        export_format.file_extension = ".csv"; // What extension the exported file will have.
        // An empty format name adds no descriptor, so CSV files end in just the date and tier.
        export_format.format_name = "";
        export_format.name = "CSV: Data table";
    
        return export_format;
    }

}
