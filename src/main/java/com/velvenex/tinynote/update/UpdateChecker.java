/*
 * Starts a CheckUpdateTask update check, passing 1 from checkForDialog and 2 from
 * checkForNotification. A null context only logs an error and starts no task.
 */
package com.velvenex.tinynote.update;

import android.content.Context;

import com.blankj.utilcode.utils.LogUtils;

public class UpdateChecker {

    public static void checkForDialog(Context context){
        if(context != null){
            new CheckUpdateTask(context, 1, false).execute();
        } else {
            LogUtils.e("UpdateChecker", "The arg context is null");
        }
    }

    public static void checkForNotification(Context context){
        if(context != null){
            new CheckUpdateTask(context, 2, false).execute();
        } else {
            LogUtils.e("UpdateChecker", "The arg context is null");
        }
    }
}
