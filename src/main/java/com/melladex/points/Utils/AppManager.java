/*
 * Keeps one process-wide stack of open activities. BaseActivity adds each screen on create and
 * removes it on destroy, so finishAllActivity can close every registered screen at once.
 */
package com.melladex.points.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开的界面栈
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public void finishAllActivity() {
        // Iterates a copy so removals from the stack while screens finish cannot disturb the loop;
        // clear then drops entries whose onDestroy has not run yet.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
