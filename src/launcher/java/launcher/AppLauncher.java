package launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric and lets a person drive it with typed commands, one per line.
 * <pre>
 *   java -cp target/classes travelserver.SoapServer 8089 stubs/server/data &amp;
 *   mvn -q test-compile exec:java -Dexec.mainClass=launcher.AppLauncher \
 *       -Dexec.classpathScope=test -Dwebservice.domain=http://127.0.0.1:8089
 * </pre>
 * Commands: {@code screen}, {@code click ID}, {@code type ID TEXT}, {@code pick ID N} (row, spinner
 * entry or page N, 0-based; on a calendar or date picker {@code pick ID yyyy-mm-dd}; on a range seek bar
 * {@code pick ID MIN-MAX}), {@code scroll ID N} (a list's row N to the top), {@code menu ID} (options menu; {@code menu home} is Up), {@code back},
 * {@code wait MS} (let background work finish), {@code shot FILE.png}, {@code quit}.
 * ID is a view id name as {@code screen} prints it; {@code ID@K} is its K-th occurrence (0-based); a view
 * without an id goes by its class name ({@code CheckBox@2}). Views behind a dialog or not shown cannot be used;
 * a tap on a disabled view, or in a disabled list row, does nothing.
 * The screen is printed after each command; activities the app starts or finishes are followed.
 * Input may be piped: {@code printf 'wait 3000\nscreen\nquit\n' | mvn -q exec:java ...}
 */
public class AppLauncher {

    private static final String HELP = "commands: screen | click ID | type ID TEXT | pick ID N|yyyy-mm-dd|MIN-MAX | scroll ID N | menu ID"
            + " | back | wait MS | shot FILE.png | quit   (ID = view id name, ID@K = its K-th occurrence)";

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Real pixels for "shot": Robolectric's native graphics exist for x86_64 only.
        String arch = System.getProperty("os.arch");
        if (System.getProperty("robolectric.graphicsMode") == null && ("amd64".equals(arch) || "x86_64".equals(arch)))
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println("launcher stopped: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);   // Robolectric leaves non-daemon threads behind
    }

    /** One Robolectric run that starts the app and reads commands until quit or end of input. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Session {

        /** A back-stack activity, and whom to answer when it was started for a result. */
        private static final class Entry {
            ActivityController<? extends Activity> controller;
            Activity requester;
            int requestCode;
            boolean resumed;   // else stopped
        }

        private final List<Entry> stack = new ArrayList<>();
        private Application app;
        private int toastsSeen;

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            PackageManager pm = app.getPackageManager();
            String[] permissions = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) shadowOf(app).grantPermissions(permissions);   // as if the user tapped Allow
            Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());   // the manifest's MAIN/LAUNCHER activity
            if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            try {
                open(launch, -1);
                settle();
            } catch (Throwable t) { report(t); }
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            boolean echo = System.console() == null;
            printScreen();
            while (!stack.isEmpty()) {
                System.out.print("> ");
                System.out.flush();
                String line = in.readLine();
                if (line == null) break;
                line = line.trim();
                if (echo) System.out.println(line);
                if (line.isEmpty()) continue;
                if (line.equals("quit")) return;
                try {
                    if (!command(line)) {
                        System.out.println(HELP);
                        continue;
                    }
                } catch (Throwable t) { report(t); }
                try { settle(); } catch (Throwable t) { report(t); }
                printScreen();
            }
            if (stack.isEmpty()) System.out.println("(the app has closed)");
        }

        /** Runs one command; false when the line is not one. */
        private boolean command(String line) throws Exception {
            String[] w = line.split("\\s+", 3);
            String cmd = w[0];
            if (w.length == 1 && cmd.equals("screen")) return true;
            if (w.length == 1 && cmd.equals("back")) {
                Dialog dialog = dialog();
                if (dialog != null) {
                    dialog.onBackPressed();   // cancels it, unless the app made it not cancelable
                    if (dialog.isShowing()) System.out.println("(this dialog ignores back: use its buttons)");
                } else if (popup() != null) popup().dismiss();
                else top().onBackPressed();
            } else if (w.length == 2 && cmd.equals("click")) {
                // A tap lands on the view, or on the nearest clickable view around it.
                View v = find(w[1]);
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (!disabled(v, w[1])) v.performClick();
            } else if (w.length >= 2 && cmd.equals("type")) {
                View v = find(w[1]);
                if (!(v instanceof EditText)) throw new IllegalArgumentException(w[1] + " is not an EditText");
                if (disabled(v, w[1])) return true;
                EditText field = (EditText) v;   // as a keyboard does: focus, replace the text (which clears a shown error)
                field.requestFocus();
                InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
                String text = w.length > 2 ? w[2] : "";
                if (keyboard == null || !keyboard.setSelection(0, field.length()) || !keyboard.commitText(text, 1)) field.setText(text);
            } else if (w.length == 3 && cmd.equals("pick")) {
                View v = find(w[1]);
                if (!disabled(v, w[1])) pick(v, w[2]);
            } else if (w.length == 3 && cmd.equals("scroll")) {   // a list's row N to the top, as a swipe does
                View v = find(w[1]);
                int n = Integer.parseInt(w[2]);
                if (v instanceof AdapterView) ((AdapterView<?>) v).setSelection(n);
                else if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(n);
                else throw new IllegalArgumentException(w[1] + " is not a list");
            } else if (w.length == 2 && cmd.equals("menu")) {
                menu(w[1]);
            } else if (w.length == 2 && cmd.equals("wait")) {
                // Real time for the AsyncTasks' threads; the app's clock moves along for delayed posts.
                long end = System.currentTimeMillis() + Long.parseLong(w[1]);
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                }
            } else if (w.length == 2 && cmd.equals("shot")) {
                shot(w[1]);
            } else {
                return false;
            }
            return true;
        }

        /**
         * AdapterView: item click on row n (ExpandableListView: its n-th visible row, group or child);
         * CalendarView: the day {@code arg} (yyyy-mm-dd), reported to its listener as a tap does;
         * DatePicker: that day; RangeSeekBar: the range {@code MIN-MAX}.
         */
        @SuppressWarnings("unchecked")
        private void pick(View v, String arg) throws Exception {
            if (v instanceof CalendarView) {
                String[] ymd = arg.split("-");
                Calendar day = Calendar.getInstance();
                day.clear();
                day.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                CalendarView calendar = (CalendarView) v;
                calendar.setDate(day.getTimeInMillis());
                Object listener = field(field(calendar, "mDelegate"), "mOnDateChangeListener");
                if (listener != null)
                    ((CalendarView.OnDateChangeListener) listener).onSelectedDayChange(calendar,
                            day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                return;
            }
            if (v instanceof DatePicker) {   // the dialog's OK then reads it
                String[] ymd = arg.split("-");
                ((DatePicker) v).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                return;
            }
            if (v instanceof RangeSeekBar) {   // both thumbs dragged to MIN-MAX
                RangeSeekBar<Number> bar = (RangeSeekBar<Number>) v;
                String[] range = arg.split("-");
                bar.setSelectedMinValue(Double.valueOf(range[0]));
                bar.setSelectedMaxValue(Double.valueOf(range[1]));
                Object listener = field(bar, "listener");
                if (listener != null)
                    ((RangeSeekBar.OnRangeSeekBarChangeListener<Number>) listener).onRangeSeekBarValuesChanged(bar, bar.getSelectedMinValue(), bar.getSelectedMaxValue());
                return;
            }
            int n = Integer.parseInt(arg);
            if (v instanceof Spinner) {
                ((Spinner) v).setSelection(n);
            } else if (v instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v;
                if (n < 0 || n >= list.getCount()) throw new IllegalArgumentException("no item " + n + " of " + list.getCount());
                layout(list.getRootView());
                View row = list.getChildAt(n - list.getFirstVisiblePosition());
                if (row == null) {   // scrolled out: bring it in, as a person would
                    list.setSelection(n);
                    layout(list.getRootView());
                    row = list.getChildAt(n - list.getFirstVisiblePosition());
                }
                if (row == null) row = list.getAdapter().getView(n, null, list);
                if (!disabled(row, "row " + n)) list.performItemClick(row, n, list.getItemIdAtPosition(n));
            } else if (v instanceof RecyclerView) {
                RecyclerView recycler = (RecyclerView) v;
                recycler.scrollToPosition(n);
                layout(recycler.getRootView());
                RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n);
                if (holder == null) throw new IllegalArgumentException("no item " + n);
                if (!disabled(holder.itemView, "row " + n)) holder.itemView.performClick();
            } else if (v instanceof ViewPager) {
                ((ViewPager) v).setCurrentItem(n);
            } else {
                throw new IllegalArgumentException(v.getClass().getSimpleName() + " has no items");
            }
        }

        /** True, after saying so in one line, when a touch there does nothing: the view, or the list row it is in, is disabled. */
        private static boolean disabled(View v, String name) {
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView || row.getParent() instanceof RecyclerView))
                row = (View) row.getParent();
            if (v.isEnabled() && (!(row.getParent() instanceof View) || row.isEnabled())) return false;
            System.out.println("(" + name + " is disabled: a tap there does nothing)");
            return true;
        }

        /** A private field of the framework (CalendarView keeps its listener in a delegate). */
        private static Object field(Object o, String name) throws Exception {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) { /* look in the superclass */ }
            }
            throw new NoSuchFieldException(name);
        }

        /** An item of the showing popup menu, else of the options menu; {@code home} is Up. */
        private void menu(String name) {
            List<Integer> ids = ids(name);
            if (name.equals("home")) Collections.reverse(ids);   // android.R.id.home before the app's own
            PopupMenu popup = popup();
            Menu menu = popup != null ? popup.getMenu() : optionsMenu();
            MenuItem item = null;
            for (int id : ids) if (item == null && menu != null) item = menu.findItem(id);
            if (popup != null && item != null) {
                popup.dismiss();
                PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
                if (listener != null) listener.onMenuItemClick(item);
                return;
            }
            if (item != null) menu.performIdentifierAction(item.getItemId(), 0);   // as a tap: also expands action views
            else top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(ids.get(0)));
        }

        /** Draws the current window (the showing dialog, else the activity) into a PNG file. */
        private void shot(String file) {
            if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                System.out.println("no screenshot: needs Robolectric's native graphics (x86_64 only)");
                return;
            }
            try {
                Dialog dialog = dialog();
                View root = (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
                layout(root);
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            } catch (Throwable t) {
                System.out.println("no screenshot: " + t);
            }
        }

        // ---- activities ----

        private Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
        }

        /** Idles the main looper and follows started and finished activities until nothing changes. */
        private void settle() {
            for (int round = 0; round < 20; round++) {
                idle();
                boolean changed = false;
                List<ShadowActivity.IntentForResult> started = new ArrayList<>();
                ShadowActivity.IntentForResult next;
                while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) started.add(0, next);   // latest first
                shadowOf(app).clearNextStartedActivities();
                for (ShadowActivity.IntentForResult s : started) {
                    open(s.intent, s.requestCode);
                    changed = true;
                }
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (i < stack.size() && stack.get(i).controller.get().isFinishing()) {
                        close(i);
                        changed = true;
                    }
                }
                if (!changed) return;
            }
        }

        /** Runs what is due on the main looper; lays out the windows so lists and spinners catch up. */
        private void idle() {
            shadowOf(Looper.getMainLooper()).idle();
            for (View root : roots()) layout(root);
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** Starts the activity of an intent on top of the stack; intents for other apps are only shown. */
        private void open(Intent intent, int requestCode) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info != null && info.activityInfo != null) component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
            Class<? extends Activity> cls = null;
            try {
                if (component != null) cls = Class.forName(component.getClassName(), false, getClass().getClassLoader()).asSubclass(Activity.class);
            } catch (ClassNotFoundException | ClassCastException e) { cls = null; }
            if (cls == null) {
                Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                CharSequence text = shown == null ? null : shown.getCharSequenceExtra(Intent.EXTRA_TEXT);
                System.out.println("(leaves the app: " + (shown == null ? intent : shown)
                        + (text == null ? "" : " text=\"" + text.toString().trim().replace('\n', ' ') + "\"") + ")");
                return;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) for (Entry e : stack) e.controller.get().finish();
            Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null && below.resumed) below.controller.pause();
            Entry entry = new Entry();
            entry.requester = below == null ? null : below.controller.get();
            entry.requestCode = requestCode;
            entry.controller = Robolectric.buildActivity(cls, intent);
            stack.add(entry);
            entry.controller.setup();
            entry.resumed = true;
            if (below != null && below.resumed) {
                below.controller.stop();
                below.resumed = false;
            }
        }

        /** Ends a finished activity, hands its result to whoever asked, and resumes the one below. */
        private void close(int index) {
            boolean wasTop = index == stack.size() - 1;
            Entry entry = stack.remove(index);
            if (entry.resumed) entry.controller.pause();
            if (entry.requestCode >= 0 && entry.requester != null) {
                ShadowActivity shadow = shadowOf(entry.controller.get());
                shadowOf(entry.requester).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            Entry below = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
            if (below != null && !below.resumed && !below.controller.get().isFinishing()) {
                below.controller.restart().resume().postResume();
                below.resumed = true;
            }
            if (entry.resumed) entry.controller.stop();
            entry.controller.destroy();
        }

        // ---- windows and views ----

        /** The latest showing dialog of the current activity (or of no activity). */
        private Dialog dialog() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                Context c = d.getContext();
                while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
                if (d.isShowing() && (!(c instanceof Activity) || c == top())) return d;
            }
            return null;
        }

        private static PopupMenu popup() {
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            return popup != null && shadowOf(popup).isShowing() ? popup : null;
        }

        /** The action bar's menu: AppCompat keeps it in a Toolbar, whether the app set one or not. */
        private Menu optionsMenu() {
            List<View> bars = new ArrayList<>();
            views(top().getWindow().getDecorView(), v -> v instanceof Toolbar, bars);
            return bars.isEmpty() ? null : ((Toolbar) bars.get(0)).getMenu();
        }

        /** Window roots: the showing dialog's, then the activity's. */
        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            Dialog dialog = dialog();
            if (dialog != null) roots.add(dialog.getWindow().getDecorView());
            if (top() != null) roots.add(top().getWindow().getDecorView());
            return roots;
        }

        /** Views that match, in screen order, without looking inside hidden containers. */
        private static void views(View v, Predicate<View> match, List<View> out) {
            if (match.test(v)) out.add(v);
            if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), match, out);
        }

        /** Lays out a window's root when a layout is pending. */
        private static void layout(View root) {
            int w = root.getWidth(), h = root.getHeight();
            if (w > 0 && h > 0 && !root.isLayoutRequested()) return;
            if (w == 0 || h == 0) {
                DisplayMetrics dm = root.getResources().getDisplayMetrics();
                w = dm.widthPixels;
                h = dm.heightPixels;
            }
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }

        /** The app's id of that name, then Android's; digits are the id itself (ids set in code). */
        private List<Integer> ids(String name) {
            List<Integer> ids = new ArrayList<>();
            if (name.matches("\\d+")) return new ArrayList<>(Collections.singletonList(Integer.parseInt(name)));
            for (String pkg : new String[]{top().getPackageName(), "android"}) {
                int id = top().getResources().getIdentifier(name, "id", pkg);
                if (id != 0) ids.add(id);
            }
            if (ids.isEmpty()) throw new IllegalArgumentException("unknown id " + name);
            return ids;
        }

        /**
         * NAME or NAME@K: the (K-th) view with that id, in the dialog first, then the activity; a view
         * without an id by its class name as {@code screen} prints it (e.g. {@code CheckBox@2}).
         */
        private View find(String spec) {
            int at = spec.lastIndexOf('@');
            int k = at > 0 ? Integer.parseInt(spec.substring(at + 1)) : 0;
            String name = at > 0 ? spec.substring(0, at) : spec;
            List<Predicate<View>> tests = new ArrayList<>();
            try {
                for (int id : ids(name)) tests.add(v -> v.getId() == id);
            } catch (IllegalArgumentException e) {
                tests.add(v -> v.getId() == View.NO_ID && v.getClass().getSimpleName().equals(name));
            }
            List<View> roots = roots();
            for (Predicate<View> test : tests) {
                List<View> hits = new ArrayList<>();
                for (View root : roots) views(root, test, hits);
                if (hits.size() > k && roots.size() > 1 && hits.get(k).getRootView() != roots.get(0))
                    throw new IllegalArgumentException(spec + " is behind the dialog: close it first");
                if (hits.size() > k && !hits.get(k).isShown()) throw new IllegalArgumentException(spec + " is not shown");
                if (hits.size() > k) return hits.get(k);
            }
            throw new IllegalArgumentException("no view " + spec + " on this screen");
        }

        // ---- printing ----

        private void printScreen() {
            try {
                printWindows();
            } catch (Throwable t) { report(t); }
        }

        private void printWindows() {
            Activity activity = top();
            if (activity == null) return;
            System.out.println("== " + activity.getClass().getName());
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                System.out.println("toast: " + clip(ShadowToast.getTextOfLatestToast()));
            }
            Menu menu = optionsMenu();
            if (menu != null && !items(menu).isEmpty()) System.out.println("menu:" + items(menu));
            if (popup() != null) System.out.println("popup menu:" + items(popup().getMenu()));
            Dialog dialog = dialog();
            if (dialog != null) {
                CharSequence title = shadowOf(dialog).getTitle();
                System.out.println("dialog: " + dialog.getClass().getSimpleName() + (title == null ? "" : " \"" + clip(title) + "\""));
                dump(dialog.getWindow().getDecorView(), 1);
                System.out.println("window:");
            }
            dump(activity.getWindow().getDecorView(), 1);
        }

        private String items(Menu menu) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) s.append(' ').append(name(item.getItemId())).append("(\"").append(clip(item.getTitle())).append("\")");
            }
            return s.toString();
        }

        /** Views with an id (but not the window's frames), a text or a check mark, indented by printed depth; list rows numbered for pick. */
        private void dump(View v, int depth) {
            String n = v.getClass().getSimpleName();
            boolean frame = n.startsWith("ViewStub") || v instanceof ViewGroup && !(v instanceof AdapterView) && !(v instanceof DatePicker) && ((v.getId() >>> 24) == 0x01
                    || n.startsWith("FitWindows") || n.startsWith("ActionBar") || n.equals("ContentFrameLayout"));
            boolean shown = v instanceof TextView && ((TextView) v).getText().length() > 0 || v.getId() != View.NO_ID && !frame
                    || v instanceof CompoundButton;
            if (shown) System.out.println(indent(depth) + describe(v));
            if (!(v instanceof ViewGroup) || v.getVisibility() != View.VISIBLE) return;
            int inner = shown ? depth + 1 : depth;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                int row = v instanceof Spinner ? -1 : v instanceof AdapterView ? ((AdapterView<?>) v).getFirstVisiblePosition() + i
                        : v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(child) : -1;
                if (row >= 0) System.out.println(indent(inner) + "row " + row + ":");
                dump(child, row >= 0 ? inner + 1 : inner);
            }
        }

        /** The shown texts of a view and its children, as one line. */
        private static String texts(View v) {
            if (v.getVisibility() != View.VISIBLE) return "";
            if (v instanceof TextView) return ((TextView) v).getText().toString().trim();
            StringBuilder s = new StringBuilder();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) s.append(s.length() > 0 ? " " : "").append(t);
            }
            return s.toString();
        }

        private static String indent(int depth) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < depth; i++) s.append("  ");
            return s.toString();
        }

        /** id name, class, text or hint, and state. */
        private String describe(View v) {
            Class<?> cls = v.getClass();
            while (cls.getSimpleName().isEmpty()) cls = cls.getSuperclass();
            StringBuilder s = new StringBuilder(v.getId() == View.NO_ID ? "-" : name(v.getId())).append(' ').append(cls.getSimpleName());
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                if (t.getText().length() > 0) s.append(" \"").append(clip(t.getText())).append('"');
                else if (t.getHint() != null && t.getHint().length() > 0) s.append(" hint=\"").append(clip(t.getHint())).append('"');
                if (t.getError() != null) s.append(" error=\"").append(clip(t.getError())).append('"');
            }
            if (v instanceof CompoundButton) s.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
            String bg = background(v);
            if (bg != null) s.append(" bg=").append(bg);
            if (v.getVisibility() != View.VISIBLE) s.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
            if (!v.isEnabled()) s.append(" disabled");
            if (v instanceof Spinner) {
                Spinner spinner = (Spinner) v;
                s.append(" selected=").append(spinner.getSelectedItemPosition());
                if (spinner.getSelectedItem() != null) s.append(":\"").append(clip(String.valueOf(spinner.getSelectedItem()))).append('"');
                s.append(" items=").append(spinner.getCount());
                if (spinner.getAdapter() != null) s.append(" entries:");
                for (int i = 0; spinner.getAdapter() != null && i < Math.min(30, spinner.getCount()); i++)
                    s.append(' ').append(i).append("=\"").append(clip(texts(spinner.getAdapter().getDropDownView(i, null, spinner)))).append('"');
            } else if (v instanceof AdapterView) {
                s.append(" items=").append(((AdapterView<?>) v).getCount());
            } else if (v instanceof RecyclerView) {
                RecyclerView.Adapter<?> adapter = ((RecyclerView) v).getAdapter();
                s.append(" items=").append(adapter == null ? 0 : adapter.getItemCount());
            } else if (v instanceof DatePicker) {
                DatePicker picker = (DatePicker) v;
                s.append(String.format(" date=%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
            } else if (v instanceof CalendarView) {
                s.append(" date=").append(new SimpleDateFormat("yyyy-MM-dd").format(((CalendarView) v).getDate()));
            } else if (v instanceof WebView) {   // the page's text, as a person reads it
                ShadowWebView web = shadowOf((WebView) v);
                String page = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                        : web.getLastLoadData() != null ? web.getLastLoadData().data : null;
                if (page != null) page = page.replaceAll("(?is)<(script|style).*?</\\1>|<[^>]*>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
                if (page != null) s.append(" page=\"").append(page.length() > 1500 ? page.substring(0, 1497) + "..." : page).append('"');
                else if (web.getLastLoadedUrl() != null) s.append(" url=").append(web.getLastLoadedUrl());
            } else if (v instanceof RangeSeekBar) {
                RangeSeekBar<?> bar = (RangeSeekBar<?>) v;
                s.append(" range=").append(bar.getAbsoluteMinValue()).append('-').append(bar.getAbsoluteMaxValue())
                        .append(" selected=").append(bar.getSelectedMinValue()).append('-').append(bar.getSelectedMaxValue());
            } else if (v instanceof ViewPager) {
                ViewPager pager = (ViewPager) v;
                s.append(" page=").append(pager.getCurrentItem()).append(" items=").append(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
            }
            return s.toString();
        }

        /** The background a person tells states by: a plain colour, or the app's drawable resource. */
        private String background(View v) {
            Drawable d = v.getBackground();
            if (d instanceof ColorDrawable) return String.format("#%06x", ((ColorDrawable) d).getColor() & 0xffffff);
            int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
            if ((res >>> 24) != 0x7f) return null;   // none, or the framework's
            String name = app.getResources().getResourceEntryName(res);
            return name.startsWith("abc_") ? null : name;
        }

        private String name(int id) {
            if ((id >>> 24) == 0) return String.valueOf(id);   // ids set in code
            try {
                return app.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException e) { return String.valueOf(id); }
        }

        private static String clip(CharSequence text) {
            if (text == null) return "";
            String s = text.toString().replace('\n', ' ').replace('"', '\'');
            return s.length() > 300 ? s.substring(0, 297) + "..." : s;
        }

        /** One line: the root cause and the app's frame where it happened. */
        private static void report(Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) root = root.getCause();
            String where = "";
            for (StackTraceElement e : root.getStackTrace()) {
                if (e.getClassName().startsWith("com.zalmenex.") || e.getClassName().startsWith("com.lordelia.")) {
                    where = " at " + e;
                    break;
                }
            }
            System.out.println("error: " + root + where);
        }
    }
}
