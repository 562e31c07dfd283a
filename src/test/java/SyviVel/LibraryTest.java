/*
 * Exercises NormsDropTarget and MessageArea directly on a hidden Frame that is disposed after each
 * test.
 */
package SyviVel;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Library calls not reached through CheckClasspath */
public class LibraryTest
{
	final Frame parent = new Frame();

	@After
	public void closeParent()
	{
		parent.dispose();
	}

	@Test(timeout = 20000)
	public void dropTargetGivesHandlerNNullAfterEachList() throws Exception
	{
		ArrayList<File> got = new ArrayList<>();
		// Attaching to parent gives it the drop target Gui.drop uses; the files need not exist.
		new NormsDropTarget(parent, new DroppedFileHandlerN() {
			public void handleDroppedFile(File fi) {
				got.add(fi);
			}
		});
		File a = new File("a.class"), b = new File("b.txt");
		Gui.drop(parent, Arrays.asList(a, b));
		// The handler gets each file in order, then null to mark the end of the list.
		assertEquals(Arrays.asList(a, b, null), got);
	}

	@Test(timeout = 20000)
	public void messageAreaHoldsManyShortLines()
	{
		StringBuilder msg = new StringBuilder("x");
		for (int i = 1; i < 200; i++)
			msg.append("\nx");
		MessageArea ma = new MessageArea(msg.toString());
		ma.setFont(new Font("Dialog", Font.PLAIN, 12));
		// Each line takes the font height plus 3 pixels, with no gap after the last; for a height
		// of 15 that is 200 * 18 - 3 = 3597.
		assertEquals(200 * (ma.getFontMetrics(ma.getFont()).getHeight() + 3) - 3, ma.getPreferredSize().height);
	}
}
