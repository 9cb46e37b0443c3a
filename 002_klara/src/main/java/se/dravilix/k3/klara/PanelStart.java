package se.dravilix.k3.klara;

import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class PanelStart extends JFrame {

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					PanelStart frame = new PanelStart();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame: the board of the target screen, as big as this screen.
	 */
	public PanelStart() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setContentPane(new MyPanel());
	}
}
