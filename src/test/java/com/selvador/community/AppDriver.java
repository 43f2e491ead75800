package com.selvador.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevio.object.ViewController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Drives the app as a user would: launch, wait, type, click, read dialogs. */
public class AppDriver {
	public final ActivityController<AppActivity> controller;
	public final AppActivity activity;

	private AppDriver() {
		// setup() runs create, start and resume, so the activity is on screen.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	/** Starts the server afresh and the app as the launcher does; waits until the logo gives way to the login screen. */
	public static AppDriver launch() {
		StubServer.start();
		// Reset follows start so each launch begins from the server's initial data.
		StubServer.reset();
		return started(new AppDriver());
	}

	private static AppDriver started(AppDriver app) {
		// logoImgView is null until the activity builds it; once it is GONE, the login screen is
		// in its place.
		app.waitFor(() -> app.activity.logoImgView != null && app.activity.logoImgView.getVisibility() == View.GONE);
		return app;
	}

	/** Closes the app and starts it again as the launcher does, keeping the server's data and the saved files. */
	public AppDriver restart() {
		// The old activity is taken down fully before a new one is built.
		controller.pause().stop().destroy();
		return started(new AppDriver());
	}

	/** Launches, saves the account as a login does, and waits for the main menu. */
	public static AppDriver loginAs(String account, String password) {
		AppDriver app = launch();
		app.type(R.id.user_name_et, account);
		app.type(R.id.pwd_et, password);
		app.click(R.id.accept_cb);
		app.click(R.id.login_btn);
		// The news screen can be current before its menu texts are set, so both are waited for.
		app.waitFor(() -> app.screen() == app.activity.newsViewCon.getView() && app.findKey("SERVICE_1") != null);
		return app;
	}

	/** Lets the main thread and the request thread run until cond holds (10 s at most). */
	public void waitFor(BooleanSupplier cond) {
		// A wall-clock limit, because the request thread runs in real time and idling the looper
		// alone does not advance it.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Advances the main looper 50 ms, running posted work such as runOnUiThread results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			// A short real sleep gives the request thread time to finish.
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	public View screen() {
		// null until the flipper exists, while the logo is shown.
		return activity.viewFlipper == null ? null : activity.viewFlipper.getCurrentView();
	}

	public boolean showing(ViewController vc) {
		return vc != null && screen() == vc.getView();
	}

	public void waitForScreen(java.util.function.Supplier<ViewController> vc) {
		waitFor(() -> showing(vc.get()));
	}

	/** The texts of the current screen's views, in order. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		collect(screen(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Views that are not VISIBLE are skipped together with their children.
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	public boolean shows(String text) {
		for (String t : texts()) if (t.contains(text)) return true;
		return false;
	}

	public void waitForText(String text) {
		waitFor(() -> shows(text));
	}

	/** The first visible TextView (or Button) of the current screen whose text is the language file's text for key. */
	public TextView findKey(String key) {
		return findText(com.selvador.community.utils.Common.getContentByKey(key));
	}

	/** The visible view showing text on the current screen, scrolling its list to it if needed. */
	public TextView findText(String text) {
		TextView found = findText(screen(), text);
		android.widget.ListView list = list(screen());
		// Rows off screen have no view; selecting each position in turn brings it into view until
		// the text is found.
		for (int i = 0; found == null && list != null && i < list.getCount(); i++) {
			list.setSelection(i);
			idle();
			found = findText(screen(), text);
		}
		return found;
	}

	private static android.widget.ListView list(View v) {
		if (v instanceof android.widget.ListView) return v.getVisibility() == View.VISIBLE ? (android.widget.ListView) v : null;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	public void clickKey(String key) {
		click(findKey(key));
	}

	// An icon button that carries the text as its tag (the main menu's) wins over its caption.
	private static TextView findText(View v, String text) {
		// Tags are searched over the whole tree first, so a caption elsewhere that equals the text
		// does not win.
		TextView button = find(v, text, true);
		return button != null ? button : find(v, text, false);
	}

	private static TextView find(View v, String text, boolean byButtonTag) {
		if (v == null || v.getVisibility() != View.VISIBLE) return null;
		// text.equals with the tag never matches a null tag.
		if (byButtonTag ? v instanceof android.widget.Button && text.equals(v.getTag())
				: v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text, byButtonTag);
				if (t != null) return t;
			}
		}
		return null;
	}

	public void type(int id, String text) {
		((EditText) screen().findViewById(id)).setText(text);
	}

	public void click(int id) {
		click(screen().findViewById(id));
	}

	public void click(View v) {
		v.performClick();
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Taps the row at position of the list with this id on the current screen. */
	public void clickRow(int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) screen().findViewById(listId);
		// Waits until the row's view exists; the child index counts from the first visible row.
		waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
		// Example: with row 3 first visible, position 5 taps child 2.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** Writes a picture of the window to target/NAME.png (needs @GraphicsMode(NATIVE) to show text). */
	public java.io.File snap(String name) throws java.io.IOException {
		View root = activity.getWindow().getDecorView();
		// The window must already be laid out; a zero width or height makes createBitmap throw.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		java.io.File png = new java.io.File("target/" + name + ".png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}

	public void back() {
		// Only the down event is sent, and onKeyDown handles it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Waits for a shown alert dialog whose message holds text. */
	public AlertDialog waitForDialog(String text) {
		AlertDialog[] found = new AlertDialog[1];
		// The one-element array lets the lambda hand out the match.
		waitFor(() -> (found[0] = dialog(text)) != null);
		return found[0];
	}

	public AlertDialog dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is an AlertDialog subclass, so it is skipped explicitly and the
			// waiting indicator never matches.
			if (d instanceof AlertDialog && d.isShowing() && !(d instanceof android.app.ProgressDialog)) {
				CharSequence msg = shadowOf((AlertDialog) d).getMessage();
				if (msg != null && msg.toString().contains(text)) return (AlertDialog) d;
			}
		}
		return null;
	}

	public void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}
}
