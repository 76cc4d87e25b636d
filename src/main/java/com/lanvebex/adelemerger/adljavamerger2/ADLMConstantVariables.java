/*
 * Gathers the merge tool's shared settings in static members. These are integer codes for model
 * files, exit statuses, commands, change types, modes and cursors, plus window and panel sizes,
 * icon resource paths and batch merge marker strings. Fonts and the resolved/unresolved images are
 * created lazily: each getter builds or loads its object on the first call, stores it in a public
 * static field, and returns that field on later calls. The end-of-line and OS checks read an OS
 * name captured from the environment while the class initializes. Many size and index fields are
 * non-final, so any caller can change them for the whole program.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIEnvironment;
import com.lanvebex.catjtoolsinfrastructure.catjtiimageservices.CATJTIImageLoader;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;

/**
 * Every member is static, and the debug helper is built with its own flag off, so nothing it
 * prints appears even when ADL_DEBUG is set.
 */
public class ADLMConstantVariables  {


    // Debugging
    private static ADLMDebug D = new ADLMDebug("ADLMConstantVariables", false);

    // Model Files' Identifiers
    public static final int ANCESTOR = 0;
    /**
     * Model file codes run from 0 to 6 without gaps, so they are distinct and fit the slots of a
     * seven-element array.
     */
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
    public static final int RESULT = 3;
    public static final int INSERTION = 4;
    public static final int HIGHLIGHT = 5;
    public static final int OTHER_FILE = 6;

    // Exit Code
    public static final int USAGE_H_EXIT_CODE = 0;
    /**
     * This equals the usage exit code, so the process status alone cannot tell a successful merge
     * from a run that only printed usage.
     */
    public static final int SUCCEED_EXIT_CODE = 0;
    public static final int NON_RESOLVED_MERGE_EXIT_CODE = 1;
    public static final int NON_RESOLVED_BATCH_MERGE_EXIT_CODE = 2;
    public static final int BATCH_MERGE_EXIT_CODE = 4;
    public static final int ERROR_EXIT_CODE = 5;
    public static final int ERROR_EXCEPTION = 15;

    // Number Of Input Files
    public static final int MAX_NUMBER_OF_INPUT_FILES = 2;

    // Options
    public static final int ODT_ACTIVE = 1;
    public static final int ODT_INACTIVE = 0;

    // Connector's diff referential point
    public static final int DIFF_REFERENTIEL_1 = 0;
    public static final int DIFF_REFERENTIEL_2 = 1;
    public static final int DIFF_REFERENTIEL_3 = 2;

    // editor state.
    public static int EDITOR_NORMAL_STATE = 0;
    /**
     * Unlike most codes here, the editor states are non-final, so a reassignment anywhere changes
     * the value every reader compares against.
     */
    public static int EDITOR_PASTE_TO_STATE = 1;

    // Result Editor Border Size
    public static final int RESULT_EDITOR_BORDER_SIZE = 3;
    // Icons Size
    public static int linkEditorButtonSize = 17;

    // Change types (diff)
    public static final int CHANGE_EQUAL_TYPE = 0;
    public static final int CHANGE_ADD_TYPE = 1;
    public static final int CHANGE_REMOVE_TYPE = 2;
    public static final int CHANGE_CHANGE_TYPE = 3;
    public static final int CHANGE_UNKNOWN_TYPE = 4;

    // Commands
    public static final int ANC_CMD = 0;
    public static final int LEFT_CMD = 1;
    public static final int RIGHT_CMD = 2;
    public static final int MIDDLE_CMD = 3;
    public static final int INTEGRATE_BEFORE_CMD = 4;
    public static final int INTEGRATE_AFTER_CMD = 5;
    public static final int INTEGRATE_CMD = 6;
    public static final int APPLY_CMD = 7;
    public static final int LEFT_RIGHT_CMD = 8;
    public static final int RIGHT_LEFT_CMD = 9;

