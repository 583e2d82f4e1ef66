/*
 * Drives NativeBridgeModule the way JavaScript would, printing each callback's argument array and
 * each promise outcome instead of asserting anything. The helpers it uses come from
 * NativeBridgeModuleTest.
 */
package com.obvebex.aifian;

import static com.obvebex.aifian.NativeBridgeModuleTest.*;

import com.facebook.react.bridge.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Plays React Native's part and calls the module as JavaScript would. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeExample {
    @Test
    public void run() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        NativeBridgeModule bridge = module(context);
        // Resuming first gives the module a current activity, so the brightness and settings calls
        // below do not reject for lack of one.
        resume(context);
        Callback print = args -> System.out.println(Arrays.toString(args));
        echo(bridge, JavaOnlyMap.of("msg", "hi"), print);
        NativeToReactQueue.INSTANCE.add("item");
        bridge.consumeNativeToReactQueueItems(print);
        bridge.setScreenBrightness(0.5f);
        bridge.getScreenBrightness(promise(System.out::println));
        bridge.goToSetting(promise(System.out::println));
        bridge.initializeIntercom(promise(System.out::println));
    }
}
