/*
 * Sends game activity to the H5 game web service as form posts through HttpUtil.postFormRequest.
 * Each post carries an "action" key that selects the server operation, plus the game's type and
 * id. Most methods pass no callback and do not read the reply. checkTimeAward and
 * uploadUserPlayGameTime parse the JSON reply. checkTimeAward starts the reward flow: the ts,
 * sign, rwcoin and mult it receives are handed unchanged to uploadUserPlayGameTime, either at once
 * or after a reward dialog. Both methods treat a non-zero status the same way, through
 * RequestFailStausUtil, a no-award dialog or a toast.
 */
package com.lz.chengyu.utils.HTTPUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lz.chengyu.activity.H5GamesWebView;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.AppManager;
import com.lz.chengyu.utils.DialogUtil;
import com.lz.chengyu.utils.RequestFailStausUtil;
import com.lz.chengyu.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class GameActionUpLoadUtil {
    /**
     * Reports only whether a reply arrived. success fires on any response, including error
     * statuses. faile fires on rejected arguments or a transport failure.
     */
    public interface IOnUpLoad {
        void success();

        void faile();
    }

    //    调用上传游戏时长接口
    public static void uploadUserPlayGameTime(Context context, String gtype, String gId, int gTime,
                                              String rworigin, String mult,
                                              String rwcoin, String ts, String sign,
                                              IOnUpLoad iOnUpLoad) {
        // Every string must be non-empty and gTime must not be negative (zero is accepted).
        // Otherwise faile is called synchronously and no request is sent.
        if (context == null || TextUtils.isEmpty(gId) || TextUtils.isEmpty(gtype) || gTime < 0 || TextUtils.isEmpty(rworigin) || TextUtils.isEmpty(mult) || TextUtils.isEmpty(rwcoin) || TextUtils.isEmpty(ts) || TextUtils.isEmpty(sign)) {
            if (iOnUpLoad != null) {
                iOnUpLoad.faile();
            }

            return;
        }
        HashMap<String, String> upLoadMap = new HashMap<>();
        upLoadMap.put("action", "addAwardSC");
        upLoadMap.put("gtype", gtype);
        upLoadMap.put("gid", gId);
        // The int is sent as its decimal text, e.g. 90 becomes "90".
        upLoadMap.put("gtime", gTime + "");
        upLoadMap.put("mult", mult);
        upLoadMap.put("rworigin", rworigin);
        upLoadMap.put("rwcoin", rwcoin);
        upLoadMap.put("ts", ts);
        upLoadMap.put("sign", sign);

        HttpUtil.getInstance().postFormRequest(context, "https://api.example//webservice/h5game/h5game.ashx", upLoadMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // success fires before the body is checked, so it means the request completed, not
                // that the reward was granted. Callers within this class pass null here.
                if(iOnUpLoad != null){
                    iOnUpLoad.success();
                }
                try {
                    if(TextUtils.isEmpty(result)){
                        return;
                    }
                    JSONObject resultObj = new JSONObject(result);
                    int status = resultObj.getInt("status");
                    // On status 0, the award dialog shows the rwcoin string as received. If the
                    // key is absent, nothing is shown.
                    if (status == 0) {
                        if(resultObj.has("rwcoin")){
                            String awardContent = resultObj.getString("rwcoin");
                            DialogUtil.getInstance().showGameAward(awardContent, "");
                        }
                    } else {
                        // These two statuses hand the whole raw reply to RequestFailStausUtil and
                        // skip the dialog and toast logic below.
                        if (-8 == status || -9 == status) {
                            RequestFailStausUtil.handlerRequestErrorStatus(context, result);
                        } else {
                            String toastType = "";
                            if (resultObj.has("toasttype")) {
                                toastType = resultObj.getString("toasttype");
                            }

                            // For gtype "2", a top activity whose name contains "com.ledong.lib"
                            // clears toastType. That suppresses the no-award dialog and falls
                            // through to the msg toast.
                            if ("2".equals(gtype)) {
                                String topActivity = MainActivity.getTopActivity(context);
                                if (!TextUtils.isEmpty(topActivity) && topActivity.contains("com.ledong.lib")) {
                                    toastType = "";
                                }
                            }

                            // toasttype "1" shows the no-award dialog on AppManager's top
                            // activity. Any other value shows msg as a short toast, but only when
                            // msg is non-empty.
                            if ("1".equals(toastType)) {
                                Activity activity = AppManager.getInstance().getTopActivity();
                                DialogUtil.getInstance().showGameNoAward(activity);
                            } else {
                                if (resultObj.has("msg")) {
                                    String msg = resultObj.getString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        // msg is URL-decoded before display, e.g. "a%20b" becomes
                                        // "a b" and "+" becomes a space.
                                        msg = URLDecoder.decode(msg);
                                        ToastUtils.showShortToast(context, msg);
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    // A reply that is not JSON, or lacks "status" (getInt throws), ends here.
                    // Because success already fired, the caller sees no failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if(iOnUpLoad != null){
                    // Transport failures report faile; no toast or dialog is shown.
                    iOnUpLoad.faile();
                }
            }
        });
    }

    //    记录点击游戏数据
    public static void uploadUserClickGame(Context context, String gType, String gId, String gName) {
        // Invalid arguments are dropped silently; there is no callback to notify.
        if (context == null || TextUtils.isEmpty(gType) || TextUtils.isEmpty(gId) || TextUtils.isEmpty(gName)) {
            return;
        }
        HashMap<String, String> upLoadMap = new HashMap<>();
        upLoadMap.put("action", "addUserPlayed");
        upLoadMap.put("gtype", gType);
        upLoadMap.put("gid", gId);
        // The name is URL-encoded before it is put in the form, e.g. a space becomes "+".
        upLoadMap.put("gname", URLEncoder.encode(gName));
        // No callback is passed, so the reply is not read here.
        HttpUtil.getInstance().postFormRequest(context, "https://api.example//webservice/h5game/h5game.ashx", upLoadMap, "", null);
    }

    //上传广告推广点击数据
    public static void submitAdAction(Context context, String gType, String atype, String gId, String codeId, String plat,String codeType, int clickcount) {
        // A clickcount of zero passes the check; only negative counts are rejected.
        if (context == null || TextUtils.isEmpty(gType) || TextUtils.isEmpty(atype) || TextUtils.isEmpty(gId) || TextUtils.isEmpty(codeId) || TextUtils.isEmpty(codeType) || clickcount < 0 || TextUtils.isEmpty(plat)) {
            return;
        }
        HashMap<String, String> upLoadMap = new HashMap<>();
        upLoadMap.put("action", "addAdTj");
        upLoadMap.put("gid", gId);
        upLoadMap.put("atype", atype);
        upLoadMap.put("gtype", gType);
        upLoadMap.put("plat", plat);
        upLoadMap.put("codeid",codeId);
        upLoadMap.put("codetype", codeType);
        upLoadMap.put("clickcount", clickcount + "");
        HttpUtil.getInstance().postFormRequest(context, "https://api.example//webservice/h5game/h5game.ashx", upLoadMap, "", null);
    }

    //    上传保趣游戏实时产生数据
    public static void upLoadBaoquGameData(Context context, String gId, String gdata) {
        if (context == null || TextUtils.isEmpty(gId) || TextUtils.isEmpty(gdata)) {
            return;
        }
        HashMap<String, String> upLoadMap = new HashMap<>();
        upLoadMap.put("action", "setBaoQuGameData");
        upLoadMap.put("gid", gId);
        // The game data is URL-encoded the same way as gName in uploadUserClickGame.
        upLoadMap.put("gdata", URLEncoder.encode(gdata));
        // Posts to a different handler path from the other methods.
        HttpUtil.getInstance().postFormRequest(context, "https://api.example//webservice/h5game/h5gameBq.ashx", upLoadMap, "", null);
    }

    //    上传游戏实时游戏时长
    public static void upLoadGamePlayTime(Context context, String gid, String gType, String gTime) {
        if (context == null || TextUtils.isEmpty(gid) || TextUtils.isEmpty(gType) || TextUtils.isEmpty(gTime)) {
            return;
        }
        HashMap<String, String> upLoadMap = new HashMap<>();
        upLoadMap.put("action", "addSCTj");
        upLoadMap.put("gid", gid);
        upLoadMap.put("gtype", gType);
        // gTime is sent as given, with no numeric check, unlike uploadUserPlayGameTime's int
        // parameter.
        upLoadMap.put("gtime", gTime);
        HttpUtil.getInstance().postFormRequest(context, "https://api.example//webservice/h5game/h5game.ashx", upLoadMap, "", null);
    }

    //    游戏奖励时长 请求接口是否拿奖励
    public static void checkTimeAward(Context context, String gType, String gId, String gTime, IOnUpLoad iOnUpLoad) {
        // Same contract as uploadUserPlayGameTime: rejected arguments call faile synchronously and
        // send nothing.
        if (context == null || TextUtils.isEmpty(gType) || TextUtils.isEmpty(gId) || TextUtils.isEmpty(gTime)) {
            if(iOnUpLoad != null){
                iOnUpLoad.faile();
            }

            return;
        }
        HashMap<String, String> upLoadMap = new HashMap<>();
        upLoadMap.put("action", "preAwardSC");
        upLoadMap.put("gtype", gType);
        upLoadMap.put("gid", gId);
        upLoadMap.put("gtime", gTime);
        // rworigin is fixed at "0", the same value later passed to uploadUserPlayGameTime.
        upLoadMap.put("rworigin", "0");
        HttpUtil.getInstance().postFormRequest(context, "https://api.example//webservice/h5game/h5game.ashx", upLoadMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                try {
                    if (iOnUpLoad != null) {
                        iOnUpLoad.success();
                    }

                    if (TextUtils.isEmpty(result)) {
                        return;
                    }

                    JSONObject object = new JSONObject(result);
                    // Defaults for absent keys. A missing status counts as 0 and a missing mult as
                    // "1". So a reply with neither key leads to a direct upload with empty ts and
                    // sign, which uploadUserPlayGameTime's guard rejects without sending.
                    String ts = "";
                    String sign = "";
                    int status = 0;
                    String rwcoin = "";
                    String mult = "1";

                    if (object.has("ts")) {
                        ts = object.getString("ts");
                    }

                    if (object.has("sign")) {
                        sign = object.getString("sign");
                    }

                    if (object.has("status")) {
                        status = object.getInt("status");
                    }

                    if (object.has("rwcoin")) {
                        rwcoin = object.getString("rwcoin");
                    }

                    if (object.has("mult")) {
                        mult = object.getString("mult");
                    }

                    if (status == 0) {
                        // A mult below 1 uploads nothing. A non-numeric mult throws
                        // NumberFormatException, which the catch below swallows.
                        if (Integer.parseInt(mult) < 1) {
                            return;
                        }

                        // A multiplier of 1 uploads at once with a null listener, so the caller
                        // never learns the outcome of this second request.
                        if (Integer.parseInt(mult) == 1) {
                            uploadUserPlayGameTime(context, gType, gId, Integer.parseInt(gTime), "0", "1", rwcoin, ts, sign, null);
                        } else {
                            // adplat falls back to "1" when the reply omits it, and is passed to
                            // the dialog.
                            String adPlat = "1";
                            if (object.has("adplat")) {
                                adPlat = object.getString("adplat");
                            }

                            // Anonymous classes may only capture effectively final locals. rwcoin,
                            // ts and sign were reassigned above, so they are copied first.
                            String finalRwcoin = rwcoin;
                            String finalTs = ts;
                            String finalSign = sign;
                            // The server's multiplier is shown in the dialog, e.g. mult "3" calls
                            // showExitGameAward with 3.
                            DialogUtil.getInstance().showExitGameAward(context, gType, gId, rwcoin, Integer.parseInt(mult), adPlat, new H5GamesWebView.IOnAdSuccessAward() {
                                @Override
                                public void onSuccessAward(int mult) {
                                    // Uploads the multiplier the dialog passes back, not the
                                    // server's value. This body runs later, outside the try above,
                                    // and parses gTime again.
                                    uploadUserPlayGameTime(context, gType, gId, Integer.parseInt(gTime), "0", mult + "", finalRwcoin, finalTs, finalSign, null);
                                }
                            });
                        }
                    } else {
                        // Non-zero statuses are handled exactly as in uploadUserPlayGameTime's
                        // reply handler.
                        if (-8 == status || -9 == status) {
                            RequestFailStausUtil.handlerRequestErrorStatus(context, result);
                        } else {
                            String toastType = "";
                            if (object.has("toasttype")) {
                                toastType = object.getString("toasttype");
                            }

                            if ("2".equals(gType)) {
                                String topActivity = MainActivity.getTopActivity(context);
                                if (!TextUtils.isEmpty(topActivity) && topActivity.contains("com.ledong.lib")) {
                                    toastType = "";
                                }
                            }

                            if ("1".equals(toastType)) {
                                Activity activity = AppManager.getInstance().getTopActivity();
                                DialogUtil.getInstance().showGameNoAward(activity);
                            } else {
                                if (object.has("msg")) {
                                    String msg = object.getString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        msg = URLDecoder.decode(msg);
                                        ToastUtils.showShortToast(context, msg);
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Transport failures report faile, and no reward dialog or upload follows.
                if (iOnUpLoad != null) {
                    iOnUpLoad.faile();
                }
            }
        });
    }

}
