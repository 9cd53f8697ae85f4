/*
 * Checks a remote JSON document for a newer app version and tells the user by dialog or
 * notification. The constructor can show a progress dialog, doInBackground fetches the static
 * updateUrl off the main thread, and onPostExecute dismisses the dialog, parses the reply and
 * compares its versionCode with the installed one. Only a strictly higher remote code leads to a
 * VIEW intent for the given url, offered through an AlertDialog (type 1) or a notification (type
 * 2). A null fetch result ends the check silently.
 */
package com.velvenex.tinynote.update;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.blankj.utilcode.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTask extends AsyncTask<Void, Void, String> {

    /**
     * Static and not final, so one value is shared by every task; the tests point it at their
     * local server.
     */
    public static String updateUrl = "http://localhost:8080/update.json";

    private Context mContext;
    /**
     * Values other than 1 or 2 make a newer version show nothing.
     */
    private int mType;
    /**
     * Null when showProgress is false, hence the null check before dismiss.
     */
    private ProgressDialog mDialog;

    // type 1 shows a dialog, 2 a notification
    public CheckUpdateTask(Context context, int type, boolean showProgress){
        mContext = context;
        mType = type;
        if(showProgress){
            mDialog = ProgressDialog.show(context, null, "Checking for updates...");
        }
    }

    @Override
    protected String doInBackground(Void... args){
        return HttpUtils.get(updateUrl);
    }

    @Override
    protected void onPostExecute(String result){
        // Dismissed first so the progress dialog closes on every outcome, including a null result
        // or a parse error.
        if(mDialog != null){
            mDialog.dismiss();
        }
        // A failed fetch yields null, and nothing is shown or logged here.
        if(result == null){
            return;
        }
        try{
            JSONObject json = new JSONObject(result);
            int versionCode = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionCode;
            // Equal counts as not newer: with an installed code of 1, a remote 1 returns here and
            // a remote 2 goes on.
            if(json.getInt("versionCode") <= versionCode){
                return;
            }
            String message = json.getString("updateMessage");
            // The versionCode, updateMessage and url keys are all required; a missing one throws
            // JSONException and reaches the log below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("url")));
            if(mType == 1){
                new AlertDialog.Builder(mContext)
                        .setTitle("Update")
                        .setMessage(message)
                        .setPositiveButton("Update", (d, w) -> mContext.startActivity(intent))
                        .setNegativeButton("Cancel", null)
                        .show();
            } else if(mType == 2){
                showNotification(message, intent);
            }
        } catch (JSONException | PackageManager.NameNotFoundException e){
            // The same message is logged when the app's own package lookup fails.
            LogUtils.e("UpdateChecker", "parse json error");
        }
    }

    private void showNotification(String message, Intent intent){
        NotificationManager manager = mContext.getSystemService(NotificationManager.class);
        Notification.Builder builder;
        // Channels exist from API 26; creating one again with the same id does not add a second
        // channel.
        if(Build.VERSION.SDK_INT >= 26){
            manager.createNotificationChannel(new NotificationChannel("update", "Update", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, "update");
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("Update")
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        // The fixed id 0 means a later update notification replaces an earlier one.
        manager.notify(0, builder.build());
    }
}
