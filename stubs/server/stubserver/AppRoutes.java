/*
 * Part of the stand-in server (see StubServer): stands in for the app's own backend. It answers
 * the services under webservice/ (base, account, fuli, index, ad, h5game, log), the notice
 * gameapp/gg.htm, the pages under page/, the game pages, the placeholder images and the APK
 * download. Users and their tokens, coins, sign-ins, played games, saved game data, scores and
 * messages live in memory; games, categories, tags, hot words, banners, index rows, PK rows, news,
 * the notice and the latest version come from data.txt beside it.
 *
 * HttpUtil sends the stored `userid` and `token` and the app's `version` (versionCode) with every
 * request. Text and URLs that the callers URL-decode are sent URL-encoded; `CLICK` is the
 * URL-encoded JSON of a ClickBean; `btnclick`, `click` and `click2` are ClickBean objects.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.Json.obj;

final class AppRoutes {

    /** Seconds of play below which the play-time award is nothing. */
    private static final int MIN_AWARD_SECONDS = 30;
    /** Coins for one yuan. */
    private static final double COINS_A_YUAN = 10000.0;
    /** Fuli awards a user may take a day, per fuli id. */
    private static final int FULI_A_DAY = 5;
    private static final String[] SERVICES = {
            "/webservice/base/UserReg.ashx", "/webservice/base/AutoLogin.ashx",
            "/webservice/base/LoginWeChat.ashx", "/webservice/account/BindWX.ashx",
            "/webservice/base/VersionCheck.ashx", "/webservice/account/UserInfo.ashx",
            "/webservice/fuli/sign.ashx", "/webservice/fuli/fuli.ashx", "/webservice/index/index.ashx",
            "/webservice/ad/launchAdConfig.ashx", "/webservice/h5game/h5gameList.ashx",
            "/webservice/h5game/h5game.ashx", "/webservice/h5game/h5gameData.ashx",
            "/webservice/h5game/h5gameBq.ashx", "/webservice/log/log.ashx"};

    /** One user and all that the server keeps for it. */
    private static final class User {
        String userid;
        final Set<String> tokens = new HashSet<>();
        String wxid = "";
        String nickname;
        String sex = "1";
        long coin;
        LocalDate signDay;
        int lxdays;
        long playSeconds;
        String bquser = "";
        /** Coin changes, newest last: time, amount, reason. */
        final List<String[]> coinLog = new ArrayList<>();
        /** Messages, newest last: text, and "1" once read. */
        final List<String[]> msgs = new ArrayList<>();
        /** Played games, most recent last: gid to {gtype, gname}. */
        final LinkedHashMap<String, String[]> played = new LinkedHashMap<>();
        /** Saved game data: gid to key to data (as the game sent it). */
        final Map<String, Map<String, String>> gameData = new HashMap<>();
        final Map<String, String> bqGameData = new HashMap<>();
        /** Best score a game: gid to score. */
        final Map<String, Double> scores = new HashMap<>();
        /** Fuli awards taken: fuli id and day to count. */
        final Map<String, Integer> fuliTaken = new HashMap<>();
        int rewardAdShows;
    }

    /** An award handed out by preAwardSC or preAward, claimable once. */
    private static final class Offer {
        String userid;
        int maxMult;
        boolean used;
    }

    private final Map<String, List<String[]>> mData = new HashMap<>();
    private final Map<String, String[]> mGames = new LinkedHashMap<>();
    private final Map<String, User> mUsers = new HashMap<>();
    private final Map<String, String> mWxOwners = new HashMap<>();
    private final Map<String, Offer> mOffers = new HashMap<>();
    /** Times each game was opened since the server started. */
    private final Map<String, Integer> mPlays = new HashMap<>();
    /** Search words that found games, with their counts. */
    private final Map<String, Integer> mSearches = new HashMap<>();
    /** Stats and logs the app sends: time, path, form. */
    private final List<String> mLogs = new ArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final byte[] mSignKey = new byte[32];
    private long mNextUserId = 100001;
    private long mLastTs;

    private AppRoutes() throws IOException {
        mRandom.nextBytes(mSignKey);
        try (InputStream in = AppRoutes.class.getResourceAsStream("data.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t", -1);
                mData.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
                if ("game".equals(f[0])) {
                    mGames.put(f[1], f);
                }
            }
        }
    }

    static void register(StubServer server) {
        AppRoutes app;
        try {
            app = new AppRoutes();
        } catch (IOException e) {
            throw new IllegalStateException("data.txt", e);
        }
        for (String path : SERVICES) {
            server.route(path, app::service);
        }
        server.route("/gameapp/gg.htm", app::notice);
        server.routePrefix("/page/", app::page);
        server.route("/h5/game.html", app::gamePage);
        server.routePrefix("/img/", app::image);
        server.routePrefix("/download/", r -> new Response("application/vnd.android.package-archive",
                ("placeholder package " + r.path).getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- services

    private synchronized Response service(Request r) {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        Object answer;
        switch (file) {
            case "UserReg.ashx":
                answer = account(newUser(), "1");
                break;
            case "AutoLogin.ashx":
                User u = user(r);
                answer = u == null ? loggedOut() : account(u, "0");
                break;
            case "LoginWeChat.ashx":
                answer = loginWeChat(r);
                break;
            case "BindWX.ashx":
                answer = bindWeChat(r);
                break;
            case "VersionCheck.ashx":
                answer = versionCheck(r);
                break;
            case "log.ashx":
                answer = log(r);
                break;
            default:
                answer = action(r);
        }
        return Response.json(Json.write(answer));
    }

    private Object action(Request r) {
        String action = r.param("action");
        // Answers that need nobody logged in.
        switch (action) {
            case "getNews": return news(r);
            case "getAdConfig": return adConfig(r);
            case "getIndexList": return indexList(r);
            case "getAllClassGames": return allClassGames(r);
            case "getTopsGames": return topsGames(r);
            case "getGamesByClass": return gamesByClass(r);
            case "getPKSJList": return pkList(r);
            case "getHotTags": return hotTags();
            case "getHotSwords": return hotWords();
            case "getGamesBySearch": return search(r);
            case "getGameInfo": return gameInfo(r);
            case "getRanking": return ranking(r);
            case "addAdTj":
                User shownTo = user(r);
                // A reward video shown (atype 2, codetype 0) moves the user on to the next network.
                if (shownTo != null && "2".equals(r.param("atype")) && "0".equals(r.param("codetype"))) {
                    shownTo.rewardAdShows++;
                }
                return log(r);
            case "addLog": case "addUserActionLog":
                return log(r);
            default:
        }
        User u = user(r);
        if (u == null) {
            return loggedOut();
        }
        switch (action) {
            case "getUserInfo": return userInfo(r, u);
            case "getUnReadMsg": return ok("unreadmsg", String.valueOf(u.msgs.stream().filter(m -> "0".equals(m[1])).count()));
            case "getCoinToastInfo": return coinToast(u);
            case "getSignInfo": return signInfo(u);
            case "addSign": return addSign(u);
            case "getFuliInfo": return fuliInfo(r, u);
            case "preAward": return preAward(r, u);
            case "addAward": return addAward(r, u);
            case "getInitCfg": return initCfg(u);
            case "getListPlayed": return listPlayed(r, u);
            case "addUserPlayed":
                played(u, r.param("gid"), r.param("gtype"), dec(r.param("gname")));
                return ok();
            case "removePlayedGame":
                u.played.remove(r.param("gid"));
                return ok();
            case "preAwardSC": return preAwardSC(r, u);
            case "addAwardSC": return addAwardSC(r, u);
            case "addSCTj":
                u.playSeconds += Math.max(0, intOf(r.param("gtime"), 0));
                return log(r);
            case "updateUserScore": return updateScore(r, u);
            case "getUserMaxScore": return maxScore(r, u);
            case "getUserGameDataAllKey": return gameData(r, u);
            case "setUserGameDataWithKey":
                u.gameData.computeIfAbsent(r.param("gid"), k -> new LinkedHashMap<>()).put(r.param("key"), r.param("data"));
                return ok();
            case "removeUserGameDataByKey":
                u.gameData.getOrDefault(r.param("gid"), new HashMap<>()).remove(r.param("key"));
                return ok();
            case "clearUserGameData":
                u.gameData.remove(r.param("gid"));
                return ok();
            case "bindBaoQuUser":
                u.bquser = dec(r.param("bquser"));
                return ok();
            case "setBaoQuGameData":
                u.bqGameData.put(r.param("gid"), dec(r.param("gdata")));
                return ok();
            default:
                return obj("status", 1, "msg", "unknown action " + action);
        }
    }

    // ---------------------------------------------------------------- accounts

    /** The user whose `userid` and `token` the request carries, or null. */
    private User user(Request r) {
        User u = mUsers.get(r.param("userid"));
        return u != null && u.tokens.contains(r.param("token")) ? u : null;
    }

    private static Map<String, Object> loggedOut() {
        return obj("status", -8, "msg", "登录已失效，请重新登录");
    }

    private User newUser() {
        User u = new User();
        u.userid = String.valueOf(mNextUserId++);
        u.nickname = "游客" + u.userid;
        mUsers.put(u.userid, u);
        message(u, "欢迎来到成语游戏盒子，玩游戏领金币！");
        return u;
    }

    /** A UserAccountBean answer with a new token. */
    private Map<String, Object> account(User u, String isnewreg) {
        String token = Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
        u.tokens.add(token);
        return obj("status", 0, "msg", "", "userid", u.userid, "token", token, "isnewreg", isnewreg);
    }

    /** The WeChat code stands for one WeChat identity. */
    private static String wechatId(Request r) {
        String code = r.param("code");
        return code.isEmpty() ? null : "wx_" + code;
    }

    private Object loginWeChat(Request r) {
        String wxid = wechatId(r);
        if (wxid == null) {
            return obj("status", 1, "msg", "微信授权失败");
        }
        String owner = mWxOwners.get(wxid);
        if (owner != null) {
            return account(mUsers.get(owner), "0");
        }
        User u = user(r);
        boolean isNew = u == null || !u.wxid.isEmpty();
        if (isNew) {
            u = newUser();
        }
        bind(u, wxid);
        return account(u, isNew ? "1" : "0");
    }

    private Object bindWeChat(Request r) {
        User u = user(r);
        if (u == null) {
            return loggedOut();
        }
        String wxid = wechatId(r);
        if (wxid == null) {
            return obj("status", 1, "msg", "微信授权失败");
        }
        String owner = mWxOwners.get(wxid);
        if (owner != null && !owner.equals(u.userid)) {
            return obj("status", 199, "msg", "该微信已绑定其他账号，是否继续使用该微信登录？");
        }
        if (!u.wxid.isEmpty() && !u.wxid.equals(wxid)) {
            return obj("status", 1, "msg", "该账号已绑定其他微信");
        }
        bind(u, wxid);
        return obj("status", 0, "msg", "绑定成功", "userid", u.userid, "token", r.param("token"), "isnewreg", "0");
    }

    private void bind(User u, String wxid) {
        u.wxid = wxid;
        u.nickname = "微信用户" + wxid.substring(Math.max(3, wxid.length() - 4));
        mWxOwners.put(wxid, u.userid);
    }

    private Object versionCheck(Request r) {
        String[] v = mData.get("version").get(0);
        boolean newer = intOf(r.param("version"), 0) < intOf(v[1], 0);
        return ok("version", v[1], "versionname", v[2], "forceupdate", newer ? v[3] : "0", "note", enc(v[4]),
                "url", enc(base(r) + "/download/chengyu-" + v[2] + ".apk"), "dloadtype", "0");
    }

    private Object userInfo(Request r, User u) {
        double money = u.coin / COINS_A_YUAN;
        return ok("coin", enc(String.valueOf(u.coin)), "money", enc(yuan(money)), "headurl", enc(image(r, "head")),
                "nickname", enc(u.nickname), "sex", u.sex, "bindwx", u.wxid.isEmpty() ? "0" : "1",
                "wxhb", enc(money >= 0.3 ? "可提现<font color=\"#E03030\">" + yuan(money) + "</font>元" : "满0.3元可提现"),
                "iddes", enc("ID:" + u.userid));
    }

    private Object coinToast(User u) {
        double money = u.coin / COINS_A_YUAN;
        return ok("money", enc("余额约<font color=\"#F58A1F\">" + yuan(money) + "</font>元"),
                "txtips", enc(money >= 0.3 ? "已可提现到微信" : "再得" + (long) Math.ceil((0.3 - money) * COINS_A_YUAN) + "金币可提现"));
    }

    // ---------------------------------------------------------------- coins, sign-ins, awards

    private void addCoin(User u, long coin, String reason) {
        u.coin += coin;
        u.coinLog.add(new String[]{now(), "+" + coin, reason});
        message(u, reason + "，获得" + coin + "金币");
    }

    private static void message(User u, String text) {
        u.msgs.add(new String[]{now() + " " + text, "0"});
    }

    private int streak(User u) {
        LocalDate today = LocalDate.now();
        return u.signDay != null && !u.signDay.isBefore(today.minusDays(1)) ? u.lxdays : 0;
    }

    private Object signInfo(User u) {
        int lxdays = streak(u);
        return ok("lxdays", String.valueOf(lxdays), "today_signed", LocalDate.now().equals(u.signDay) ? "1" : "0",
                "canwxhb", lxdays >= 7 ? "1" : "0", "wxhb_status", "0");
    }

    private Object addSign(User u) {
        if (LocalDate.now().equals(u.signDay)) {
            return obj("status", 1, "msg", "今日已签到", "lxdays", String.valueOf(u.lxdays), "today_signed", "1");
        }
        u.lxdays = streak(u) + 1;
        u.signDay = LocalDate.now();
        long rwcoin = 10L * Math.min(u.lxdays, 7);
        addCoin(u, rwcoin, "连续签到" + u.lxdays + "天");
        return ok("lxdays", String.valueOf(u.lxdays), "today_signed", "1", "rwcoin", String.valueOf(rwcoin),
                "coin", String.valueOf(u.coin));
    }

    private String fuliKey(Request r) {
        return r.param("gid") + "/" + r.param("flid") + "/" + LocalDate.now();
    }

    private static long fuliCoin(int taken) {
        return 20 + 10L * taken;
    }

    private Object fuliInfo(Request r, User u) {
        int taken = u.fuliTaken.getOrDefault(fuliKey(r), 0);
        return ok("gid", r.param("gid"), "flid", r.param("flid"), "rwcoin", String.valueOf(fuliCoin(taken)), "mult", "2",
                "count", String.valueOf(taken), "limit", String.valueOf(FULI_A_DAY), "coin", String.valueOf(u.coin));
    }

    private Object preAward(Request r, User u) {
        int taken = u.fuliTaken.getOrDefault(fuliKey(r), 0);
        if (taken >= FULI_A_DAY) {
            return obj("status", 1, "msg", "今日次数已用完");
        }
        String rwcoin = String.valueOf(fuliCoin(taken));
        String ts = nextTs();
        return ok("gid", r.param("gid"), "flid", r.param("flid"), "rwcoin", rwcoin, "mult", "2", "ts", ts,
                "sign", offer(u, "fuli/" + r.param("gid") + "/" + r.param("flid"), rwcoin, ts, 2));
    }

    private Object addAward(Request r, User u) {
        String subject = "fuli/" + r.param("gid") + "/" + r.param("flid");
        int mult = intOf(r.param("mult"), 1);
        if (!claim(u, subject, r.param("rwcoin"), r.param("ts"), r.param("sign"), mult)) {
            return obj("status", 1, "msg", "奖励无效或已领取");
        }
        u.fuliTaken.merge(fuliKey(r), 1, Integer::sum);
        long coin = Long.parseLong(r.param("rwcoin")) * mult;
        addCoin(u, coin, "福利奖励");
        return ok("rwcoin", String.valueOf(coin), "coin", String.valueOf(u.coin));
    }

    private Object preAwardSC(Request r, User u) {
        int gtime = intOf(r.param("gtime"), 0);
        if (gtime < MIN_AWARD_SECONDS) {
            // mult 0: no award to claim.
            return ok("rwcoin", "0", "mult", "0", "toasttype", "0");
        }
        String rwcoin = String.valueOf(Math.min(gtime, 600) / 6);
        String ts = nextTs();
        String adplat = String.valueOf(1 + u.rewardAdShows % 3);
        return ok("rwcoin", rwcoin, "mult", "2", "adplat", adplat, "toasttype", "0", "ts", ts,
                "sign", offer(u, "game/" + r.param("gid"), rwcoin, ts, 2));
    }

    private Object addAwardSC(Request r, User u) {
        int mult = intOf(r.param("mult"), 1);
        if (!claim(u, "game/" + r.param("gid"), r.param("rwcoin"), r.param("ts"), r.param("sign"), mult)) {
            return obj("status", 1, "toasttype", "1", "msg", enc("奖励无效或已领取"));
        }
        long coin = Long.parseLong(r.param("rwcoin")) * mult;
        addCoin(u, coin, "游戏时长奖励");
        return ok("rwcoin", String.valueOf(coin), "coin", String.valueOf(u.coin));
    }

    /** A new, strictly increasing ts, so that no two offers share one. */
    private String nextTs() {
        mLastTs = Math.max(System.currentTimeMillis(), mLastTs + 1);
        return String.valueOf(mLastTs);
    }

    /** Hands out an award of rwcoin (times up to maxMult) and returns its sign. */
    private String offer(User u, String subject, String rwcoin, String ts, int maxMult) {
        String sign = sign(u.userid, subject, rwcoin, ts);
        Offer offer = new Offer();
        offer.userid = u.userid;
        offer.maxMult = maxMult;
        mOffers.put(sign, offer);
        return sign;
    }

    /** True when the sign matches an unused award of this user and the mult it allows; uses it. */
    private boolean claim(User u, String subject, String rwcoin, String ts, String sign, int mult) {
        Offer offer = mOffers.get(sign);
        if (offer == null || offer.used || !offer.userid.equals(u.userid) || mult < 1 || mult > offer.maxMult
                || !sign.equals(sign(u.userid, subject, rwcoin, ts))) {
            return false;
        }
        offer.used = true;
        return true;
    }

    private String sign(String... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mSignKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(String.join("|", parts).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- games and lists

    /** The ClickBean that opens a game in the app's H5 player. */
    private static Map<String, Object> gameClick(String gid) {
        return obj("method", "openH5GameWebView", "config", enc(Json.write(obj("gid", gid))));
    }

    private Map<String, Object> classClick(String classid) {
        return obj("method", "OpenClassList", "classid", classid, "classname", enc(className(classid)));
    }

    private String className(String classid) {
        for (String[] c : rows("class")) {
            if (c[1].equals(classid)) {
                return c[2];
            }
        }
        return "";
    }

    private List<String[]> rows(String type) {
        return mData.getOrDefault(type, new ArrayList<>());
    }

    private int plays(String gid) {
        return mPlays.getOrDefault(gid, 0);
    }

    /** A game as the list beans hold it (ChangWanBean, RankListBean, SearchResultBean items). */
    private Map<String, Object> gameItem(Request r, String[] g, int rn) {
        return obj("GID", g[1], "GNAME", enc(g[3]), "ICON", enc(image(r, g[6])), "INTRO", enc(g[4]),
                "PLAYCNT", enc((Long.parseLong(g[5]) + plays(g[1])) + "人在玩"), "CLICK", enc(Json.write(gameClick(g[1]))),
                "GTYPE", "0", "RN", String.valueOf(rn));
    }

    private static <T> List<T> page(List<T> all, Request r, int size) {
        int from = (Math.max(1, intOf(r.param("pageno"), 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private Object items(Request r, List<String[]> games) {
        List<Object> items = new ArrayList<>();
        int from = (Math.max(1, intOf(r.param("pageno"), 1)) - 1) * 10;
        for (String[] g : page(games, r, 10)) {
            items.add(gameItem(r, g, ++from));
        }
        return ok("items", items);
    }

    private Object indexList(Request r) {
        List<Object> items = new ArrayList<>();
        for (String[] row : page(rows("index"), r, 4)) {
            List<Object> data = new ArrayList<>();
            if ("3".equals(row[1])) {
                for (String[] b : rows("banner")) {
                    Map<String, Object> d = obj("img", enc(image(r, b[1])), "imgw", b[2], "imgh", b[3], "click", gameClick(b[4]));
                    if (!b[5].isEmpty()) {
                        d.put("click2", gameClick(b[5]));
                    }
                    data.add(d);
                }
            } else if (!row[5].isEmpty()) {
                for (String gid : row[5].split(",")) {
                    String[] g = mGames.get(gid);
                    data.add(obj("GNAME", enc(g[3]), "ICON", enc(image(r, g[6])), "CLICK", enc(Json.write(gameClick(gid)))));
                }
            }
            items.add(obj("celltype", Integer.parseInt(row[1]), "title", enc(row[2]), "btntext", enc(row[3]),
                    "btnclick", row[4].isEmpty() ? null : classClick(row[4]), "data", data));
        }
        return ok("items", items);
    }

    private List<String[]> gamesOf(String classid) {
        List<String[]> games = new ArrayList<>();
        for (String[] g : mGames.values()) {
            if (classid.isEmpty() || g[2].equals(classid)) {
                games.add(g);
            }
        }
        return games;
    }

    private List<Object> shortItems(Request r, List<String[]> games) {
        List<Object> data = new ArrayList<>();
        for (String[] g : games) {
            data.add(obj("GNAME", enc(g[3]), "ICON", enc(image(r, g[6])), "CLICK", enc(Json.write(gameClick(g[1])))));
        }
        return data;
    }

    private Object allClassGames(Request r) {
        List<Object> items = new ArrayList<>();
        for (String[] c : rows("class")) {
            items.add(obj("classid", c[1], "classname", enc(c[2]), "des", enc(c[3]), "btntext", enc("查看全部"),
                    "btnclick", classClick(c[1]), "data", shortItems(r, gamesOf(c[1]))));
        }
        return ok("items", items);
    }

    private Object topsGames(Request r) {
        List<String[]> games = new ArrayList<>(mGames.values());
        Comparator<String[]> popular = Comparator.comparingLong(g -> Long.parseLong(g[5]) + plays(g[1]));
        switch (r.param("ltype")) {
            case "1": // 好玩: most players with a score here, then popular
                games.sort(Comparator.<String[]>comparingLong(g -> mUsers.values().stream().filter(u -> u.scores.containsKey(g[1])).count())
                        .thenComparing(popular).reversed());
                break;
            case "2": // 最新
                games.sort(Comparator.<String[]>comparingInt(g -> Integer.parseInt(g[1])).reversed());
                break;
            case "3": // 飙升: most opened since the start
                games.sort(Comparator.<String[]>comparingInt(g -> plays(g[1])).thenComparing(g -> Integer.parseInt(g[1])).reversed());
                break;
            default: // 人气
                games.sort(popular.reversed());
        }
        return items(r, games);
    }

    private Object gamesByClass(Request r) {
        return items(r, gamesOf(r.param("classid")));
    }

    private Object pkList(Request r) {
        List<String[]> pks = new ArrayList<>();
        for (String[] pk : rows("pk")) {
            if (r.param("classid").isEmpty() || pk[1].equals(r.param("classid"))) {
                pks.add(pk);
            }
        }
        List<Object> items = new ArrayList<>();
        for (String[] pk : page(pks, r, 1)) {
            items.add(obj("celltype", 1, "title", enc(pk[2]), "des", enc(pk[3]), "btntext", "", "data", new ArrayList<>()));
            List<String[]> games = gamesOf(pk[1]);
            for (int i = 0; i < games.size(); i += 4) {
                items.add(obj("celltype", 2, "data", shortItems(r, games.subList(i, Math.min(games.size(), i + 4)))));
            }
            items.add(obj("celltype", 0, "btntext", enc(pk[4]), "btnclick", classClick(pk[1]), "data", new ArrayList<>()));
        }
        return ok("items", items);
    }

    private Object hotTags() {
        List<Object> items = new ArrayList<>();
        for (String[] t : rows("tag")) {
            items.add(obj("CLASSNAME", enc(className(t[1])), "CLICK", enc(Json.write(classClick(t[1])))));
        }
        return ok("items", items);
    }

    private Object hotWords() {
        Map<String, Integer> words = new LinkedHashMap<>();
        for (String[] w : rows("hotword")) {
            words.put(w[1], 0);
        }
        mSearches.forEach((w, n) -> words.merge(w, n, Integer::sum));
        List<Object> items = new ArrayList<>();
        words.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                .forEach(e -> items.add(obj("SWORD", enc(e.getKey()))));
        return ok("items", items);
    }

    private Object search(Request r) {
        // The app URL-encodes the word before the form encoding.
        String word = dec(r.param("sword")).trim();
        List<String[]> found = new ArrayList<>();
        for (String[] g : mGames.values()) {
            if (!word.isEmpty() && (g[3].contains(word) || g[4].contains(word) || g[8].contains(word) || className(g[2]).contains(word))) {
                found.add(g);
            }
        }
        if (!found.isEmpty() && intOf(r.param("pageno"), 1) <= 1) {
            mSearches.merge(word, 1, Integer::sum);
        }
        return items(r, found);
    }

    private void played(User u, String gid, String gtype, String gname) {
        if (gid.isEmpty()) {
            return;
        }
        u.played.remove(gid);
        u.played.put(gid, new String[]{gtype, gname});
    }

    private Object listPlayed(Request r, User u) {
        List<String> gids = new ArrayList<>(u.played.keySet());
        java.util.Collections.reverse(gids);
        List<Object> items = new ArrayList<>();
        int rn = 0;
        for (String gid : page(gids, r, intOf(r.param("pagesize"), 20))) {
            String[] p = u.played.get(gid);
            String[] g = mGames.get(gid);
            if ("0".equals(p[0]) && g != null) {
                items.add(gameItem(r, g, ++rn));
            } else {
                // A game of the game SDKs (1 Baoqu, 2 Leto): opened through its own SDK.
                Map<String, Object> click = obj("method", "1".equals(p[0]) ? "startBaoquGameDetail" : "startMGCGameDetail", "id", gid);
                items.add(obj("GID", gid, "GNAME", enc(p[1]), "ICON", enc(image(r, "icon3")), "INTRO", "", "PLAYCNT", "",
                        "CLICK", enc(Json.write(click)), "GTYPE", p[0], "RN", String.valueOf(++rn)));
            }
        }
        return ok("items", items);
    }

    // ---------------------------------------------------------------- the H5 player

    private Object initCfg(User u) {
        return ok("closeappwhenquitapp", "0", "gotogamedetailplat", "", "gotogamedetailid", "", "bquser", u.bquser,
                "baoqurewardgdtid", "4000101", "baoqurewardgdtrate", "50", "baoqulistfeedcsjid", "4000102",
                "baoquendfeedadcsjid", "4000103", "baoquloadingnativecsjid", "4000104", "baoqurewardcsjid", "4000105",
                "baoqufullcsjid", "4000106", "baoqubannercsjid", "4000107", "baoqunativecsjid", "4000108");
    }

    private Object gameInfo(Request r) {
        String[] g = mGames.get(r.param("gid"));
        if (g == null) {
            return obj("status", 1, "msg", "游戏不存在");
        }
        mPlays.merge(g[1], 1, Integer::sum);
        User u = user(r);
        if (u != null) {
            played(u, g[1], "0", g[3]);
        }
        Map<String, Object> info = ok("gid", g[1], "gname", enc(g[3]), "gurl", enc(base(r) + "/h5/game.html?gid=" + g[1]),
                "apijsurl", "", "direction", g[7], "tlstatus", "1", "tldirection", "0", "tlx", "0.8", "tly", "0.05",
                "forbidback", "0", "channel", "", "open_cache", "1", "noad_showother", "0",
                "timelysubmitkeys", enc("level"), "delaysubmitsec", "10",
                "cut_award", "1", "cut_time", "60", "cut_nullify", "0", "fly_img", enc(image(r, "gift")), "fly_img_w", "0.2",
                "fly_area_y", "0.2", "fly_area_h", "0.5", "fly_time", "10",
                "ad_status_bn", "1", "ad_status_exit", "1", "ad_status_kp", "0",
                "exit_tips_msg", enc("再玩一会儿就能领金币啦"), "exit_coin_des", enc("金币可提现到微信"), "exit_btn", enc("更多游戏"),
                "cp_yx_plat", "0", "cp_cut_cnt", "1", "kp_yx_plat", "0", "kp_cut_cnt", "1", "fs_yx_plat", "0", "fs_cut_cnt", "1",
                "aw_plat_cfg", enc("[{\"plat\":\"csj\",\"cnt\":1},{\"plat\":\"xy\",\"cnt\":1},{\"plat\":\"gdt\",\"cnt\":1}]"),
                "aw_ad_position", u == null ? 0 : u.rewardAdShows % 3, "fs_ad_count", 0, "cp_ad_count", 0, "aw_ad_count", 0);
        // Ad slot ids: numeric, so that every network (KS too) takes them.
        String[] slots = {"csj_kp", "csj_aw_h", "csj_aw_v", "csj_cp", "csj_fs_h", "csj_fs_v", "csj_xxl",
                "gdt_kp", "gdt_cp", "gdt_aw", "gdt_fs", "gdt_bn", "xy_aw_h", "xy_aw_v"};
        for (int i = 0; i < slots.length; i++) {
            info.put(slots[i] + "_codeid", String.valueOf(5000101 + i));
        }
        return info;
    }

    private Object gameData(Request r, User u) {
        List<Object> items = new ArrayList<>();
        u.gameData.getOrDefault(r.param("gid"), new HashMap<>()).forEach((k, v) -> items.add(obj("KEY", k, "DATA", v)));
        return ok("items", items);
    }

    private Object updateScore(Request r, User u) {
        double score = doubleOf(r.param("score"));
        u.scores.merge(r.param("gid"), score, Math::max);
        return ok("userscore", scoreText(u.scores.get(r.param("gid"))));
    }

    private List<User> rankingOf(String gid) {
        List<User> users = new ArrayList<>();
        for (User u : mUsers.values()) {
            if (u.scores.containsKey(gid)) {
                users.add(u);
            }
        }
        users.sort(Comparator.<User>comparingDouble(u -> u.scores.get(gid)).reversed());
        return users;
    }

    private Object maxScore(Request r, User u) {
        String gid = r.param("gid");
        if (!u.scores.containsKey(gid)) {
            return ok("userscore", "0", "userrank", "999");
        }
        return ok("userscore", scoreText(u.scores.get(gid)), "userrank", String.valueOf(rankingOf(gid).indexOf(u) + 1));
    }

    private Object ranking(Request r) {
        List<Object> items = new ArrayList<>();
        for (User u : rankingOf(r.param("gid"))) {
            if (items.size() < 20) {
                items.add(obj("HEADURL", enc(image(r, "head")), "NICKNAME1", enc(u.nickname),
                        "SCORE", enc(scoreText(u.scores.get(r.param("gid"))))));
            }
        }
        return ok("items", items);
    }

    private static String scoreText(double score) {
        return score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score);
    }

    // ---------------------------------------------------------------- other services

    private Object adConfig(Request r) {
        // Splash: "0" GDT, "1" CSJ; the same network at most twice in a row.
        String last = r.param("lastadtype");
        String adtype = "0";
        if ("0".equals(last) || "1".equals(last)) {
            adtype = intOf(r.param("continueadcount"), 0) >= 2 ? ("0".equals(last) ? "1" : "0") : last;
        }
        return ok("adtype", adtype, "lanuchadid", "0".equals(adtype) ? "3000101" : "3000102",
                "csj_aw_codeid", "3000201", "gdt_aw_codeid", "3000202", "csj_cp_codeid", "3000203",
                "gdt_cp_codeid", "3000204", "gdt_xxl_codeid", "3000205", "csj_xxl_codeid", "3000206",
                "xy_aw_codeid", "3000207", "show_prolicy", "1");
    }

    private Object news(Request r) {
        List<Object> items = new ArrayList<>();
        for (String[] n : rows("news")) {
            items.add(obj("MSG", enc(n[1]), "HEADURL", enc(image(r, n[2]))));
        }
        return ok("items", items);
    }

    private Object log(Request r) {
        mLogs.add(now() + " " + r.path + " " + r.params);
        return ok();
    }

    private synchronized Response notice(Request r) {
        String[] n = mData.get("notice").get(0);
        return Response.json(Json.write(obj("id", enc(n[1]), "title", enc(n[2]), "msg", enc(n[3]), "btntext", enc(n[4]),
                "btnclick", enc(n[5]))));
    }

    // ---------------------------------------------------------------- pages and files

    private synchronized Response page(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        User u = user(r);
        StringBuilder body = new StringBuilder();
        String title;
        switch (name) {
            case "wlayerCtrl.aspx":
                title = "";
                break;
            case "fuli_index.aspx":
                title = "福利中心";
                if (u != null) {
                    body.append("<p>我的金币：").append(u.coin).append("</p><p>今日")
                            .append(LocalDate.now().equals(u.signDay) ? "已签到" : "未签到").append("，连续签到").append(streak(u)).append("天</p>");
                }
                break;
            case "msg_mx.aspx":
                title = "消息中心";
                if (u != null) {
                    for (int i = u.msgs.size() - 1; i >= 0; i--) {
                        body.append("<p>").append(html(u.msgs.get(i)[0])).append("</p>");
                        u.msgs.get(i)[1] = "1";
                    }
                }
                break;
            case "coin_mx.aspx":
                title = "金币明细";
                if (u != null) {
                    for (int i = u.coinLog.size() - 1; i >= 0; i--) {
                        String[] c = u.coinLog.get(i);
                        body.append("<p>").append(c[0]).append(" ").append(html(c[2])).append(" ").append(c[1]).append("</p>");
                    }
                }
                break;
            case "prize_mx.aspx":
            case "prize_wx.aspx":
                title = "prize_wx.aspx".equals(name) ? "提现" : "提现记录";
                if (u != null) {
                    double money = u.coin / COINS_A_YUAN;
                    body.append("<p>余额：").append(yuan(money)).append("元</p><p>")
                            .append(money >= 0.3 ? "可提现到微信" : "满0.3元可提现").append("</p>");
                }
                break;
            case "policy.aspx":
                title = "用户协议";
                body.append("<p>使用本应用即表示同意本协议。</p>");
                break;
            case "privacy.aspx":
                title = "隐私政策";
                body.append("<p>本应用仅为提供服务收集必要的信息。</p>");
                break;
            default:
                title = name;
        }
        return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + (title.isEmpty() ? "" : "<h3>" + title + "</h3>") + body + "</body></html>");
    }

    private synchronized Response gamePage(Request r) {
        String[] g = mGames.get(r.param("gid"));
        if (g == null) {
            Response response = Response.html("<html><body>游戏不存在</body></html>");
            response.code = 404;
            return response;
        }
        return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + g[3] + "</title></head><body><h3>" + g[3] + "</h3><p>" + g[4] + "</p>"
                + "<img src=\"/img/" + g[6] + ".png\"></body></html>");
    }

    private Response image(Request r) throws IOException {
        String name = r.path.substring("/img/".length());
        InputStream in = name.matches("[a-z0-9]+\\.png") ? AppRoutes.class.getResourceAsStream("img/" + name) : null;
        if (in == null) {
            Response response = Response.html("<html><body>not found</body></html>");
            response.code = 404;
            return response;
        }
        try (InputStream png = in) {
            return new Response("image/png", png.readAllBytes());
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The server as the caller reached it (Host header), e.g. http://127.0.0.1:8765 */
    private static String base(Request r) {
        String host = r.headers.get("host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1" : host);
    }

    private static String image(Request r, String name) {
        return base(r) + "/img/" + name + ".png";
    }

    /** A success answer: status 0, msg "", then the given keys and values. */
    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> map = obj("status", 0, "msg", "");
        map.putAll(obj(keysAndValues));
        return map;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static int intOf(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static double doubleOf(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String yuan(double money) {
        return String.format("%.2f", money);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
