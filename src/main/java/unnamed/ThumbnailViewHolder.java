/*
 * Holds the thumbnail image view and the delete-mark image view of one item.
 */
package unnamed;

import android.widget.ImageView;

/** 显示view */
public class ThumbnailViewHolder
{
    public ImageView thumbnail;
    public ImageView deleteMark;
}
