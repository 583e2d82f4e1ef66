// Stand-in for Intercom's React Native module: initialize only keeps what it was given.
package com.intercom.reactnative;

import android.app.Application;

public class IntercomModule {
    public static Application application;
    public static String apiKey;
    public static String appId;

    public static void initialize(Application application, String apiKey, String appId) {
        IntercomModule.application = application;
        IntercomModule.apiKey = apiKey;
        IntercomModule.appId = appId;
    }
}
