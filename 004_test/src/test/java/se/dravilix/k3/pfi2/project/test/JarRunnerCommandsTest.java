/*
 * Drives the screen program's commands through its settings flags. Each command is judged by the
 * exact lines it leaves in the device log and by its flag returning to 0. The helpers read and
 * write single flags under the settings node.
 */
package se.dravilix.k3.pfi2.project.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static se.dravilix.k3.pfi2.project.test.JarRunnerTest.SETTINGS;
import static se.dravilix.k3.pfi2.project.test.JarRunnerTest.deviceLog;
import static standin.FirebaseStandIn.await;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.node.IntNode;

import standin.FirebaseStandIn;

public class JarRunnerCommandsTest {
	private static FirebaseStandIn database;

	@BeforeClass
	public static void startWithStoredCommands() throws Exception {
		JarRunnerTest.start("{'name':'Medea 3','reboot':1,'shutdown':1,'exit':1,'reset':1,'sleep':1,'rotate':0}");
		database = JarRunnerTest.database;
	}

	private static boolean flag(String command, int value) {
		return database.get(SETTINGS + command).asInt(-1) == value;
	}

	private static void set(String command, int value) {
		database.put(SETTINGS + command, IntNode.valueOf(value));
	}

	/**
	 * Counts whole-line matches, so the same command run twice shows as 2.
	 */
	private static int logged(String line) {
		return Collections.frequency(deviceLog(), line);
	}

	@Test
	public void runsEachCommandAndSetsItsFlagBackTo0() throws Exception {
		// commands stored before the start are set back to 0 and not run
		assertTrue(await(() -> flag("reboot", 0) && flag("shutdown", 0) && flag("exit", 0) && flag("reset", 0)
				&& flag("sleep", 0)));
		// The log is deleted at each start, so any sudo line here could only come from a flag
		// stored before the start.
		assertFalse(deviceLog().stream().anyMatch(line -> line.startsWith("sudo")));

		set("reboot", 1);
		assertTrue(await(() -> flag("reboot", 0) && logged("sudo reboot") == 1));
		set("shutdown", 1);
		assertTrue(await(() -> flag("shutdown", 0) && logged("sudo shutdown -h now") == 1));
		set("rotate", 1);
		assertTrue(await(() -> flag("rotate", 0)));
		set("sleep", 1);
		assertTrue(await(() -> logged("xscreensaver-command -activate") == 1));
		// Taken as a baseline, since deactivate lines may already be in the log before sleep goes
		// back to 0.
		int deactivated = logged("xscreensaver-command -deactivate");
		set("sleep", 0);
		assertTrue(await(() -> logged("xscreensaver-command -deactivate") == deactivated + 1));

		set("reset", 1);
		// Reset is expected to delete the screen's whole node and to reboot a second time.
		assertTrue(await(() -> database.get(Constants.SCREENREF).isNull() && logged("sudo reboot") == 2));
		// the 0 written back after each command ran nothing (reboot: the await above)
		assertEquals(1, logged("sudo shutdown -h now"));
	}
}
