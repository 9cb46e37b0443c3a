/*
 * Lays out four labels in one column, then binds the frame to its own node under the database
 * address. A SettingsListener built with this frame watches the settings children, and a
 * SystemProperties object is written to systemProperties. After construction, the labels change
 * only through the four setters.
 */
package se.dravilix.k3.pfi2.project.test;

import com.firebase.client.Firebase;

import java.awt.EventQueue;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The screen's own program: shows the screen's name, place, description and a message line from
 * its settings in the database, and reports this machine under its node.
 */
public class JarRunner extends JFrame {

	private JPanel contentPane;
	private JLabel screenName = new JLabel("");
	private JLabel screenPlace = new JLabel("");
	private JLabel screenDescription = new JLabel("");
	private JLabel message = new JLabel("");
	/**
	 * Package-private: JarRunnerScheduleTest reads it to check the parsed wake times.
	 */
	SettingsListener settingsListener;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					JarRunner frame = new JarRunner();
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
	public JarRunner() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		// Four rows in add order; JarRunnerTest reads the content pane's components in this order
		// and casts each to JLabel.
		contentPane.setLayout(new GridLayout(4, 1));
		setContentPane(contentPane);
		contentPane.add(screenName);
		contentPane.add(screenPlace);
		contentPane.add(screenDescription);
		contentPane.add(message);

		// The base address is joined directly to the hardware address, so it has to end with a
		// slash, as the default does.
		Firebase ref = new Firebase(Constants.fireBase + Constants.SCREENREF);
		settingsListener = new SettingsListener(this);
		ref.child("settings").addChildEventListener(settingsListener);
		ref.child("systemProperties").setValue(new SystemProperties());
	}

	public void setScreenName(String name) {
		screenName.setText(name);
	}

	public void setScreenPlace(String place) {
		screenPlace.setText(place);
	}

	public void setScreenDescription(String description) {
		screenDescription.setText(description);
	}

	public void setMessage(String text) {
		message.setText(text);
	}
}
