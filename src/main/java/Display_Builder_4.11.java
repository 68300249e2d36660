import processing.core.PApplet;
import processing.core.PVector;
import processing.data.StringList;

/**
 * The export methods below read project fields such as the project name and the stage tiers.
 */
public class Display_Builder_4 extends PApplet{
	Project project = new Project();

	class ExportFormat {
		int id;
		String comment_prefix;
		int comment_type;
		Boolean export_clipboard;
		Boolean export_file;
		Boolean export_stagetiers_separate_files;
		String file_extension;
		String format_name;
		String name;
	}

	/**
	 * Fills in the caller's object and returns that same object rather than a new one.
	 */
	public ExportFormat export_format_config_wo7(ExportFormat export_format) {
		export_format.id = 8;
		export_format.comment_prefix = "";
		export_format.comment_type = 0;
		export_format.export_clipboard = true;
		export_format.export_file = true;
		export_format.export_stagetiers_separate_files = false;
		export_format.file_extension = ".txt";
		export_format.format_name = "wo7";
		export_format.name = "DATA: WO v7";
		return export_format;
	}

	// group_tier_list_positions: [0] = first group (opens the array), [2] = last group (closes the array)
	public StringList generate_display_data_wo7(DisplayGroup group, Boolean[] group_tier_list_positions) {
		StringList output = new StringList();
		debug_output("wo7_export_data_displays for DisplayGroup " + group.id);
		// Starts true and is turned off below when the scale is not exactly 1.0. The test is an
		// exact float comparison, so a scale of 1.0001 writes false.
		Boolean stagesize_same_as_resolution = true;
		PVector display_dimensions_pixels = new PVector(0, 0);
		PVector display_dimensions_stage = new PVector(0, 0);
		String output_type = "";
		if (group.stage_scale != 1.0) {
			stagesize_same_as_resolution = false;
		}
		// Only the first group opens the outer object and array. Later groups append bare entries
		// that continue the same array.
		if (group_tier_list_positions[0]) {
			output.append("{");
			output.append("  \"Displays\": [");
		}
		for (DisplayObject display : group.displays) {
			output.append("    {");
			// The display type comes from the group, so every display in one group gets the same
			// branch.
			int display_type = group.display_type;
			if (display_type == 3) {  // virtual
				output_type = "virtual";
				// Virtual displays use their stage footprint for both pixel and stage size, so
				// resolution and size stay 1:1.
				display_dimensions_pixels = display.stage_footprint.copy();
				display_dimensions_stage = display.stage_footprint.copy();
				output.append("      \"address\": null,");
			} else {
				output_type = "gpu";
				display_dimensions_pixels = group.display_resolution.copy();
				display_dimensions_stage = group.display_dimensions_stage.copy();
				output.append("      \"address\": \"" + group.player_name_prefix + display.player_number + "\",");
			}
			output.append("      \"center\": {");
			output.append("        \"x\": " + display.position.x + ",");
			output.append("        \"y\": " + (display.position.y * -1.0f) + ",");  // y axis is inverted in the target format
			output.append("        \"z\": 0.0");
			output.append("      },");
			// The geometry block's last line ends in a comma, so a field such as "height" must
			// always follow it.
			output.append(export_data_displays_geometry_wo7());
			output.append("      \"height\": " + display_dimensions_stage.y + ",");
			output.append("      \"masks\": {},");
			output.append("      \"masksWithGeometry\": true,");
			output.append("      \"maskImageAsset\": null,");
			output.append("      \"name\": \"" + display.name + "\",");
			output.append("      \"output\": {");
			output.append("        \"channel\": " + display.output_number + ",");
			output.append("        \"colorDepth\": \"8-bpc\",");
			output.append("        \"mode\": \"normal\",");
			// floor returns an int here, so the value prints without a decimal. For example,
			// 1919.6 gives 1919.
			output.append("        \"resolutionX\": " + floor(display_dimensions_pixels.x) + ",");
			output.append("        \"resolutionY\": " + floor(display_dimensions_pixels.y) + ",");
			output.append("        \"sdiLinkType\": \"Single-Link\",");
			output.append("        \"type\": \"" + output_type + "\",");
			output.append("        \"delayFrames\": 0");
			output.append("      },");
			output.append("      \"rotationZ\": " + display.rotation + ",");
			output.append("      \"tiersMask\": " + get_number_from_id(group.stagetier_id) + ",");
			output.append("      \"useHwSync\": false,");
			output.append("      \"isSyncMaster\": false,");
			output.append("      \"hwGroup\": null,");
			output.append("      \"whitePoint\": {");
			output.append("        \"a\": 1.0,");
			output.append("        \"b\": 1.0,");
			output.append("        \"g\": 1.0,");
			output.append("        \"r\": 1.0");
			output.append("      },");
			output.append("      \"width\": " + display_dimensions_stage.x + ",");
			output.append("      \"zFar\": 200000,");
			output.append("      \"zNear\": 100,");
			output.append("      \"enabled\": false,");
			output.append("      \"locked\": false,");
			output.append("      \"sizeAsResolution\": " + stagesize_same_as_resolution + ",");
			// hex with 6 digits keeps only the low six hex digits, which drops the alpha byte. For
			// example, 0xFF336699 gives "336699".
			output.append("      \"color\": \"#" + hex(display.outline_colour, 6) + "\",");
			output.append("      \"displaySettingAssetKey\": null,");
			output.append("      \"canvasId\": null,");
			output.append("      \"interlaced\": false,");
			output.append("      \"ndiCalibrationStream\": \"\",");
			output.append("      \"calibrationPoints\": null,");
			output.append("      \"showInfo\": true");
			// last entry of the closing group gets no trailing comma
			if (display.display_id == group.displays.size() - 1 && group_tier_list_positions[2]) {
				output.append("    }");
				continue;
			}
			output.append("    },");
		}
		// Only the last group closes the array and object. A single group needs both [0] and [2]
		// set to produce complete JSON.
		if (group_tier_list_positions[2]) {
			output.append("  ]");
			output.append("}");
		}
		return output;
	}

