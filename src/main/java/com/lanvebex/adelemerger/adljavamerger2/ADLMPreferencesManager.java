package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtipreferencesmanager.CATJTIPreferencesManager;

import java.awt.Color;

/**
*
* This class is used for saving and loading information between two sessions.
* User preferences are saved in a file called "SCMMerger.pref".
*
*/
public class ADLMPreferencesManager extends CATJTIPreferencesManager {

  // The variables that define the interface and its behavior

  	public static boolean MaximizeMainFrame = true;
	/**
	 * The defaults are written twice, here and in initializeValues. Change a default in both
	 * places, or the value after a reset differs from the one at start-up.
	 */
	public static boolean DisplayLineNumbers = true;
	public static boolean DisplayAncestorInResultFile = true;
	public static boolean DisplayDifferencesBeetweenVersion1And2 = true;
	public static boolean Display = true;
	public static boolean DisplayInfoPastePanel = true;
	public static boolean DisplayInfoDisconnectedModePanel = true;

	// Editable Options
	// Colors
	public static Color AncestorDiffPartBgColor = new Color(255, 251, 178);
	public static Color Version1DiffPartBgColor = new Color(206, 237, 255);
	public static Color Version2DiffPartBgColor = new Color(215, 246, 223);
	public static Color ResultDiffPartBgColor = new Color(255, 251, 178);

	public static Color AncestorDiffCurrentPartBgColor = new Color(255, 233, 14);
	public static Color Version1DiffCurrentPartBgColor = new Color(108, 190, 255);
	public static Color Version2DiffCurrentPartBgColor = new Color(132, 226, 162);
	public static Color ResultDiffCurrentPartBgColor = new Color(255, 233, 14);

	public static Color InsertedTextBgColor = new Color(255, 203, 58);
	public static Color InsertedTextFgColor = Color.black;
	public static Color HighlightTextBgColor = new Color(255, 187, 187);
	/**
	 * initializeValues never reassigns AncestorHighlightTextBgColor, Version1HighlightTextBgColor,
	 * Version2HighlightTextBgColor or ResultHighlightTextBgColor, so a reset leaves their current
	 * values in place.
	 */
	public static Color AncestorHighlightTextBgColor = new Color(255, 160, 160);
	public static Color Version1HighlightTextBgColor = new Color(255, 160, 160);
	public static Color Version2HighlightTextBgColor = new Color(255, 160, 160);
	public static Color ResultHighlightTextBgColor = new Color(255, 160, 160);

	public static Color HighlightTextFgColor = Color.black;
	public static Color DefaultTextFgColor = Color.black;
	public static Color EDITION_MODE_BACKGROUND = new Color(255,89,89);

	public static Color LinkPartColor = Color.gray;
	public static Color BorderLinkPartColor = Color.gray;
	public static Color SelectedBorderLinkPartColor = Color.darkGray;
	public static Color SelectedLinkPartColor = Color.darkGray;
	public static Color ScrollReferenceLineColor = new Color(42, 255, 255);

	public static Color MARGIN_BACKGROUND_COLOR = Color.white;
	/**
	 * Takes the value ResultDiffPartBgColor has during class initialization; later changes to that
	 * field are not followed.
	 */
	public static Color RESULT_MARGIN_BACKGROUND_COLOR = ResultDiffPartBgColor;

	public static Color EDITOR_BACKGROUND_COLOR = Color.white;
	public static Color EDITOR_FOREGROUND_COLOR = Color.black;

	public static Color RESULT_EDITOR_BACKGROUND_COLOR = new Color(255, 254, 233);
	public static Color RESULT_EDITOR_FOREGROUND_COLOR = Color.black;
	public static Color RESULT_EDITOR_BORDER_COLOR = ResultDiffPartBgColor;

	// Used to color the area untouched by panels on the left
	public static Color splitPaneBackground = new Color(248, 249,228);

	// Used to color the screen when the main frame is created
	public static Color DESKTOP_BACKGROUNG = Color.lightGray;

	public static Color LINE_NUMBERS_COLOR = Color.gray;

	public static Color SHADOW_COLOR  = new Color( 242, 242,242);

