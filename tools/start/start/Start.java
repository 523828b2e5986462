package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.CampaignHandlers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the program in Robolectric as a device would and prints its screen.
 * Not a test (surefire's default includes skip the name): run it with
 * mvn -q -o test -Dtest=Start -DfailIfNoTests=false -Dsurefire.failIfNoSpecifiedTests=false
 *     [-Dactivity=FULL.CLASS.NAME] [-Dextras=key=value,key:int=1,...] [-Dclick=step,...]
 * Robolectric creates the manifest's Application; the stand-in server starts before it.
 * Without -Dactivity the manifest's launcher starts. Each click step is a view's id name or
 * its text (a list row by its text too); a step name=text types text into the view with that
 * id name or hint (or picks a spinner's item); fieldN and switchN name a field or switch by its
 * place. back, shake, swipe:NAME, long:NAME, enter:FIELD and link:TEXT are the phone's back key,
 * a shake, a swipe, a long press, the keyboard's action key and a tap on a web page's link.
 * Activities and services that a screen starts are started in turn, and a finished one's result
 * goes back to its starter. A step open:, push:, campaign:, broadcast: or notification: does
 * what the phone does (README).
 */
@RunWith(Start.Runner.class)
@Config(shadows = Start.Jobs.class)
public class Start {

    /** Starts the stand-in server (server.StandInServer, when built) before the Application. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            try {
                Class<?> server = Class.forName("server.StandInServer", true, bootstrappedMethod.getDeclaringClass().getClassLoader());
                server.getMethod("start").invoke(null);
            } catch (ClassNotFoundException e) {
                System.out.println("(no stand-in server in this build)");
            }
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    /** The device's job scheduler, which keeps each job's queued work and when it was scheduled (Robolectric's drops both). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final Map<Integer, List<Intent>> work = new HashMap<>();
        static final Map<Integer, Long> scheduled = new HashMap<>();

        @Override
        @Implementation
        public int schedule(JobInfo job) {
            scheduled.put(job.getId(), SystemClock.elapsedRealtime());
            return super.schedule(job);
        }

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.computeIfAbsent(job.getId(), id -> new ArrayList<>()).add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /** The phone's contacts provider, holding the contacts that -Dcontacts=Name:number,... gives, one number each. */
    public static class Contacts extends ContentProvider {
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("create table contacts (_id integer primary key, contact_id integer, display_name text, data1 text, has_phone_number integer, photo_uri text)");
            String given = System.getProperty("contacts", "");
            for (String contact : given.isEmpty() ? new String[0] : given.split(",")) {
                int colon = contact.lastIndexOf(':');
                db.execSQL("insert into contacts (display_name, data1, has_phone_number) values (?, ?, 1)", new Object[] {contact.substring(0, colon), contact.substring(colon + 1)});
            }
            db.execSQL("update contacts set contact_id = _id");
            return true;
        }

        /** Contacts and their phone numbers are the same rows, since each contact has one number. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query("contacts", projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private Activity top;
    private int toasts;
    private final List<Activity> started = new ArrayList<>();
    /** The screens started for a result, with the screen that asked for it. */
    private final Map<Activity, Activity> callers = new HashMap<>();

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // As a device's media player would, any stream plays (as one of thirty seconds).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30000, 0));
        System.out.println("application: " + app.getClass().getName());
        // As on a phone, an accelerometer reports to the screens that listen for a shake.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // As on a device, the manifest's content providers are created at the start.
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
        }
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Intent intent;
        String name = System.getProperty("activity", "");
        if (!name.isEmpty()) {
            intent = new Intent().setClassName(app, name);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new AssertionError("the manifest names no launcher activity: give -Dactivity=FULL.CLASS.NAME");
        }
        putExtras(intent, System.getProperty("extras", ""));
        launch(intent);
        settle();
        print();
        String click = System.getProperty("click", "");
        for (String step : click.isEmpty() ? new String[0] : split(click, ',')) {
            System.out.println("\n> " + step);
            try {
                step(step.trim());
            } catch (AssertionError nothing) {
                System.out.println("(nothing found: " + nothing.getMessage() + ")");
            }
            settle();
            print();
        }
    }

    /** Splits at each separator outside braces, brackets and the quoted strings within them, so a JSON value stays whole. */
    private static String[] split(String text, char separator) {
        List<String> parts = new ArrayList<>();
        int depth = 0, from = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (depth > 0 && c == '"' && text.charAt(i - 1) != '\\') quoted = !quoted;
            else if (!quoted && (c == '{' || c == '[')) depth++;
            else if (!quoted && (c == '}' || c == ']')) depth--;
            else if (depth == 0 && c == separator) {
                parts.add(text.substring(from, i));
                from = i + 1;
            }
        }
        parts.add(text.substring(from));
        return parts.toArray(new String[0]);
    }

    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(",")) {
            int eq = pair.indexOf('=');
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            String type = key.contains(":") ? key.substring(key.indexOf(':') + 1) : "string";
            key = key.contains(":") ? key.substring(0, key.indexOf(':')) : key;
            switch (type) {
                case "int": intent.putExtra(key, Integer.parseInt(value)); break;
                case "long": intent.putExtra(key, Long.parseLong(value)); break;
                case "bool": intent.putExtra(key, Boolean.parseBoolean(value)); break;
                default: intent.putExtra(key, value);
            }
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        Activity caller = started.isEmpty() ? null : shown();
        // As the phone does, FLAG_ACTIVITY_CLEAR_TOP closes an open screen of that class and the screens above it; a new one takes its place.
        int open = -1;
        for (int i = 0; i < started.size(); i++) if (started.get(i).getClass() == cls && !started.get(i).isFinishing()) open = i;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && open >= 0) {
            for (Activity screen : started.subList(open, started.size())) screen.finish();
        }
        top = controller.get();
        if (caller != null) callers.put(top, caller);
        started.add(top);
        controller.setup();
    }

    /** Lets the main looper and the background work run until nothing more happens, following started screens. */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            boolean more = false;
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(100);
            }
            Intent next;
            while ((next = nextStartedActivity()) != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    allow(next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
                    more = true;
                    continue;
                }
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("(starts outside the app: " + next + ")");
                    continue;
                }
                System.out.println("(starts " + next.getComponent().getClassName() + ")");
                try {
                    launch(next);
                    more = true;
                } catch (ClassNotFoundException e) {
                    System.out.println("(not in the build: " + next.getComponent().getClassName() + ")");
                }
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (next.getComponent() == null) continue;
                System.out.println("(starts service " + next.getComponent().getClassName() + ")");
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                    Robolectric.buildService(cls, next).create().startCommand(0, 1);
                    more = true;
                } catch (ClassNotFoundException e) {
                    System.out.println("(not in the build: " + next.getComponent().getClassName() + ")");
                }
            }
            more |= runJobs();
            more |= returnResults();
            if (!more) return;
        }
    }

    /** Answers a permission prompt as a user who taps Allow: granted, and the asking screen gets the answer. */
    private void allow(String[] asked) {
        System.out.println("(allows " + String.join(", ", asked) + ")");
        shadowOf(app).grantPermissions(asked);
        // As the phone does, the storage group's read comes with its write.
        if (java.util.Arrays.asList(asked).contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int i = started.size() - 1; i >= 0; i--) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(started.get(i)).getLastRequestedPermission();
            if (request != null && java.util.Arrays.equals(request.requestedPermissions, asked)) {
                started.get(i).onRequestPermissionsResult(request.requestCode, asked, new int[asked.length]);
                return;
            }
        }
    }

    /**
     * Runs the app's one-off jobs as the device's job scheduler would, once due by the phone's clock: the
     * work of its work services (JobIntentService, each with the intent it was queued with) and
     * WorkManager's work. True when one ran or one is due within the next round.
     */
    private boolean runJobs() throws Exception {
        android.app.job.JobScheduler scheduler = app.getSystemService(android.app.job.JobScheduler.class);
        boolean ran = false;
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            Class<?> cls;
            try {
                cls = Class.forName(job.getService().getClassName());
            } catch (ClassNotFoundException e) {
                continue;
            }
            long wait = Jobs.scheduled.getOrDefault(job.getId(), 0L) + job.getMinLatencyMillis() - SystemClock.elapsedRealtime();
            if (job.isPeriodic() || wait > 0) {
                ran |= !job.isPeriodic() && wait <= 5000;
                continue;
            }
            if (cls == androidx.work.impl.background.systemjob.SystemJobService.class) {
                scheduler.cancel(job.getId());
                String id = job.getExtras().getString("EXTRA_WORK_SPEC_ID");
                System.out.println("(runs work " + androidx.work.WorkManager.getInstance(app).getWorkInfoById(java.util.UUID.fromString(id)).get().getTags() + ")");
                androidx.work.impl.WorkManagerImpl.getInstance(app).startWork(id);
                ran = true;
                continue;
            }
            if (!androidx.core.app.JobIntentService.class.isAssignableFrom(cls)) continue;
            scheduler.cancel(job.getId());
            List<Intent> queued = Jobs.work.remove(job.getId());
            System.out.println("(runs job " + cls.getName() + ")");
            @SuppressWarnings("unchecked")
            Service service = Robolectric.buildService((Class<? extends Service>) cls).create().get();
            Method work = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            for (Intent intent : queued != null ? queued : List.of(new Intent(app, cls))) work.invoke(service, intent);
            ran = true;
        }
        return ran;
    }

    /** As the phone does, a screen that finished hands its result to the screen that started it for one. */
    private boolean returnResults() {
        boolean returned = false;
        for (Activity finished : new ArrayList<>(callers.keySet())) {
            if (!finished.isFinishing()) continue;
            try {
                shadowOf(callers.remove(finished)).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                returned = true;
            } catch (NullPointerException notForResult) {
                // started with no request for a result
            }
        }
        return returned;
    }

    private Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity shown() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing() && !started.get(i).isDestroyed()) return started.get(i);
        }
        return top;
    }

    /** The top-most showing dialog of the shown screen (or of no screen), if any: one that a screen under it left open stays behind, one that closed is gone. */
    private Dialog dialog() {
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (int i = shownDialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = shownDialogs.get(i);
            Context owner = owner(dialog);
            if (dialog.isShowing() && (!(owner instanceof Activity) || owner == shown())) return dialog;
        }
        return null;
    }

    private static Context owner(Dialog dialog) {
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        return owner;
    }

    private View window() {
        Dialog dialog = dialog();
        return (dialog != null ? dialog.getWindow() : shown().getWindow()).getDecorView();
    }

    private void print() {
        Activity activity = shown();
        if (activity.isFinishing()) {
            System.out.println("== no screen open: the app has closed");
        } else {
            System.out.println("== " + activity.getClass().getName() + (activity.getTitle() != null ? "  \"" + activity.getTitle() + "\"" : ""));
            printTree(activity.getWindow().getDecorView(), "  ");
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // As the phone does, a closed screen's dialogs go with it.
            if (!dialog.isShowing() || owner(dialog) instanceof Activity && ((Activity) owner(dialog)).isFinishing()) continue;
            System.out.println("== dialog " + dialog.getClass().getName());
            printTree(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        } else if (ShadowToast.shownToastCount() > toasts && ShadowToast.getLatestToast().getView() != null) {
            System.out.println("== toast");
            printTree(ShadowToast.getLatestToast().getView(), "  ");
        }
        toasts = ShadowToast.shownToastCount();
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification notification = posted.getNotification();
            StringBuilder actions = new StringBuilder();
            for (Notification.Action action : notification.actions != null ? notification.actions : new Notification.Action[0]) actions.append(" [action \"").append(action.title).append("\"]");
            System.out.println("== notification \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \"" + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"" + actions);
        }
    }

    private void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String line = describe(view);
        if (line != null) System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            String inner = line != null || view instanceof AdapterView ? indent + "  " : indent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isRow(group)) System.out.println(indent + "- row " + i);
                printTree(group.getChildAt(i), inner);
            }
        }
    }

    private static boolean isRow(ViewGroup group) {
        return group instanceof AdapterView || group.getClass().getName().endsWith("RecyclerView");
    }

    private String describe(View view) {
        String id = idName(view);
        String at = id != null ? " #" + id : "";
        if (view instanceof WebView) return "[web view" + at + "] " + ((WebView) view).getUrl();
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            return "[field" + at + "] \"" + edit.getText() + "\"" + (edit.getHint() != null ? " (hint \"" + edit.getHint() + "\")" : "");
        }
        if (view instanceof CompoundButton) {
            CompoundButton box = (CompoundButton) view;
            return "[" + (box.isChecked() ? "x" : " ") + "]" + at + " \"" + box.getText() + "\"";
        }
        if (view instanceof Button) return "[button" + at + "] \"" + ((Button) view).getText() + "\"" + (view.isEnabled() ? "" : " (disabled)");
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) return null;
            return "\"" + text + "\"" + (view.isClickable() ? " (clickable" + at + ")" : "");
        }
        if (view instanceof ImageView && (view.isClickable() || view.getContentDescription() != null)) {
            return "[image" + at + "]" + (view.getContentDescription() != null ? " \"" + view.getContentDescription() + "\"" : "");
        }
        if (view.isClickable() && id != null) {
            return "[" + view.getClass().getSimpleName() + at + "]";
        }
        return null;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void step(String step) throws Exception {
        String argument = step.substring(step.indexOf(':') + 1);
        if (step.equals("back")) { back(); return; }
        if (step.equals("shake")) { shake(); return; }
        if (step.startsWith("swipe:")) { swipe(argument); return; }
        if (step.startsWith("long:")) { longPress(argument); return; }
        if (step.startsWith("drag:")) { touch(reach(argument, false), 5, 5, 205, 205); return; }
        if (step.startsWith("enter:")) { enter(argument); return; }
        if (step.startsWith("link:")) { link(argument); return; }
        if (step.startsWith("open:")) { open(argument); return; }
        if (step.startsWith("push:")) { push(argument); return; }
        if (step.startsWith("campaign:")) { campaign(argument); return; }
        if (step.startsWith("broadcast:")) { broadcast(argument); return; }
        if (step.startsWith("notification:")) { notification(argument); return; }
        if (step.startsWith("wait:")) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Long.parseLong(argument))); return; }
        if (step.equals("restart")) { restart(); return; }
        if (step.startsWith("location:")) { locate(argument); return; }
        int eq = step.indexOf('=');
        if (eq > 0) {
            View field = step.startsWith("datePicker=") ? shownView(window(), DatePicker.class) : reach(step.substring(0, eq), true);
            if (field instanceof DatePicker) {
                setDate((DatePicker) field, step.substring(eq + 1));
                return;
            }
            if (field instanceof Spinner) {
                pick((Spinner) field, step.substring(eq + 1));
                return;
            }
            if (field instanceof NumberPicker) {
                scrollTo((NumberPicker) field, step.substring(eq + 1));
                return;
            }
            if (!(field instanceof TextView)) throw new AssertionError("no field " + step.substring(0, eq));
            ((TextView) field).setText(step.substring(eq + 1));
            return;
        }
        View view = reach(step, false);
        int menuId = app.getResources().getIdentifier(step, "id", app.getPackageName());
        android.view.Menu options = shadowOf(shown()).getOptionsMenu();
        if (view == null && menuId != 0 && (options != null && options.findItem(menuId) != null || inMenu(shown().getWindow().getDecorView(), menuId))) {
            shadowOf(shown()).clickMenuItem(menuId);
            return;
        }
        if (view == null) throw new AssertionError("nothing to click: " + step);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                tap(v);
                return;
            }
        }
        tap(view);
    }

    /** A finger's tap: the view is pressed while it is touched, clicked, and released. */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** Whether a toolbar under the view (the action bar's or the screen's own) holds the menu item. */
    private static boolean inMenu(View view, int id) {
        if (view instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) view).getMenu().findItem(id) != null) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (inMenu(((ViewGroup) view).getChildAt(i), id)) return true;
        }
        return false;
    }

    /** As a user who scrolls a number picker to the value (its number, or its shown text): the picker's value-change listener hears of it. */
    private static void scrollTo(NumberPicker picker, String value) throws Exception {
        String[] shown = picker.getDisplayedValues();
        int to = -1;
        for (int i = 0; shown != null && i < shown.length; i++) if (shown[i].trim().equalsIgnoreCase(value)) to = picker.getMinValue() + i;
        if (to < 0) to = Integer.parseInt(value);
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, to, true);
    }

    /** As a user who turns a date picker to the date (yyyy-MM-dd): its dialog's OK then hands that date on. */
    private static void setDate(DatePicker picker, String date) {
        java.time.LocalDate day = java.time.LocalDate.parse(date);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    /** Opens a screen as a link, a notification or the launcher icon would: CLASS (none: the launcher's), then ;-separated extras and data. */
    private void open(String arg) throws ClassNotFoundException {
        String[] parts = arg.split(";");
        Intent intent = parts[0].isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) : new Intent().setClassName(app, parts[0]);
        launch(fill(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), parts));
    }

    /** Fills an intent from the parts after the first: key=value extras in the -Dextras form (key:int=1, ...), and a URI or a part without = as its data. */
    private static Intent fill(Intent intent, String[] parts) {
        for (int i = 1; i < parts.length; i++) {
            // A part with a scheme (https:..., package:...) is a URI, even with = in its query; key:int=1 is an extra.
            if (parts[i].contains("=") && !parts[i].matches("[a-zA-Z][a-zA-Z0-9+.-]*:(?!(int|long|bool)=).*")) putExtras(intent, parts[i]);
            else intent.setData(Uri.parse(parts[i]));
        }
        return intent;
    }

    /** A push message: TITLE;BODY of its notification (if any) and key=value data, separated by ;. */
    private void push(String arg) throws Exception {
        Map<String, String> data = new LinkedHashMap<>();
        List<String> notification = new ArrayList<>();
        for (String part : arg.split(";")) {
            if (part.contains("=")) data.put(part.substring(0, part.indexOf('=')), part.substring(part.indexOf('=') + 1));
            else notification.add(part);
        }
        deliver(new RemoteMessage("push", data, notification.isEmpty() ? null : new RemoteMessage.Notification(notification.get(0), notification.size() > 1 ? notification.get(1) : null)));
    }

    /** A campaign push (its fields as key=value;...) sealed for the device that registered with the stand-in campaign server. */
    private void campaign(String arg) throws Exception {
        JSONObject campaign = new JSONObject();
        for (String part : split(arg, ';')) {
            String value = part.substring(part.indexOf('=') + 1);
            // A value that is a JSON object or array (such as the action's "amsg") goes as one.
            campaign.put(part.substring(0, part.indexOf('=')), value.startsWith("{") ? new JSONObject(value) : value.startsWith("[") ? new org.json.JSONArray(value) : value);
        }
        List<String> devices = new ArrayList<>(CampaignHandlers.DEVICES.keySet());
        if (devices.isEmpty()) throw new AssertionError("no device registered with the campaign server");
        deliver(new RemoteMessage("campaign-server", CampaignHandlers.pushData(devices.get(devices.size() - 1), campaign.toString()), null));
    }

    /** Hands a message to the service that the manifest names for MESSAGING_EVENT, off the main thread as the push service does. */
    private void deliver(RemoteMessage message) throws Exception {
        String name = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name;
        System.out.println("(push to " + name + ")");
        FirebaseMessagingService service = Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService.class)).create().get();
        Thread thread = new Thread(() -> service.onMessageReceived(message));
        thread.start();
        thread.join();
    }

    /** A system broadcast: ACTION, then ;-separated extras and data; it reaches the manifest's receivers and the registered ones, with RESULT_OK (as a sent SMS's). */
    private void broadcast(String arg) {
        String[] parts = arg.split(";");
        Intent intent = fill(new Intent(parts[0]), parts);
        app.sendOrderedBroadcast(intent, null, null, null, Activity.RESULT_OK, null, null);
        // Robolectric registers the manifest's receivers by their actions alone: one whose filter names data is reached by name.
        for (android.content.pm.ResolveInfo receiver : intent.getData() == null ? List.<android.content.pm.ResolveInfo>of() : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            app.sendOrderedBroadcast(new Intent(intent).setClassName(app, receiver.activityInfo.name), null, null, null, Activity.RESULT_OK, null, null);
        }
    }

    /** The phone gets a location fix, LAT;LNG, which the location APIs (the location manager's GPS provider, Play services' last location) answer with. */
    private void locate(String arg) {
        String[] parts = arg.split(";");
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(parts[0]));
        fix.setLongitude(Double.parseDouble(parts[1]));
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
    }

    /** The app's process ends and the launcher icon starts it anew: its screens close, the Application starts again and the launcher opens. */
    private void restart() throws Exception {
        for (Activity screen : started) screen.finish();
        app.onCreate();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Taps the posted notification whose title or text is the given text, or its action of that title. */
    private void notification(String text) throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            if (text.equalsIgnoreCase(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || text.equalsIgnoreCase(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                notification.contentIntent.send();
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(posted.getTag(), posted.getId());
                return;
            }
            for (Notification.Action action : notification.actions != null ? notification.actions : new Notification.Action[0]) {
                if (text.equalsIgnoreCase(String.valueOf(action.title))) {
                    action.actionIntent.send();
                    return;
                }
            }
        }
        throw new AssertionError("no notification " + text);
    }

    /** The view whose id name is the given name, else the shown view whose text (or, for a field, hint) is it. */

    /** The phone's back key, to the open dialog or else the shown screen. */
    private void back() {
        Dialog dialog = dialog();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) dialog.dispatchKeyEvent(key);
            else shown().dispatchKeyEvent(key);
        }
    }

    /** Shakes the phone: for half a second the accelerometer tells each listening screen of a strong movement. */
    private void shake() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        long now = SystemClock.elapsedRealtimeNanos();
        for (int i = 0; i < 10; i++) {
            float force = i % 2 == 0 ? 20 : -20;
            shadowOf(sensors).sendSensorEventToListeners(new SensorEvent(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_STATUS_ACCURACY_HIGH, now + i * 50_000_000L, new float[] {force, force, force}));
        }
    }

    /** As a user's swipe: the pager or card stack that is or holds the named view moves to its next page or card. */
    private void swipe(String name) {
        for (View view = reach(name, false); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view instanceof ViewPager) {
                ((ViewPager) view).setCurrentItem(((ViewPager) view).getCurrentItem() + 1, false);
                return;
            }
            if (view instanceof RecyclerView) {
                // A card stack is swiped from top to bottom, a row of pages from right to left.
                RecyclerView stack = (RecyclerView) view;
                if (stack.getLayoutManager().canScrollVertically()) stack.smoothScrollBy(0, -stack.getHeight());
                else stack.smoothScrollBy(stack.getWidth(), 0);
                return;
            }
        }
        throw new AssertionError("no pager or card stack: " + name);
    }

    /** A long press on the named view, or on the nearest view around it that takes one. */
    private void longPress(String name) {
        View view = reach(name, false);
        while (view != null && !view.isLongClickable()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
        if (view == null) throw new AssertionError("nothing to long press: " + name);
        view.performLongClick();
    }

    /**
     * The keyboard's action key on the named field, focused: its editor action (done where the field names none) goes to
     * the screen's listener; one that the listener doesn't take comes to the field as the Enter key, down and up, as TextView hands it on.
     */
    private void enter(String name) {
        View field = reach(name, true);
        if (!(field instanceof TextView)) throw new AssertionError("no field " + name);
        TextView text = (TextView) field;
        text.requestFocus();
        int action = text.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        TextView.OnEditorActionListener listener = shadowOf(text).getOnEditorActionListener();
        if (listener != null && listener.onEditorAction(text, action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action, null)) return;
        long now = SystemClock.uptimeMillis();
        for (int key : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            text.getRootView().dispatchKeyEvent(new KeyEvent(now, now, key, KeyEvent.KEYCODE_ENTER, 0, 0, android.view.KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));
        }
    }

    /** Follows the link with that text on the page the shown web view holds, as a tap would: its WebViewClient may take it, else the page loads. With no web view shown, taps the link of that text in a shown text. */
    private void link(String text) throws Exception {
        WebView web = shownView(window(), WebView.class);
        if (web == null && textLink(window(), text)) return;
        if (web == null) throw new AssertionError("no web view");
        String page = new String(new URL(web.getUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher anchor = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(page);
        while (anchor.find()) {
            if (!anchor.group(2).replaceAll("<[^>]*>", "").trim().equalsIgnoreCase(text)) continue;
            String url = new URL(new URL(web.getUrl()), anchor.group(1).replace("&amp;", "&")).toString();
            WebResourceRequest tap = new WebResourceRequest() {
                @Override public Uri getUrl() { return Uri.parse(url); }
                @Override public boolean isForMainFrame() { return true; }
                @Override public boolean isRedirect() { return false; }
                @Override public boolean hasGesture() { return true; }
                @Override public String getMethod() { return "GET"; }
                @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
            };
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap)) {
                web.loadUrl(url);
                shadowOf(web).performSuccessfulPageLoadClientCallbacks();
            }
            return;
        }
        throw new AssertionError("no link " + text);
    }

    /** Taps the link with that text in a shown text view of the tree, by touch as a finger does; false where none holds it. */
    private static boolean textLink(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText() instanceof Spanned && ((TextView) view).getLayout() != null) {
            TextView shown = (TextView) view;
            Spanned spanned = (Spanned) shown.getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                int start = spanned.getSpanStart(span);
                if (!spanned.subSequence(start, spanned.getSpanEnd(span)).toString().equalsIgnoreCase(text)) continue;
                // The first point of its line that the layout puts on the link, as the link's text is laid out.
                Layout layout = shown.getLayout();
                int line = layout.getLineForOffset(start);
                for (int x = 0; x <= layout.getWidth(); x++) {
                    int offset = layout.getOffsetForHorizontal(line, x);
                    if (!java.util.Arrays.asList(spanned.getSpans(offset, offset, ClickableSpan.class)).contains(span)) continue;
                    float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + shown.getTotalPaddingTop() - shown.getScrollY();
                    touch(shown, x + shown.getTotalPaddingLeft() - shown.getScrollX(), y, y);
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (textLink(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A finger put on the view at x and the first height, moved through the others and lifted at the last. */
    private static void touch(View view, float x, float... heights) {
        if (view == null) throw new AssertionError("nothing to touch");
        for (int i = 0; i < heights.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == heights.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, heights[i], 0));
        }
    }

    /** The first shown view of that type in the tree: the date picker of datePicker= (in the open dialog, else on the screen), the web view of link:. */
    private static <T extends View> T shownView(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shownView(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** As a user who taps the spinner and then its item with that text (Robolectric's one-argument setSelection would tell the listener twice). */
    private static void pick(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (shows(spinner.getAdapter().getView(i, null, spinner), text)) {
                spinner.setSelection(i, false);
                return;
            }
        }
        throw new AssertionError("no item " + text + " in the spinner");
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The named view on the screen, reached by scrolling where the lists have not laid it out yet. */
    private View reach(String name, boolean field) {
        View view = find(window(), name, field);
        return view != null ? view : scrollTo(window(), window(), name, field);
    }

    /**
     * The view whose id name is the given name, else the shown view whose text (or, for a field, hint) is it;
     * a field or switch with neither is named by its place on the screen (fieldN, switchN).
     */
    private View find(View root, String name, boolean field) {
        Matcher nth = Pattern.compile("(.+)#([0-9]+)").matcher(name);
        if (nth.matches()) {
            // NAME#N: the Nth shown view with that id name or text, where several share it.
            int id = app.getResources().getIdentifier(nth.group(1), "id", app.getPackageName()), n = Integer.parseInt(nth.group(2));
            List<View> shown = new ArrayList<>();
            collect(root, shown);
            for (View view : shown) {
                if (((id != 0 && view.getId() == id) || shows(view, nth.group(1), field)) && --n == 0) return view;
            }
            return null;
        }
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id != 0) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        View view = findText(root, name, field);
        return view != null ? view : nth(root, name);
    }

    /** fieldN: the Nth shown field on the screen; switchN: the Nth shown switch, check box or radio button. */
    private static View nth(View root, String name) {
        Matcher position = Pattern.compile("(field|switch)([0-9]+)").matcher(name);
        if (!position.matches()) return null;
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        Class<?> kind = position.group(1).equals("field") ? EditText.class : CompoundButton.class;
        int n = Integer.parseInt(position.group(2));
        for (View view : shown) {
            if (kind.isInstance(view) && --n == 0) return view;
        }
        return null;
    }

    private static void collect(View view, List<View> shown) {
        if (!view.isShown()) return;
        shown.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), shown);
    }

    /** As a user who scrolls: moves each list, grid and recycler on the screen row by row (lists in its rows too) until the view is laid out. */
    private View scrollTo(View root, View within, String name, boolean field) {
        List<View> lists = new ArrayList<>();
        for (int i = 0; within instanceof ViewGroup && i < ((ViewGroup) within).getChildCount(); i++) scrollables(((ViewGroup) within).getChildAt(i), lists);
        for (View list : lists) {
            int count = list instanceof AdapterView ? ((AdapterView<?>) list).getCount()
                    : ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                if (list instanceof AdapterView) ((AdapterView<?>) list).setSelection(i);
                else ((RecyclerView) list).scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View found = find(root, name, field);
                if (found == null) found = scrollTo(root, list, name, field);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown lists, grids and recyclers under a view, outermost only. */
    private static void scrollables(View view, List<View> lists) {
        if (!view.isShown()) return;
        if (view instanceof android.widget.AbsListView || view instanceof RecyclerView) {
            lists.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scrollables(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    /** Whether the view is a text view that shows the text (or, for a field, has it as its hint). */
    private static boolean shows(View view, String text, boolean field) {
        CharSequence shown = !(view instanceof TextView) ? null : field ? ((TextView) view).getHint() : ((TextView) view).getText();
        return shown != null && shown.toString().trim().equalsIgnoreCase(text);
    }

    private View findText(View view, String text, boolean field) {
        if (!view.isShown()) return null;
        if (shows(view, text, field)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text, field);
                if (found != null) return found;
            }
        }
        return null;
    }
}
