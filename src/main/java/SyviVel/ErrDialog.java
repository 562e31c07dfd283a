package SyviVel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Error message dialog that must be clicked before the parent
    is allowed access. Supply a msg String in the Constructor.*/

public class ErrDialog extends Dialog implements Runnable
{	
	final boolean Testing = false;

	static final int EDWidth  = 200;
	static final int EDHeight = 150;
	
	boolean WasCancelled = false;
	volatile boolean done = false;

	/** Constructor with selectable modality. */
	
	public ErrDialog(Frame p, String msg, boolean md) {
		super(p, "Error", md);
		restOfConst(p,msg);
	}

	/** modal constructor.*/
	
	public ErrDialog(Frame parent, String msg)
	{
		super(parent, "Error", true);
		restOfConst(parent,msg);
	}
	
	/** Returns the cancelled flag. */

	public boolean wasCancelled() 
	{ return WasCancelled; }
	
	/** Common code for both constructors. */

	private void restOfConst(Frame parent, String msg)
	{
		setBackground(Color.red);

		// Short single-line messages (under 30 characters, no newline) use a Label. Longer ones
		// use MessageArea, which wraps text.
		if( msg.length() <30 && msg.indexOf("\n") < 0 )
			add( new Label(msg), BorderLayout.CENTER);
		else
			add( new MessageArea(msg), BorderLayout.CENTER);

		Panel p = new Panel();

		Button Ok = new Button("  Ok  ");
		Ok.setBackground(Color.green);
		Ok.addKeyListener(new  MakeEnterDoAction());
		p.add(Ok);
		add(p, BorderLayout.SOUTH);

		Ok.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent evt) {
				 setVisible(false);
				 done = true;
				 dispose();
			}
		});

		addWindowListener(new ErrDialogWindowListener(this));

		// pack() resizes to the preferred size of the contents, replacing the size set here.
		setSize(EDWidth, EDHeight);
		pack();

		placeOver(this, parent);

		// Started before setVisible(), because a modal setVisible() blocks until the dialog is
		// dismissed.
		new Thread(this).start();
		setVisible(true);
	}
	
	/** Places a dialog centred over its parent, as ErrDialog places itself. */

	static void placeOver(Dialog d, Frame parent)
	{
		Dimension parentSize = parent.getSize();
		Dimension mySize     = d.getSize();
		
		Point parentLoc = parent.getLocation();

		// Centred over the parent when narrower than it, otherwise on an 800x600 area. A width of
		// 300 gives x = 250.
		if( mySize.width < parentSize.width ) { // fits
			int x = parentLoc.x + ((parentSize.width  - mySize.width)/2);
			int y = parentLoc.y + ((parentSize.height - mySize.height)/2);
			d.setLocation(x, y);
		} else {
			int x = (800 - mySize.width) / 2;
			int y = (600 - mySize.height) / 2;
			d.setLocation(x,y);
		}
	}

// ------------------------------------------------------------------------------------------------
// This code allows the dialog to appear always on top.
// ------------------------------------------------------------------------------------------------
	
    public void run()
	{
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
	
		// Raises the dialog every 3 seconds until Ok or window closing sets done.
		while( !done ) {
			try {
				toFront();
				Thread.sleep(3000);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
