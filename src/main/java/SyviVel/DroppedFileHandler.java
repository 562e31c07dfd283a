/*
 * Callback that receives each File dropped onto a NormsDropTarget.
 */
package SyviVel;

import java.io.File;

public interface DroppedFileHandler
{
	void handleDroppedFile(File fi);
}
