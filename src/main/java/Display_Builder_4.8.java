import processing.core.PApplet;
import processing.data.StringList;

public class Display_Builder_4 extends PApplet {
    Project project = new Project();

    /**
     * Holds the settings for one export format, filled in by the export_format_config_* methods.
     * The flags are boxed Booleans, so any flag a config method does not set stays null.
     */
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

    // --- CSV Data Export and Formatting Functions
    public StringList generate_prefix_csv() {
        // This returns a list holding a single line, the header row.
        StringList output = new StringList();

        StringList csv_headers = new StringList();

        csv_headers.append("Display Number");
        csv_headers.append("Display Group");
        csv_headers.append("Name");
        csv_headers.append("Row");
        csv_headers.append("Column");
        csv_headers.append("Player ID");
        csv_headers.append("Output ID");
        csv_headers.append("Display Width");
        csv_headers.append("Display Height");
        csv_headers.append("Stage Width");
        csv_headers.append("Stage Height");
        csv_headers.append("Rotation");
        csv_headers.append("Left X");
        csv_headers.append("Top Y");
        csv_headers.append("Centre X");
        csv_headers.append("Centre Y");
        csv_headers.append("Right X");
        csv_headers.append("Bottom Y");
        csv_headers.append("Crop Left");
        csv_headers.append("Crop Right");
        csv_headers.append("Crop Top");
        csv_headers.append("Crop Bottom");

        // This header row has 22 columns. generate_display_data_csv writes exactly 22 fields per
        // row in the same order, so adding or moving a column means changing both methods.
        String headers_output = join(csv_headers.array(), ", ");
        output.append(headers_output);
        return output;
    }

    // --- Main function to generate the CSV Display data
    public StringList generate_display_data_csv(DisplayGroup group) {
        StringList display_data = new StringList();
        StringList csv_column = new StringList();

        for (DisplayObject display : group.displays) {
            // One list is reused for every display, so it must be cleared before each row is
            // filled.
            csv_column.clear();
            // Display and group ids and row and column indices are zero-based internally and
            // written one-based here, so the first display shows as 1.
            csv_column.append(str(display.display_id + 1));
            csv_column.append(str(display.parent_displaygroup_id + 1));
            // Name and player address are wrapped in double quotes so a comma inside them does not
            // split the column.
            csv_column.append("\"" + display.name + "\"");
            csv_column.append(str(display.row_id + 1));
            csv_column.append(str(display.col_id + 1));
            csv_column.append("\"" + group.player_name_prefix + display.player_number + "\"");
            csv_column.append(str(display.output_number));
            // Sizes and centre are floored to whole numbers, while stage bounds and crop values
            // are written as computed.
            csv_column.append(str(floor(group.display_resolution.x)));
            csv_column.append(str(floor(group.display_resolution.y)));
            csv_column.append(str(floor(group.display_dimensions_stage.x)));
            csv_column.append(str(floor(group.display_dimensions_stage.y)));
            // Rotation is held in radians and converted to degrees only here. The Watchmaker
            // exports pass the raw value to get_angle_as_fraction instead.
            csv_column.append(str(degrees(display.rotation)));
            // stage_bounds is ordered top, right, bottom, left, which is why Left X reads index 3
            // and Top Y reads index 0.
            csv_column.append(str(display.stage_bounds[3]));
            csv_column.append(str(display.stage_bounds[0]));
            csv_column.append(str(floor(display.position.x)));
            csv_column.append(str(floor(display.position.y)));
            csv_column.append(str(display.stage_bounds[1]));
            csv_column.append(str(display.stage_bounds[2]));
            // Crop values are the distance from each display edge in to the same edge of the
            // group's projection surface, so an edge lying on the surface border gets 0. Both
            // bounds arrays are read as [0] top, [1] right, [2] bottom, [3] left. For example, a
            // surface left of 0 and a display left of 1920 give a Crop Left of 1920.
            csv_column.append(str(display.stage_bounds[3] - group.projection_surface_bounds[3]));
            // For right and bottom the display is subtracted from the surface, not the other way
            // round, so a display inside the surface still gets a non-negative crop. For example,
            // a surface right of 5760 and a display right of 3840 give 1920.
            csv_column.append(str(group.projection_surface_bounds[1] - display.stage_bounds[1]));
            csv_column.append(str(display.stage_bounds[0] - group.projection_surface_bounds[0]));
            csv_column.append(str(group.projection_surface_bounds[2] - display.stage_bounds[2]));

            // Fields are joined with ", ", so every field after the first starts with a space,
            // matching the header row.
            display_data.append(join(csv_column.array(), ", "));
        }

        return display_data;
    }

