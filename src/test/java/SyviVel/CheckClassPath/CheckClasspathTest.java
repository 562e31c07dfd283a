/*
 * Drives the CheckClasspath window through its constructor arguments, menu actions, file dialog,
 * file drops and mouse events, and checks its labels, the coloured pieces of its classpath line,
 * the clipboard and the dialogs it opens. Every window is opened through open, so closeWindows can
 * dispose it and reset the static debug flag after each test. Dialogs are caught by Gui.whenShown
 * threads, which record what they see on the event thread and close the dialog; each test joins
 * the thread before asserting. The class files checked are copies of MakeEnterDoAction that
 * Gui.classFile writes under the temporary folder.
 */
package SyviVel.CheckClassPath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import SyviVel.ErrDialog;
import SyviVel.Gui;
import SyviVel.MessageArea;
import SyviVel.ShowListBox;
import SyviVel.ShowMsgBox;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckClasspathTest {

	/**
	 * Each test gets a fresh folder, removed afterward, so the paths below never collide between
	 * tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Windows opened by the current test, disposed in closeWindows so none outlives its test.
	 */
	final ArrayList<CheckClasspath> opened = new ArrayList<>();

	/** Starts the program's window as main does. */
	CheckClasspath open(String... args) {
		// The constructor runs the whole check, so the labels and menu items can be read as soon
		// as it returns.
		CheckClasspath f = new CheckClasspath(args);
		opened.add(f);
		return f;
	}

	@After
	public void closeWindows() {
		for (CheckClasspath f : opened)
			f.dispose();
		// debug is static, so a "-D" given in one test would otherwise stay set for the next.
		CheckClasspath.debug = false;
	}

	/** The pieces of the classpath line, each with the name of its colour. */
	static String line(CheckClasspath f) {
		// Builds "text[colour]|" for each piece; for example a piece "cls/" on CPColor gives
		// "cls/[cp]|". The leading "Classpath: " piece matches no colour, so it gets no tag.
		StringBuilder sb = new StringBuilder();
		for (Component c : f.clsPathLbl.getComponents()) {
			Color bg = c.getBackground();
			sb.append(((Label) c).getText()).append(bg.equals(f.CPColor) ? "[cp]" : bg.equals(f.GapColor) ? "[gap]"
					: bg.equals(f.OvlpColor) ? "[overlap]" : bg.equals(f.PkgColor) ? "[pkg]"
							: bg.equals(Color.yellow) ? "[yellow]" : "").append('|');
		}
		return sb.toString();
	}

	/**
	 * Calls the frame's handler directly with the item as source and its label as command, on the
	 * calling thread, without going through the menu bar.
	 */
	static void menu(CheckClasspath f, MenuItem mi) {
		f.actionPerformed(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getLabel()));
	}

	/** Exact, gap, overlap, "." and no fit; a dotted folder; a missing file */
	@Test(timeout = 30000)
	public void classpathLineShowsHowTheClassFitsTheClasspath() throws Exception {
		// t ends in a separator, so t + "cls" is a folder inside the temporary folder.
		String t = tmp.getRoot().getPath() + File.separator;
		// Written to t/cls/SyviVel/, so the classpath root this class needs is t/cls.
		String c = Gui.classFile(new File(t + "cls")).getPath();
		String pkg = "SyviVel/MakeEnterDoAction[pkg]|";

		CheckClasspath f = open("-cp", t + "cls", c);
		assertEquals("Path to class file:  " + c, f.fPathLbl.getText());
		assertEquals("Package.classname: SyviVel.MakeEnterDoAction", f.packNameLbl.getText());
		assertEquals("Classpath: |" + t + "cls/[cp]|" + pkg, line(f));

		// The entry t stops one folder short of the root, so "cls/" between them is shown as a
		// gap.
		assertEquals("Classpath: |" + t + "[cp]|cls/[gap]|" + pkg, line(open("-cp", t, c)));
		// The entry reaches into the package folder, so "SyviVel/" is both classpath and package
		// and shows as overlap, leaving only the class name as package.
		assertEquals("Classpath: |" + t + "cls/[cp]|SyviVel/[overlap]|MakeEnterDoAction[pkg]|",
				line(open("-cp", t + "cls/SyviVel", c)));
		assertEquals("Classpath: |Must be in curr.dir /[cp]|" + pkg, line(open("-cp", ".", c)));
		assertEquals("Classpath: |?????/[cp]|" + pkg, line(open("-cp", "/usr", c)));
		// A folder name with a dot and hyphen is still taken as one whole classpath entry.
		String v = Gui.classFile(new File(t + "lib-1.0")).getPath();
		assertEquals("Classpath: |" + t + "lib-1.0/[cp]|" + pkg, line(open("-cp", t + "lib-1.0", v)));

		// With no file, nothing is copyable, so the line holds only its heading and both copy
		// items are disabled.
		f = open("-cp", t, t + "Nope.class");
		assertEquals("File not found: " + t + "Nope.class", f.fPathLbl.getText());
		assertEquals("Classpath: |", line(f));
		assertFalse(f.copyToCBMI.isEnabled() || f.copyPackToCBMI.isEnabled());
	}

	/** A class file outside its package folder */
	@Test(timeout = 20000)
	public void classInWrongFolderIsWarnedOf() throws Exception {
		// Moved out of any SyviVel folder, so its path no longer ends in its package.
		File c = new File(tmp.newFolder("wrong"), "MakeEnterDoAction.class");
		assertTrue(Gui.classFile(tmp.getRoot()).renameTo(c));
		Object[] seen = new Object[2];
		// Started before open: if the warning box is modal, open cannot return until the watcher
		// closes it with Enter on OK.
		Thread t = Gui.whenShown(ShowMsgBox.class, d -> {
			seen[0] = d.getTitle();
			seen[1] = Gui.find(d, MessageArea.class).getPreferredSize().width;
			Gui.pressEnter(Gui.find(d, Button.class));
		});
		CheckClasspath f = open("-cp", tmp.getRoot().getPath(), c.getPath());
		t.join(5000);
		assertEquals("Invalid path for package.class", seen[0]);
		// A width of 300 or less shows the box wrapped its text instead of sizing to the message.
		assertTrue("wrapped to 300 pixels, not " + seen[1], (Integer) seen[1] <= 300);
		assertEquals("Invalid class file location[yellow]|", line(f));
		assertFalse(f.copyToCBMI.isEnabled());
	}

	/** Command-line options and MS-DOS short names */
	@Test(timeout = 20000)
	public void optionsAndShortFileNameAreTaken() throws Exception {
		File dir = tmp.newFolder("cls");
		// An MS-DOS short name is another name of the long file and is not listed beside it. Here it
		// stands as a folder, so the listing cannot take it for the long file.
		File shortName = new File("CHECKC~1.CLA");
		// Both names are made in the working directory, where the short name is looked up.
		File longName = new File("CheckcLongName.class");
		try {
			assertTrue(shortName.mkdir());
			// Length and modification time are made equal for the short-name folder and the long
			// file; with them equal the program reports the long file.
			Files.write(longName.toPath(), new byte[(int) shortName.length()]);
			shortName.setLastModified(1000000000000L);
			longName.setLastModified(1000000000000L);

			// Mixed-case "-Cp" is still taken as the classpath option, and "-D" sets the static
			// debug flag.
			CheckClasspath f = open("-D", "-Cp", dir.getPath(), shortName.getName());
			assertTrue(CheckClasspath.debug);
			// The entry is stored with a separator appended.
			assertArrayEquals(new String[] { dir.getPath() + File.separator }, f.clsPaths);
			assertEquals("Path to class file:  " + longName.getAbsolutePath(), f.fPathLbl.getText());
			// A missing path that merely contains "~" is reported as not found, not treated as a
			// short name.
			String plain = new File(tmp.newFolder("x~y"), "plain").getPath();
			assertEquals("File not found: " + plain, open(plain).fPathLbl.getText());
		} finally {
			// Removed even when an assertion fails, since they live outside the temporary folder.
			shortName.delete();
			longName.delete();
		}
	}

	/** A classpath entry that does not exist, closed by Enter on its Ok */
	@Test(timeout = 20000)
	public void missingClasspathEntryIsReported() throws Exception {
		String[] msg = new String[1];
		Thread t = Gui.whenShown(ErrDialog.class, d -> {
			msg[0] = Gui.text(Gui.find(d, MessageArea.class));
			Gui.pressEnter(Gui.find(d, Button.class));
		});
		// No class file is given; the missing entry alone brings up the error box, with "/"
		// appended to the entry.
		open("-cp", "/no/such/dir");
		t.join(5000);
		assertEquals("Classpath: /no/such/dir/\n Not found!", msg[0]);
	}

	/** Types the path into the file dialog that File > Open... shows and presses its OK; returns the
	 * folder the dialog started in. The dialog is AWT's own on every machine, not the desktop's; the menu
	 * runs on the event thread, as in the program, so the dialog is whole before the action sees it. */
	String choose(CheckClasspath f, String path) throws Exception {
		// Set before the dialog is made, so the search below finds AWT's own TextField and Button.
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		String[] start = new String[1];
		Thread t = Gui.whenShown(FileDialog.class, fd -> {
			start[0] = fd.getDirectory();
			TextField selection = null;
			// The last TextField among the dialog's direct children is taken as the selection
			// field.
			for (Component c : fd.getComponents())
				if (c instanceof TextField)
					selection = (TextField) c;
			selection.setText(path);
			Button ok = Gui.find(fd, Button.class);
			ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel()));
		});
		// The menu action waits on the event thread while the file dialog is up; the watcher's
		// invokeAndWait still runs there because AWT keeps dispatching events for the dialog.
		EventQueue.invokeAndWait(() -> menu(f, f.fOpen));
		t.join(5000);
		return start[0];
	}

	/** File > Open... */
	@Test(timeout = 30000)
	public void openChecksTheChosenClassFile() throws Exception {
		File c = Gui.classFile(tmp.getRoot());
		String dir = c.getParent() + File.separator;
		CheckClasspath f = open("-cp", tmp.getRoot().getPath());
		choose(f, c.getPath());
		assertEquals("Path to class file:  " + c.getPath(), f.fPathLbl.getText());

		// The dialog starts in the folder of the class chosen before, which lastDir keeps; a
		// non-class file leaves the checked class unchanged.
		assertEquals(dir, choose(f, tmp.newFile("notes.txt").getPath()));
		assertEquals(dir, f.lastDir);
		assertEquals("Path to class file:  " + c.getPath(), f.fPathLbl.getText());
	}

	/** File > Copy Classpath to CB and Copy package to CB, with the real folder in place of "Must be in curr.dir" */
	@Test(timeout = 20000)
	public void copyPutsClasspathAndPackageOnClipboard() throws Exception {
		File c = Gui.classFile(new File(tmp.getRoot(), "cls-1.0"));
		// With "." as the entry, the copy gives the folder the class file needs as its root, here
		// tmp/cls-1.0/.
		CheckClasspath f = open("-cp", ".", c.getPath());
		Clipboard cb = f.getToolkit().getSystemClipboard();
		menu(f, f.copyToCBMI);
		assertEquals(tmp.getRoot().getPath() + "/cls-1.0/", cb.getData(DataFlavor.stringFlavor));
		menu(f, f.copyPackToCBMI);
		assertEquals("SyviVel.MakeEnterDoAction", cb.getData(DataFlavor.stringFlavor));
	}

	/** View > List CP */
	@Test(timeout = 20000)
	public void listShowsClasspathEntries() throws Exception {
		CheckClasspath f = open("-cp", tmp.getRoot().getPath() + File.pathSeparator + ".");
		// The list box is not modal, so menu returns with it showing and the watcher started next
		// still finds it.
		menu(f, f.vListCP);
		Object[] seen = new Object[3];
		Gui.whenShown(ShowListBox.class, d -> {
			seen[0] = d.isModal();
			seen[1] = Gui.find(d, List.class).getItems();
			seen[2] = Gui.find(d, Button.class).getLabel();
			d.dispose();
		}).join(5000);
		assertEquals(false, seen[0]);
		// Entries keep their order; a folder gets "/" appended, "." is left as it is.
		assertArrayEquals(new String[] { tmp.getRoot().getPath() + "/", "." }, (String[]) seen[1]);
		assertEquals("Done", seen[2]);
	}

	/** Help > About and Help > Topics */
	@Test(timeout = 20000)
	public void helpShowsAboutAndTopics() throws Exception {
		CheckClasspath f = open();
		Object[] about = new Object[3];
		// About is modal, so the watcher must be running before menu; it closes the box with a
		// window-closing event, which ShowMsgBox disposes on.
		Thread t = Gui.whenShown(ShowMsgBox.class, d -> {
			about[0] = d.getTitle();
			about[1] = Gui.text(Gui.find(d, MessageArea.class));
			about[2] = d.isModal();
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		});
		menu(f, f.hAbout);
		t.join(5000);
		assertArrayEquals(new Object[] { "About Check Classpath", "Written by Pat Doe\n Email: pat.doe@mail.example", true },
				about);

		// Topics is not modal, so menu returns first and the watcher can be started afterward.
		menu(f, f.hTopics);
		Object[] topics = new Object[2];
		Gui.whenShown(ShowMsgBox.class, d -> {
			topics[0] = d.getTitle();
			topics[1] = d.isModal();
			d.dispose();
		}).join(5000);
		assertArrayEquals(new Object[] { "Check Classpath topics", false }, topics);
	}

	/** Class files dropped on the window */
	@Test(timeout = 20000)
	public void droppedClassFileIsCheckedAndOtherFilesRejected() throws Exception {
		File c = Gui.classFile(tmp.getRoot());
		CheckClasspath f = open("-cp", tmp.getRoot().getPath());
		// Both files reach the frame's drop target as one list; only the class file is checked,
		// and the text file leaves the result unchanged.
		Gui.drop(f, Arrays.asList(c, tmp.newFile("notes.txt")));
		assertEquals("Path to class file:  " + c.getPath(), f.fPathLbl.getText());
		assertEquals("Classpath: |" + tmp.getRoot().getPath() + "/[cp]|SyviVel/MakeEnterDoAction[pkg]|", line(f));
	}

	/** The description of a classpath piece under the mouse */
	@Test(timeout = 20000)
	public void mouseOverPieceShowsItsDescription() throws Exception {
		File c = Gui.classFile(tmp.getRoot());
		CheckClasspath f = open("-cp", tmp.getRoot().getPath(), c.getPath());
		// Component 0 is the "Classpath: " heading; component 1 is the first classpath piece.
		Component piece = f.clsPathLbl.getComponent(1);
		// TextPane's listener puts the piece's description in its tip window, owned by the frame,
		// beside the mouse.
		piece.dispatchEvent(new MouseEvent(piece, MouseEvent.MOUSE_ENTERED, 0, 0, 2, 2, 0, false));
		Window tip = null;
		// The tip is the owned window that is showing; the last one showing is kept.
		for (Window w : f.getOwnedWindows())
			if (w.isShowing())
				tip = w;
		assertEquals("Classpath", Gui.find(tip, Label.class).getText());
		piece.dispatchEvent(new MouseEvent(piece, MouseEvent.MOUSE_EXITED, 0, 0, 2, 2, 0, false));
		assertFalse(tip.isShowing());
	}
}
