/*
 * Stand-in for the ad SDK's servers (the config server and the report servers), which can't be
 * reached here. A small HTTP server on 127.0.0.1:80 (the SDK's URLs have no port; stubs/hosts maps
 * their host names to 127.0.0.1):
 * - GET /cfg/<sdkver>/<appid>/<country>/<adtype>/<timestamp> answers the config stored for that
 *   app id in stubs/configs/<appid>.json (the JSON layout AdapterFactory.parseConfig reads), or 404;
 * - GET /pub/<nid>/<type>?... answers the house ad stored for that nid in stubs/house/<nid>.json
 *   (the JSON layout PublicCustomAdapter.getPublicCustom reads), or 404;
 * - GET of a path that names a file under stubs/ads (the ad networks' APIs the network adapters
 *   call, /n<type>/<key>, and the paths two adapters' own URLs name with the key, /a.htm?sp=<key>
 *   and /ad/<key>) answers that file (JSON, XML or HTML in the format the adapter reads, a plain
 *   ad) while reportStatus is 200; another key gets an empty answer;
 * - any other request (req/imp/blk/clk/audience/crash log reports) answers reportStatus (200) and
 *   is kept, with every other request, so a run or a test can see what the SDK sent.
 * - GET /update.ashx?aid=<appid>&...&vc=<version code> answers stubs/configs/<appid>.update.json
 *   when its "versionCode" is above vc (a newer version), else an empty body;
 * - GET /files/<name> answers the file stubs/files/<name> (downloads), or 404.
 * - GET /s2s?...&key=<ration key>&... (the S2S ad request) answers the XML stored in
 *   stubs/s2s/<key>.xml, or 404; requests with an AuthKey/Signature header (the S2S clicks) are
 *   also kept with those headers, see signed().
 */
package com.rendafen.lfchildread.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServerStandIn implements HttpHandler {

	private static final File ADS = new File("stubs/ads");
	private final File configDir;
	private final List<String> received = new ArrayList<String>();
	private final List<String> signed = new ArrayList<String>();
	private HttpServer server;
	/** Status of the answers to reports. */
	public volatile int reportStatus = 200;

	public AdServerStandIn(File configDir) {
		this.configDir = configDir;
	}

	/** Listens on 127.0.0.1:80, waiting up to a minute while another run holds the port. */
	public AdServerStandIn start() throws Exception {
		for (int tries = 0;; tries++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				break;
			} catch (BindException e) {
				if (tries >= 120) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		server.createContext("/", this);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The requests received so far: "GET http://host/path?query", then " " + body when there is one. */
	public synchronized List<String> received() {
		return new ArrayList<String>(received);
	}

	/** The received requests with a Signature header: "GET http://host/path?query AuthKey Signature". */
	public synchronized List<String> signed() {
		return new ArrayList<String>(signed);
	}

	/** How many received requests have a path starting with prefix. */
	public synchronized int count(String pathPrefix) {
		int n = 0;
		for (String r : received) {
			if (r.substring(r.indexOf('/', r.indexOf("//") + 2)).startsWith(pathPrefix)) {
				n++;
			}
		}
		return n;
	}

	public void handle(HttpExchange ex) {
		try {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			String path = ex.getRequestURI().getRawPath();
			synchronized (this) {
				received.add(ex.getRequestMethod() + " http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI()
						+ (body.size() > 0 ? " " + body.toString("UTF-8") : ""));
				if (ex.getRequestHeaders().containsKey("Signature")) {
					signed.add(ex.getRequestMethod() + " http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI() + " "
							+ ex.getRequestHeaders().getFirst("AuthKey") + " " + ex.getRequestHeaders().getFirst("Signature"));
				}
			}
			int status = reportStatus;
			byte[] answer = new byte[0];
			String query = ex.getRequestURI().getRawQuery();
			File stored = storedAnswer(path, query);
			File ad = new File(ADS, adPath(path, query));
			if (stored != null) {
				status = stored.isFile() ? 200 : 404;
				if (status == 200) {
					answer = Files.readAllBytes(stored.toPath());
				}
			} else if (path.equals("/update.ashx")) {
				File update = new File(configDir, query.replaceAll(".*\\baid=([^&]*).*", "$1") + ".update.json");
				if (update.isFile()) {
					String json = new String(Files.readAllBytes(update.toPath()), "UTF-8");
					if (Integer.parseInt(json.replaceAll("(?s).*\"versionCode\"\\s*:\\s*(\\d+).*", "$1")) > Integer.parseInt(query.replaceAll(".*\\bvc=(\\d+).*", "$1"))) {
						answer = json.getBytes("UTF-8");
					}
				}
			} else if (ad.isFile() && status == 200) {
				answer = Files.readAllBytes(ad.toPath());
			}
			ex.sendResponseHeaders(status, answer.length > 0 ? answer.length : -1);
			OutputStream out = ex.getResponseBody();
			out.write(answer);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	/** The stored ad's path under stubs/ads: the type-21 network's /a.htm names its key first in sp. */
	private static String adPath(String path, String query) {
		return path.equals("/a.htm") ? "a.htm/" + query.replaceAll(".*\\bsp=([^,&]*).*", "$1") : path;
	}

	/** The file that answers a config, S2S ad, house ad or download request (404 when it is missing); null for other paths. */
	private File storedAnswer(String path, String query) {
		File stubs = configDir.getParentFile();
		if (path.startsWith("/cfg/")) {
			String[] parts = path.split("/");
			return new File(configDir, (parts.length > 3 ? parts[3] : "") + ".json");
		} else if (path.equals("/s2s")) {
			return new File(stubs, "s2s/" + query.replaceAll(".*\\bkey=([^&]*).*", "$1") + ".xml");
		} else if (path.startsWith("/pub/")) {
			return new File(stubs, "house/" + path.split("/")[2] + ".json");
		} else if (path.startsWith("/files/")) {
			return new File(stubs, "files/" + path.substring(7));
		}
		return null;
	}

	/**
	 * Maps to this machine the hosts of the http:// URLs a class writes in its own code (read from
	 * its compiled constants, so no host name is written here): adds "127.0.0.1 <host>" lines to the
	 * run's hosts file (-Djdk.net.hosts.file, a copy of stubs/hosts in target/, which the JDK reads
	 * again on each lookup). Call it before the class's first request.
	 */
	public static void mapHostsOf(Class c) throws Exception {
		InputStream in = c.getResourceAsStream(c.getSimpleName() + ".class");
		Matcher url = Pattern.compile("http://[\\w.-]+/").matcher(new String(in.readAllBytes(), "ISO-8859-1"));
		in.close();
		StringBuilder hosts = new StringBuilder();
		while (url.find()) {
			hosts.append("127.0.0.1 ").append(new URL(url.group()).getHost()).append('\n');
		}
		Files.write(Paths.get(System.getProperty("jdk.net.hosts.file")), hosts.toString().getBytes("UTF-8"), StandardOpenOption.APPEND);
	}

	/** Runs the stand-in until the process is stopped: argument = the configs folder (default stubs/configs). */
	public static void main(String[] args) throws Exception {
		new AdServerStandIn(new File(args.length > 0 ? args[0] : "stubs/configs")).start();
		System.out.println("ad server stand-in on 127.0.0.1:80");
	}
}