    // Highlight options
    public static final int HIGHLIGHT_LEFT_MIDDLE = 0;
    public static final int HIGHLIGHT_LEFT_RIGHT = 1;
    public static final int HIGHLIGHT_MIDDLE_RIGHT = 2;
    public static final int HIGHLIGHT_NONE = 3;

    // editor ids
    public static final int LEFT = 0;
    /**
     * Codes are unique only within their own group: LEFT, ANCESTOR, CONNECTED,
     * HIGHLIGHT_LEFT_MIDDLE and CHANGE_EQUAL_TYPE all equal 0, so comparing a value with a
     * constant from another group gives a false match.
     */
    public static final int RIGHT = 1;

    // Connection states
    public static final int CONNECTED = 0;
    public static final int DISCONNECTED = 1;

    // Scroll Pane
    public static int BOTTOM_OFFSET = 100;

    // Modes
    public static final int MERGE_WITH_COMMON_ANCESTOR = 0;
    public static final int MERGE_WITH_PREVIOUS_VERSION = 1;
    public static final int DIFF2_MERGE = 2;
    public static final int NEW_MODE = 3;

    // ENOVIA modes index
    public static final int M_MODE_AUTO = 0;
    public static final int M_MODE_BATCH = 1;
    public static final int M_MODE_MANUAL = 2;
    public static final int M_MODE_ENOVIA_MASK = 3;
    /**
     * M_MIN_MODE_NUMBER to M_MAX_MODE_NUMBER spans 1 to 4, one above the index constants 0 to 3,
     * so a value checked against this range is offset by one from those indices.
     */
    public static final int M_MIN_MODE_NUMBER = 1;
    public static final int M_MAX_MODE_NUMBER = 4;

    // Cursor types
    public static final int DEFAULT = 0;
    /**
     * These 0, 1 and 2 codes are not AWT cursor types: Cursor.WAIT_CURSOR is 3 and
     * Cursor.HAND_CURSOR is 12. Passing WAIT straight to new Cursor would therefore pick a
     * different cursor; use the prebuilt Cursor fields below instead.
     */
    public static final int WAIT = 1;
    public static final int HAND = 2;

    // launch ADL with arguments command lines configuration
    public static int M_RESULT_INDEX = 3;
    public static int M_RETURN_INDEX = 4;
    /**
     * With the minimum of five arguments set below, positions 0 to 4 exist, which covers the
     * result and return positions 3 and 4. Position 7 exists only when at least eight arguments
     * are given.
     */
    public static int M_FIRST_PREVIOUS_INDEX = 7;
    // minimal number of Arguments to launch ADL with arguments
    public static int M_MINI_NB_ARGS = 5;
    // Frame sizes
    public static int APPLI_FRAME_WIDTH = 900;
    /**
     * Frame defaults (900 by 900) sit above the minimums (600 by 600); all of these are non-final,
     * so keep that order if any is changed.
     */
    public static int APPLI_FRAME_HEIGHT = 900;
    public static int APPLI_FRAME_MINIMUM_WIDTH = 600;
    public static int APPLI_FRAME_MINIMUM_HEIGHT = 600;
    public static int INTERNAL_FRAME_WIDTH = 600;
    public static int INTERNAL_FRAME_HEIGHT = 500;

    // Text editor app for UNIX
    private static String UNIX_DEFAULT_TEXT_EDITOR_PATH;
    
    // Text editor app under Windows
    private static String WIN_DEFAULT_TEXT_EDITOR_NAME;
    private static String WIN_DEFAULT_TEXT_EDITOR_PATH;
    
   // Browser path for UNIX
   private static String UNIX_DEFAULT_BROWSER_PATH;
   
   // Browser path under Windows
   private static String WIN_DEFAULT_BROWSER_PATH;
        
   // Transfer log directory
   private static String USER_DEFINED_TRANSFER_LOG_DIR;

