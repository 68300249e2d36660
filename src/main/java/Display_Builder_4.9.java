import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import processing.core.PApplet;
import processing.core.PVector;
import processing.data.StringList;
import processing.data.XML;

/**
 * Sketch holding the project, the UI and the export manager, and building the text or XML for each
 * export format from the project's display groups.
 */
public class Display_Builder_4 extends PApplet {

	Project project = new Project();

	UI ui = new UI();

	Exports export_manager = new Exports();

	/**
	 * Settings for one export format. The Boolean fields are boxed, so they stay null until a
	 * config method fills them; each export_format_config_* method below sets every field.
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

	// sub functions, comprising building blocks assembled into formats

	public StringList generate_prefix_wo6() {
		// Fixed schema header declaring the record layout that generate_display_data_wo6 fills
		// value by value, so the field order here and there must stay in step. Its last line "
		// } {" opens the value block of the first record.
		StringList output = new StringList();

		output.append("UTF8 DATATON_DFC_DATA_590925_620721_AUC069 {");
		output.append("  \"Structure and File Format (C) Copyright Dataton AB\" 2015 1");
		output.append("  \"WATCHMAKER\" 6 0 0 0");
		output.append("  ObjTransferable ObjTransferable struct extends {");
		output.append("    TextTransferable struct extends {");
		output.append("      Transferable struct {");
		output.append("      }");
		output.append("    } {");
		output.append("    }");
		output.append("  } {");
		output.append("    mObjData list object true,");
		output.append("    mClassName string");
		output.append("  } {");
		output.append("    { // mObjData");
		output.append("      DisplayDevice struct extends {");
		output.append("        DisplayDeviceBase struct extends {");
		output.append("          StageItem struct {");
		output.append("            mName string,");
		output.append("            mLoc IPoint struct extends {");
		output.append("              iPDBase struct {");
		output.append("                x int,");
		output.append("                y int");
		output.append("              }");
		output.append("            } {");
		output.append("            },");
		output.append("            mAddress string,");
		output.append("            mPrimary bool,");
		output.append("            mEnabled bool");
		output.append("          }");
		output.append("        } {");
		output.append("          mColor IColor struct {");
		output.append("            r int,");
		output.append("            g int,");
		output.append("            b int,");
		output.append("            a int");
		output.append("          },");
		output.append("          mAngle float,");
		output.append("          mDisplayMode DisplayMode enum {");
		output.append("            kDM_Normal 0,");
		output.append("            kDM_Muted 1,");
		output.append("            kDM_White 2,");
		output.append("            kDM_White_Masked 3,");
		output.append("            kDM_Pattern 4");
		output.append("          },");
		output.append("          mDistortion WarpSpec struct {");
		output.append("            mMode WarpMode enum {");
		output.append("              kWP_Rectangular 0,");
		output.append("              kWP_Perspective 1,");
		output.append("              kWP_Horizontal 2,");
		output.append("              kWP_Vertical 3,");
		output.append("              kWP_Spherical 4");
		output.append("            },");
		output.append("            mSmoothCorners bool,");
		output.append("            mHorizontalRows list WarpRow struct {");
		output.append("              mOriginalY float,");
		output.append("              mWarpPoints list WarpingPoint struct {");
		output.append("                mOriginalX float,");
		output.append("                mAnchor BezierPoint struct extends {");
		output.append("                  Point struct extends {");
		output.append("                    vtCSBase struct {");
		output.append("                      x float,");
		output.append("                      y float");
		output.append("                    }");
		output.append("                  } {");
		output.append("                  }");
		output.append("                } {");
		output.append("                  mControl1 Point,");
		output.append("                  mControl2 Point");
		output.append("                },");
		output.append("                mVerticalControl array 2 Point,");
		output.append("                mDistribution array 4 float");
		output.append("              } false");
		output.append("            } false,");
		output.append("            mDirectMesh DirectMesh struct {");
		output.append("              mVertices list DirectMeshPoint struct {");
		output.append("                mDestScreenCoord Point,");
		output.append("                mUVCoord Point,");
		output.append("                mColor IColor");
		output.append("              } false,");
		output.append("              mTriangles list DirectMeshTriangle struct {");
		output.append("                mPointIndices array 3 int");
		output.append("              } false");
		output.append("            }");
		output.append("          },");
		output.append("          mDialogState ModelessDialogState struct extends {");
		output.append("            WinState struct {");
		output.append("              mState State enum {");
		output.append("                kWS_NotShown 0,");
		output.append("                kWS_Iconized 1,");
		output.append("                kWS_Normal 2,");
		output.append("                kWS_ZoomedFull 3");
		output.append("              },");
		output.append("              mLeft int,");
		output.append("              mTop int,");
		output.append("              mWidth int,");
		output.append("              mHeight int,");
		output.append("              mActive bool");
		output.append("            }");
		output.append("          } {");
		output.append("            mLastTab int");
		output.append("          },");
		output.append("          mMasks list DisplayMaskSpec struct {");
		output.append("            mEdges list DMEdge struct {");
		output.append("              mInner DMPoint struct {");
		output.append("                mPos Point");
		output.append("              },");
		output.append("              mOuter DMPoint,");
		output.append("              mCollapsed bool");
		output.append("            } false,");
		output.append("            mBlendCurve TweenPointTrack struct extends {");
		output.append("              TweenTrack struct extends {");
		output.append("                TweenParam struct {");
		output.append("                }");
		output.append("              } {");
		output.append("                mExpanded bool,");
		output.append("                mHeight int");
		output.append("              }");
		output.append("            } {");
		output.append("              mPoints list TweenPoint struct extends {");
		output.append("                TweenParam");
		output.append("              } {");
		output.append("                mTimePos float");
		output.append("              } true,");
		output.append("              mExpr reference TweenExpression struct {");
		output.append("                mExpr Expression struct {");
		output.append("                  mItems list ExprItem struct {");
		output.append("                  } true");
		output.append("                },");
		output.append("                mExprY Expression,");
		output.append("                mExprZ Expression");
		output.append("              } false");
		output.append("            },");
		output.append("            mIsEnabled bool");
		output.append("          } false,");
		output.append("          mIsSynchMaster bool");
		output.append("        }");
		output.append("      } {");
		output.append("        mDim IDimension struct extends {");
		output.append("          iPDBase");
		output.append("        } {");
		output.append("        },");
		output.append("        mStageDim IDimension,");
		output.append("        mFixedScale bool,");
		output.append("        mSoftEdges list SoftedgeSpec struct {");
		output.append("          mIntersection Quad struct {");
		output.append("            MVertices array 4 Point");
		output.append("          },");
		output.append("          mTweenPoints TweenPointTrack");
		output.append("        } false,");
		output.append("        mUseDefaultSoftEdges bool,");
		output.append("        mOutput int,");
		output.append("        mWhitePoint FColor struct {");
		output.append("          r float,");
		output.append("          g float,");
		output.append("          b float,");
		output.append("          a float");
		output.append("        },");
		output.append("        mStereo Stereoscopy enum {");
		output.append("          kDS_None 0,");
		output.append("          kDS_Left 1,");
		output.append("          kDS_Right 2");
		output.append("        }");
		output.append("      } {");

		return output;
	}

	/**
	 * Writes one DisplayDevice value record per display, in the field order the prefix declares,
	 * from mName through mStereo. flag_initial_displaygroup_in_export must not be null, since
	 * comparing it with false unboxes it.
	 */
	public StringList generate_display_data_wo6(DisplayGroup p_group, Boolean flag_initial_displaygroup_in_export){

		StringList display_data = new StringList();
		for(DisplayObject display : p_group.displays){
			// the opening line is left out for display 0 when the initial display group is part of the export
			if(flag_initial_displaygroup_in_export == false || display.display_id != 0 ){
				// The prefix already ends with the "} {" that opens the first record, so display 0
				// of the initial group reuses it; every other display opens its own record here.
				display_data.append("      DisplayDevice {");
			}
			display_data.append("        \"" + display.name + "\", // mName");
			// mLoc is declared as int x, y, so the position is floored: 100.7 becomes 100.
			display_data.append("        { " + floor(display.position.x) + ", " + floor(display.position.y) + " }, // mLoc: Centre x,y");
			display_data.append("        \"" + p_group.player_name_prefix + display.player_number + "\", // mAddress");
			display_data.append("        false, // mPrimary");
			display_data.append("        true, // mEnabled");
			display_data.append("        { " + get_color_rgb_values_string(display.outline_colour) + " }, // mColor r g b a");
			display_data.append("        " + get_angle_as_fraction(display.rotation) + ", // mAngle");
			display_data.append("        0, // mDisplayMode");
			display_data.append("        { // mDistortion");
			display_data.append("          0, // mMode");
			display_data.append("          false, // mSmoothCorners");
			display_data.append("          { // mHorizontalRows");
			display_data.append("          },");
			display_data.append("          { // mDirectMesh");
			display_data.append("            { // mVertices");
			display_data.append("            },");
			display_data.append("            { // mTriangles");
			display_data.append("            }");
			display_data.append("          }");
			display_data.append("        },");
			// Seven values: the six WinState fields mState, mLeft, mTop, mWidth, mHeight, mActive,
			// then mLastTab.
			display_data.append("        { 0, 0, 0, 0, 0, false, -1 }, // mDialogState");
			display_data.append("        { // mMasks");
			display_data.append("        },");
			display_data.append("        false, // mIsSynchMaster");
			display_data.append("        { " + floor(p_group.display_resolution.x) + ", " + floor(p_group.display_resolution.y) + " }, // mDim x y");
			display_data.append("        { " + floor(p_group.display_dimensions_stage.x) + ", " + floor(p_group.display_dimensions_stage.y) + " }, // mStageDim x y");
			// mFixedScale: true only when the stage is unscaled
			if(p_group.stage_scale == 1.0F){
				display_data.append("        true,");
			}else{
				display_data.append("        false,");
			}

			display_data.append("        { // mSoftEdges");
			display_data.append("        },");
			display_data.append("        true, // mUseDefaultSoftEdges");
			display_data.append("        "+ display.output_number +", // mOutput");
			display_data.append("        { 1, 1, 1, 1 }, // mWhitePoint r g b a");
			display_data.append("        0 // mStereo");
			display_data.append("      }");
		}

		return(display_data);
	}

