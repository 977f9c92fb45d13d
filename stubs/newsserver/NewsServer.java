// Stand-in for the vendor's news web server, which the launcher window and
// the news fetcher read: serves one news text over HTTP on this machine.
package newsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Usage: NewsServer PORT [FILE]. Every path answers with FILE (read anew
 * for each request) or a default text. Point the program at it with
 * -Dlanderen.news=http://localhost:PORT/news.txt
 */
public class NewsServer {

    static final String DEFAULT_NEWS = "LandeRen Shell 3D news\n"
            + "The news stand-in is running on this machine.\n"
            + "Record files play with the P key; dump FILE writes the visible records.\n";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8021;
        final String file = args.length > 1 ? args[1] : null;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = file == null ? DEFAULT_NEWS.getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(Paths.get(file));
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("News stand-in on http://localhost:" + server.getAddress().getPort() + "/news.txt");
    }
}
