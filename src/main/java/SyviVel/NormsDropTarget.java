/*
 * Registers a link-only drop target on a component and forwards each dropped File to a
 * DroppedFileHandler. drop walks every data flavour offered; a List flavour has its Files handed
 * on one by one, and when the handler is a DroppedFileHandlerN a null follows each list as an end
 * marker. Other flavours are only printed, with stream data dumped to standard output.
 */
package SyviVel;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.InputStream;
import java.util.List;

/** A convenience class for picking up dropped files.*/
public class NormsDropTarget implements DropTargetListener
{
	private DropTarget dt;
	private DroppedFileHandler odh;
	private boolean sendNull = false;
		
	final boolean debug = false;

	public NormsDropTarget(Component c, DroppedFileHandler dfh) {
		this(c, dfh, true); 
	}
	public NormsDropTarget(Component c, DroppedFileHandler dfh, boolean active) { 
		odh = dfh;

		// Decided once here, so drop knows whether to send the trailing null.
		sendNull = odh instanceof DroppedFileHandlerN;

		dt = new DropTarget(c,DnDConstants.ACTION_LINK,this,active); 
	}
	public void setActive(boolean b) { dt.setActive(b); }
	public void stop() { dt.setActive(false); dt = null; }
	public void finalize() { stop(); }
	public void dragEnter(DropTargetDragEvent dtde) { }
	public void dragExit(DropTargetEvent dte) { }
	public void dragOver(DropTargetDragEvent dtde) { }
	public void drop(DropTargetDropEvent dtde) 
	{
		// The drop is accepted as a link before any data is read, and dropComplete(true) is still
		// signalled at the end even if reading threw.
		dtde.acceptDrop(DnDConstants.ACTION_LINK);
		Transferable t = dtde.getTransferable();
		DataFlavor df[] = dtde.getCurrentDataFlavors();
		try {
			for(int i=0; i< df.length; i++) 
			{
				if(t.getTransferData(df[i]) instanceof List) {

					Object[] ar = ((List)t.getTransferData(df[i])).toArray();

					for(int j=0; j<ar.length; j++) {
						if(ar[j] instanceof File)
							odh.handleDroppedFile( (File)ar[j]);
						else
							System.out.print("drop0 got "+ar[j].getClass().getName());
					}
					// Sent once per List flavour, so a drop offering several list flavours gives
					// several nulls.
					if(sendNull ) odh.handleDroppedFile(null);
				}
				else { 
					System.out.println("drop1 got "+t.getTransferData(df[i]));
					if(t.getTransferData(df[i]) instanceof InputStream) {
						try (InputStream is = (InputStream)t.getTransferData(df[i])) {
							int val;
							while ((val = is.read())!=-1) {
								System.out.print((char)val);
							}
						}
						System.out.println("");
					}
				}
							
			}
		} catch(Exception e) { e.printStackTrace(); }
		dtde.dropComplete(true);
	}
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
		System.out.println("dAC" + dtde);
	}
}
