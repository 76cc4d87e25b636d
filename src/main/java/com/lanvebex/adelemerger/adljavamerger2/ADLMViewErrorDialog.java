/*
 * Builds fixed message texts once, during class initialization, and shows them in modal Swing
 * dialogs. Each message constant is filled by a private builder that writes into the shared static
 * buffer mes. These builders can only run one at a time, and class initialization runs them in
 * declaration order on a single thread. appelBoiteErreur picks an icon from the title and passes
 * it to showDialog, which shows either an OK box or a yes/no confirmation.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import javax.swing.JOptionPane;

public class ADLMViewErrorDialog      {
    /**
     * Scratch buffer used by the builders. Each builder assigns a new StringBuffer before
     * appending, so text from an earlier message never carries over.
     */
    private static StringBuffer mes;
    
    /**
     * Initializers run top to bottom during class initialization, and each builder call finishes
     * before the next one starts, so the shared buffer is reused in sequence.
     */
    public static final String ENV_VAR_NOT_FOUND = getEnvVarNotFoundMessage();
    public static final String FILE_NOT_FOUND = getFileNotFoundMessage();
    public static final String ITEM_NOT_SELECTED = getItemNotSelected();
    public static final String CONNECTION_NT = getConnectionNT();
    public static final String CONNECTION_UNIX = getConnectionUnix();
    public static final String COMMAND_FAILED= getCommandFailedMessage();
    public static final String RSH_NOT_FOUND= getRshNotFoundMessage();
    public static final String LINE_NOT_SELECTED= getLineNotSelectedMessage();
    public static final String REMOVE_CONF= getRemoveConfMessage();
    public static final String FILE_EMPTY= getFilePropertyEmptyMessage();
    public static final String LCC_PATH_NOT_FOUND = getLccPathNotFoundMessage();
    public static final String TCK_PROFILE_NOT_ADMIN = getTckProfileNotAdminMessage();
    
    /**
     * These are the titles appelBoiteErreur recognises. DANGER is not among the tested titles, so
     * it gets the question icon.
     */
    public static final String ERROR = "Error";
    public static final String WARNING = "Warning";
    public static final String FATAL_ERROR = "Fatal Error";
    public static final String DANGER = "Danger";
    
    public static final String ADELE_VARIABLE_NOT_SET = getAdeleVariableNotSetMessage();
    
    
    private static String getFileSizeExceed(){
    mes = new StringBuffer(128);
    mes.append("The size of the file you are about to download");
    mes.append("\n");
    mes.append("exceeds the size limit you customized.");
    mes.append("\n");
    mes.append("Do you want to proceed ?");
    return mes.toString();
    }
 
    private static String getTckProfileNotAdminMessage(){
    mes = new StringBuffer(128);
    mes.append("You have to execute an administrator tck_profile");
    mes.append("\n");
    mes.append("in order to use this application.");
    return mes.toString();
    }
 
    private static String getAdeleVariableNotSetMessage(){
    mes = new StringBuffer(128);
    mes.append("A SCM variable has not been set.");
    mes.append("\n");
    mes.append("Exit from the application, execute once more your tck_profile");
    return mes.toString();
    }
 
    private static String getLccPathNotFoundMessage(){
    mes = new StringBuffer(128);
    mes.append("The path that leads to \"LaunchCommandControl.exe\"");
    mes.append("\n");
    mes.append("Please open the settings dialog and fill the fields manually");
    return mes.toString();
    }

    private static String getRemoveConfMessage(){
    // Returns a literal directly instead of going through the shared buffer mes.
    return "Do you really intend to remove this object";
    }
    
    private static String getLineNotSelectedMessage(){
    mes = new StringBuffer(128);
    mes.append("Unable to deal with this request\n");
    mes.append("a line has to be selected");
    return mes.toString();
    }
    
    private static String getRshNotFoundMessage(){
    mes = new StringBuffer(256);
    mes.append("ERR_SCM_01");
    mes.append("\n");
    mes.append("This application will end as ");
    mes.append("\n");
    // The doubled backslash is a Java escape, so the dialog shows one backslash; %windir% is shown
    // as literal text and is not expanded.
    mes.append("    => rsh.exe was not found in %windir%\\system32");
    mes.append("\n");
    mes.append("to correct the problem, contact your system administrator");
    mes.append("\n");
    mes.append("For more information, please refer to the readme.txt");
    return mes.toString();
    }
    
    private static String getConnectionNT(){
    mes = new StringBuffer(128);
    mes.append("If you don't enter your Win NT password and login\n");
    mes.append("the application won't work correctly");
    return mes.toString();
    }
    
    private static String getConnectionUnix(){
    mes = new StringBuffer(128);
    mes.append("If you don't enter your UNIX password and login\n");
    mes.append("the application won't work correctly");
    return mes.toString();
    }
    
    /**
     * Returns Environment Variable not found Error message
     */
    private static String getEnvVarNotFoundMessage() {
    mes = new StringBuffer(128);
      mes.append("Impossible to get the Environment Variables");
      mes.append("\n");
      mes.append("Try to re-execute tck_init, tck_profile");
      mes.append("\n");
      mes.append("and the command : adl_admin_gui");
    return mes.toString();
    }
    /**
     * Returns item not selected error message
     */
     private static String getItemNotSelected() {
     mes = new StringBuffer(256);
     mes.append("Your request can't be dealt.");
     mes.append("\n");
     mes.append("Please redo your selection ");
     return mes.toString();
     }
    
     /**
      * Returns Command failed error message
      */
      private static String getCommandFailedMessage() {
      mes = new StringBuffer(128);
      // Both appended lines end with a line break, so the message ends with a trailing newline.
      mes.append("The command you attempted to execute failed.\n");
      mes.append("Please, check the connection with the Monitor\n");
      return mes.toString();
      }
    
    
    /**
     * Returns File not found error message
     */
     private static String getFileNotFoundMessage() {
     mes = new StringBuffer(256);
     mes.append("File_NOT_FOUND\n");
     mes.append("Impossible to find the file you attempt to read.\n");
     return mes.toString();
     }
    
     
    /**
     * Show the dialog box about an error, a warning or an information
     * @param error The  message
     * @param title The kind or warning.
     * @param isConfirmation Boolean true for a confirmation dialog, false for a simple information dialog.
     * @return the option chosen in a confirmation dialog, -1 for a simple information dialog.
     */
    
    public static int appelBoiteErreur(final String error, final String title,final boolean isConfirmation) {
        // Any title other than the three tested gets the question icon. A null title throws
        // NullPointerException.
        int ok = 0;
        int iconType = JOptionPane.INFORMATION_MESSAGE;
        // equalsIgnoreCase also matches titles such as "warning" or "ERROR". FATAL_ERROR and ERROR
        // get the same error icon, so they differ only in the title text.
        if(title.equalsIgnoreCase(WARNING)) {
            iconType = JOptionPane.WARNING_MESSAGE;
        }
        else if(title.equalsIgnoreCase(FATAL_ERROR)) {
            iconType = JOptionPane.ERROR_MESSAGE;
        }
        else if(title.equalsIgnoreCase(ERROR)) {
            iconType = JOptionPane.ERROR_MESSAGE;
        }
        else {
            iconType = JOptionPane.QUESTION_MESSAGE;
        }
        // Example: appelBoiteErreur(msg, "Error", true) shows a yes/no dialog with the error icon
        // and returns 0 for Yes, 1 for No or -1 if closed. With false, it shows an OK box and
        // returns -1.
        return showDialog(iconType, isConfirmation, error, title);
    }
    
    
    
    
    /**
     * Both branches pass a null parent, so Swing uses its default frame, and both block the caller
     * until the dialog is dismissed.
     */
    private static int showDialog(final int iconType, final boolean isConfirmation, final String message, final String title) {
        // -1 is kept for the information box. It equals JOptionPane.CLOSED_OPTION, the value a
        // closed confirmation also returns.
        int choice = -1;
        if(!isConfirmation) {
            JOptionPane.showMessageDialog(null, message, title, iconType, null);
            JOptionPane optionPane = null;
        }
        else {
            // YES_NO_OPTION limits the result to YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION
            // (-1).
            choice = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION, iconType);
            JOptionPane optionPane = null;
        }
        return choice;
    }
  
    
  /**
   * Returns the message for when a property of a file cannot be retrieved
   */
  private static String getFilePropertyEmptyMessage() {
    // The text ends with a colon and a line break, so anything a caller appends starts on a new
    // line.
    mes = new StringBuffer(256);
    mes.append("Impossible to read the File :");
    mes.append("\n");
    return mes.toString();
  }
}