    // --- WO v4 Data Export and Formatting Functions
    public StringList export_data_wo4(DisplayGroup group) {
        StringList wo4_output = new StringList();
        Boolean[] group_tier_list_positions = project.stage_tiers.get(group.stagetier_id).displaygroup_check(group.id); // Position flags of the DisplayGroup within its parent StageTier

        // Flag [0] marks the first DisplayGroup of its StageTier and [2] marks the last; [1] is
        // not read here. Only the first group writes the prefix and only the last writes the
        // suffix. A tier with one group therefore gets both, and the groups in between add display
        // entries only.
        if (group_tier_list_positions[0]) {
            wo4_output.append(generate_prefix_wo4());
        }

        // The first-group flag is passed on so the first display reuses the record opened at the
        // end of the prefix.
        wo4_output.append(generate_display_data_wo4(group, group_tier_list_positions[0]));

        if (group_tier_list_positions[2]) {
            wo4_output.append(generate_suffix_wo4());
        }

        return wo4_output;
    }

    // --- Format settings for WO v4 exports
    public ExportFormat export_format_config_wo4(ExportFormat export_format) { // WO v4
        // Each config method fills in and returns the same object it was given. The id is 1 for
        // v4, 2 for v5 and 3 for v6.
        export_format.id = 1;
        export_format.comment_prefix = "// ";
        export_format.comment_type = 1;
        export_format.export_clipboard = true;
        export_format.export_file = true;
        export_format.export_stagetiers_separate_files = true; // If true, then each StageTier is written to its own file, if false then all data is exported to the same file
        export_format.file_extension = ".txt";
        export_format.format_name = "wo4";
        export_format.name = "DATA: WO v4";

        return export_format;
    }

