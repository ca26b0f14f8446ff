// Stand-in for Spigot's update API: ?resource=N answers N's version.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;

public class UpdateApi {

    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            versions.put("resource=" + pair[0], pair[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] version = versions.getOrDefault(exchange.getRequestURI().getQuery(), "").getBytes();
            exchange.sendResponseHeaders(version.length > 0 ? 200 : 404, version.length > 0 ? version.length : -1);
            exchange.getResponseBody().write(version);
            exchange.close();
        });
        server.start();
    }
}
