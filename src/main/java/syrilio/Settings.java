/*
 * Keeps the game settings and both high score tables in memory and copies them to and from a
 * single record in the MIDlet's record store. load and save must write and read the fields in the
 * same order: gamemode, sound, gravity, maxshots, period, then the shots table and then the time
 * table, each as one name and one hit count per slot. Any exception during either step is
 * swallowed. After a failed load the defaults below remain; after a failed save nothing is
 * written.
 */
package syrilio;

import syrilio.mode.GameMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The settings and high score lists, stored in one record.
 */
public class Settings {

	/**
	 * Record store name. It is shared by load and save, so renaming it makes earlier saves
	 * unreachable.
	 */
	private static final String STORE = "SyriLio";

	public int gamemode = BBCanvas.PRACTICE_MODE;
	public boolean sound = true;
	public int gravity = 10;
	public int maxshots = 10;
	public int period = 60;

	/**
	 * Each table holds GameMode.HIGHSCORE_LENGTH slots. A null name marks an empty slot, and such
	 * a slot is skipped when the list is displayed.
	 */
	public String[] shotshighscorenames = new String[GameMode.HIGHSCORE_LENGTH];
	public int[] shotshighscore = new int[GameMode.HIGHSCORE_LENGTH];
	public String[] timehighscorenames = new String[GameMode.HIGHSCORE_LENGTH];
	public int[] timehighscore = new int[GameMode.HIGHSCORE_LENGTH];

	/**
	 * reads the stored settings, keeps the defaults where nothing is stored
	 */
	public void load() {
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			try {
				// A new store has no records, so the field defaults stay. Otherwise record 1 holds
				// the whole state written by save.
				if (rs.getNumRecords() > 0) {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
					gamemode = in.readInt();
					sound = in.readBoolean();
					gravity = in.readInt();
					maxshots = in.readInt();
					period = in.readInt();
					readHighScore(in, shotshighscorenames, shotshighscore);
					readHighScore(in, timehighscorenames, timehighscore);
				}
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			// keep the defaults
		}
	}

	public void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(gamemode);
			out.writeBoolean(sound);
			out.writeInt(gravity);
			out.writeInt(maxshots);
			out.writeInt(period);
			writeHighScore(out, shotshighscorenames, shotshighscore);
			writeHighScore(out, timehighscorenames, timehighscore);
			byte[] data = bytes.toByteArray();

			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			try {
				// Record 1 is overwritten in place, so the store never holds more than the single
				// record that load reads.
				if (rs.getNumRecords() > 0) {
					rs.setRecord(1, data, 0, data.length);
				} else {
					rs.addRecord(data, 0, data.length);
				}
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			// nothing stored
		}
	}

	// empty slots are stored as ""
	private static void writeHighScore(DataOutputStream out, String[] names, int[] hits) throws Exception {
		// writeUTF cannot take null, so an empty slot is written as "", and readHighScore turns it
		// back into null.
		for (int i = 0; i < GameMode.HIGHSCORE_LENGTH; i++) {
			out.writeUTF(names[i] == null ? "" : names[i]);
			out.writeInt(hits[i]);
		}
	}

	private static void readHighScore(DataInputStream in, String[] names, int[] hits) throws Exception {
		// The loop count must match writeHighScore's, or the time table would be read from the
		// wrong bytes.
		for (int i = 0; i < GameMode.HIGHSCORE_LENGTH; i++) {
			String name = in.readUTF();
			names[i] = name.length() == 0 ? null : name;
			hits[i] = in.readInt();
		}
	}
}
