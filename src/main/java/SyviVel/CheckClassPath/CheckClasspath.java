package SyviVel.CheckClassPath;

import SyviVel.ClassFileScanner;
import SyviVel.DroppedFileHandler;
import SyviVel.ErrDialog;
import SyviVel.MSDosFilename;
import SyviVel.NormsDropTarget;
import SyviVel.ShowListBox;
import SyviVel.ShowMsgBox;
import SyviVel.TextPane;
import SyviVel.TextPaneData;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

// Requirements:
//   File choosable from menu, command line or drag and drop
//   Classpath can be set by command line -CP xxxxx
//   Gets path to file.class & validates it matches package.class part of file
//   Checks that classpath contains ClassfilePathWithoutTheNameOfTheClass
//   Highlihts in colour:
//     The Classpath, the path difference between classpath and the file 
//     location, and the package.class name.

/**
 * Given a class file, checks for possible classpath to use for it.
 */
public final class CheckClasspath extends Frame implements ActionListener {

	final String VERSION = "Pat's Classpath Checker -  11 Sept 2005";

	final MenuBar mb = new MenuBar();
	final Menu fM = new Menu("File");
	final MenuItem fOpen = new MenuItem("Open...");
	final MenuItem copyToCBMI = new MenuItem("Copy Classpath to CB");
	final MenuItem copyPackToCBMI = new MenuItem("Copy package to CB");
	final Menu vM = new Menu("View");
	final MenuItem vListCP = new MenuItem("List CP");
	final Menu hM = new Menu("Help");
	final MenuItem hAbout = new MenuItem("About");
	final MenuItem hTopics = new MenuItem("Topics");

	Color bgColor = Color.cyan;
	Color CPColor = new Color(180, 230, 255);
	Color PkgColor = new Color(130, 230, 50);
	Color GapColor = Color.red;
	Color OvlpColor = Color.magenta;

	final Font pathFont = new Font("Monospaced", Font.PLAIN, 14);

	final String FullPathPfx = "Path to class file:  ";
	Label fPathLbl = new Label(FullPathPfx);

	final String PackNamePfx = "Package.classname: ";
	final String ClassOnlyPfx = "Classname: ";
	Label packNameLbl = new Label(PackNamePfx);

	final String clsPathPfx = "Classpath: ";
	TextPane clsPathLbl = new TextPane(this);

	String fileName;
	String absPath;
	String packName;
	String givenCP, neededCP, svNeededCP, sysCP, userDir, lastDir;
	String[] clsPaths;
	final String MustBeInCurrDir = "Must be in curr.dir ";

	static final String ClassExt = ".class";
	final String ThisDir = ".";
	// normally "."

	static boolean debug = false;

	/**
	 * Waits 5 seconds so the message can be read, then exits with status 0.
	 */
	private void usage() {
		System.out.println("Usage: [-d] [-cp classpath] classfilename");
		try {
			Thread.sleep(5000);
		} catch (Exception ex) {
		}
		System.exit(0);
	}

