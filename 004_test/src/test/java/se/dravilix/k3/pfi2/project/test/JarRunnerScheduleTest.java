/*
 * Starts the screen program with the timer on and with schedules that leave no awake time. It
 * expects the program to put the screen to sleep by itself, and it checks how the time strings are
 * parsed.
 */
package se.dravilix.k3.pfi2.project.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static se.dravilix.k3.pfi2.project.test.JarRunnerTest.SETTINGS;
import static se.dravilix.k3.pfi2.project.test.JarRunnerTest.deviceLog;
import static standin.FirebaseStandIn.await;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

public class JarRunnerScheduleTest {
	private static JarRunner jarRunner;

	/**
	 * A wake time after the sleep time leaves no awake window, on weekdays and at weekends.
	 */
	@BeforeClass
	public static void startWithTheTimerActive() throws Exception {
		jarRunner = JarRunnerTest.start("{'name':'Medea 3','sleep':0,'timerActive':1,'wakeUpTimeWeekdays':'07:xx',"
				+ "'sleepTimeWeekdays':'00:00','wakeUpTimeWeekends':'xx:30','sleepTimeWeekends':'00:00'}");
	}

	@Test
	public void sleepsOutsideTodaysWakeWindow() throws Exception {
		// The sleep flag was stored as 0, so reading 1 means the program wrote it.
		assertTrue(await(() -> JarRunnerTest.database.get(SETTINGS + "sleep").asInt() == 1
				&& deviceLog().contains("xscreensaver-command -activate")));
	}

	@Test
	public void readsHoursAndMinutesAndLeavesWhatIsNoNumberAt0() throws Exception {
		SettingsListener settingsListener = jarRunner.settingsListener;
		// '07:xx' is expected to give hour 7 and minute 0.
		assertTrue(await(() -> settingsListener.getWakeUpTimeWeekdaysCal().get(Calendar.HOUR_OF_DAY) == 7));
		assertEquals(0, settingsListener.getWakeUpTimeWeekdaysCal().get(Calendar.MINUTE));
		// 'xx:30' is expected to read as 00:00, with the 30 minutes dropped too.
		Calendar weekends = settingsListener.getWakeUpTimeWeekendsCal();
		assertEquals(0, weekends.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, weekends.get(Calendar.MINUTE));
	}
}
