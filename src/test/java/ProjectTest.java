/*
 * Tests the project name, the summary label's tooltip and reset to the default project, in one
 * step on the animation thread after a reset clears what earlier tests left.
 */
import static org.junit.jupiter.api.Assertions.*;

import controlP5.Textfield;
import org.junit.jupiter.api.Test;

/** Job 4: project name, summary text and reset to the default project. */
public class ProjectTest {
    @Test
    void name_summary_and_reset() throws Exception {
        Display_Builder_4 sketch = SketchHarness.start();
        SketchHarness.run(() -> {
            sketch.button_project_reset();
            // Surrounding spaces are trimmed from both the stored name and the text field's shown
            // text.
            sketch.textfield_project_name("  Hall A ");
            assertEquals("Hall A", sketch.project.pref_project_name);
            assertEquals("Hall A", sketch.ui_elements.controls.get(Textfield.class, "textfield_project_name").getText());
            // A blank name falls back to the default name.
            sketch.textfield_project_name("   ");
            assertEquals("WO displays", sketch.project.pref_project_name);

            sketch.button_display_group_add();
            // Here the summary is refreshed by hand; after reset below it is already current, so
            // reset refreshes it itself.
            sketch.project.summary_text_update();
            // Four displays: three from the default group and one in the added group.
            assertTrue(sketch.ui_elements.control_tooltips.get("label_project_summary_data").startsWith("Groups: 2, Displays: 4"));

            sketch.button_project_reset();
            assertEquals(1, sketch.project.display_groups.size());
            assertEquals(3, sketch.project.current_displaygroup.displays.size());
            assertTrue(sketch.ui_elements.control_tooltips.get("label_project_summary_data").startsWith("Groups: 1, Displays: 3"));
        });
    }
}
