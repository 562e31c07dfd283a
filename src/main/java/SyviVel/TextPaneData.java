package SyviVel;

import java.awt.Color;
import java.awt.Label;

/** One piece of the text in a TextPane: its text, colours, font and
    the description shown while the mouse rests over it. */

public class TextPaneData extends Label
{
	/** Shown beside the mouse, none when null. */
	final String description;

	TextPaneData(String text, Color bg, Color fg, String description)
	{
		super(text);
		setBackground(bg);
		setForeground(fg);
		this.description = description;
	}

	/** Sets the background colour of this piece. */

	public void setBGColor(Color bg)
	{
		setBackground(bg);
	}
}
