/*
 * Marker subtype: NormsDropTarget also calls it with null after each dropped list.
 */
package SyviVel;

import java.io.File;

public interface DroppedFileHandlerN extends DroppedFileHandler
{
	void handleDroppedFile(File fi);
}
