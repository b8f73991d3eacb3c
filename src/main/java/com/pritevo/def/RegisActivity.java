/*
 * Shows a registration form for a mailbox address and a password, checks both locally, and posts
 * them with a stored token to a registration endpoint. onCreate reads the token from shared
 * preferences and wires the views through initViews. onClick validates the input and starts a
 * PushRequest with the activity itself handed to it. onResult turns the reply's "re" field into a
 * success or error notice. A progress dialog is shown just before the request runs and is
 * dismissed in onResult.
 */
package com.pritevo.def;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritevo.topsview.R;

import unnamed.AppConfig;
import unnamed.ClickFilter;
import unnamed.NoticeDialogHelper;
import unnamed.PrefKeys;
import unnamed.ProgressDialogHelper;
import unnamed.PushRequest;
import unnamed.ResultListener;

public class RegisActivity extends Activity implements View.OnClickListener, ResultListener {
    private String token;
    private EditText passwordInput;
    private EditText mailboxInput;
    private Button registerButton;
    private Button loginButton;
    /**
     * The token lookup only finds a value if it was written under this same preferences name.
     */
    private String prefsName = "sharefile";


    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registration);

        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_APPEND);
        // If no token was stored this is null, and the request later sends appPrefix followed by
        // "/null", since Java string concatenation renders null as that text.
        token = prefs.getString(PrefKeys.tokenKey, null);

        // This must follow setContentView, because findViewById returns null before the layout is
        // inflated and the listener setup would then throw.
        initViews();
    }


    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.editText2);
        mailboxInput = (EditText) findViewById(R.id.editText4);

        passwordInput.setSingleLine();
        mailboxInput.setSingleLine();

        // The password variation only masks input when combined with TYPE_CLASS_TEXT, so both
        // flags are set.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mailboxInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        registerButton = (Button) findViewById(R.id.button1);
        registerButton.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
    }


    @Override
    public void onResult(String json) {
        // Dismissing first means the dialog closes on every path, including the early return for
        // an empty reply.
        ProgressDialogHelper.dismissProgress();
        if (json == "" || json.length() == 0) {
            String extraMsg = getResources().getString(R.string.reg_fail);
            NoticeDialogHelper.showNotice(this, "", extraMsg, false, getResources().getString(R.string.IDS_Sure));
            return;
        }

        // Only the "re" field is asked for, so its value, if present, is parsed[0].
        String[] parsed = PushRequest.decryptJsonValues(json, new String[]{"re"});
        ProgressDialogHelper.dismissProgress();

        // A reply without a usable "re" value is reported as a plain registration failure.
        if (parsed == null || parsed.length < 1 || parsed[0] == null) {
            NoticeDialogHelper.showNotice(this, "", getResources().getString(R.string.reg_fail), false, getResources().getString(R.string.IDS_Sure));
        } else if (parsed[0].equals("1")) {
            // success
            passwordInput.setText("");
            // The fields are cleared only on success, so after an error the user can correct the
            // existing input.
            mailboxInput.setText("");
            NoticeDialogHelper.showNotice(this, "", getResources().getString(R.string.reg_succ), false, getResources().getString(R.string.IDS_Sure));
        } else {
            // parsed[0] has error code
            String extraMsg = getResources().getString(R.string.reg_fail);
            // Codes map as follows: "-1" gives com_err, "3" gives par_err and "4" gives
            // mailbox_exist. "2" and any unlisted code, for example "7", keep the reg_fail default
            // set above.
            String errCode = parsed[0];
            if (errCode.equals("-1")) {
                extraMsg = getResources().getString(R.string.com_err);
            } else if (errCode.equals("2")) {
                extraMsg = getResources().getString(R.string.reg_fail);
            } else if (errCode.equals("3")) {
                extraMsg = getResources().getString(R.string.par_err);
            } else if (errCode.equals("4")) {
                extraMsg = getResources().getString(R.string.mailbox_exist);
            }
            NoticeDialogHelper.showNotice(this, "", extraMsg, false, getResources().getString(R.string.IDS_Sure));
        }
    }


    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Clicks from other views do nothing, and the login button just closes this activity.
        if (view != registerButton) {
            if (view == loginButton) {
                finish();
            }
        } else if (ClickFilter.getNetworkType() == -1) {
            NoticeDialogHelper.showNotice(this, "", getResources().getString(R.string.IDS_InternetOff), false, getResources().getString(R.string.IDS_Sure));
        } else {
            String passwordText = this.passwordInput.getText().toString();
            String mailboxText = this.mailboxInput.getText().toString();

            // The mailbox is checked first, and the password is checked only when this returns 0.
            int mailboxCheck = PushRequest.checkEmail(mailboxText);
            if (mailboxCheck == 0) {
                // The password must satisfy the bounds 5 and 20. A result of -1 adds the character
                // message, -2 adds the length message, and any other nonzero value shows only the
                // prefix.
                int passwordCheck = PushRequest.validateNoSpaces(passwordText, new int[]{5, 20});
                if (passwordCheck != 0) {
                    String inputError = getResources().getString(R.string.input_err);
                    String passwordError = inputError + getResources().getString(R.string.ddns_passworld);
                    if (passwordCheck == -1) {
                        Toast.makeText(this, passwordError + getResources().getString(R.string.char_err), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (passwordCheck == -2) {
                        Toast.makeText(this, passwordError + getResources().getString(R.string.len_5_20), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(this, passwordError, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                String lang = getResources().getString(R.string.push_language);
                String passEnc = PushRequest.encrypt(passwordText);
                String mailEnc = PushRequest.encrypt(mailboxText);
                // The prefix and token are joined before encryption; for example, prefix "x" and
                // token "abc" give "x/abc".
                String tokenEnc = PushRequest.encrypt(AppConfig.appPrefix + "/" + token);
                String langEnc = PushRequest.encrypt(lang);
                String typeEnc = PushRequest.encrypt("3");

                String reqUrl = AppConfig.userHost;
                // Every value is encrypted before it is placed into the JSON, so the keys ue, up,
                // token, plang and ptype carry encrypted strings.
                String postData = String.format("{\"ue\":\"%s\",\"up\":\"%s\",\"token\":\"%s\",\"plang\":\"%s\",\"ptype\":\"%s\"}", mailEnc, passEnc, tokenEnc, langEnc, typeEnc);

                PushRequest request = new PushRequest(this, reqUrl, "/reg.php", postData);

                // The progress dialog has to be shown before execute, because onResult dismisses
                // it when the reply arrives.
                ProgressDialogHelper.showProgress(this, getResources().getString(R.string.wait), getResources().getString(R.string.reging), false, false, null, true);
                request.execute();
                return;
            }
            // A -1 result adds the empty-mailbox message and -2 adds the format message. Any other
            // nonzero code shows only the input_err prefix.
            String mailboxError = getResources().getString(R.string.input_err);
            if (mailboxCheck == -1) {
                mailboxError += getResources().getString(R.string.mailbox_null);
            } else if (mailboxCheck == -2) {
                mailboxError += getResources().getString(R.string.mailbox_err);
            }
            Toast.makeText(this, mailboxError, Toast.LENGTH_SHORT).show();
        }
    }

}
