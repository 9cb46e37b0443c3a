/*
 * Runs the sketch in its own window and polls up to 10 s (100 tries of 100 ms) for its first
 * frame. It then checks the 800 by 300 size and three pixel colours.
 */
package se.dravilix.k3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import processing.core.PApplet;

public class Assignment_1Test {

	@Test
	public void setupDrawsTheLetters() throws InterruptedException {
		Assignment_1 sketch = new Assignment_1();
		PApplet.runSketch(new String[] { Assignment_1.class.getName() }, sketch);
		for (int i = 0; i < 100 && sketch.frameCount == 0; i++) {
			Thread.sleep(100);
		}

		assertEquals(800, sketch.width);
		assertEquals(300, sketch.height);
		assertEquals(sketch.blue, sketch.get(40, 150));
		assertEquals(sketch.red, sketch.get(240, 60));
		assertEquals(sketch.color(255), sketch.get(780, 280));
	}
}
