/*
 * Captures standard output, runs UploadStart against a fresh database and waits up to 15 s for
 * DONE. It then expects pixelUnit 10, 160*90 = 14400 coordinate entries and a set colour under key
 * 12005.
 */
package se.dravilix.k3.klara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.FirebaseStandIn.await;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;

import org.junit.Test;

import standin.FirebaseStandIn;

public class UploadStartTest {

	@Test
	public void storesTheBoardAndSaysDone() throws Exception {
		FirebaseStandIn database = new FirebaseStandIn(URI.create(Constants.fireBase).getPort());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));

		UploadStart.main(new String[0]);

		assertTrue(await(() -> out.toString().contains("DONE")));
		assertEquals(10, database.get("medea_3/pixelUnit").asInt());
		assertEquals(160 * 90, database.get("medea_3/coordinates").size());
		// Integer division gives 16*12/10 = 19 and 28*5/10 = 14, so the expected colour is (19,
		// 14, 120).
		assertEquals(new Color(16 * 12 / 10, 28 * 5 / 10, 120).getRGB(), database.get("medea_3/coordinates/12005").asInt());
	}
}
