/*
 * Runs the MIDlet. It loads the Settings once, builds the main menu and the game canvas, and sends
 * every command from every screen to commandAction. commandAction picks the next screen from which
 * Displayable sent the command and, for the menu, from the selected index. The mode list, settings
 * form and name box are built again each time they are shown, and their fields are compared by
 * identity in commandAction. Statics expose the shared Settings, the UI texts and JAD properties
 * to the rest of the game. The settings are saved when destroyApp runs.
 */
package syrilio;

import syrilio.mode.DemoMode;
import syrilio.mode.PracticeMode;
import syrilio.mode.ShotsMode;
import syrilio.mode.TimeMode;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the game and shows its menus.
 */
public class SyriLio extends MIDlet implements CommandListener {

	/**
	 * Set by the constructor so the static getIntProperty can reach getAppProperty. It must not be
	 * called before the MIDlet is constructed.
	 */
	private static SyriLio instance;
	private static Settings settings;

	// UI texts
	private static final String[] texts = {
		"SyriLio", "Continue", "New game", "Game mode", "High score", "Settings", "Exit",	// 0-6 main menu
		"Menu", "OK", "Back", "Your name", "Sound",		// 7-11
		"Demo", "Practice", "Shots", " Seconds",		// 12-15 game modes
		"Gravity", "Number of shots", "Time (seconds)", "On", "",	// 16-19 settings, 20 free
		"No high score this time.", "Game over", "hits by",	// 21-23
		"Shots: ", "Hits: ", "No shots left", "Time: "		// 24-27 status line
	};

	private Display display;
	BBCanvas canvas;
	List menu;
	List modes;
	TextBox nameBox;
	Form settingsForm;

	/**
	 * Kept as a field because commandAction tells the settings form's OK apart from its Back by
	 * identity.
	 */
	Command ok = new Command(getProperty(8), Command.OK, 1);
	private Command back = new Command(getProperty(9), Command.BACK, 1);

	public SyriLio() {
		instance = this;
	}

	public static String getProperty(int n) {
		return texts[n];
	}

	public static int getIntProperty(String name, int def) {
		return getIntProperty(name, def, 10);
	}

	/**
	 * Reads a JAD attribute by name. A missing attribute makes getAppProperty return null,
	 * s.trim() then throws inside toInt, and def is returned. A value such as "FF0000" read with
	 * radix 16 gives 0xFF0000.
	 */
	public static int getIntProperty(String name, int def, int radix) {
		return toInt(instance.getAppProperty(name), def, radix);
	}

	// s as a number, def where it is none
	private static int toInt(String s, int def, int radix) {
		try {
			// Surrounding spaces are trimmed. A non-number, an empty string or null all end in the
			// catch and yield def.
			return Integer.parseInt(s.trim(), radix);
		} catch (Exception e) {
			return def;
		}
	}

	public static Settings getSettings() {
		return settings;
	}

	protected void startApp() {
		// startApp runs again after pauseApp. The canvas doubles as the marker that setup has been
		// done, so settings are not reloaded and the screens are not rebuilt.
		if (canvas == null) {
			settings = new Settings();
			settings.load();
			display = Display.getDisplay(this);
			menu = new List(getProperty(0), List.IMPLICIT);
			// Texts 1 to 6 become list indexes 0 to 5, which are the cases in commandAction's menu
			// switch. Adding or reordering a text shifts every case.
			for (int i = 1; i <= 6; i++) {
				menu.append(getProperty(i), null);
			}
			menu.setCommandListener(this);
			canvas = new BBCanvas(this, display, menu);
			canvas.addCommand(new Command(getProperty(7), Command.SCREEN, 1));
			canvas.setCommandListener(this);
		}
		display.setCurrent(menu);
	}

	protected void pauseApp() {
		canvas.stop();
	}

	/**
	 * Called by the platform and also by the Exit entry. The save here is the only place where
	 * settings reach the record store.
	 */
	protected void destroyApp(boolean unconditional) {
		canvas.destroy();
		settings.save();
	}

