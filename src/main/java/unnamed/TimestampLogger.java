/*
 * Writes timestamped log lines to standard output, or appends them to a daily file named after the
 * current date when file mode has a non-empty directory. The mode set at construction decides what
 * log does, while logConsole prints regardless of mode. Every method is synchronized on the
 * instance, so calls on one logger run one at a time.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class TimestampLogger {
	
	public static int			MODE_NONE		= 0;
	public static int			MODE_CONSOLE	= 1;
	public static int			MODE_FILE		= 2;	
	
	private int logMode;
	private String logDirectory;
	private String tag;
	
	public TimestampLogger() {
		logMode			= MODE_CONSOLE;
		logDirectory 	= "";
		tag				= "";
	}

    /**
     * tag is still null when this runs, so it is set to empty. A mode other than the three known
     * values falls back to console, and logDirectory is left empty in every branch.
     */
    public TimestampLogger(int iMode) {
    
        if(tag == null) 	tag = "";
        if(tag.length() <= 0)	tag = "";
        
        if(iMode==MODE_NONE) {
    		logMode			= MODE_NONE;
    		logDirectory	= "";
    	} else if(iMode==MODE_CONSOLE) {
    		logMode			= iMode;
    		logDirectory	= "";
    	} else if(iMode==MODE_FILE) {
    		logMode			= iMode;
    		logDirectory	= "";
    	} else {	// Default if non-match
			logMode			= MODE_CONSOLE;
			logDirectory    = "";
		}
    }

    public final synchronized int log(final String sLogString) {
    	if(logMode==MODE_FILE) {
    		Calendar		calendar;
	 		String	sLogDate;
	    	String	sLogYear, sLogMonth, sLogDay;
	    	int				iYear, iMonth, iDay;

	    	sLogDate	= new String();
	    	sLogYear	= new String();
	    	sLogMonth	= new String();
	    	sLogDay		= new String();
	    	
	    	calendar	= new GregorianCalendar();
	    	
	    	iDay		= calendar.get(Calendar.DAY_OF_MONTH);
	    	// Calendar.MONTH is zero-based, hence the +1; a single-digit day or month gets a
	    	// leading zero, so 7 becomes "07".
	    	iMonth		= calendar.get(Calendar.MONTH) + 1;
	    	iYear		= calendar.get(Calendar.YEAR);
	    	
	    	sLogDay		= new Integer(iDay).toString();
	    	if(sLogDay.length() == 1)
	    		sLogDay = "0" + sLogDay;

	    	sLogMonth	= new Integer(iMonth).toString();
	    	if(sLogMonth.length() == 1)
	    		sLogMonth = "0" + sLogMonth;

	    	sLogYear	= new Integer(iYear).toString();
	    	
	    	sLogDate	= sLogYear + sLogMonth + sLogDay + ".log";
	    	// The name is appended to logDirectory with no separator added. While logDirectory is
	    	// empty, as both constructors leave it, the line is printed instead. File mode returns
	    	// appendLine's result, and every other path returns 0, with MODE_NONE writing nothing.
	    	if(logDirectory.length() > 0) {
   	    		return appendLine(logDirectory + sLogDate, sLogString);
	    	} else {
	    		System.out.println(tag + currentTimestamp() + " : " + sLogString);
	    	}
    	} else if(logMode==MODE_CONSOLE) {
    		System.out.println(tag + currentTimestamp() + " : " + sLogString);
    		return 0;
    	}
    	
    	return 0;
    }    

    public final synchronized int logConsole(final String sLogString) {
    	System.out.println(tag + this.currentTimestamp() + " : " + sLogString);
    	return 0;
    }

    private synchronized int appendLine(final String sFilename, final String line) {
    	
    	if(sFilename.length() <= 0) return -1;
    	PrintWriter out 		= null;
		try {
			// Opens the file in append mode and closes it after one line. An empty name, or a
			// failure to open, returns -1, and a failure to open also prints the exception to
			// standard error.
			out = new PrintWriter(new FileOutputStream(sFilename, true));
			out.println(tag + currentTimestamp() + " : " + line);
		} catch (Exception e) {
			System.err.println(tag + "Exception : " + e);
	    	return -1;
		}
		out.close();

    	return 0;
    }
        
    private synchronized String currentTimestamp() {
 		Calendar	calendar		= null;
 		String		timestamp		= null;
    	String		sYear, sMonth, sDay, sHour, sMin, sSec;
    	int			iYear, iMonth, iDay, iHour, iMin, iSec;
    	
        // The "00" pattern pads month, day, hour, minute and second to two digits, with the hour
        // on the 24-hour clock, so 9 becomes "09" in the form yyyy-MM-dd HH:mm:ss.
        final DecimalFormat	format = new DecimalFormat("00");
    	
    	calendar = new GregorianCalendar();
    	
    	iYear   = calendar.get(Calendar.YEAR);
    	iMonth  = calendar.get(Calendar.MONTH) + 1;
    	iDay    = calendar.get(Calendar.DATE);
    	iHour   = calendar.get(Calendar.HOUR_OF_DAY);
    	iMin    = calendar.get(Calendar.MINUTE);
    	iSec    = calendar.get(Calendar.SECOND);

    	sYear	= new Integer(iYear).toString();
    	sMonth	= format.format(iMonth);
    	sDay	= format.format(iDay);
    	sHour	= format.format(iHour);
    	sMin	= format.format(iMin);
    	sSec	= format.format(iSec);
    	
    	timestamp = new String(sYear + "-" + sMonth + "-" + sDay + " " + sHour + ":" + sMin + ":" + sSec);
    	return timestamp;
    }
}
