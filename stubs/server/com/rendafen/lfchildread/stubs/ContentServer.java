/*
 * Stand-in for the app's content server, which can't be had here: serves the video files of a
 * folder over HTTP on loopback. GET /<path> answers <folder>/<path> with its Content-Length; a
 * missing file answers 404 with a short body.
 */
package com.rendafen.lfchildread.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {
	private final HttpServer server;

	public ContentServer(final File folder, int port) throws IOException {
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		this.server.start();
	}

	public void stop() {
		this.server.stop(0);
	}
}
