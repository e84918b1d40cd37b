/*
 * Stand-in for the charge-log and stats servers that ChargeRecord calls: one loopback HTTP server.
 * neworder.php answers a new order id each call; endorder.php and dot.htm are kept in requests,
 * with their query, and printed; await waits for one. useAsProxy() points this JVM's HTTP proxy
 * settings at it, so ChargeRecord's URLs reach it as they are written.
 */
package chargelog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ChargeLogServer {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	public final AtomicInteger lastOrderId = new AtomicInteger();
	private final HttpServer server;

	public ChargeLogServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/app/chargelog/neworder.php",
				exchange -> answer(exchange, "{\"orderId\":" + lastOrderId.incrementAndGet() + "}"));
		server.createContext("/app/chargelog/endorder.php", this::record);
		server.createContext("/dot.htm", this::record);
		server.start();
	}

	private void record(HttpExchange exchange) throws IOException {
		String request = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery();
		answer(exchange, "");
		requests.add(request);
		System.out.println("server got " + request);
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Waits up to five seconds for a request to path, and returns it, or null. */
	public String await(String path) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			for (String request : requests) {
				if (request.startsWith(path + "?")) {
					return request;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
