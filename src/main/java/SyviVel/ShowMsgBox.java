package SyviVel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Message box with an OK button. Embed newline characters (\n) in the
    msg to force new lines. When modal, the constructor returns once
    the box is closed. */

public class ShowMsgBox extends Dialog
{
	/** Constructor with the text width taken from the message. */

	public ShowMsgBox(String title, String msg, Frame parent, boolean modal)
	{
		this(title, msg, parent, modal, 0);
	}

	/** Constructor with the text wrapped to width pixels. */

	public ShowMsgBox(String title, String msg, Frame parent, boolean modal, int width)
	{
		super(parent, title, modal);

		MessageArea ma = new MessageArea(msg);
		if( width > 0 )
			ma.setSize(new Dimension(width, 0));
		add(ma, BorderLayout.CENTER);

		Panel p = new Panel();
		Button ok = new Button("  OK  ");
		ok.addKeyListener(new MakeEnterDoAction());
		p.add(ok);
		add(p, BorderLayout.SOUTH);

		ok.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent evt) {
				dispose();
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				dispose();
			}
		});

		pack();
		ErrDialog.placeOver(this, parent);
		setVisible(true);
	}
}
