/*
 * Writes each connection's log messages to a file per connection and day, and mirrors them into
 * any registered StyledText widgets on the SWT UI thread. The constructor cleans the connection
 * name for use in a file name. When file logging is enabled in the preferences, it then opens the
 * file on a background thread. publishMessage reopens the file on the calling thread if that open
 * failed. The writer `out`, the path `fileName` and the widget list are shared across the
 * background threads and the UI-thread runnables queued with Display.asyncExec. A widget added
 * later first gets the file's existing text, then later messages; closeLogFile releases the
 * writer.
 */
package com.britefen.log;

import com.britefen.AdvLdapMainApp;
import com.britefen.StaticVersion;
import com.britefen.singletons.ReadWriteFileSingleton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;

/**
 * Writes the log of one connection to a dated file in the log directory and
 * forwards each message to the registered styled text widgets.
 */
public class LogListener {
    /**
     * Widgets that receive messages; disposed ones are skipped when appending but stay in the list
     * until removeFromTheListenerList is called.
     */
    public ArrayList<StyledText> styledTextListener = new ArrayList<StyledText>();

    /**
     * A relative File resolves against the working directory, so the parent of "t.tmp" is that
     * directory; the File constructor creates nothing on disk.
     */
    public static String curDir = new File(new File("t.tmp").getAbsolutePath()).getParentFile().getAbsolutePath();
    /**
     * Default log directory under the working directory; the static block below replaces it on
     * other systems.
     */
    public static String logDirectoryPath = curDir + File.separator + StaticVersion.admintoollogs;
    public String fileName = "";
    /**
     * Set to true only when mkdir creates the directory here, so it stays false when the directory
     * already existed.
     */
    public boolean directoryExists = false;
    /**
     * Set when opening the writer throws; publishMessage then retries the open, while
     * publishMessageToLogOnly skips writing.
     */
    public boolean fileNotFound = false;
    public BufferedWriter out;

    /**
     * Shared timestamp format for message prefixes, e.g. "MM-dd-yy-HH:mm:ss" gives two-digit
     * month, day and year then the time.
     */
    public static SimpleDateFormat messageTimeFormat = new SimpleDateFormat("MM-dd-yy-HH:mm:ss");
    public String connectionName;
    public String replacedConnectionName;

    public LogListener(String connectionName) {
        this.connectionName = connectionName;
        // The cleaned name is used only to build the log file name; connectionName keeps the
        // original.
        replacedConnectionName = replaceRestrictedCharacter(connectionName);
        if (ReadWriteFileSingleton.preferences.logToFile)
            createLogFile();
    }

    static {
        // Outside Windows the logs go below the user's home directory
        final String osName = System.getProperty("os.name");
        if (!osName.toLowerCase().startsWith("win")) {
            curDir = System.getProperty("user.home");
            logDirectoryPath = curDir + File.separator + StaticVersion.admintoollogs;
        }
    }

    /**
     * Opens the file off the caller's thread; until the thread assigns `out`, published messages
     * find it null and reach only the widgets.
     */
    public void createLogFile() {

        Runnable r = new Runnable() {

            public void run() {
                File directory = new File(logDirectoryPath);

                if (!directory.exists()) {
                    directoryExists = directory.mkdir();
                }

                try {
                    // The name is "<cleaned name>-log-MMddyy.txt" for the current day, so each day
                    // starts a new file.
                    fileName = logDirectoryPath + File.separator + replacedConnectionName + "-log-" + (new SimpleDateFormat("MMddyy")).format(new Date(System.currentTimeMillis())) + ".txt";
                    // Append mode keeps earlier output of the same day when the connection is
                    // opened again.
                    out = new BufferedWriter(new FileWriter(fileName, true));
                } catch (Exception e) {
                    e.printStackTrace();
                    fileNotFound = true;
                }
            }
        };
        Thread t2 = new Thread(r);
        t2.start();
    }

    /**
     * Same open as createLogFile but blocking. On success it clears fileNotFound, so
     * publishMessage stops retrying.
     */
    public void createLogFileSameThread(String connectionName) {
        File directory = new File(logDirectoryPath);
        if (!directory.exists()) {
            directoryExists = directory.mkdir();
        }
        try {
            fileName = logDirectoryPath + File.separator + replacedConnectionName + "-log-" + (new SimpleDateFormat("MMddyy")).format(new Date(System.currentTimeMillis())) + ".txt";
            out = new BufferedWriter(new FileWriter(fileName, true));
            fileNotFound = false;
        } catch (Exception e) {
            e.printStackTrace();
            fileNotFound = true;
        }
    }


