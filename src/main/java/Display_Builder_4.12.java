import processing.core.PApplet;
import processing.data.StringList;

/**
 * The method below reads no PApplet field or method; it only needs StringList.
 */
public class Display_Builder_4 extends PApplet {

    /**
     * Builds a fixed show document as one string per line: header, type schema, then values. The
     * values cover a three-display stage, a folder of five stills, an empty main timeline and one
     * task timeline of control and media cues. The method takes no input and reads no state, so
     * every call returns the same lines.
     */
    public StringList generate_wo6_project_data() {

        // A new list is made on each call, so callers can change the result without affecting
        // later calls.
        StringList output = new StringList();

        output.append("UTF8 DATATON_DFC_DATA_590925_620721_AUC069 {");
        output.append("  \"Structure and File Format (C) Copyright Dataton AB\" 2017 1");
        output.append("  \"WATCHMAKER\" 6 3 1 0");
        
        //Project Format
        output.append("  WATCHOUT_Show WATCHOUT_Show struct extends {");
        // With "struct extends", the first brace holds the base struct (SingleDocument) and the
        // block opened at 36 holds the struct's own fields. Base fields come first in the values,
        // so mWinStateList is the first value after #1.
        output.append("    SingleDocument struct {");
        output.append("      mWinStateList list NamedWinState struct extends {");
        // WinState is declared once here and reused by bare name in MediaWinState, StageWinState,
        // TimelineWinState and ModelessDialogState. Its six fields always lead their values:
        // mState, mLeft, mTop, mWidth, mHeight, mActive.
        output.append("        WinState struct {");
        // Enum values are written as their numbers in the value section. For example, 3 here is
        // kWS_ZoomedFull, as used at 424, and 2 is kWS_Normal, as used at 512.
        output.append("          mState State enum {");
        output.append("            kWS_NotShown 0,");
        output.append("            kWS_Iconized 1,");
        output.append("            kWS_Normal 2,");
        output.append("            kWS_ZoomedFull 3");
        output.append("          },");
        output.append("          mLeft int,");
        output.append("          mTop int,");
        output.append("          mWidth int,");
        output.append("          mHeight int,");
        output.append("          mActive bool");
        output.append("        }");
        output.append("      } {");
        output.append("        mName string");
        output.append("      } true");
        output.append("    }");
        // Fields from mTextStyles to mWinLayouts are declared in this order, and the value blocks
        // from 426 onward follow the same order one for one.
        output.append("  } {");
        output.append("    mTextStyles list TextStyle struct {");
        output.append("      mName string,");
        output.append("      mBold bool,");
        output.append("      mItalic bool,");
        // IColor is declared here and reused by name at 134, 533 and 590. Its values are r, g, b,
        // a, as in {255, 102, 0, 255} at 646.
        output.append("      mTextColor IColor struct {");
        output.append("        r int,");
        output.append("        g int,");
        output.append("        b int,");
        output.append("        a int");
        output.append("      },");
        output.append("      mFontName string,");
        output.append("      mFontSize int,");
        output.append("      mAlign int,");
        output.append("      mIndent int,");
        output.append("      mIndentSub int,");
        output.append("      mLineSpace int,");
        output.append("      mParaSpace int,");
        output.append("      mScaleBy int,");
        output.append("      mEffects TextEffects struct {");
        output.append("        mLightAngle float,");
        output.append("        mUseGlobalAngle bool,");
        output.append("        mDropShadow TextEffects::DropShadow struct {");
        output.append("          mActive bool,");
        output.append("          mDistance int,");
        output.append("          mOpacity float,");
        output.append("          mBlur int");
        output.append("        },");
        output.append("        mEmboss TextEffects::Emboss struct {");
        output.append("          mActive bool,");
        output.append("          mWidth int,");
        output.append("          mStrength int");
        output.append("        }");
        output.append("      }");
        output.append("    } false,");
    
        //Media List
        output.append("    mMediaList MediaList struct {");
        // This list is declared over an empty base struct. Each item in the values therefore opens
        // with its own concrete type name before its values, as the folder at 432 and the stills
        // at 443 do.
        output.append("      mItemList MediaItemList struct {");
        output.append("        mItems list MediaListItem struct {");
        output.append("        } true");
        output.append("      },");
        output.append("      MWinState MediaWinState struct extends {");
        output.append("        WinState");
        output.append("      } {");
        // Every MediaWinState value in this text supplies exactly eight column widths, after its
        // six WinState values, to fill this array.
        output.append("        MColWidth array 8 int");
        output.append("      },");
        output.append("      mTallRows bool");
        output.append("    },");
        
    
        //Stage structure

            output.append("    mStage Stage struct {");
            output.append("      mTiers StageList struct {");
            output.append("        mItemList StageItemList struct {");
            output.append("          mItems list StageListItem struct {");
            output.append("          } true");
            output.append("        }");
            output.append("      },");
            // mCurrTier is a reference. In the values it is written #2, which points at the
            // StageTier tagged #2 at 524.
            output.append("      mCurrTier reference StageTier struct extends {");
            output.append("        StageListItem");
            output.append("      } {");
            output.append("        mItems StageItemList,");
            output.append("        mName string,");
            output.append("        mTierNum int,");
            output.append("        mTierMask int");
            output.append("      } false,");
            output.append("      mLayers list StageLayer struct {");
            output.append("        mItems list StageItem struct extends {");
            output.append("          StageListItem");
            output.append("        } {");
            output.append("          mName string,");
            // IPoint and its base iPDBase (x, y) are declared here. They are reused by name for
            // mDisplayImportOffset, mVanishing and, through iPDBase, IDimension at 307.
            output.append("          mLoc IPoint struct extends {");
            output.append("            iPDBase struct {");
            output.append("              x int,");
            output.append("              y int");
            output.append("            }");
            output.append("          } {");
            output.append("          },");
            output.append("          mAddress string,");
            output.append("          mPrimary bool,");
            output.append("          mEnabled bool,");
            output.append("          mDialogState ModelessDialogState struct extends {");
            output.append("            WinState");
            output.append("          } {");
            output.append("            mLastTab int,");
            output.append("            mNotebook string");
            output.append("          }");
            output.append("        } true,");
            output.append("        mName string,");
            output.append("        mVisible bool,");
            output.append("        mLevelNum int,");
            output.append("        mLevelMask int");
            output.append("      } false,");
            output.append("      mCurrLayer reference StageLayer false,");
            output.append("      mScale float,");
            output.append("      mLiveUpdate bool,");
            output.append("      mBackgroundColor IColor,");
            output.append("      mStaticItemsVisible bool,");
            output.append("      mWireframeMode bool,");
            output.append("      mPerspective bool,");
            output.append("      mFrameDimmedImages bool,");
            output.append("      mSBLayersVisible bool,");
            output.append("      mClickSelectsFrontmost bool,");
            output.append("      mCondPreview CondPreview enum {");
            output.append("        kCPV_Enabled 0,");
            output.append("        kCPV_None 1,");
            output.append("        kCPV_All 2");
            output.append("      },");
            output.append("      mPreviewMode PreviewMode enum {");
            output.append("        kPM_Wireframe 0,");
            output.append("        kPM_Thumbnails 1,");
            output.append("        kPM_VideoThumbnails 2,");
            output.append("        kPM_BestQuality 3,");
            output.append("        kPM_Masked 4");
            output.append("      },");
            output.append("      mPreviewAudio bool,");
            output.append("      mPreviewTiers PreviewTiers enum {");
            output.append("        kPL_All 0,");
            output.append("        kPL_Current 1,");
            output.append("        kPL_Some 2");
            output.append("      },");
            output.append("      mSpecPreviewTiers int,");
            output.append("      MWinState StageWinState struct extends {");
            output.append("        WinState");
            output.append("      } {");
            output.append("        XScroll int,");
            output.append("        YScroll int,");
            output.append("        DoViewStageList bool,");
            output.append("        StageListWidth int");
            output.append("      }");
            output.append("    },");
    
            output.append("    mPrefs Preferences struct {");
            output.append("      mBaseAddr string,");
            output.append("      mFramerateChoice FramerateStandard enum {");
            output.append("        <23.98Hz> 0,");
            output.append("        <24Hz> 1,");
            output.append("        <25Hz> 2,");
            output.append("        <29.97Hz> 3,");
            output.append("        <30Hz> 4,");
            output.append("        <48Hz> 5,");
            output.append("        <50Hz> 6,");
            output.append("        <59.94Hz> 7,");
            output.append("        <60Hz> 8");
            output.append("      },");
            output.append("      mIsCustomFramerate bool,");
            output.append("      mFrameRate float,");
            // TweenPointTrack, TweenTrack, TweenParam and TweenPoint are declared once here. They
            // are reused by bare name in the display schema (609, 624) and in the cue parameters
            // (1071, 1199).
            output.append("      mSoftedge TweenPointTrack struct extends {");
            output.append("        TweenTrack struct extends {");
            output.append("          TweenParam struct {");
            output.append("          }");
            output.append("        } {");
            output.append("          mExpanded bool,");
            output.append("          mHeight int");
            output.append("        }");
            output.append("      } {");
            output.append("        mPoints list TweenPoint struct extends {");
            output.append("          TweenParam");
            output.append("        } {");
            output.append("          mTimePos float");
            output.append("        } true,");
            // This is a reference field. Every value for it in this text is #0.
            output.append("        mExpr reference TweenExpression struct {");
            output.append("          mExpr Expression struct {");
            output.append("            mItems list ExprItem struct {");
            output.append("            } true");
            output.append("          },");
            output.append("          mExprY Expression,");
            output.append("          mExprZ Expression");
            output.append("        } false");
            output.append("      },");
            output.append("      mSoftedgeLayer int,");
            output.append("      mSBEnterRate time,");
            output.append("      mSBExitRate time,");
            output.append("      mEnabledConditions int,");
            output.append("      mComms CommsPrefs struct {");
            output.append("        mTCPOpen bool,");
            output.append("        mUDPOpen bool,");
            output.append("        mTCEnabled bool,");
            output.append("        mTCFormat TimeFormat enum {");
            output.append("          TF_Normal 0,");
            output.append("          TF_FILM 1,");
            output.append("          TF_EBU 2,");
            output.append("          TF_SMPTEnd 3,");
            output.append("          TF_SMPTEd 4,");
            output.append("          TF_SMPTE30 5,");
            output.append("          TF_PAL 6,");
            output.append("          TF_NTSC 7,");
            output.append("          TF_NTSC24 8");
            output.append("        },");
            output.append("        mTCOffset time,");
            output.append("        mDMXUnivRcv int,");
            output.append("        mDMXUnivSend int,");
            output.append("        mMSCEnabled bool,");
            output.append("        mMSCDevID int,");
            output.append("        mMSCQListMode MSCQListMode enum {");
            output.append("          kMQ_Ignore 0,");
            output.append("          kMQ_AllToMain 1,");
            output.append("          kMQ_MapToAux 2");
            output.append("        }");
            output.append("      },");
            output.append("      mControlPort string,");
            output.append("      mStillDuration time,");
            output.append("      mCenterAnchor bool,");
            output.append("      mAutoOnline bool,");
            output.append("      mAutoSaveEnabled bool,");
            output.append("      mAutoSaveInterval float,");
            output.append("      mAutoFileRefresh bool,");
            output.append("      mWASAPISharedMode WASAPIShareMode enum {");
            output.append("        kShared 0,");
            output.append("        kExclusive 1");
            output.append("      },");
            output.append("      mAudioOutputLimit int,");
            output.append("      mDisplayImportScaleFactor float,");
            output.append("      mDisplayImportOffset IPoint,");
            output.append("      mGlob3D Glob3D struct {");
            output.append("        mVanishing IPoint,");
            output.append("        mFocalLength int,");
            output.append("        mStereoEyeDist int");
            output.append("      },");
            output.append("      mTextLightAngle float,");
            output.append("      mDynImgSvrAddr string,");
            output.append("      mTrackingSvrAddr string,");
            output.append("      mTrackingSvrPort int,");
            output.append("      mTrackingScale int,");
            output.append("      mVolume float,");
            output.append("      mClusterName string,");
            output.append("      mExternalNdiIps string,");
            output.append("      mIsAudioFreeWheeling bool,");
            output.append("      mUseStereoPairs bool,");
            output.append("      mIsBypassAudioSplitter bool");
            output.append("    },");
            output.append("    mVarList VarList struct extends {");
            output.append("      VarListBase struct {");
            output.append("        mItemList VarItemList struct {");
            output.append("          mItems list VarListItem struct {");
            output.append("            mName string");
            output.append("          } true");
            output.append("        }");
            output.append("      }");
            output.append("    } {");
            output.append("      MWinState MediaWinState");
            output.append("    },");
            output.append("    mOutputList OutputList struct {");
            output.append("      mItemList OutputItemList struct {");
            output.append("        mItems list OutputItem struct {");
            output.append("          mName string");
            output.append("        } true");
            output.append("      },");
            output.append("      MWinState MediaWinState");
            output.append("    },");
            // MainTimeline adds no fields of its own (the empty block at 360). Its values are
            // therefore those of Media, VisibleMedia and Timeline, in that order.
            output.append("    mMainTimeline reference MainTimeline struct extends {");
            output.append("      Timeline struct extends {");
            output.append("        VisibleMedia struct extends {");
            output.append("          Media struct extends {");
            output.append("            MediaListItem");
            output.append("          } {");
            output.append("            mFile MediaFile struct {");
            output.append("              mPath string,");
            output.append("              mFileSize int,");
            output.append("              mModDate int,");
            output.append("              mHasURL bool,");
            output.append("              mIsProxy bool,");
            output.append("              mNoDownload bool,");
            output.append("              mAutoRefresh bool");
            output.append("            },");
            output.append("            mStagePreview bool");
            output.append("          }");
            output.append("        } {");
            // IDimension shares the x, y layout of iPDBase, so sizes are written as {width,
            // height} pairs such as { 4992, 1080 }.
            output.append("          mDim IDimension struct extends {");
            output.append("            iPDBase");
            output.append("          } {");
            output.append("          },");
            output.append("          mAlphaMode AlphaMode enum {");
            output.append("            KAMUnknown 0,");
            output.append("            KAMNoAlpha 1,");
            output.append("            KAMStraight 2,");
            output.append("            KAMPreWhite 3,");
            output.append("            KAMPreBlack 4");
            output.append("          },");
            output.append("          mForcedAlphaMode AlphaMode,");
            output.append("          mSuppressThumbnail bool");
            output.append("        }");
            output.append("      } {");
            output.append("        mName string,");
            output.append("        mLayers list Layer struct {");
            output.append("          mName string,");
            // Cue is the base of ControlCue and MediaCue. Its mTime pair (MStart, MDuration) and
            // mCueID lead every cue's values.
            output.append("          mCues list Cue struct {");
            output.append("            mTime TimeRange struct {");
            output.append("              MStart time,");
            output.append("              MDuration time");
            output.append("            },");
            output.append("            mCueID int");
            output.append("          } true,");
            output.append("          mExpanded bool,");
            output.append("          mIndex int,");
            output.append("          mConditional int,");
            output.append("          mDisabled bool,");
            output.append("          mStandBy StandByMode enum {");
            output.append("            kSB_Normal 0,");
            output.append("            kSB_StandBy 1,");
            output.append("            kSB_Both 2");
            output.append("          },");
            output.append("          mLocked bool,");
            output.append("          mSpecLevels bool,");
            output.append("          mLevels int");
            output.append("        } false,");
            output.append("        mCurrLayerIndex int,");
            output.append("        mTimeScale int,");
            output.append("        mDuration time,");
            output.append("        mCueIDSeed int,");
            output.append("        mFrontmostAtTop bool,");
            output.append("        MWinState TimelineWinState struct extends {");
            output.append("          WinState");
            output.append("        } {");
            output.append("          MSashPos int,");
            output.append("          MHdrWidth int,");
            output.append("          MVScrollPos int");
            output.append("        },");
            output.append("        mFixedDuration bool,");
            output.append("        mSpecTiers bool,");
            output.append("        mTiers int");
            output.append("      }");
            output.append("    } {");
            output.append("    } false,");
            output.append("    mTaskList TaskList struct {");
            output.append("      mItemList TaskItemList struct {");
            output.append("        mItems list TaskListItem struct {");
            output.append("          mTaskNum int");
            output.append("        } true");
            output.append("      },");
            output.append("      MWinState MediaWinState");
            output.append("    },");
            output.append("    mStatusList StatusList struct {");
            output.append("      MItems list StatusListItem struct {");
            output.append("        mSeqNum int");
            output.append("      } true,");
            output.append("      MWinState MediaWinState");
            output.append("    },");
            output.append("    mShaders ShaderProxies struct {");
            output.append("      mProxies list SCProxy struct {");
            output.append("        mRecipe ShaderRecipe struct {");
            output.append("          mIdentifiers string,");
            output.append("          mNumbIdentifiers int,");
            output.append("          mHash int");
            output.append("        }");
            output.append("      } false");
            output.append("    },");
            output.append("    mWinLayouts array 10 WindowLayout struct {");
            output.append("      mIsSet bool,");
            output.append("      mMediaWinState MediaWinState,");
            output.append("      mVarWinState MediaWinState,");
            output.append("      mOutputWinState MediaWinState,");
            output.append("      mTaskListWinState MediaWinState,");
            output.append("      mStatusListState MediaWinState,");
            output.append("      mStageWinState StageWinState,");
            output.append("      mStageScale float,");
            output.append("      mStageDefaultScale float,");
            output.append("      mTimeLineWinState TimelineWinState,");
            output.append("      mWinStates list NamedWinState false,");
            output.append("      mTaskStates list WindowLayout::taskStateListElem struct {");
            output.append("        task reference TimelineTask struct extends {");
            output.append("          Task struct extends {");
            output.append("            TaskListItem");
            output.append("          } {");
            output.append("            mTrigger Expression");
            output.append("          }");
            output.append("        } {");
            output.append("          mAction reference AuxTimeline struct extends {");
            output.append("            Timeline");
            output.append("          } {");
            output.append("            mAlwaysOnTop StackingOrder enum {");
            output.append("              kTaskListOrder 0,");
            output.append("              kOnTop 1,");
            output.append("              kAboveEdgeBlend 2");
            output.append("            }");
            output.append("          } false");
            output.append("        } false,");
            output.append("        winState TimelineWinState");
            output.append("      } false,");
            output.append("      mStageItemStates list WindowLayout::stageItemStateListElem struct {");
            output.append("        stageItem reference StageItem true,");
            output.append("        winState ModelessDialogState");
            output.append("      } false");
            output.append("    }");
            // From here on the text gives values, not types, and the whole show object is tagged
            // #1. Each value fills its field by position, in the exact order the schema above
            // declares the fields. The // text beside each value names the field it lands in.
            // Adding, dropping or moving one value shifts every field after it within that struct.
            output.append("  } #1 {");
            output.append("    { // mWinStateList");
            // NamedWinState gives the six WinState values followed by its own mName.
            output.append("      NamedWinState { 3, 0, 0, 0, 0, true, \"Desktop\" }, // mState mLeft mTop mWidth mHeight mActive mName");
            output.append("    },");
            output.append("    { // mTextStyles");
            output.append("    },");
            output.append("    { // mMediaList");
            output.append("      { // mItemList");
            output.append("        { // mItems");
          
                        // The only media folder holds all five stills. Its MediaFolder declaration
                        // comes first, then its values: mName, mItemList and mCollapsed.
                        output.append("          MediaFolder struct extends {");
                        output.append("            MediaListItem");
                        output.append("          } {");
                        output.append("            mName string,");
                        output.append("            mItemList MediaItemList,");
                        output.append("            mCollapsed bool");
                        output.append("          } {");
                        output.append("            \"Lineup\", // mName");
                        output.append("            { // mItemList");
                        output.append("              { // mItems");
                        
                        // The first still carries the full StillMedia declaration and the tag #3.
                        // The other four start with "StillMedia #n {".
                        output.append("                StillMedia struct extends {");
                        output.append("                  VisibleMedia");
                        output.append("                } {");
                        output.append("                  mSprite bool,");
                        output.append("                  mIsPreSplit bool,");
                        output.append("                  mMultiFileExt string");
                        // The first media cue points at this still as #3 at 1126.
                        output.append("                } #3 {");
                        // mFile holds the seven MediaFile fields in declaration order: path, size,
                        // modification date, then four flags.
                        output.append("                  { \"lineup/pixel-grid-1-4992x1080.png\", 173657, 1558004346, false, false, false, false }, // mFile mPath mFileSize mModDate mHasURL mIsProxy mNoDownload mAutoRefresh");
                        output.append("                  true, // mStagePreview");
                        // mDim repeats the 4992x1080 from the file name.
                        output.append("                  { 4992, 1080 }, // mDim x y");
                        output.append("                  1, // mAlphaMode");
                        output.append("                  0, // mForcedAlphaMode");
                        output.append("                  false, // mSuppressThumbnail");
                        output.append("                  false, // mSprite");
                        output.append("                  false, // mIsPreSplit");
                        output.append("                  \"\" // mMultiFileExt");
                        output.append("                },");
                        output.append("                StillMedia #7 {");
                        output.append("                  { \"lineup/display-greyscale-bars-1920x1080.png\", 10491, 1558004347, false, false, false, false }, // mFile mPath mFileSize mModDate mHasURL mIsProxy mNoDownload mAutoRefresh");
                        output.append("                  true, // mStagePreview");
                        output.append("                  { 1920, 1080 }, // mDim x y");
                        output.append("                  1, // mAlphaMode");
                        output.append("                  0, // mForcedAlphaMode");
                        output.append("                  false, // mSuppressThumbnail");
                        output.append("                  false, // mSprite");
                        output.append("                  false, // mIsPreSplit");
                        output.append("                  \"\" // mMultiFileExt");
                        output.append("                },");
                        output.append("                StillMedia #8 {");
                        output.append("                  { \"lineup/display-warping-grid-1920x1080.png\", 48133, 1558004344, false, false, false, false }, // mFile mPath mFileSize mModDate mHasURL mIsProxy mNoDownload mAutoRefresh");
                        output.append("                  true, // mStagePreview");
                        output.append("                  { 1920, 1080 }, // mDim x y");
                        // 2 is KAMStraight. The other stills give 1, which is KAMNoAlpha.
                        output.append("                  2, // mAlphaMode");
                        output.append("                  0, // mForcedAlphaMode");
                        output.append("                  false, // mSuppressThumbnail");
                        output.append("                  false, // mSprite");
                        output.append("                  false, // mIsPreSplit");
                        output.append("                  \"\" // mMultiFileExt");
                        output.append("                },");
                        // The second media cue points at this still as #9 at 1163.
                        output.append("                StillMedia #9 {");
                        output.append("                  { \"lineup/physical-grid-4992x1080.png\", 101482, 1558004347, false, false, false, false }, // mFile mPath mFileSize mModDate mHasURL mIsProxy mNoDownload mAutoRefresh");
                        output.append("                  true, // mStagePreview");
                        output.append("                  { 4992, 1080 }, // mDim x y");
                        output.append("                  1, // mAlphaMode");
                        output.append("                  0, // mForcedAlphaMode");
                        output.append("                  false, // mSuppressThumbnail");
                        output.append("                  false, // mSprite");
                        output.append("                  false, // mIsPreSplit");
                        output.append("                  \"\" // mMultiFileExt");
                        output.append("                },");
                        // The fourth media cue points at this still as #6 at 1234. The stills are
                        // listed as 3, 7, 8, 9, 6, so list order does not follow tag numbers.
                        output.append("                StillMedia #6 {");
                        output.append("                  { \"lineup/display-colourbars-709-1920x1080.png\", 11507, 1558004347, false, false, false, false }, // mFile mPath mFileSize mModDate mHasURL mIsProxy mNoDownload mAutoRefresh");
                        output.append("                  true, // mStagePreview");
                        output.append("                  { 1920, 1080 }, // mDim x y");
                        output.append("                  1, // mAlphaMode");
                        output.append("                  0, // mForcedAlphaMode");
                        output.append("                  false, // mSuppressThumbnail");
                        output.append("                  false, // mSprite");
                        output.append("                  false, // mIsPreSplit");
                        output.append("                  \"\" // mMultiFileExt");
                        output.append("                }");
                        
                        output.append("              }"); //Close media items
                        output.append("            },"); //Close folder item list

                        output.append("            false // mCollapsed");
                        output.append("          }"); //Close folder
                        output.append("        }"); //Close mItems
                        output.append("      },"); //Close Item List
                        // mState 2 is kWS_Normal. The next line holds the eight MColWidth entries.
                        output.append("      { 2, 560, 8, 436, 210, true, // MWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
                        output.append("        { 286, 120, 75, 75, 60, 32767, 0, 0 }");
                        output.append("      },");
                        output.append("      false // mTallRows");
                        output.append("    },");
            

            //DISPLAY Hierarchy Output
            output.append("    { // mStage");
            output.append("      { // mTiers");
            output.append("        { // mItemList");
            output.append("          { // mItems");
            // StageTier #2 is the only tier. Its mItems list holds the three displays, and
            // mCurrTier at 780 points back here.
            output.append("            StageTier #2 {");
            output.append("              { // mItems");
            output.append("                { // mItems");

            //Output Displays
            output.append("                  DisplayDevice struct extends {");
            output.append("                    DisplayDeviceBase struct extends {");
            output.append("                      StageItem");
            output.append("                    } {");
            output.append("                      mColor IColor,");
            output.append("                      mAngle float,");
            output.append("                      mAntiAliasing AntiAliasing enum {");
            output.append("                        kAA_Off 0,");
            output.append("                        kAA_Low 1,");
            output.append("                        kAA_Medium 2,");
            output.append("                        kAA_High 3");
            output.append("                      },");
            output.append("                      mDisplayMode DisplayMode enum {");
            output.append("                        kDM_Normal 0,");
            output.append("                        kDM_Muted 1,");
            output.append("                        kDM_White 2,");
            output.append("                        kDM_White_Masked 3,");
            output.append("                        kDM_Pattern 4");
            output.append("                      },");
            output.append("                      mDistortion WarpSpec struct {");
            output.append("                        mMode WarpMode enum {");
            output.append("                          kWP_Rectangular 0,");
            output.append("                          kWP_Perspective 1,");
            output.append("                          kWP_Horizontal 2,");
            output.append("                          kWP_Vertical 3,");
            output.append("                          kWP_Spherical 4,");
            output.append("                          kWP_FromFile 5");
            output.append("                        },");
            output.append("                        mAntiAliasing AntiAliasing2 enum {");
            output.append("                          kAA_Off 0,");
            output.append("                          kAA_Low 1,");
            output.append("                          kAA_Medium 2,");
            output.append("                          kAA_High 3");
            output.append("                        },");
            output.append("                        mSmoothCorners bool,");
            output.append("                        mHasWarpMesh bool,");
            output.append("                        mWarpDir string,");
            output.append("                        mHorizontalRows list WarpRow struct {");
            output.append("                          mOriginalY float,");
            output.append("                          mWarpPoints list WarpingPoint struct {");
            output.append("                            mOriginalX float,");
            output.append("                            mAnchor BezierPoint struct extends {");
            output.append("                              Point struct extends {");
            output.append("                                vtCSBase struct {");
            output.append("                                  x float,");
            output.append("                                  y float");
            output.append("                                }");
            output.append("                              } {");
            output.append("                              }");
            output.append("                            } {");
            output.append("                              mControl1 Point,");
            output.append("                              mControl2 Point");
            output.append("                            },");
            output.append("                            mVerticalControl array 2 Point,");
            output.append("                            mDistribution array 4 float");
            output.append("                          } false");
            output.append("                        } false,");
            output.append("                        mDirectMesh DirectMesh struct {");
            output.append("                          mVertices list DirectMeshPoint struct {");
            output.append("                            mDestScreenCoord Point,");
            output.append("                            mUVCoord Point,");
            output.append("                            mColor IColor");
            output.append("                          } false,");
            output.append("                          mTriangles list DirectMeshTriangle struct {");
            output.append("                            mPointIndices array 3 int");
            output.append("                          } false");
            output.append("                        }");
            output.append("                      },");
            output.append("                      mMasks list DisplayMaskSpec struct extends {");
            output.append("                        DisplayMaskSpecBase struct {");
            output.append("                          mIsEnabled bool");
            output.append("                        }");
            output.append("                      } {");
            output.append("                        mEdges list DMEdge struct {");
            output.append("                          mInner DMPoint struct {");
            output.append("                            mPos Point");
            output.append("                          },");
            output.append("                          mOuter DMPoint,");
            output.append("                          mCollapsed bool");
            output.append("                        } false,");
            output.append("                        mBlendCurve TweenPointTrack");
            output.append("                      } false,");
            output.append("                      mMaskList list DisplayMaskSpecBase true,");
            output.append("                      mMasksWithGeometry bool,");
            output.append("                      mIsSynchMaster bool,");
            output.append("                      mDisplayData string");
            output.append("                    }");
            output.append("                  } {");
            output.append("                    mDim IDimension,");
            output.append("                    mStageDim IDimension,");
            output.append("                    mFixedScale bool,");
            output.append("                    mSoftEdges list SoftedgeSpec struct {");
            output.append("                      mIntersection Quad struct {");
            output.append("                        MVertices array 4 Point");
            output.append("                      },");
            output.append("                      mTweenPoints TweenPointTrack");
            output.append("                    } false,");
            output.append("                    mUseDefaultSoftEdges bool,");
            output.append("                    mOutput int,");
            output.append("                    mWhitePoint FColor struct {");
            output.append("                      r float,");
            output.append("                      g float,");
            output.append("                      b float,");
            output.append("                      a float");
            output.append("                    },");
            output.append("                    mStereo Stereoscopy enum {");
            output.append("                      kDS_None 0,");
            output.append("                      kDS_Left 1,");
            output.append("                      kDS_Right 2");
            output.append("                    }");
            output.append("                  } {");
            // These values run base first. mName, mLoc, mAddress, mPrimary, mEnabled and
            // mDialogState come from StageItem (declared at 105). Then come the DisplayDeviceBase
            // fields, from mColor to mDisplayData. The DisplayDevice fields, from mDim to mStereo,
            // close the list.
            output.append("                    \"Display_1\", // mName");
            // Display x positions are 1960, 3496 and 5032, so neighbours sit 1536 apart. With
            // 1920-wide displays, 1920 + 2 × 1536 = 4992, the width of the two 4992x1080 lineup
            // stills.
            output.append("                    { 1960, 1540 }, // mLoc x y");
            output.append("                    \"Player_1\", // mAddress");
            output.append("                    false, // mPrimary");
            output.append("                    true, // mEnabled");
            // mDialogState is a ModelessDialogState: the six WinState values, then mLastTab -1 and
            // mNotebook.
            output.append("                    { 0, 0, 0, 0, 0, false, -1, \"DisplayNotebook\" }, // mDialogState mState mLeft mTop mWidth mHeight mActive mLastTab mNotebook");
            output.append("                    { 255, 102, 0, 255 }, // mColor r g b a");
            output.append("                    0, // mAngle");
            output.append("                    0, // mAntiAliasing");
            output.append("                    0, // mDisplayMode");
            output.append("                    { // mDistortion");
            output.append("                      0, // mMode");
            output.append("                      0, // mAntiAliasing");
            output.append("                      false, // mSmoothCorners");
            output.append("                      false, // mHasWarpMesh");
            output.append("                      \"\", // mWarpDir");
            // A list with no entries is written as an empty brace pair, as mHorizontalRows,
            // mVertices and mTriangles are here.
            output.append("                      { // mHorizontalRows");
            output.append("                      },");
            output.append("                      { // mDirectMesh");
            output.append("                        { // mVertices");
            output.append("                        },");
            output.append("                        { // mTriangles");
            output.append("                        }");
            output.append("                      }");
            output.append("                    },");
            output.append("                    { // mMasks");
            output.append("                    },");
            output.append("                    { // mMaskList");
            output.append("                    },");
            output.append("                    true, // mMasksWithGeometry");
            output.append("                    false, // mIsSynchMaster");
            output.append("                    \"\", // mDisplayData");
            output.append("                    { 1920, 1080 }, // mDim x y");
            output.append("                    { 1920, 1080 }, // mStageDim x y");
            output.append("                    true, // mFixedScale");
            output.append("                    { // mSoftEdges");
            output.append("                    },");
            output.append("                    true, // mUseDefaultSoftEdges");
            // All three displays share mAddress Player_1. They differ only in mName, mLoc and
            // mOutput (1, 2, 3).
            output.append("                    1, // mOutput");
            output.append("                    { 1, 1, 1, 1 }, // mWhitePoint r g b a");
            output.append("                    0 // mStereo");
            output.append("                  },");
            output.append("                  DisplayDevice {");
            output.append("                    \"Display_2\", // mName");
            // Display_2 is the middle display. The first two media cues use its location {3496,
            // 1540} as their mInitialPos.
            output.append("                    { 3496, 1540 }, // mLoc x y");
            output.append("                    \"Player_1\", // mAddress");
            output.append("                    false, // mPrimary");
            output.append("                    true, // mEnabled");
            output.append("                    { 0, 0, 0, 0, 0, false, -1, \"DisplayNotebook\" }, // mDialogState mState mLeft mTop mWidth mHeight mActive mLastTab mNotebook");
            output.append("                    { 255, 102, 0, 255 }, // mColor r g b a");
            output.append("                    0, // mAngle");
            output.append("                    0, // mAntiAliasing");
            output.append("                    0, // mDisplayMode");
            output.append("                    { // mDistortion");
            output.append("                      0, // mMode");
            output.append("                      0, // mAntiAliasing");
            output.append("                      false, // mSmoothCorners");
            output.append("                      false, // mHasWarpMesh");
            output.append("                      \"\", // mWarpDir");
            output.append("                      { // mHorizontalRows");
            output.append("                      },");
            output.append("                      { // mDirectMesh");
            output.append("                        { // mVertices");
            output.append("                        },");
            output.append("                        { // mTriangles");
            output.append("                        }");
            output.append("                      }");
            output.append("                    },");
            output.append("                    { // mMasks");
            output.append("                    },");
            output.append("                    { // mMaskList");
            output.append("                    },");
            output.append("                    true, // mMasksWithGeometry");
            output.append("                    false, // mIsSynchMaster");
            output.append("                    \"\", // mDisplayData");
            output.append("                    { 1920, 1080 }, // mDim x y");
            output.append("                    { 1920, 1080 }, // mStageDim x y");
            output.append("                    true, // mFixedScale");
            output.append("                    { // mSoftEdges");
            output.append("                    },");
            output.append("                    true, // mUseDefaultSoftEdges");
            output.append("                    2, // mOutput");
            output.append("                    { 1, 1, 1, 1 }, // mWhitePoint r g b a");
            output.append("                    0 // mStereo");
            output.append("                  },");
            output.append("                  DisplayDevice {");
            output.append("                    \"Display_3\", // mName");
            output.append("                    { 5032, 1540 }, // mLoc x y");
            output.append("                    \"Player_1\", // mAddress");
            output.append("                    false, // mPrimary");
            output.append("                    true, // mEnabled");
            output.append("                    { 0, 0, 0, 0, 0, false, -1, \"DisplayNotebook\" }, // mDialogState mState mLeft mTop mWidth mHeight mActive mLastTab mNotebook");
            output.append("                    { 255, 102, 0, 255 }, // mColor r g b a");
            output.append("                    0, // mAngle");
            output.append("                    0, // mAntiAliasing");
            output.append("                    0, // mDisplayMode");
            output.append("                    { // mDistortion");
            output.append("                      0, // mMode");
            output.append("                      0, // mAntiAliasing");
            output.append("                      false, // mSmoothCorners");
            output.append("                      false, // mHasWarpMesh");
            output.append("                      \"\", // mWarpDir");
            output.append("                      { // mHorizontalRows");
            output.append("                      },");
            output.append("                      { // mDirectMesh");
            output.append("                        { // mVertices");
            output.append("                        },");
            output.append("                        { // mTriangles");
            output.append("                        }");
            output.append("                      }");
            output.append("                    },");
            output.append("                    { // mMasks");
            output.append("                    },");
            output.append("                    { // mMaskList");
            output.append("                    },");
            output.append("                    true, // mMasksWithGeometry");
            output.append("                    false, // mIsSynchMaster");
            output.append("                    \"\", // mDisplayData");
            output.append("                    { 1920, 1080 }, // mDim x y");
            output.append("                    { 1920, 1080 }, // mStageDim x y");
            output.append("                    true, // mFixedScale");
            output.append("                    { // mSoftEdges");
            output.append("                    },");
            output.append("                    true, // mUseDefaultSoftEdges");
            output.append("                    3, // mOutput");
            output.append("                    { 1, 1, 1, 1 }, // mWhitePoint r g b a");
            output.append("                    0 // mStereo");
            output.append("                  }");
          
            //Closing Display Output

            output.append("                }"); //End Display List    
            output.append("              },");   //End of mItems
            output.append("              \"Main\", // mName");
            output.append("              0, // mTierNum");
            output.append("              1 // mTierMask");
            output.append("            }");
            output.append("          }");
            output.append("        }");
            output.append("      },");
            output.append("      #2, // mCurrTier");
            output.append("      { // mLayers");
            output.append("      },");
            // The mLayers list just above is empty, and no object in this text carries the tag #0.
            // The same #0 fills mExpr and mPlayThroughDisplay further down.
            output.append("      #0, // mCurrLayer");
            output.append("      15.68, // mScale");
            output.append("      false, // mLiveUpdate");
            output.append("      { 0, 0, 0, 255 }, // mBackgroundColor r g b a");
            output.append("      true, // mStaticItemsVisible");
            output.append("      false, // mWireframeMode");
            output.append("      true, // mPerspective");
            output.append("      true, // mFrameDimmedImages");
            output.append("      false, // mSBLayersVisible");
            output.append("      true, // mClickSelectsFrontmost");
            output.append("      0, // mCondPreview");
            // 3 is kPM_BestQuality in the PreviewMode enum at 146.
            output.append("      3, // mPreviewMode");
            output.append("      true, // mPreviewAudio");
            output.append("      0, // mPreviewTiers");
            output.append("      0, // mSpecPreviewTiers");
            // This line has ten values: the six WinState fields, then XScroll, YScroll,
            // DoViewStageList and StageListWidth.
            output.append("      { 2, 8, 8, 540, 210, false, -75, 4, false, 190 } // MWinState mState mLeft mTop mWidth mHeight mActive XScroll YScroll DoViewStageList StageListWidth");
            output.append("    },"); //End of Stage List

        // Stage End

      output.append("    { // mPrefs");
      output.append("      \"\", // mBaseAddr");
      // 8 picks <60Hz> from the FramerateStandard enum at 181. mFrameRate below gives the same 60.
      output.append("      8, // mFramerateChoice");
      output.append("      false, // mIsCustomFramerate");
      output.append("      60, // mFrameRate");
      // This is a TweenPointTrack value: mExpanded and mHeight from TweenTrack, then mPoints and
      // mExpr.
      output.append("      { // mSoftedge");
      output.append("        true, // mExpanded");
      output.append("        0, // mHeight");
      output.append("        { // mPoints");
      // Only the first point carries the full OpacityTweenPoint declaration; the next two use the
      // bare name. Values run mTimePos (TweenPoint), mSmooth (_quadTweenPoint), then mValue
      // (_tween1DValue).
      output.append("          OpacityTweenPoint struct extends {");
      output.append("            _tween1DValue struct extends {");
      // _quadTweenPoint is declared here inside the preferences and reused by bare name in the cue
      // parameters at 1131. AnchorTweenPointQuad and ScaleTweenPoint are built on it, so this
      // block has to stay ahead of the task timeline in the output.
      output.append("              _quadTweenPoint struct extends {");
      output.append("                TweenPoint");
      output.append("              } {");
      output.append("                mSmooth bool");
      output.append("              }");
      output.append("            } {");
      output.append("              mValue float");
      output.append("            }");
      output.append("          } {");
      // The curve points are (0, 1), (0.2, 0.2, smooth) and (1, 0). The + only joins two literals
      // into one line.
      output.append("          } { 0, false, 1" + " // mTimePos mSmooth mValue");
      output.append("          },");
      output.append("          OpacityTweenPoint { 0.2, true, 0.2 }, // mTimePos mSmooth mValue");
      output.append("          OpacityTweenPoint { 1, false, 0 } // mTimePos mSmooth mValue");
      output.append("        },");                 
      output.append("        #0 // mExpr");
      output.append("      },");
      output.append("      0, // mSoftedgeLayer");
      output.append("      1.0, // mSBEnterRate");
      output.append("      1.0, // mSBExitRate");
      output.append("      0, // mEnabledConditions");
      // These are ten values for the ten CommsPrefs fields in declared order. mTCFormat 0 is
      // TF_Normal and mMSCQListMode 0 is kMQ_Ignore.
      output.append("      { false, false, false, 0, 0.0, 0, 1, false, 0, 0 }, // mComms mTCPOpen mUDPOpen mTCEnabled mTCFormat mTCOffset mDMXUnivRcv mDMXUnivSend mMSCEnabled mMSCDevID mMSCQListMode");
      output.append("      \"\", // mControlPort");
      output.append("      10.0, // mStillDuration");
      output.append("      true, // mCenterAnchor");
      output.append("      false, // mAutoOnline");
      output.append("      true, // mAutoSaveEnabled");
      output.append("      5, // mAutoSaveInterval");
      output.append("      false, // mAutoFileRefresh");
      output.append("      0, // mWASAPISharedMode");
      output.append("      8, // mAudioOutputLimit");
      output.append("      1000, // mDisplayImportScaleFactor");
      output.append("      { 1000, 1000 }, // mDisplayImportOffset x y");
      output.append("      { // mGlob3D");
      output.append("        { 3000, 1000 }, // mVanishing x y");
      output.append("        50, // mFocalLength");
      output.append("        150 // mStereoEyeDist");
      output.append("      },");
      output.append("      0.875, // mTextLightAngle");
      output.append("      \"\", // mDynImgSvrAddr");
      output.append("      \"238.210.10.1\", // mTrackingSvrAddr");
      output.append("      24002, // mTrackingSvrPort");
      output.append("      1000, // mTrackingScale");
      output.append("      0.5, // mVolume");
      output.append("      \"\", // mClusterName");
      output.append("      \"\", // mExternalNdiIps");
      output.append("      false, // mIsAudioFreeWheeling");
      output.append("      false, // mUseStereoPairs");
      output.append("      false // mIsBypassAudioSplitter");
      output.append("    },");
      output.append("    { // mVarList");
      output.append("      { // mItemList");
      output.append("        { // mItems");
      output.append("        }");
      output.append("      },");
      output.append("      { 0, 0, 0, 0, 0, false, // MWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
      output.append("        { 0, 0, 0, 0, 0, 0, 0, 0 }");
      output.append("      }");
      output.append("    },");
      output.append("    { // mOutputList");
      output.append("      { // mItemList");
      output.append("        { // mItems");
      output.append("        }");
      output.append("      },");
      output.append("      { 0, 0, 0, 0, 0, false, // MWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
      output.append("        { 0, 0, 0, 0, 0, 0, 0, 0 }");
      output.append("      }");
      output.append("    },");
      // The main timeline has no media file, so the path is empty and the size and date are zero.
      output.append("    { // mMainTimeline");
      output.append("      { \"\", 0, 0, false, false, false, false }, // mFile mPath mFileSize mModDate mHasURL mIsProxy mNoDownload mAutoRefresh");
      output.append("      true, // mStagePreview");
      output.append("      { 0, 0 }, // mDim x y");
      output.append("      0, // mAlphaMode");
      output.append("      0, // mForcedAlphaMode");
      output.append("      false, // mSuppressThumbnail");
      output.append("      \"Main Timeline\", // mName");
      output.append("      { // mLayers");

      // The loop emits ten layers, each followed by a comma, and one more is emitted after it
      // without a comma. So total_len = 10 gives 11 main-timeline layers. With total_len 0 the
      // final layer is still written.
      int total_len = 10;
      for (int i = 0; i < total_len; i++) { //Layers
          output.append("        {");
          output.append("          \"\", // mName");
          output.append("          { // mCues");
          output.append("          },");
          output.append("          false, // mExpanded");
          output.append("          1, // mIndex");
          output.append("          0, // mConditional");
          output.append("          false, // mDisabled");
          output.append("          0, // mStandBy");
          output.append("          false, // mLocked");
          output.append("          false, // mSpecLevels");
          output.append("          1 // mLevels");
          output.append("        },");
      }
      //Last layer, without a trailing comma
      output.append("        {");
      output.append("          \"\", // mName");
      output.append("          { // mCues");
      output.append("          },");
      output.append("          false, // mExpanded");
      output.append("          10, // mIndex");
      output.append("          0, // mConditional");
      output.append("          false, // mDisabled");
      output.append("          0, // mStandBy");
      output.append("          false, // mLocked");
      output.append("          false, // mSpecLevels");
      output.append("          1 // mLevels");
      output.append("        }");
      
      output.append("      },");
      output.append("      1, // mCurrLayerIndex");
      output.append("      50, // mTimeScale");
      // Time values appear both with a colon, as here, and as plain numbers, such as 30.0 at 1303.
      output.append("      10:00.0, // mDuration");
      output.append("      0, // mCueIDSeed");
      output.append("      true, // mFrontmostAtTop");
      // This line has nine values: the six WinState fields, then MSashPos, MHdrWidth and
      // MVScrollPos.
      output.append("      { 2, 8, 374, 994, 328, false, 170, 200, 0 }, // MWinState mState mLeft mTop mWidth mHeight mActive MSashPos MHdrWidth MVScrollPos");
      output.append("      false, // mFixedDuration");
      output.append("      false, // mSpecTiers");
      output.append("      0 // mTiers");
      output.append("    },");

      //EndBasicData
        
        output.append("    { // mTaskList");
        output.append("      { // mItemList");
        output.append("        { // mItems");
        // TimelineTask #4 is the only task in mTaskList. Its mTrigger expression has no items.
        output.append("          TimelineTask #4 {");
        output.append("            1, // mTaskNum");
        output.append("            { // mTrigger");
        output.append("              { // mItems");
        output.append("              }");
        output.append("            },");
        // mAction is an AuxTimeline written inline. It has the same Media, VisibleMedia and
        // Timeline values as the main timeline, plus mAlwaysOnTop at the end (1310).
        output.append("            { // mAction");
        output.append("              { \"\", 0, 0, false, false, false, false }, // mFile mPath mFileSize mModDate mHasURL mIsProxy mNoDownload mAutoRefresh");
        output.append("              true, // mStagePreview");
        output.append("              { 0, 0 }, // mDim x y");
        output.append("              0, // mAlphaMode");
        output.append("              0, // mForcedAlphaMode");
        output.append("              false, // mSuppressThumbnail");
        output.append("              \"Lineup\", // mName");
        output.append("              { // mLayers");
        
        //Assign Control Layer first
        
        output.append("                {");
        output.append("                  \"Control\", // mName");
        output.append("                  { // mCues");
        // The first control cue carries the full ControlCue declaration. The next three open with
        // "ControlCue {".
        output.append("                    ControlCue struct extends {");
        output.append("                      Cue");
        output.append("                    } {");
        output.append("                      mName string,");
        output.append("                      mNamedTarget bool,");
        output.append("                      mTarget TargetTimeline enum {");
        output.append("                        kCCT_Current 0,");
        output.append("                        kCCT_Main 1,");
        output.append("                        kCCT_Named 2");
        output.append("                      },");
        output.append("                      mTargetName string,");
        output.append("                      mStop bool,");
        output.append("                      mJump bool,");
        output.append("                      mToCue bool,");
        output.append("                      mReverse bool,");
        output.append("                      mRun bool,");
        output.append("                      mJumpTime time,");
        output.append("                      mRestartDelay time,");
        output.append("                      mJumpCue string");
        output.append("                    } {");
        // Control cues start at 4.9, 9.9, 14.9 and 19.9, each 0.1 before a media cue boundary (5,
        // 10, 15, 20), and each lasts 0.001.
        output.append("                      { 4.9, 0.001 }, // mTime MStart MDuration");
        // Control cue ids 2, 3, 5 and 7 interleave with media cue ids 1, 4, 6 and 8, so all eight
        // ids in this timeline are distinct.
        output.append("                      2" + ", // mCueID");
        output.append("                      \"\", // mName");
        output.append("                      false, // mNamedTarget");
        output.append("                      0, // mTarget");
        output.append("                      \"\", // mTargetName");
        output.append("                      false, // mStop");
        output.append("                      false, // mJump");
        output.append("                      false, // mToCue");
        output.append("                      false, // mReverse");
        output.append("                      false, // mRun");
        output.append("                      0.0," + " // mJumpTime");
        output.append("                      0.0," + " // mRestartDelay");
        output.append("                      \"\" // mJumpCue");
        output.append("                    },");
        output.append("                    ControlCue {");
        output.append("                      { 9.9, 0.001 }, // mTime MStart MDuration");
        output.append("                      3" + ", // mCueID");
        output.append("                      \"\", // mName");
        output.append("                      false, // mNamedTarget");
        output.append("                      0, // mTarget");
        output.append("                      \"\", // mTargetName");
        output.append("                      false, // mStop");
        output.append("                      false, // mJump");
        output.append("                      false, // mToCue");
        output.append("                      false, // mReverse");
        output.append("                      false, // mRun");
        output.append("                      0.0," + " // mJumpTime");
        output.append("                      0.0," + " // mRestartDelay");
        output.append("                      \"\" // mJumpCue");
        output.append("                    },");
        output.append("                    ControlCue {");
        output.append("                      { 14.9, 0.001 }, // mTime MStart MDuration");
        output.append("                      5" + ", // mCueID");
        output.append("                      \"\", // mName");
        output.append("                      false, // mNamedTarget");
        output.append("                      0, // mTarget");
        output.append("                      \"\", // mTargetName");
        output.append("                      false, // mStop");
        output.append("                      false, // mJump");
        output.append("                      false, // mToCue");
        output.append("                      false, // mReverse");
        output.append("                      false, // mRun");
        output.append("                      0.0," + " // mJumpTime");
        output.append("                      0.0," + " // mRestartDelay");
        output.append("                      \"\" // mJumpCue");
        output.append("                    },");
        output.append("                    ControlCue {");
        output.append("                      { 19.9, 0.001 }, // mTime MStart MDuration");
        output.append("                      7" + ", // mCueID");
        output.append("                      \"\", // mName");
        output.append("                      false, // mNamedTarget");
        output.append("                      0, // mTarget");
        output.append("                      \"\", // mTargetName");
        output.append("                      false, // mStop");
        output.append("                      false, // mJump");
        output.append("                      false, // mToCue");
        output.append("                      false, // mReverse");
        output.append("                      false, // mRun");
        output.append("                      0.0," + " // mJumpTime");
        output.append("                      0.0," + " // mRestartDelay");
        output.append("                      \"\" // mJumpCue");
        output.append("                    }");
        output.append("                  },");
        output.append("                  false, // mExpanded");
        // Layers are numbered by mIndex in output order: Control 1, Lineup 2 and the empty layer
        // 3. mCurrLayerIndex at 1301 picks 2.
        output.append("                  1, // mIndex");
        output.append("                  0, // mConditional");
        output.append("                  false, // mDisabled");
        output.append("                  0, // mStandBy");
        output.append("                  false, // mLocked");
        output.append("                  false, // mSpecLevels");
        output.append("                  1 // mLevels");
        output.append("                },");

        output.append("                {");
        output.append("                  \"Lineup\", // mName");
        output.append("                  { // mCues");
        
    
        //Placeholder Media Cues
        output.append("                    MediaCue struct extends {");
        output.append("                      MediaCueBase struct extends {");
        output.append("                        TweeningCue struct extends {");
        output.append("                          Cue");
        output.append("                        } {");
        output.append("                        }");
        output.append("                      } {");
        output.append("                        mMedia reference Media true");
        output.append("                      }");
        output.append("                    } {");
        output.append("                      mPreroll time,");
        output.append("                      mParams list TweenParam true,");
        output.append("                      mPreviewQuality PreviewQuality enum {");
        output.append("                        kPQ_Best 0,");
        output.append("                        kPQ_Reduced 1,");
        output.append("                        kPQ_None 2");
        output.append("                      },");
        output.append("                      mInitialPos Point3D struct extends {");
        output.append("                        _pvs3DBase struct {");
        output.append("                          x float,");
        output.append("                          y float,");
        output.append("                          z float");
        output.append("                        }");
        output.append("                      } {");
        output.append("                      },");
        output.append("                      mOrientAlongPath bool,");
        output.append("                      mRenderAsMaskOnly bool,");
        output.append("                      mMask Masking enum {");
        output.append("                        kMM_None 0,");
        output.append("                        kMM_Alpha 1,");
        output.append("                        kMM_AlphaInv 2,");
        output.append("                        kMM_Luma 3,");
        output.append("                        kMM_LumaInv 4");
        output.append("                      },");
        output.append("                      mBlend Blending enum {");
        output.append("                        kBM_Normal 0,");
        output.append("                        kBM_Add 1,");
        output.append("                        kBM_Multiply 2,");
        output.append("                        kBM_Screen 3,");
        output.append("                        kBM_Lighten 4,");
        output.append("                        kBM_Darken 5,");
        output.append("                        kBM_Linear_Burn 6");
        output.append("                      },");
        output.append("                      mExplicitTarget bool,");
        output.append("                      mPlayThroughDisplay reference StageItem true,");
        output.append("                      mShader reference SCProxy false,");
        output.append("                      mStacking ZOrder enum {");
        output.append("                        kZO_Default 0,");
        output.append("                        kZO_ByLayer 1,");
        output.append("                        kZO_ByDepth 2");
        output.append("                      },");
        output.append("                      mOrientation FwdMotion enum {");
        output.append("                        kFM_XPlus 0,");
        output.append("                        kFM_XMinus 1,");
        output.append("                        kFM_YPlus 2,");
        output.append("                        kFM_YMinus 3,");
        output.append("                        kFM_ZPlus 4,");
        output.append("                        kFM_ZMinus 5");
        output.append("                      },");
        output.append("                      mLocalVanishingPoint bool,");
        output.append("                      mInteractive string,");
        output.append("                      mTrackingName string,");
        output.append("                      mExtTransform bool");
        output.append("                    } {");
        // The four media cues run back to back, each 5.0 long: 0–5, 5–10, 10–15 and 15–20.
        output.append("                      { 0.0, 5.0 }, // mTime MStart MDuration");
        output.append("                      1" + ", // mCueID");
        output.append("                      #3, // mMedia");
        output.append("                      0.0," + " // mPreroll");
        output.append("                      { // mParams");
        // AnchorTweenPointQuad extends _tweenPointQP, which is declared right inside it, and that
        // extends _quadTweenPoint from 814. Values run mTimePos, mSmooth, then mValue.
        // ScaleTweenPoint at 1203 reuses _tweenPointQP by name.
        output.append("                        AnchorTweenPointQuad struct extends {");
        output.append("                          _tweenPointQP struct extends {");
        output.append("                            _quadTweenPoint");
        output.append("                          } {");
        output.append("                            mValue Point3D");
        output.append("                          }");
        output.append("                        } {");
        output.append("                        } {");
        output.append("                          0" + ", // mTimePos");
        output.append("                          false, // mSmooth");
        // {2496, 540} is half of 4992 x 1080, the size of still #3 that this cue plays.
        output.append("                          { 2496, 540, 0 } // mValue x y z");
        output.append("                        }");
        output.append("                      },");
        output.append("                      0, // mPreviewQuality");
        // mInitialPos equals Display_2's mLoc.
        output.append("                      { 3496, 1540, 0 }," + " // mInitialPos x y z");
        output.append("                      false, // mOrientAlongPath");
        output.append("                      false, // mRenderAsMaskOnly");
        output.append("                      0, // mMask");
        output.append("                      0, // mBlend");
        output.append("                      false, // mExplicitTarget");
        output.append("                      #0, // mPlayThroughDisplay");
        // The shader proxy gets its body here, inside the first media cue, tagged #5. The other
        // three cues and mShaders at 1329 refer to it only as bare #5. Dropping or reordering this
        // cue would leave those references without a body before them.
        output.append("                      #5 { // mShader");
        output.append("                        { \"Opac\", 1, 1667330127 } // mRecipe mIdentifiers mNumbIdentifiers mHash");
        output.append("                      },");
        output.append("                      0, // mStacking");
        output.append("                      0, // mOrientation");
        output.append("                      false, // mLocalVanishingPoint");
        output.append("                      \"\", // mInteractive");
        output.append("                      \"\", // mTrackingName");
        output.append("                      false // mExtTransform");
        output.append("                    },");
        output.append("                    MediaCue {");
        output.append("                      { 5.0, 5.0 }, // mTime MStart MDuration");
        output.append("                      4" + ", // mCueID");
        // #9 is the 4992x1080 physical-grid still.
        output.append("                      #9, // mMedia");
        output.append("                      0.0," + " // mPreroll");
        output.append("                      { // mParams");
        output.append("                        AnchorTweenPointQuad {");
        output.append("                          0" + ", // mTimePos");
        output.append("                          false, // mSmooth");
        output.append("                          { 2496, 540, 0 } // mValue x y z");
        output.append("                        }");
        output.append("                      },");
        output.append("                      0, // mPreviewQuality");
        output.append("                      { 3496, 1540, 0 }," + " // mInitialPos x y z");
        output.append("                      false, // mOrientAlongPath");
        output.append("                      false, // mRenderAsMaskOnly");
        output.append("                      0, // mMask");
        output.append("                      0, // mBlend");
        output.append("                      false, // mExplicitTarget");
        output.append("                      #0, // mPlayThroughDisplay");
        output.append("                      #5, // mShader");
        output.append("                      0, // mStacking");
        output.append("                      0, // mOrientation");
        output.append("                      false, // mLocalVanishingPoint");
        output.append("                      \"\", // mInteractive");
        output.append("                      \"\", // mTrackingName");
        output.append("                      false // mExtTransform");
        output.append("                    },");
        output.append("                    MediaCue {");
        output.append("                      { 10.0, 5.0 }, // mTime MStart MDuration");
        output.append("                      6" + ", // mCueID");
        output.append("                      1, // mMedia");
        output.append("                      0.0," + " // mPreroll");
        output.append("                      { // mParams");
        output.append("                        AnchorTweenPointQuad {");
        output.append("                          0" + ", // mTimePos");
        output.append("                          false, // mSmooth");
        output.append("                          { 0, 0, 0 } // mValue x y z");
        output.append("                        },");
        // This cue adds a second parameter: a TweenPointTrack holding one ScaleTweenPoint.
        output.append("                        TweenPointTrack {");
        output.append("                          true, // mExpanded");
        output.append("                          0, // mHeight");
        output.append("                          { // mPoints");
        output.append("                            ScaleTweenPoint struct extends {");
        output.append("                              _tweenPointQP");
        output.append("                            } {");
        output.append("                            } {");
        output.append("                              0" + ", // mTimePos");
        output.append("                              false, // mSmooth");
        // 1920 × 2.6 = 4992, so this x scale stretches a 1920-wide still to the width of the
        // 4992-wide stills. y stays 1 and z 0.
        output.append("                              { 2.6, 1, 0 } // mValue x y z");
        output.append("                            }");
        output.append("                          },");
        output.append("                          #0 // mExpr");
        output.append("                        }");
        output.append("                      },");
        output.append("                      0, // mPreviewQuality");
        output.append("                      { 1000, 1000, 0 }," + " // mInitialPos x y z");
        output.append("                      false, // mOrientAlongPath");
        output.append("                      false, // mRenderAsMaskOnly");
        output.append("                      0, // mMask");
        output.append("                      0, // mBlend");
        output.append("                      false, // mExplicitTarget");
        output.append("                      #0, // mPlayThroughDisplay");
        output.append("                      #5, // mShader");
        output.append("                      0, // mStacking");
        output.append("                      0, // mOrientation");
        output.append("                      false, // mLocalVanishingPoint");
        output.append("                      \"\", // mInteractive");
        output.append("                      \"\", // mTrackingName");
        output.append("                      false // mExtTransform");
        output.append("                    },");
        output.append("                    MediaCue {");
        output.append("                      { 15.0, 5.0 }, // mTime MStart MDuration");
        output.append("                      8" + ", // mCueID");
        // #6 is a 1920x1080 still, widened by the 2.6 scale below.
        output.append("                      #6, // mMedia");
        output.append("                      0.0," + " // mPreroll");
        output.append("                      { // mParams");
        output.append("                        AnchorTweenPointQuad {");
        output.append("                          0" + ", // mTimePos");
        output.append("                          false, // mSmooth");
        output.append("                          { 0, 0, 0 } // mValue x y z");
        output.append("                        },");
        output.append("                        TweenPointTrack {");
        output.append("                          true, // mExpanded");
        output.append("                          0, // mHeight");
        output.append("                          { // mPoints");
        output.append("                            ScaleTweenPoint {");
        output.append("                              0" + ", // mTimePos");
        output.append("                              false, // mSmooth");
        output.append("                              { 2.6, 1, 0 } // mValue x y z");
        output.append("                            }");
        output.append("                          },");
        output.append("                          #0 // mExpr");
        output.append("                        }");
        output.append("                      },");
        output.append("                      0, // mPreviewQuality");
        output.append("                      { 1000, 1000, 0 }," + " // mInitialPos x y z");
        output.append("                      false, // mOrientAlongPath");
        output.append("                      false, // mRenderAsMaskOnly");
        output.append("                      0, // mMask");
        output.append("                      0, // mBlend");
        output.append("                      false, // mExplicitTarget");
        output.append("                      #0, // mPlayThroughDisplay");
        output.append("                      #5, // mShader");
        output.append("                      0, // mStacking");
        output.append("                      0, // mOrientation");
        output.append("                      false, // mLocalVanishingPoint");
        output.append("                      \"\", // mInteractive");
        output.append("                      \"\", // mTrackingName");
        output.append("                      false // mExtTransform");
        output.append("                    }"); //End Media Cue
   
        
        output.append("                  },");
        output.append("                  false, // mExpanded");
        output.append("                  2, // mIndex");
        output.append("                  0, // mConditional");
        output.append("                  false, // mDisabled");
        output.append("                  0, // mStandBy");
        output.append("                  false, // mLocked");
        output.append("                  false, // mSpecLevels");
        output.append("                  1 // mLevels");
        output.append("                },"); //Close Lineup layer
      
        //Empty third layer
        output.append("                {");
        output.append("                  \"\", // mName");
        output.append("                  { // mCues");
        output.append("                  },");
        output.append("                  false, // mExpanded");
        output.append("                  3, // mIndex");
        output.append("                  0, // mConditional");
        output.append("                  false, // mDisabled");
        output.append("                  0, // mStandBy");
        output.append("                  false, // mLocked");
        output.append("                  false, // mSpecLevels");
        output.append("                  1 // mLevels");
        output.append("                }");
      
        output.append("              },"); //End of Lineup Area
        
        output.append("              2, // mCurrLayerIndex");
        output.append("              50, // mTimeScale");
        // 30.0 covers the last cue end at 20.0 (15.0 + 5.0).
        output.append("              30.0, // mDuration");
        // 8 equals the largest mCueID used in this timeline (cues 1 through 8). The main timeline
        // has no cues and gives 0.
        output.append("              8, // mCueIDSeed");
        output.append("              true, // mFrontmostAtTop");
        output.append("              { 0, 169, 316, 700, 472, false, 314, 200, 0 }, // MWinState mState mLeft mTop mWidth mHeight mActive MSashPos MHdrWidth MVScrollPos");
        output.append("              false, // mFixedDuration");
        output.append("              false, // mSpecTiers");
        output.append("              0, // mTiers");
        // 1 is kOnTop in the StackingOrder enum at 408.
        output.append("              1 // mAlwaysOnTop");
        output.append("            }");
        output.append("          }");
        output.append("        }");
        output.append("      },");
        // mState 2 is kWS_Normal, followed by the eight MColWidth entries on the next line.
        output.append("      { 2, 557, 223, 442, 210, false, // MWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
        output.append("        { 90, 90, 32767, 0, 0, 0, 0, 0 }");
        output.append("      }");
        output.append("    },");

        output.append("    { // mStatusList");
        output.append("      { // MItems");
        output.append("      },");
        output.append("      { 0, 0, 0, 0, 0, false, // MWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
        output.append("        { 0, 0, 0, 0, 0, 0, 0, 0 }");
        output.append("      }");
        output.append("    },");
        output.append("    { // mShaders");
        output.append("      { // mProxies");
        // mProxies holds the proxy by reference. Its body was written inline at 1150, so this bare
        // #5 comes after the definition.
        output.append("        #5");
        output.append("      }");
        output.append("    },");
        output.append("    { // mWinLayouts");

        //Ten window layouts with a trailing comma, then a final one without
        for (int i = 0; i < 10; i++) {
          output.append("      {");
          output.append("        false, // mIsSet");
          output.append("        { 0, 0, 0, 0, 0, false, // mMediaWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
          output.append("          { 0, 0, 0, 0, 0, 0, 0, 0 }");
          output.append("        },");
          output.append("        { 0, 0, 0, 0, 0, false, // mVarWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
          output.append("          { 0, 0, 0, 0, 0, 0, 0, 0 }");
          output.append("        },");
          output.append("        { 0, 0, 0, 0, 0, false, // mOutputWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
          output.append("          { 0, 0, 0, 0, 0, 0, 0, 0 }");
          output.append("        },");
          output.append("        { 0, 0, 0, 0, 0, false, // mTaskListWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
          output.append("          { 0, 0, 0, 0, 0, 0, 0, 0 }");
          output.append("        },");
          output.append("        { 0, 0, 0, 0, 0, false, // mStatusListState mState mLeft mTop mWidth mHeight mActive MColWidth");
          output.append("          { 0, 0, 0, 0, 0, 0, 0, 0 }");
          output.append("        },");
          output.append("        { 0, 0, 0, 0, 0, false, 0, 0, false, 0 }, // mStageWinState mState mLeft mTop mWidth mHeight mActive XScroll YScroll DoViewStageList StageListWidth");
          output.append("        0, // mStageScale");
          output.append("        0, // mStageDefaultScale");
          output.append("        { 0, 0, 0, 0, 0, false, 0, 0, 0 }, // mTimeLineWinState mState mLeft mTop mWidth mHeight mActive MSashPos MHdrWidth MVScrollPos");
          output.append("        { // mWinStates");
          output.append("        },");
          output.append("        { // mTaskStates");
          output.append("        },");
          output.append("        { // mStageItemStates");
          output.append("        }");
          output.append("      },");
        }
        output.append("      {");
        output.append("        false, // mIsSet");
        output.append("        { 0, 0, 0, 0, 0, false, // mMediaWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
        output.append("          { 0, 0, 0, 0, 0, 0, 0, 0 }");
        output.append("        },");
        output.append("        { 0, 0, 0, 0, 0, false, // mVarWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
        output.append("          { 0, 0, 0, 0, 0, 0, 0, 0 }");
        output.append("        },");
        output.append("        { 0, 0, 0, 0, 0, false, // mOutputWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
        output.append("          { 0, 0, 0, 0, 0, 0, 0, 0 }");
        output.append("        },");
        output.append("        { 0, 0, 0, 0, 0, false, // mTaskListWinState mState mLeft mTop mWidth mHeight mActive MColWidth");
        output.append("          { 0, 0, 0, 0, 0, 0, 0, 0 }");
        output.append("        },");
        output.append("        { 0, 0, 0, 0, 0, false, // mStatusListState mState mLeft mTop mWidth mHeight mActive MColWidth");
        output.append("          { 0, 0, 0, 0, 0, 0, 0, 0 }");
        output.append("        },");
        output.append("        { 0, 0, 0, 0, 0, false, 0, 0, false, 0 }, // mStageWinState mState mLeft mTop mWidth mHeight mActive XScroll YScroll DoViewStageList StageListWidth");
        output.append("        0, // mStageScale");
        output.append("        0, // mStageDefaultScale");
        output.append("        { 0, 0, 0, 0, 0, false, 0, 0, 0 }, // mTimeLineWinState mState mLeft mTop mWidth mHeight mActive MSashPos MHdrWidth MVScrollPos");
        output.append("        { // mWinStates");
        output.append("        },");
        output.append("        { // mTaskStates");
        output.append("        },");
        output.append("        { // mStageItemStates");
        output.append("        }");
        output.append("      }");
        output.append("    }");
        output.append("  }");
        // This closes the brace opened on the first line. Every brace opened in between must
        // already be closed.
        output.append("}"); //Ending line

      // No entry contains a newline character; joining the lines into a file is left to the
      // caller.
      return output;

    }


}
