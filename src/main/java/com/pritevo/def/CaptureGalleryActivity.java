/*
 * Shows captured images full-screen in a gallery, using the file paths and the start index passed
 * in through the launching intent.
 */
package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.pritevo.topsview.R;
import com.gooclinet.adapter.IGallery;
import com.umeng.analytics.MobclickAgent;

import unnamed.GalleryAdapter;

public class CaptureGalleryActivity extends Activity implements
		AdapterView.OnItemClickListener {
	public String[] pathArray;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request is made before setContentView, because window features must be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.capturelist);
		// The extras supply the path array, and the selected index defaults to 0 when it is
		// absent.
		pathArray = getIntent().getExtras().getStringArray("pathArray");
		int select = getIntent().getExtras().getInt("select", 0);

		// When the intent carries no path array, the layout is shown without an adapter, a
		// selection or a click listener.
		if (pathArray != null) {
			IGallery gallery = (IGallery) findViewById(R.id.gallery);
			gallery.setAdapter(new GalleryAdapter(this, this));
			gallery.setSelection(select);
			gallery.setOnItemClickListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause and onResume are called as a matched pair in each lifecycle
		// callback.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
