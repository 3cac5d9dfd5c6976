/*
 * Saves the logged-in user as JSON in LetoFileUtil's user info file and reads its id and token
 * back from there.
 */
package com.pelnefen.game.base.login;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.util.LetoFileUtil;

/**
 * The logged-in user, kept in LetoFileUtil's user info file. Before a login the id and token are
 * "".
 */
public class LoginManager {

    public static void saveLoginInfo(Context context, LoginResultBean loginResultBean) {
        LetoFileUtil.saveJson(context, new Gson().toJson(loginResultBean), LetoFileUtil.DEFAULT_USER_INFO);
    }

    public static String getUserId(Context context) {
        LoginResultBean user = LetoFileUtil.loadUserInfo(context);
        // Gives "" both when there is no saved user and when the saved user has no id.
        return user == null || user.getUser_id() == null ? "" : user.getUser_id();
    }

    public static String getUserToken(Context context) {
        LoginResultBean user = LetoFileUtil.loadUserInfo(context);
        return user == null || user.getUser_token() == null ? "" : user.getUser_token();
    }
}
