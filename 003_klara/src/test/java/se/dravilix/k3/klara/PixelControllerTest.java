/*
 * Seeds three screen nodes with pixelUnit 5 and drops PixelController's connection before each
 * test, so getInstance makes a new one. The tests expect an 80 by 45 grid for that unit, writes
 * under the key x*1000+y, nothing written outside the grid, and a working instance for another
 * screen after clearConnection.
 */
package se.dravilix.k3.klara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.FirebaseStandIn.await;

import java.awt.Color;
import java.net.URI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import se.dravilix.k3.klara.PixelController.Screen;
import standin.FirebaseStandIn;

public class PixelControllerTest {
	private static FirebaseStandIn database;

	@BeforeClass
	public static void startDatabase() throws Exception {
		// Reads firebase.url directly with no default, so the property must be set and must carry
		// a port.
		database = new FirebaseStandIn(URI.create(System.getProperty("firebase.url")).getPort());
		database.put("", new ObjectMapper().readTree(
				"{\"medea_1\":{\"pixelUnit\":5},\"floor_5\":{\"pixelUnit\":5},\"assignment7\":{\"pixelUnit\":5}}"));
	}

	@Before
	public void newConnection() {
		PixelController.clearConnection();
	}

	@Test
	public void writesPixelsOfTheScreenOnceConnected() throws Exception {
		PixelController pixelController = PixelController.getInstance(Screen.MEDEA_1);
		assertTrue(await(() -> pixelController.isConnected() && pixelController.getNumberPixelsWidestSide() == 80));
		assertEquals(45, pixelController.getNumberPixelsShortestSide());

		pixelController.setPixel(12, 5, Color.RED);
		// 12*1000 + 5 = 12005.
		assertTrue(await(() -> database.get("medea_1/coordinates/12005").asInt() == Color.RED.getRGB()));
	}

	@Test
	public void writesNothingOffTheScreenAndConnectsAnewAfterClearConnection() throws Exception {
		PixelController pixelController = PixelController.getInstance(Screen.FLOOR_5);
		assertTrue(await(() -> pixelController.isConnected()));
		// 80 and 45 are one past the last column and row, so only the third write may land; the
		// size check below proves the first two wrote nothing.
		pixelController.setPixel(80, 0, Color.RED);
		pixelController.setPixel(0, 45, Color.RED);
		pixelController.setPixel(79, 44, Color.BLUE);
		assertTrue(await(() -> database.get("floor_5/coordinates/79044").asInt() == Color.BLUE.getRGB()));
		assertEquals(1, database.get("floor_5/coordinates").size());

		PixelController.clearConnection();
		// setPixel is called here without waiting for isConnected; the await only checks that the
		// write arrives in the end.
		PixelController.getInstance(Screen.ASSIGNMENT_7).setPixel(1, 2, Color.GREEN);
		assertTrue(await(() -> database.get("assignment7/coordinates/1002").asInt() == Color.GREEN.getRGB()));
	}
}
