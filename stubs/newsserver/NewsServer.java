// Stand-in for the vendor's news web server, which the launcher window and
// the news fetcher read: serves one news text over HTTP on this machine.
package newsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Usage: NewsServer PORT FILE. Every path answers with FILE (read anew
 * for each request). Point the program at it with
 * -Dlanderen.news=http://localhost:PORT/news.txt
 */
public class NewsServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        final String file = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get(file));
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
