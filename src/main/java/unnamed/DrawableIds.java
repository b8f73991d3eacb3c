/*
 * Holds three public int constants, fixed at compile time, used as drawable identifiers.
 */
package unnamed;

public final class DrawableIds {
   public static final int moveableview_sound = 2130837680;
   public static final int moveableview_speaker = 2130837682;
   public static final int video_background = 2130837767;
}
