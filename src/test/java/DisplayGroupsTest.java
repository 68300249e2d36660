/*
 * Calls the display group, stage tier, player numbering and layout grid handlers directly on the
 * sketch inside SketchHarness.run, then reads the project's groups, tiers and guides back. Groups
 * are addressed by their index in display_groups, and the tests check that ids, parent ids and
 * links, child id lists, tier lists and guide parents are renumbered after a group or tier is
 * deleted. assert_no_player_clash holds across all of them: no two displays, in any group, share a
 * player and output pair. Most handlers act on the current group, so menu_displaygroups picks the
 * group that a delete, rename or typed value applies to.
 */
import static org.junit.jupiter.api.Assertions.*;

import controlP5.Controller;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 6-17 through the handlers: display groups (add, duplicate, delete, select, rename, parent),
 * stage tiers (add, select, rename, delete, preview), typed resolutions, players and outputs, and
 * the layout grid size.
 */
public class DisplayGroupsTest extends SketchHarness {

    Display_Builder_4.DisplayGroup group(int id) {
        // Looks a group up by its index in the list, so after a delete the same index names the
        // group that moved down into it.
        return sketch.project.display_groups.get(id);
    }

    /** Every display of every group has its own player and output. */
    void assert_no_player_clash() {
        // Each display is keyed as "player/output", for example "2/1"; HashSet.add returns false
        // for a key already seen, and the assert then fails naming the clashing pair.
        Set<String> used = new HashSet<>();
        for (Display_Builder_4.DisplayGroup g : sketch.project.display_groups) {
            for (Display_Builder_4.DisplayObject d : g.displays) {
                assertTrue(used.add(d.player_number + "/" + d.output_number), "clash at player/output " + d.player_number + "/" + d.output_number);
            }
        }
    }

    @Test
    void add_duplicate_select_and_rename_groups_with_players_running_on() throws Exception {
        SketchHarness.run(() -> {
            // The new group starts with one display on one player and becomes the current group.
            sketch.button_display_group_add();
            assertEquals(2, sketch.project.display_groups.size());
            assertEquals(1, group(1).displays.size());
            assertEquals(1, group(1).player_count);
            assertSame(group(1), sketch.project.current_displaygroup);

            // the group controls follow the selected group
            sketch.toggle_displaygroup_43_marks(true);
            // The 4:3 marks were turned on for group 1 only, so switching groups must reset the
            // toggle to each group's own value, and the summary label to group 0's three displays.
            sketch.menu_displaygroups(0);
            assertTrue(sketch.ui_elements.control_tooltips.get("label_displays_count_summary").startsWith("Displays: 3,"));
            assertEquals(0f, field(sketch.ui_elements.controls.get(Controller.class, "toggle_displaygroup_43_marks"), "value"));
            sketch.menu_displaygroups(1);
            assertEquals(1f, field(sketch.ui_elements.controls.get(Controller.class, "toggle_displaygroup_43_marks"), "value"));

            sketch.menu_displaygroups(0);
            sketch.textfield_display_group_name("Wall");
            // The duplicate of the renamed group 0 gets the name plus " (copy)" and its three
            // displays; calling displays_init_all again must not add any.
            sketch.button_display_group_duplicate();
            assertEquals("Wall (copy)", group(2).name);
            assertEquals(3, group(2).displays.size());
            group(2).displays_init_all();
            assertEquals(3, group(2).displays.size());
            assertEquals(1, group(2).player_count);
            // The data counts are indexed by group, so entry 2 is the copy's 3 displays, and tier
            // 0's check marks the copy at index 2.
            assertEquals(3, sketch.project.displaygroup_data_counts_get()[2]);
            assertTrue(sketch.project.stage_tiers.get(0).displaygroup_check(2)[2]);
            assert_no_player_clash();
        });
    }

