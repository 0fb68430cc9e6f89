/*
 * Acts as the Android system for Robolectric tests: it keeps a stack of ActivityControllers and
 * the request code each one was started for, and turns the activity and service starts that
 * Robolectric recorded into running components. When a top activity finishes, it hands the result
 * back to the one below. press and back act on views found across all attached windows and then
 * call settle, which loops until the main looper, the OkHttp dispatchers and the stack have been
 * quiet for three rounds, then gathers toasts, dialogs and top changes into events. png renders
 * the current windows into an image file.
 */
package sdk.newsdk.com.newjiajiademo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Runs the app under Robolectric as a phone would: launches the activities and services that the
 * code starts, hands results back, waits for HTTP replies, presses views by id name, and reports
 * the toasts and dialogs that appear. Used by the README's start (Start) and by the tests.
 */
public class Driver {

	/**
	 * activities and requestCodes are kept at the same length and index: entry i is the request
	 * code activity i was started with, and -1 for the launched activity; closeFinished delivers a
	 * result only for codes of zero or more.
	 */
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	/**
	 * At most one instance per service class; a later start of the same class reuses it.
	 */
	private final List<Service> services = new ArrayList<>();
	private final List<String> toasts = new ArrayList<>();
	/**
	 * Dialogs already reported, so each dialog adds a single event.
	 */
	private final List<Dialog> dialogsSeen = new ArrayList<>();
	/** Every toast, dialog title and top activity change, in order. */
	public final List<String> events = new ArrayList<>();
	/**
	 * Starts empty, and collect always writes "none" or a class name, so the first collect always
	 * adds a top event.
	 */
	private String lastTop = "";

	public static Driver launch(Class<? extends Activity> cls) {
		Driver driver = new Driver();
		driver.activities.add(Robolectric.buildActivity(cls).setup());
		// -1 marks the root activity as not started for a result; settle then runs whatever its
		// startup posted or started.
		driver.requestCodes.add(-1);
		driver.settle();
		return driver;
	}

	public Activity top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	public List<String> toasts() {
		return toasts;
	}

	public String lastToast() {
		return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
	}

