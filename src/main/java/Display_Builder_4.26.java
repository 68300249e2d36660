import controlP5.Slider;

import processing.core.PApplet;
import processing.core.PVector;

public class Display_Builder_4 extends PApplet {

    // =========================================================================
    // GLOBAL DECLARATIONS
    // =========================================================================

    PApplet app = this;
    Project project = new Project();
    UI ui = new UI();
    UiElements ui_elements = new UiElements();

    // =========================================================================
    // SUBCLASS: UI
    // =========================================================================
    class UI {
        // ---------- Properties ----------
        Boolean active;

        int window_height_current;

        Boolean key_ctrl_active = false;

        int mouse_click_time;
        int mouse_doubleclick_delay = 400;

        PVector mouse_offset;
        PVector viewport;
        float viewport_scale;

        Boolean transform_mode_selected;
        Boolean transform_in_progress;
        // 0 = select, 1 = move, 2 = rotate, 3 = scale, 4 = draw, 5 = measure
        int tool_mode;
        int transform_target_type;

        PVector transform_source_position;
        PVector transform_origin;
        PVector transform_position_delta;

        float transform_initial_angle = 0;
        float transform_initial_distance = 0;

        float transform_angle = 0;
        float transform_distance = 0;
        float transform_minimum_scale_value = 0.1f;
        float transform_scale_constrained = 1;
        PVector transform_scale;
        int transform_constrain_axis = -1;

        int active_tab_id;

        int osd_message_status;
        String osd_message_text;
        int osd_message_duration = 3000;
        int osd_message_timer;
        int osd_message_opacity;

