// Stand-in for Umeng update's UpdateStatus: the status an update check reports.
package com.umeng.update;

public class UpdateStatus {
    public static final int No = 1;

    private UpdateStatus() {
    }
}