    @Test
    void deleting_any_of_three_groups_keeps_children_guides_and_tiers_linked() throws Exception {
        SketchHarness.run(() -> {
            // Four groups, ids 0 to 3, before any delete.
            sketch.button_display_group_add();
            sketch.button_display_group_add();
            sketch.button_display_group_add();
            // Groups 2 and 3 are children of group 1, which also parents two guides. Group 3 hangs
            // on group 0 first.
            sketch.menu_displaygroups(3);
            // Entry 1 of the parent menu is group 0, because the menu starts with the stage; group
            // 3 is parented there first and then moved to group 1 by the loop.
            sketch.menu_displaygroup_parent(1);
            for (int child = 2; child <= 3; child++) {
                sketch.menu_displaygroups(child);
                sketch.menu_displaygroup_parent(2);
                // Each child also adds a guide line and parents it to group 1 through the same
                // menu offset.
                sketch.button_guide_line_add();
                sketch.menu_guide_parent(2);
            }
            // Deleting group 0, which parents nothing by now, moves every id down one: old group 1
            // becomes 0, its children become 1 and 2, and the guides and tier 0's list follow.
            sketch.menu_displaygroups(0);
            sketch.button_display_group_delete();
            assertEquals(3, sketch.project.display_groups.size());
            Display_Builder_4.DisplayGroup parent = group(0);
            assertEquals(0, group(1).parent_group_id);
            assertEquals(0, group(2).parent_group_id);
            assertSame(parent, group(2).parent_displaygroup);
            assertTrue(parent.child_displaygroup_ids.hasValue(1) && parent.child_displaygroup_ids.hasValue(2));
            assertEquals(0, sketch.project.guides.get(1).parent_id);
            assertArrayEquals(new int[] { 0, 1, 2 }, sketch.project.stage_tiers.get(0).displaygroup_list);

            // Moving the parent moves its child.
            float child_x = group(1).anchor_point.x;
            // A 500 px origin offset on the parent must move the child's anchor by the same 500,
            // within 1 px.
            sketch.menu_displaygroups(0);
            sketch.textfield_origin_offset_h_px("500");
            assertEquals(child_x + 500, group(1).anchor_point.x, 1);

            // Deleting the parent orphans both children and both guides.
            sketch.button_display_group_delete();
            assertEquals(-1, group(0).parent_group_id);
            assertEquals(-1, group(1).parent_group_id);
            assertNull(group(1).parent_displaygroup);
            assertEquals(-1, sketch.project.guides.get(0).parent_id);
            assertEquals(-1, sketch.project.guides.get(1).parent_id);
            // A measure guide is added after the deletes, and the player check then runs over the
            // renumbered groups.
            sketch.project.guidemeasure_add();
            assert_no_player_clash();

            // The last group is never deleted.
            sketch.button_display_group_delete();
            // Two groups are left, so the second of these deletes meets the last group and keeps
            // it, with id 0.
            sketch.button_display_group_delete();
            assertEquals(1, sketch.project.display_groups.size());
            assertEquals(0, group(0).id);
        });
    }

    @Test
    void stage_tiers_add_select_rename_and_delete() throws Exception {
        SketchHarness.run(() -> {
            // Two tiers are added, making tiers 0, 1 and 2; menu_stagetiers moves the current
            // group onto the chosen tier.
            sketch.button_stagetier_add();
            sketch.button_stagetier_add();
            sketch.menu_stagetiers(1);
            assertEquals(1, group(0).stagetier_id);
            sketch.button_display_group_add();
            sketch.menu_stagetiers(2);
            sketch.textfield_stagetier_name("Upper");
            // Renaming a tier also updates the tier menu's caption, which shows the name after
            // "Tier: ".
            assertEquals("Tier: Upper", caption(sketch.ui_elements.controls.get(Controller.class, "menu_stagetiers")));
            sketch.button_display_group_add();
            sketch.menu_stagetiers(2);
            sketch.button_display_group_add();
            // Tier 1 now holds groups 0 and 3 and tier 2 holds groups 1 and 2.
            sketch.menu_stagetiers(1);

            // Deleting tier 1 from group 0: group 0 goes a tier down, group 3 left on it goes to
            // tier 0, and the groups on tier 2 follow its new id.
            sketch.menu_displaygroups(0);
            // Group 0 is current, so its tier, tier 1, is the one deleted.
            sketch.button_stagetier_delete();
            assertEquals(2, sketch.project.stage_tiers.size());
            assertEquals(0, group(0).stagetier_id);
            assertEquals(0, group(3).stagetier_id);
            assertEquals(1, group(1).stagetier_id);
            assertEquals(1, group(2).stagetier_id);
            assertArrayEquals(new int[] { 1, 2 }, sketch.project.stage_tiers.get(1).displaygroup_list);
            // The text counts tiers from 1, so the renumbered tier 1 prints as No.2 under the name
            // it kept.
            assertTrue(group(2).group_data_text_get("# ").join("\n").contains("Stage Tier No.2: 'Upper'"));

            // Deleting the last tier from group 1 also moves group 2 left on it.
            sketch.menu_displaygroups(1);
            sketch.button_stagetier_delete();
            assertEquals(1, sketch.project.stage_tiers.size());
            assertEquals(0, group(2).stagetier_id);
            // With one tier left, every group is on it, listed in id order.
            assertArrayEquals(new int[] { 0, 1, 2, 3 }, sketch.project.stage_tiers.get(0).displaygroup_list);

            // The first tier is never deleted.
            sketch.button_stagetier_delete();
            assertEquals(1, sketch.project.stage_tiers.size());
        });
    }

