/*
 * Application subclass that works as a process-wide service locator: static accessors reach the
 * single instance set in the constructor, and the database, resource cache, error store, image
 * cache and preferences are built on first use. Errors from anywhere go through App.error into
 * onError, which passes them to ErrorLog; onCreate also sends uncaught exceptions there.
 * Activities report start and stop through onActivityStart and onActivityStop. When the count of
 * started activities drops to zero, the in-memory appState map is serialized into the default
 * shared preferences, and getState reads it back on demand. The remaining members are thin
 * wrappers over logging, main-thread toasts, resources and AsyncManager.
 */
package com.cybebex;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.cybebex.async.Async;
import com.cybebex.async.AsyncHandle;
import com.cybebex.async.AsyncManager;
import com.cybebex.async.Task;
import com.cybebex.xml.Serializer;
import com.koribtec.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class App extends Application {
  static final String KEY_APPSTATE = "appstate";
  /**
   * Set in the constructor, so instance() returns null until the Application object is
   * constructed, and every static accessor that calls instance() depends on that.
   */
  private static App _instance;
  private static ImageCache _imageCache;
  private static Handler _uiThreadHandler;
  private static ResourceCache _resourceCache;
  private static SharedPreferences _prefs;
  /**
   * Loaded from the debugEnabled boolean resource in onCreate, and false until then.
   */
  public static boolean debugEnabled = false;

  private SQLiteDatabase _db;
  private Errors _errors;
  private AppConfig config;

  /**
   * Held weakly so a finished activity can be collected; get() may return null, which hideKeyboard
   * checks.
   */
  static WeakReference<CybebexActivity> currentActivity = new WeakReference<CybebexActivity>(null);

  public App(AppConfig config) {
    _instance = this;
    this.config = config;
  }

  public <T> String serialize(T obj, Class<T> clazz) throws Throwable {
    return Serializer.serialize(clazz, obj);
  }

  public <T> T deserialize(String xml, Class<T> clazz) throws Throwable {
    return Serializer.deserialize(clazz, xml);
  }

  public static App instance() {
    return _instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    debugEnabled = bool(R.bool.debugEnabled);

    // log uncaught exceptions, then pass them on to the previous handler
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      // Captured when the anonymous handler is constructed, which happens before
      // setDefaultUncaughtExceptionHandler installs it, so this holds the previous handler and not
      // the new one.
      Thread.UncaughtExceptionHandler existingDefaultUncaughtExceptionHandler = Thread
          .getDefaultUncaughtExceptionHandler();

      @Override
      public void uncaughtException(Thread thread, Throwable ex) {
        App.error(ex);
        if (existingDefaultUncaughtExceptionHandler != null) {
          existingDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
      }
    });
  }

  /**
   * Synchronized on the App instance so concurrent first calls build a single cache; the cache
   * shares the database from getDb.
   */
  public synchronized ResourceCache resourceCache() {
    if (_resourceCache == null) {
      _resourceCache = new ResourceCache(getDb());
    }
    return _resourceCache;
  }

  /**
   * Opened once and kept open; the first call goes through DbOpenHelper, which creates or upgrades
   * the schema as needed.
   */
  public synchronized SQLiteDatabase getDb() {
    if (_db == null) {
      _db = createDbOpenHelper().getWritableDatabase();
    }
    return _db;
  }

  /**
   * Protected so a subclass can supply its own helper; the database name and version come from the
   * AppConfig.
   */
  protected synchronized DbOpenHelper createDbOpenHelper() {
    return new DbOpenHelper(this, config.dbName(), config.dbVersion());
  }

  public synchronized Errors errors() {
    if (_errors == null) {
      _errors = createErrorDB();
    }
    return _errors;
  }

  /**
   * Override point; by default Errors is built on the same shared database returned by getDb.
   */
  protected Errors createErrorDB() {
    return new Errors(getDb());
  }

  public String supportEmail() {
    return config.supportEmail();
  }

  public String name() {
    return config.appName();
  }

  /**
   * Any failure, including a missing package entry or a null versionName, is reported through
   * App.error and gives "unknown".
   */
  public String versionName() {
    String result;
    try {
      PackageInfo pinfo = App.instance().getPackageManager()
          .getPackageInfo(App.packageName(), 0);
      CharSequence versionName = pinfo.versionName;
      result = versionName.toString();
    } catch (Throwable e) {
      App.error(e);
      result = "unknown";
    }
    return result;
  }

  /**
   * Returns -1 if the package lookup fails, after reporting the error.
   */
  public int version() {
    int versionCode;
    try {
      PackageInfo pinfo = App.instance().getPackageManager()
          .getPackageInfo(App.packageName(), 0);
      versionCode = pinfo.versionCode;

    } catch (Throwable e) {
      App.error(e);
      versionCode = -1;
    }
    return versionCode;
  }

  public static void toast(final String message, final int length) {
    App.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        Toast.makeText(App.instance(), message, length).show();
      }

    });
  }

  /**
   * A call with only a String picks the toast(String) overload instead, so there the message is
   * not run through String.format. Here a '%' in the message must form a valid format; otherwise
   * formatting throws on the UI thread, where runOnUiThread catches and reports it.
   */
  public static void toast(final String message, final Object... args) {
    App.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        Toast.makeText(App.instance(), String.format(message, args),
            Toast.LENGTH_SHORT).show();
      }

    });
  }

  public static void toast(final String message) {
    App.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        Toast.makeText(App.instance(), message, Toast.LENGTH_SHORT).show();
      }

    });
  }

  /**
   * Always posts, even when already on the main thread, so the runnable runs later and never
   * inline. Exceptions thrown by the runnable are logged and reported instead of reaching the main
   * looper.
   */
  public static void runOnUiThread(final Runnable runnable) {
    if (_uiThreadHandler == null)
      _uiThreadHandler = new Handler(Looper.getMainLooper());
    _uiThreadHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          runnable.run();
        } catch (final Exception e) {
          App.debug("App.runOnUiThread", "error: %s", e.getMessage());
          App.error(e);

        }
      }
    });
  }

  public static AsyncHandle async(Async async) {
    return AsyncManager.exec(async);
  }

  /**
   * Built through the overridable createImageCache on first use.
   */
  public static ImageCache imageCache() {
    if (_imageCache == null) {
      _imageCache = instance().createImageCache();
    }
    return _imageCache;
  }

  protected ImageCache createImageCache() {
    return new ImageCache();
  }

  /**
   * The message always goes through String.format, so a message with no args is still parsed for
   * '%' sequences.
   */
  public static void debug(Object tag, String message, Object... args) {
    Log.d(getTag(tag), String.format(message, args));
  }

  /**
   * null gives the package name and a String is used as is. A Class gives its name, and any other
   * object gives its class name: e.g. passing this from App gives "com.cybebex.App".
   */
  private static String getTag(Object tag) {
    return tag == null ? packageName()
        : tag instanceof String ? (String) tag
            : tag instanceof Class ? ((Class<?>) tag).getName() : tag
                .getClass().getName();
  }

  public static void info(Object tag, String message, Object... args) {
    Log.i(getTag(tag), String.format(message, args));
  }

  public static void warn(Object tag, String message, Object... args) {
    Log.w(getTag(tag), String.format(message, args));
  }

  /**
   * String.valueOf logs a null message as "null"; the stack trace goes to standard error, not to
   * the log tag.
   */
  public static void warn(Object tag, Throwable t) {
    Log.w(getTag(tag), String.valueOf(t.getMessage()));
    t.printStackTrace();
  }

  /**
   * Single sink for every App.error overload: ImageDownloadFailedException is dropped and
   * everything else goes to ErrorLog. Subclasses may override it.
   */
  public void onError(Throwable e) {
    if (!(e instanceof ImageCache.ImageDownloadFailedException)) {
      ErrorLog.log(e);
    }
  }

  public static void error(final String message, final Object... args) {
    instance().onError(new Throwable(String.format(message, args)));
  }

  public static void error(Throwable e) {
    instance().onError(e);
  }

  /**
   * Wraps e as the cause of a new Throwable whose message is the formatted text plus the original
   * message; for example, error(e, "load %d", 3) with message "timeout" gives "load 3 -----
   * Original Error Message: timeout".
   */
  public static void error(Throwable e, final String message,
      final Object... args) {
    instance().onError(
        new Throwable(String.format(message, args)
            + " ----- Original Error Message: " + e.getMessage(), e));
  }

  public static int orientation() {
    return instance().getResources().getConfiguration().orientation;
  }

  /**
   * Returns an empty string when instance() is null or getPackageName throws; getTag uses the
   * result as the log tag for a null tag.
   */
  public static String packageName() {
    String s = "";
    try {
      s = instance().getPackageName();
    } catch (Throwable t) {
    }
    return s;
  }

  /**
   * Cached after the first call; every setPref overload writes through it and commits
   * synchronously.
   */
  public static SharedPreferences prefs() {
    if (_prefs == null) {
      _prefs = PreferenceManager.getDefaultSharedPreferences(instance());
    }
    return _prefs;
  }

  public static void setPref(String key, int value) {
    SharedPreferences.Editor e = prefs().edit();
    e.putInt(key, value);
    e.commit();
  }

  /**
   * Enums are stored by ordinal, with -1 meaning null. If the key is absent, def's ordinal is
   * used, so def comes back; a stored -1 also returns def rather than null. Reordering the enum's
   * constants changes which constant a stored ordinal maps to.
   */
  public static <T extends Enum<?>> T getEnumPref(String key, T def,
      Class<T> enumClass) {
    int ord = prefs().getInt(key, def == null ? -1 : def.ordinal());
    return ord != -1 ? EnumUtils.getValue(enumClass, ord) : def;

  }

  /**
   * Null is written as -1, the marker that getEnumPref turns into the default.
   */
  public static void setPref(String key, Enum<?> value) {
    SharedPreferences.Editor e = prefs().edit();
    if (value != null) {
      e.putInt(key, value.ordinal());
    } else {
      e.putInt(key, -1);
    }
    e.commit();
  }

  public static void setPref(String key, boolean value) {
    SharedPreferences.Editor e = prefs().edit();
    e.putBoolean(key, value);
    e.commit();
  }

  public static void setPref(String key, String value) {
    SharedPreferences.Editor e = prefs().edit();
    e.putString(key, value);
    e.commit();
  }

  public static void setPref(String key, float value) {
    SharedPreferences.Editor e = prefs().edit();
    e.putFloat(key, value);
    e.commit();
  }

  public static void setPref(String key, long value) {
    SharedPreferences.Editor e = prefs().edit();
    e.putLong(key, value);
    e.commit();
  }

  public static Resources res() {
    return instance().getResources();
  }

  public static int color(int resId) {
    return res().getColor(resId);
  }

  public static ColorStateList colorStateList(int resId) {
    return res().getColorStateList(resId);
  }

  public static String string(int resId) {
    return res().getString(resId);
  }

  public static Drawable drawable(int resId) {
    return res().getDrawable(resId);
  }

  public static boolean bool(int resId) {
    return res().getBoolean(resId);
  }

  /**
   * Replaces the weak reference on each call; no earlier activity is kept.
   */
  public static void setCurrentActivity(
      CybebexActivity cybebexActivity) {
    currentActivity = new WeakReference<CybebexActivity>(cybebexActivity);
  }

  public static CybebexActivity getCurrentActivity() {
    return currentActivity.get();
  }

  // delegate methods
  public static void addTask(Task task) {
    AsyncManager.addTask(task);
  }

  public static void removeTask(int id) {
    AsyncManager.removeTask(id);
  }

  public static Task getTask(int id) {
    return AsyncManager.getTask(id);
  }

  /**
   * Does nothing if no activity is set or it has been collected; any exception is reported instead
   * of thrown.
   */
  public static void hideKeyboard() {
    try {
      if (currentActivity.get() != null) {
        currentActivity
            .get()
            .getWindow()
            .setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      }
    } catch (Exception e) {
      App.error(e);
    }
  }

  public static void freeMemory() {
    instance().onFreeMemory();
  }

  /**
   * Calls the framework onLowMemory hook, then reduces the image cache with argument 0; any
   * exception is reported instead of propagated.
   */
  private void onFreeMemory() {
    try {
      onLowMemory();
      imageCache().reduceImageCache(0);
    } catch (Exception e) {
      App.error(e);
    }
  }

  /**
   * Started minus stopped CybebexActivity calls; reaching zero after a stop triggers saveState.
   */
  static int activityCount = 0;
  /**
   * Keyed by state key; values stay in memory until saveState serializes them.
   */
  static HashMap<String, StateEntry> appState = new HashMap<String, App.StateEntry>();

  /**
   * Saves only when the last started activity stops: start A, start B, stop A leaves 1 and saves
   * nothing, and stop B reaches 0 and saves.
   */
  public static void onActivityStop(CybebexActivity cybebexActivity) {
    activityCount--;
    if (activityCount == 0) {
      instance().saveState();
    }
  }

  public static void onActivityStart(CybebexActivity cybebexActivity) {
    activityCount++;
  }

  /**
   * Each non-null value is serialized with its recorded class and stored as a string under its
   * key. A failure on one entry is reported and the remaining entries are still written. Null
   * values leave any string saved earlier in place.
   */
  protected void saveState() {
    App.debug(this, "Saving state");
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor editor = prefs.edit();
    for (Map.Entry<String, StateEntry> entry : appState.entrySet()) {
      try {
        Object val = entry.getValue().value;
        if (val != null) {
          editor.putString(entry.getValue().key, serialize(entry.getValue().value, (Class) entry.getValue().clazz));
        }
      } catch (Throwable t) {
        App.error(t);
      }
    }
    editor.commit();
  }

  /**
   * Replaces any earlier entry for the key; the value is not persisted until saveState runs.
   */
  public static void putState(String key, Object value, Class<?> clazz) {
    StateEntry entry = new StateEntry();

    entry.key = key;
    entry.value = value;
    entry.clazz = clazz;
    appState.put(key, entry);
  }

  /**
   * Looks in memory first, then falls back to the saved XML string, deserializes it with clazz and
   * caches it through putState so later calls skip parsing. Returns null when the key is found
   * nowhere or deserializing fails. The cast of an in-memory value is unchecked, so a mismatched
   * clazz only fails where the caller uses the result.
   */
  public static <T> T getState(String key, Class<T> clazz) {
    T value = null;
    if (appState.containsKey(key)) {
      value = (T) appState.get(key).value;
    } else {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.instance());
      if (prefs.contains(key)) {
        try {
          value = App.instance().deserialize(prefs.getString(key, null), clazz);
          putState(key, value, clazz);
        } catch (Throwable e) {
          App.error(e);
        }
      }
    }
    return value;
  }

  /**
   * Because value is transient, Java serialization of a StateEntry would skip it; saveState
   * serializes the value on its own, using clazz.
   */
  public static class StateEntry {
    public String key;
    public transient Object value;
    public Class clazz;
  }
}