    public StringList generate_prefix_wo4() {
        StringList output = new StringList();

        // The prefix declares the record layout. Its last "} {" line opens the first DisplayDevice
        // record, which is why the first entry carries no opening line of its own.
        output.append("UTF8 DATATON_DFC_DATA_590925_620721_AUC069 {");
        output.append("  \"Structure and File Format (C) Copyright Dataton AB\" 2011 1");
        output.append("  \"WATCHMAKER\" 4 0 0 0");
        output.append("  ObjTransferable ObjTransferable struct extends {");
        output.append("    TextTransferable struct extends {");
        output.append("      Transferable struct {");
        output.append("        }");
        output.append("      } {");
        output.append("      }");
        output.append("    } {");
        output.append("    mObjData list object true,");
        output.append("    mClassName string");
        output.append("    } {");
        output.append("    {");
        output.append("      DisplayDevice struct extends {");
        output.append("        StageItem struct {");
        output.append("          mName string,");
        output.append("          mLoc IPoint struct extends {");
        output.append("            iPDBase struct {");
        output.append("              x int,");
        output.append("              y int");
        output.append("              }");
        output.append("            } {");
        output.append("            },");
        output.append("          mAddress string,");
        output.append("          mPrimary bool");
        output.append("          }");
        output.append("        } {");
        output.append("        mColor IColor struct {");
        output.append("          r int,");
        output.append("          g int,");
        output.append("          b int,");
        output.append("          a int");
        output.append("          },");
        output.append("        mDim IDimension struct extends {");
        output.append("          iPDBase");
        output.append("          } {");
        output.append("          },");
        output.append("        mStageDim IDimension,");
        output.append("        mFixedScale bool,");
        output.append("        mAngle float,");
        output.append("        mSoftEdges list SoftedgeSpec struct {");
        output.append("          mIntersection Quad struct {");
        output.append("            MVertices array 4 Point struct extends {");
        output.append("              vtCSBase struct {");
        output.append("                x float,");
        output.append("                y float");
        output.append("                }");
        output.append("              } {");
        output.append("              }");
        output.append("            },");
        output.append("          mTweenPoints TweenPointTrack struct extends {");
        output.append("            TweenTrack struct extends {");
        output.append("              TweenParam struct {");
        output.append("                }");
        output.append("              } {");
        output.append("              mExpanded bool,");
        output.append("              mHeight int");
        output.append("              }");
        output.append("            } {");
        output.append("            mPoints list TweenPoint struct extends {");
        output.append("              TweenParam");
        output.append("              } {");
        output.append("              mTimePos float");
        output.append("              } true,");
        output.append("            mExpr reference TweenExpression struct {");
        output.append("              mExpr Expression struct {");
        output.append("                mItems list ExprItem struct {");
        output.append("                  } true");
        output.append("                }");
        output.append("              } false");
        output.append("            }");
        output.append("          } false,");
        output.append("        mDistortion WarpSpec struct {");
        output.append("          mMode WarpMode enum {");
        output.append("            kWP_Rectangular 0,");
        output.append("            kWP_Perspective 1,");
        output.append("            kWP_Horizontal 2,");
        output.append("            kWP_Vertical 3,");
        output.append("            kWP_Spherical 4");
        output.append("            },");
        output.append("          mSmoothCorners bool,");
        output.append("          mHorizontalRows list WarpRow struct {");
        output.append("            mOriginalY float,");
        output.append("            mWarpPoints list WarpingPoint struct {");
        output.append("              mOriginalX float,");
        output.append("              mAnchor BezierPoint struct extends {");
        output.append("                Point");
        output.append("                } {");
        output.append("                mControl1 Point,");
        output.append("                mControl2 Point");
        output.append("                },");
        output.append("              mVerticalControl array 2 Point,");
        output.append("              mDistribution array 4 float");
        output.append("              } false");
        output.append("            } false,");
        output.append("          mDirectMesh DirectMesh struct {");
        output.append("            mVertices list DirectMeshPoint struct {");
        output.append("              mDestScreenCoord Point,");
        output.append("              mUVCoord Point,");
        output.append("              mColor IColor");
        output.append("              } false,");
        output.append("            mTriangles list DirectMeshTriangle struct {");
        output.append("              mPointIndices array 3 int");
        output.append("              } false");
        output.append("            }");
        output.append("          },");
        output.append("        mWhitePoint FColor struct {");
        output.append("          r float,");
        output.append("          g float,");
        output.append("          b float,");
        output.append("          a float");
        output.append("          }");
        output.append("        } {");

        return output;
    }

