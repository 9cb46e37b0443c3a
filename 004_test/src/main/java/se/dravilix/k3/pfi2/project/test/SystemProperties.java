/*
 * Captures a one-time snapshot of the host: JVM system properties for the OS, architecture, Java
 * version and time zone, the local host's IP address and names, and a hardware address from
 * Constants. Every value is read in the constructor, and the getters only return the stored
 * strings, so later network changes are not seen. The host lookups fall back to "No Value" when
 * the local host cannot be resolved.
 */
package se.dravilix.k3.pfi2.project.test;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * Class to collect system some details
 */
public class SystemProperties {

	private String osName;
	private String osVersion;
	private String osArc;
	private String javaVersion;
	private String timeZone;
	private String ipaddress;
	private String hostname;
	private String cannonicalHostname;
	private String hardwareAdress;


	/**
	 * Each lookup runs here, so construction can wait on name resolution. A property the JVM does
	 * not define is left null.
	 */
	public SystemProperties() {
		osName = System.getProperty("os.name");
		osVersion =  System.getProperty("os.version");
		osArc = System.getProperty("os.arch");
		javaVersion =  System.getProperty("java.version");
		timeZone = System.getProperty("user.timezone");
		ipaddress = getIpAdress();
		hostname = getHostName();
		cannonicalHostname = getCanonicalHostName();
		hardwareAdress = Constants.getHwAddr2();
	}

	public String getOsName() {
		return osName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getOsArc() {
		return osArc;
	}

	public String getJavaVersion() {
		return javaVersion;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public String getIpaddress() {
		return ipaddress;
	}

	public String getHostname() {
		return hostname;
	}

	public String getHardwareAdress() {
		return hardwareAdress;
	}

	public String getCannonicalHostname() {
		return cannonicalHostname;
	}

	private String getIpAdress() {
		String ipAdress ="No Value";
		try {
			ipAdress = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
		}

		return ipAdress;
	}

	private String getHostName() {
		String hostName ="No Value";
		try {
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
		}

		return hostName;
	}

	/**
	 * getCanonicalHostName asks for a fully qualified name and returns the textual IP address if
	 * it cannot get one.
	 */
	private String getCanonicalHostName() {
		String hostName ="No Value";
		try {
			hostName = InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
		}
		return hostName;
	}

	/**
	 * Appends one "name: " entry for each network interface, with the MAC added when the interface
	 * has one. Entries are not separated, so a loopback with no MAC followed by eth0 gives "lo:
	 * eth0: 00-1A-...".
	 */
	private String getHwAdress() {
		StringBuilder sb = new StringBuilder();
		try {
			// lägre nivå Javaklass
			Enumeration<NetworkInterface> nwInterFace = NetworkInterface.getNetworkInterfaces();
			while(nwInterFace.hasMoreElements()) {
				NetworkInterface nis = nwInterFace.nextElement();
				if(nis != null){
					sb.append(nis.getName() + ": ");
					byte[] mac = nis.getHardwareAddress();
					if(mac!=null) {
						for (int i = 0; i < mac.length; i++) {
							// Two hex digits per byte, separated by dashes
							sb.append(String.format("%02X%s", mac[i],(i < mac.length -1) ? "-" : ""));
						}
					}
				}
			}
		} catch (SocketException e) {
			// On failure the error text is added after whatever entries were already built.
			sb.append("error" + e.getMessage());
		}

		return sb.toString();
	}
}
