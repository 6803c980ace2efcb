/*
 * Static helpers for a game app that share no instance state. logEvent splits tagged argument
 * pairs between a Firebase Analytics bundle and an HTTP log sent through ServiceClient.
 * logException records a throwable with Crashlytics and also sends its stack trace over HTTP. The
 * key-event helpers recreate, for devices before Android P, the dispatch order that newer
 * platforms do themselves, and cache their reflective lookups in static fields. Other helpers give
 * level-based delays, open the Play Store, parse bounded numeric system properties, and do small
 * UI and bundle conversions; the analytics and network helpers need App.instance to be set first.
 */
package app.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.KeyEventDispatcher;
import androidx.core.view.ViewCompat;

import com.google.android.gms.internal.measurement.LogEventTask;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.privozo.plus.App;
import com.privozo.plus.BaseActivity;
import com.privozo.plus.R;

import kotlin.Function;
import kotlin.Result;
import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.IntrinsicsAccess;
import kotlin.ranges.IntRange;

import info.hoang8f.widget.FButton;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.HttpUrl;
import okhttp3.internal.Util;

import app.game.ServiceClient;
import app.game.NetworkMode;
import app.game.LevelData;


public abstract class AppUtils {
    /**
     * Set after the first attempt to find onMenuKeyEvent on the action bar's class, whether or not
     * it was found, so the lookup runs at most once per process.
     */
    public static boolean menuKeyLookupDone;
    /**
     * The cached onMenuKeyEvent method, or null if the lookup failed; it is read only once
     * menuKeyLookupDone is true.
     */
    public static Method onMenuKeyEventMethod;
    /**
     * Same one-shot flag as menuKeyLookupDone, here for the reflective lookup of Dialog's private
     * key-listener field.
     */
    public static boolean dialogKeyLookupDone;
    /**
     * The accessible mOnKeyListener field of Dialog, or null when the field was not found.
     */
    public static Field dialogKeyListenerField;
    public static int lastNetworkCheck;

