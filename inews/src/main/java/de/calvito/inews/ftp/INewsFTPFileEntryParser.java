package de.calvito.inews.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileEntryParser;

/**
 * Parses listing lines of the form flags group user size month day time-or-year identifier:locator
 * name.
 */
public class INewsFTPFileEntryParser implements FTPFileEntryParser {

	public static final String JANUARY = "Jan";
	public static final String FEBRUARY = "Feb";
	public static final String MARCH = "Mar";
	public static final String APRIL = "Apr";
	public static final String MAY = "May";
	public static final String JUNE = "Jun";
	public static final String JULY = "Jul";
	public static final String AUGUST = "Aug";
	public static final String SEPTEMBER = "Sep";
	public static final String OCTOBER = "Oct";
	public static final String NOVEMBER = "Nov";
	public static final String DECEMBER = "Dec";
	public static final String DIRECTORY_INDICATOR = "d";
	public static final String QUEUE_INDICATOR = "q";

	@Override
	public FTPFile parseFTPEntry(String listEntry) {
		return createStoryFromListing(listEntry);
	}

	@Override
	public String readNextEntry(BufferedReader reader) throws IOException {
		return reader.readLine();
	}

	@Override
	public List preParse(List original) {
		return original;
	}

	protected FTPFile createStoryFromListing(String listing) {
		FTPFile file = null;

		/* Tokenize a listing of the form
		 * flags group user size month day time-or-year identifier:locator name
		 * and set the corresponding parts of the file.
		 */
		StringTokenizer t = new StringTokenizer(listing, " ");

		//Collect the pieces of the date
		int month = -1, date = -1;

		int i = 0;
		// Only the first eight tokens are read by position; the story name, which may contain
		// spaces, is taken from the raw line below.
		while (t.hasMoreElements() && i < 8) {
			switch (i++) {
			case 0:
				String flags = t.nextToken();
				// Every later case uses the file created here, so a line missing the flags token
				// would leave it null.
				if (flags.startsWith(DIRECTORY_INDICATOR)) {
					file = new DirectoryEntryMetadata();
				} else {
					file = new StoryFile();
					((StoryFile)file).setFlags(flags);
				}
				break;
			case 1:
				file.setGroup(t.nextToken());
				break;
			case 2:
				// 'd' and 'q' mark the entry type, anything else is a user
				String user = t.nextToken();
				// only other values become the user.
				if (user.equals(DIRECTORY_INDICATOR)) {
					file.setType(DirectoryEntryMetadata.DIRECTORY_TYPE);
				} else if (user.equals(QUEUE_INDICATOR)) {
					file.setType(DirectoryEntryMetadata.QUEUE_TYPE);
				} else {
					file.setUser(user);
				}
				break;
			case 3:
				long size = Long.parseLong(t.nextToken());
				file.setSize(size);
				break;
			case 4:
				//May,June...
				month = monthOfYear(t.nextToken());
				break;
			case 5:
				//Day
				date = Integer.parseInt(t.nextToken());
				break;
			case 6:
				//Year // Hour - Min
				String year_s = t.nextToken();
				Calendar c = Calendar.getInstance();
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);

				int currentMonth = c.get(Calendar.MONTH);
				int pos = year_s.indexOf(":");
				// A token without a colon is a year and the time is set to midnight.
				if(pos==-1) {
					c.set(Integer.parseInt(year_s), month, date);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.HOUR_OF_DAY, 0);                           
					file.setTimestamp(c);
					break;
				}
				// A time without a year means the current year unless the month is later than now,
				// e.g. Dec listed in March means last year.
				c.set( month > currentMonth ? Calendar.getInstance().get(Calendar.YEAR)-1 : Calendar.getInstance().get(Calendar.YEAR), 
						month, date, 
						Integer.parseInt(year_s.substring(0, pos)),
						Integer.parseInt(year_s.substring(pos+1, year_s.length()))
				);
				file.setTimestamp(c);                        
				break;
			case 7:
				// story entries carry identifier and locator here instead of a name
				String s = t.nextToken();
				if (file instanceof StoryFile) {
					// A token without a colon gives -1 and substring throws
					// StringIndexOutOfBoundsException.
					int separator_pos = s.indexOf(":");
					((StoryFile)file).setStoryIdentifier(s.substring(0, separator_pos));
					((StoryFile)file).setStoryLocator(s.substring(separator_pos + 1, s.length()));
				} else {
					file.setName(s);
				}
				break;
			}
		}

		//the story name is everything after the identifier:locator token
		if(file instanceof StoryFile) {
			// When the line has no such token the search starts at -1, so the name begins after the
			// first space of the line.
			StoryFile story = (StoryFile)file;
			int beginName = listing.indexOf(" ", listing.indexOf(story.getStoryIdentifier() + ":" + story.getStoryLocator()));
			if(beginName==-1)
				story.setName(Messages.getString("INewsFTPFileEntryParser.0"));
			else
				story.setName(listing.substring(beginName+1, listing.length()));
		}

		return file;
	}

	private int monthOfYear(String month) {
		if (month.equals(JANUARY)) return Calendar.JANUARY;
		if (month.equals(FEBRUARY)) return Calendar.FEBRUARY;
		if (month.equals(MARCH)) return Calendar.MARCH;
		if (month.equals(APRIL)) return Calendar.APRIL;
		if (month.equals(MAY)) return Calendar.MAY;
		if (month.equals(JUNE)) return Calendar.JUNE;
		if (month.equals(JULY)) return Calendar.JULY;
		if (month.equals(AUGUST)) return Calendar.AUGUST;
		if (month.equals(SEPTEMBER)) return Calendar.SEPTEMBER;
		if (month.equals(OCTOBER)) return Calendar.OCTOBER;
		if (month.equals(NOVEMBER)) return Calendar.NOVEMBER;
		if (month.equals(DECEMBER)) return Calendar.DECEMBER;
		return -1;
	}
}
