/*
 * Keeps a display machine in step with a settings node in Firebase and acts on remote commands.
 * Firebase calls onChildAdded once for each child already stored and onChildChanged on later
 * edits. Both copy the display fields to the JarRunner and the schedule fields into the shared
 * Settings object. Command keys (reboot, shutdown, exit, sleep, reset, rotate) are acted on in
 * onChildChanged, and most are written back to 0 afterwards. A Timer thread started in the
 * constructor reads Settings every 30 seconds and writes sleep as 0 or 1. When that flips the
 * stored value, the change event toggles the screensaver.
 */
package se.dravilix.k3.pfi2.project.test;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SettingsListener implements ChildEventListener {

	/**
	 * Points at the settings child of this screen's node. Every command key is cleared through it,
	 * and the reset branch replaces it with the whole screen node.
	 */
	private Firebase myFirebaseRef = new Firebase(Constants.fireBase+Constants.SCREENREF).child("settings");
	private JarRunner jarRunner;
	/**
	 * Written from Firebase callbacks and read by the timer thread in ActivityTask. It holds the
	 * schedule strings and the timerActive flag.
	 */
	private Settings settings = new Settings();
	private Timer timer;

	public SettingsListener(JarRunner _jarRunner) {
		jarRunner = _jarRunner;

		// ActivityTask runs on the Timer's own background thread, not on the thread that delivers
		// Firebase callbacks.
		timer = new Timer();
		// Task, delay, time between task run
		timer.schedule(new ActivityTask(), 10000, 30000);
	}

	@Override
	public void onCancelled(FirebaseError arg0) {
	}

	/**
	 * Called for each child already stored when the listener attaches, and for children added
	 * later.
	 */
	@Override
	public void onChildAdded(DataSnapshot ds, String arg1) {
		if(ds.getKey().equals("description")) {
			jarRunner.setScreenDescription((String) ds.getValue());
			settings.setDescription((String) ds.getValue());
		}
		
		if(ds.getKey().equals("name")) {
			jarRunner.setScreenName((String) ds.getValue());
			// The status message is set only here, so it appears once the first sync delivers the
			// name child.
			jarRunner.setMessage("Connected to firebase waiting for selection");
			settings.setName((String) ds.getValue());
		}

		if(ds.getKey().equals("place")) {
			jarRunner.setScreenPlace((String) ds.getValue());
			settings.setPlace((String) ds.getValue());
		}

		// Firebase returns whole numbers as Long, so timerActive must be stored as a number; a
		// string there would fail this cast.
		if(ds.getKey().equals("timerActive")) {
			settings.setTimerActive((Long) ds.getValue());
		}
		if(ds.getKey().equals("wakeUpTimeWeekdays")) {
			settings.setWakeUpTimeWeekdays((String) ds.getValue());
		}
		if(ds.getKey().equals("sleepTimeWeekdays")) {
			settings.setSleepTimeWeekdays((String) ds.getValue());
		}
		if(ds.getKey().equals("wakeUpTimeWeekends")) {
			settings.setWakeUpTimeWeekends((String) ds.getValue());
		}
		if(ds.getKey().equals("sleepTimeWeekends")) {
			settings.setSleepTimeWeekends((String) ds.getValue());
		}
		
		// Command keys found at startup are cleared to 0 instead of being run, so a command left
		// over from before the start does not fire. Later edits are handled in onChildChanged.
		if(ds.getKey().equals("reboot")) {
			myFirebaseRef.child("reboot").setValue(0);
		}
		if(ds.getKey().equals("shutdown")) {
			myFirebaseRef.child("shutdown").setValue(0);
		}
		if(ds.getKey().equals("exit")) {
			myFirebaseRef.child("exit").setValue(0);
		}
		if(ds.getKey().equals("sleep")) {

			myFirebaseRef.child("sleep").setValue(0);

			// Besides clearing sleep, the screen is woken here, so it begins awake whatever value
			// was stored.
			try {
					Runtime.getRuntime().exec("xscreensaver-command -deactivate");

			} catch (IOException e) {
				jarRunner.setMessage("Deact" + e.getMessage());
			}
		}
		if(ds.getKey().equals("reset")) {
			myFirebaseRef.child("reset").setValue(0);
		}
	}

	/**
	 * Copies the same settings as onChildAdded, except that name does not change the status
	 * message. Commands run only on specific values, mostly 1.
	 */
	@Override
	public void onChildChanged(DataSnapshot ds, String arg1) {
		if(ds.getKey().equals("timerActive")) {
			settings.setTimerActive((Long) ds.getValue());
		}

		if(ds.getKey().equals("description")) {
			jarRunner.setScreenDescription((String) ds.getValue());
			settings.setDescription((String) ds.getValue());
		}

		if(ds.getKey().equals("name")) {
			jarRunner.setScreenName((String) ds.getValue());
			settings.setName((String) ds.getValue());
		}
		if(ds.getKey().equals("place")) {
			jarRunner.setScreenPlace((String) ds.getValue());
			settings.setPlace((String) ds.getValue());
		}
		if(ds.getKey().equals("wakeUpTimeWeekdays")) {
			settings.setWakeUpTimeWeekdays((String) ds.getValue());
		}
		if(ds.getKey().equals("sleepTimeWeekdays")) {
			settings.setSleepTimeWeekdays((String) ds.getValue());
		}
		if(ds.getKey().equals("wakeUpTimeWeekends")) {
			settings.setWakeUpTimeWeekends((String) ds.getValue());
		}
		if(ds.getKey().equals("sleepTimeWeekends")) {
			settings.setSleepTimeWeekends((String) ds.getValue());
		}

		if(ds.getKey().equals("reboot")) {
			// The cast assumes a numeric value. Writing 0 below fires this method again with 0,
			// which this branch ignores.
			if((long)ds.getValue() == 1){
				jarRunner.setMessage("Rebooting");
				myFirebaseRef.child("reboot").setValue(0);
				System.out.println("Rebooting");
				try {
					Runtime.getRuntime().exec("sudo reboot");

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		if(ds.getKey().equals("reset")) {
			if((long)ds.getValue() == 1){
				jarRunner.setMessage("Resetting to factory settings");
				// The field is replaced by the whole screen node before removal, so any later
				// write through myFirebaseRef, including the timer's sleep writes, goes to the
				// screen node instead of settings.
				Firebase baseRef = new Firebase(Constants.fireBase);
				myFirebaseRef = baseRef.child(Constants.SCREENREF);
				// The reboot runs from the completion callback, so it waits until the server has
				// handled the removal. It reboots whether or not arg0 reports an error.
				myFirebaseRef.removeValue(new Firebase.CompletionListener() {
					
					@Override
					public void onComplete(FirebaseError arg0, Firebase arg1) {

						try {
							Runtime.getRuntime().exec("sudo reboot");

						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				});
			}
		}
		
		if(ds.getKey().equals("exit")) {
			jarRunner.setMessage("Exiting"+ds.getValue());
			if((long)ds.getValue() == 1){
				jarRunner.setMessage("Exiting");
				myFirebaseRef.child("exit").setValue(0);
				// Ends the JVM with status 1 right after the reset to 0 is queued.
				System.exit(1);
			}
		}
		if(ds.getKey().equals("shutdown")) {
			if((long)ds.getValue() == 1){
				jarRunner.setMessage("Shutting down");
				myFirebaseRef.child("shutdown").setValue(0);
				try {
					Runtime.getRuntime().exec("sudo shutdown -h now");

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(ds.getKey().equals("sleep")) {

			jarRunner.setMessage("Sleep");
			// Sleep is not cleared, because the timer owns it: 0 wakes the screen, 1 starts the
			// screensaver, and any other value only posts a message.
			if((long)ds.getValue() == 0){
				jarRunner.setMessage("got value 0");
				try {
					Runtime.getRuntime().exec("xscreensaver-command -deactivate");

				} catch (IOException e) {
					jarRunner.setMessage("Deact" + e.getMessage());
				}
			} else if((long)ds.getValue() == 1) {
				jarRunner.setMessage("got value 1");
				try {
					Runtime.getRuntime().exec("xscreensaver-command -activate");

				} catch (IOException e) {
					jarRunner.setMessage("Act" + e.getMessage());

				}
			} else {
				jarRunner.setMessage("got some other value");
			}

		}
		if(ds.getKey().equals("rotate")) {
			jarRunner.setMessage("Rotate");
			// Rotate only posts a message and clears a 1 back to 0; no display command is run.
			if((long)ds.getValue() == 1){
				myFirebaseRef.child("rotate").setValue(0);
			}
		}

	}

	@Override
	public void onChildMoved(DataSnapshot ds, String arg1) {
	}

	@Override
	public void onChildRemoved(DataSnapshot ds) {
	}

	/**
	 * When timerActive is 1, compares the current time with today's wake and sleep times for the
	 * type of day. It writes sleep 0 inside that window and 1 outside it.
	 */
	private class ActivityTask extends TimerTask {

		@Override
		public void run() {
			Calendar now = getTimeNow();
			int hour = getTimeNow().get(Calendar.HOUR_OF_DAY);
			int minute = getTimeNow().get(Calendar.MINUTE);
			int dayOfWeek = getTimeNow().get(Calendar.DAY_OF_WEEK);
			System.out.println("Running");
			if(settings.getTimerActive() == 1) {

				System.out.println("Active");
				// Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, so 2 to 6 are Monday
				// to Friday and 1 and 7 are the weekend.
				if(dayOfWeek > 1 && dayOfWeek < 7) {
					// Both bounds are exclusive. Example: with wake "08:00" and sleep "22:00", at
					// 12:15 now is after 08:00 and before 22:00, so sleep = 0; at 23:10 it is past
					// 22:00, so sleep = 1.
					if(now.after(getWakeUpTimeWeekdaysCal()) && now.before(getSleepTimeWeekdaysCal())) {
						myFirebaseRef.child("sleep").setValue(0);
						jarRunner.setMessage("Weekday awake");
					} else {
						myFirebaseRef.child("sleep").setValue(1);
						jarRunner.setMessage("Weekday sleep");
					}
				}
				if(dayOfWeek == 1 || dayOfWeek == 7) {
					if(now.after(getWakeUpTimeWeekendsCal()) && now.before(getSleepTimeWeekendsCal())) {
						myFirebaseRef.child("sleep").setValue(0);
						jarRunner.setMessage("Weekend awake");
					} else {
						myFirebaseRef.child("sleep").setValue(1);
						jarRunner.setMessage("Weekend sleep");
					}
				}
			}

		}
	}

	/**
	 * Returns a new Calendar in the default time zone, set to the current instant. ActivityTask
	 * calls it once for each field it reads.
	 */
	public static Calendar getTimeNow() {
		java.util.Calendar myCal = Calendar.getInstance();
		myCal.setTime(new java.util.Date());
		return myCal;
	}

	/**
	 * Builds today's date with the hour and minute taken from an "HH:MM" string: "07:30" gives 7
	 * from characters 0–1 and 30 from characters 3–4. Seconds and milliseconds stay those of now.
	 * A non-numeric part leaves its field at 0, and a bad minute after a good hour keeps the hour.
	 */
	public Calendar getWakeUpTimeWeekdaysCal() {
		Calendar myCal = Calendar.getInstance();
		myCal.setTime(new java.util.Date());
		int hours = 0;
		int minutes = 0;
		try {
			hours = Integer.parseInt(settings.getWakeUpTimeWeekdays().substring(0, 2));
			minutes = Integer.parseInt(settings.getWakeUpTimeWeekdays().substring(3, 5));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		myCal.set(Calendar.HOUR_OF_DAY,	hours);
		myCal.set(Calendar.MINUTE, minutes);

		return myCal;

	}
	/**
	 * Same parsing as getWakeUpTimeWeekdaysCal, applied to the weekday sleep time.
	 */
	public Calendar getSleepTimeWeekdaysCal() {
		Calendar myCal = Calendar.getInstance();
		myCal.setTime(new java.util.Date());
		int hours = 0;
		int minutes = 0;
		try {
			hours = Integer.parseInt(settings.getSleepTimeWeekdays().substring(0, 2));
			minutes = Integer.parseInt(settings.getSleepTimeWeekdays().substring(3, 5));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		myCal.set(Calendar.HOUR_OF_DAY,	hours);
		myCal.set(Calendar.MINUTE, minutes);

		return myCal;
	}

	/**
	 * Same parsing, applied to the weekend wake time.
	 */
	public Calendar getWakeUpTimeWeekendsCal() {
		Calendar myCal = Calendar.getInstance();
		myCal.setTime(new java.util.Date());
		int hours = 0;
		int minutes = 0;
		try {
			hours = Integer.parseInt(settings.getWakeUpTimeWeekends().substring(0, 2));
			minutes = Integer.parseInt(settings.getWakeUpTimeWeekends().substring(3, 5));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		myCal.set(Calendar.HOUR_OF_DAY,	hours);
		myCal.set(Calendar.MINUTE, minutes);

		return myCal;
	}
	/**
	 * Same parsing, applied to the weekend sleep time.
	 */
	public Calendar getSleepTimeWeekendsCal() {
		Calendar myCal = Calendar.getInstance();
		myCal.setTime(new java.util.Date());
		int hours = 0;
		int minutes = 0;
		try {
			hours = Integer.parseInt(settings.getSleepTimeWeekends().substring(0, 2));
			minutes = Integer.parseInt(settings.getSleepTimeWeekends().substring(3, 5));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		myCal.set(Calendar.HOUR_OF_DAY,	hours);
		myCal.set(Calendar.MINUTE, minutes);

		return myCal;
	}
}
