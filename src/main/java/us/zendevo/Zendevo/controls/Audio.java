/*
 * Copies the camera's sound into the speaker on a worker thread. start raises the shared flag and
 * spawns a thread that builds a streaming AudioTrack, then copies each chunk the SDK returns into
 * it until stop clears the flag.
 */
package us.zendevo.Zendevo.controls;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ipc.sdk.AVStreamData;
import com.ipc.sdk.FSApi;

/**
 * Between start and stop, plays the camera's sound from the SDK's audio stream (8 kHz, 16-bit
 * mono PCM) through an AudioTrack.
 */
public class Audio {

	public static final int SAMPLE_RATE = 8000;

	/**
	 * Volatile because stop writes it on the caller's thread while the playback thread polls it;
	 * the loop sees the change on its next pass.
	 */
	private volatile boolean isRunning = false;

	public void start() {
		isRunning = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
						AudioTrack.MODE_STREAM);
				track.play();
				AVStreamData audioData = new AVStreamData();
				try {
					while (isRunning) {
						FSApi.getAudioStreamData(audioData);
						// The same AVStreamData is filled in place on each call; null data means
						// nothing was ready, so the thread sleeps 20 ms instead of spinning.
						if (audioData.data != null) {
							track.write(audioData.data, 0, audioData.dataLen);
						} else {
							Thread.sleep(20);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Runs however the loop ends, so the track is stopped and released on the
					// playback thread itself, after its last write.
					track.stop();
					track.release();
				}
			}
		}).start();
	}

	public void stop() {
		isRunning = false;
	}
}
