/*
 * Sends a text file as a mail body by starting an external mailer process. The constructor fills
 * static fields with the Windows or Unix settings. send builds the argument list, writes the file
 * into the process's standard input line by line, adds a lone "." line, closes the stream and
 * waits for the process to end. getEndOfLine reads the same static flag, so it depends on a
 * constructor having run.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Util class to send a file as mail body through an external mailer command.
 */
public class ADLMEmailer
{

    /**
     * Every instance rewrites the same static settings; only the first instance creates the debug
     * object.
     */
    public ADLMEmailer()
    {
        if (debug == null)
        {
            debug = new CATJTIDebug(this);
        }

        WIN_ID = "Windows";
        WIN_EMAILER = "c:\\mksnt\\smtpmail.exe";
        UNIX_EMAILER = "mailx";
        SUBJECT_OPTION = " -s \"";
        SUBJECT_END_OPTION = "\" ";
        WINDOWS_END_OF_LINE = "\r\n";
        UNIX_END_OF_LINE = "\r\n";

        // This flag chooses both the mailer executable in send and the line ending returned by
        // getEndOfLine.
        isWindows = isWindowsPlatform();
    }

    public void send(String subject, String mail_addr, String data_file)
    {
        // command is used only in the debug and error messages; the process itself is started from
        // args, which passes the subject and each recipient as separate arguments.
        String command = null;

        // With a null address or a null subject nothing happens and no process starts. A null or
        // missing data_file still sends a body holding only the final "." line.
        if ((mail_addr != null) && (subject != null))
        {
            try {
                if (isWindows) {
                    command = WIN_EMAILER + SUBJECT_OPTION + subject + SUBJECT_END_OPTION + mail_addr;
                } else {
                    command = UNIX_EMAILER + SUBJECT_OPTION + subject + SUBJECT_END_OPTION + mail_addr;
                }

                List<String> args = new ArrayList<String>();
                args.add(isWindows ? WIN_EMAILER : UNIX_EMAILER);
                args.add("-s");
                args.add(subject);
                // Example: "  a@x   b@y " trims and splits to "a@x" and "b@y". A blank address
                // gives a single empty token, which is skipped, so the mailer starts with no
                // recipients.
                for (String recipient : mail_addr.trim().split("\\s+"))
                {
                    if (recipient.length() == 0)
                        continue;
                    // A token starting with "-" stops the send before any process starts, so an
                    // address is never passed to the mailer as an option.
                    if (recipient.startsWith("-"))
                    {
                        System.err.println("Invalid mail address: " + recipient);
                        return;
                    }
                    args.add(recipient);
                }

                debug.printMessage("### Starting command: " + command + "\n" + "###");
                Process process = Runtime.getRuntime().exec(args.toArray(new String[args.size()]));

                // get out-stream
                OutputStream os = process.getOutputStream();
                process.getInputStream();
 
                try {
                    if (data_file != null)
                    {
                        File d = new File(data_file);

                        if (d.exists())
                        {
                            // Lines are read without their terminator and written back with
                            // getEndOfLine, encoded in the platform default charset.
                            try (BufferedReader in = new BufferedReader (new InputStreamReader (new FileInputStream(data_file)))) {

                            String str = in.readLine();
                            while (str != null)
                            {
                                os.write((str + getEndOfLine()).getBytes()) ;
                                str = in.readLine();
                            }
                            }
                        }
                    }
                    // End of the mail body
                    os.write(".\r\n".getBytes()) ;
                    os.flush(); 
                    // Closing the process's standard input marks the end of the mailer's input.
                    os.close();
                }
                catch (IOException e1)
                {
                    // The mailer is not left waiting for the rest of its input.
                    System.err.println("Could not write the mail body: " + e1);
                    // If this close also fails, the IOException reaches the outer handler below.
                    os.close();
                }

                // Blocks until the mailer exits; its exit code is not checked.
                process.waitFor();
                debug.printMessage("### command finished!");
            }
            catch (InterruptedException e0) {
                e0.printStackTrace();
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                System.err.println("Could not invoke emailer, command=" + command);
                System.err.println("Caught: " + ioe);
            }
        }
    }

    private boolean isWindowsPlatform()
    {
        String os_name = System.getProperty("os.name");

        // Windows is detected by the os.name system property starting with WIN_ID.
        if ((os_name != null) && (os_name.startsWith(WIN_ID)))
            return true;
        else
            return false;
    }

    /**
     * Before any constructor has run, both end-of-line strings are null and isWindows is false, so
     * this returns null.
     */
    public static String getEndOfLine()
    {
        if (isWindows)
            return WINDOWS_END_OF_LINE;
        else
            return UNIX_END_OF_LINE;
    }

    private static CATJTIDebug debug  = null;

    private static String  WIN_ID;
    private static String  WIN_EMAILER;
    private static String  UNIX_EMAILER;
    private static String  SUBJECT_OPTION;
    private static String  SUBJECT_END_OPTION;
    private static String  WINDOWS_END_OF_LINE;
    private static String  UNIX_END_OF_LINE;

    private static boolean isWindows;
}