    //  --- Main function to generate the Watchmaker data
    public StringList generate_display_data_wo4(DisplayGroup group, Boolean flag_initial_displaygroup_in_export) {
        StringList display_data = new StringList();

        for (DisplayObject display : group.displays) {
            // The first display of the initial group follows the prefix directly, without its own opening line
            if (!flag_initial_displaygroup_in_export || display.display_id != 0) {

                // Skipping the opener depends on display_id being 0, not on loop position. So the
                // initial group must hold the display whose id is 0 for the first entry to follow
                // the prefix correctly.
                display_data.append("      DisplayDevice {");
            }

            // Entry fields are written in the order the prefix declares DisplayDevice: mName,
            // mLoc, mAddress, mPrimary, mColor, mDim, mStageDim, mFixedScale, mAngle, mSoftEdges,
            // mDistortion, mWhitePoint. Adding, dropping or reordering a line here without the
            // same change in generate_prefix_wo4 breaks the layout.
            display_data.append("        \"" + display.name + "\",");
            // mLoc is the display's centre position, floored because the prefix declares x and y
            // as int. The CSV Centre X/Y columns come from the same point.
            display_data.append("        { " + floor(display.position.x) + ", " + floor(display.position.y) +
                    " },");
            display_data.append("        \"" + group.player_name_prefix + display.player_number +
                    "\",");
            // mPrimary is always written as false.
            display_data.append("        false,");
            display_data.append("        { " + get_color_rgb_values_string(display.outline_colour) +
                    " },");
            // mDim gets the display resolution in pixels and mStageDim its size on stage. Both are
            // floored to whole numbers.
            display_data.append("        { " + floor(group.display_resolution.x) + ", " +
                    floor(group.display_resolution.y) + " },");
            display_data.append("        { " + floor(group.display_dimensions_stage.x) + ", " +
                    floor(group.display_dimensions_stage.y) + " },");

            // mFixedScale is true only when stage_scale is exactly 1.
            if (group.stage_scale == 1) {
                display_data.append("        true,");
            } else {
                display_data.append("        false,");
            }

            display_data.append("        " + get_angle_as_fraction(display.rotation) + ",");
            // An empty mSoftEdges list.
            display_data.append("        {");
            display_data.append("          },");
            // mDistortion: mode 0 (kWP_Rectangular), smooth corners off, no warp rows, and a
            // direct mesh with no vertices or triangles.
            display_data.append("        {");
            display_data.append("          0,");
            display_data.append("          false,");
            display_data.append("          {");
            display_data.append("            },");
            display_data.append("          {");
            display_data.append("            {");
            display_data.append("              },");
            display_data.append("            {");
            display_data.append("              }");
            display_data.append("            }");
            display_data.append("          },");
            // mWhitePoint with 1 for r, g, b and a.
            display_data.append("        { 1, 1, 1, 1 }");
            // Every entry ends with "},", including the last one. The first line of
            // generate_suffix_wo4 then follows it to close the object list.
            display_data.append("        },");
        }

        return display_data;
    }

    public StringList generate_suffix_wo4() {
        StringList output = new StringList();

        // This closes the mObjData list, writes "StageItem" as the mClassName value, and closes
        // the outer blocks. The final line is empty.
        output.append("      },");
        output.append("    \"StageItem\"");
        output.append("    }");
        output.append("  }");
        output.append("");

        return output;
    }

    // --- WO v5 Data Export and Formatting Functions
    public StringList wo5_export_data(DisplayGroup group) {
        StringList wo5_output = new StringList();
        Boolean[] group_tier_list_positions = project.stage_tiers.get(group.stagetier_id).displaygroup_check(group.id); // Position flags of the DisplayGroup within its parent StageTier

        // This uses the same first/last rule as export_data_wo4: prefix only for the tier's first
        // group, suffix only for its last.
        if (group_tier_list_positions[0]) {
            wo5_output.append(generate_prefix_wo5());
        }

        wo5_output.append(generate_display_data_wo5(group, group_tier_list_positions[0]));

        if (group_tier_list_positions[2]) {
            wo5_output.append(generate_suffix_wo5());
        }

        return wo5_output;
    }

    // --- Format settings for WO v5 exports
    public ExportFormat export_format_config_wo5(ExportFormat export_format) { // WO v5
        export_format.id = 2;
        export_format.comment_prefix = "// ";
        export_format.comment_type = 1;
        export_format.export_clipboard = true;
        export_format.export_file = true;
        export_format.export_stagetiers_separate_files = true; // If true, then each StageTier is written to its own file, if false then all data is exported to the same file
        export_format.file_extension = ".txt";
        export_format.format_name = "wo5";
        export_format.name = "DATA: WO v5";

        return export_format;
    }

