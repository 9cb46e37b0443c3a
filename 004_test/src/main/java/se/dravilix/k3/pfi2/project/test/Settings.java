/*
 * Holds the settings read for one screen. Every field has a setter, but only the timer flag and
 * the four wake and sleep times have getters, so name, place and description can be stored but not
 * read back from here.
 */
package se.dravilix.k3.pfi2.project.test;

/**
 * The screen's settings as SettingsListener last read them from the database.
 */
public class Settings {

	private String description;
	private String name;
	private String place;
	/**
	 * 0 until set; JarRunnerScheduleTest turns the timer on by storing 1.
	 */
	private long timerActive = 0;
	/**
	 * Times stay as text here; the schedule test stores values such as '07:xx', and nothing is
	 * checked on the way in.
	 */
	private String wakeUpTimeWeekdays;
	private String sleepTimeWeekdays;
	private String wakeUpTimeWeekends;
	private String sleepTimeWeekends;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public long getTimerActive() {
		return timerActive;
	}

	public void setTimerActive(long timerActive) {
		this.timerActive = timerActive;
	}

	public String getWakeUpTimeWeekdays() {
		return wakeUpTimeWeekdays;
	}

	public void setWakeUpTimeWeekdays(String wakeUpTimeWeekdays) {
		this.wakeUpTimeWeekdays = wakeUpTimeWeekdays;
	}

	public String getSleepTimeWeekdays() {
		return sleepTimeWeekdays;
	}

	public void setSleepTimeWeekdays(String sleepTimeWeekdays) {
		this.sleepTimeWeekdays = sleepTimeWeekdays;
	}

	public String getWakeUpTimeWeekends() {
		return wakeUpTimeWeekends;
	}

	public void setWakeUpTimeWeekends(String wakeUpTimeWeekends) {
		this.wakeUpTimeWeekends = wakeUpTimeWeekends;
	}

	public String getSleepTimeWeekends() {
		return sleepTimeWeekends;
	}

	public void setSleepTimeWeekends(String sleepTimeWeekends) {
		this.sleepTimeWeekends = sleepTimeWeekends;
	}
}
