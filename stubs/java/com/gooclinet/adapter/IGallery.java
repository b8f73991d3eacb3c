// Stands in for the vendor SDK's IGallery view: a plain android.widget.Gallery.
package com.gooclinet.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class IGallery extends Gallery {

    public IGallery(Context context) {
        super(context);
    }

    public IGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
