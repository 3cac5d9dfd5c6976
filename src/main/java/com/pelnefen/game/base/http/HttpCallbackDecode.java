package com.pelnefen.game.base.http;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kymjs.rxvolley.client.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads a platform answer, {"code":200,"msg":"...","data":{...}}: code 200 hands data, read as T,
 * to onDataSuccess; any other code, a transport error or an unreadable answer goes to onFailure
 * with the code and message. The answer is plain JSON, so the request's authkey is not needed to read it.
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {
    private final Context mContext;
    private final Type mType;
    private boolean mShowTs = false;

    public HttpCallbackDecode(Context context, String authkey) {
        mContext = context;
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * When true, a failure's message is also shown as a toast.
     */
    public void setShowTs(boolean showTs) {
        mShowTs = showTs;
    }

    public abstract void onDataSuccess(T data);

    public void onFailure(String errorNo, String strMsg) {
    }

    @Override
    public void onSuccess(String t) {
        try {
            JSONObject answer = new JSONObject(t);
            if (answer.optInt("code") == 200) {
                onDataSuccess(new Gson().<T>fromJson(answer.getJSONObject("data").toString(), mType));
            } else {
                fail(String.valueOf(answer.optInt("code")), answer.optString("msg"));
            }
        } catch (JSONException e) {
            fail("-3", e.toString());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        fail(String.valueOf(errorNo), strMsg);
    }

    private void fail(String errorNo, String strMsg) {
        if (mShowTs) {
            Toast.makeText(mContext, strMsg, Toast.LENGTH_SHORT).show();
        }
        onFailure(errorNo, strMsg);
    }
}
