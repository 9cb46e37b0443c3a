/*
 * Holds the database root address and screen path joined to form each database reference.
 */
package se.dravilix.k3.klara;

public class Constants {
	public static final String fireBase = System.getProperty("firebase.url", "https://pixel-board.example/");
	public static String targetScreen = "medea_3/";

	public static enum Screen {
		MEDEA_1, MEDEA_2, MEDEA_3, FLOOR_5
	}
}
