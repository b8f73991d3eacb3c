// Stands in for the zxing QR-code scanner activity (com.zxing.activity.CaptureActivity): there is no camera here,
// so the code is typed into a text field. OK returns result code 1 with the extra "UID"; back returns 0.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity
{
    public EditText codeEdit;
    public Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeEdit = new EditText(this);
        codeEdit.setSingleLine();
        layout.addView(codeEdit);
        okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setResult(1, new Intent().putExtra("UID", codeEdit.getText().toString().trim()));
                finish();
            }
        });
        layout.addView(okButton);
        setContentView(layout);
        setResult(0);
    }
}
