package SyviVel;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Key listener for a Button: pressing Enter on the button fires its
    action, just as a click does. */

public class MakeEnterDoAction extends KeyAdapter
{
	public void keyPressed(KeyEvent evt)
	{
		if( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
			Button b = (Button)evt.getSource();
			b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
		}
	}
}
