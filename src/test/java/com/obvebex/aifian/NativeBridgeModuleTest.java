/*
 * Checks NativeBridgeModule under Robolectric by collecting each callback and promise outcome into
 * one list and comparing it with the expected sequence. Every module is built through
 * NativeBridgePackage, so the package wiring is exercised too. Calls that need an activity run
 * once before and once after resume attaches one, which covers both the rejection and the success
 * path. NativeBridgeExample reuses the static helpers.
 */
package com.obvebex.aifian;

import static org.junit.Assert.*;

import android.app.Activity;
import android.provider.Settings;
import com.facebook.react.bridge.*;
import com.intercom.reactnative.IntercomModule;
import java.util.*;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeModuleTest {
    /**
     * Text that promise() produces when a call rejects because no activity has been resumed yet.
     */
    private static final String NO_ACTIVITY = "failed: failed to get current activity";
    private final List<Object> results = new ArrayList<>();
    /**
     * Records each callback's arguments as one string such as "[null, hi]", so both the error slot
     * and the value are compared.
     */
    private final Callback callback = args -> results.add(Arrays.toString(args));
    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final NativeBridgeModule module = module(context);

    static NativeBridgeModule module(ReactApplicationContext context) {
        return (NativeBridgeModule) new NativeBridgePackage().createNativeModules(context).get(0);
    }

    /** Gives out a promise's result, or "code: message" if rejected. */
    static Promise promise(Consumer<Object> out) {
        // Resolve passes on only the first argument, while the overridden four-argument reject
        // turns a rejection into a plain "code: message" string in the same output.
        return new PromiseImpl(args -> out.accept(args[0]), null) {
            @Override
            public void reject(String code, String message, Throwable e, WritableMap userInfo) {
                out.accept(code + ": " + message);
            }
        };
    }

    static Activity resume(ReactApplicationContext context) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // onHostResume makes this activity the context's current activity, which the module's
        // activity-dependent methods need.
        context.onHostResume(activity);
        return activity;
    }

    /** React Native calls the private echo by reflection. */
    static void echo(NativeBridgeModule module, ReadableMap map, Callback cb) throws Exception {
        var echo = NativeBridgeModule.class.getDeclaredMethod("echo", ReadableMap.class, Callback.class);
        echo.setAccessible(true);
        echo.invoke(module, map, cb);
    }

    private Promise promise() {
        return promise(results::add);
    }

    @Test
    public void echo() throws Exception {
        echo(module, JavaOnlyMap.of("msg", "hi"), callback);
        echo(module, new JavaOnlyMap(), callback);
        // The first slot is the error: null followed by the echoed msg, or a single "missing msg"
        // argument when the key is absent.
        assertEquals(List.of("[null, hi]", "[missing msg]"), results);
    }

    @Test
    public void errors() {
        assertEquals("Ooopsy from throwError!", assertThrows(Exception.class, module::throwError).getMessage());
        assertEquals("Ooopsy from generateCrash!", assertThrows(Exception.class, module::generateCrash).getMessage());
    }

    @Test
    public void badgeNumber() {
        module.setApplicationIconBadgeNumber(3);
        assertEquals("setApplicationIconBadgeNumber:3", ShadowLog.getLogsForTag("NativeBridge").get(0).msg);
    }

    @Test
    public void queue() {
        NativeToReactQueue.INSTANCE.add("one");
        NativeToReactQueue.INSTANCE.add(2);
        module.consumeNativeToReactQueueItems(callback);
        module.consumeNativeToReactQueueItems(callback);
        // consume swaps in an empty array, so the second call yields "[]".
        assertEquals(List.of("[null, [\"one\",2]]", "[null, []]"), results);
    }

    @Test
    public void screenBrightness() {
        module.getScreenBrightness(promise());
        resume(context);
        module.getScreenBrightness(promise());
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        module.getScreenBrightness(promise());
        module.setScreenBrightness(0.3f);
        module.getScreenBrightness(promise());
        // Trace: without an activity the call rejects; with no stored setting it rejects; a system
        // value of 128 reads as 128/255f, about 0.502; after the module sets 0.3f, that value is
        // returned instead of the system one.
        assertEquals(List.of(NO_ACTIVITY, "failed: cannot get screen brightness", 128 / 255f, 0.3f), results);
    }

    @Test
    public void goToSetting() {
        module.goToSetting(promise());
        Activity activity = resume(context);
        module.goToSetting(promise());
        assertEquals(List.of(NO_ACTIVITY, ""), results);
        assertEquals(Settings.ACTION_SETTINGS, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void onLogout() {
        module.onLogout(promise());
        assertEquals(List.of(""), results);
    }

    @Test
    public void initializeIntercom() {
        module.initializeIntercom(promise());
        // Without an activity the call still resolves but leaves Intercom's application unset.
        assertNull(IntercomModule.application);
        Activity activity = resume(context);
        module.initializeIntercom(promise());
        assertEquals(List.of("", ""), results);
        assertSame(activity.getApplication(), IntercomModule.application);
        assertEquals("YOUR_INTERCOM_ANDROID_API_KEY YOUR_INTERCOM_APP_ID", IntercomModule.apiKey + " " + IntercomModule.appId);
    }
}
