package SyviVel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Display a list of Strings.
 * If in edit-mode, only one will be returned. <br>
 * 
 * Hit OK button or press "Enter" key or double-click on a item to "choose"
 */
public class ShowListBox extends Dialog implements ActionListener, ItemListener
{

	/** Set when the dialog is closed (edit or not) */
	boolean done = false;

	/** Double click window in ms */
	final int DoubleClickTime = 250;

	/** Invoke ok processing */
	Button okB = new Button("  OK  ");

	/** Close w/o picking a selection */
	Button cancelB = new Button(" Cancel ");

	/** Close showing selection (not in edit mode */
	Button doneB = new Button("Done");

	/** The selected item (edit mode) */
	String selectedItem = "";

	/** index of selected item (edit mode) */
	int selectedIndex = -1;

	/** The list */
	List list;

	/**
	 * The preferred size of the list
	 */
	Dimension ourSize;

	/** Flag to get in read-mode or edit-mode */
	boolean readOnly = false;

	static final boolean debug = false;

	/*******************************************************************************************************************
	 * Construct the list box
	 * 
	 * @param title
	 *            Title for list box
	 * @param en Enumeration of objects
	 * @param sz
	 *            hieght of scroll box in lines
	 * @param parent
	 *            The parent frame
	 */
	public ShowListBox(String title, Enumeration en, int sz, Frame parent) {
		this(title, en, sz, parent, false);
	}

	/*******************************************************************************************************************
	 * Construct the list box
	 * 
	 * @param title
	 *            Title for list box
	 * @param en Enumeration of objects
	 * @param sz
	 *            hieght of scroll box in lines
	 * @param parent
	 *            The parent frame
	 * @param rdOnly If true edit is disabled
	 */
	public ShowListBox(String title, Enumeration en, int sz, Frame parent, boolean rdOnly) {
		super(parent, title, true);
		readOnly = rdOnly;

		//Sort the objects by their toString values
		Vector v = new Vector();
		// Every element is drained into a Vector first so the selection sort below can remove
		// items by index.
		while (en.hasMoreElements()) {
			v.addElement(en.nextElement());
		}
		String[] list = new String[v.size()];
		int ix = 0;
		// Selection sort on toString(), O(n^2). Equal strings are all kept, and the earliest one
		// is taken first because the test is a strict ">". Example: "b","a","b" gives "a","b","b".
		while (v.size() > 0) {
			//Find index of object with "lowest" value
			int lwst = 0;
			for (int i = 1; i < v.size(); i++) {
				if (v.elementAt(lwst).toString().compareTo(v.elementAt(i).toString()) > 0) {
					lwst = i;
				}
			}
			//stash value and remove element
			list[ix++] = v.elementAt(lwst).toString();
			v.removeElementAt(lwst);
		}
		//and create the list
		buildList(list, sz);
	}

	/*******************************************************************************************************************
	 * Construct the list box
	 * 
	 * @param title
	 *            Title for list box
	 * @param list
	 *            list of Strings to display for selection by user
	 * @param sz
	 *            hieght of scroll box in lines
	 * @param parent
	 *            The parent frame
	 */
	public ShowListBox(String title, String[] list, int sz, Frame parent) {
		// This constructor is always modal and leaves readOnly false, so the dialog is in edit
		// mode.
		super(parent, title, true);
		buildList(list, sz);
	}

	/*******************************************************************************************************************
	 * 
	 * @param title
	 *            Title for list box
	 * @param list
	 *            list of Strings to display for selection by user
	 * @param sz
	 *            hieght of scroll box in lines
	 * @param parent
	 *            The parent frame
	 * @param rdOnly If true edit is disabled
	 */
	public ShowListBox(String title, String[] list, int sz, Frame parent, boolean rdOnly) {
		// A read-only dialog is modeless, so show() returns at once. An editable one blocks until
		// it is disposed.
		super(parent, title, !rdOnly);
		readOnly = rdOnly;
		buildList(list, sz);
	}