	// Simplify the access to background colors
	public static Color DIFF_BACKGROUND [] = {
		  // Every color for a part
	      AncestorDiffPartBgColor,
		  Version1DiffPartBgColor,
		  Version2DiffPartBgColor,
		  ResultDiffPartBgColor,

		  // The color for inserted text
		  InsertedTextBgColor,

		  // The color for highlighted text in results file
		  HighlightTextBgColor
		};
	/**
	 * Same index order as DIFF_BACKGROUND. Slots 4 and 5 hold the same inserted-text and highlight
	 * colors as there, so current and ordinary parts look alike for those two entries.
	 */
	public static Color DIFF_CURR_BACKGROUND [] = {
	  	  // Every color for a part
	      AncestorDiffCurrentPartBgColor,
		  Version1DiffCurrentPartBgColor,
		  Version2DiffCurrentPartBgColor,
		  ResultDiffCurrentPartBgColor,

		  // The color for inserted text
		  InsertedTextBgColor,

		  // The color for highlighted text in results file
		  HighlightTextBgColor
		};

	// The link lines editors are draw between the splitted editors
	// How he button is selected between two given editors :
	public static boolean linkEditorLeftButtonIsSelected = true;
	public static boolean linkEditorMiddleButtonIsSelected = true;
	public static boolean linkEditorRightButtonIsSelected = true;

	// Same for the horizontal lines
	public static boolean horizontalLinkEditorLeftButtonIsSelected = true;
	public static boolean horizontalLinkEditorMiddleButtonIsSelected = true;
	public static boolean horizontalLinkEditorRightButtonIsSelected = true;

	// The attribute used to define if an error report is to be sent
	public static String ERROR_MAIL_BOX = "error.report@company.example";
	public static String errorReportFileName = "ErrorReport.txt";
	public static boolean sendErrorReport = true;

	// Defines the behavior of that must be used by Diff
	public static boolean ignoreBlanks = false;
	public static boolean ignoreTabs = false;

	// Defines the kind of behavior that must be assigned to Diff
	// by default (when starting the application)
	public static int startMode = 4;

	// Command used for editing on unix
	public static String UNIX_EDITING_TOOL = "xterm -e vi ";

	// Command used for editing on windows
	public static String WINDOWS_EDITING_TOOL = "notepad ";

	// Text indent, tab width
	public static int TABSET_WIDTH = 4;

	// Application main frame parameters
	public static int APPLI_FRAME_WIDTH = 800;
	public static int APPLI_FRAME_HEIGHT = 800;
	public static int APPLI_FRAME_X = 0;
	public static int APPLI_FRAME_Y = 0;

	// Whether differences are still highlighted in the results file
	// once they have been merged or rejected
	public static boolean DisplayDifferencesEvenIfSolved = false;

	// Whether syntax highlighting is displayed
	public static boolean DisplayLangageParsing = true;

	// The initial colors
	// normal is black
    public static Color normalSyntaxColor = Color.black;
    // comments are darkGreen
    public static Color commentSyntaxColor = new Color(0, 128, 0);
    // keywords are darkBlue
	public static Color keywordSyntaxColor = new Color(0, 0, 255);
	// Strings/quotes are purple
	public static Color quoteSyntaxColor = new Color(127, 0, 85);

	// Tool Tip Text Length
    public static int toolTipMaxLength = 50;

    // The initial highlight mode
    public static int HIGHLIGHT_FOR_PREVIOUS_MODE = 0;
    public static int HIGHLIGHT_FOR_COMMON_ANCESTOR_MODE = 1;
    public static int HIGHLIGHT_FOR_DIFF2_MODE = 1;

    // The save/restore for sashes

    // The initial Divider Location for all windows
	public static double LEFT_DIVIDER_LOCATION_FOR_PREVIOUS_MODE = 0.33;
	public static double RIGHT_DIVIDER_LOCATION_FOR_PREVIOUS_MODE = 0.5;

	public static double LEFT_DIVIDER_LOCATION_FOR_COMMON_ANCESTOR_MODE = 0.33;
	public static double RIGHT_DIVIDER_LOCATION_FOR_COMMON_ANCESTOR_MODE = 0.5;

	public static double LEFT_DIVIDER_LOCATION_FOR_DIFF2_MODE = 0.33;
	public static double RIGHT_DIVIDER_LOCATION_FOR_DIFF2_MODE = 0.5;