	public StringList generate_suffix_wo6(){
		StringList output = new StringList();

		// Closes the mObjData list opened in the prefix; mClassName follows as the second declared
		// field, then the last two braces close the outer value block and the whole structure.
		output.append("    },");
		output.append("    \"StageItem\" // mClassName");
		output.append("  }");
		output.append("}");
		// The empty last entry leaves a trailing empty line after the closing brace.
		output.append("");

		return (output);
	}


	// configs for export_formats[]

	public ExportFormat export_format_config_mpcdi(ExportFormat p_export_format){
		// Config methods fill and return the object they are given; each format has its own id, 4
		// to 7 in this file.
		p_export_format.id							= 4;
		p_export_format.comment_prefix 				= "// ";
		p_export_format.comment_type 				= 1;
		p_export_format.export_clipboard 			= false;
		p_export_format.export_file 				= true;
		p_export_format.export_stagetiers_separate_files = true;
		p_export_format.file_extension 				= ".xml";
		p_export_format.format_name 				= "wo6";
		p_export_format.name 						= "FILE: MPCDI";

		return(p_export_format);
	}

	/**
	 * Writes mpcdi.xml to the export folder first, then zips that file from disk, so saveXML must
	 * run before the archive is built. An existing archive with the same name is overwritten.
	 */
	public void mpcdi_file_export(){
		// builds the MPCDI XML document, saves it and packs it into a .mpcdi zip file

		XML xml_mpcdi = new XML("MPCDI");
		XML xml_mpcdi_display;
		XML xml_mpcdi_buffer;

		xml_mpcdi.setString("profile","2d");
		xml_mpcdi.setInt("level",1);
		xml_mpcdi.setString("date",get_current_date_string());
		xml_mpcdi.setString("version","1.0");

		xml_mpcdi_display = xml_mpcdi.addChild("display");
		xml_mpcdi_buffer = xml_mpcdi_display.addChild("buffer");
		xml_mpcdi_buffer.setString("id","Area");
		// The buffer spans the whole project surface; regions are then given as fractions of it.
		PVector surface_dimensions = project.surface_dimensions_get("project");
		xml_mpcdi_buffer.setInt("xResolution",round(surface_dimensions.x));
		xml_mpcdi_buffer.setInt("yResolution",round(surface_dimensions.y));

		// generate the <region> blocks for the displays of each display_group

		for(DisplayGroup group : project.display_groups){
			generate_display_data_mpcdi(group,xml_mpcdi_buffer);
		}

		XML xml_mpcdi_extensionset = xml_mpcdi.addChild("extensionSet");
		XML xml_mpcdi_extension = xml_mpcdi_extensionset.addChild("extension");
		xml_mpcdi_extension.setString("name","Generator");
		xml_mpcdi_extension.setString("hasExternalFiles", "false");
		XML xml_mpcdi_generated = xml_mpcdi_extension.addChild("generatedBy");
		xml_mpcdi_generated.setContent(app_signature_get());

		String mpcdi_xml_filename = "mpcdi.xml";
		String mpcdi_xml_filepath = export_manager.export_folder_filepath + mpcdi_xml_filename;

		ui.osd_message_display("Saving mpcdi XML file to: " + mpcdi_xml_filepath, 0);
		saveXML(xml_mpcdi, mpcdi_xml_filepath);

		// pack the XML file into a zip archive named after the project
		String mpcdi_zip_filename = project.pref_project_name + ".mpcdi";
		String mpcdi_zip_filepath = export_manager.export_folder_filepath + mpcdi_zip_filename;
		byte[] file_read_buffer = new byte[1024];

		try {
			File file_source = new File(mpcdi_xml_filepath);
			File file_destination = new File(mpcdi_zip_filepath);

			FileInputStream file_stream_input = new FileInputStream(file_source);
			FileOutputStream file_stream_output = new FileOutputStream(file_destination);
			ZipOutputStream zip_stream_output = new ZipOutputStream(file_stream_output);
			// The entry takes the plain file name, so the archive holds a single entry called
			// mpcdi.xml.
			ZipEntry zip_entry = new ZipEntry(file_source.getName());
			zip_stream_output.putNextEntry(zip_entry);
			int stream_length;

			// read returns -1 at end of file, which stops the loop; data is copied in chunks of up
			// to 1024 bytes.
			while ((stream_length = file_stream_input.read(file_read_buffer)) > 0) {
				zip_stream_output.write(file_read_buffer, 0, stream_length);
			}

			ui.osd_message_display("MPCDI file successfully exported.", 1);

			file_stream_input.close();
			// Closing the zip stream finishes the entry and also closes the underlying file
			// stream.
			zip_stream_output.close();

		} catch (Exception e) {
			// Any failure while opening, reading or writing lands here, and only the message is
			// shown.
			ui.osd_message_display("Error while attempting to create MPCDI Zip file.", 2);
		}

	}

