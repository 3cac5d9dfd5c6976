/*
 * Both buttons post the same JSON body (mobile, code, from) with a new request id, to the code URL
 * or to the login URL. A response counts as successful only when it parses and its common ret is
 * 0. Only a successful login updates AccountManager and closes the page. Toasts and finish are
 * posted with runOnUiThread from the HTTP callbacks.
 */
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.login.AccountManager;
import com.cmcm.cmgame.login.ApiUrls;
import com.cmcm.cmgame.utils.HttpClient;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

/**
 * Binds the account to a phone number: the number gets a code by SMS, and the number with the
 * code logs in. "from" tells which page sent the player here.
 */
public class PhoneLoginActivity extends Activity {
    private static final String TAG = "gamesdk_PhoneLogin";
    private static final String EXTRA_FROM = "ext_from";

    private EditText mEditPhone;
    private EditText mEditCode;
    /**
     * Taken from the start extra, 0 when missing, and sent with every request.
     */
    private int mFrom;

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_activity_phone_login);
        mFrom = getIntent().getIntExtra(EXTRA_FROM, 0);
        mEditPhone = findViewById(R.id.cmgame_sdk_phone_edit);
        mEditCode = findViewById(R.id.cmgame_sdk_code_edit);
        findViewById(R.id.cmgame_sdk_get_code_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request sends the code field too, usually empty at that point.
                request(ApiUrls.phoneCodeUrl, false);
            }
        });
        findViewById(R.id.cmgame_sdk_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(ApiUrls.phoneLoginUrl, true);
            }
        });
    }

    private void request(String url, final boolean login) {
        String body;
        try {
            // JSONObject.put throws only for invalid values; if it does, the click sends nothing.
            body = new JSONObject().put("mobile", mEditPhone.getText().toString())
                    .put("code", mEditCode.getText().toString()).put("from", mFrom).toString();
        } catch (JSONException e) {
            return;
        }
        // Each click gets its own request id for the headers.
        String requestId = HttpClient.createRequestId();
        HttpClient.post(url, HttpClient.buildHeaders(requestId), RequestBody.create(HttpClient.mediaType, body), new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                final LoginInfoBean loginInfo = new Gson().fromJson(response, LoginInfoBean.class);
                // Example: a response with ret 1 and a message fails here and shows that message
                // as a toast.
                final boolean ok = loginInfo != null && loginInfo.getRespCommon() != null && loginInfo.getRespCommon().getRet() == 0;
                // The account is updated on the callback's thread, before the page's UI is
                // touched.
                if (ok && login) {
                    AccountManager.getInstance().updateLoginInfo(loginInfo);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a parsed response or its common part, the no-network text is
                        // shown instead of a server message.
                        if (!ok) {
                            Toast.makeText(PhoneLoginActivity.this, loginInfo == null || loginInfo.getRespCommon() == null
                                    ? getString(R.string.cmgame_sdk_fail_no_network) : loginInfo.getRespCommon().getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (login) {
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                LogFacade.error(TAG, "request failed: " + e.getMessage());
                // A transport failure always shows the no-network text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PhoneLoginActivity.this, R.string.cmgame_sdk_fail_no_network, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
