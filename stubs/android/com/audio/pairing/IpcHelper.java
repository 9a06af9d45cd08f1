package com.audio.pairing;

/**
 * Stand-in for the audio pairing SDK's camera-side helper: made for the phone's LAN broadcast
 * address, which the camera answers on once it has joined the network; it keeps that address.
 */
public class IpcHelper {
	private final String broadcastAddress;

	private IpcHelper(String broadcastAddress) {
		this.broadcastAddress = broadcastAddress;
	}

	public static IpcHelper create(String broadcastAddress) {
		return new IpcHelper(broadcastAddress);
	}
}
