/*
 * Device-search dialog: onCreate inflates the layout and wires up the cancel button and the list,
 * after which callers set the title, button text, progress spinner visibility and list adapter.
 * Cancel presses and row taps are both passed on to the DeviceSearchCallback given at
 * construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritevo.topsview.R;

public class SearchDialog extends Dialog implements View.OnClickListener
{
	DeviceSearchCallback listener;
	Context context;
	TextView titleText;
	Button cancelButton;
	ProgressBar progressBar;
	ListView listView;

	public SearchDialog(Context context, int theme, DeviceSearchCallback listener)
	{
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * The setters below use views that onCreate looks up, so calling them before the dialog is
	 * first created throws a NullPointerException.
	 */
	public void setProgressVisibility(int visibility)
	{
		progressBar.setVisibility(visibility);
	}

	public void setListAdapter(ListAdapter adapter)
	{
		listView.setAdapter(adapter);
	}

	public void setDialogTitle(String title)
	{
		titleText.setText(title);
	}

	public void setCancelText(String title)
	{
		cancelButton.setText(title);
	}

	@Override
	public void onClick(View v)
	{
		// This is a reference comparison; onCreate registers this handler on the cancel button
		// only.
		if(v == cancelButton){
			listener.onSearchToggle();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog);
		titleText = (TextView) findViewById(R.id.title_text);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
	}
}
