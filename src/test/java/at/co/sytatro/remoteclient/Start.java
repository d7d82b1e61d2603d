/*
 * Runs the app under Robolectric, steered by system properties, so that a chosen screen can be
 * looked at. It builds an intent and starts its activity through follow. It then performs the
 * listed clicks, keyboard actions and relaunches in order, following every activity they start.
 * follow shares the static front controller across all steps, so the previous activity is paused
 * and stopped, and destroyed when finishing, before the next one is built. settle advances the
 * main looper after each step. At the end, roots supplies the shown windows, whose texts are
 * printed and whose topmost window is drawn to target/start.png.
 */
package at.co.sytatro.remoteclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import at.co.sytatro.remoteclient.bookmark.BookmarkStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app in its host. Without properties it starts the launcher activity; else
 * -Dstart.activity=<class> (default: the launcher), -Dstart.action, -Dstart.data,
 * -Dstart.extras=key=value,... (key#int=, key#long= or key#bool= for other types; the value
 * @bookmark is the id of the first stored bookmark),
 * -Dstart.qualifiers (e.g. sw600dp-land), -Dstart.wait=<seconds> (default 2), and
 * -Dstart.click=<text>,... (views or list rows clicked by their text, one after another;
 * ime:<hint> presses the keyboard's action key in the field with that hint, @launcher taps the
 * app's icon in the launcher, @again sends the start's intent again).
 * Activities that the app starts are started in turn. Prints the texts on screen and writes
 * target/start.png.
 */
