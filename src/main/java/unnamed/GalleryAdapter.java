/*
 * Feeds a Gallery one ImageView per path in the owner's pathArray, read on every call so the count
 * follows the array. Each image is first measured with inJustDecodeBounds. It is then decoded at a
 * power-of-two sample size that keeps its longest side at or above the screen's longest side.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pritevo.def.CaptureGalleryActivity;

// the snapshots of CaptureGalleryActivity.pathArray, one full-screen image each
public class GalleryAdapter extends BaseAdapter {

    private final Context context;
    private final CaptureGalleryActivity owner;

    public GalleryAdapter(Context context, CaptureGalleryActivity owner) {
        this.context = context;
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.pathArray.length;
    }

    @Override
    public Object getItem(int position) {
        return owner.pathArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                Gallery.LayoutParams.MATCH_PARENT));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(owner.pathArray[position], opts);
        int longest = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        opts.inSampleSize = 1;
        // Worked example: for a 4000 px image on a 1920 px screen, 4000/2 = 2000 ≥ 1920 gives 2,
        // then 4000/4 = 1000 stops the loop, so the bitmap decodes at 2000 px. If the bounds
        // decode fails, outWidth is -1 and the size stays 1.
        while (Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= longest) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        image.setImageBitmap(BitmapFactory.decodeFile(owner.pathArray[position], opts));
        return image;
    }
}
