/*
 * Part of the stand-in server (see StubServer): the game platform's phone login
 * (com.pelnefen.game.base.http.SdkApi). The form carries the request JSON as "data"; the answer
 * is {"code":200,"msg":"ok","data":{user}} or another code with its message. A phone logs in
 * with any SMS code of 4 to 6 digits (no SMS is sent); its first login registers it.
 */
package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.Json.obj;

final class PelnefenRoutes {

    /** Mobile to user id; ids count up from 100001. */
    private final Map<String, String> mUsers = new ConcurrentHashMap<>();

    private PelnefenRoutes() {
    }

    static void register(StubServer server) {
        PelnefenRoutes pelnefen = new PelnefenRoutes();
        server.route("/user/login_register", pelnefen::loginRegister);
    }

    private static Response answer(int code, String msg, Object data) {
        return Response.json(Json.write(obj("code", code, "msg", msg, "data", data)));
    }

    /** A string field of the flat request JSON, "" when it is missing. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private synchronized Response loginRegister(Request r) {
        String mobile = field(r.param("data"), "mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return answer(1001, "手机号码格式不正确", null);
        }
        if (!field(r.param("data"), "smscode").matches("\\d{4,6}")) {
            return answer(1002, "验证码错误", null);
        }
        String userId = mUsers.computeIfAbsent(mobile, m -> String.valueOf(100001 + mUsers.size()));
        String token = UUID.randomUUID().toString().replace("-", "");
        return answer(200, "ok", obj("user_id", userId, "mobile", mobile, "user_token", token));
    }
}
