/*
 * Writes timestamped log lines, each led by an optional bracketed prefix, either to the console or
 * to a daily file named yyyyMMdd.log under a directory. The mode set at construction decides what
 * iDebugPrint does: release mode writes nothing, console mode prints, and file mode appends
 * through iLogFile when a directory is set and prints otherwise. iErrPrint prints and iLogFile
 * writes whatever the mode. Public methods share the instance lock, so calls on one instance do
 * not interleave.
 */
package com.talsara.docsafer.common.util.MaAdmin;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

// 로깅 클래스
public class ma_log3 {
    public static String INF = "INF";
    public static String WAR = "WAR";
    public static String ERR = "ERR";
    public static String DBG = "DBG";

    private String gstrDirPath;
    private int iDebugLogPrintYN; // 출력 모드 결정 ( 기본 : system.out )
    private String gstrPrefix;

    /**
     * Mode values passed to the constructors and stored in iDebugLogPrintYN; an unknown mode falls
     * back to console output.
     */
    public static int iReleaseMode = 0; // 꺼짐 (로그 안찍힘)
    public static int iDebugSystemOut = 1; // 콘솔 (운영체제에서 출력)
    public static int iDebugFileOut = 2; // 파일 (파일로 출력)

    /**
     * Console mode with no prefix and no directory.
     */
    public ma_log3() {
        iDebugLogPrintYN = iDebugSystemOut;
        gstrDirPath = "";
        gstrPrefix = "";
    }

    /**
     * A prefix "app" becomes "[app] " before each line.
     */
    public ma_log3(String strPrefix, int iMode) {
        gstrPrefix = new String("[" + strPrefix + "] ");
        vSetMemberVariables(iMode);
    }

    public ma_log3(int iMode) {
        vSetMemberVariables(iMode);
    }

    /**
     * Sets the output mode and always clears the directory, so file mode from these constructors
     * prints to the console until vSetLogFilePath or iDebugPrint(path, message) supplies one; it
     * also turns the still-null prefix of ma_log3(int) into an empty one.
     */
    private void vSetMemberVariables(int iMode) {
        if (gstrPrefix == null)
            gstrPrefix = "";
        if (gstrPrefix.length() <= 0)
            gstrPrefix = "";

        if (iMode == iReleaseMode) {
            iDebugLogPrintYN = iReleaseMode;
            gstrDirPath = "";
        } else if (iMode == iDebugSystemOut) {
            iDebugLogPrintYN = iDebugSystemOut;
            gstrDirPath = "";
        } else if (iMode == iDebugFileOut) {
            iDebugLogPrintYN = iDebugFileOut;
            gstrDirPath = "";
        } else {
            iDebugLogPrintYN = iDebugSystemOut;
            gstrDirPath = "";
        }
    }

    /**
     * Ensures the directory ends in a slash, so "logs" becomes "logs/". The mode stays at its
     * default 0, release mode, so iDebugPrint writes nothing while iLogFile still writes; an empty
     * path throws StringIndexOutOfBoundsException.
     */
    public ma_log3(String strDirPath) {
        gstrPrefix = "";
        if (strDirPath.substring(strDirPath.length() - 1, strDirPath.length()).equals("/"))
            gstrDirPath = new String(strDirPath);
        else
            gstrDirPath = new String(strDirPath + "/");
    }

    /**
     * Unlike the directory constructor, no slash is appended, so "logs" gives file names like
     * logsYYYYMMDD.log rather than logs/YYYYMMDD.log.
     */
    public synchronized void vSetLogFilePath(String strPath) {
        gstrDirPath = new String(strPath);
    }

    /**
     * Returns iLogFile's -1 when a file write fails in file mode; every other path returns 0.
     */
    public synchronized int iDebugPrint(String strMessage) {
        if (iDebugLogPrintYN == iDebugFileOut) {
            Calendar calendar = new GregorianCalendar();
            String strDay = new String();
            String strMonth = new String();
            String strYear = new String();
            int iDay = calendar.get(Calendar.DAY_OF_MONTH);
            int iMonth = calendar.get(Calendar.MONTH) + 1;
            int iYear = calendar.get(Calendar.YEAR);
            // Day and month are padded to two digits, so day 5 of month 3 gives "05" and "03", and
            // the file name ends in 0305.log after the year.
            strDay = (new Integer(iDay)).toString();
            if (strDay.length() == 1)
                strDay = "0" + strDay;
            strMonth = (new Integer(iMonth)).toString();
            if (strMonth.length() == 1)
                strMonth = "0" + strMonth;
            strYear = (new Integer(iYear)).toString();

            // With no directory set, file mode falls back to the console line format.
            if (gstrDirPath.length() > 0)
                return iLogFile(gstrDirPath + strYear + strMonth + strDay + ".log", strMessage);
            else
                System.out.println(gstrPrefix + strGetTime() + " : " + strMessage);
        } else if (iDebugLogPrintYN == iDebugSystemOut) {
            System.out.println(gstrPrefix + strGetTime() + " : " + strMessage);
            return 0;
        }

        return 0;
    }

