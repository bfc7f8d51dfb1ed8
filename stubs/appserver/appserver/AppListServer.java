/*
 * Stand-in for the server that the exit screen asks for other apps. It answers a POST to
 * /exit/applist.php with {"data":[{"AppName","PkgName","AppIcon"}, ...]} built from apps.txt in
 * its folder, every app with an icon URL on this server, and serves those icons under /icons/.
 * Run from the project folder:  java stubs/appserver/appserver/AppListServer.java [port]
 * and point the game at it:     mvn -q exec:java -DexitUrl=http://127.0.0.1:PORT/exit/applist.php
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class AppListServer {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs/appserver"));
		System.out.println("app list at http://127.0.0.1:" + server.getAddress().getPort() + "/exit/applist.php");
	}

	/** Starts the server on 127.0.0.1 (port 0 takes a free one) with the apps and icons in folder. */
	public static HttpServer start(int port, Path folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/exit/applist.php", exchange -> {
			exchange.getRequestBody().readAllBytes();
			String icons = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
			StringBuilder json = new StringBuilder();
			for (String line : Files.readAllLines(folder.resolve("apps.txt"))) {
				String[] app = line.split("\\|");
				if (line.startsWith("#") || app.length < 3)
					continue;
				json.append(json.length() == 0 ? "" : ",").append("{\"AppName\":").append(quote(app[0]))
						.append(",\"PkgName\":").append(quote(app[1]))
						.append(",\"AppIcon\":").append(quote(icons + app[2])).append("}");
			}
			send(exchange, 200, "application/json", ("{\"data\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/icons/", exchange -> {
			Path icon = folder.resolve("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
			if (Files.isRegularFile(icon))
				send(exchange, 200, "image/png", Files.readAllBytes(icon));
			else
				send(exchange, 404, "text/plain", new byte[0]);
		});
		server.start();
		return server;
	}

	private static String quote(String text) {
		return "\"" + text.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
