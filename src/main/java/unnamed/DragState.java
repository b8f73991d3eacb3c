/*
 * Static fields shared by the drag-grid listeners: drag and edit flags, press coordinates, display
 * density, and the start, target and drop positions of a drag.
 */
package unnamed;

public class DragState {
    public static boolean isDragging = false;
    public static boolean isDropping = false;
    public static boolean isEditMode = false;
    public static int downX = 0;
    public static int downY = 0;
    public static float density = 0.0F;
    public static int dragStart = 0;
    public static int dragTarget = 0;
    public static int dropPosition = 0;
}
