package SyviVel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;

/** Test helpers: class files to check, and acting on the windows that the code opens. */
public class Gui
{
	/** Writes the class SyviVel.MakeEnterDoAction, as version 50.0, to dir/SyviVel/. */
	public static File classFile(File dir) throws Exception
	{
		byte[] b = Files.readAllBytes(Paths.get(MakeEnterDoAction.class.getResource("MakeEnterDoAction.class").toURI()));
		b[6] = 0;
		b[7] = 50;
		File f = new File(dir, "SyviVel/MakeEnterDoAction.class");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), b);
		return f;
	}

	/** Starts a thread that waits for a showing window of the given kind, then runs the action
		with it on the event thread. Join it before looking at what the action saw. */
	public static <T extends Window> Thread whenShown(Class<T> kind, Consumer<T> action)
	{
		Thread t = new Thread(() -> {
			try {
				while (true) {
					for (Window w : Window.getWindows())
						if (kind.isInstance(w) && w.isShowing()) {
							EventQueue.invokeAndWait(() -> action.accept(kind.cast(w)));
							return;
						}
					Thread.sleep(50);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** The first component of the given kind inside c. */
	public static <T extends Component> T find(Container c, Class<T> kind)
	{
		for (Component k : c.getComponents()) {
			if (kind.isInstance(k))
				return kind.cast(k);
			T inner = k instanceof Container ? find((Container) k, kind) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	/** The text of a MessageArea. */
	public static String text(MessageArea ma)
	{
		return ma.msg;
	}

	/** Presses Enter on c. */
	public static void pressEnter(Component c)
	{
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
	}

	/** Drops the files on c's drop target as a file list, the way a drag from another program does. */
	public static void drop(Component c, List<File> files)
	{
		Transferable t = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor df) {
				return df.equals(DataFlavor.javaFileListFlavor);
			}

			public Object getTransferData(DataFlavor df) {
				return files;
			}
		};
		DropTarget dt = c.getDropTarget();
		dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), new Point(), DnDConstants.ACTION_LINK,
				DnDConstants.ACTION_LINK) {
			public DataFlavor[] getCurrentDataFlavors() {
				return t.getTransferDataFlavors();
			}

			public Transferable getTransferable() {
				return t;
			}

			public void acceptDrop(int action) {
			}

			public void dropComplete(boolean ok) {
			}
		});
	}
}
