/*
 * Stand-in for the shop's servers, for the tests and the start here: the app's host names
 * (shop.example, api.shop.example, mall.example, ...) resolve to this machine, and this server
 * answers them over HTTPS on port 443 and HTTP on port 80. Its state is in memory, seeded from
 * data.json; every answer is computed from that state and the request.
 */
package com.zl.shop.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	/** One endpoint: computes the reply from the request: JSON text, or a picture's bytes. */
	public interface Endpoint {
		Object answer(Request request) throws Exception;
	}

	private final Map<String, Endpoint> endpoints = new HashMap<>();
	final Store store;
	private DetailsApi details;

	StubServer(Store store) {
		this.store = store;
		new CommonApi(store).register(this);
		GoodsApi goods = new GoodsApi(store);
		goods.register(this);
		details = new DetailsApi(store, goods);
		details.register(this);
		new PayApi(store).register(this);
		UserApi users = new UserApi(store);
		users.register(this);
		new MallApi(store).register(this);
		new MineApi(store).register(this);
		new OrderApi(store).register(this);
		new MyOrdersApi(store).register(this);
		new MiscApi(store).register(this);
		new SunListApi(store).register(this);
		new LotteryApi(store).register(this);
		new CreditApi(store, users).register(this);
		new WalletApi(store).register(this);
	}

	/** Registers an endpoint by its path; the host name is not part of the key. */
	void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			Request request = Request.read(exchange);
			Endpoint endpoint = endpoints.get(request.path);
			if (endpoint == null && Pictures.isPicture(request.path)) {
				endpoint = Pictures::answer;
			} else if (endpoint == null && DetailsApi.isPage(request.path)) {
				endpoint = details::page;
				type = "text/html; charset=utf-8";
			}
			Object answer = endpoint == null ? null : endpoint.answer(request);
			if (answer == null) {
				status = 404;
				body = Json.fail("no such endpoint: " + request.path).getBytes(StandardCharsets.UTF_8);
			} else if (answer instanceof byte[]) {
				type = "image/png";
				body = (byte[]) answer;
			} else {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = Json.fail(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		String keystore = args[0];
		char[] password = args[1].toCharArray();
		StubServer server = new StubServer(Store.load(args[2]));
		String ip = args.length > 3 ? args[3] : "127.0.0.1";

		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", server::handle);
		https.start();
		HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
		http.createContext("/", server::handle);
		http.start();
		System.out.println("stub server: https://" + ip + ":443 and http://" + ip + ":80");
	}
}