    @Test
    void deleting_a_group_removes_its_tier_only_with_the_last_group_on_it() throws Exception {
        SketchHarness.run(() -> {
            // Group 1 and its duplicate, group 2, go on tier 1, while group 3 ends on tier 0, as
            // the later lists show.
            sketch.button_stagetier_add();
            sketch.button_display_group_add();
            sketch.menu_stagetiers(1);
            sketch.button_display_group_duplicate();
            sketch.button_display_group_add();

            sketch.menu_displaygroups(1);
            // Deleting one of tier 1's two groups keeps the tier; its list now holds the survivor
            // under its new id, 1.
            sketch.button_display_group_delete();
            assertEquals(2, sketch.project.stage_tiers.size());
            assertArrayEquals(new int[] { 1 }, sketch.project.stage_tiers.get(1).displaygroup_list);
            sketch.menu_displaygroups(1);
            // Deleting the last group on tier 1 removes the tier as well and leaves groups 0 and 1
            // on tier 0.
            sketch.button_display_group_delete();
            assertEquals(1, sketch.project.stage_tiers.size());
            assertArrayEquals(new int[] { 0, 1 }, sketch.project.stage_tiers.get(0).displaygroup_list);
            sketch.menu_displaygroups(1);
            sketch.button_display_group_delete();
            assertArrayEquals(new int[] { 0 }, sketch.project.stage_tiers.get(0).displaygroup_list);
        });
    }

    @Test
    void preview_tier_is_added_for_short_preset_names_and_typed_resolutions() throws Exception {
        SketchHarness.run(() -> {
            // Outputs are shared while the preview groups are built.
            sketch.toggle_player_outputs_shared(true);
            sketch.button_display_group_add();
            // A typed width of 1280 matches a preset, HD720, so the group takes that preset.
            sketch.textfield_display_width_resolution("1280");
            assertEquals("HD720", group(1).resolution.name);
            // Adding a preview tier names it after the source group, counted from 1, and creates
            // group 2 on the new tier with display type 1, one display and group 1 as its parent.
            sketch.button_preview_tier_add();
            assertEquals("Preview - Group2", sketch.project.stage_tiers.get(1).name);
            Display_Builder_4.DisplayGroup preview = group(2);
            assertEquals(1, preview.display_type);
            assertEquals(1, preview.stagetier_id);
            assertSame(group(1), preview.parent_displaygroup);
            assertEquals(1, preview.displays.size());

            sketch.menu_displaygroups(1);
            // A width of 1000 matches no preset, so resolution is null, and the preview made from
            // this group takes the project's default resolution id.
            sketch.textfield_display_width_resolution("1000");
            assertNull(group(1).resolution);
            sketch.button_preview_tier_add();
            assertEquals(sketch.project.default_resolution_id, group(3).resolution_id_get());

            // Deleting the parent leaves its previews without one.
            sketch.menu_displaygroups(1);
            // Deleting group 1 moves the two previews down to ids 1 and 2, and both lose their
            // parent link.
            sketch.button_display_group_delete();
            assertNull(group(1).parent_displaygroup);
            assertNull(group(2).parent_displaygroup);

            // The parent's displays move on past the reserved output one, into a counted next player.
            sketch.menu_displaygroups(0);
            // Group 0 gets 2 displays on 2-output players without sharing; with output 1 kept for
            // the preview, display 1 moves on to player 2, output 1, so player_count becomes 2.
            sketch.toggle_player_outputs_shared(false);
            sketch.textfield_display_count_h("2");
            sketch.textfield_multi_output("2");
            sketch.button_preview_tier_add();
            assertEquals(2, group(0).player_count);
            assertEquals(2, group(0).displays.get(1).player_number);
            assertEquals(1, group(0).displays.get(1).output_number);
            // Sharing on the preview, it takes the output one its parent reserved.
            sketch.toggle_player_outputs_shared(true);
            // The preview made here is group 3, since the earlier previews kept ids 1 and 2.
            assertEquals(1, group(3).displays.get(0).player_number);
            assert_no_player_clash();
        });
    }

