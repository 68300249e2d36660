/*
 * Checks that the sketch starts and the default project loads: one tier, one current group of
 * three 1920 px displays, and buttons from several tabs present in the control set.
 */
import static org.junit.jupiter.api.Assertions.*;

import controlP5.Button;
import org.junit.jupiter.api.Test;

/** Job 1: the window opens and the default project loads with every tab's controls in place. */
public class StartTest {
    @Test
    void start_loads_the_default_project_and_builds_the_pane() throws Exception {
        Display_Builder_4 sketch = SketchHarness.start();
        // Reset in its own step first, since the sketch is started once and shared with tests that
        // change the project.
        SketchHarness.run(() -> sketch.button_project_reset());
        SketchHarness.run(() -> {
            assertTrue(sketch.ui.ready);
            assertTrue(sketch.ui.active);
            assertEquals(1, sketch.project.stage_tiers.size());
            assertEquals(1, sketch.project.display_groups.size());
            Display_Builder_4.DisplayGroup group = sketch.project.display_groups.get(0);
            assertEquals(3, group.displays.size());
            assertEquals(1920, Math.round(group.display_resolution.x));
            // Column ids count from zero, so the third display in the row has col_id 2.
            assertEquals(2, group.displays.get(2).col_id);
            assertSame(group, sketch.project.current_displaygroup);
            assertNotNull(sketch.ui_elements.controls.get(Button.class, "button_project_save"));
            assertNotNull(sketch.ui_elements.controls.get(Button.class, "button_link_author"));
            for (String name : new String[] { "button_display_group_add", "button_display_data_export", "button_guide_delete" }) {
                assertNotNull(sketch.ui_elements.controls.get(Button.class, name), name);
            }
        });
    }
}