	/**
	 * Appends one region per display to p_xml_mpcdi_buffer and returns that same buffer. Sizes are
	 * fractions of the project surface: a 1920 x 1080 group on a 3840 x 2160 surface gives xsize
	 * and ysize 0.5. A zero surface dimension gives Infinity or NaN.
	 */
	public XML generate_display_data_mpcdi(DisplayGroup p_group, XML p_xml_mpcdi_buffer){

		// adds one <region> to the buffer for each display within the group p_group

		XML xml_mpcdi_display;

		// establish the actual stage dimensions (encompassing all projected areas)
		// require these to calculate proportional sizes and offsets for the individual display_groups

		PVector surface_dimensions = project.surface_dimensions_get("project");
		PVector display_dimensions_mpcdi = new PVector(p_group.display_resolution.x / surface_dimensions.x, p_group.display_resolution.y / surface_dimensions.y);
		int[] surface_bounds_project = project.surface_bounds_get("project");

		PVector display_position_mpcdi = new PVector(0, 0);
		String region_id = "";

		for(DisplayObject display : p_group.displays){
			xml_mpcdi_display = p_xml_mpcdi_buffer.addChild("region");

			region_id = display.name;
			// prefix the group name when there is more than one group
			if(project.display_groups.size() > 1){
				region_id = p_group.name + " - " + display.name;
			}

			xml_mpcdi_display.setString("id",region_id);
			xml_mpcdi_display.setInt("xResolution",round(p_group.display_resolution.x));
			xml_mpcdi_display.setInt("yResolution",round(p_group.display_resolution.y));

			xml_mpcdi_display.setString("xsize",nf(display_dimensions_mpcdi.x));
			xml_mpcdi_display.setString("ysize",nf(display_dimensions_mpcdi.y));

			// offsets relative to the surface bounds, as fractions of the surface dimensions
			display_position_mpcdi.x = ( (display.stage_bounds[3] - surface_bounds_project[3]) /  surface_dimensions.x);
			// The y difference runs surface minus display, the reverse of x, so y grows the
			// opposite way to stage_bounds[2]. Example: display [3] 960, surface [3] 0, width 3840
			// gives x 0.25; surface [2] 2160, display [2] 1080, height 2160 gives y 0.5.
			display_position_mpcdi.y = ( (surface_bounds_project[2] - display.stage_bounds[2]) /  surface_dimensions.y);

			xml_mpcdi_display.setString("x",nf(display_position_mpcdi.x));
			xml_mpcdi_display.setString("y",nf(display_position_mpcdi.y));
		}

		return(p_xml_mpcdi_buffer);
	}


