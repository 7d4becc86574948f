// Stand-in for the Alipay SDK's PayTask: no payment can be made, so pay() always answers the
// user-cancelled result (resultStatus 6001). setResultForTest is for tests only: a test may set
// the raw result string that pay() answers; null restores the cancelled answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={user cancelled};result={}";
    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setResultForTest(String result) {
        testResult = result;
    }

    public String pay(String orderInfo) {
        String result = testResult;
        return result != null ? result : CANCELLED;
    }
}
