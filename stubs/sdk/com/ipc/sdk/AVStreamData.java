/*
 * Stand-in for the camera maker's SDK (com.ipc.sdk), which can't be had here: see FSApi.
 */
package com.ipc.sdk;

/**
 * One frame of the camera's video (videoFormat 1: JPEG) or one piece of its audio (16-bit PCM),
 * filled by FSApi. data is null when there is none.
 */
public class AVStreamData {
	public byte[] data;
	public int dataLen;
	public int videoFormat;
}
