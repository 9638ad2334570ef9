/*
 * Reacts to broadcasts about this app's own package being installed, removed or replaced. Each of
 * the three actions deletes the downloaded update file and shows a toast.
 */
package com.Lorvetro.DAO;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class InitApkBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The data URI has the form "package:com.x", and its scheme-specific part "com.x" must
        // equal this app's package name.
        if (intent.getData() == null
                || !context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            return;
        }
        if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
            // The file name is SysApplication.time followed by "updata.apk".
            comm.rmoveFile(context, SysApplication.time + "updata.apk");
            Toast.makeText(context, "安装成功", Toast.LENGTH_LONG).show();
        }
        if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
            comm.rmoveFile(context, SysApplication.time + "updata.apk");
            Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
        }
        //添加一个更新提示
        if ("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
            comm.rmoveFile(context, SysApplication.time + "updata.apk");
            Toast.makeText(context, "更新成功", Toast.LENGTH_LONG).show();
        }
    }
}
