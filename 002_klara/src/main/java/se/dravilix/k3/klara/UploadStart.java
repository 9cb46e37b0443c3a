/*
 * Opens a small empty window and, while building it, writes a gradient test pattern to the
 * database under the target screen path. It first stores the pixel unit. It then fills a map with
 * one packed RGB value per grid cell, 16*pixelUnit columns by 9*pixelUnit rows. It writes the
 * whole map as the coordinates child in one call and prints a message when the write completes.
 */
package se.dravilix.k3.klara;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UploadStart extends JFrame {

	private JPanel contentPane;
	private static int pixelUnit = 10;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UploadStart frame = new UploadStart();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public UploadStart() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 100, 100);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JLabel label = new JLabel("");
		contentPane.add(label, BorderLayout.CENTER);

		Color color = Color.BLUE;
		Random r = new Random();
		Map<String, Integer> pixes = new HashMap<String, Integer>();

		Firebase ref = new Firebase(Constants.fireBase + Constants.targetScreen);
		/*
		 * Upload pixelUnit
		 */
		ref.child("pixelUnit").setValue(pixelUnit);

		int colorUnitLongSide = 16;
		int colorUnitShortSide = 28;

		for (int i = 0; i < 9 * pixelUnit; i++) {
			for (int j = 0; j < 16 * pixelUnit; j++) {
				int colorRed = colorUnitLongSide * j;
				int colorGreen = colorUnitShortSide * i;

				System.out.println("RED: " + colorRed + " Green: " + colorGreen);

				// Dividing by pixelUnit keeps each channel in range: with unit 10, j up to 159
				// gives red 16*159/10=254 and i up to 89 gives green 28*89/10=249.
				color = new Color(colorUnitLongSide * j / pixelUnit, colorUnitShortSide * i / pixelUnit, 120);
				// The key packs column and row as j*1000+i, e.g. column 12, row 5 becomes 12005,
				// so rows must stay below 1000 to remain unique.
				int pixel = j * 1000 + i;
				pixes.put(pixel + "", color.getRGB());
			}
		}

		ref.child("coordinates").setValue(pixes, new Firebase.CompletionListener() {
			public void onComplete(FirebaseError firebaseError, Firebase firebase) {
				System.out.println("DONE");
			}
		});

	}
}
