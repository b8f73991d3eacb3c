/*
 * Collects an email address and checks it with PushRequest.checkEmail. It then sends the address
 * encrypted, as a JSON body, to getpwd.php on AppConfig.userHost while a progress dialog is shown.
 * The activity is the request's ResultListener: onResult decrypts the "re" field, closes the
 * dialog and turns the code into a notice. The launching Intent's "account" extra pre-fills the
 * email field.
 */
package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritevo.topsview.R;

import unnamed.BackgroundClickListener;
import unnamed.NoticeDialogHelper;
import unnamed.ProgressDialogHelper;
import unnamed.PushRequest;
import unnamed.ResultListener;
import unnamed.AppConfig;

public class GetPasswordActivity extends Activity implements View.OnClickListener,ResultListener{
	private EditText accountEdit,emailEdit;
	private Button submitButton ;

	@Override
	public void onClick(View v) {
		if(v==submitButton){
			String email = emailEdit.getText().toString();
			// 0 means the address is acceptable. -1 adds the empty-mailbox text and -2 adds the
			// bad-mailbox text. Any other nonzero code shows only the generic input-error prefix.
			int re = PushRequest.checkEmail(email);
			if(re!=0){
				String errMsg = getResources().getString(R.string.input_err);
				if(re==-1)	errMsg += getResources().getString(R.string.mailbox_null);
				else if(re==-2)	errMsg+= getResources().getString(R.string.mailbox_err);
				Toast.makeText(GetPasswordActivity.this, errMsg, Toast.LENGTH_SHORT).show();
			}
			else{
				String data = PushRequest.encrypt(email);
				// An encrypted value X becomes the body {"ue":"X"}.
				data = String.format("{\"ue\":\"%s\"}",data);
				PushRequest pr = new PushRequest(this, AppConfig.userHost, "/getpwd.php", data);
				// The dialog is shown before execute, so it is up when onResult dismisses it.
				ProgressDialogHelper.showProgress(this, getResources().getString(R.string.wait), 
						getResources().getString(R.string.sendemail_ing), false, false, null, true);
				pr.execute();
			}
		}
	}
	
	@Override
	public void onResult(String result) {
		String[] re = PushRequest.decryptJsonValues(result,"re");
		// The dialog is dismissed before any branch, so a malformed reply still clears it.
		ProgressDialogHelper.dismissProgress();
		try{
			// "1" means success. "-1", "2" and "3" replace the generic failure text, while "4" and
			// "5" append a detail. For example, "4" gives the failure text, then ":", then the
			// account-not-exist text. Unknown codes keep the generic failure.
			if(!re[0].equals("1")){
				String msg = getResources().getString(R.string.sendemail_fail);
				if(re[0].equals("-1")){
					msg = getResources().getString(R.string.com_err);
				}
				else if(re[0].equals("2")){
					msg = getResources().getString(R.string.email_format_err);
				}
				else if(re[0].equals("3")){
					msg = getResources().getString(R.string.par_err);
				}
				else if(re[0].equals("4")){
					msg+=":"+getResources().getString(R.string.account_notexist);
				}
				else if(re[0].equals("5")){
					msg+=":"+getResources().getString(R.string.mail_mismatch);
				}
				NoticeDialogHelper.showNotice(this,"",msg, false,	getResources().getString(R.string.IDS_Sure));
			}
			else{
				NoticeDialogHelper.showNotice(this,"",getResources().getString(R.string.sendemail_succ), false,	getResources().getString(R.string.IDS_Sure));
			}
			
		}catch(Exception E){
			// A null or empty array from decryptJsonValues, or a null re[0], lands here and shows
			// the generic failure notice.
			E.printStackTrace();
			NoticeDialogHelper.showNotice(this,"",getResources().getString(R.string.sendemail_fail), false,	getResources().getString(R.string.IDS_Sure));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.getpassword);
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
		accountEdit = (EditText) findViewById(R.id.editText1);
		emailEdit = (EditText)findViewById(R.id.editText4);
		submitButton = (Button)findViewById(R.id.button1);
		submitButton.setOnClickListener(this);
		String account = getIntent().getStringExtra("account");
		emailEdit.setText(account);
		RelativeLayout backgroup = (RelativeLayout)findViewById(R.id.backlayout);
		// Taps on the background layout go to BackgroundClickListener with this activity.
		backgroup.setOnClickListener(new BackgroundClickListener(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }
}
