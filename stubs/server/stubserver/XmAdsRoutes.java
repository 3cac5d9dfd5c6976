/*
 * Part of the stand-in server (see StubServer): stands in for the ad server of
 * com.valdanor.xmads and its stats sink. `init` gives the network app ids of an XM app id, `ad`
 * picks the network and its numeric position id for an XM position, `data` records each event.
 * Every answer is JSON {"error":int,"errmsg":...,"data":...} with HTTP 200.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.Json.obj;

final class XmAdsRoutes {

    /** Network position ids handed out: xmid, network and XM position to the id. */
    private final Map<String, String> mPositions = new HashMap<>();
    /** Events recorded by the stats sink: xmid, network, event. */
    private final List<String[]> mEvents = new ArrayList<>();

    private XmAdsRoutes() {
    }

    static void register(StubServer server) {
        XmAdsRoutes xm = new XmAdsRoutes();
        server.route("/init", xm::init);
        server.route("/ad", xm::ad);
        server.route("/data", xm::data);
    }

    private static Response answer(int error, String errmsg, Object data) {
        return Response.json(Json.write(obj("error", error, "errmsg", errmsg, "data", data)));
    }

    /** The network app ids of this XM app: one for each of ks, csj and gdt. */
    private Response init(Request r) {
        String xmid = r.param("xmid");
        if (xmid.isEmpty()) {
            return answer(1, "xmid missing", null);
        }
        long app = 100000 + Math.floorMod(xmid.hashCode(), 900000);
        return answer(0, "", obj("ks", String.valueOf(app), "csj", "5" + app, "gdt", "1" + app));
    }

    /** The network (the asked one if it is enabled, else the first enabled) and its position id. */
    private synchronized Response ad(Request r) {
        String posid = r.param("posid");
        List<String> modes = new ArrayList<>();
        for (String mode : r.param("modelist").replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (Arrays.asList("ks", "csj", "gdt").contains(mode)) {
                modes.add(mode);
            }
        }
        if (r.param("xmid").isEmpty() || posid.isEmpty() || modes.isEmpty()) {
            return answer(1, "no position for " + posid + " " + r.param("modelist"), null);
        }
        String mode = modes.contains(r.param("mode")) ? r.param("mode") : modes.get(0);
        String key = r.param("xmid") + "/" + mode + "/" + posid;
        // Numeric, as the KS network reads it as a long.
        String id = mPositions.computeIfAbsent(key, k -> String.valueOf(7000001 + mPositions.size()));
        return answer(0, "", obj("mode", mode, "posid", id));
    }

    private synchronized Response data(Request r) {
        mEvents.add(new String[]{r.param("xmid"), r.param("mode"), r.param("data")});
        return answer(0, "", obj("count", mEvents.size()));
    }
}