    public static void checkFunctionCast(Function function) {
        String className;
        ClassCastException clse;
        // A null passes. So does a FunctionBase of arity 2, and anything that is neither
        // FunctionBase, Function0 nor Function1.
        if (function != null && (function instanceof FunctionBase
                ? ((FunctionBase) function).getArity() != 2
                : function instanceof Function0
                || function instanceof Function1)) {
            // The message names the runtime class of the rejected function, e.g. a FunctionBase
            // with arity 1 or a plain Function1 lambda.
            className = function.getClass().getName();
            clse = new ClassCastException(className.concat(" cannot be cast to kotlin.jvm.functions.Function2"));
            // Before throwing, this class's name and the exception are passed to
            // sanitizeStackTrace.
            IntrinsicsAccess.sanitizeStackTrace(AppUtils.class.getName(), clse);
            throw clse;

        }
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * Maps a game mode and level to a delay value that shrinks as the level rises; an unknown mode
     * gives 200.
     */
    public static int getDelay(int mode, int level) {
        switch (mode) {
            case 1:
                // Mode 1 uses a fixed table: levels 1-2 give 600, then steps of 5 or 10 down to
                // 294 at level 70. Any level not listed, including 0, negatives and anything above
                // 70, falls to the default 290.
                switch (level) {
                    case 1:
                    case 2:
                        return 600;
                    case 3:
                        return 590;
                    case 4:
                        return 580;
                    case 5:
                        return 570;
                    case 6:
                        return 560;
                    case 7:
                        return 550;
                    case 8:
                        return 540;
                    case 9:
                        return 530;
                    case 10:
                    case 11:
                        return 525;
                    case 12:
                    case 13:
                        return 520;
                    case 14:
                    case 15:
                        return 515;
                    case 16:
                    case 17:
                        return 510;
                    case 18:
                    case 19:
                        return 505;
                    case 20:
                    case 21:
                        return 500;
                    case 22:
                    case 23:
                        return 495;
                    case 24:
                        return 490;
                    case 25:
                    case 26:
                        return 485;
                    case 27:
                    case 28:
                        return 480;
                    case 29:
                    case 30:
                        return 475;
                    case 31:
                    case 32:
                        return 470;
                    case 33:
                    case 34:
                        return 465;
                    case 35:
                        return 460;
                    case 36:
                        return 455;
                    case 37:
                        return 450;
                    case 38:
                        return 445;
                    case 39:
                        return 440;
                    case 40:
                        return 435;
                    case 41:
                        return 430;
                    case 42:
                        return 425;
                    case 43:
                        return 420;
                    case 44:
                        return 415;
                    case 45:
                        return 410;
                    case 46:
                        return 405;
                    case 47:
                        return 400;
                    case 48:
                        return 395;
                    case 49:
                        return 390;
                    case 50:
                        return 385;
                    case 51:
                        return 380;
                    case 52:
                        return 375;
                    case 53:
                        return 370;
                    case 54:
                        return 365;
                    case 55:
                        return 360;
                    case 56:
                        return 355;
                    case 57:
                        return 350;
                    case 58:
                        return 345;
                    case 59:
                        return 340;
                    case 60:
                        return 335;
                    case 61:
                        return 330;
                    case 62:
                        return 326;
                    case 63:
                        return 322;
                    case 64:
                        return 318;
                    case 65:
                        return 314;
                    case 66:
                        return 310;
                    case 67:
                        return 306;
                    case 68:
                        return 302;
                    case 69:
                        return 298;
                    case 70:
                        return 294;
                    default:
                        return 290;
                }
            case 2:
                // Example: level 5 gives 500 - 50 = 450 and level 9 gives 410. Level 10 moves to
                // the second formula, 460 - 3 = 457, and level 70 gives 460 - 183 = 277. Levels 0
                // and below also take this first branch, so level 0 gives 500 and negative levels
                // give more than 500.
                if (level <= 9) {
                    return 500 - level * 10;
                } else if (level <= 70) {
                    return 460 - (level - 9) * 3;
                }
                return 270;
            case 3:
                // One step per level: level 1 gives 159 and level 100 gives 60; above 100 it is a
                // flat 55, and levels 0 and below give 160 or more.
                if (level <= 100) {
                    return 160 - level;
                }
                return 55;
            case 4:
                // Same shape as mode 3 but 10 lower: level 100 gives 50, and anything above 100
                // gives 45.
                if (level <= 100) {
                    return 150 - level;
                }
                return 45;
        }

        return 200;
    }

    /**
     * Expects args as (NetworkMode, value) pairs. Example: (FIRE_BASE, 7, HTTP, "x") puts field_0
     * = "7" in the analytics bundle and sends {event, "x"} over HTTP. A BOTH tag sends the value
     * to both places.
     */
    public static void logEvent(String event, Object... args) {
        Bundle data;
        int httpIndex;
        int httpCount;
        Object[] httpArgs;
        try {
            data = new Bundle();
            httpIndex = 0;
            httpCount = 0;

            if (args.length > 0) {
                // An odd count puts no values in either place: the bundle carries only
                // args_length, and since httpCount stays 0 the HTTP log carries only the event
                // name.
                if (args.length % 2 != 0) {
                    Log.w("thatnhao", "args invalid!!!");
                    data.putInt("args_length", args.length);
                } else {
                    // The loop steps two at a time, because of the i++ at the end of the body plus
                    // the loop's own i++. So args[i] is always a tag and args[i + 1] its value.
                    for (int i = 0; i < args.length; i++) {
                        if (args[i] == NetworkMode.FIRE_BASE || args[i] == NetworkMode.BOTH) {
                            // The key uses the pair index, not a running count. With (HTTP, a,
                            // FIRE_BASE, b) only field_1 is written and field_0 is absent.
                            data.putString("field_" + i / 2, String.valueOf(args[i + 1]));
                        }
                        if (args[i] == NetworkMode.HTTP || args[i] == NetworkMode.BOTH) {
                            httpCount++;
                        }
                        i++;
                    }
                }
            }

            // The analytics event is sent before the HTTP log, so it still goes out when the HTTP
            // send fails.
            sendAnalyticsEvent(event, data);
            httpArgs = new Object[]{event};
            if (httpCount > 0) {
                // Sized exactly for the event name plus one slot per HTTP or BOTH pair counted in
                // the first loop; both loops test the same tags, so httpIndex cannot run past the
                // end.
                httpArgs = new Object[httpCount + 1];
                httpArgs[httpIndex++] = event;
                // Only values tagged for HTTP are forwarded
                for (int i = 1; i < args.length; i += 2) {
                    if (args[i - 1] == NetworkMode.HTTP || args[i - 1] == NetworkMode.BOTH) {
                        httpArgs[httpIndex++] = args[i];
                    }
                }
            }
            try {
                // A failed HTTP send goes to logException, which reports it to Crashlytics and
                // tries another HTTP send. Any other failure in this method is only printed and
                // never reaches the caller.
                ServiceClient.sendLog(httpArgs);
            } catch (Exception ex) {
                logException(ex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendAnalyticsEvent(String event, Bundle data) {
        // Reads the analytics client from the singleton tied to App.instance, so the application
        // object must exist before any event is logged.
        MeasurementClient analytics = FirebaseAnalytics.getInstance(App.instance).client;
        analytics.execute(new LogEventTask(analytics, null, event, data, false));
    }

    public static int currentTimeSeconds() {
        // Whole seconds since the epoch, truncated to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Reports to Crashlytics first, then sends the printed stack trace over HTTP under the
     * "EXCEPTION" tag. Neither step lets an exception escape, so callers can use this inside their
     * own catch blocks.
     */
    public static void logException(Exception e) {
        recordCrash(e);
        try {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));

            ServiceClient.sendLog("EXCEPTION", sw.toString());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replays unhandled-key listener dispatch on platforms before P; on P and later it returns
     * false at once and does nothing.
     */
    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        }
        ViewCompat.UnhandledKeyEventManager unhandledKeyManager;
        Reference reference;
        Reference reference2;
        SparseArray sparseArray;

        // Each view keeps its own manager in a view tag, created on first use.
        unhandledKeyManager = (ViewCompat.UnhandledKeyEventManager) view.getTag(R.id.tag_unhandled_key_event_manager);
        if (unhandledKeyManager == null) {
            unhandledKeyManager = new ViewCompat.UnhandledKeyEventManager();
            view.setTag(R.id.tag_unhandled_key_event_manager, unhandledKeyManager);
        }
        reference2 = unhandledKeyManager.lastEvent;
        if (reference2 != null) {
            reference = unhandledKeyManager.lastEvent;
            // The same KeyEvent object may arrive more than once; the weak reference to the last
            // event makes the second pass a no-op that returns false.
            if (reference.get() == keyEvent) {
                return false;
            }
        }
        unhandledKeyManager.lastEvent = new WeakReference(keyEvent);
        if (unhandledKeyManager.viewsByKey == null) {
            unhandledKeyManager.viewsByKey = new SparseArray();
        }
        sparseArray = unhandledKeyManager.viewsByKey;
        reference = null;
        // A key-up ends the tracking for that key code, so its entry is removed here. Down and
        // repeat events only look it up.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            int indexOfKey = sparseArray.indexOfKey(keyEvent.getKeyCode());
            if (indexOfKey >= 0) {
                reference = (WeakReference) sparseArray.valueAt(indexOfKey);
                sparseArray.removeAt(indexOfKey);
            }
        }
        if (reference == null) {
            reference = (WeakReference) sparseArray.get(keyEvent.getKeyCode());
        }
        // True is returned whenever a view was tracked for the key code, even if that view has
        // been collected or detached and no listener ran.
        if (reference != null) {
            view = (View) reference.get();
            if (view != null && ViewCompat.isAttachedToWindow(view)) {
                ArrayList arrayList = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
                if (arrayList != null) {
                    // Listeners are tried from the last-added to the first, and the first one that
                    // returns true stops the loop.
                    for (int i2 = arrayList.size() - 1; i2 >= 0; i2--) {
                        if (((ViewCompat.OnUnhandledKeyEventListenerCompat) arrayList.get(i2)).onUnhandledKeyEvent(view, keyEvent)) {
                            break;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches a key event in the order the platform uses, for callers whose dispatcher may be
     * null (then false). P and later just call the dispatcher's superDispatchKeyEvent; older
     * versions go through the Activity, Dialog or plain-view path below.
     */
    public static boolean dispatchKeyEvent(KeyEventDispatcher.Component dispatcher, View view, Window.Callback callback, KeyEvent keyEvent) {
        if (dispatcher == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return dispatcher.superDispatchKeyEvent(keyEvent);
        }
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            // Each Activity path step returns true as soon as one consumes the event, in this
            // order: action-bar menu key, window views, unhandled-key listeners, then
            // KeyEvent.dispatch into the activity's own key callbacks.
            activity.onUserInteraction();
            Window window = activity.getWindow();
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                ActionBar actionBar = activity.getActionBar();
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    // Looked up once; the action bar may handle the menu key itself
                    if (!menuKeyLookupDone) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException ignored) {
                        }
                        menuKeyLookupDone = true;
                    }
                    Method method = onMenuKeyEventMethod;
                    if (method != null) {
                        try {
                            Object handled = method.invoke(actionBar, keyEvent);
                            // Only a non-null Boolean true counts as handled. Invoke failures are
                            // swallowed, so the event goes on to the window as if the method did
                            // not exist.
                            if (handled != null && (Boolean) handled) {
                                return true;
                            }
                        } catch (IllegalAccessException | InvocationTargetException ignored) {
                        }
                    }
                }
            }
            if (window.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            View decorView = window.getDecorView();
            if (ViewCompat.dispatchUnhandledKeyEventBeforeCallback(decorView, keyEvent)) {
                return true;
            }
            return keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
        }
        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            // Dialog keeps its key listener in a private field
            if (!dialogKeyLookupDone) {
                try {
                    // setAccessible is needed because the field is private. If it cannot be found
                    // the field stays null, and every later dialog skips the listener step without
                    // looking again.
                    dialogKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    dialogKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                dialogKeyLookupDone = true;
            }
            Field field = dialogKeyListenerField;
            DialogInterface.OnKeyListener listener;
            if (field != null) {
                try {
                    listener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException ignored) {
                    listener = null;
                }
            } else {
                listener = null;
            }
            // The dialog's own key listener gets the first chance, before the window's views,
            // matching the order a Dialog would use itself.
            if (listener != null && listener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                return true;
            }
            Window window = dialog.getWindow();
            if (window.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            View decorView = window.getDecorView();
            if (ViewCompat.dispatchUnhandledKeyEventBeforeCallback(decorView, keyEvent)) {
                return true;
            }
            return keyEvent.dispatch(dialog, decorView != null ? decorView.getKeyDispatcherState() : null, dialog);
        }
        // Neither an Activity nor a Dialog: the given view's unhandled-key listeners get the event
        // first, and the dispatcher only if they did not take it.
        return view != null && ViewCompat.dispatchUnhandledKeyEventBeforeCallback(view, keyEvent) || dispatcher.superDispatchKeyEvent(keyEvent);
    }

    /**
     * Opens this app's store page; openCHPlay picks between two ways of reaching the Play Store
     * app.
     */
    public static void openPlayStore(BaseActivity baseActivity) {
        if (App.settings.openCHPlay == 2) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.privozo.plus"));
                // Mode 2 resolves every activity that can open the market URI and starts the one
                // owned by the Play Store package, as a new or cleared task. If no such handler is
                // listed, it opens the web page instead.
                Iterator it = baseActivity.getPackageManager().queryIntentActivities(intent, 0).iterator();
                while (true) {
                    if (it.hasNext()) {
                        ResolveInfo resolveInfo = (ResolveInfo) it.next();
                        if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                            ActivityInfo activityInfo = resolveInfo.activityInfo;
                            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setComponent(componentName);
                            baseActivity.startActivity(intent);
                            return;
                        }
                    } else {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.privozo.plus"));
                        baseActivity.startActivity(intent2);
                        return;
                    }
                }
            } catch (Exception e) {
                // In mode 2 a failure is only logged and no web page is opened, because of the
                // return here.
                logException(e);
                return;
            }
        } else {
            try {
                Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.privozo.plus"));
                // Other modes pin the intent to the Play Store package. If starting it throws, for
                // example because that package is missing, the exception is logged and control
                // falls through to the web URL below.
                intent3.setPackage("com.android.vending");
                baseActivity.startActivity(intent3);
                return;
            } catch (Exception e2) {
                logException(e2);
            }
        }

        Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.privozo.plus"));
        baseActivity.startActivity(intent4);
    }

    public static String getRequestPath(HttpUrl httpRequest) {
        String pathAndQuery;
        String str = httpRequest.toString();
        int length = httpRequest.scheme().length() + 3;
        int pathStart = str.indexOf('/', length);
        String path = str.substring(pathStart, Util.delimiterOffset(str, pathStart, str.length(), "?#"));
        String query = httpRequest.encodedQuery();
        if (query != null) {
            pathAndQuery = path + "?" + query;
        } else {
            pathAndQuery = path;
        }
        return pathAndQuery;
    }

    public static final long getSystemLong(String key, long defaultValue, long minValue, long maxValue) {
        Long parsed;
        String property = null;
        try {
            // A SecurityException counts the same as an unset property: the default is returned,
            // and that default is not checked against minValue and maxValue.
            property = System.getProperty(key);
        } catch (SecurityException unused) {
        }
        if (property == null) {
            return defaultValue;
        }
        int radix = 10;
        // The radix is fixed at 10, so this check always passes.
        if (!new IntRange(2, 36).contains(radix)) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
        }
        int length = property.length();
        parsed = null;
        if (length != 0) {
            int index = 0;
            char firstChar = property.charAt(0);
            // Digits are summed as a negative number. This bound is -Long.MAX_VALUE for positive
            // input and becomes Long.MIN_VALUE after a '-' sign, so "-9223372036854775808" parses
            // but "9223372036854775808" does not.
            long limit = -9223372036854775807L;
            boolean negative = false;
            boolean valid = true;
            if (firstChar < '0') {
                // A lone "+" or "-", or any other leading character below '0', is rejected. An
                // empty string never enters this block, so it also ends as unrecognized.
                if (length == 1) {
                    valid = false;
                } else if (firstChar == '-') {
                    negative = true;
                    limit = Long.MIN_VALUE;
                    index = 1;
                } else if (firstChar == '+') {
                    index = 1;
                } else {
                    valid = false;
                }
            }
            if (valid) {
                // Accumulates negatively so that Long.MIN_VALUE fits
                long limitBeforeMul = -256204778801521550L;
                long result = 0;
                while (true) {
                    if (index >= length) {
                        // result holds the negated value, so it is flipped back for positive
                        // input. Example: "+5" builds -5 and yields 5, and "-12" builds -12 and
                        // keeps it.
                        parsed = negative ? result : -result;
                        break;
                    }
                    int digit = Character.digit(property.charAt(index), radix);
                    // Any non-digit, including whitespace or a decimal point anywhere after the
                    // sign, stops parsing with parsed still null.
                    if (digit < 0) {
                        break;
                    }
                    // The starting threshold is only a first bound. When result first drops below
                    // it, the threshold is replaced by limit / radix and checked again; if result
                    // is still past it, the next multiply would overflow.
                    if (result < limitBeforeMul) {
                        if (limitBeforeMul != -256204778801521550L) {
                            break;
                        }
                        limitBeforeMul = limit / radix;
                        if (result < limitBeforeMul) {
                            break;
                        }
                    }
                    result *= radix;
                    // Checks that subtracting the digit would not go past limit. Example: for
                    // "9223372036854775808", result is -9223372036854775800 here, below limit + 8
                    // = -9223372036854775799, so parsing stops.
                    if (result < limit + digit) {
                        break;
                    }
                    result -= digit;
                    index++;
                }
            }
        }
        // Every parse failure, including an empty value, becomes this IllegalStateException,
        // quoting the key and the raw text.
        if (parsed == null) {
            throw new IllegalStateException("System property '" + key + "' has unrecognized value '" + property + '\'');
        }
        long value = parsed;
        if (minValue > value || value > maxValue) {
            throw new IllegalStateException("System property '" + key + "' should be in range " + minValue + ".." + maxValue + ", but is '" + value + '\'');
        }
        return value;
    }

    /**
     * Bit 4 of mask forces the lower bound to 1 and bit 8 forces the upper bound to
     * Integer.MAX_VALUE; other bits have no effect. The value read is always between two int
     * bounds, or is the int default, so the cast at the end cannot truncate.
     */
    public static int getSystemInt(String key, int defaultValue, int minValue, int maxValue, int mask) {
        boolean useDefaultMin;
        long systemLong;
        if ((mask & 4) != 0) {
            useDefaultMin = true;
        } else {
            useDefaultMin = false;
        }
        if (useDefaultMin) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        systemLong = getSystemLong(key, defaultValue, minValue, maxValue);
        return (int) systemLong;
    }

    /**
     * Sets every given button to white; passing no buttons does nothing.
     */
    public static void setButtonsWhite(FButton... buttons) {
        int length = buttons.length;

        for (int i = 0; i < length; i++)
            buttons[i].setButtonColor(Color.parseColor("#ffffff"));
    }

    public static void setUnderlinedText(TextView textView, String str) {
        // str is parsed as HTML along with the added tags, so any markup it contains is rendered
        // too.
        textView.setText(Html.fromHtml("<u>" + str + "</u>"));
    }

    /**
     * Only a Result.Failure is rethrown, checked throwables included; any other value returns
     * normally.
     */
    public static final void unwrapAndThrow(Object obj) {
        if (obj instanceof Result.Failure) {
            // sneakyThrow itself throws; the throw keyword here only marks the statement as never
            // completing normally.
            throw sneakyThrow(((Result.Failure) obj).exception);
        }
    }

    /**
     * The only abstract member; no code here calls it.
     */
    public abstract Object handleIntent(Intent intent, int code);

    public static void updateNetworkState() {
        try {
            boolean connected;
            // A null active network, or one not yet connected, sets App.isOnline to false.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = true;
            } else {
                connected = false;
            }
            App.isOnline = connected;
        } catch (Exception e) {
            // If the lookup throws, App.isOnline keeps its previous value and the failure is
            // logged.
            AppUtils.logException(e);
        }
    }

    /**
     * Every failure here is printed and dropped, including a deleted or uninitialised default
     * FirebaseApp. That keeps logException, which calls this first, from throwing.
     */
    public static void recordCrash(Exception e) {
        try {
            FirebaseApp instance = FirebaseApp.getInstance();
            instance.checkNotDeleted();
            FirebaseCrashlytics firebaseCrashlytics = (FirebaseCrashlytics) instance.container.get(FirebaseCrashlytics.class);
            if (firebaseCrashlytics != null) {
                firebaseCrashlytics.recordException(e);
                return;
            }
            // A missing Crashlytics component is turned into an exception so it goes through the
            // same catch as the other failures.
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Copies the six level fields under fixed keys; a null matrix is stored as a null string
     * value.
     */
    public static Bundle toBundle(LevelData levelData) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", levelData.id);
        bundle.putInt("level", levelData.level);
        bundle.putInt("time", levelData.time);
        bundle.putInt("score", levelData.score);
        bundle.putInt("help", levelData.help);
        bundle.putString("matrix", levelData.matrix);
        return bundle;
    }

    public static void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so
        // passing the same object twice is silently ignored instead.
        if (throwable != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and has no runtime effect, so the original throwable is
        // thrown unchanged, and the method never returns its declared RuntimeException.
        throw (T) thrown;
    }
}