    /**
     * Sets the directory for this and later calls and ignores the print result, so it returns 0
     * even when the file write fails.
     */
    public synchronized int iDebugPrint(String strLogPath, String strMessage) {
        vSetLogFilePath(strLogPath);
        iDebugPrint(strMessage);

        return 0;
    }

    /**
     * Prints in every mode, release mode included.
     */
    public synchronized int iErrPrint(String strMessage) {
        System.out.println(gstrPrefix + strGetTime() + " : " + strMessage);
        return 0;
    }

    /**
     * Opens the file in append mode, creating it if needed, writes one line and closes it on each
     * call. An empty path or an open failure returns -1, the latter after reporting the exception
     * on standard error.
     */
    public synchronized int iLogFile(String strFilePath, String strMessage) {
        PrintWriter fileWriter = null;
        if (strFilePath.length() <= 0)
            return -1;
        try {
            fileWriter = new PrintWriter(new FileOutputStream(strFilePath, true));
            fileWriter.println(gstrPrefix + strGetTime() + " : " + strMessage);
        } catch (Exception e) {
            System.err.println(gstrPrefix + "Exception : " + e);
            return -1;
        }

        fileWriter.close();
        return 0;
    }

    /**
     * Writes to the daily file regardless of mode; with an empty directory the name is only the
     * date, resolved against the working directory.
     */
    public synchronized int iLogFile(String strMessage) {
        Calendar calendar = new GregorianCalendar();
        String strDay = new String();
        String strMonth = new String();
        String strYear = new String();
        int iDay = calendar.get(Calendar.DAY_OF_MONTH);
        int iMonth = calendar.get(Calendar.MONTH) + 1;
        int iYear = calendar.get(Calendar.YEAR);
        strDay = (new Integer(iDay)).toString();
        if (strDay.length() == 1)
            strDay = "0" + strDay;
        strMonth = (new Integer(iMonth)).toString();
        if (strMonth.length() == 1)
            strMonth = "0" + strMonth;
        strYear = (new Integer(iYear)).toString();

        return iLogFile(gstrDirPath + strYear + strMonth + strDay + ".log", strMessage);
    }

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss, padding with the 00 pattern, so
     * 9:05:03 becomes 09:05:03.
     */
    public synchronized String strGetTime() {
        Calendar calendar = new GregorianCalendar();
        int iYear = calendar.get(Calendar.YEAR);
        int iMonth = calendar.get(Calendar.MONTH) + 1;
        int iDay = calendar.get(Calendar.DAY_OF_MONTH);
        int iHour = calendar.get(Calendar.HOUR_OF_DAY);
        int iMinute = calendar.get(Calendar.MINUTE);
        int iSecond = calendar.get(Calendar.SECOND);

        DecimalFormat length2OfString = new DecimalFormat("00");
        String strYear = (new Integer(iYear)).toString();
        String strMonth = length2OfString.format(iMonth);
        String strDay = length2OfString.format(iDay);
        String strHour = length2OfString.format(iHour);
        String strMinute = length2OfString.format(iMinute);
        String strSecond = length2OfString.format(iSecond);

        return new String(strYear + "-" + strMonth + "-" + strDay +
                " " + strHour + ":" + strMinute + ":" + strSecond);
    }

    /**
     * Returns the text before the first NUL character, or the whole string if there is none;
     * "ab\0cd" gives "ab".
     */
    String strNullTrim(String strValue) {
        int iLength = strValue.length();
        int i = 0;
        int iEnd = iLength;
        for (i = 0; i < iLength; i++) {
            if (strValue.charAt(i) == 0x00) {
                iEnd = i;
                break;
            }
        }
        return strValue.substring(0, iEnd);
    }
}