	public StringList get_export_data_comments_json() {
		StringList comment_lines = new StringList();
		// The leading comma means this block is meant to follow another object in the output. It
		// cannot be the first item.
		comment_lines.append(",{");
		comment_lines.append("  \"Comments\": [");
		comment_lines.append("    {");
		comment_lines.append("      \"project_name\": \"" + project.pref_project_name + "\",");
		comment_lines.append("      \"generated\": \"" + app_signature_get() + "\"");
		comment_lines.append("    }");
		comment_lines.append("  ]");
		comment_lines.append("}");
		return comment_lines;
	}

	// fixed default geometry block written for every display
	public StringList export_data_displays_geometry_wo7() {
		StringList output = new StringList();
		output.append("      \"colorSpace\": \"sRGB (gamma 2.2)\",");
		output.append("      \"eyeId\": \"0\",");
		output.append("      \"eye\": {");
		output.append("        \"x\": 0.0,");
		output.append("        \"y\": 0.0,");
		output.append("        \"z\": 5000.0");
		output.append("      },");
		output.append("      \"frustum\": null,");
		output.append("      \"geometry\": {");
		output.append("        \"enabled\": false,");
		output.append("        \"rows\": [");
		output.append("          [");
		output.append("            \"0\",");
		output.append("            \"1\"");
		output.append("          ],");
		output.append("          [");
		output.append("            \"2\",");
		output.append("            \"3\"");
		output.append("          ]");
		output.append("        ],");
		output.append("        \"junctions\": {");
		output.append("          \"3\": {");
		output.append("            \"src\": {");
		output.append("              \"x\": 1.0,");
		output.append("              \"y\": 1.0");
		output.append("            },");
		output.append("            \"dst\": {");
		output.append("              \"x\": 1.0,");
		output.append("              \"y\": 1.0");
		output.append("            },");
		output.append("            \"handles\": {");
		output.append("              \"Down\": {");
		output.append("                \"x\": 0.0,");
		output.append("                \"y\": -0.0");
		output.append("              },");
		output.append("              \"Left\": {");
		output.append("                \"x\": -0.0,");
		output.append("                \"y\": 0.0");
		output.append("              }");
		output.append("            },");
		output.append("            \"smooth\": true");
		output.append("          },");
		output.append("          \"2\": {");
		output.append("            \"src\": {");
		output.append("              \"x\": 0.0,");
		output.append("              \"y\": 1.0");
		output.append("            },");
		output.append("            \"dst\": {");
		output.append("              \"x\": 0.0,");
		output.append("              \"y\": 1.0");
		output.append("            },");
		output.append("            \"handles\": {");
		output.append("              \"Right\": {");
		output.append("                \"x\": 0.0,");
		output.append("                \"y\": 0.0");
		output.append("              },");
		output.append("              \"Down\": {");
		output.append("                \"x\": 0.0,");
		output.append("                \"y\": -0.0");
		output.append("              }");
		output.append("            },");
		output.append("            \"smooth\": true");
		output.append("          },");
		output.append("          \"1\": {");
		output.append("            \"src\": {");
		output.append("              \"x\": 1.0,");
		output.append("              \"y\": 0.0");
		output.append("            },");
		output.append("            \"dst\": {");
		output.append("              \"x\": 1.0,");
		output.append("              \"y\": 0.0");
		output.append("            },");
		output.append("            \"handles\": {");
		output.append("              \"Up\": {");
		output.append("                \"x\": 0.0,");
		output.append("                \"y\": 0.0");
		output.append("              },");
		output.append("              \"Left\": {");
		output.append("                \"x\": -0.0,");
		output.append("                \"y\": 0.0");
		output.append("              }");
		output.append("            },");
		output.append("            \"smooth\": true");
		output.append("          },");
		output.append("          \"0\": {");
		output.append("            \"src\": {");
		output.append("              \"x\": 0.0,");
		output.append("              \"y\": 0.0");
		output.append("            },");
		output.append("            \"dst\": {");
		output.append("              \"x\": 0.0,");
		output.append("              \"y\": 0.0");
		output.append("            },");
		output.append("            \"handles\": {");
		output.append("              \"Right\": {");
		output.append("                \"x\": 0.0,");
		output.append("                \"y\": 0.0");
		output.append("              },");
		output.append("              \"Up\": {");
		output.append("                \"x\": 0.0,");
		output.append("                \"y\": 0.0");
		output.append("              }");
		output.append("            },");
		output.append("            \"smooth\": true");
		output.append("          }");
		output.append("        },");
		output.append("        \"perspectiveCorrection\": null,");
		output.append("        \"cornerShapes\": false");
		output.append("      },");
		return output;
	}

