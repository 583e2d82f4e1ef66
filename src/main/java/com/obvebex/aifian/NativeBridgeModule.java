/*
 * Exposes native Android operations to React Native JavaScript under the module name
 * "NativeBridge", replying through either an error-first Callback or a Promise and keeping no
 * state of its own. Screen brightness, the settings screen and Intercom startup all go through the
 * current Activity. Queued native items come from the shared NativeToReactQueue singleton.
 */
package com.obvebex.aifian;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.intercom.reactnative.IntercomModule;

public class NativeBridgeModule extends ReactContextBaseJavaModule {
    /**
     * JS looks the module up by this string, so renaming it breaks every
     * NativeModules.NativeBridge reference.
     */
    private static final String NAME = "NativeBridge";
    private static final String TAG = NAME;

    public NativeBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    private void echo(ReadableMap map, Callback cb) {
        String msg = map.getString("msg");
        Log.d(TAG, "echo: " + msg);
        // Error-first convention: a single string argument signals failure, while null followed by
        // the message signals success.
        if (msg == null) {
            cb.invoke("missing msg");
        } else {
            cb.invoke(null, msg);
        }
    }

    @ReactMethod
    public void throwError() throws Exception {
        throw new Exception("Ooopsy from throwError!");
    }

    @ReactMethod
    public void generateCrash() throws Exception {
        throw new Exception("Ooopsy from generateCrash!");
    }

    @ReactMethod
    public void setApplicationIconBadgeNumber(int count) {
        // Only logs the count; no badge is changed here.
        Log.d(TAG, "setApplicationIconBadgeNumber:" + count);
    }

    @ReactMethod
    public void consumeNativeToReactQueueItems(Callback cb) {
        // Whatever consume() returns becomes the callback's second argument, with null in the
        // error slot.
        cb.invoke(null, NativeToReactQueue.INSTANCE.consume());
    }

    @ReactMethod
    public void getScreenBrightness(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("failed", "failed to get current activity");
            return;
        }
        try {
            // This is the window's own override in the 0 to 1 range.
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            // A negative value means the window follows the system brightness
            if (brightness < 0) {
                // A missing setting throws here and ends in the catch below as a rejection.
                int system_value = Settings.System.getInt(getReactApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                // Scales the 0 to 255 system value to the window's range, e.g. 128 / 255.0f ≈
                // 0.502.
                brightness = system_value / 255.0f;
            }
            promise.resolve(brightness);
        } catch (Exception e) {
            promise.reject("failed", "cannot get screen brightness");
        }
    }

    @ReactMethod
    public void setScreenBrightness(float brightness) {
        final Activity activity = getCurrentActivity();

        if (activity == null) {
            return;
        }

        // Window attributes are changed on the UI thread, while bridge methods run on the
        // native-modules thread, so the update is posted there; with no Activity the call does
        // nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Negative values hand control back to system brightness, matching how the getter
                // reads them.
                lp.screenBrightness = brightness;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    @ReactMethod
    public void onLogout(Promise promise) {
        try {
            getReactApplicationContext();
            promise.resolve("");
        } catch (Exception e) {
            Log.d(TAG, "onLogout error");
        }
    }

    @ReactMethod
    public void goToSetting(Promise promise) {
        Log.d(TAG, "go to setting");
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("failed", "failed to get current activity");
        } else {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
            // Resolves once the intent is started, not when the user returns.
            promise.resolve("");
        }
    }

    @ReactMethod
    public void initializeIntercom(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            Application application = activity.getApplication();
            if (application != null) {
                IntercomModule.initialize(application, "YOUR_INTERCOM_ANDROID_API_KEY", "YOUR_INTERCOM_APP_ID");
            }
        }
        // Runs even when there is no Activity or Application, so JS cannot tell whether Intercom
        // was initialized.
        promise.resolve("");
    }

    /**
     * The JS NativeEventEmitter calls this and removeListeners; both keep no listener state.
     */
    @ReactMethod
    public void addListener(String eventName) {}

    @ReactMethod
    public void removeListeners(Integer count) {}
}