	public CheckClasspath(String[] args) {
		Properties p = System.getProperties();
		sysCP = p.getProperty("java.class.path");
		// Falls back to "." when user.dir is unset.
		userDir = p.getProperty("user.dir", ".");

		// Start with the system classpath, replaced by -CP if given
		setClasspaths(sysCP);

		for (int ix = 0; ix < args.length; ix++) {
			if (args[ix].startsWith("-")) {
				if (args[ix].equalsIgnoreCase("-CP")) {
					// The pre-increment takes the next argument as the classpath value.
					if (++ix < args.length) {
						givenCP = args[ix];
						setClasspaths(givenCP);
					} else {
						System.err.println("Classpath missing after " + args[ix - 1]);
						usage();
					}
				} else if (args[ix].equalsIgnoreCase("-D")) {
					debug = true;
				} else {
					System.err.println("Unknown arg: " + args[ix]);
					usage();
				}
			} else if (ix != args.length - 1) {
				System.err.println("args problem: >" + args[ix + 1] + "< at " + ix);
				usage();
			} else {
				// Process the file name.
				String fn = args[ix];

				if (!fn.endsWith(ClassExt)) {
					System.err.println("Invalid extension: " + args[ix]);
					// Check for MSDos file name
					int sfn = fn.indexOf('~');
					// A '~' after the first character is taken as an MS-DOS short name, and it is
					// looked up in its own directory.
					if (sfn > 0) {
						fn = MSDosFilename.getExtendedName(fn);
						if (debug)
							System.out.println("Change fn " + args[ix] + " to " + fn);
					}
				}

				// This runs before the labels are added to the frame, so the text is set on
				// components not yet laid out.
				processNewFile(fn);
			}
		}

		if (debug)
			System.out.println("Classpath= " + sysCP + "\n  -CP=" + givenCP + "\n   User.dir=" + userDir);

		setTitle(VERSION);
		setLayout(new GridLayout(3, 1));
		add(fPathLbl);
		add(packNameLbl);
		add(clsPathLbl);
		fM.add(fOpen);
		fOpen.addActionListener(this);
		fM.add(copyToCBMI);
		copyToCBMI.addActionListener(this);
		fM.add(copyPackToCBMI);
		copyPackToCBMI.addActionListener(this);
		// The copy items stay disabled only when no file was named on the command line.
		if (fileName == null) {
			copyToCBMI.setEnabled(false);
			copyPackToCBMI.setEnabled(false);
		}
		mb.add(fM);
		vM.add(vListCP);
		vListCP.addActionListener(this);
		mb.add(vM);
		hM.add(hTopics);
		hTopics.addActionListener(this);
		mb.add(hM);
		hM.add(hAbout);
		hAbout.addActionListener(this);

		setMenuBar(mb);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				dispose();
				System.exit(0);
			}
		});

		//Add support for drag & drop, if the jdk is version 1.2.x or later
		if ("1.2".compareTo(System.getProperty("java.version")) < 0)
			new DropClassFile(this);

		setLocation(100, 100);

		setBackground(bgColor);
		pack();

		show();

	}

	/*******************************************************************************************************************
	 * Show the paths for the given class file and check the classpath against them
	 */
	void processNewFile(String fn) {
		// Disabled again below when the file does not exist or lies in the wrong directory.
		copyToCBMI.setEnabled(true);
		copyPackToCBMI.setEnabled(true);

		fileName = fn;
		File f = new File(fileName);
		if (!f.exists()) {
			System.err.println("File not found: " + fileName);
			fPathLbl.setText("File not found: " + fileName);
			copyToCBMI.setEnabled(false);
			copyPackToCBMI.setEnabled(false);
			packNameLbl.setText(PackNamePfx);
			clsPathLbl.setText(clsPathPfx);

		} else {
			//Build/Display paths
			absPath = f.getAbsolutePath();
			fPathLbl.setText(FullPathPfx + absPath);

			// Get the package.classname as declared in class file
			ClassFileScanner cfs = new ClassFileScanner();
			try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
				cfs.getReferencedClasses(in);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// packName is in dotted form, e.g. "a.b.C".
			packName = cfs.getName();
			// A dot after the first character means a package is present, which selects the label
			// prefix.
			int pn = packName.indexOf('.');
			packNameLbl.setText((pn > 0 ? PackNamePfx : ClassOnlyPfx) + packName);

			clsPathLbl.setText(clsPathPfx);

			//Check that classpath contains path to file, not incl. package.class 
			String fullPath = absPath;
			// chop the .class
			fullPath = fullPath.substring(0, absPath.length() - ClassExt.length());
			// The package.classname is compared in path form. Example: "/home/u/cls/a/b/C.class"
			// with packName "a.b.C" gives neededCP "/home/u/cls/", which keeps its trailing separator.
			if (fullPath.endsWith(packName.replace('.', File.separatorChar))) {
				neededCP = fullPath.substring(0, fullPath.length() - packName.length());
				if (debug)
					System.out.println("neededCP=" + neededCP);

				//Check currently active classpath for path to package.class
				int dots = 0;
				boolean foundCls = false;
				for (int jx = 0; jx < clsPaths.length; jx++) {
					if (debug)
						System.out.println("clspth= " + clsPaths[jx]);
					// Matches because setClasspaths appends a separator to directory entries, so
					// "/home/u/cls" compares as "/home/u/cls/".
					if (clsPaths[jx].equals(neededCP)) {
						clsPathLbl.setText(clsPathPfx).setBGColor(bgColor);
						clsPathLbl.addText(neededCP, CPColor, Color.black, "Classpath")
								.setFont(pathFont);
						String pfx = packName.indexOf('.') > 0 ? PackNamePfx : ClassOnlyPfx;
						clsPathLbl.addText(packName.replace('.', File.separatorChar), PkgColor, Color.black, pfx)
								.setFont(pathFont);
						foundCls = true;
						break;
					}

					if (clsPaths[jx].equals(ThisDir))
						dots++;
				}

				// Look for a classpath entry that is a prefix of the needed one and show the gap
				if (!foundCls) {
					for (int jx = 0; jx < clsPaths.length; jx++) {
						// The gap is whatever part of neededCP lies beyond this entry, and it is
						// shown in red.
						if (neededCP.startsWith(clsPaths[jx])) {
							String gap = neededCP.substring(clsPaths[jx].length());
							clsPathLbl.setText(clsPathPfx).setBGColor(bgColor);
							clsPathLbl.addText(clsPaths[jx], CPColor, Color.black,
									"Classpath").setFont(pathFont);
							clsPathLbl.addText(gap, GapColor, Color.black,
									"Gap in Classpath").setFont(pathFont);
							String pfx = packName.indexOf('.') > 0 ? PackNamePfx : ClassOnlyPfx;
							clsPathLbl.addText(packName.replace('.', File.separatorChar), PkgColor, Color.black, pfx)
									.setFont(pathFont);
							foundCls = true;
							break;
						}
					}
				}

				// Look for a classpath entry that overlaps the package path
				if (!foundCls) {
					for (int jx = 0; jx < clsPaths.length; jx++) {
						// The entry reaches into the package path. The overlap is its part beyond
						// neededCP, and rest is packName minus that many characters. Example:
						// overlap "a/" and packName "a.b.C" give rest "b.C".
						if (fullPath.startsWith(clsPaths[jx])) {
							if (clsPaths[jx].startsWith(neededCP)) {
								String overlap = clsPaths[jx].substring(neededCP.length());
								// Because the entry starts with neededCP, cppart equals neededCP.
								String cppart = clsPaths[jx].substring(0, clsPaths[jx].length()
										- overlap.length());
								clsPathLbl.setText(clsPathPfx).setBGColor(bgColor);
								clsPathLbl.addText(cppart, CPColor, Color.black,
										"Classpath").setFont(pathFont);
								clsPathLbl.addText(overlap, OvlpColor, Color.black,
										"Overlap of Classpath & package.class").setFont(pathFont);
								String rest = packName.substring(overlap.length());
								String pfx = rest.indexOf('.') > 0 ? PackNamePfx : ClassOnlyPfx;
								clsPathLbl.addText(rest.replace('.', File.separatorChar), PkgColor, Color.black, pfx)
										.setFont(pathFont);
								foundCls = true;
								break;
							}
						} else if (clsPaths[jx].startsWith(neededCP)) {
							// An entry that starts with neededCP but not with fullPath is only
							// logged.
							System.err.println("??? CP=" + clsPaths[jx] + " startsWith " + neededCP);
						}
					}
				}

				// No matching entry: show whether "." in the classpath could be used
				if (!foundCls) {
					if (dots != 0) {
						// The real path is saved so "Copy Classpath to CB" can copy it instead of
						// the marker text.
						svNeededCP = neededCP;
						neededCP = MustBeInCurrDir + File.separator;
					} else {
						// The copy menu item would then copy this placeholder text.
						neededCP = "?????" + File.separator;
					}
					clsPathLbl.setText(clsPathPfx).setBGColor(bgColor);
					clsPathLbl.addText(neededCP, CPColor, Color.black, "Classpath").setFont(pathFont);
					String pfx = packName.indexOf('.') > 0 ? PackNamePfx : ClassOnlyPfx;
					clsPathLbl.addText(packName.replace('.', File.separatorChar), PkgColor, Color.black, pfx)
							.setFont(pathFont);
				}

			} else {
				System.err.println("FullPath= " + fullPath + " pkgNm= " + packName);
				copyToCBMI.setEnabled(false);
				new ShowMsgBox("Invalid path for package.class",
						"Path to class file does NOT end with package.classname.\n" +
								"Probably need to move class file to different directory.", this, true, 300);
				TextPaneData etxt = clsPathLbl.setText("Invalid class file location");
				etxt.setFont(pathFont);
				etxt.setBGColor(Color.yellow);
			}
		}

		// Label text widths have changed, so the labels are laid out again and the frame is
		// repacked.
		fPathLbl.invalidate();
		packNameLbl.invalidate();
		clsPathLbl.invalidate();
		validate();
		setBackground(bgColor);
		pack();
	}

	public static void main(String[] args) {
		new CheckClasspath(args);
	}

	/*******************************************************************************************************************
	 * 
	 * Handle the actions for this
	 */
	public void actionPerformed(ActionEvent ae) {
		Object src = ae.getSource();
		if (src == fOpen) {
			FileDialog fd = new FileDialog(this, "Choose class file:", FileDialog.LOAD);
			// The filter pattern is passed as the initial file name.
			fd.setFile("*" + ClassExt);
			if (lastDir != null)
				fd.setDirectory(lastDir);
			fd.show();
			String fn = fd.getFile();
			if (fn == null || fn.equals(""))
				return;
			if (!fn.endsWith(ClassExt)) {
				System.err.println("Invalid file extension: " + fn);
				return;
			}
			// Remembered so the next Open starts in the same directory.
			lastDir = fd.getDirectory();
			fn = lastDir + fn;
			processNewFile(fn);

		} else if (src == vListCP) {
			// A read-only, modeless list of at most 20 visible rows.
			new ShowListBox("Current classpaths", clsPaths, Math.min(20, clsPaths.length), this, true);
		} else if (src == copyToCBMI) {
			StringSelection sst;
			// The marker text means the real path is held in svNeededCP.
			if (neededCP.startsWith(MustBeInCurrDir)) {
				sst = new StringSelection(svNeededCP);
			} else {
				sst = new StringSelection(neededCP);
			}
			(getToolkit().getSystemClipboard()).setContents(sst, null);
		} else if (src == copyPackToCBMI) {
			// Copies the dotted package.classname, not a path.
			StringSelection sst = new StringSelection(packName);
			(getToolkit().getSystemClipboard()).setContents(sst, null);
		} else if (src == hAbout) {
			new ShowMsgBox("About Check Classpath", "Written by Pat Doe\n Email: pat.doe@mail.example", this, true);
		} else if (src == hTopics) {
			new ShowMsgBox("Check Classpath topics",
					"Position mouse over colored text\n" +
							"in Classpath for description.\n" +
							"class files can be Drag and Dropped here to be checked.", this, false);
		} else {
			System.err.println("Unknown ae " + ae);
		}
	}

	private String findPath() {
		return "";
	}

	private void setClasspaths(String givenCP) {
		// Splits on the platform path separator. StringTokenizer skips empty entries.
		StringTokenizer cpSt = new StringTokenizer(givenCP, File.pathSeparator);
		clsPaths = new String[cpSt.countTokens()];
		for (int ix = 0; ix < clsPaths.length; ix++) {
			clsPaths[ix] = (String) cpSt.nextElement();
			// Entries that contain a dot, such as "." or jar names, get no trailing separator,
			// unless they are directories other than ".".
			if (!clsPaths[ix].endsWith(File.separator) && (clsPaths[ix].indexOf('.') < 0
					|| !clsPaths[ix].equals(ThisDir) && new File(clsPaths[ix]).isDirectory()))
				clsPaths[ix] += File.separator;
			File f = new File(clsPaths[ix]);
			if (!f.exists()) {
				// A missing entry is reported but kept in clsPaths.
				new ErrDialog(this, "Classpath: " + clsPaths[ix] + "\n Not found!");
			}
		}
	}

	/*******************************************************************************************************************
	 * 
	 * Inner class that handles class files dropped on the frame.
	 */
	class DropClassFile implements DroppedFileHandler {

		DropClassFile(Component c) {
			new NormsDropTarget(c, this);
		}

		public void handleDroppedFile(File file) {
			// Only regular files ending in ".class" are processed.
			if (!file.isFile() || !file.getName().endsWith(ClassExt)) {
				System.err.println("Rejected dropped file: " + file.getName());
			} else {
				processNewFile(file.getAbsolutePath());
				toFront();
			}
		}
	}

}
