/*
 * Stand-in for the camera maker's SDK (com.ipc.sdk), which can't be had here: see FSApi.
 */
package com.ipc.sdk;

/**
 * Told the result of FSApi.usrLogIn: 0 connected, 1 wrong user name or password, 2 access
 * denied, 3 too many users, 4 camera unreachable, -1 time-out.
 */
public interface StatusListener {
	void OnStatusCbk(int iStatusID, int reserve1, int reserve2, int reserve3, int reserve4);
}