    // end of lines Windows/Unix
    private static final String lineSeparator =
        System.getProperty("line.separator"); // /n : UNIX  /r/n : Windows
    /**
     * This is a public copy of the OS name, set at class initialization. osTypeIsUnix reads the
     * private OS field instead, so reassigning this one does not change the line ending that is
     * chosen.
     */
    public static String os = CATJTIEnvironment.getCurrentOS();
    /**
     * The ending is chosen from the reported OS name, not from lineSeparator: exactly "UNIX" gives
     * "\n", and any other name, including "unix" in lower case, gives "\r\n".
     */
    public static String getEndOfLine() {
        if (osTypeIsUnix())
            return ("\n");
        return ("\r\n");
    }

   /**
    * compareTo is case-sensitive and returns 0 only for an exact match. OS must be non-null, since
    * calling compareTo on null throws NullPointerException.
    */
   public static boolean osTypeIsUnix() {
       if (OS.compareTo("UNIX") == 0)
           return true;
       else
           return false;
   } 
   
   /**
    * Returns the JVM file.separator property read once at class initialization, for example "/" on
    * Unix-like systems and "\" on Windows.
    */
   public static String getFileSeparator() {
       return fileSeparator;
   }   

    // file separator '|' ---> adl_protocol
    public static final char ADL_SEPARATOR = '|';

    // Sizes of windows
    public static int splitPaneMinimumWidth = 500;
    /**
     * Split pane sizes keep minimum, preferred and maximum in order on both axes (500, 1000, 1200
     * wide; 400, 600, 1000 high). They are non-final, so a change should keep that order.
     */
    public static int splitPaneMinimumHeight = 400;
    public static int splitPanePreferredWidth = 1000;
    public static int splitPanePreferredHeight = 600;
    public static int splitPaneMaximumWidth = 1200;
    public static int splitPaneMaximumHeight = 1000;
    public static int splitPaneDividerWidth = 30;

    public static int editorLabelWidth  = 150;
    public static int editorLabelHeight = 200;

    /**
     * Merge panel sizes follow the same order: 300, 600 and 800 on each axis.
     */
    public static int viewMergePanelMinimumWidth = 300;
    public static int viewMergePanelMinimumHeight = 300;
    public static int viewMergePanelPreferredWidth = 600;
    public static int viewMergePanelPreferredHeight = 600;
    public static int viewMergePanelMaximumWidth = 800;
    public static int viewMergePanelMaximumHeight = 800;

    public static int scrollPaneMinimumWidth = 100;
    public static int scrollPaneMinimumHeight = 100;

    public static int scrollBarUnitIncrement = 20;

    public static int waitFrameWidth = 100;
    public static int waitFrameHeight = 50;

    // Images used
    public static Image  resolvedSymbol;
    /**
     * resolvedSymbol, resolvedSymbol2 and unResolvedSymbol stay null until their getters below
     * load them, so code that reads these fields directly must call the getter first.
     */
    public static Image  resolvedSymbol2;
    public static Image  unResolvedSymbol;
    public static Image  connectedSymbol;
    public static Image  disconnectedSymbol;
    public static Image  connectedSymbol_2;
    public static Image  disconnectedSymbol_2;

    // Histogram parameters
    final static int LINE_HEIGHT = 1;
    final static int CURRENT_LINE_HEIGHT = 1;
    final static int LINE_NULL_WIDTH = 0;
    final static int LAST_LINE_HEIGHT = 20;
    final static int MARGIN_WIDTH = 24;
    final static int CIRCLE_DIAMETER = 20;

    // Offset at the top of the editor
    final static int EDITOR_OFFSET = 1;

    // Max width of the splitPane to create the overview application
    final static int splitPaneOutPaintingWidth = 4;

    // Line count limit at the beginning or end of the files
    final static int lineCptLimit = 3;

    // Fonts used to draw titles and buttons

    public static Font settingstabbedPaneFont;
    /**
     * Font fields follow the same lazy pattern: each stays null until its getter runs.
     */
    public static Font buttonFont;
    public static Font settingsFont;
    public static Font menusFont;
    public static Font titleFont;