@RunWith(RemoteClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		String activity = System.getProperty("start.activity", "");
		if (activity.isEmpty()) {
			// With no activity named, the app's own launch intent is used.
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			// A name starting with '.' is relative to the package, so ".Foo" becomes the package
			// name followed by ".Foo".
			intent = new Intent().setClassName(app, activity.startsWith(".") ? app.getPackageName() + activity : activity);
		}
		if (!System.getProperty("start.action", "").isEmpty()) {
			intent.setAction(System.getProperty("start.action"));
		}
		if (!System.getProperty("start.data", "").isEmpty()) {
			intent.setData(Uri.parse(System.getProperty("start.data")));
		}
		// An empty or missing property splits to one empty entry, which the '=' check skips.
		for (String extra : System.getProperty("start.extras", "").split(",")) {
			if (extra.contains("=")) {
				// Splits at the first '=', so a value may hold further '='; "count#int=5" gives
				// key "count#int" and value "5".
				String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
				if (value.equals("@bookmark")) {
					// Looked up when the intent is built; with no stored bookmark, get(0) throws
					// and ends the run.
					value = ((BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class)).getAll().get(0).getId();
				}
				if (key.endsWith("#int")) {
					// The suffix is cut from the key: "count#int" minus its four suffix characters
					// is "count"; "#long" and "#bool" are five characters.
					intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
				} else if (key.endsWith("#long")) {
					intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
				} else if (key.endsWith("#bool")) {
					intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		if (!System.getProperty("start.qualifiers", "").isEmpty()) {
			// Applied before the first activity starts, so that activity is created with these
			// qualifiers.
			RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers"));
		}
		double wait = Double.parseDouble(System.getProperty("start.wait", "2"));
		// Copied before follow runs, because @again must resend the intent as it was built here.
		Intent first = new Intent(intent);
		Activity current = follow(app, intent, wait);
		for (String text : System.getProperty("start.click", "").split(",")) {
			if (text.equals("@launcher") || text.equals("@again")) {
				System.out.println("== " + (text.equals("@again") ? "the start's intent again" : "the app's icon in the launcher"));
				current = follow(app, text.equals("@again") ? new Intent(first)
						: app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), wait);
			} else if (!text.isEmpty()) {
				boolean key = text.startsWith("ime:");
				// Searches from the topmost window down, so a dialog or popup wins over the
				// activity beneath it.
				View view = find(text);
				System.out.println("== " + (key ? "keyboard action key, " : "click ") + text + (view == null ? ": not on screen" : ""));
				if (view != null && key) {
					// as a keyboard does: the field's own action id when it labels it, else the imeOptions action
					EditorInfo info = new EditorInfo();
					InputConnection input = view.onCreateInputConnection(info);
					// Passes the field's declared action id when it has a label, else the action
					// bits of imeOptions.
					input.performEditorAction(info.actionLabel != null ? info.actionId : info.imeOptions & EditorInfo.IME_MASK_ACTION);
				} else if (view != null && view.getParent() instanceof Spinner) {
					// a tap on a spinner opens its choices
					((View) view.getParent()).performClick();
				} else if (view != null && view.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) view.getParent();
					// A row is clicked through its list, so the list's item-click listener gets
					// the row's position and id, which performClick on the row would not reach.
					int position = list.getPositionForView(view);
					list.performItemClick(view, position, list.getItemIdAtPosition(position));
				} else if (view != null) {
					view.performClick();
				}
				settle(wait);
				Activity next = follow(app, shadowOf(app).getNextStartedActivity(), wait);
				// follow returns null when the step started nothing, and the previous activity
				// then stays current.
				current = next != null ? next : current;
			}
		}
		List<View> roots = roots();
		for (View root : roots) {
			System.out.println("== window " + root.getClass().getSimpleName());
			print(root, "");
		}
		// The last root is the topmost window; the run fails here if no window is shown.
		View top = roots.get(roots.size() - 1);
		// At least 1×1, so a window not yet laid out still gives a bitmap that can be created.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
		top.draw(new Canvas(bitmap));
		// The path is relative to the working directory; FileOutputStream throws if target does
		// not exist.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + current.getClass().getName() + " shown; window written to " + png.getAbsolutePath());
	}

	/** The activity in front, which goes to the background (or ends, when finishing) as the next one starts. */
	private static ActivityController<? extends Activity> front;

	/** Starts the activity of the intent, then each one that the app starts in turn; the last is returned. */
	private static Activity follow(Application app, Intent intent, double wait) throws Exception {
		Activity current = null;
		while (intent != null) {
			// An intent without a component is only reported; the loop still goes on to check for
			// further started activities.
			if (intent.getComponent() == null) {
				System.out.println("== not ours: " + intent);
			} else {
				System.out.println("== start " + intent);
				// The previous activity leaves the foreground in lifecycle order, and is destroyed
				// only when it is finishing; otherwise it stays stopped, like an entry on the back
				// stack.
				if (front != null && !front.get().isDestroyed()) {
					front.pause().stop();
					if (front.get().isFinishing()) {
						front.destroy();
					}
				}
				front = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup();
				current = front.get();
				settle(wait);
			}
			// Each started intent is consumed here, so activities started during creation or
			// settling are launched in turn until none remain.
			intent = shadowOf(app).getNextStartedActivity();
		}
		return current;
	}

	private static void settle(double seconds) throws InterruptedException {
		// Ten rounds per second: a wait of 2 gives 20 rounds, each with 100 ms of real sleep and
		// 100 ms of looper time, so both other threads and delayed messages make progress.
		for (int i = 0; i < seconds * 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// A last idle runs whatever the final round posted, without moving the clock further.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<View> roots() {
		List<View> roots = new ArrayList<View>();
		// Reads the window manager's private list of attached root views by reflection, keeping
		// only the shown ones in attachment order.
		for (View view : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
			if (view.isShown()) {
				roots.add(view);
			}
		}
		return roots;
	}

	private static View find(String text) {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = find(roots.get(i), text);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	private static View find(View view, String text) {
		// Hidden subtrees are skipped entirely, so a text inside them never matches.
		if (!view.isShown()) {
			return null;
		}
		// "ime:" followed by a hint matches a text field by its hint.
		if (view instanceof TextView && text.equals("ime:" + ((TextView) view).getHint())) {
			return view;
		}
		if ((view instanceof TextView && text.contentEquals(((TextView) view).getText()))
				|| text.contentEquals(String.valueOf(view.getContentDescription()))) {
			View clickable = view;
			// Climbs to the nearest clickable ancestor, but stops at a row of a list, so a label
			// inside a row resolves to the row.
			while (!clickable.isClickable() && clickable.getParent() instanceof View
					&& !(clickable.getParent() instanceof AdapterView)) {
				clickable = (View) clickable.getParent();
			}
			// Falls back to the matched view itself when nothing above it is clickable.
			return clickable.isClickable() || clickable.getParent() instanceof AdapterView ? clickable : view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		// Texts print as "[Class] text", views with only a description as "(description)", and
		// each level of children one space deeper.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			System.out.println(indent + "(" + view.getContentDescription() + ")");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + " ");
			}
		}
	}
}
