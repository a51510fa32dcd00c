/*
 * Stand-in for the camera maker's SDK (com.ipc.sdk), which can't be had here. It talks HTTP to
 * the camera for the calls the app makes: login and logout, a video stream of JPEG frames, pan and
 * tilt, the camera's audio and talk. stubs/host/standin/StandInCamera answers each of them.
 */
package com.ipc.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class FSApi {

	private static final int FRAME_INTERVAL = 200;

	/** "http://ip:port/" and "user=...&pwd=..." of the logged-in camera; null when logged out. */
	private static volatile String base, auth;
	private static StatusListener listener;
	private static Integer pendingStatus;
	private static volatile Thread videoThread, audioThread;
	private static volatile byte[] latestFrame;
	private static final LinkedBlockingQueue<byte[]> audioData = new LinkedBlockingQueue<byte[]>(50);
	private static final ExecutorService commands = Executors.newSingleThreadExecutor();

	/**
	 * Logs in to the camera at ip:port in the background. The result goes to the listener that
	 * setStatusListener gives, also when it is given after the result came.
	 */
	public static int usrLogIn(int type, String ip, String user, String pwd, int reserve1, int port, int reserve2, String uid) {
		final String cameraBase = "http://" + ip + ":" + port + "/";
		final String cameraAuth;
		try {
			cameraAuth = "user=" + URLEncoder.encode(user, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8");
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		synchronized (FSApi.class) {
			listener = null;
			pendingStatus = null;
		}
		new Thread(new Runnable() {
			public void run() {
				int status;
				try {
					int code = request(cameraBase + "check_user.cgi?" + cameraAuth, null, null);
					status = code == 200 ? 0 : code == 401 ? 1 : code == 403 ? 2 : code == 503 ? 3 : 4;
				} catch (SocketTimeoutException e) {
					status = -1;
				} catch (IOException e) {
					status = 4;
				}
				if (status == 0) {
					base = cameraBase;
					auth = cameraAuth;
				}
				report(status);
			}
		}).start();
		return 0;
	}

	public static synchronized void setStatusListener(StatusListener statusListener) {
		listener = statusListener;
		if (pendingStatus != null && listener != null) {
			listener.OnStatusCbk(pendingStatus, 0, 0, 0, 0);
			pendingStatus = null;
		}
	}

	private static synchronized void report(int status) {
		if (listener != null) {
			listener.OnStatusCbk(status, 0, 0, 0, 0);
		} else {
			pendingStatus = status;
		}
	}

	public static void usrLogOut() {
		stopVideoStream();
		stopAudioStream();
		if (base != null) {
			command("logout.cgi?");
		}
		base = null;
		auth = null;
	}

	/** Fetches the camera's frames in the background; getVideoStreamData gives the newest. */
	public static synchronized void startVideoStream() {
		stopVideoStream();
		videoThread = fetchLoop(new Receiver() {
			public void received(byte[] data) {
				latestFrame = data;
			}
		}, "snapshot.cgi?");
	}

	public static synchronized void stopVideoStream() {
		videoThread = stop(videoThread);
		latestFrame = null;
	}

	/** Fills the newest JPEG frame in; does no network work. */
	public static int getVideoStreamData(AVStreamData streamData) {
		byte[] frame = latestFrame;
		streamData.data = frame;
		streamData.dataLen = frame == null ? 0 : frame.length;
		streamData.videoFormat = 1;
		return 0;
	}

	/** Fetches the camera's sound in the background; getAudioStreamData takes it piece by piece. */
	public static synchronized void startAudioStream() {
		stopAudioStream();
		audioThread = fetchLoop(new Receiver() {
			public void received(byte[] data) {
				audioData.offer(data);
			}
		}, "audio.cgi?");
	}

	public static synchronized void stopAudioStream() {
		audioThread = stop(audioThread);
		audioData.clear();
	}

	/** Fills the oldest piece of sound not yet taken in, or null data when there is none. */
	public static int getAudioStreamData(AVStreamData streamData) {
		streamData.data = audioData.poll();
		streamData.dataLen = streamData.data == null ? 0 : streamData.data.length;
		return 0;
	}

	/** Sends recorded 16-bit PCM sound to the camera's speaker. */
	public static int sendTalkData(byte[] data, int dataLen) {
		String cameraBase = base;
		if (cameraBase != null && dataLen > 0) {
			try {
				request(cameraBase + "talk.cgi?" + auth, data, null);
			} catch (IOException e) {
				return -1;
			}
		}
		return 0;
	}

	public static void ptzMoveUp() {
		command("ptz_control.cgi?cmd=ptzMoveUp&");
	}

	public static void ptzMoveDown() {
		command("ptz_control.cgi?cmd=ptzMoveDown&");
	}

	public static void ptzMoveLeft() {
		command("ptz_control.cgi?cmd=ptzMoveLeft&");
	}

	public static void ptzMoveRight() {
		command("ptz_control.cgi?cmd=ptzMoveRight&");
	}

	public static void ptzMoveTopLeft() {
		command("ptz_control.cgi?cmd=ptzMoveTopLeft&");
	}

	public static void ptzMoveTopRight() {
		command("ptz_control.cgi?cmd=ptzMoveTopRight&");
	}

	public static void ptzMoveBottomLeft() {
		command("ptz_control.cgi?cmd=ptzMoveBottomLeft&");
	}

	public static void ptzMoveBottomRight() {
		command("ptz_control.cgi?cmd=ptzMoveBottomRight&");
	}

	public static void ptzStopRun() {
		command("ptz_control.cgi?cmd=ptzStopRun&");
	}

	/** Sends a command to the logged-in camera in the background, in the order given. */
	private static void command(final String path) {
		final String cameraBase = base, cameraAuth = auth;
		if (cameraBase == null) {
			return;
		}
		commands.execute(new Runnable() {
			public void run() {
				try {
					request(cameraBase + path + cameraAuth, null, null);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private interface Receiver {
		void received(byte[] data);
	}

	/** Fetches the path again and again until the thread is interrupted. */
	private static Thread fetchLoop(final Receiver receiver, final String path) {
		final String url = base + path + auth;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					try {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						if (request(url, null, body) == 200) {
							receiver.received(body.toByteArray());
						}
						Thread.sleep(FRAME_INTERVAL);
					} catch (InterruptedException e) {
						return;
					} catch (IOException e) {
						try {
							Thread.sleep(FRAME_INTERVAL);
						} catch (InterruptedException e1) {
							return;
						}
					}
				}
			}
		});
		if (base != null) {
			thread.start();
		}
		return thread;
	}

	private static Thread stop(Thread thread) {
		if (thread != null) {
			thread.interrupt();
		}
		return null;
	}

	/** One HTTP request: a POST of upload when it is given, else a GET. Returns the status code. */
	private static int request(String url, byte[] upload, ByteArrayOutputStream body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		try {
			if (upload != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(upload);
				out.close();
			}
			int code = connection.getResponseCode();
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					if (body != null) {
						body.write(buffer, 0, n);
					}
				}
				in.close();
			}
			return code;
		} finally {
			connection.disconnect();
		}
	}
}
