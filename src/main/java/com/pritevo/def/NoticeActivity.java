package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;

/**Activity to handle Notice 处理公告的Activity*/
public class NoticeActivity extends Activity {
	public static boolean isNoticeVisible = false;
	
	/**Called when the activity is starting. This is where most initialization
	 * should go. 当Activity起步的时候调用。多数初始化操作应该放这里*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
