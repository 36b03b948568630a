/*
 * Holds the state of one dialog: a title, a message, an option list with a cursor, an icon, and
 * two counters. The countdown starts at 10 and the press count starts at 0. Other code reads and
 * changes the private fields only through the static accessors, and each accessor takes the dialog
 * as its first argument.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class DialogState {
	
	private int pressCount;

	private int pendingScore;
	private int countdown;
	
	String titleText;
	private String message;
	
	String subtitle;
	String buttonLabel;
	String hintText;
	String footerText;
	
	private String[] options;
	int cursorIndex;
	int maxOptions;
	
	Image icon;
	
	DialogState(GameState2 owner) {
		this.icon = null;
		this.countdown = 10;
	}
	
	static int getPendingScore(DialogState dialog) {
		return dialog.pendingScore;
	}
	
	static int getCountdown(DialogState dialog) {
		return dialog.countdown;
	}
	
	/**
	 * This is a post-decrement, so the caller gets the value from before the step: a countdown of
	 * 10 returns 10 and leaves 9.
	 */
	static int decrementCountdown(DialogState dialog) {
		return dialog.countdown--;
	}
	
	// The value argument is ignored; the press count is always reset to 0
	static int resetPressCount(DialogState dialog, int value) {
		dialog.pressCount = 0;
		return dialog.pressCount;
	}
	
	static int getPressCount(DialogState dialog) {
		return dialog.pressCount;
	}
	
	/**
	 * Like decrementCountdown, this returns the old count and then lowers it by one.
	 */
	static int decrementPressCount(DialogState dialog) {
		return dialog.pressCount--;
	}
	
	// The value argument is ignored; the countdown is always reset to 24
	static int resetCountdown(DialogState dialog, int value) {
		dialog.countdown = 24;
		return dialog.countdown;
	}
	
	static String[] getOptions(DialogState dialog) {
		return dialog.options;
	}
	
	static String[] setOptions(DialogState dialog, String[] options) {
		return dialog.options = options;
	}
	
	static String getMessage(DialogState dialog) {
		return dialog.message;
	}
	
	static int setPendingScore(DialogState dialog, int score) {
		return dialog.pendingScore = score;
	}
	
	static String setMessage(DialogState dialog, String text) {
		return dialog.message = text;
	}
}