    // Settings for the text editor fonts
    public static Font editorFont;
    // size of the editor font
    public static int editorFontSize = 12;
    // family font of the editor font
    static public String editorFontFamily = "courier";
    /**
     * getEditorFont takes its family from editorFontFamily, not from this field.
     */
    static String font = "monospaced";

    /*
    * Important PATHs for user, ENOVIA files and saved settings
    */

    // User profile path
    private static String USER_PROFILE_PATH = CATJTIEnvironment.getVariable("USERPROFILE");
    private static String ADL_USER_PATH = CATJTIEnvironment.getVariable("ADL_USER_PATH");
    /**
     * Read by osTypeIsUnix and getEndOfLine; it is set during class initialization, so calls made
     * after the class has loaded see its value.
     */
    private static String OS = CATJTIEnvironment.getCurrentOS();

    // Temporary directory where Input Files are copied by ENOVIA
    private static String LOCAL_USER_TEMP_DIR;
    private static String WORKING_DIR_NAME = "ADLMerger";

    // Temporary ADL directory under UNIX and windows dictionary
    public static String ADL_TMP = CATJTIEnvironment.getVariable("ADL_TMP");
    // Temporary dir for debugging : Batch dir
    public static String ADL_TMP_DEBUG_DIR = "adl_mgr2_ko";

    // User settings file paths
    private static String USER_SETTINGS_LOCAL_FILE_PATH;
    private static String GLOBAL_SETTINGS_FILE_PATH;

    // User profile settings directories and local file
    private static String USER_PROFILE_SETTINGS_DIR_WIN = "";
    private static String USER_PROFILE_SETTINGS_DIR_UNIX = "";
    private static String USER_PROFILE_SETTINGS_LOCAL_FILE;

    // the OS type local and Remote
    private static int localOSType = -1;
    private static int remoteOSType = -1;

