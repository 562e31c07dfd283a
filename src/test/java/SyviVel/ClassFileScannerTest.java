/*
 * Runs ClassFileScanner on a copy of MakeEnterDoAction from Gui.classFile: main must print the
 * class name and superclass to standard output and the referenced classes to standard error.
 * Corrupting the magic number or setting major version 52 must give an empty list, and the file
 * must be closed afterward.
 */
package SyviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line class-file scanner */
public class ClassFileScannerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainPrintsNameSuperAndReferencedClasses() throws Throwable
	{
		File c = Gui.classFile(tmp.getRoot());
		// The originals are kept so the finally block restores the console even when main throws.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(o, true));
			System.setErr(new PrintStream(e, true));
			ClassFileScanner.main(new String[] { c.getPath() });
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals("CFS: Name=SyviVel.MakeEnterDoAction, super=java.awt.event.KeyAdapter", o.toString().trim());
		assertTrue(e.toString(), e.toString().contains("java.awt.Button"));
	}

	@Test
	public void badMagicAndUnsupportedVersionGiveEmptyList() throws Exception
	{
		File c = Gui.classFile(tmp.getRoot());
		RandomAccessFile f = new RandomAccessFile(c, "rw");
		// Bytes 6 and 7 hold the major version, which Gui.classFile set to 50.
		f.seek(6);
		f.writeShort(52);
		f.close();
		assertTrue(new ClassFileScanner().getReferencedClasses(c.getPath()).isEmpty());
		// Read from /proc, so this check works only on Linux.
		assertFalse("file left open", isOpen(c));

		f = new RandomAccessFile(c, "rw");
		// Overwrites the first two bytes of the magic number, and the version goes back to 50, so
		// only the magic is wrong.
		f.writeShort(0);
		f.seek(6);
		f.writeShort(50);
		f.close();
		assertTrue(new ClassFileScanner().getReferencedClasses(c.getPath()).isEmpty());
	}

	/** Whether this process holds f open, as Linux lists it. */
	static boolean isOpen(File f) throws IOException
	{
		// Each entry is a link to what that descriptor refers to; links that vanish while listing
		// throw and are skipped.
		for (File fd : new File("/proc/self/fd").listFiles())
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(f.toPath()))
					return true;
			} catch (IOException gone) {
			}
		return false;
	}
}