	/*******************************************************************************************************************
	 * 
	 * @param strs
	 *            -list of strings to put in the list
	 * @param sz
	 *            -max size to show (them scroolbar it)
	 */
	private void buildList(String[] strs, int sz) {
		//Instruction label, only in edit-mode
		Label lbl = null;
		if (!readOnly) {
			lbl = new Label("Select an item and press OK");
			super.setResizable(true);
			add(lbl, BorderLayout.NORTH);
		}

		addNotify(); //Create the peer so getGraphics() does not return null
		Graphics g = getGraphics();
		FontMetrics fm = g.getFontMetrics();

		// Minimum list width in pixels, even when every string is narrower.
		int longest = 150;
		Panel pC = new Panel();
		// The list shows at most sz rows. AWT gives a list created with zero rows, as for an empty
		// array, four rows.
		list = new List(Math.min(sz, strs.length), false) {
			// The height only ever grows to meet AWT's minimum and never shrinks below ourSize.
			// ourSize must be assigned before layout asks for a size.
			public Dimension getMinimumSize() {
				Dimension md = super.getMinimumSize();
				if (md.height > ourSize.height) {
					ourSize = new Dimension(ourSize.width, md.height);
				}
				return ourSize;
			}

			// Preferred equals minimum, so pack() sizes the list to ourSize.
			public Dimension getPreferredSize() {
				return getMinimumSize();
			}
		};
		for (int i = 0; i < strs.length; i++) {
			// Widths come from the dialog's font metrics, in pixels.
			int l = fm.stringWidth(strs[i]);
			if (l > longest)
				longest = l;
			list.add(strs[i]);
		}
		g.dispose();
		list.addItemListener(this);
		int h = list.getSize().height;
		// Fewer than three items get a fixed height of 40 pixels.
		if (strs.length < 3) {
			h = 40;
		}
		// Adds 6 pixels of padding on each axis. Example: a widest string of 200 and a height of
		// 40 give 206x46.
		ourSize = new Dimension(longest + 6, h + 6);
		list.setSize(ourSize);
		pC.add(list);
		add(pC, BorderLayout.CENTER);

		Panel pS = new Panel();

		//read-only - just add done button
		if (readOnly) {
			doneB.addActionListener(this);
			pS.add(doneB);
		}

		//edit-mode add OK and Cancel button
		else {
			pS.add(okB);
			okB.addActionListener(this);
			okB.addKeyListener(new MakeEnterDoAction());
			// OK stays disabled until itemStateChanged records a first selection.
			okB.setEnabled(false);
			cancelB.addActionListener(this);
			pS.add(cancelB);
		}

		add(pS, BorderLayout.SOUTH);

		//Relayout the list when the Dialog is resized
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent ce) {
				// Each resize grows the list by 20 pixels both ways before the dialog lays itself
				// out again.
				list.setSize(list.getSize().width + 20, list.getSize().height + 20);
				list.invalidate();
				validate();
			}
		});

		addWindowListener(new WindowAdapter() { //for both edit and read-only
			public void windowClosing(WindowEvent we) {
				setVisible(false);
				// done is set here so windowDeactivated stops pulling the dialog back to the
				// front.
				done = true;
				dispose();
			}

			// An editable dialog keeps itself in front until it is closed.
			public void windowDeactivated(WindowEvent e) {
				if (!done && !readOnly)
					toFront();
			}
		});

		pack();

		//Center on the screen
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((ss.width - getBounds().width) / 2, (ss.height - getBounds().height) / 2);
		// For a modal dialog this blocks, so the constructor returns only after the user closes
		// it. Callers then read getSelection().
		show();
	}

	//Time of the last selection, used to detect double-click
	long timeLastSelect = -1;

	/*******************************************************************************************************************
	 * Record the selection; a double click closes the dialog
	 */
	public void itemStateChanged(ItemEvent ie) {
		// Deselect events are ignored, so the last selection made is kept.
		if ((ie.getStateChange() == ItemEvent.SELECTED)) {
			List l = (List) ie.getSource();
			selectedItem = l.getSelectedItem();
			selectedIndex = l.getSelectedIndex();
			okB.setEnabled(true);
			okB.requestFocus();
			long currTime = System.currentTimeMillis();
			// Two selections less than 250 ms apart count as a double-click and close the dialog.
			// timeLastSelect starts at -1, so the first selection never qualifies.
			if (currTime - timeLastSelect < DoubleClickTime) {
				done = true;
				dispose();
			}
			timeLastSelect = currTime;
		}
	}

	/*******************************************************************************************************************
	 * Buttons pressed
	 */
	public void actionPerformed(ActionEvent ae) {
		Object src = ae.getSource();

		if (src == okB || src == cancelB || src == doneB) {
			setVisible(false);
			done = true;
			dispose();
			// Only Cancel clears the result. OK and Done keep the last selection.
			if (src == cancelB) {
				selectedItem = "";
				selectedIndex = -1;
			}
		} else {
			// Any other source is only logged, and the dialog stays open.
			System.err.println("ShowListBox() unknown obj:" + src);
		}
	}

	/*******************************************************************************************************************
	 * 
	 * Returns the user-selected string
	 * @return user selection. <br>
	 * 		if selection was cancelled then "" <br>
	 * 		Can be used as boolean for user picked one (edit-mode) when <br>
	 		selection is not "" - return the selected item
	 */
	public String getSelection() {
		return selectedItem;
	}

	/*******************************************************************************************************************
	 * Returns index of user-selected string
	 * @return index of user-selected string (edit mode). <br>
	 *         -1 if none selected or selection was cancelled
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
}
