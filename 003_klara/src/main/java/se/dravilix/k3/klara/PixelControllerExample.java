package se.dravilix.k3.klara;

import java.awt.Color;

/**
 * Example: draws a short red line across the middle of medea_3.
 */
public class PixelControllerExample {

    public static void main(String[] args) throws InterruptedException {
        PixelController pixelController = PixelController.getInstance(PixelController.Screen.MEDEA_3);
        while (!pixelController.isConnected()) {
            Thread.sleep(100);
        }
        int y = pixelController.getNumberPixelsShortestSide() / 2;
        for (int x = 60; x < 100; x++) {
            pixelController.setPixel(x, y, Color.RED);
        }
        // setPixel does not wait for the database: give the writes a second to go out
        Thread.sleep(1000);
        System.exit(0);
    }
}