	// D3 CSV: header line followed by one line per display

	public StringList export_data_d3_csv(DisplayGroup p_group){
		// Header first, then one data line per display; both come from parallel column lists of 27
		// entries.
		StringList csv_output = new StringList();

		csv_output.append(generate_prefix_d3_csv());
		csv_output.append(generate_display_data_d3_csv(p_group));

		return(csv_output);
	}

	public ExportFormat export_format_config_d3(ExportFormat p_export_format){
		p_export_format.id							= 5;
		p_export_format.comment_prefix 				= "# ";
		p_export_format.comment_type 				= 1;
		p_export_format.export_clipboard 			= true;
		p_export_format.export_file 				= true;
		p_export_format.export_stagetiers_separate_files = true;
		p_export_format.file_extension 				= ".csv";
		p_export_format.format_name 				= "d3";
		p_export_format.name 						= "DATA: D3";

		return(p_export_format);
	}

	public StringList generate_prefix_d3_csv()
	{
		// build the header line of column labels
		// sequence of column labels parallel to the sequence of values in generate_display_data_d3_csv

		StringList output = new StringList();
		// 27 labels in all. Adding or moving one needs the same change to the values in
		// generate_display_data_d3_csv, or columns shift.
		StringList csv_headers = new StringList();

		csv_headers.append("Projector_Name");

		csv_headers.append("Projector_Qte(Stack)");
		csv_headers.append("Projector_Native-Rez-X");
		csv_headers.append("Projector_Native-Rez-Y");
		csv_headers.append("Projector_Lumens(lux)");
		csv_headers.append("Projector_Brightness(%)");
		csv_headers.append("Projector_Total_Lumens(lux)");
		// lens array
		csv_headers.append("Projector_Trow-Ratio");
		csv_headers.append("Lens_Shift-H(%)");
		csv_headers.append("Lens_Shift-V(%)");
		csv_headers.append("Lens_X");
		csv_headers.append("Lens_Y");
		csv_headers.append("Lens_Z");
		csv_headers.append("Pitch(deg)");
		csv_headers.append("Yaw(deg)");
		csv_headers.append("Roll(deg)");

		// target array
		csv_headers.append("Target_X");
		csv_headers.append("Target_Y");
		csv_headers.append("Target_Z");
		csv_headers.append("Target_Distance");
		csv_headers.append("Target_Width");
		csv_headers.append("Target_Height");
		csv_headers.append("Target_Illuminance");
		csv_headers.append("Target_DPI");

		// units
		csv_headers.append("Unit_Dim");
		csv_headers.append("Unit_Illuminance");

		// unique projector id
		csv_headers.append("Projector_UUID");

		String headers_output = join(csv_headers.array(),",");

		output.append(headers_output);


		return(output);
	}