    /*
    * Path for the different logo used in the code
    */
    private static final String ADL_SETTINGS_DIR_PATH =
        "docs/java/";
    private static final String SETTINGS_FILE_NAME =
        "ADLMUserDefinedSettings.properties";
    public static final String USER_PROFILE_NAME =
        System.getProperty("user.name");
    /**
     * This is the raw os.name JVM property, such as "Linux"; it is not the value osTypeIsUnix
     * compares against.
     */
    public static final String osType = System.getProperty("os.name");
    public static final String fileSeparator =
        System.getProperty("file.separator");
    /**
     * Icon paths are relative resource names, the same form the image getters below pass to
     * loadImagefromClassRoot.
     */
    public static final String ADL_M_OPEN_MODE_ICON = "Resources/I_SelectMode.gif";
    public static final String ADL_M_LEFT_ICON =      "Resources/_left.gif";
    public static final String ADL_M_RIGHT_ICON =     "Resources/_right.gif";
    public static final String ADL_M_MIDDLE_ICON =    "Resources/_middle.gif";
    public static final String ADL_M_LEFT_RIGHT_ICON ="Resources/_leftright.gif";
    public static final String ADL_M_RIGHT_LEFT_ICON ="Resources/_rightleft.gif";
    public static final String ADL_M_RESET_ICON =     "Resources/_reset.gif";
    public static final String ADL_M_RECOM_ICON =     "Resources/_recommend.gif";
    public static final String ADL_M_INTEGRATE_ICON = "Resources/_integrate.gif";
    public static final String ADL_M_INTEGRATE_BEFORE_ICON =
        "Resources/_integrateBefore.gif";
    public static final String ADL_M_INTEGRATE_AFTER_ICON =
        "Resources/_integrateAfter.gif";
    public static final String ADL_M_APPLY_ICON =     "Resources/_resolved.gif";
    public static final String ADL_M_VALIDATE_ICON =  "Resources/_validate.gif";
    public static final String ADL_M_COPYTO_ICON =    "Resources/_copyto.gif";
    public static final String ADL_M_NEXT_ICON =      "Resources/_next.gif";
    public static final String ADL_M_NEXT_UNRES_ICON = "Resources/_nextUnresolved.gif";
    public static final String ADL_M_PREV_ICON =       "Resources/_previous.gif";
    public static final String ADL_M_PREV_UNRES_ICON ="Resources/_previousUnresolved.gif";
    public static final String ADL_M_CENTER_ICON      ="Resources/_center.gif";
    public static final String ADL_M_LINK_SCROLL_ICON ="Resources/I16_Cadena.gif";
    public static final String ADL_M_UNLINK_SCROLL_ICON =
        "Resources/I16_Cadena_Open.gif";
    public static final String ADL_M_SHOW_ANC_ICON =   "Resources/I_Vision.gif";
    public static final String ADL_M_SETTINGS_ICON =   "Resources/tools.gif";
    /**
     * Points to the same file as the apply icon, so both show one image.
     */
    public static final String ADL_M_RESOLVED_ICON =   "Resources/_resolved.gif";
    public static final String ADL_M_RESOLVED2_ICON = "Resources/_resolved2.gif";
    public static final String ADL_M_UNRESOLVED_ICON = "Resources/_unresolved.gif";
    public static final String ADL_M_GREEN_LIGHT_ICON = "Resources/_greenlight.gif";
    public static final String ADL_M_RED_LIGHT_ICON =   "Resources/_redlight.gif";
    public static final String ADL_M_UNDO_ICON =      "Resources/I_Undo.gif";
    public static final String ADL_M_REDO_ICON =      "Resources/I_Redo.gif";
    public static final String ADL_M_CUT_ICON =       "Resources/I_Cut.gif";
    public static final String ADL_M_COPY_ICON =      "Resources/I_Copy.gif";
    public static final String ADL_M_PASTE_ICON =     "Resources/I_Paste.gif";
    public static final String ADL_M_CLEAR_ICON =     "Resources/I_Clear.gif";
    /**
     * Reuses the clear icon image.
     */
    public static final String ADL_M_CANCEL_ICON =     "Resources/I_Clear.gif";
    public static final String ADL_M_SAVE_AND_QUIT_ICON = "Resources/I_Save.gif";
    public static final String ADL_M_EXIT_ICON =      "Resources/I_Exit.gif";
    public static final String ADL_M_HELP_ICON =      "Resources/I_ShowHelpTopic.gif";
    public static final String ADL_M_FIND_ICON =      "Resources/I_Find.gif";
    public static final String ADL_M_MERGER_ICON =     "Resources/I_Merger.gif";
    public static final String ADL_BROWSE_ICON =      "Resources/I_Open_Small.gif";
    public static final String ADL_M_HIGHLIGHT_LEFT_MIDDLE_ICON =
        "Resources/I_Highlight_Left_Middle.gif";
    public static final String ADL_M_HIGHLIGHT_LEFT_RIGHT_ICON =
        "Resources/I_Highlight_Left_Right.gif";
    public static final String ADL_M_HIGHLIGHT_MIDDLE_RIGHT_ICON =
        "Resources/I_Highlight_Middle_Right.gif";
    public static final String ADL_M_HIGHLIGHT_NONE_ICON =
        "Resources/I_Highlight_None.gif";
    public static final String ADL_M_ONE_LIGHT_LEFT_ICON ="Resources/I_OneLightLeft.gif";
    public static final String ADL_M_ONE_LIGHT_RIGHT_ICON ="Resources/I_OneLightRight.gif";

    // Settings dialog box width
    static int settingsDialogWidth = 570;
    /**
     * The dialog and its tabbed pane share the same 570 by 250 size.
     */
    static int settingsDialogHeight = 250;
    static int settingsButtonWidth = 70;
    static int settingsButtonHeight = 25;
    static int settingsTabbedPaneWidth = 570;
    static int settingsTabbedPaneHeight = 250;
    static int settingsPanelWidth = 50;
    static int settingsPanelHeight = 20;