    public StringList generate_prefix_wo5() {
        StringList output = new StringList();

        output.append("UTF8 DATATON_DFC_DATA_590925_620721_AUC069 {");
        // Besides this header line and the next one, this prefix differs from generate_prefix_wo4
        // in three ways: mExprY and mExprZ in the tween expression, mOutput after mSoftEdges, and
        // mStereo after mWhitePoint. generate_display_data_wo5 must follow this layout, not the v4
        // one.
        output.append("  \"Structure and File Format (C) Copyright Dataton AB\" 2012 1");
        output.append("  \"WATCHMAKER\" 5 0 0 0");
        output.append("  ObjTransferable ObjTransferable struct extends {");
        output.append("    TextTransferable struct extends {");
        output.append("      Transferable struct {");
        output.append("        }");
        output.append("      } {");
        output.append("      }");
        output.append("    } {");
        output.append("    mObjData list object true,");
        output.append("    mClassName string");
        output.append("    } {");
        output.append("    {");
        output.append("      DisplayDevice struct extends {");
        output.append("        StageItem struct {");
        output.append("          mName string,");
        output.append("          mLoc IPoint struct extends {");
        output.append("            iPDBase struct {");
        output.append("              x int,");
        output.append("              y int");
        output.append("              }");
        output.append("            } {");
        output.append("            },");
        output.append("          mAddress string,");
        output.append("          mPrimary bool");
        output.append("          }");
        output.append("        } {");
        output.append("        mColor IColor struct {");
        output.append("          r int,");
        output.append("          g int,");
        output.append("          b int,");
        output.append("          a int");
        output.append("          },");
        output.append("        mDim IDimension struct extends {");
        output.append("          iPDBase");
        output.append("          } {");
        output.append("          },");
        output.append("        mStageDim IDimension,");
        output.append("        mFixedScale bool,");
        output.append("        mAngle float,");
        output.append("        mSoftEdges list SoftedgeSpec struct {");
        output.append("          mIntersection Quad struct {");
        output.append("            MVertices array 4 Point struct extends {");
        output.append("              vtCSBase struct {");
        output.append("                x float,");
        output.append("                y float");
        output.append("                }");
        output.append("              } {");
        output.append("              }");
        output.append("            },");
        output.append("          mTweenPoints TweenPointTrack struct extends {");
        output.append("            TweenTrack struct extends {");
        output.append("              TweenParam struct {");
        output.append("                }");
        output.append("              } {");
        output.append("              mExpanded bool,");
        output.append("              mHeight int");
        output.append("              }");
        output.append("            } {");
        output.append("            mPoints list TweenPoint struct extends {");
        output.append("              TweenParam");
        output.append("              } {");
        output.append("              mTimePos float");
        output.append("              } true,");
        output.append("            mExpr reference TweenExpression struct {");
        output.append("              mExpr Expression struct {");
        output.append("                mItems list ExprItem struct {");
        output.append("                  } true");
        output.append("                },");
        output.append("              mExprY Expression,");
        output.append("              mExprZ Expression");
        output.append("              } false");
        output.append("            }");
        output.append("          } false,");
        output.append("        mOutput int,");
        output.append("        mDistortion WarpSpec struct {");
        output.append("          mMode WarpMode enum {");
        output.append("            kWP_Rectangular 0,");
        output.append("            kWP_Perspective 1,");
        output.append("            kWP_Horizontal 2,");
        output.append("            kWP_Vertical 3,");
        output.append("            kWP_Spherical 4");
        output.append("            },");
        output.append("          mSmoothCorners bool,");
        output.append("          mHorizontalRows list WarpRow struct {");
        output.append("            mOriginalY float,");
        output.append("            mWarpPoints list WarpingPoint struct {");
        output.append("              mOriginalX float,");
        output.append("              mAnchor BezierPoint struct extends {");
        output.append("                Point");
        output.append("                } {");
        output.append("                mControl1 Point,");
        output.append("                mControl2 Point");
        output.append("                },");
        output.append("              mVerticalControl array 2 Point,");
        output.append("              mDistribution array 4 float");
        output.append("              } false");
        output.append("            } false,");
        output.append("          mDirectMesh DirectMesh struct {");
        output.append("            mVertices list DirectMeshPoint struct {");
        output.append("              mDestScreenCoord Point,");
        output.append("              mUVCoord Point,");
        output.append("              mColor IColor");
        output.append("              } false,");
        output.append("            mTriangles list DirectMeshTriangle struct {");
        output.append("              mPointIndices array 3 int");
        output.append("              } false");
        output.append("            }");
        output.append("          },");
        output.append("        mWhitePoint FColor struct {");
        output.append("          r float,");
        output.append("          g float,");
        output.append("          b float,");
        output.append("          a float");
        output.append("          },");
        output.append("        mStereo Stereoscopy enum {");
        output.append("          kDS_None 0,");
        output.append("          kDS_Left 1,");
        output.append("          kDS_Right 2");
        output.append("          }");
        output.append("        } {");

        return output;
    }

