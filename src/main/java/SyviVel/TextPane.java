package SyviVel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A line of text pieces, each in its own colours and font, shown left
    to right. While the mouse rests over a piece that has a description,
    the description shows beside the mouse. */

public class TextPane extends Panel
{
	/** Small window owned by the frame that holds the description. */
	final Window tip;
	final Label tipLbl = new Label();

	final MouseAdapter showDescription = new MouseAdapter() {
		public void mouseEntered(MouseEvent evt) {
			String d = ((TextPaneData)evt.getSource()).description;
			if( d != null ) {
				tipLbl.setText(d);
				tip.pack();
				tip.setLocation(evt.getXOnScreen() + 12, evt.getYOnScreen() + 12);
				tip.setVisible(true);
			}
		}

		public void mouseExited(MouseEvent evt) {
			tip.setVisible(false);
		}
	};

	public TextPane(Frame parent)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tip = new Window(parent);
		tipLbl.setBackground(new Color(255, 255, 225));
		tip.add(tipLbl);
	}

	/** Drops all pieces and starts the line afresh with this plain text. */

	public TextPaneData setText(String text)
	{
		removeAll();
		return addText(text, null, null, null);
	}

	/** Appends a piece in the given colours. */

	public TextPaneData addText(String text, Color bg, Color fg, String description)
	{
		TextPaneData piece = new TextPaneData(text, bg, fg, description);
		piece.addMouseListener(showDescription);
		add(piece);
		return piece;
	}
}