   /**
    * Default values for the preferences manager.
    */
  public void initializeValues() {

	// Resets every preference to its default. Derived colors and the two color arrays are assigned
	// after the colors they copy, so the statements here depend on their order.
	MaximizeMainFrame = true;
    DisplayLineNumbers = true;
    DisplayAncestorInResultFile = true;
    DisplayDifferencesBeetweenVersion1And2 = true;
	Display = true;
    DisplayInfoPastePanel = true;
    DisplayInfoDisconnectedModePanel = true;

	// Editable Options
	// Colors
	AncestorDiffPartBgColor = new Color(255, 251, 178);
	Version1DiffPartBgColor = new Color(206, 237, 255);
	Version2DiffPartBgColor = new Color(215, 246, 223);
	ResultDiffPartBgColor = new Color(255, 251, 178);

	AncestorDiffCurrentPartBgColor = new Color(255, 233, 14);
	Version1DiffCurrentPartBgColor = new Color(108, 190, 255);
	Version2DiffCurrentPartBgColor = new Color(132, 226, 162);
	ResultDiffCurrentPartBgColor = new Color(255, 233, 14);

	InsertedTextBgColor = new Color(255, 203, 58);
	InsertedTextFgColor = Color.black;
	HighlightTextBgColor = new Color(255, 187, 187);
	HighlightTextFgColor = Color.black;
	DefaultTextFgColor = Color.black;
	EDITION_MODE_BACKGROUND = new Color(255, 89, 89);

	LinkPartColor = Color.gray;
	BorderLinkPartColor = Color.gray;
	SelectedBorderLinkPartColor = Color.darkGray;
	SelectedLinkPartColor = Color.darkGray;
	ScrollReferenceLineColor = new Color(42, 255, 255);

	MARGIN_BACKGROUND_COLOR = Color.white;
	// Copies the Color held at this point. The result margin and border keep it even if
	// ResultDiffPartBgColor is reassigned later, including by the platform override below.
	RESULT_MARGIN_BACKGROUND_COLOR = ResultDiffPartBgColor;

	EDITOR_BACKGROUND_COLOR = Color.white;
	EDITOR_FOREGROUND_COLOR = Color.black;

	RESULT_EDITOR_BACKGROUND_COLOR = new Color(255, 254, 233);
	RESULT_EDITOR_FOREGROUND_COLOR = Color.black;
	RESULT_EDITOR_BORDER_COLOR = ResultDiffPartBgColor;

	// Used to color the area untouched by panels on the left
	splitPaneBackground = new Color(248, 249,228);

	// Used to color the screen when the main frame is created
	DESKTOP_BACKGROUNG = Color.lightGray;

	LINE_NUMBERS_COLOR = Color.gray;

	SHADOW_COLOR  = new Color( 242, 242,242);

	// Other part colors on non-Windows platforms
	if ( System.getProperty("os.name").indexOf("Windows") < 0) {

		AncestorDiffPartBgColor = new Color(255, 251, 178);
		Version1DiffPartBgColor = new Color(153, 255, 255);
		Version2DiffPartBgColor = new Color(204, 255, 204);
		ResultDiffPartBgColor = new Color(255, 251, 178);

		AncestorDiffCurrentPartBgColor = new Color(255, 233, 14);
		Version1DiffCurrentPartBgColor = new Color(108, 190, 255);
		Version2DiffCurrentPartBgColor = new Color(101, 255, 102);
		ResultDiffCurrentPartBgColor = new Color(255, 233, 14);

	}

	// Set the different colors
	DIFF_BACKGROUND [ADLMConstantVariables.ANCESTOR] = AncestorDiffPartBgColor;
	DIFF_BACKGROUND [ADLMConstantVariables.VERSION_1] = Version1DiffPartBgColor;
	DIFF_BACKGROUND [ADLMConstantVariables.VERSION_2] = Version2DiffPartBgColor;
	DIFF_BACKGROUND [ADLMConstantVariables.RESULT] = ResultDiffPartBgColor;
    DIFF_BACKGROUND [ADLMConstantVariables.INSERTION] = InsertedTextBgColor;
	DIFF_BACKGROUND [ADLMConstantVariables.HIGHLIGHT] = HighlightTextBgColor;

	// The current colors
	DIFF_CURR_BACKGROUND [ADLMConstantVariables.ANCESTOR] = AncestorDiffCurrentPartBgColor;
	DIFF_CURR_BACKGROUND [ADLMConstantVariables.VERSION_1] = Version1DiffCurrentPartBgColor;
	DIFF_CURR_BACKGROUND [ADLMConstantVariables.VERSION_2] = Version2DiffCurrentPartBgColor;
	DIFF_CURR_BACKGROUND [ADLMConstantVariables.RESULT] = ResultDiffCurrentPartBgColor;
    DIFF_CURR_BACKGROUND [ADLMConstantVariables.INSERTION] = InsertedTextBgColor;
	DIFF_CURR_BACKGROUND [ADLMConstantVariables.HIGHLIGHT] = HighlightTextBgColor;

	// The link lines editors are draw between the splitted editors
	// How he button is selected between two given editors :
	linkEditorLeftButtonIsSelected = true;
	linkEditorMiddleButtonIsSelected = true;
	linkEditorRightButtonIsSelected = true;

	// Same for the horizontal lines
	horizontalLinkEditorLeftButtonIsSelected = true;
	horizontalLinkEditorMiddleButtonIsSelected = true;
	horizontalLinkEditorRightButtonIsSelected = true;

	// The attribute used to define if an error report is to be sent
	ERROR_MAIL_BOX = "error.report@company.example";
	errorReportFileName = "ErrorReport.txt";
	sendErrorReport = true;

	// Defines the behavior of that must be used by Diff
	ignoreBlanks = false;
	ignoreTabs = false;

	// Defines the kind of behavior that must be assigned to Diff
	// by default (when starting the application)
	startMode = 4;

	// Command used for editing on unix
	UNIX_EDITING_TOOL = "xterm -e vi ";

	// Command used for editing on windows
	WINDOWS_EDITING_TOOL = "notepad ";

	// Text indent, tab width
	TABSET_WIDTH = 4;

	// Application main frame parameters
	APPLI_FRAME_WIDTH = 800;
	// The reset height is 700, not the declared 800, so the starting height depends on whether
	// initializeValues has run.
	APPLI_FRAME_HEIGHT = 700;
	APPLI_FRAME_X = 0;
	APPLI_FRAME_Y = 0;

	// Whether differences are still highlighted in the results file
	// once they have been merged or rejected
	DisplayDifferencesEvenIfSolved = false;

	// Whether syntax highlighting is displayed
	DisplayLangageParsing = true;

	// The initial colors
	// normal is black
    normalSyntaxColor = Color.black;
    // comments are darkGreen
    commentSyntaxColor = new Color(0, 128, 0);
    // keywords are darkBlue
	keywordSyntaxColor = new Color(0, 0, 255);
	// Strings/quotes are purple
	quoteSyntaxColor = new Color(127, 0, 85);

	// Tool Tip Text Length
    toolTipMaxLength = 50;

    // The initial highlight mode
    HIGHLIGHT_FOR_PREVIOUS_MODE = 0;
    HIGHLIGHT_FOR_COMMON_ANCESTOR_MODE = 1;
    HIGHLIGHT_FOR_DIFF2_MODE = 1;

    // The save/restore for sashes

    // The initial Divider Location for all windows
	LEFT_DIVIDER_LOCATION_FOR_PREVIOUS_MODE = 0.33;
	RIGHT_DIVIDER_LOCATION_FOR_PREVIOUS_MODE = 0.5;

	LEFT_DIVIDER_LOCATION_FOR_COMMON_ANCESTOR_MODE = 0.33;
	RIGHT_DIVIDER_LOCATION_FOR_COMMON_ANCESTOR_MODE = 0.5;

	LEFT_DIVIDER_LOCATION_FOR_DIFF2_MODE = 0.33;
	RIGHT_DIVIDER_LOCATION_FOR_DIFF2_MODE = 0.5;

  }


	/**
	* Gets the name of the tool.
	* */
	public String getToolName() {

		return "SCM";

	}

	/**
	* Gets the name of the file.
	* */
	public String getFileName() {

		return "SCMMerger.pref";

	}

	/**
	* Gets the CATJTIPreferenceManager singleton.<br>
	*
	* @return CATJTIPreferenceManager The singleton to the CATJTIPreferenceManager.
	*/
	public static CATJTIPreferencesManager  getInstance() {

		// The instance field belongs to the base class. If any instance is already stored there it
		// is returned as is, and no ADLMPreferencesManager is built. The check is not
		// synchronized, so two first calls on different threads can each create and load an
		// instance.
		if (CATJTIPreferencesManagerInstance == null)
			createInstance();

		return CATJTIPreferencesManagerInstance;
	}

	/**
	* method used to create the singleton.
	*/
	private static void createInstance() {

		// The instance is stored before loadPreferences runs. A getInstance call made during
		// loading therefore gets it with preferences not yet loaded.
		CATJTIPreferencesManagerInstance = new ADLMPreferencesManager();
		CATJTIPreferencesManagerInstance.loadPreferences();

	}

};
