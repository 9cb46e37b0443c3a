/*
 * Shared start-up for the three JarRunner test classes: a fresh database holding the given
 * settings, an emptied device log and a visible JarRunner. The other two classes reuse SETTINGS,
 * database and deviceLog. This class's own tests check that the labels follow the settings and
 * that system properties land under the hardware-address node.
 */
package se.dravilix.k3.pfi2.project.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.FirebaseStandIn.await;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import standin.FirebaseStandIn;

public class JarRunnerTest {
	static final String SETTINGS = Constants.SCREENREF + "/settings/";
	/**
	 * Read at class load; if DEVICE_LOG is unset, Paths.get receives null and class initialisation
	 * fails for every class that uses this one.
	 */
	private static final Path DEVICE_LOG = Paths.get(System.getenv("DEVICE_LOG"));
	static FirebaseStandIn database;
	private static JarRunner jarRunner;

	/**
	 * Starts the database stand-in holding these settings (JSON with ' for "), then the screen's
	 * program as its main does.
	 */
	static JarRunner start(String settings) throws Exception {
		// Takes the port from firebase.url; the default address has no port, which gives -1, and a
		// server socket cannot be opened on it.
		database = new FirebaseStandIn(URI.create(Constants.fireBase).getPort());
		database.put(SETTINGS, json(settings));
		// Removed before the program starts, so the log holds only this run's lines.
		Files.deleteIfExists(DEVICE_LOG);
		JarRunner jarRunner = new JarRunner();
		jarRunner.setVisible(true);
		return jarRunner;
	}

	static JsonNode json(String text) throws IOException {
		return new ObjectMapper().readTree(text.replace('\'', '"'));
	}

	static List<String> deviceLog() {
		try {
			// A log that has not been written yet reads as empty, so counts start at 0.
			return Files.exists(DEVICE_LOG) ? Files.readAllLines(DEVICE_LOG) : Collections.<String>emptyList();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@BeforeClass
	public static void startJarRunner() throws Exception {
		jarRunner = start("{'name':'Medea 3','place':'Floor 2','description':'Pixel board'}");
	}

	private static List<String> shown() {
		// Every component is cast to JLabel, so the content pane must hold only the four labels.
		return Arrays.stream(jarRunner.getContentPane().getComponents()).map(c -> ((JLabel) c).getText())
				.collect(Collectors.toList());
	}

	@Test
	public void showsTheSettingsAndTheirChanges() throws Exception {
		assertTrue(await(() -> shown().equals(Arrays.asList("Medea 3", "Floor 2", "Pixel board",
				"Connected to firebase waiting for selection"))));

		// Replaces the whole settings node; only the first three labels are checked afterwards.
		database.put(SETTINGS, json("{'name':'Medea 4','place':'Floor 5','description':'Gradient'}"));
		assertTrue(await(() -> shown().subList(0, 3).equals(Arrays.asList("Medea 4", "Floor 5", "Gradient"))));
	}

	@Test
	public void reportsThisMachineUnderTheScreensNode() throws Exception {
		assertTrue(Constants.SCREENREF.matches("([0-9A-F]{2}-)+[0-9A-F]{2}"));
		assertTrue(await(() -> database.get(Constants.SCREENREF + "/systemProperties/hardwareAdress").asText()
				.equals(Constants.SCREENREF)));
		JsonNode systemProperties = database.get(Constants.SCREENREF + "/systemProperties");
		assertEquals(System.getProperty("os.name"), systemProperties.get("osName").asText());
		assertEquals(System.getProperty("java.version"), systemProperties.get("javaVersion").asText());
	}
}
