/*
 * Part of the stand-in server (see StubServer): registers the routes of each part of the
 * program. Each part keeps its routes in a class of its own.
 */
package stubserver;

final class Routes {

    private Routes() {
    }

    static void register(StubServer server) {
        AppRoutes.register(server);
        XmAdsRoutes.register(server);
        CmGameRoutes.register(server);
    }
}
