package com.Lorvetro.DAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.MesTestBase;
import com.menu.MenuShow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class InitApkBroadCastReceiverTest extends MesTestBase {

    @Test
    public void packageBroadcastsDeleteTheDownloadedUpdateAndSaySo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        String[][] cases = {
                { Intent.ACTION_PACKAGE_ADDED, "安装成功" },
                { Intent.ACTION_PACKAGE_REMOVED, "删除成功" },
                { Intent.ACTION_PACKAGE_REPLACED, "更新成功" } };
        // Robolectric registers the manifest's receivers by their actions alone, so the receiver
        // is registered here again with the manifest's whole filter, package: data included.
        IntentFilter filter = new IntentFilter();
        for (String[] c : cases) {
            filter.addAction(c[0]);
        }
        filter.addDataScheme("package");
        app.registerReceiver(new InitApkBroadCastReceiver(), filter, Context.RECEIVER_EXPORTED);
        for (String[] c : cases) {
            // The update as MenuShow downloads it from the server's URL.
            File apk = MenuShow.getFileFromServer(app, server.baseUrl() + "/update/app.apk", new ProgressDialog(app));
            assertTrue(apk.exists());
            // Another app's package leaves the update alone and says nothing.
            ShadowToast.reset();
            app.sendBroadcast(new Intent(c[0], Uri.parse("package:com.example.other")));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(c[0], apk.exists());
            assertNull(ShadowToast.getTextOfLatestToast());
            app.sendBroadcast(new Intent(c[0], Uri.parse("package:" + app.getPackageName())));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(c[0], apk.exists());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
