package se.dravilix.k3.klara;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.swing.JPanel;

public class MyPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private class Pixel implements Comparable<Pixel> {
		private long x, y;
		private Color c;
		private String key;

		public Pixel(long x, long y, Color c, String key) {
			this.x = x;
			this.y = y;
			this.c = c;
			this.key = key;
		}

		public long getX() {
			return x;
		}

		public void setX(long x) {
			this.x = x;
		}

		public long getY() {
			return y;
		}

		public void setY(long y) {
			this.y = y;
		}

		public Color getColor() {
			return c;
		}

		public void setColor(Color c) {
			this.c = c;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		@Override
		public int compareTo(Pixel o) {
			return this.getKey().compareTo(o.getKey());
		}

	}

	private ArrayList<Pixel> pixels = new ArrayList<Pixel>();
	private Random r = new Random();
	private double height;
	private double width;

	public MyPanel() {

		// Get dimensions of screen for this JPanel
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		width = screenSize.getWidth();
		height = screenSize.getHeight();
		
		Firebase ref = new Firebase(Constants.fireBase + Constants.targetScreen);
		
		/*
		 * Pixel unit
		 */
		ref.child("pixelUnit").addListenerForSingleValueEvent(new ValueEventListener() {
			public void onDataChange(DataSnapshot snapshot) {
				System.out.println("pixelUnit: " + snapshot.getValue());
				try {
					Long l = (Long)snapshot.getValue();
					if (l != null) pixelUnit = l.intValue();
					
					/*
					 * The ratio depend on the orientation of the screen
					 */
					System.out.println("JPanel Width: "+width+" Height: "+height);
					if(width>height) {
						pixelWidth = (int) (width/16.0) /pixelUnit;
						pixelHeight = (int) (height/9.0) /pixelUnit;
					} else {
						pixelWidth = (int) (width/9.0) /pixelUnit;
						pixelHeight = (int) (height/16.0) /pixelUnit;
					}
					System.out.println("One square has side "+pixelWidth+" or "+pixelHeight);
					// The coordinates may have been painted before the side was known
					repaint();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			public void onCancelled(FirebaseError firebaseError) {
			}
		});
		
		/*
		 * Retrieve all LED's and their colors. The moment we have retrieved
		 * these, we dispose the listener as we do not need them anymore. This
		 * listener serves as an istantiator.
		 */
		ref.child("coordinates").addListenerForSingleValueEvent(
				new ValueEventListener() {
					public void onDataChange(DataSnapshot snapshot) {
						for (DataSnapshot pixelSnapshot : snapshot
								.getChildren()) {
							pixels.add(getPixel(pixelSnapshot));
						}

						Collections.sort(pixels);
						repaint();
					}

					public void onCancelled(FirebaseError firebaseError) {
					}
				});

		/*
		 * Listen to updates after we have retrieved all LED's. For every update,
		 * we apply a new color and repaint.
		 */
		ref.child("coordinates").addChildEventListener(new ChildEventListener() {
					public void onChildRemoved(DataSnapshot arg0) {
					}

					public void onChildMoved(DataSnapshot arg0, String arg1) {
					}

					public void onChildChanged(DataSnapshot snapshot, String arg1) {
						Pixel p = getPixel(snapshot);
						int i = Collections.binarySearch(pixels, p);
						if (i < 0) return;
						
						System.out.println("X: " + (pixelWidth * (int) pixels.get(i).getX())
								+ " Y: " + (pixelHeight * (int) pixels.get(i).getY())
								+ " Height/Width: "+pixelHeight+"/"+pixelWidth);
						pixels.get(i).setColor(p.getColor());
	
						/*
						 * Based on the orientation of the screen, we want
						 * to invert the coordinate system.
						 */
						if(width>height) {
							repaint(pixelWidth * (int) pixels.get(i).getX(),
									pixelHeight * (int) pixels.get(i).getY(),
									pixelWidth, pixelHeight); 
						} else {
							repaint(pixelWidth * (int) pixels.get(i).getY(),
									pixelHeight * (int) pixels.get(i).getX(),
									pixelWidth, pixelHeight); 
						}					 
					}

					public void onChildAdded(DataSnapshot arg0, String arg1) {
					}

					public void onCancelled(FirebaseError arg0) {
					}
				});

	}

	private int pixelUnit = 10; 
	/*
	 * Determines the size of the pixels as they appear in our app.
	 * 1 means that there will be 16x9 pixels in it's (landscape) mode,
	 * or 9x16.
	 */
	private int pixelWidth, pixelHeight;

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D graphics = (Graphics2D) g;
		for (int i = 0; i < pixels.size(); i++) {
			graphics.setColor(pixels.get(i).getColor());
			
			/*
			 * Based on the orientation of the screen, we want
			 * to invert the coordinate system.
			 */
			if(width>height)
				graphics.fillRect(pixelWidth * (int) pixels.get(i).getX(),
						pixelHeight * (int) pixels.get(i).getY(), pixelWidth, pixelHeight);
			else
				graphics.fillRect(pixelWidth * (int) pixels.get(i).getY(),
						pixelHeight * (int) pixels.get(i).getX(), pixelWidth, pixelHeight);
		}
	}

	private Pixel getPixel(DataSnapshot pixelSnapshot) {
		long x = 0, y = 0;
		Color c = Color.DARK_GRAY;

		/*
		 * If we cannot parse the key and value, the pixel is colored black.
		 */
		try {
			long combo = Long.parseLong(pixelSnapshot.getKey());
			x = combo / 1000;
			y = combo - x * 1000;

			long l = (Long) pixelSnapshot.getValue();
			c = new Color((int) l);
		} catch (Exception e) {
			c = Color.BLACK;
		}
		return new Pixel(x, y, c, pixelSnapshot.getKey());
	}
}