	public StringList export_data_virtual_display_cues_wo7(DisplayGroup group) {
		PVector offset = new PVector(0, 0);
		// groups on the OUTPUT tier are placed relative to their child group
		if (group.stagetier_id < project.stage_tiers.size()) {
			StageTier group_stagetier = project.stage_tiers.get(group.stagetier_id);
			// The match is exact and case-sensitive.
			if (group_stagetier.name.equals("OUTPUT")) {
				offset = group.child_displaygroup_offset_get();
			}
		}
		StringList output = new StringList();
		output.append("{");
		output.append("  \"Cues\": [");
		for (DisplayObject display : group.displays) {
			output.append("    {");
			output.append("      \"start\": 0,");
			// The display_id is used both as the layer and as the virtualDisplay key, so cues
			// point at virtual displays by that id.
			output.append("      \"layer\": " + display.display_id + ",");
			output.append("      \"locked\": false,");
			output.append("      \"color\": null,");
			output.append("      \"type\": \"media\",");
			output.append("      \"duration\": 10000,");
			output.append("      \"preroll\": 300,");
			output.append("      \"inTime\": 0,");
			output.append("      \"freeRunning\": false,");
			output.append("      \"useHwAcc\": true,");
			output.append("      \"looping\": null,");
			output.append("      \"pos\": [");
			// The offset is added before the y axis is flipped. For example, position.y 100 and
			// offset.y 20 give -120.
			output.append("        " + (display.position.x + offset.x) + ",");
			output.append("        " + ((display.position.y + offset.y) * -1.0f) + ",");
			output.append("        0.0");
			output.append("      ],");
			output.append("      \"anchor\": [");
			// The anchor is the centre of the footprint. For example, a 1920 x 1080 footprint
			// gives 960 and 540.
			output.append("        " + (display.stage_footprint.x / 2.0f) + ",");
			output.append("        " + (display.stage_footprint.y / 2.0f) + ",");
			output.append("        0.0");
			output.append("      ],");
			output.append("      \"tweens\": {},");
			output.append("      \"fadeIn\": null,");
			output.append("      \"fadeOut\": null,");
			output.append("      \"mediaSource\": {");
			output.append("        \"virtualDisplay\": \"" + display.display_id + "\"");
			output.append("      },");
			output.append("      \"assetVersion\": \"latest\",");
			output.append("      \"modelId\": null,");
			output.append("      \"meshInfo\": null,");
			output.append("      \"sizeInfo\": {");
			output.append("        \"originalBoundingBox\": {");
			output.append("          \"p0\": {");
			output.append("            \"x\": 0.0,");
			output.append("            \"y\": 0.0,");
			output.append("            \"z\": 0.0");
			output.append("          },");
			output.append("          \"size\": {");
			output.append("            \"x\": " + display.stage_footprint.x + ",");
			output.append("            \"y\": " + display.stage_footprint.y + ",");
			output.append("            \"z\": 0.0");
			output.append("          }");
			output.append("        },");
			output.append("        \"textureResolution\": {");
			// round is used here while the display output uses floor. A footprint of 1919.6 gives
			// 1920 here but 1919 there.
			output.append("          \"width\": " + round(display.stage_footprint.x) + ",");
			output.append("          \"height\": " + round(display.stage_footprint.y));
			output.append("        },");
			output.append("        \"textureResolutionPreScale\": true,");
			output.append("        \"preScaleType\": {");
			output.append("          \"factor\": [");
			output.append("            1.0,");
			output.append("            1.0,");
			output.append("            1.0");
			output.append("          ]");
			output.append("        },");
			output.append("        \"uniformScale\": true");
			output.append("      },");
			output.append("      \"routes\": null,");
			output.append("      \"blendMode\": \"normal\",");
			output.append("      \"culling\": \"none\",");
			output.append("      \"depthCheck\": false,");
			// The mask here comes from binary_mask_get_for_id, while the display entries use
			// get_number_from_id.
			output.append("      \"tiersMask\": " + binary_mask_get_for_id(group.stagetier_id) + ",");
			output.append("      \"routeList\": null,");
			output.append("      \"frameBlend\": true");
			// last entry gets no trailing comma
			if (display.display_id == group.displays.size() - 1) {
				output.append("    }");
				continue;
			}
			output.append("    },");
		}
		output.append("  ]");
		output.append("}");
		return output;
	}
}