    @Test
    void typed_resolution_without_preset_works_everywhere(@TempDir File dir) throws Exception {
        SketchHarness.run(() -> {
            sketch.button_display_group_add();
            // A physical height is typed first; the typed width of 1000 then gives 1000 * 9 / 16 =
            // 562.5 for the height, rounded to 563, so the 16:9 aspect is kept.
            sketch.textfield_display_height_physical("1");
            sketch.textfield_display_width_resolution("1000");
            Display_Builder_4.DisplayGroup typed = group(1);
            assertNull(typed.resolution);
            assertEquals(563, Math.round(typed.display_resolution.y));
            // At width 100 the height is 56.25, shown as 56 both in the group text and in the
            // warping grid file name.
            sketch.textfield_display_width_resolution("100");
            assertEquals(100, Math.round(typed.display_resolution.x));
            // Rounding the stage size and entering, fitting and leaving surface mode must all work
            // on a group whose preset is null.
            sketch.button_stagesize_round();
            sketch.button_surface_mode();
            sketch.button_surface_fit();
            sketch.button_surface_mode();
            assertTrue(typed.group_data_text_get("# ").join("\n").contains("Display resolution Custom Resolution: 100 x 56px"));
            sketch.toggle_export_warping_grid(true);
            // The finally block turns the warping grid export off again even when the export
            // throws.
            try {
                sketch.export_folder_selected(dir);
            } finally {
                sketch.toggle_export_warping_grid(false);
            }
        });
        // Checked after run returns, once the export has written its file into the temp folder.
        assertTrue(new File(dir, "display-warping-grid-100x56.png").exists());
    }

    @Test
    void players_and_outputs_run_on_across_groups() throws Exception {
        SketchHarness.run(() -> {
            // Three groups of 4 displays on 4-output players, sharing outputs: players 1, 2, 3.
            sketch.textfield_display_count_h("4");
            sketch.toggle_player_outputs_shared(true);
            sketch.button_display_group_duplicate();
            sketch.button_display_group_duplicate();
            assertEquals(1, group(0).player_start_number);
            assertEquals(2, group(1).player_start_number);
            assertEquals(3, group(2).player_start_number);

            // A new group shares the spare outputs of the last one, after its last used output.
            sketch.textfield_display_count_h("6");
            sketch.button_display_group_add();
            assertEquals(4, group(3).player_start_number);
            assertEquals(3, group(3).player_outputs_start_number);
            assert_no_player_clash();

            // Outputs are held to 1..6; a typed start number that is not a number takes the next free one.
            sketch.textfield_multi_output("9");
            assertEquals(6, group(3).player_outputs_count);
            sketch.toggle_player_outputs_shared(false);
            // With sharing off, group 3 cannot use player 4, and a start value that is not a
            // number takes the next free player, 5.
            sketch.textfield_display_startip("x");
            assertEquals(5, group(3).player_start_number);
            assert_no_player_clash();

            // A typed start number stays unless it clashes with the players of the groups before;
            // the groups after follow it (group 2 has players 12 and 13).
            sketch.menu_displaygroups(0);
            sketch.toggle_player_outputs_shared(false);
            // Starting group 0 at 10 pushes the later groups on: group 1 takes 11, group 2 takes
            // 12 and 13, and group 3 starts at 14.
            sketch.textfield_display_startip("10");
            assertEquals(10, group(0).player_start_number);
            assertEquals(14, group(3).player_start_number);
            sketch.menu_displaygroups(3);
            // 20 clashes with no earlier group, so it stays; 12 falls on group 2's players, so
            // group 3 keeps 14.
            sketch.textfield_display_startip("20");
            assertEquals(20, group(3).displays.get(0).player_number);
            sketch.textfield_display_startip("12");
            assertEquals(14, group(3).player_start_number);
        });
    }

    @Test
    void typed_layout_grid_sizes_set_only_their_own_axis() throws Exception {
        SketchHarness.run(() -> {
            // The grid sizes are project preferences, so they are saved here and put back in
            // finally.
            int h = sketch.project.pref_ui_grid_size_h;
            int v = sketch.project.pref_ui_grid_size_v;
            try {
                // The typed text is evaluated, so "2*35" sets 70; the later zero and negative
                // values are ignored, leaving 50 and 70.
                sketch.textfield_grid_v_px("2*35");
                sketch.textfield_grid_h_px("50");
                assertEquals(50, sketch.project.pref_ui_grid_size_h);
                assertEquals(70, sketch.project.pref_ui_grid_size_v);
                sketch.textfield_grid_h_px("0");
                sketch.textfield_grid_v_px("-5");
                assertEquals(50, sketch.project.pref_ui_grid_size_h);
                assertEquals(70, sketch.project.pref_ui_grid_size_v);
            } finally {
                sketch.project.pref_ui_grid_size_h = h;
                sketch.project.pref_ui_grid_size_v = v;
            }
        });
    }
}
