/*
 * Raises an unfinished ErrDialog whenever it loses focus, and closes it as its Ok button does.
 */
package SyviVel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ErrDialogWindowListener extends WindowAdapter
{
	final ErrDialog errDialog;

	ErrDialogWindowListener(ErrDialog errDialog) {
		this.errDialog = errDialog;
	}
	
	public void windowDeactivated(WindowEvent evt) 
	{
		if( !errDialog.done ) {
			errDialog.toFront(); // cause always overlap this dialog
			if(errDialog.Testing) System.out.println("ErrDialog - toFront()");
		}					 
	}

	public void windowClosing(WindowEvent evt) {
		errDialog.setVisible(false);
		// Setting done also ends the dialog's run loop that keeps raising it.
		errDialog.done = true;
		errDialog.dispose();
	}
}
