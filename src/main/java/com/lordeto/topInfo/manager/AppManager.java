/*
 * Process-wide registry of live activities, filled by the base activity's onCreate and emptied by
 * its onDestroy. exitApp finishes every registered activity and then kills the process.
 */
package com.lordeto.topInfo.manager;

import android.app.Activity;
import android.os.Process;

import java.util.HashSet;
import java.util.Set;

/**
 * Activity管理类
 *
 */
public class AppManager {

    private static AppManager appManager;

    private Set<Activity> activities;

    /**
     * Lazily creates the single instance; synchronized so that two threads cannot create two
     * instances.
     */
    public static synchronized AppManager getInstance() {
        if (appManager == null) {
            appManager = new AppManager();
        }
        return appManager;
    }

    /**
     * 添加Activity
     *
     * @param activity Activity
     */
    public void addActivity(Activity activity) {
        // The set is created on the first add; a HashSet ignores a second add of the same
        // activity.
        if (activities == null) {
            activities = new HashSet<>();
        }
        activities.add(activity);
    }

    /**
     * 移除Activity
     *
     * @param activity Activity
     */
    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    /**
     * 结束所有Activity,退出APP
     */
    public void exitApp() {
        if (activities != null) {
            synchronized (activities) {
                for (Activity activity : activities) {
                    activity.finish();
                }
            }
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
