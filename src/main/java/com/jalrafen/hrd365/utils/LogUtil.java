package com.jalrafen.hrd365.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Static helpers for logging and toasts. appendLog and displayDebugToast have empty bodies and do
 * nothing when called.
 */
public class LogUtil {
	/**
	 * print the stack trace of application exceptions.
	 * 
	 * @param Class_Name
	 *            string of which class exception is generating.
	 * @param exception
	 *            object of exception class.
	 */
	public static final void displayException(final String Class_Name,
			final Exception exception) {
		// Only the stack trace is written. Nothing is shown to the user.
		exception.printStackTrace();
	}

	public static void appendLog(String text) {
	}

	/**
	 * display error messages at error log level.
	 * 
	 * @param methods
	 *            , string in which function throwing errors.
	 * @param Message
	 *            , message of error.
	 */
	public static final void displayErrorLog(final String methods,
			final String Message) {
		// The methods argument becomes the log tag.
		Log.e(methods, Message);

	}

	/**
	 * display application messages.
	 * 
	 * @param ctx
	 *            , context to show the toast in.
	 * @param Message
	 *            , message to display on screen.
	 */
	public static final void displayAppToast(final Context ctx,
			final String Message) {

		// Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(ctx, Message, Toast.LENGTH_LONG).show();

	}

	public static final void displayDebugToast(final Context context,
			final String Message) {
	}
}
