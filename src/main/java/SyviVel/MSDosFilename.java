package SyviVel;

import java.io.File;
import java.util.Properties;

/** This class provides some static methods for dealing with MS Windows
    file names of the form 8.3, but where the file names was longer on
    a Unix based file system. */

public class MSDosFilename
{
	/** Not allowed to construct. */
	
	private MSDosFilename() {}

	/** Tilda character in a file name. */
	
	public static final String Tilde = "~";

	static final boolean debug = false;
	
	/** The windows file name is in ext. If the file exists, the returned
        string is the full path name of a file in the same directory whose
        name starts with the same prefix and which has the same date and
        length; otherwise the input name is returned. */

	public static String getExtendedName(String ext)
	{
		String place = "";
		int psep = ext.lastIndexOf(File.separator);
		// A separator at index 0 is not split off, so a root-level name stays whole in ext.
		if( psep > 0 ) { 
			place = ext.substring(0,psep+1);
			ext = ext.substring(psep+1);
		}

		int pextsep = ext.indexOf('.');
		int ptilde = ext.indexOf(Tilde);
		
		// With no tilde the prefix ends at the first dot. With neither, it is the whole name.
		if(ptilde < 0)
			ptilde = (pextsep < 0 ? ext.length() : pextsep);

		String testname = ext.substring(0,ptilde);
		
		// See if that file exists
		
		File f1 = new File(place+ext);
		
		if(!f1.exists())
			return place+ext;

		File f2 = null;
		
		if( f1.getParent() != null)
			f2 = new File(f1.getParent());
		else {
			Properties p=System.getProperties();
			f2 = new File(p.getProperty("user.dir"));
		}

		String[] list = f2.list();
		
		for(int i=0; i<list.length; i++) {
			if((list[i].length() > ptilde)) {
				// Only the listed name is uppercased, so "PROGRA" matches "ProgramNotes.txt".
				// testname must already be upper case.
				if(list[i].substring(0,ptilde).toUpperCase().equals(testname)) {

					File ftmp = new File(place+list[i]);

					// Besides the prefix, a match needs the same modification time and length as
					// the short-named file.
					if(ftmp.isFile() && (ftmp.lastModified() == f1.lastModified()) &&
					   (ftmp.length() == f1.length())) {
						return place+list[i];
					}
				}
			}
		}
		return place+ext;
	}
}
