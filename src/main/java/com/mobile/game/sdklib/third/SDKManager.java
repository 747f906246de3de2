package com.mobile.game.sdklib.third;

import android.app.Activity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The third-party SDK delegates of the app, each under its key. Events go to every delegate in the
 * order they were registered.
 */
public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();
    private final Map<String, IThirdSDKDelegate> delegates = new LinkedHashMap<>();

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    /** A delegate registered again under the same key replaces the earlier one. */
    public void registerDelegate(String key, IThirdSDKDelegate delegate) {
        delegates.put(key, delegate);
    }

    public IThirdSDKDelegate findDelegateByKey(String key) {
        return delegates.get(key);
    }

    public Collection<IThirdSDKDelegate> getDelegates() {
        return delegates.values();
    }

    public void onEvent(Activity activity, SDKEvent event, String value) {
        for (IThirdSDKDelegate delegate : delegates.values()) {
            delegate.onEvent(activity, event, value);
        }
    }
}
