/*
 * A background thread that fills the adapter's thumbnails slot by slot. Images are decoded at
 * reduced size and all other files go through createVideoThumbnail. After each slot it posts
 * message 0 to refreshHandler, so the list can redraw as thumbnails arrive.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;

class ThumbnailLoader extends Thread {
	
	final FileListAdapter adapter;
	
	ThumbnailLoader(FileListAdapter adapter, String name)
	{
		super(name);
		this.adapter = adapter;
	}
	
	@Override
	public void run()
	{
		// The count comes from thumbnails, which the constructor sized to files.length, so both
		// arrays are indexed together.
		int size = adapter.thumbnails.length;
		for (int i=0; i<size; i++)
		{
			File file = adapter.files[i];
			if (RecordUtils.isImage(file))
			{
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				// The decoder rounds a sample size down to a power of two, so 10 acts as 8. For
				// example, a 4000×3000 image decodes at 500×375.
				opts.inSampleSize = 10;
				adapter.thumbnails[i] = BitmapFactory.decodeFile(file.getPath(), opts);
			} else {
				// Every non-image file, not only videos, takes this path. A failure leaves the
				// slot null.
				adapter.thumbnails[i] = adapter.createVideoThumbnail(file.getPath(), 64, 48, MediaStore.Video.Thumbnails.MINI_KIND);
			}
			adapter.refreshHandler.sendEmptyMessage(0);
		}
	}
}
