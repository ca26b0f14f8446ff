// Spigot update API stand-in: ?resource=N answers N's version.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.Properties;

public class UpdateApi {

    public static void main(String[] args) throws IOException {
        Properties versions = new Properties();
        versions.load(new StringReader(String.join("\n", args)));
        // Serves plain HTTP on loopback, unlike Spigot's HTTPS API.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] version = versions.getProperty(exchange.getRequestURI().getQuery().replace("resource=", ""), "").getBytes();
            exchange.sendResponseHeaders(200, version.length);
            exchange.getResponseBody().write(version);
            exchange.close();
        });
        server.start();
    }
}
