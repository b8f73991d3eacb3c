/*
 * A list adapter that shows files as rows. Images and videos get a thumbnail and a "folder,
 * channel, size" line, and other files get a generic icon with their date. thumbnails runs
 * parallel to files: slot i belongs to files[i]. A ThumbnailLoader thread fills the slots and
 * posts to refreshHandler. getView shows whatever bitmap is loaded and falls back to the default
 * image. reloadThumbnails recycles the old bitmaps before starting a new loader. The context must
 * be a FileManagerActivity, whose edit mode decides whether delete marks show.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritevo.def.FileManagerActivity;
import com.pritevo.topsview.R;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class FileListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	private FileManagerActivity activity;
	
	File[] files;
	Bitmap[] thumbnails;
	
	Handler refreshHandler = new RefreshHandler(this);
	
	private int defaultThumbnailRes = R.drawable.default_thumbnail;
	
	public FileListAdapter(Context context, File[] files)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		// The cast throws if the context is not a FileManagerActivity.
		activity = (FileManagerActivity)context;
		this.files = files;
		// files must be non-null here, even though getCount tolerates null, because the thumbnail
		// array is sized from it.
		thumbnails = new Bitmap[files.length];
	}
	
    @SuppressLint("NewApi")
	final Bitmap createVideoThumbnail(String filePath, int width, int height, int kind)
	{
		Bitmap bitmap = null;
		try {
			// Any exception yields null, which getView turns into the default thumbnail.
			bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		} catch (Exception e) {
			// no thumbnail on failure
		}
		return bitmap;
	}
	
	public File getFile(int position)
	{
		return files[position];
	}
	
	public void recycleThumbnails()
	{
		// Each bitmap is recycled and its slot set to null, so getView falls back to the default
		// image instead of drawing a recycled bitmap.
		if (thumbnails != null)
		{
			int size = thumbnails.length;
			for (int i=0; i<size; i++)
			{
				if (thumbnails[i] != null)
				{
					if (!thumbnails[i].isRecycled())
						thumbnails[i].recycle();
					thumbnails[i] = null;
				}
			}
		}
	}
	
	public void reloadThumbnails()
	{
		// Between recycling and the loader filling slots, every row shows the default thumbnail.
		recycleThumbnails();
		ThumbnailLoader loader = new ThumbnailLoader(this, "Updata Bitmap");
		loader.start();
	}

	@Override
	public int getCount()
	{
		return (files == null ? 0 : files.length);
	}

	@Override
	public Object getItem(int position)
	{
		return getFile(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		Bitmap loadedThumbnail;

		// View-holder pattern: a recycled row keeps its looked-up child views in the tag, so
		// findViewById runs only once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview, null);
			holder.deleteMark = (ImageView) convertView.findViewById(R.id.item_delected_image);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.item_image);
			holder.titleText = (TextView)convertView.findViewById(R.id.item_title);
			holder.dateText = (TextView)convertView.findViewById(R.id.item_date);
			holder.infoText = (TextView)convertView.findViewById(R.id.item_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (activity.isEditMode())
		{
			holder.deleteMark.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.deleteMark.setVisibility(View.GONE);
		}
		// The position is stored on every bind, because a recycled row view may previously have
		// shown another position.
		holder.deleteMark.setTag(position);

		File file = getFile(position);
		if (file != null)
		{
			holder.titleText.setText(FileNameHelper.getDisplayName(file.getName()));
			// Uses java.sql.Date, formatted as yyyy-MM-dd. Image and video rows hide this date and
			// show the info line instead.
			Date time = new Date(file.lastModified());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			holder.dateText.setText(formatter.format(time));
			if (RecordUtils.isImage(file))
			{
				loadedThumbnail = thumbnails[position];
				if (loadedThumbnail != null)
				{
					holder.thumbnail.setImageBitmap(loadedThumbnail);
				}
				else
				{
					holder.thumbnail.setImageResource(defaultThumbnailRes);
				}
				holder.thumbnail.setTag(null);
				// The info comes from the path. For ".../cam1/3/a.jpg", parentDir is "cam1" and
				// channel "3" becomes "03", giving "cam1, channel:03, size:…". The file must sit
				// at least two directories deep.
				String parentDir = file.getParentFile().getParentFile().getName();
				String channel = file.getParentFile().getName();
				// Only one leading zero is added, so "12" stays "12".
				if (channel.length() < 2) channel = "0"+channel;
				String size = RecordUtils.getSize(file);
				String detail = parentDir + ", " + "channel:" + channel + ", " + "size:" + size;
				holder.infoText.setText(detail);
				holder.infoText.setVisibility(View.VISIBLE);
				holder.dateText.setVisibility(View.GONE);
			} else if (RecordUtils.isVideo(file)) {
				loadedThumbnail =  thumbnails[position];
				if (loadedThumbnail == null) {
					holder.thumbnail.setImageResource(defaultThumbnailRes);
					holder.thumbnail.setTag(null);
				} else {
					holder.thumbnail.setImageBitmap(loadedThumbnail);
					holder.thumbnail.setTag(null);
				}
				String parentDir = file.getParentFile().getParentFile().getName();
				String channel = file.getParentFile().getName();
				if (channel.length() < 2) channel = "0" + channel;
				String size = RecordUtils.getSize(file);
				String detail = parentDir + ", " + "channel:" + channel + ", " + "size:" + size;
				holder.infoText.setText(detail);
				holder.infoText.setVisibility(View.VISIBLE);
				holder.dateText.setVisibility(View.GONE);
			} else {
				// Other files get the generic icon, and the file name goes into the image's tag
				// instead of null.
				holder.thumbnail.setImageResource(R.drawable.file_icon);
				holder.thumbnail.setTag(file.getName());
				holder.infoText.setVisibility(View.GONE);
				holder.dateText.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// video files whose path is listed in AppState.excludedPaths stay disabled
		File file = getFile(position);
		// The match is an exact string comparison against slots 0 to 8 only. All nine entries must
		// be non-null, or equals throws.
		if (RecordUtils.isVideo(file)) 
		{
			String filePath = files[position].getPath();
			for (int i = 0; i < 9; i++) 
			{
				if ((AppState.excludedPaths[i]).equals(filePath)) 
				{
					return false;
				}
			}
		}
		return true;
	}
}
