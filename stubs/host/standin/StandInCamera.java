/*
 * Stand-in network camera, for runs and tests: the real cameras can't be had here. A plain HTTP
 * server on 127.0.0.1 with one user and password that answers what the app and the SDK stand-in
 * (stubs/sdk) ask of a camera: JPEG snapshots, login, pan/tilt, brightness and contrast, sound and
 * talk. It records and prints each command it gets. Run alone: StandInCamera PORT USER PASSWORD.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class StandInCamera implements HttpHandler {

	private final HttpServer server;
	private final String user, password;
	private final List<String> commands = new ArrayList<String>();
	private final AtomicLong frames = new AtomicLong(), talkBytes = new AtomicLong();

	public StandInCamera(int port, String user, String password) throws IOException {
		this.user = user;
		this.password = password;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new StandInCamera(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Stand-in camera on 127.0.0.1:" + args[0]);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The commands received so far, such as "ptzMoveUp" or "camera_control param=1 value=7". */
	public synchronized List<String> commands() {
		return new ArrayList<String>(commands);
	}

	public long talkBytes() {
		return talkBytes.get();
	}

	/** Waits up to timeoutMillis for a command that starts with prefix. */
	public boolean waitForCommand(String prefix, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		do {
			for (String command : commands()) {
				if (command.startsWith(prefix)) {
					return true;
				}
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return false;
	}

	private synchronized void record(String command) {
		commands.add(command);
		System.out.println("camera " + port() + ": " + command);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		boolean cgiProxy = path.equals("/cgi-bin/CGIProxy.fcgi");
		boolean allowed = user.equals(query.get(cgiProxy ? "usr" : "user")) && password.equals(query.get("pwd"));
		if (cgiProxy) {
			String cmd = String.valueOf(query.get("cmd"));
			if (!allowed) {
				answer(exchange, 200, "text/xml", result(-2));
			} else if (cmd.equals("snapPicture2")) {
				answer(exchange, 200, "image/jpeg", frame());
			} else {
				if (cmd.equals("setBrightness")) {
					cmd += " brightness=" + query.get("brightness");
				} else if (cmd.equals("setContrast")) {
					cmd += " contrast=" + query.get("contrast");
				}
				record(cmd);
				answer(exchange, 200, "text/xml", result(0));
			}
		} else if (!allowed) {
			answer(exchange, 401, "text/plain", "401 Unauthorized\n".getBytes("UTF-8"));
		} else if (path.equals("/snapshot.cgi")) {
			answer(exchange, 200, "image/jpeg", frame());
		} else if (path.equals("/check_user.cgi") || path.equals("/logout.cgi")) {
			record(path.substring(1, path.indexOf('.')));
			answer(exchange, 200, "text/plain", "ok\n".getBytes("UTF-8"));
		} else if (path.equals("/ptz_control.cgi")) {
			record(query.get("cmd"));
			answer(exchange, 200, "text/plain", "ok\n".getBytes("UTF-8"));
		} else if (path.equals("/camera_control.cgi")) {
			record("camera_control param=" + query.get("param") + " value=" + query.get("value"));
			answer(exchange, 200, "text/plain", "ok.\n".getBytes("UTF-8"));
		} else if (path.equals("/audio.cgi")) {
			answer(exchange, 200, "audio/L16", tone());
		} else if (path.equals("/talk.cgi")) {
			InputStream in = exchange.getRequestBody();
			long total = 0;
			for (int n; (n = in.read(new byte[4096])) > 0;) {
				total += n;
			}
			System.out.println("camera " + port() + ": talk, " + talkBytes.addAndGet(total) + " bytes so far");
			answer(exchange, 200, "text/plain", "ok\n".getBytes("UTF-8"));
		} else {
			answer(exchange, 404, "text/plain", "404 Not Found\n".getBytes("UTF-8"));
		}
	}

	private static byte[] result(int result) throws IOException {
		return ("<CGI_Result><result>" + result + "</result></CGI_Result>\n").getBytes("UTF-8");
	}

	private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 320x240 JPEG: a blue sky over green ground, with a yellow bar that moves each frame. */
	private byte[] frame() throws IOException {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(70, 130, 200));
		g.fillRect(0, 0, 320, 160);
		g.setColor(new Color(60, 150, 60));
		g.fillRect(0, 160, 320, 80);
		g.setColor(Color.YELLOW);
		g.fillRect((int) (frames.getAndIncrement() * 8 % 300), 100, 20, 60);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		return jpeg.toByteArray();
	}

	/** 0.1 s of a 440 Hz tone, 8 kHz 16-bit mono little-endian PCM. */
	private static byte[] tone() {
		byte[] pcm = new byte[1600];
		for (int i = 0; i < pcm.length / 2; i++) {
			short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
			pcm[2 * i] = (byte) sample;
			pcm[2 * i + 1] = (byte) (sample >> 8);
		}
		return pcm;
	}
}
