/*
 * Uses ShowListBox as a modal picker whose constructor returns only after the box closes. Each
 * test therefore starts a Gui.whenShown watcher first, which picks in the list and closes the box,
 * then reads getSelection and getSelectedIndex. Covers Enter on OK, a repeated pick, Cancel, and
 * sorting of an enumeration.
 */
package SyviVel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** ShowListBox in edit mode */
public class ShowListBoxTest
{
	final Frame parent = new Frame();

	@After
	public void closeParent()
	{
		parent.dispose();
	}

	/** Picks item i in the list as a mouse click does. */
	static void pick(ShowListBox d, int i)
	{
		List l = d.list;
		l.select(i);
		// select alone sends no event, so the item event a click would send is dispatched by hand.
		l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, l.getItem(i), ItemEvent.SELECTED));
	}

	@Test(timeout = 20000)
	public void pickIsReturnedByEnterOnOkOrDoubleClick() throws Exception
	{
		Thread t = Gui.whenShown(ShowListBox.class, d -> {
			pick(d, 1);
			// Enter on OK returns item 1, "y", at index 1.
			Gui.pressEnter(d.okB);
		});
		ShowListBox b = new ShowListBox("Pick", new String[] { "x", "y", "z" }, 3, parent);
		t.join(5000);
		assertEquals("y", b.getSelection());
		assertEquals(1, b.getSelectedIndex());

		t = Gui.whenShown(ShowListBox.class, d -> {
			// Picking the same item twice in a row acts as a double click and closes the box with
			// that item.
			pick(d, 2);
			pick(d, 2);
		});
		b = new ShowListBox("Pick", new String[] { "x", "y", "z" }, 3, parent);
		t.join(5000);
		assertEquals("z", b.getSelection());
	}

	@Test(timeout = 20000)
	public void enumerationIsSortedAndCancelGivesNoPick() throws Exception
	{
		String[][] items = new String[1][];
		Thread t = Gui.whenShown(ShowListBox.class, d -> {
			items[0] = d.list.getItems();
			pick(d, 0);
			// Cancel after a pick drops it, so getSelection gives "" and getSelectedIndex gives
			// -1.
			d.cancelB.dispatchEvent(new ActionEvent(d.cancelB, ActionEvent.ACTION_PERFORMED, ""));
		});
		Vector v = new Vector();
		v.add("b");
		v.add("c");
		// Added out of order so the list's order shows it was sorted.
		v.add("a");
		ShowListBox b = new ShowListBox("Pick", v.elements(), 3, parent);
		t.join(5000);
		assertArrayEquals(new String[] { "a", "b", "c" }, items[0]);
		assertEquals("", b.getSelection());
		assertEquals(-1, b.getSelectedIndex());
	}
}
