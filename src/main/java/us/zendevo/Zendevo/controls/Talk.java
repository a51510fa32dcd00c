/*
 * Sends microphone sound to the camera from a worker thread that startTalk spawns. The thread runs
 * until stopTalk clears the shared volatile flag, then releases the recorder.
 */
package us.zendevo.Zendevo.controls;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ipc.sdk.FSApi;

/**
 * Between startTalk and stopTalk, records the microphone (8 kHz, 16-bit mono PCM) and sends it to
 * the camera through the SDK.
 */
public class Talk {

	private volatile boolean isTalking = false;

	public void startTalk(int camStreamType) {
		// While the flag is set, a second startTalk returns here, so only one thread reads the
		// microphone at a time.
		if (isTalking) {
			return;
		}
		isTalking = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int bufferSize = AudioRecord.getMinBufferSize(Audio.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, Audio.SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
				// Sized to the minimum buffer, so each read hands the SDK at most that many bytes.
				byte[] buffer = new byte[bufferSize];
				recorder.startRecording();
				try {
					while (isTalking) {
						int read = recorder.read(buffer, 0, buffer.length);
						// read can return 0 or a negative error code; only a positive byte count
						// is sent.
						if (read > 0) {
							FSApi.sendTalkData(buffer, read);
						}
					}
				} finally {
					// Runs however the loop ends, so the recorder is stopped and released on the
					// worker thread after its last read.
					recorder.stop();
					recorder.release();
				}
			}
		}).start();
	}

	public void stopTalk() {
		isTalking = false;
	}

	/**
	 * Same as stopTalk, which gives Talk the same stop call as Audio.
	 */
	public void stop() {
		stopTalk();
	}
}