	public StringList generate_display_data_d3_csv(DisplayGroup p_group){

		// one CSV line for each display within the group p_group

		StringList display_data = new StringList();
		// csv_column is reused and cleared for each display; join builds a new String, so clearing
		// it does not alter lines already added. Throw ratio example: depth 10 over a physical
		// width of 5 gives "2.0000"; a zero width gives Infinity.
		StringList csv_column = new StringList();

		float projector_location_x = 0;
		float projector_location_y = 0;

		// all projectors are placed at the same depth
		float projector_location_z = -10;

		// decimal places for lens positions
		int lens_position_precision = 4;

		for(DisplayObject _display : p_group.displays){

			csv_column.clear();

			// convert to physical units
			projector_location_x = pixels_to_physical(_display.position.x);

			// y is inverted
			projector_location_y = pixels_to_physical(_display.position.y) * -1;

			csv_column.append(p_group.name + "-" + _display.name);

			// stack quantity
			csv_column.append("1");
			// Resolution is floored to whole pixels.
			csv_column.append(String.valueOf(floor(p_group.display_resolution.x)));
			csv_column.append(String.valueOf(floor(p_group.display_resolution.y)));

			// lumens, brightness, total lumens
			csv_column.append("20000");
			csv_column.append("100");
			// Total lumens equals stack quantity times lumens: 1 x 20000.
			csv_column.append("20000");

			// throw ratio: depth over physical display width
			csv_column.append(nf(abs(projector_location_z) / p_group.display_dimensions_physical.x,1,lens_position_precision));
			// lens shift h, v
			csv_column.append("0");
			csv_column.append("0");

			// lens location, with depth in the second column
			csv_column.append(nf(projector_location_x, 1, lens_position_precision));
			// Lens_Y takes the depth and Lens_Z the inverted stage y, so the stage lies in the x/z
			// plane with y as depth; the target columns use the same axes.
			csv_column.append(nf(projector_location_z, 1, lens_position_precision));
			csv_column.append(nf(projector_location_y, 1, lens_position_precision));

			// pitch
			csv_column.append("0");
			// yaw
			csv_column.append("0");
			// roll
			csv_column.append(String.valueOf(degrees(_display.rotation)));

			// target location
			csv_column.append(nf(projector_location_x, 1, lens_position_precision));
			// Target_Y 0 puts every target on the stage plane, 10 units from its lens.
			csv_column.append("0");
			csv_column.append(nf(projector_location_y, 1, lens_position_precision));

			// target distance
			csv_column.append(String.valueOf(projector_location_z));


			// target width, height
			csv_column.append(String.valueOf(floor(p_group.display_dimensions_physical.x)));
			// Physical width and height are floored to whole units: 4.8 becomes 4.
			csv_column.append(String.valueOf(floor(p_group.display_dimensions_physical.y)));

			// target illuminance
			csv_column.append("100");

			// target DPI
			csv_column.append(String.valueOf(p_group.display_pixel_density));

			// units
			csv_column.append("m");
			// The dimension columns above are declared in metres, the illuminance columns in lux.
			csv_column.append("lux");

			// unique projector id
			csv_column.append(uuid_string_get());

			// Output composite record

			display_data.append(join(csv_column.array(),","));

		}	// for each display in p_group

		return(display_data);

	}


// KINETIC CSV settings

