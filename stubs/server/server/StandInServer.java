// Stand-in for the operator's backend (it can't be had): one small HTTP server on localhost that
// answers the app's requests from its own state. Each part of the app adds its handlers in a file
// of its own (CoreHandlers, BundlesHandlers, ...), registered in start().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public final class StandInServer {

    /** Answers one request, or returns null when the request is none of its business. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** The subscribers and everything else the server remembers between requests. */
    public static final State STATE = new State();

    private static final List<Route> ROUTES = new ArrayList<>();
    private static String baseUrl;

    private StandInServer() {
    }

    /**
     * Starts the server once on a free localhost port, points the app's base-URL settings at it
     * and returns its base URL.
     */
    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", StandInServer::serve);
            http.start();
            baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        System.setProperty(Constant.BASE_URL, baseUrl);
        System.setProperty(Constant.API_BASE_URL, baseUrl + "api/");
        System.setProperty(Constant.FILE_BASE_URL, baseUrl + "file/");
        System.setProperty(Constant.SPOC_BASE_URL, baseUrl + "spoc/");
        // One line a part: each registers the handlers of its own file.
        LoginHandlers.register();
        CoreHandlers.register();
        AccountHandlers.register();
        CampaignHandlers.register();
        SpocHandlers.register();
        RbtScreensHandlers.register();
        RbtHandlers.register();
        ServicesHandlers.register();
        BundlesHandlers.register();
        // The images the handlers' links name (banners, prizes, presents), served by all parts.
        route("GET", "file/downloadFile/{name}", StandInServer::placeholderImage);
        return baseUrl;
    }

    /**
     * Routes requests of a method whose path (after the base URL, without the query) matches the
     * pattern: "{name}" matches one segment and is kept as a parameter, a final "**" the rest.
     */
    public static synchronized void route(String method, String pattern, Handler handler) {
        ROUTES.add(new Route(method, pattern, handler));
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            reply = dispatch(call);
            if (reply == null) {
                reply = Reply.error(404, "no handler for " + call.method + " " + call.path);
            }
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        // Text and JSON go as UTF-8; a file's bytes (images, audio, video, documents) stand in the body one char each.
        boolean text = reply.contentType.startsWith("text/") || reply.contentType.contains("json");
        byte[] bytes = reply.body.getBytes(text ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Reply placeholderImage(Call call) throws IOException {
        return new Reply(200, png(call.params.get("name")), "image/png");
    }

    /** A small PNG of one solid colour that the image's name gives, so that images differ; its bytes one char each. */
    static String png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = name.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new String(png.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static Reply dispatch(Call call) throws Exception {
        List<Route> routes;
        synchronized (StandInServer.class) {
            routes = new ArrayList<>(ROUTES);
        }
        for (Route route : routes) {
            if (route.matches(call)) {
                Reply reply = route.handler.handle(call);
                if (reply != null) {
                    return reply;
                }
            }
        }
        return null;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(Call call) {
            if (!method.equals(call.method)) {
                return false;
            }
            String[] path = call.path.split("/");
            call.params.clear();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("**")) {
                    return true;
                }
                if (i >= path.length) {
                    return false;
                }
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    call.params.put(pattern[i].substring(1, pattern[i].length() - 1), path[i]);
                } else if (!pattern[i].equals(path[i])) {
                    return false;
                }
            }
            return path.length == pattern.length;
        }
    }
}
