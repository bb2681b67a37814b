/*
 * Appends scheduler messages to one shared scheduler.txt in the log directory. It rotates the file
 * to a timestamped name once it grows large. instance() creates the single object lazily; its
 * constructor opens the file only when file logging is enabled. A run writes a header rule with
 * publishNewParagraph, prefixed lines with publishMessage, then a closing rule with
 * publishEndNewParagraph, which also closes the file. The next write reopens it and checks the
 * size again, so rotation happens only when the file is opened.
 */
package com.britefen.log;

import com.britefen.StaticVersion;
import com.britefen.singletons.ReadWriteFileSingleton;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Singleton that writes scheduler messages to scheduler.txt in the log directory.
 * <p/>
 * <code> schedulerLogListener = SchedulerLogListener.instance();
 * <p/>
 * schedulerLogListener.publishNewParagraph();
 * schedulerLogListener.publishMessage(...);
 * schedulerLogListener.publishEndNewParagraph();</code>
 */
public class SchedulerLogListener {
    static {
        // The installation location is only known once the singleton exists
        ReadWriteFileSingleton.instance();
    }

    public static String curDir = ReadWriteFileSingleton.getInstallationLocation();
    public static String logDirectoryPath = curDir + File.separator + StaticVersion.admintoollogs;
    public String fileName = "";
    public boolean directoryExists = false;
    public boolean fileNotFound = false;
    public BufferedWriter out;

    /**
     * Path of the active log file that writes append to.
     */
    public static String schedulerFile = curDir + File.separator + StaticVersion.admintoollogs + File.separator + "scheduler.txt";
    /**
     * This name is built once at class load with a 24-hour clock (HH), so every rotation in one
     * run uses the same target.
     */
    public static String renameToFileIfSizeExceeded = curDir +
            File.separator + StaticVersion.admintoollogs + File.separator +
            (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date(System.currentTimeMillis())) + "scheduler.txt";
    public static SimpleDateFormat messageTimeFormat = new SimpleDateFormat("MM-dd-yy-HH:mm:ss");
    static SchedulerLogListener schedulerLogListener;


    /**
     * With file logging off, no file is opened here; the publish methods open it lazily once the
     * preference is on.
     */
    private SchedulerLogListener() {
        if (ReadWriteFileSingleton.preferences.logToFile) {
            schedulerLogListener = this;
            createLogFileSameThread();
        }
    }

    public static SchedulerLogListener instance() {
        if (schedulerLogListener == null) {
            schedulerLogListener = new SchedulerLogListener();
        }
        return schedulerLogListener;
    }

    private void createLogFileSameThread() {
        File directory = new File(logDirectoryPath);
        if (!directory.exists()) {
            directoryExists = directory.mkdir();
        }

        try {
            File file = new File(schedulerFile);
            try {
                // Rotate the file once its size reaches eight digits
                if (file.exists()) {
                    String fileLength = String.valueOf(file.length());
                    int fileLengthDigitCount = fileLength.length();
                    // Eight or more digits means at least 10,000,000 bytes: a length of 9,999,999
                    // has seven digits and is kept, 10,000,000 has eight and is rotated.
                    if (fileLengthDigitCount >= 8) {
                        file.renameTo(new File(renameToFileIfSizeExceeded));
                        // After a successful rename the writer below creates a fresh, empty
                        // scheduler.txt at the same path.
                        file = new File(schedulerFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Append mode keeps earlier paragraphs in the file.
            out = new BufferedWriter(new FileWriter(file, true));

        } catch (Exception e) {
            e.printStackTrace();
            fileNotFound = true;
        }
    }

    /**
     * Like LogListener's prefix but without a bind DN: "|<time>|  ".
     */
    private static String getPrefixString() {
        return "|" + messageTimeFormat.format(new Date(System.currentTimeMillis())) + "|  ";
    }


    public void publishNewParagraph() {
        if (ReadWriteFileSingleton.preferences.logToFile) {

            try {
                // Reopens the file after publishEndNewParagraph closed it, which also reruns the
                // size check.
                if (out == null)
                    createLogFileSameThread();
                out.newLine();
                // Header rule of dashes around the current time, marking the start of one run.
                out.write("--------------------" + messageTimeFormat.format(new Date(System.currentTimeMillis())) + "--------------------");
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the closing rule line and closes the file, ending the paragraph started by
     * publishNewParagraph. The next paragraph or message opens the file again.
     */
    public void publishEndNewParagraph() {
        try {
            out.newLine();
            out.write("---------------------------------------------------------");
            out.newLine();
            out.flush();
            closeLogFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void publishMessage(final String text) {
        if (ReadWriteFileSingleton.preferences.logToFile) {
            try {
                if (out == null)
                    createLogFileSameThread();
                out.newLine();
                out.write(getPrefixString() + text);
                out.flush();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void closeLogFile() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing `out` makes the next publishNewParagraph or publishMessage open the file again.
        out = null;
    }

    /**
     * Same replacement as LogListener's: each of * < > + / , . : ; and the double quote becomes
     * "_", e.g. "x+y;z" gives "x_y_z".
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