	/** Runs the main looper, waits for HTTP replies and starts what was started, until all is quiet. */
	public void settle() {
		// Gives up after 15 seconds even if still busy, so a call that never ends stops the wait
		// instead of hanging the test; collect runs either way.
		long end = System.currentTimeMillis() + 15000;
		// Three quiet rounds in a row, about 20 ms apart, are required, because an HTTP reply on
		// another thread can post work just after a single quiet check.
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The non-short-circuit | makes launchStarted and closeFinished run in every round,
			// even while HTTP calls are still running.
			boolean busy = running() > 0 | launchStarted() | closeFinished();
			// Idling and the steps above can post new messages, so the looper is checked again.
			busy |= !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			if (quiet < 3) {
				sleep(20);
			}
		}
		collect();
	}

	private static int running() {
		// In-flight calls on the OkHttpUtils client, plus those on LiteHttp's client when that
		// class is present; it is looked up by name so that the count still works when the class
		// is absent.
		int n = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount();
		try {
			Class<?> lite = Class.forName("com.litesuits.http.LiteHttp");
			OkHttpClient client = ReflectionHelpers.callStaticMethod(lite, "getOkHttpClient");
			n += client.dispatcher().runningCallsCount();
		} catch (ClassNotFoundException e) {
			// the Xinyou SDK's HTTP stand-in is not built
		}
		return n;
	}

	private boolean launchStarted() {
		Application app = RuntimeEnvironment.getApplication();
		boolean any = false;
		ShadowActivity.IntentForResult started;
		// Each start is taken from both of Robolectric's queues, the for-result one and the plain
		// one, so the two stay in step and no intent is handled twice.
		while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
			shadowOf(app).getNextStartedActivity();
			Intent intent = started.intent;
			// An implicit intent names no class, so nothing can be built for it; it is only
			// recorded as an event.
			if (intent.getComponent() == null) {
				events.add("intent: " + intent);
				continue;
			}
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				// The new activity is set up first, then the one below is paused and stopped,
				// unless it is already finishing, in which case closeFinished destroys it.
				Activity below = top();
				activities.add(Robolectric.buildActivity(cls, intent).setup());
				requestCodes.add(started.requestCode);
				if (below != null && !below.isFinishing()) {
					activities.get(activities.size() - 2).pause().stop();
				}
			} catch (ClassNotFoundException e) {
				events.add("intent: " + intent);
			}
			any = true;
		}
		Intent service;
		// An existing instance of the class gets onStartCommand again, and a new one is created
		// first; the start id passed is the number of tracked services.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
				Service running = null;
				for (Service s : services) {
					if (s.getClass() == cls) {
						running = s;
					}
				}
				if (running == null) {
					running = Robolectric.buildService(cls, service).create().get();
					services.add(running);
				}
				running.onStartCommand(service, 0, services.size());
			} catch (ClassNotFoundException e) {
				events.add("service: " + service);
			}
			any = true;
		}
		return any;
	}

	private boolean closeFinished() {
		boolean any = false;
		// Walks from the top down, so removing index i leaves the lower indexes valid, and a
		// finishing activity found below the one just removed is treated as the new top.
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = activities.get(i);
			Activity activity = controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			boolean wasTop = i == activities.size() - 1;
			activities.remove(i);
			int requestCode = requestCodes.remove(i);
			// Only a finishing top with an activity below hands back a result and resumes that
			// one; a finishing activity lower down is just destroyed. With stack [Main(-1),
			// Pay(5)] and Pay finishing, Main gets onActivityResult with 5, Pay's result code and
			// Pay's result intent, and is then restarted and resumed.
			if (wasTop && i > 0) {
				Activity parent = activities.get(i - 1).get();
				if (requestCode >= 0) {
					ShadowActivity result = shadowOf(activity);
					shadowOf(parent).callOnActivityResult(requestCode, result.getResultCode(), result.getResultIntent());
				}
				activities.get(i - 1).restart().resume();
			}
			controller.pause().stop().destroy();
			any = true;
		}
		return any;
	}

	private void collect() {
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Starting at toasts.size() adds only the toasts shown since the last collect; this relies
		// on toasts holding every shown toast in order.
		for (int i = toasts.size(); i < shown.size(); i++) {
			// The text is read by reflection from the text field of the toast's shadow.
			Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(i)), "text");
			toasts.add(String.valueOf(text));
			events.add("toast: " + text);
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// A dialog is reported once, and only if it is showing when collect runs.
			if (!dialogsSeen.contains(dialog) && dialog.isShowing()) {
				dialogsSeen.add(dialog);
				CharSequence title = ((ShadowDialog) Shadow.extract(dialog)).getTitle();
				// A dialog with no title is named by the simple name of its class.
				events.add("dialog: " + (title == null || title.length() == 0 ? dialog.getClass().getSimpleName() : title));
			}
		}
		String now = top() == null ? "none" : top().getClass().getName();
		if (!now.equals(lastTop)) {
			lastTop = now;
			events.add("top: " + now);
		}
	}

	/** The windows on screen, bottom first: activities, dialogs, popups, float views. */
	@SuppressWarnings("unchecked")
	public static List<View> windows() {
		// WindowManagerGlobal is internal, so its instance and its mViews list are reached by
		// reflection.
		Object global = ReflectionHelpers.callStaticMethod(
				ReflectionHelpers.loadClass(Driver.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
		List<View> views = new ArrayList<>();
		for (View root : (List<View>) ReflectionHelpers.getField(global, "mViews")) {
			// Detached or hidden roots are skipped, so a dismissed dialog or a hidden float view
			// is neither searched nor drawn.
			if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) {
				views.add(root);
			}
		}
		return views;
	}

	/** The view with this id name or shown text, looked up in the topmost window first. */
	public View find(String name) {
		Application app = RuntimeEnvironment.getApplication();
		// The name is tried as an app id first, then as a platform id such as button1; if both
		// give 0, only the text search runs.
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(name, "id", "android");
		}
		List<View> windows = windows();
		// Top window first, so a view with the same id in a dialog above the activity wins; a view
		// that is not shown is passed over.
		for (int i = windows.size() - 1; i >= 0 && id != 0; i--) {
			View view = windows.get(i).findViewById(id);
			if (view != null && view.isShown()) {
				return view;
			}
		}
		// Fallback: a TextView whose whole text equals the name exactly, searched top window first
		// and depth-first within each window.
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = findText(windows.get(i), name);
			if (view != null) {
				return view;
			}
		}
		throw new IllegalArgumentException("no view shown with id or text " + name);
	}

	private static View findText(View view, String text) {
		// A view that is not shown hides its whole subtree, so the search stops there.
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** One step of the start command: "back", "name=text", or an id name or shown text to click. */
	public void press(String step) {
		if ("back".equals(step)) {
			back();
		} else if (step.contains("=")) {
			// Splits at the first = only, so "a=b=c" sets view a to "b=c"; the view found must be
			// a TextView or the cast throws ClassCastException.
			String[] pair = step.split("=", 2);
			((TextView) find(pair[0])).setText(pair[1]);
		} else {
			View view = find(step);
			// When performClick returns false because the view has no click handler, the click
			// moves up to the parent; an AdapterView parent instead gets an item click at this
			// view's position, and the climb stops there.
			while (!view.performClick() && view.getParent() instanceof View) {
				View parent = (View) view.getParent();
				if (parent instanceof android.widget.AdapterView) {
					android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
					int position = list.getPositionForView(view);
					list.performItemClick(view, position, list.getItemIdAtPosition(position));
					break;
				}
				view = parent;
			}
		}
		// Every press ends by settling, so the next step sees the toasts and screens this one
		// caused.
		settle();
	}

	/** The back key, to the topmost dialog or else the top activity. */
	public void back() {
		List<View> windows = windows();
		// Only the topmost window counts: the key goes to a dialog only when that dialog's decor
		// view is that window, and otherwise to the top activity.
		View root = windows.isEmpty() ? null : windows.get(windows.size() - 1);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.getWindow().getDecorView() == root) {
				dialog.dispatchKeyEvent(down);
				dialog.dispatchKeyEvent(up);
				settle();
				return;
			}
		}
		if (top() != null) {
			top().dispatchKeyEvent(down);
			top().dispatchKeyEvent(up);
		}
		settle();
	}

	/** Draws the windows on screen, as a phone shows them, into a PNG. */
	public void png(File file) throws IOException {
		// The canvas is the size of the display; a window with no size yet is measured at most
		// that size and laid out at the origin before drawing.
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		for (View root : windows()) {
			WindowManager.LayoutParams params = root.getLayoutParams() instanceof WindowManager.LayoutParams
					? (WindowManager.LayoutParams) root.getLayoutParams() : new WindowManager.LayoutParams();
			if (root.getWidth() == 0 || root.getHeight() == 0) {
				root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
				root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
			}
			// A dim-behind window darkens everything drawn beneath it; a dimAmount of 0.5 gives
			// alpha 127.
			if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
			}
			Rect frame = new Rect();
			// A window with no gravity is placed at top start, and Gravity.apply offsets it by
			// params.x and params.y within the screen. A 200 by 100 window with CENTER on a 720 by
			// 1280 screen and zero offsets gets left 260 and top 590.
			int gravity = params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity;
			Gravity.apply(gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height),
					params.x, params.y, frame);
			canvas.save();
			canvas.translate(frame.left, frame.top);
			root.draw(canvas);
			canvas.restore();
		}
		// The parent directories are created first, so a path such as target/start.png works when
		// target does not exist yet.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of losing it; later sleeps then return at once,
			// and settle still stops at its deadline.
			Thread.currentThread().interrupt();
		}
	}
}
