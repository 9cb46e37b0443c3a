package se.dravilix.k3.pfi2.project.test;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Constants {
	public static final String fireBase = System.getProperty("firebase.url", "https://YOUR_FIREBASE_APP.firebaseio.com/");
	/**
	 * The screen's own node in the database: its hardware address.
	 */
	public static final String SCREENREF = getHwAddr2();

	/**
	 * The hardware address of the first network interface that has one, e.g. "0A-1B-2C-3D-4E-5F".
	 */
	public static String getHwAddr2() {
		StringBuilder sb = new StringBuilder();
		try {
			Enumeration<NetworkInterface> nwInterFace = NetworkInterface.getNetworkInterfaces();
			while(nwInterFace.hasMoreElements() && sb.length() == 0) {
				byte[] mac = nwInterFace.nextElement().getHardwareAddress();
				if(mac!=null) {
					for (int i = 0; i < mac.length; i++) {
						// Two hex digits per byte, separated by dashes
						sb.append(String.format("%02X%s", mac[i],(i < mac.length -1) ? "-" : ""));
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
