/*
 * The Workspace_* constants are indexes into the Workspace attribute-id array.
 */
package unnamed;

public final class WorkspaceStyleable {
	public static final int Workspace_cellCountX = 1;
	public static final int Workspace_cellCountY = 2;
	public static final int Workspace_defaultScreen = 0;
    public static final int[] Workspace = {
        0x7f010000, 0x7f010001,
        0x7f010002
    };
}
