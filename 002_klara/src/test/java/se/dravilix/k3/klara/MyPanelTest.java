/*
 * Seeds a red cell under key 0 and a blue one under 3002, opens the full-screen board and polls
 * screen pixels through a Robot until both show. It then rewrites 3002 to green and waits for the
 * board to follow.
 */
package se.dravilix.k3.klara;

import static org.junit.Assert.assertTrue;
import static standin.FirebaseStandIn.await;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.Toolkit;
import java.net.URI;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import standin.FirebaseStandIn;

public class MyPanelTest {

	@Test
	public void paintsTheBoardAndRepaintsAChangedCell() throws Exception {
		FirebaseStandIn database = new FirebaseStandIn(URI.create(Constants.fireBase).getPort());
		ObjectMapper json = new ObjectMapper();
		database.put("medea_3", json.readTree("{\"pixelUnit\":10,\"coordinates\":{\"0\":" + Color.RED.getRGB()
				+ ",\"3002\":" + Color.BLUE.getRGB() + "}}"));

		PanelStart frame = new PanelStart();
		frame.setVisible(true);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920 by 1080 screen: 1920/16.0 = 120, 3*120/10 = 36, plus 1 gives x = 37; 1080/9.0
		// = 120, 2*120/10 = 24, plus 1 gives y = 25.
		int x = 3 * (int) (screen.width / 16.0) / 10 + 1;
		int y = 2 * (int) (screen.height / 9.0) / 10 + 1;
		Robot screenshot = new Robot();

		assertTrue(await(() -> screenshot.getPixelColor(x, y).equals(Color.BLUE)
				&& screenshot.getPixelColor(0, 0).equals(Color.RED)));
		database.put("medea_3/coordinates/3002", json.readTree(String.valueOf(Color.GREEN.getRGB())));
		assertTrue(await(() -> screenshot.getPixelColor(x, y).equals(Color.GREEN)));
	}
}