        // ---------- Methods ----------
        public void keyboard_event(int key_code, Boolean key_active) {
            Boolean mouse_within_ui_pane = mouse_within_ui_pane();
            switch (key_code) {
                // Handle CTRL key to use CTRL-V shortcut for loading text clipboard to current text element
                case 17:
                // 17 is CTRL and 157 is the Meta/Command key. Both are tracked so CTRL+V can check
                // whether the modifier is held.
                case 157:
                key_ctrl_active = key_active;
                break;
                // Runs on both press and release of ESC.
                case 27: transform_cancel();    break;                              // On ESC key

                // On click or release of SPACE - Activate drag_to_pan
                case 32:
                    if (!mouse_within_ui_pane) {
                        // Pressing SPACE drops back to select mode and starts panning; releasing
                        // it stops panning.
                        tool_mode_set(0);
                        drag_to_pan_set(key_active);
                    }
                    break;

                case 68:            tool_mode_set(4);       break;      // D key - activate draw mode
                case 71:
                case 77:            tool_mode_set(1);       break;      // G or M key to activate move mode
                case 73:            tool_mode_set(5);       break;      // I key to activate measure mode
                case 82:            tool_mode_set(2);       break;      // R key to activate rotate mode
                case 83:            tool_mode_set(3);       break;      // S key to activate scale mode

                // If CTRL+V, get contents of system clipboard and add to current Text element
                case 86:
                    if (key_ctrl_active && key_active) {
                        text_content_get_from_clipboard();
                    }
                    break;

                // On key down for X or Y keys, and mouse is not over pane
                case 88:
                case 89:
                    if (!mouse_within_ui_pane) {
                        // Releasing X or Y resets the constraint to -1 (none).
                        transform_constrain_axis_set(key_code, key_active);
                    }
                    break;
            }
        }
        public void mouse_dragged() {
            transform_apply();
        }
        public void mouse_moved() {
            // if mouse is in ui pane or colour picker is open, do nothing
            if (mouse_within_ui_pane() || colourpicker_get_visibility()) {
            // otherwise, check if mouse is hovering over a DisplayGroup
            } else {
                // Hover hit-testing is skipped over the pane and while the colour picker is open.
                project.displaygroup_mouseover_check(mouseX, mouseY, "hover");
            }
        }
        public void mouse_pressed() {
            // If mouse_over the UI pane, stop transform
            if (mouse_within_ui_pane()) {
                // Pressing over the pane cancels any running transform and stops panning.
                transform_cancel();
                drag_to_pan_set(false);
                tool_mode_set(0);

            // Otherwise, if colourpicker is shown, do not start transform
            } else if (!colourpicker_get_visibility()) {
                // If middle mouse button pressed
                if (mouseButton == CENTER) {
                    // Stop transform mode and set DRAG mode
                    tool_mode_set(0);
                    // The middle button always pans, whatever tool was active.
                    drag_to_pan_set(true);
                } else {
                    // Start transform mode
                    transform_begin();
                }
            }
        }
        public void mouse_released() {
            if (mouse_doubleclicked()) {
                transform_cancel();
                // A double-click ends any transform, returns to select mode, and recentres the
                // surface unless the cursor is over the pane.
                tool_mode_set(0);
                if (!mouse_within_ui_pane()) {
                    pan_surface_to_viewport_centre();
                }
            } else {
                // If mouse is over UI pane, cancel transform and return to select mode
                if (mouse_within_ui_pane()) {
                    transform_cancel();
                    tool_mode_set(0);

                } else {
                    transform_end();
                    // The click hit-test runs after the transform has ended.
                    project.displaygroup_mouseover_check(mouseX, mouseY, "click");
                }
            }
        }
        public void mouse_reset_click_timer() {
            mouse_click_time = millis();
        }
        public Boolean mouse_doubleclicked() {
            // Measured from release to release, because this is only called from mouse_released. A
            // gap of 400 ms or less counts, the limit included. The timer is reset on every call,
            // so three quick releases give two double-clicks.
            int mouse_click_interval = millis() - mouse_click_time;
            mouse_reset_click_timer();
            if (mouse_click_interval <= mouse_doubleclick_delay) {
                return true;
            }
            return false;
        }
        public void mouse_wheel(Float mouse_wheel_value) {
            // If mouse is not over UI pane..
            if (!mouse_within_ui_pane()) {
                // Check invert preference
                if (project.pref_invert_mouse_wheel_direction) {
                    mouse_wheel_value *= -1;
                }

                // cache current display scale
                float old_display_scale = ui.viewport_scale;

                // update display_scale
                viewport_scale += mouse_wheel_value;
                // clamp to minimum scale of 1%
                viewport_scale = max(1, viewport_scale);

                // Needs the scale from before the wheel step, which is why it was cached above.
                update_pan_to_maintain_centre(old_display_scale);
                ui_elements.update_scale_slider();
                // The origin's screen position moves with the scale, so the transform baseline is
                // recomputed.
                transform_set_source_position();
                project.physical_grid.grid_scale_calculate();
                redraw_screen();
            }
        }
        public boolean mouse_within_ui_pane() {
            // If pane is at top of screen, return true if mouseY is within height of pane
            if (ui_elements.pane_position_screen_top) {
                // With the pane at the top, the row at exactly pane_height still counts as inside
                // the pane.
                if (mouseY <= ui_elements.pane_height) {
                    return true;
                }
            } else {
                // Otherwise return true if mouseY is below top of pane
                if (mouseY >= ui_elements.pane_origin) {
                    return true;
                }
            }
            return false;
        }
        public void osd_message_display(String osd_message_string, int message_type_code) {
            // Log debug message, unless the message type is 0
            if (message_type_code != 0) {
                debug_output(osd_message_string);
            }
            osd_message_status = message_type_code;
            osd_message_text = osd_message_string;
            osd_message_timer = millis();
            osd_message_opacity = 255;            // Reset 'alpha' to 255
        }
        public void osd_message_fade() {
            // reset timer to current time, minus message duration (makes it timeout)
            ui.osd_message_timer = millis() - ui.osd_message_duration;
        }
        public void pan_surface_to_viewport_centre() {
            PVector surface_centre_coords = project.current_displaygroup.projection_surface_centre_screen_get();
            PVector viewport_centre_coords = ui.viewport_centre_get();
            ui.viewport = PVector.sub(viewport_centre_coords, surface_centre_coords);
        }
        public void stage_scale_auto_fit_to_bounds(int[] surface_bounds_check) {
            PVector surface_dimensions = dimensions_from_bounds(surface_bounds_check);
            // If preference to auto scale is on, the surface_dimensions have values, and
            // if they are smaller than the current scale, then calculate a new scale value to increase
            if (project.pref_ui_scale_auto && surface_dimensions.x > 0 && surface_dimensions.y > 0) {

                // Add the current grid size / 2 to the dimensions, to provide extra space around the edges
                surface_dimensions.x += project.pref_ui_grid_size_h / 2;
                surface_dimensions.y += project.pref_ui_grid_size_v / 2;

                // parseFloat keeps this from being integer division. For example, width 1000,
                // height 800 less a 200 px pane, and padded dimensions 550x350 give min(1.818,
                // 1.714) = 1.714, which becomes 171.4%.
                float new_scale_value = parseFloat(width) / surface_dimensions.x;
                new_scale_value = min(new_scale_value, parseFloat(window_height_current - ui_elements.pane_height) / surface_dimensions.y);
                new_scale_value *= 100;     // Convert the ratio to a percentage

                debug_output("Calculating UI Auto Scale value for dimensions: " + surface_dimensions.x + ", " + surface_dimensions.y + " : " + new_scale_value);

                // The scale is only ever lowered here, so auto-fit zooms out to show the surface
                // but never zooms in.
                if (new_scale_value > 0 && new_scale_value < viewport_scale) {
                    viewport_scale = new_scale_value;
                    pan_surface_to_viewport_centre();
                    // Keeps the scale slider in step with the new value.
                    Slider slider_ctrl = ((Slider)ui_elements.controls.get(Slider.class, "slider_stage_scale"));
                    slider_ctrl.setValue(viewport_scale);
                }
            }
        }
        public void stage_scale_set(float new_slider_value) {

            // cache current display scale
            float old_display_scale = viewport_scale;

            viewport_scale = new_slider_value;

            update_pan_to_maintain_centre(old_display_scale);
            redraw_screen();
        }
        public void active_tab_id_set(int tab_id) {
            active_tab_id = tab_id;
            if (tab_is_current("group_guides")) {
                // 2 marks a guide as the transform target; every other tab targets display groups
                // (0).
                transform_target_type = 2;
            } else {
                transform_target_type = 0;
            }
        }
        public String tab_get_active_name() {
            // Column 0 of each tab_name_labels row is the tab's name.
            return ui_elements.tab_name_labels[active_tab_id][0];
        }
        public Boolean tab_is_current(String tab_name) {
            if (ui_elements.tab_name_labels[active_tab_id][0].equals(tab_name)) {
                return true;
            } else {

                return false;
            }
        }
        public void tab_select_next() {
            int next_tab_id = active_tab_id+1;
            // Wraps around from the last tab to the first.
            if (next_tab_id >= ui_elements.tab_name_labels.length) {
                active_tab_id_set(0);
            } else {
                active_tab_id_set(next_tab_id);
            }
            ui_elements.controls.getTab(ui_elements.tab_name_labels[active_tab_id][0]).bringToFront();
        }
        public int tool_mode_active() {
            return tool_mode;
        }
        public void tool_mode_set(int new_mode) {
            // Mode changes are ignored entirely while the cursor is over the UI pane.
            if (!mouse_within_ui_pane()) {
                // Measure mode (5) needs no existing target
                if (transform_target_exists() || new_mode == 5) {
                    // Letter keys call this on both press and release. Ignoring a repeat of the
                    // current mode makes the second call harmless.
                    if (new_mode != tool_mode) {
                        // Clears any X/Y constraint on every mode change. On the guides tab with
                        // no transform running, this also passes -1 to the current guide's
                        // orientation.
                        transform_constrain_axis_set(0, false);
                        if (!transform_mode_selected) {
                            transform_set_source_position();
                        }
                        if (new_mode > 0) {
                            drag_to_pan_set(false);
                            transform_mode_selected = true;
                            transform_reset_values();
                            transform_set_source_position();
                        }

                        switch (new_mode) {
                            case 1:
                            tool_mode = 1;
                            cursor(MOVE);
                            break;
                            case 2:
                            tool_mode = 2;
                            cursor(MOVE);
                            break;
                            case 3:
                            tool_mode = 3;
                            cursor(MOVE);
                            break;
                            case 4:
                            tool_mode = 4;
                            cursor(CROSS);
                            break;
                            case 5:
                            tool_mode = 5;
                            transform_initial_angle = 0;
                            cursor(CROSS);
                            break;
                            // transform_cancel only acts while transform_mode_selected is true, so
                            // it must run before the flag is cleared. That way an unfinished
                            // transform is still undone.
                            default: // Includes select mode (0)
                            tool_mode = 0;
                            transform_cancel();
                            transform_mode_selected = false;
                            drag_to_pan_set(false);
                            cursor(ARROW);
                            break;
                        }
                        debug_output("tool_mode_set: " + tool_mode);
                    }
                } else {
                    debug_output("No target exists for transform!");
                }
            }
        }
        public Boolean transform_target_exists() {
            if (tab_is_current("group_guides")) {
                if (project.current_guide != null) {
                    return true;
                }
            } else {
                if (transform_target_type == 0 && project.current_displaygroup != null) {
                    return true;
                }
            }
            return false;
        }
        public void transform_begin() {
            if (!drag_to_pan_active() && transform_mode_selected) {
                if (!transform_in_progress) {
                    // Add a transform to element undo list, unless this is a draw or measure
                    if (tool_mode != 4 && tool_mode != 5) {
                        project.transform_add();
                    }
                    transform_set_source_position();
                    transform_in_progress = true;
                } else {
                    debug_output("transform_begin() cancelled - transform_in_progress: " + transform_in_progress);
                }
            }
        }
        public void transform_cancel() {
            if (transform_mode_selected) {
                if (transform_in_progress) {
                    transform_in_progress = false;
                    // Undoes the entry that transform_begin added. Draw mode added none, so it is
                    // skipped.
                    if (tool_mode != 4) {
                        project.transform_undo();
                    }
                }
                drag_to_pan_set(false);
            }
        }
        public void transform_constrain_axis_set(int key_code, Boolean key_active) {
            int axis = -1;
            if (!key_active) {
                axis = -1;
            } else {
                switch (key_code) {
                    case 88: axis = 0; break; // X Key - X Axis
                    case 89: axis = 1; break; // Y Key - Y Axis
                }
            }
            // If no transform is in progress, update the orientation of the current guide
            if (!transform_in_progress) {
                // Target type 2 is a guide
                if (transform_target_type == 2 && transform_target_exists()) {
                    project.current_guide.orientation_set(axis);
                }
            }
            transform_constrain_axis = axis;
        }
        public void transform_apply() {
            if (drag_to_pan_active()) {
                // The viewport keeps a fixed offset from the cursor, so the surface moves one to
                // one with the mouse.
                viewport.x = mouseX - mouse_offset.x;
                viewport.y = mouseY - mouse_offset.y;

            } else {
                transform_calculate();
                // Only the current guide is moved, rotated or scaled here; nothing happens without
                // one.
                switch (tool_mode) {
                    case 1:
                    if(project.current_guide != null) {
                        project.current_guide.apply_move(transform_position_delta);
                    }
                    break;
                    case 2:
                    if(project.current_guide != null) {
                        project.current_guide.apply_rotation(transform_angle);
                    }
                    break;
                    case 3:
                    if(project.current_guide != null) {
                        project.current_guide.apply_scale(transform_scale);
                    }
                    break;
                }
            }
        }
        public void transform_calculate() {
            PVector mouse_position = new PVector(mouseX, mouseY);
            // Calculate new 'transform_angle' based on mouse cursor angle from origin,
            // minus initial angle offset
            transform_angle = translate_calculate_angle(mouse_position, transform_origin);
            transform_angle -= transform_initial_angle;

            // Calculate new 'transform_distance' (scale) based on mouse cursor distance from origin
            transform_distance = translate_calculate_distance(mouse_position, transform_origin);

            // Calculate position_delta by subtracting source position from mouse_position
            transform_position_delta = PVector.sub(mouse_position, transform_source_position);

            // Ratio of the current to the starting cursor distance from the origin. For example, a
            // drag that starts 50 px from the origin and is now 100 px away gives 2.0; the next
            // line keeps the result at 0.1 or above.
            transform_scale_constrained = transform_distance/transform_initial_distance;
            transform_scale_constrained = max(transform_minimum_scale_value, transform_scale_constrained);

            // These per-axis values survive only on the axis left free by an X or Y constraint.
            // The switch below replaces the other axis, or both axes when no constraint is set,
            // with the uniform ratio.
            transform_scale.x = transform_scale_constrained + max(transform_minimum_scale_value, transform_position_delta.x/transform_distance);
            transform_scale.y = transform_scale_constrained + max(transform_minimum_scale_value, transform_position_delta.y/transform_distance);

            // Apply the axis constraint set with the X or Y keys
            switch (transform_constrain_axis) {
                case 0: // X - constrain on - X key
                transform_position_delta.y = 0;
                transform_scale.y = transform_scale_constrained;
                break;
                case 1: // Y - constrain on - Y key
                transform_position_delta.x = 0;
                transform_scale.x = transform_scale_constrained;
                break;
                case -1:
                default:
                transform_scale.x = transform_scale_constrained;
                transform_scale.y = transform_scale_constrained;
                break;
            }
        }
        public float translate_calculate_angle(PVector point_from, PVector point_to) {
            // atan2 returns radians in -PI..PI. Screen y grows downward, so positive angles turn
            // clockwise on screen.
            float angle = atan2(point_from.y-point_to.y, point_from.x-point_to.x);
            return angle;
        }
        public float translate_calculate_distance(PVector point_from, PVector point_to) {
            float transform_dist = PVector.dist(point_from, point_to);
            return transform_dist;
        }
        public void transform_end() {
            if (transform_mode_selected) {
                if (transform_in_progress) {
                    transform_in_progress = false;
                    if (tool_mode == 4) {
                        println("End MODE_DRAW");
                    }
                    if (tool_mode == 5) {
                        println("Add new Measurement");

                        // Measurements are stored in stage coordinates, not screen pixels.
                        PVector start_position = screen_to_stage(transform_source_position);

                        // Calculate mouse_position, and convert from screen coordinates to stage coordinates
                        PVector mouse_position = screen_to_stage(new PVector(mouseX, mouseY));

                        // If transform_constrain_axis is X or Y, align mouse_position accordingly
                        switch (ui.transform_constrain_axis) {
                            // Snaps the end point to the start point's row or column, so the
                            // measurement is exactly horizontal or vertical.
                            case 0: mouse_position.y = start_position.y; break; // X Key - X Axis
                            case 1: mouse_position.x = start_position.x; break; // Y Key - Y Axis
                        }

                        // Set 'rotation' to match cursor position relative to origin
                        transform_angle = translate_calculate_angle(mouse_position, start_position);

                        // Add new guide
                        int new_guide_id = project.guidemeasure_add();
                        GuideMeasure new_guide = (GuideMeasure) project.guides.get(new_guide_id);

                        // Transfer values from transform to the new guide
                        new_guide.distance = translate_calculate_distance(start_position, mouse_position);
                        new_guide.position = start_position.copy();
                        new_guide.position_last = mouse_position.copy();
                        new_guide.rotation = transform_angle;
                        new_guide.name = new_guide.get_text_info();
                        // New measurements are created locked and selected, and the tool returns
                        // to select mode.
                        new_guide.locked = true;

                        debug_output("Added new Guide Measurement at " + new_guide.position_last.x + "," + new_guide.position_last.y + " with distance: " + new_guide.distance + ", rotation: " + new_guide.rotation);

                        project.guide_select(new_guide.id);

                        // transform_in_progress was cleared above, so the cancel inside select
                        // mode does not undo anything here.
                        tool_mode_set(0);
                    }
                }
            } else {
                if (drag_to_pan_active()) {
                    drag_to_pan_set(false);
                }
            }
        }
        public String transform_get_text_data() {
            String transform_text = "";
            switch (tool_mode) {
                case 1:
                // Update position, and convert to stage coordinates
                transform_text = "Move: " + screen_to_stage(round(transform_position_delta.x)) + "," + screen_to_stage(round(transform_position_delta.y));
                break;
                case 2:
                transform_text = "Rotate: " + nf(degrees(transform_angle), 1, 2);
                break;
                case 3:
                transform_text = "Scale: ";
                // If not transform_constrain_axis, neither X or Y
                if (transform_constrain_axis == -1) {
                    transform_text += nf(transform_scale_constrained*100, 1, 2);

                } else {
                    transform_text += nf(transform_scale.x*100, 1, 2) + "," + nf(transform_scale.y*100, 1, 2);
                }
                break;
                case 4:
                // Update position, and convert to stage coordinates
                transform_text = "Draw: " + screen_to_stage(round(transform_position_delta.x)) + "," + screen_to_stage(round(transform_position_delta.y));
                break;
                case 5:
                transform_text = "Measurement distance: " + get_formatted_float_string(screen_to_stage(round(transform_position_delta.x))) + "," + get_formatted_float_string(screen_to_stage(round(transform_position_delta.y)));
                // The displayed rotation is offset by 90 degrees. A drag straight to the right
                // (angle 0) reads 90.00.
                transform_text += ", rotation: " + get_formatted_float_string(degrees(transform_angle) + 90);
                break;
            }
            return transform_text;
        }
        public void transform_reset_values() {
            transform_angle = 0;
            transform_distance = 0;
            transform_position_delta.x = 0;
            transform_position_delta.y = 0;
            transform_scale_constrained = 1;
            transform_scale.x = 1;
            transform_scale.y = 1;
        }
        public void transform_set_source_position() {
            // Update position of transform_source_position
            transform_source_position.x = mouseX;
            transform_source_position.y = mouseY;

            if (tool_mode == 4 || tool_mode == 5) {
                // In draw and measure modes the transform is measured from the press point itself.
                transform_origin = transform_source_position.copy();
            } else {
                if (ui.tab_is_current("group_guides")) {
                    // Check that guide exists...
                    if(project.current_guide != null) {
                        // Get location of guide
                        PVector temp_position = project.current_guide.get_position().copy();

                        // Convert stage location into screen location
                        temp_position.x = stage_to_screen(temp_position.x) + viewport.x;
                        temp_position.y = stage_to_screen(temp_position.y) + viewport.y;

                        // The origin is rounded to whole screen pixels.
                        transform_origin.x = round(temp_position.x);
                        transform_origin.y = round(temp_position.y);
                    }
                } else {
                    if (project.current_displaygroup != null) {
                        PVector temp_position = project.current_displaygroup.projection_surface_centre_screen_get();
                        transform_origin.x = round(temp_position.x + viewport.x);
                        transform_origin.y = round(temp_position.y + viewport.y);
                    }
                }
            }
            // This baseline makes a new drag start at rotation 0 and scale 1.
            transform_initial_angle = translate_calculate_angle(transform_source_position, transform_origin);
            transform_initial_distance = translate_calculate_distance(transform_source_position, transform_origin);
        }
        public void transform_target_type_set(int target_type) {
            // Values outside 0 to 4 are ignored and leave the current type unchanged.
            if (target_type >= 0 && target_type <= 4) {
                transform_target_type = target_type;
                debug_output("transform_target_type set to: " + transform_target_type);
            }
        }
        /**
         * Keeps the stage point under the viewport centre fixed across a scale change. For
         * example, a centre of (400,300), a pan of (100,50) and a previous scale of 200 give stage
         * point (150,125), which is then mapped back at the new scale. When the pan is exactly
         * (0,0), nothing is changed.
         */
        public void update_pan_to_maintain_centre(float previous_ui_scale) {

            // if pan (viewport) is non-zero
            if (ui.viewport.x != 0.0 || ui.viewport.y != 0.0) {

                // ...store the current viewport scale
                float viewport_scale = ui.viewport_scale;

                // ...get the reciprocal of the previous scale factor
                float previous_scale_reciprocal = 1/(previous_ui_scale/100.0f);

                // ...get visual centre of viewport in pixels (i.e the coordinates of the centre, unrelated to pan (viewport) values
                PVector viewport_centre = ui.viewport_centre_get();

                // ...calculate new viewport centre coordinates by:
                // ...Subtracting viewport.x from visual centre of viewport
                // ...Multiplying by the reciprocal of the *previous* UI scale value to convert to stage pixels
                // ...(or in other words, find out what these coordinates are in terms of *stage* pixels)
                float visual_centre_x = (viewport_centre.x - ui.viewport.x) * previous_scale_reciprocal;
                float visual_centre_y = (viewport_centre.y - ui.viewport.y) * previous_scale_reciprocal;

                // ...calculate pixel offset required to centre viewport based on new scale, by multiplying visual_centre * new scale...
                // ...then subtracting this from visual_centre to get offset value.
                ui.viewport.x = viewport_centre.x - stage_to_screen(visual_centre_x);
                ui.viewport.y = viewport_centre.y - stage_to_screen(visual_centre_y);
            }
        }
        public void select_export_folder() {
            // Call Processing method 'selectFolder' and pass the selected folder to the 'export_folder_selected' method
            selectFolder("Select folder for Exports:", "export_folder_selected");
        }
        public void select_project_save_folder() {
            // Call Processing method 'selectFolder' and pass the selected folder to the 'project_save_folder_selected' method
            selectFolder("Select folder for Project file:", "project_save_folder_selected");
        }
        public void set_active(Boolean status) {
            active = status;
            debug_output("UI active status: " + active);
        }
        public void update_ui_dimensions() {
            ui_elements.calculate_ui_pane_height();
            ui_elements.calculate_tab_dimensions();
            ui_elements.resize_tabs();
            ui_elements.calculate_control_layout_grid();
            ui_elements.move_controls();
            ui_elements.controls.setGraphics(app, 0, 0);
            viewport_centre_calculate();
        }
    }

}
