/*
 * Part of the stand-in server (see StubServer): the game platform's phone login
 * (com.pelnefen.game.base.http.SdkApi). The form carries the request JSON as "data"; the answer
 * is {"code":200,"msg":"ok","data":{user}} or another code with its message. A phone logs in
 * with any SMS code of 4 to 6 digits (no SMS is sent); its first login registers it.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class PelnefenRoutes {

    /** mobile to user id; ids count up from 100001 */
    private static final Map<String, String> sUsers = new ConcurrentHashMap<>();

    private PelnefenRoutes() {
    }

    static void register(StubServer server) {
        server.route("/user/login_register", PelnefenRoutes::loginRegister);
    }

    private static StubServer.Response loginRegister(StubServer.Request request) {
        JsonObject data = JsonParser.parseString(request.param("data")).getAsJsonObject();
        String mobile = data.has("mobile") ? data.get("mobile").getAsString() : "";
        String code = data.has("smscode") ? data.get("smscode").getAsString() : "";
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return answer(1001, "手机号码格式不正确", null);
        }
        if (!code.matches("\\d{4,6}")) {
            return answer(1002, "验证码错误", null);
        }
        String userId;
        synchronized (sUsers) {
            userId = sUsers.computeIfAbsent(mobile, m -> String.valueOf(100001 + sUsers.size()));
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("mobile", mobile);
        user.addProperty("user_token", UUID.randomUUID().toString().replace("-", ""));
        return answer(200, "ok", user);
    }

    private static StubServer.Response answer(int code, String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return StubServer.Response.json(answer.toString());
    }
}