	/**
	 * asks for the player's name after a high score
	 */
	void showName() {
		// The name may be up to 20 characters. Its OK command leads to addHighScore in
		// commandAction.
		nameBox = new TextBox(getProperty(10), "", 20, TextField.ANY);
		nameBox.addCommand(ok);
		nameBox.setCommandListener(this);
		display.setCurrent(nameBox);
	}

	private void showHighScore() {
		List list = new List(canvas.getGameModeObject().getModeName(), List.IMPLICIT);
		String[] highscore = canvas.getGameModeObject().getHighScore();
		// Empty slots are null and are left out, so the list can be shorter than the table.
		for (int i = 0; i < highscore.length; i++) {
			if (highscore[i] != null) {
				list.append(highscore[i], null);
			}
		}
		show(list);
	}

	private void showModes() {
		modes = new List(getProperty(3), List.IMPLICIT);
		// The list position is passed unchanged to canvas.setGameMode, and getGameMode selects an
		// entry. This order must therefore match the canvas's mode numbers, with Practice at 0.
		modes.append(PracticeMode.getName(), null);
		modes.append(ShotsMode.getName(), null);
		modes.append(TimeMode.getName(), null);
		modes.append(DemoMode.getName(), null);
		modes.setSelectedIndex(canvas.getGameMode(), true);
		show(modes);
	}

	private void showSettings() {
		settingsForm = new Form(getProperty(5));
		ChoiceGroup sound = new ChoiceGroup(getProperty(11), Choice.MULTIPLE);
		sound.append(getProperty(19), null);
		sound.setSelectedIndex(0, settings.sound);
		settingsForm.append(sound);
		// Form items: 0 is the sound ChoiceGroup and 1 to 3 are gravity, shots and seconds.
		// commandAction and field read them back by these positions.
		settingsForm.append(new TextField(getProperty(16), "" + settings.gravity, 4, TextField.NUMERIC));
		settingsForm.append(new TextField(getProperty(17), "" + settings.maxshots, 4, TextField.NUMERIC));
		settingsForm.append(new TextField(getProperty(18), "" + settings.period, 4, TextField.NUMERIC));
		settingsForm.addCommand(ok);
		show(settingsForm);
	}

	// shows a screen that goes back to the main menu
	private void show(Displayable d) {
		d.addCommand(back);
		d.setCommandListener(this);
		display.setCurrent(d);
	}

	// the number in the settings form's field i, def where it is empty
	private int field(int i, int def) {
		// An emptied field makes parseInt throw, so the current value is kept. For example,
		// clearing the seconds field while period is 60 leaves it at 60.
		return toInt(((TextField) settingsForm.get(i)).getString(), def, 10);
	}

	public void commandAction(Command c, Displayable d) {
		// The canvas's only command is Menu: the game pauses and the main menu appears.
		if (d == canvas) {
			canvas.stop();
			display.setCurrent(menu);
		} else if (d == menu) {
			switch (menu.getSelectedIndex()) {
			case 0:
				// Continue does nothing while the current game is over, so the menu stays shown.
				if (!canvas.getGameModeObject().isFinished()) {
					canvas.start();
				}
				break;
			case 1:
				canvas.restart();
				break;
			case 2:
				showModes();
				break;
			case 3:
				showHighScore();
				break;
			case 4:
				showSettings();
				break;
			// Index 5, Exit. destroyApp is called directly because notifyDestroyed does not call
			// it, and the settings would otherwise go unsaved.
			default:
				destroyApp(true);
				notifyDestroyed();
			}
		} else if (d == nameBox) {
			canvas.getGameModeObject().addHighScore(nameBox.getString());
			showHighScore();
		} else {
			// An implicit List delivers a selection as its select command, so any command other
			// than Back takes the highlighted mode. Back from any screen, and OK from the high
			// score list, only returns to the menu.
			if (d == modes && c != back) {
				canvas.setGameMode(modes.getSelectedIndex());
			} else if (d == settingsForm && c == ok) {
				settings.sound = ((ChoiceGroup) settingsForm.get(0)).isSelected(0);
				settings.gravity = field(1, settings.gravity);
				settings.maxshots = field(2, settings.maxshots);
				settings.period = field(3, settings.period);
			}
			display.setCurrent(menu);
		}
	}
}