    /**
     * The whole current log file is read on a background thread and appended to the widget just
     * added only.
     */
    public void addToTheListenerList(final StyledText styledText) {
        // The widget joins the list before the history is read, so a message published meanwhile
        // can appear in it before the file's earlier text.
        styledTextListener.add(styledText);
        Runnable r = new Runnable() {
            public void run() {
                StringBuffer buf = null;
                BufferedReader in = null;
                try {
                    in = new BufferedReader(new FileReader(fileName));
                    buf = new StringBuffer();

                    String str;
                    while ((str = in.readLine()) != null) {
                        // readLine strips line endings, so each line gets "\n" back.
                        buf.append(str);
                        buf.append("\n");
                    }
                    final String text = buf.toString();
                    // Widget changes must run on the UI thread, so the text is handed over through
                    // asyncExec.
                    Display.getDefault().asyncExec(new Runnable() {
                        public void run() {
                            // The widget may be disposed between queuing and running, and calls on
                            // a disposed widget throw.
                            if (!styledText.isDisposed()) {
                                styledText.append(text);
                                // Moving the caret to the end and showing it scrolls the widget to
                                // the newest text.
                                styledText.setSelection(styledText.getCharCount());
                                styledText.showSelection();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null)
                            in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        };
        Thread t2 = new Thread(r);
        t2.start();
    }

    public void removeFromTheListenerList(StyledText styledText) {
        styledTextListener.remove(styledText);
    }

    /**
     * Only updates the widgets and writes nothing to the file.
     */
    public void publishMessageToStyledText(final String text) {
        Display display = Display.getDefault();
        display.asyncExec(new Runnable() {
            public void run() {
                for (int i = 0; i < styledTextListener.size(); i++) {
                    StyledText styledText = styledTextListener.get(i);
                    if (!styledText.isDisposed()) {
                        styledText.append(text);
                        styledText.setSelection(styledText.getCharCount());
                        styledText.showSelection();
                    }
                }
            }
        });
    }


    /**
     * Builds e.g. "|<time>|  Anonymous |  " when the bind DN is null or empty. If the lookup
     * throws, the DN part is left empty and only "|<time>|  " is returned.
     */
    public static String getPrefixString() {
        String userDN = "";
        String dnString = "";
        try {
            userDN = AdvLdapMainApp.currentAdvLdapBrowser.connectionDO.getBindDN();
            if (userDN == null || userDN.equals("")) {
                userDN = "Anonymous";
            }
            dnString = userDN + " |  ";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "|" + messageTimeFormat.format(new Date(System.currentTimeMillis())) + "|  " + dnString;
    }

    /**
     * Writes to the file only, and unlike publishMessage it makes no new attempt after a failed
     * open.
     */
    public void publishMessageToLogOnly(final String text) {
        if (ReadWriteFileSingleton.preferences.logToFile) {
            if (fileNotFound)
                return;
            try {
                if (out != null) {
                    // The line break goes before the text, so each message starts a new line.
                    out.newLine();
                    out.write(text);
                    // Flushing each message keeps the file current for addToTheListenerList, which
                    // reads it from disk.
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    public void publishMessage(final String text) {
        if (ReadWriteFileSingleton.preferences.logToFile) {
            // A failed earlier open is retried on this thread before writing.
            if (fileNotFound)
                createLogFileSameThread(connectionName);
            try {
                if (out != null) {
                    out.newLine();
                    out.write(text);
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Display display = Display.getDefault();
        display.asyncExec(new Runnable() {
            public void run() {
                for (int i = 0; i < styledTextListener.size(); i++) {
                    StyledText styledText = styledTextListener.get(i);
                    if (!styledText.isDisposed()) {
                        styledText.append(text);
                        styledText.setSelection(styledText.getCharCount());
                        styledText.showSelection();
                    }
                }
            }

        });

    }

    public void closeLogFile() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With `out` null and fileNotFound false, later writes are silently skipped until the file
        // is opened again.
        out = null;
    }

    /**
     * Replaces each of * < > + / , . : ; and the double quote with "_", e.g. "a.b:389" becomes
     * "a_b_389"; replaceAll takes regexes, so each sign sits in a character class.
     */
    public static String replaceRestrictedCharacter(String fileName) {
        String tempFileName = fileName.replaceAll("[*]", "_");
        tempFileName = tempFileName.replaceAll("[<]", "_");
        tempFileName = tempFileName.replaceAll("[>]", "_");
        tempFileName = tempFileName.replaceAll("[+]", "_");
        tempFileName = tempFileName.replaceAll("[/]", "_");
        tempFileName = tempFileName.replaceAll("[/]", "_");
        tempFileName = tempFileName.replaceAll("[,]", "_");
        tempFileName = tempFileName.replaceAll("[.]", "_");
        tempFileName = tempFileName.replaceAll("[:]", "_");
        tempFileName = tempFileName.replaceAll("[;]", "_");
        tempFileName = tempFileName.replaceAll("\"", "_");
        return tempFileName;
    }

}