	// Kinetic CSV RenderSurfaces
	public ExportFormat export_format_config_kinetic(ExportFormat p_export_format){
		p_export_format.id							= 6;
		p_export_format.comment_prefix 				= "# ";
		p_export_format.comment_type 				= 2;
		p_export_format.export_clipboard 			= true;
		p_export_format.export_file 				= true;
		p_export_format.export_stagetiers_separate_files = true;
		p_export_format.file_extension 				= ".csv";
		p_export_format.format_name 				= "RenderSurfaces";
		p_export_format.name 						= "CSV: KINETIC Surfaces";

		return(p_export_format);
	}


	// Kinetic RenderSurfaces CSV: one line per display group

	public StringList generate_kinetic_rendersurface_csv(DisplayGroup p_group)
	{

		StringList output = new StringList();

		StringList csv_column = new StringList();

		PVector	p_group_surface_dimensions = new PVector();
		String	csv_safe_name = "";

		p_group_surface_dimensions = p_group.projection_surface_dimensions_get();
		csv_safe_name = sanitize_string_csv(p_group.name);

		// columns: name, left x, top y, width, height, outline colour
		//
		// name = "RS" + 2 digit number, followed by a space and the group name

		csv_column.clear();
		// nf pads the number to at least two digits: 3 gives "RS03", 12 gives "RS12", 105 stays
		// "RS105". The group name is sanitized before it goes into the CSV line.
		csv_column.append("RS" + nf(get_number_from_id(p_group.id),2) + " " + csv_safe_name);

		csv_column.append(String.valueOf(p_group.projection_surface_bounds[3]));
		csv_column.append(String.valueOf(p_group.projection_surface_bounds[0]));

		csv_column.append(String.valueOf(round(p_group_surface_dimensions.x)));
		csv_column.append(String.valueOf(round(p_group_surface_dimensions.y)));

		// hex(..., 6) keeps only the low six hex digits, dropping alpha: 0xFFFF8000 becomes
		// "#FF8000".
		csv_column.append("#"+hex(p_group.outline_colour,6));

		output.append(join(csv_column.array(),","));

		return(output);
	}


	// Adobe PSD script settings

	public ExportFormat export_format_config_psd_jsx_script(ExportFormat p_export_format){
		p_export_format.id							= 7;
		p_export_format.comment_prefix 				= "// ";
		p_export_format.comment_type 				= 1;
		p_export_format.export_clipboard 			= true;
		p_export_format.export_file 				= true;
		p_export_format.export_stagetiers_separate_files = true;
		p_export_format.file_extension 				= ".jsx";
		p_export_format.format_name 				= "PSD script";
		p_export_format.name 						= "JSX: PSD Script";

		return(p_export_format);
	}


}
