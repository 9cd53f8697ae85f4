// Stand-in for LogUtils of the AndroidUtilCode library's 1.x line (package com.blankj.utilcode.utils), which no registry serves.
package com.blankj.utilcode.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg){
        Log.e(tag, msg);
    }
}
