package com.lorvitor.love;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before each test sets up its application: what the last test left
 * running must not reach the next one.
 */
public class TestIsolation implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            AppTestSupport.endLastTest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
