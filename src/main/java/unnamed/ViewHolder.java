/*
 * Plain holder for one list row's delete mark, thumbnail and three text views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public ImageView deleteMark;
	public ImageView thumbnail;
	public TextView titleText;
	public TextView dateText;
	public TextView infoText;
}