    // Delemited String of the batch merge
    public static final String BATCH_MERGE_BEGIN=
        "---- Beginning of conflicting part.";
    /**
     * This string and BATCH_MERGE_BEGIN differ only after the leading dashes, so matching must use
     * the whole string to tell the two apart.
     */
    public static final String BATCH_MERGE_END=
        "---- End of conflicting part.";

    // end of line in WINDOWS/UNIX
    public static final String WINDOWS_END_OF_LINE = "\r\n";
    /**
     * Matches what getEndOfLine returns on Unix; WINDOWS_END_OF_LINE matches its other branch.
     */
    public static final String UNIX_END_OF_LINE = "\n";

    // index of the cursor types
    static Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Created once when the class initializes and shared by every caller.
     */
    static Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
    static Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);

    /**
     * Loads the image on the first call and caches it in the public field. If the loader yields
     * null, the field stays null and the next call tries again; the two getters below behave the
     * same way.
     */
    public static Image getResolvedSymbol(){
        if(resolvedSymbol == null)
            resolvedSymbol = CATJTIImageLoader.loadImagefromClassRoot("Resources/_resolved.gif");
        return resolvedSymbol;
    }

    public static Image getResolvedSymbol2(){
        if(resolvedSymbol2 == null)
            resolvedSymbol2 = CATJTIImageLoader.loadImagefromClassRoot("Resources/_resolved2.gif");
        return resolvedSymbol2;
    }
    public static Image getUnResolvedSymbol(){
        if(unResolvedSymbol == null)
            unResolvedSymbol = CATJTIImageLoader.loadImagefromClassRoot("Resources/_unresolved.gif");
        return unResolvedSymbol;
    }

    /**
     * All fonts except the editor and title fonts are plain 12-point "arial", and each getter
     * keeps its own instance even when the values match. If that family is missing, AWT
     * substitutes its default logical font.
     */
    public static Font getSettingstabbedPaneFont(){
        if( settingstabbedPaneFont == null)
            settingstabbedPaneFont = new Font("arial",Font.PLAIN,12);
        return settingstabbedPaneFont;
    }

    public static Font getButtonFont(){
        if( buttonFont == null)
            buttonFont = new Font("arial",Font.PLAIN,12);
            // Runs whether or not the font was just created; only the assignment above is governed
            // by the if.
            return buttonFont;
    }

    public static Font getSettingsFont(){
        if( settingsFont == null)
            settingsFont = new Font("arial",Font.PLAIN,12);
            return settingsFont;
    }

    public static Font getMenusFont(){
        if( menusFont == null)
            menusFont = new Font("arial",Font.PLAIN,12);
            return menusFont;
    }

    /**
     * The only bold font here; otherwise it matches the plain fonts.
     */
    public static Font getTitleFont(){
        if( titleFont == null)
            titleFont = new Font("arial",Font.BOLD,12);
            return titleFont;
    }

    /**
     * Family and size are read only on the first call. For example, setting editorFontSize to 14
     * after that call still returns the 12-point font unless editorFont is first reset to null.
     */
    public static Font getEditorFont(){
        if( editorFont == null)
            editorFont = new Font(editorFontFamily,Font.PLAIN, editorFontSize);
            return editorFont;
    }

    // Miscellaneous
    static final int VECTOR_INITIAL_CAPACITY = 10;
    static final int VECTOR_CAPACITY_INCREMENT = 10;
    
    //File Type
     public static final int JAVA_FILE_TYPE = 0;
     public static final int C_FILE_TYPE = 1;
     public static final int SQL_FILE_TYPE = 2;
     public static final int SHELL_FILE_TYPE = 3;
     public static final int BASIC_FILE_TYPE = 4;
     public static final int NO_FILE_TYPE = 5;
     
     public static final int MAX_STRING_LENGTH_FOR_DIFF = 5000;
}
