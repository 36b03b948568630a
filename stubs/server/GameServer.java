/*
 * Stand-in for the game's HTTP server (http://<serverHost>/highscore/...), for local runs and
 * tests only; it listens on 127.0.0.1. It serves the data files of its folder (stubs/server,
 * relative to the working directory, the project root):
 *   GET /highscore/?ctrl=gameinfo                -> gameinfo.txt, the game info asked for at start
 *   GET /highscore/?ctrl=games&from=N[&q=TEXT]   -> screen 9's list: up to 5 lines of games.txt from
 *        the N-th of those containing TEXT, "R:" for none; an icon file name in the fifth field
 *        becomes the URL below
 *   GET /highscore/?ctrl=icon&file=NAME          -> the PNG file NAME of the folder
 * Run: java -cp target/test-classes GameServer <port>   (port 0 = a free port)
 */
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class GameServer implements HttpHandler {
    private static final int PAGE = 5;
    private final File dir;

    private GameServer(File dir) {
        this.dir = dir;
    }

    /** Starts serving the data files of dir on 127.0.0.1:port (0 = a free port). */
    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/highscore/", new GameServer(dir));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, new File("stubs/server"));
        System.out.println("Game server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String ctrl = query.get("ctrl");
        byte[] body = null;
        if ("gameinfo".equals(ctrl)) {
            body = read("gameinfo.txt").trim().getBytes(StandardCharsets.UTF_8);
        } else if ("games".equals(ctrl)) {
            body = games(query, exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
        } else if ("icon".equals(ctrl) && String.valueOf(query.get("file")).endsWith(".png")) {
            File icon = new File(dir, new File(query.get("file")).getName());
            body = icon.isFile() ? Files.readAllBytes(icon.toPath()) : null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private String games(Map<String, String> query, String host) throws IOException {
        String search = query.containsKey("q") ? query.get("q").toLowerCase() : "";
        int skip = query.containsKey("from") ? Integer.parseInt(query.get("from")) : 0;
        StringBuilder reply = new StringBuilder();
        int count = 0;
        for (String line : read("games.txt").split("\r?\n")) {
            if (line.trim().length() == 0 || !line.toLowerCase().contains(search) || skip-- > 0) {
                continue;
            }
            String game = line.trim();
            if (game.split("#").length > 4) {
                int icon = game.lastIndexOf('#') + 1;
                game = game.substring(0, icon) + "http://" + host + "/highscore/?ctrl=icon&file=" + game.substring(icon);
            }
            reply.append(reply.length() > 0 ? "\n" : "").append(game);
            if (++count == PAGE) {
                break;
            }
        }
        return count == 0 ? "R:" : reply.toString();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }
}