    //  --- Main function to generate the Watchmaker data
    public StringList generate_display_data_wo5(DisplayGroup group, Boolean flag_initial_displaygroup_in_export) {
        StringList display_data = new StringList();

        for (DisplayObject display : group.displays) {
            // The first display of the initial group follows the prefix directly, without its own opening line
            if (!flag_initial_displaygroup_in_export || display.display_id != 0) {

                display_data.append("      DisplayDevice {");
            }

            display_data.append("        \"" + display.name + "\",");
            display_data.append("        { " + floor(display.position.x) + ", " + floor(display.position.y) +
                    " },");
            display_data.append("        \"" + group.player_name_prefix + display.player_number +
                    "\",");
            display_data.append("        false,");
            display_data.append("        { " + get_color_rgb_values_string(display.outline_colour) +
                    " },");
            display_data.append("        { " + floor(group.display_resolution.x) + ", " +
                    floor(group.display_resolution.y) + " },");
            display_data.append("        { " + floor(group.display_dimensions_stage.x) + ", " +
                    floor(group.display_dimensions_stage.y) + " },");

            if (group.stage_scale == 1) {
                display_data.append("        true,");
            } else {
                display_data.append("        false,");
            }

            display_data.append("        " + get_angle_as_fraction(display.rotation) + ",");
            display_data.append("        {");
            display_data.append("          },");
            // mOutput is new in v5. It sits between mSoftEdges and mDistortion, matching
            // generate_prefix_wo5.
            display_data.append("        " + display.output_number + ",");
            display_data.append("        {");
            display_data.append("          0,");
            display_data.append("          false,");
            display_data.append("          {");
            display_data.append("            },");
            display_data.append("          {");
            display_data.append("            {");
            display_data.append("              },");
            display_data.append("            {");
            display_data.append("              }");
            display_data.append("            }");
            display_data.append("          },");
            // The trailing comma is needed here because v5 declares mStereo after mWhitePoint.
            display_data.append("        { 1, 1, 1, 1 },");
            // 0 is kDS_None from the Stereoscopy enum. The "// mStereo" text is written into the
            // exported data itself, using the same "// " prefix the format config declares for
            // comments.
            display_data.append("        0 // mStereo");
            display_data.append("        },");
        }

        return display_data;
    }

    public StringList generate_suffix_wo5() {
        StringList output = new StringList();

        output.append("      },");
        output.append("    \"StageItem\"");
        output.append("    }");
        output.append("  }");
        output.append("");

        return output;
    }

    // --- WO v6 Data Export and Formatting Functions
    public StringList export_data_wo6(DisplayGroup group) {
        StringList wo6_output = new StringList();
        Boolean[] group_tier_list_positions = project.stage_tiers.get(group.stagetier_id).displaygroup_check(group.id); // Position flags of the DisplayGroup within its parent StageTier

        // This uses the same first/last rule as export_data_wo4.
        if (group_tier_list_positions[0]) {
            wo6_output.append(generate_prefix_wo6());
        }

        wo6_output.append(generate_display_data_wo6(group, group_tier_list_positions[0]));

        if (group_tier_list_positions[2]) {
            wo6_output.append(generate_suffix_wo6());
        }

        return wo6_output;
    }

    // --- Format settings for WO v6 exports
    public ExportFormat export_format_config_wo6(ExportFormat export_format) { // WO v6
        export_format.id = 3;
        export_format.comment_prefix = "// ";
        export_format.comment_type = 1;
        export_format.export_clipboard = true;
        export_format.export_file = true;
        export_format.export_stagetiers_separate_files = true; // If true, then each StageTier is written to its own file, if false then all data is exported to the same file
        export_format.file_extension = ".txt";
        export_format.format_name = "wo6";
        export_format.name = "DATA: WO v6";

        return export_format;
    }

}
