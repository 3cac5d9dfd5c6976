/*
 * Part of the stand-in server (see StubServer): the game SDK's servers (com.cmcm.cmgame). Account
 * (guest login, auth login with a restore payload, daily token refresh), game tokens, the game
 * list and its tabs, the ad config, the payment page config, related games, the play-time and
 * game-data reports and the stats sink, the cloud config, and the phone login (its SMS code is
 * printed, as no SMS is sent). Games, tabs, the ad config and the cloud config come from
 * cmgame.json; the game pages, their first-load packages and icons it hands out are served here
 * too.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class CmGameRoutes {

    /** One account of the game SDK. */
    static final class User {
        long uid;
        String token;
        String restorePayload;
        String mobile = "";
        final Map<String, Integer> playSeconds = new ConcurrentHashMap<>();
        final Map<String, String> gameData = new ConcurrentHashMap<>();
    }

    private static final JsonObject DATA = JsonParser.parseReader(new InputStreamReader(
            CmGameRoutes.class.getResourceAsStream("cmgame.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    private static final AtomicLong NEXT_UID = new AtomicLong(10001);
    final Map<Long, User> users = new ConcurrentHashMap<>();
    /** Rows of the stats sink, by table. */
    final Map<String, List<JsonObject>> reports = new ConcurrentHashMap<>();
    /** The SMS codes last sent, by phone number. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    private CmGameRoutes() {
    }

    static void register(StubServer s) {
        new CmGameRoutes().routes(s);
    }

    private void routes(StubServer s) {
        s.route("/account/guest_login", r -> login(newUser()));
        s.route("/account/auth_login", r -> {
            User user = byPayload(r.headers.get("restore_payload"));
            return user == null ? fail(1, "unknown restore payload") : login(user);
        });
        s.route("/account/refresh_token", r -> {
            User user = byToken(r.headers.get("token"));
            if (user == null) {
                return fail(2, "invalid token");
            }
            user.token = newToken();
            JsonObject answer = common(0, "ok");
            answer.addProperty("refreshToken", user.token);
            answer.addProperty("restorePayload", user.restorePayload);
            return json(answer);
        });
        s.route("/account/phone_code", r -> {
            String mobile = body(r).get("mobile").getAsString();
            if (!mobile.matches("1\\d{10}")) {
                return fail(1, "手机号不正确");
            }
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            smsCodes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code);
            return json(common(0, "ok"));
        });
        s.route("/account/phone_login", r -> {
            JsonObject body = body(r);
            String mobile = body.get("mobile").getAsString();
            if (!body.get("code").getAsString().equals(smsCodes.remove(mobile))) {
                return fail(1, "验证码不正确");
            }
            // A number not yet bound is bound to the account that sent the request.
            User user = byMobile(mobile);
            if (user == null) {
                user = byToken(r.headers.get("token"));
                if (user == null) {
                    user = newUser();
                }
                user.mobile = mobile;
            }
            return login(user);
        });
        s.route("/xyx_sdk/config/cloud_config", r -> withData(DATA.getAsJsonObject("cloudConfig")));
        s.route("/token/get_game_token", this::gameToken);
        s.route("/xyx_sdk/config/get_game_info", r -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement game : DATA.getAsJsonArray("games")) {
                list.add(gameInfo(base(r), game.getAsJsonObject()));
            }
            data.add("gameList", list);
            return withData(data);
        });
        s.route("/xyx_sdk/config/get_style3_tabs", r -> {
            JsonArray tabs = new JsonArray();
            for (JsonElement tab : DATA.getAsJsonArray("tabs")) {
                JsonObject t = new JsonObject();
                t.addProperty("name", tab.getAsJsonObject().get("name").getAsString());
                JsonArray ids = new JsonArray();
                for (JsonObject game : games()) {
                    if (game.getAsJsonArray("tags").contains(tab.getAsJsonObject().get("tag"))) {
                        ids.add(game.get("gameId"));
                    }
                }
                t.add("gameIdList", ids);
                tabs.add(t);
            }
            JsonObject data = new JsonObject();
            data.add("tabs", tabs);
            return withData(data);
        });
        s.route("/xyx_sdk/config/support", r -> withData(new JsonPrimitive(
                base(r) + "/cmgame/pay?app_id=" + r.param("app_id") + "&uid=" + r.param("uid"))));
        s.route("/cmgame/pay", r -> StubServer.Response.html("<html><body><h1>充值</h1><p>uid "
                + r.param("uid") + "</p></body></html>"));
        s.routePrefix("/gamesdk/", r -> json(DATA.getAsJsonObject("adConfig")));
        s.route("/recommend/related_games", this::relatedGames);
        s.route("/gametime_report", r -> {
            JsonObject body = body(r);
            User user = reporter(body);
            user.playSeconds.merge(body.get("gameid").getAsString(), body.get("gametime").getAsInt(), Integer::sum);
            return json(common(0, "ok"));
        });
        s.route("/gamedata/report", r -> {
            JsonObject body = body(r);
            reporter(body).gameData.put(body.get("game_id").getAsString(), body.get("game_data").toString());
            return json(common(0, "ok"));
        });
        s.routePrefix("/report/", r -> {
            reports.computeIfAbsent(r.path.substring("/report/".length()), k -> new CopyOnWriteArrayList<>()).add(body(r));
            return json(common(0, "ok"));
        });
        // A game's page is /h5game/<id>/<ver>/index.html; its first-load package beside it holds
        // <id>/<ver>/index.html.
        s.routePrefix("/h5game/", r -> {
            String[] parts = r.path.split("/");
            String page = page(game(parts[2]));
            if (!parts[4].endsWith(".zip")) {
                return StubServer.Response.html(page);
            }
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry(parts[2] + "/" + parts[3] + "/index.html"));
                out.write(page.getBytes(StandardCharsets.UTF_8));
            }
            return new StubServer.Response("application/zip", zip.toByteArray());
        });
        s.routePrefix("/cmgame/icon/", r -> {
            JsonObject game = game(r.path.substring("/cmgame/icon/".length()).replace(".png", ""));
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(Color.decode(game.get("color").getAsString()));
            g.fillRect(0, 0, 96, 96);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StubServer.Response("image/png", png.toByteArray());
        });
    }

    private StubServer.Response gameToken(StubServer.Request r) {
        JsonObject body = body(r);
        User user = byToken(body.get("token").getAsString());
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "invalid token");
            return json(answer);
        }
        JsonObject data = new JsonObject();
        for (JsonElement channel : body.getAsJsonArray("channel_id")) {
            String token = newToken();
            long expire = System.currentTimeMillis() / 1000 + 3600;
            JsonObject t = new JsonObject();
            t.addProperty("game_token", token);
            t.addProperty("expire_time", expire);
            data.add(channel.getAsString(), t);
        }
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return json(answer);
    }

    /**
     * Games sharing a tag with the last played one come first; games the account played are left
     * out, and so is the last played one.
     */
    private StubServer.Response relatedGames(StubServer.Request r) {
        JsonObject body = body(r);
        User user = users.get(body.getAsJsonObject("common").get("uid").getAsLong());
        String last = body.has("scene_params") ? body.getAsJsonObject("scene_params").get("last_played_game").getAsString() : "";
        JsonObject lastGame = last.isEmpty() ? null : game(last);
        List<JsonObject> near = new ArrayList<>();
        List<JsonObject> far = new ArrayList<>();
        for (JsonObject game : games()) {
            String id = game.get("gameId").getAsString();
            if (id.equals(last) || (user != null && user.playSeconds.containsKey(id))) {
                continue;
            }
            boolean shared = false;
            for (JsonElement tag : game.getAsJsonArray("tags")) {
                shared |= lastGame != null && lastGame.getAsJsonArray("tags").contains(tag);
            }
            (shared ? near : far).add(game);
        }
        near.addAll(far);
        JsonArray data = new JsonArray();
        for (JsonObject game : near.subList(0, Math.min(near.size(), body.get("count").getAsInt()))) {
            JsonObject related = new JsonObject();
            related.add("gameId", game.get("gameId"));
            related.add("name", game.get("name"));
            data.add(related);
        }
        return withData(data);
    }

    private static JsonObject gameInfo(String base, JsonObject game) {
        String id = game.get("gameId").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("gameId", id);
        info.add("name", game.get("name"));
        info.addProperty("gameUrl", base + "/h5game/" + id + "/1/index.html");
        info.addProperty("iconUrlSquare", base + "/cmgame/icon/" + id + ".png");
        info.add("typeTagList", game.get("tags"));
        info.add("slogan", game.get("slogan"));
        return info;
    }

    private static String page(JsonObject game) {
        return "<html><head><title>" + game.get("name").getAsString() + "</title></head><body><h1>"
                + game.get("name").getAsString() + "</h1><p>" + game.get("slogan").getAsString() + "</p></body></html>";
    }

    private static List<JsonObject> games() {
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement game : DATA.getAsJsonArray("games")) {
            games.add(game.getAsJsonObject());
        }
        return games;
    }

    private static JsonObject game(String id) {
        for (JsonObject game : games()) {
            if (game.get("gameId").getAsString().equals(id)) {
                return game;
            }
        }
        throw new IllegalArgumentException("no game " + id);
    }

    private User newUser() {
        User user = new User();
        user.uid = NEXT_UID.getAndIncrement();
        user.restorePayload = UUID.randomUUID().toString();
        users.put(user.uid, user);
        return user;
    }

    private User byPayload(String payload) {
        for (User user : users.values()) {
            if (user.restorePayload.equals(payload)) {
                return user;
            }
        }
        return null;
    }

    private User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User byToken(String token) {
        for (User user : users.values()) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    /** The account named by a report's common part; an unknown one is kept under its uid. */
    private User reporter(JsonObject body) {
        long uid = Long.parseLong(body.getAsJsonObject("common").get("uid").getAsString());
        return users.computeIfAbsent(uid, k -> {
            User user = new User();
            user.uid = k;
            user.restorePayload = "";
            return user;
        });
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static StubServer.Response login(User user) {
        user.token = newToken();
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("token", user.token);
        userInfo.addProperty("uid", user.uid);
        userInfo.addProperty("restorePayLoad", user.restorePayload);
        JsonObject mobile = new JsonObject();
        mobile.addProperty("maskedMobile", user.mobile.isEmpty() ? "" : user.mobile.substring(0, 3) + "****" + user.mobile.substring(7));
        userInfo.add("mobile", mobile);
        JsonObject answer = common(0, "ok");
        answer.add("userInfo", userInfo);
        return json(answer);
    }

    private static JsonObject common(int ret, String msg) {
        JsonObject respCommon = new JsonObject();
        respCommon.addProperty("ret", ret);
        respCommon.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("respCommon", respCommon);
        return answer;
    }

    private static StubServer.Response fail(int ret, String msg) {
        return json(common(ret, msg));
    }

    private static StubServer.Response withData(JsonElement data) {
        JsonObject answer = common(0, "ok");
        answer.add("data", data);
        return json(answer);
    }

    private static JsonObject body(StubServer.Request r) {
        return JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String base(StubServer.Request r) {
        return "http://" + r.headers.get("host");
    }

    private static StubServer.Response json(JsonElement answer) {
        return StubServer.Response.json(answer.toString());
    }
}
