/*
 * Binds an array of files to grid cells. An image file shows itself, a video shows its thumbnail
 * or a default, and any other file shows a generic icon with its name as the view tag. A delete
 * mark is visible while the owning FileManagerActivity reports edit mode. A video whose path
 * equals one of the first nine AppConfig.recordingPaths entries is reported as not selectable.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritevo.def.FileManagerActivity;
import com.pritevo.topsview.R;

import java.io.File;

public class FileGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    private int defaultThumbnailRes = R.drawable.default_thumbnail;
    
    private Context context;
    private FileManagerActivity activity;
    
    private File[] files;  
    
    public FileGridAdapter( File[] files, Context context  ) {
        this.inflater = LayoutInflater.from( context );
        this.context = context;
        // The context must be a FileManagerActivity, otherwise ClassCastException; getView asks it
        // for edit mode.
        this.activity = (FileManagerActivity) context;
        this.files = files;
    }
    
	public File getFile( int position ){
		return files[position];
	}
    
    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int position) {
        return getFile( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 判断是否已缓存
        ThumbnailViewHolder holder;
        // A recycled cell reuses its holder from the tag and skips inflating and looking up views
        // again.
        if (convertView == null ) {
        	holder = new ThumbnailViewHolder();
            convertView = inflater.inflate(R.layout.item_gridview, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_grid_image);
            holder.deleteMark = (ImageView) convertView.findViewById(R.id.item_grid_delected);
            convertView.setTag(holder);
        }else {
        	holder = (ThumbnailViewHolder) convertView.getTag();
        }
        
        File file = getFile( position );
        if( file != null )
        {
	        if( DeviceNameStore.isImage( file ) )
	        {
	        	holder.thumbnail.setImageBitmap( BitmapFactory.decodeFile( file.getPath() ) );
	        	// The tag carries the file name only for non-media files; media cells clear it so
	        	// a recycled cell keeps no stale name.
	        	holder.thumbnail.setTag( null );
	        }
	        else if( DeviceNameStore.isVideo( file ))
	        {
	        	File thumbnailPath = DeviceNameStore.getThumbnail(file);
	        	if( thumbnailPath != null && thumbnailPath.exists() ){
	        		holder.thumbnail.setImageBitmap( BitmapFactory.decodeFile( thumbnailPath.getPath() ) );
	        		holder.thumbnail.setTag( null );
	        	}
	        	else {
	        		holder.thumbnail.setImageResource( defaultThumbnailRes );
	        		holder.thumbnail.setTag( null );
	        	}
	        }
	        else 
	        {
	        	holder.thumbnail.setImageResource(R.drawable.file_icon);
        	    holder.thumbnail.setTag(file.getName());
	        }
        }
        
        // Edit mode is read on every bind, so the delete marks change only when the grid rebinds.
        if( activity.isEditMode()) {
        	holder.deleteMark.setVisibility( View.VISIBLE);
        }else {
        	holder.deleteMark.setVisibility( View.GONE);
        }
        return convertView;
	}
	
	/** 是否能选择  */
	@Override
	public boolean isEnabled( int position ) 
	{
		File file = getFile(position);
		if( DeviceNameStore.isVideo(file) )
		{						
			String fileName = files[position].getPath();
			// Any match disables the cell; non-video files are always enabled.
			for(int i = 0; i < 9; i++)
			{
				if( AppConfig.recordingPaths[i].equals( fileName ) ) 
				{
					return false;
				}
			}
		}
		
		return true;
	}
}
