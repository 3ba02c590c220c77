/*
 * The phone stand-in. The phone is not rebuilt: on Robolectric this does what Android does for
 * this app and no more. It starts the launcher activity (or a named one), creates the manifest's
 * services and hands their binders to bindService by action, starts the activities that the app
 * starts and hands results back to their callers, grants the manifest's permissions, answers a
 * speech-recognition request and gives a location fix. It takes a person's input and shows the
 * screen, one command a line (see run). The manifest's provider is installed by Robolectric.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Phone {
	public static final String PACKAGE = "amoeba.blackjackbeta";
	private static final String MANIFEST = "src/main/AndroidManifest.xml";
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	/** One activity on the back stack, with who started it and for which request. */
	private static class Entry {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Activity caller;
		int requestCode;
		boolean resumed;
		boolean stopped;
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final Document manifest;
	private final List<Entry> stack = new ArrayList<>();
	/** Any activity made so far: its shadow reads the app's queue of started activities. */
	private Activity probe;
	/** What the speech recognizer hears; null while the phone has no recognizer. */
	private String speech;
	private Toast shownToast;
	/** The view that a hold keeps pressed, and since when. */
	private View held;
	private long heldSince;

	public Phone() throws Exception {
		manifest = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder().parse(new File(MANIFEST));
		PackageInfo info = app.getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null)
			shadowOf(app).grantPermissions(info.requestedPermissions);
		NodeList services = manifest.getElementsByTagName("service");
		for (int i = 0; i < services.getLength(); i++) {
			Element service = (Element) services.item(i);
			String name = className(service.getAttributeNS(ANDROID, "name"));
			@SuppressWarnings("unchecked")
			Service created = Robolectric.setupService((Class<? extends Service>) Class.forName(name));
			NodeList actions = service.getElementsByTagName("action");
			for (int j = 0; j < actions.getLength(); j++) {
				Intent intent = new Intent(((Element) actions.item(j)).getAttributeNS(ANDROID, "name"));
				IBinder binder = created.onBind(intent);
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(PACKAGE, name), binder);
			}
		}
	}

	private static String className(String name) {
		if (name.startsWith(".")) return PACKAGE + name;
		return name.contains(".") ? name : PACKAGE + "." + name;
	}

	/** The manifest's launcher activity. */
	private String launcher() {
		NodeList activities = manifest.getElementsByTagName("activity");
		for (int i = 0; i < activities.getLength(); i++) {
			Element activity = (Element) activities.item(i);
			NodeList categories = activity.getElementsByTagName("category");
			for (int j = 0; j < categories.getLength(); j++)
				if (Intent.CATEGORY_LAUNCHER.equals(((Element) categories.item(j)).getAttributeNS(ANDROID, "name")))
					return className(activity.getAttributeNS(ANDROID, "name"));
		}
		throw new IllegalStateException("no launcher activity in " + MANIFEST);
	}

	/**
	 * Runs one command and returns what it prints: start [CLASS], tap TARGET, hold TARGET (kept
	 * down through wait, screen and shot, until another command), type TARGET TEXT,
	 * key TARGET ENTER|DPAD_CENTER, button LABEL, back, wait [MS], screen, shot FILE.png,
	 * gps LAT LON, speak TEXT (candidates best first, split by |).
	 * TARGET is an R.id name, #N for an id that the code sets, or text:WORDS[#K].
	 */
	public String run(String line) throws Exception {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#")) return "";
		if (held != null && !line.matches("(wait|screen|shot)\\b.*")) {
			long now = SystemClock.uptimeMillis();
			held.dispatchTouchEvent(MotionEvent.obtain(heldSince, now, MotionEvent.ACTION_UP, held.getWidth() / 2f, held.getHeight() / 2f, 0));
			held = null;
			pump();
		}
				String[] word = line.split("\\s+", 2);
		String rest = word.length > 1 ? word[1] : "";
		String out = "";
		switch (word[0]) {
		case "start": {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(PACKAGE, rest.isEmpty() ? launcher() : className(rest));
			launch(intent, null, -1);
			break;
		}
		case "tap": {
			View v = find(rest);
			while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
				v = (View) v.getParent();
			if (v.getParent() instanceof AdapterView) {
				// a touch on a list's item is the list's item click
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
			} else {
				v.performClick();
			}
			break;
		}
		case "hold": {
			// A finger goes down and stays down through wait, screen and shot; another command lifts it.
			View v = find(rest);
			while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
			held = v;
			heldSince = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(heldSince, heldSince, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 50));
			break;
		}
		case "type": {
			String[] args = split(rest);
			EditText field = (EditText) find(args[0]);
			field.requestFocus();
			Editable text = field.getText();
			int start = Selection.getSelectionStart(text), end = Selection.getSelectionEnd(text);
			if (start < 0) start = end = text.length();
			text.replace(Math.min(start, end), Math.max(start, end), args[1]);
			break;
		}
		case "key": {
			// the key is the last word, so that the target may be words with spaces
			int last = rest.lastIndexOf(' ');
			View v = find(rest.substring(0, last).trim());
			v.requestFocus();
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + rest.substring(last + 1));
			v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			break;
		}
		case "button": {
			Dialog dialog = dialog();
			View button = dialog == null ? null : findText(dialog.getWindow().getDecorView(), rest);
			if (button == null) throw new IllegalArgumentException("no dialog button " + rest);
			button.performClick();
			break;
		}
		case "back": {
			Dialog dialog = dialog();
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (dialog != null) dialog.dispatchKeyEvent(event);
				else top().activity.dispatchKeyEvent(event);
			}
			break;
		}
		case "wait":
			waitFor(rest.isEmpty() ? 1000 : Long.parseLong(rest));
			break;
		case "screen":
			out = screen();
			break;
		case "shot":
			shot(new File(rest));
			break;
		case "gps": {
			String[] args = split(rest);
			ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
			location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(Double.parseDouble(args[0]));
			fix.setLongitude(Double.parseDouble(args[1]));
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			location.simulateLocation(fix);
			break;
		}
		case "speak": {
			if (speech == null) {
				ResolveInfo recognizer = new ResolveInfo();
				recognizer.activityInfo = new ActivityInfo();
				recognizer.activityInfo.packageName = "phone";
				recognizer.activityInfo.name = "phone.Recognizer";
				shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
			}
			speech = rest;
			break;
		}
		default:
			throw new IllegalArgumentException("unknown command: " + line);
		}
		pump();
		return out;
	}

	private static String[] split(String rest) {
		String[] args = rest.split("\\s+", 2);
		return args.length == 2 ? args : new String[] { args[0], "" };
	}

	// ---- the activities ----

	public Activity current() {
		Entry top = top();
		return top == null ? null : top.activity;
	}

	private Entry top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	private void launch(Intent intent, Activity caller, int requestCode) throws Exception {
		String name = intent.getComponent().getClassName();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).activity.getClass().getName().equals(name)) {
					while (stack.size() > i) remove(top());
					break;
				}
			}
		}
		Entry below = top();
		if (below != null && below.resumed) {
			below.controller.pause();
			below.resumed = false;
		}
		Entry entry = new Entry();
		entry.controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
		entry.activity = entry.controller.get();
		entry.caller = caller;
		entry.requestCode = requestCode;
		probe = entry.activity;
		stack.add(entry);
		entry.controller.create();
		if (!entry.activity.isFinishing()) entry.controller.start().postCreate(null);
		if (!entry.activity.isFinishing()) {
			entry.controller.resume().visible().windowFocusChanged(true);
			entry.resumed = true;
		}
		if (below != null && !below.stopped && !entry.activity.getWindow().isFloating()) {
			below.controller.saveInstanceState(new android.os.Bundle()).stop();
			below.stopped = true;
		}
	}

	private void remove(Entry entry) {
		boolean wasTop = entry == top();
		if (entry.resumed) entry.controller.pause();
		entry.resumed = false;
		stack.remove(entry);
		Entry back = wasTop ? top() : null;
		if (back != null && back.stopped) {
			back.controller.restart();
			back.stopped = false;
		}
		if (entry.requestCode >= 0 && entry.caller != null && stackHas(entry.caller)) {
			ShadowActivity result = shadowOf(entry.activity);
			shadowOf(entry.caller).callOnActivityResult(entry.requestCode, result.getResultCode(), result.getResultIntent());
		}
		if (back != null && !back.resumed) {
			back.controller.resume().windowFocusChanged(true);
			back.resumed = true;
		}
		if (!entry.stopped) entry.controller.stop();
		entry.controller.destroy();
	}

	private boolean stackHas(Activity activity) {
		for (Entry e : stack) if (e.activity == activity) return true;
		return false;
	}

	/** Answers the app's request for speech, as a recognizer activity would. */
	private void recognize(Entry caller, int requestCode) {
		caller.controller.pause();
		Intent result = new Intent();
		result.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(speech.split("\\|"))));
		shadowOf(caller.activity).callOnActivityResult(requestCode, Activity.RESULT_OK, result);
		caller.controller.resume();
	}

	/** Runs the main looper and follows the app's starts and finishes until nothing is left. */
	private void pump() throws Exception {
		for (int guard = 0; guard < 100; guard++) {
			// a frame's time, so that what the app changed is laid out and drawn
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(guard == 0 ? 20 : 1));
			if (guard == 0) draw(new Canvas(display()));
			ShadowActivity.IntentForResult next = probe == null ? null : shadowOf(probe).getNextStartedActivityForResult();
			if (next != null) {
				Entry top = top();
				if (RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(next.intent.getAction())) {
					if (speech != null && top != null) recognize(top, next.requestCode);
				} else if (next.intent.getComponent() != null) {
					launch(next.intent, top == null ? null : top.activity, next.requestCode);
				}
				continue;
			}
			Entry finishing = null;
			for (int i = stack.size() - 1; i >= 0 && finishing == null; i--)
				if (stack.get(i).activity.isFinishing()) finishing = stack.get(i);
			if (finishing == null) return;
			remove(finishing);
		}
	}

	/** Lets the app, its looper and its network run for ms milliseconds. */
	public void waitFor(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			pump();
		}
	}

	/** Lets the app run until the condition holds, for up to ms milliseconds; says whether it held. */
	public boolean waitUntil(BooleanSupplier condition, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) waitFor(50);
		return condition.getAsBoolean();
	}

	// ---- the screen ----

	/** The dialog showing over the top activity, if any: a covered activity's dialogs are hidden with it. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && owner(shown.get(i)) == current()) return shown.get(i);
		return null;
	}

	private static Activity owner(Dialog dialog) {
		Context context = dialog.getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper)
			context = ((ContextWrapper) context).getBaseContext();
		return context instanceof Activity ? (Activity) context : null;
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		Dialog dialog = dialog();
		if (dialog != null) roots.add(dialog.getWindow().getDecorView());
		if (top() != null) roots.add(top().activity.getWindow().getDecorView());
		return roots;
	}

	/** The view that TARGET names, looked for in the showing dialog first. */
	public View find(String target) {
		for (View root : roots()) {
			View v;
			if (target.startsWith("text:")) {
				v = findText(root, target.substring(5));
			} else {
				int id = target.startsWith("#") ? Integer.parseInt(target.substring(1))
						: app.getResources().getIdentifier(target, "id", PACKAGE);
				if (id == 0) id = app.getResources().getIdentifier(target, "id", "android");
				v = findId(root, id);
			}
			if (v != null) return v;
		}
		throw new IllegalArgumentException("no view " + target + " on " + current());
	}

	private static View findId(View v, int id) {
		if (id == 0 || !v.isShown()) return null;
		if (v.getId() == id) return v;
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findId(group.getChildAt(i), id);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The views showing the words, in reading order. */
	private static void findText(View v, String text, List<View> found) {
		if (!v.isShown()) return;
		if (text.equals(textOf(v))) found.add(v);
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) findText(group.getChildAt(i), text, found);
		}
	}

	/** The view showing the words, or with WORDS#K the K-th such view, counting from 1. */
	private static View findText(View root, String target) {
		int k = 1;
		int mark = target.lastIndexOf('#');
		if (mark > 0 && target.substring(mark + 1).matches("\\d+")) {
			k = Integer.parseInt(target.substring(mark + 1));
			target = target.substring(0, mark);
		}
		List<View> found = new ArrayList<>();
		findText(root, target, found);
		return found.size() >= k ? found.get(k - 1) : null;
	}

	/** A view's words: a TextView's text (an empty field's hint), a custom view's getText(), or an image's description. */
	private static String textOf(View v) {
		if (v instanceof TextView) {
			TextView view = (TextView) v;
			CharSequence words = view.getText().length() == 0 && view.getHint() != null ? view.getHint() : view.getText();
			return words.toString().trim();
		}
		try {
			Object text = v.getClass().getMethod("getText").invoke(v);
			return text == null ? null : text.toString().trim();
		} catch (ReflectiveOperationException e) {
			// an image shows what its description says
			return v.getContentDescription() == null ? null : v.getContentDescription().toString();
		}
	}

	/** The current activity, a showing dialog, the newest toast, and each visible view. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		out.append("activity: ").append(current() == null ? "none" : current().getClass().getName()).append('\n');
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("dialog:\n");
			dump(dialog.getWindow().getDecorView(), out);
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != shownToast) {
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
			shownToast = toast;
		}
		if (current() != null) {
			if (dialog != null) out.append("under the dialog:\n");
			dump(current().getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private void dump(View v, StringBuilder out) {
		if (!v.isShown()) return;
		String text = textOf(v);
		boolean appId = v.getId() != View.NO_ID && (v.getId() >>> 24) != 0x01;
		// Android's own layout containers are left out; the app's views and any words are shown.
		if ((text != null && !text.isEmpty()) || appId || (v.getId() != View.NO_ID && !(v instanceof ViewGroup))) {
			out.append("  ").append(idName(v.getId())).append(' ').append(v.getClass().getSimpleName());
			if (text != null && !text.isEmpty()) out.append(" \"").append(text.replace("\n", "\\n")).append('"');
			if (checked(v)) out.append(" checked");
			if (!v.isEnabled()) out.append(" disabled");
			out.append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), out);
		}
	}

	/** Whether a view shows as checked: a Checkable, or a custom button with isChecked(). */
	private static boolean checked(View v) {
		if (v instanceof Checkable) return ((Checkable) v).isChecked();
		try {
			return Boolean.TRUE.equals(v.getClass().getMethod("isChecked").invoke(v));
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	private String idName(int id) {
		if (id == View.NO_ID) return "-";
		int pkg = id >>> 24;
		return pkg == 0x7f || pkg == 0x01 ? app.getResources().getResourceEntryName(id) : "#" + id;
	}

	private Bitmap display;

	private Bitmap display() {
		if (display == null) {
			android.util.DisplayMetrics metrics = app.getResources().getDisplayMetrics();
			display = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		}
		return display;
	}

	/**
	 * Draws what the screen shows, as the display does each frame (views' animations run as they
	 * are drawn): the top full-screen activity, the floating ones above it, and a showing dialog.
	 */
	private void draw(Canvas canvas) {
		if (stack.isEmpty()) return;
		long now = SystemClock.uptimeMillis();
		int base = stack.size() - 1;
		while (base > 0 && stack.get(base).activity.getWindow().isFloating()) base--;
		canvas.drawARGB(0xff, 0, 0, 0);
		frame(stack.get(base).activity.getWindow().getDecorView(), now).draw(canvas);
		List<View> above = new ArrayList<>();
		for (int i = base + 1; i < stack.size(); i++) above.add(stack.get(i).activity.getWindow().getDecorView());
		Dialog dialog = dialog();
		if (dialog != null) above.add(dialog.getWindow().getDecorView());
		for (View v : above) {
			canvas.save();
			canvas.drawARGB(0x80, 0, 0, 0);
			canvas.translate((canvas.getWidth() - v.getWidth()) / 2f, (canvas.getHeight() - v.getHeight()) / 2f);
			frame(v, now).draw(canvas);
			canvas.restore();
		}
	}

	/** Stamps a window's frame with its time, as Android's drawing does; views animate by it. */
	private static View frame(View decor, long now) {
		try {
			java.lang.reflect.Field attachInfo = View.class.getDeclaredField("mAttachInfo");
			attachInfo.setAccessible(true);
			Object info = attachInfo.get(decor);
			if (info != null) {
				java.lang.reflect.Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
				drawingTime.setAccessible(true);
				drawingTime.setLong(info, now);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return decor;
	}

	/** What the screen shows now, a floating activity or dialog included. */
	public Bitmap picture() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Bitmap bitmap = display();
		draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Writes a PNG of what the screen shows. */
	public void shot(File file) throws Exception {
		Bitmap bitmap = picture();
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try (FileOutputStream png = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}
}
