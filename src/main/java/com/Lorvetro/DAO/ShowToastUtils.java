package com.Lorvetro.DAO;

import android.content.Context;
import android.widget.Toast;

/**
 * Shares one Toast instance, so a fast series of calls replaces the shown text instead of queueing
 * toasts.
 */
public class ShowToastUtils {

    private static Toast mToast;

    public static void showToast(Context context, String text, int duration) {// 提示类

        if (mToast == null) {
            // The application context from the first call is kept inside the Toast; later
            // contexts are ignored.
            mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getResources().getString(resId), duration);
    }

}
