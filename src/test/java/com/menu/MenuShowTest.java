package com.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.GridView;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.TimerTasker;
import com.Lorvetro.DAO.UserInfo;
import com.MesTestBase;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.exception.ExceptionNoclose;
import com.exception.ExceptionReport;
import com.service.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.Collections;

public class MenuShowTest extends MesTestBase {

    private static void clickTile(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void tileOpensTheScreenOfItsMenuRow() {
        MenuShow menu = logInToMenu("zhangsan", "123456");
        GridView grid = (GridView) menu.findViewById(R.id.menushow_gridview);
        assertEquals(8, grid.getAdapter().getCount());
        clickTile(grid, 0);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.KSFY.TL_MESMobileBase.ExceptionReport", intent.getAction());
        assertEquals(ExceptionReport.class.getName(),
                menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aServerThatStopsAnsweringAfterLogInGivesTheFailureToastOnMenuAndReport() {
        Intent next = shadowOf(logIn("zhangsan", "123456")).getNextStartedActivity();
        server.stop();
        Robolectric.buildActivity(MenuShow.class, next).setup();
        assertEquals("服务器连接失败，请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Robolectric.buildActivity(ExceptionReport.class).setup();
        assertEquals("服务器连接失败，请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toDoTileOpensTheListInToDoMode() {
        MenuShow menu = logInToMenu("lisi", "abc123");
        GridView grid = (GridView) menu.findViewById(R.id.menushow_gridview);
        clickTile(grid, grid.getAdapter().getCount() - 1);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ExceptionNoclose.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("commission", 0));
    }

    @Test
    public void userWithoutMenuRowsIsToldSoAndStillHasTheToDoTile() {
        JSONObject user = new JSONObject();
        user.put("userName", "wangwu");
        user.put("userPass", "pw");
        user.put("UserUUID", "U1009");
        user.put("UserName", "王五");
        user.put("CompanyId", "C01");
        user.put("menus", new JSONArray());
        server.data().seed().getJSONArray("users").add(user);
        MenuShow menu = logInToMenu("wangwu", "pw");
        assertEquals("目前账号下没有应用", ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) menu.findViewById(R.id.menushow_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        clickTile(grid, 0);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ExceptionNoclose.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("commission", 0));
    }

    @Test
    public void firstLogInOffersTheServersNewerVersionAndDownloadsIt() throws Exception {
        UserInfo.isFirstLogin = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MenuShow menu = logInToMenu("lisi", "abc123");
        assertTrue(server.calls.contains("GetVersionOnAppName"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本！请及时更新", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File cache = menu.getExternalCacheDir();
        byte[] expected = Files.readAllBytes(new File("stubs/mes/update.apk").toPath());
        long deadline = System.currentTimeMillis() + 10000;
        File[] got;
        do {
            Thread.sleep(100);
            got = cache.listFiles((dir, name) -> name.endsWith("updata.apk"));
        } while ((got.length == 0 || got[0].length() < expected.length) && System.currentTimeMillis() < deadline);
        assertArrayEquals(expected, Files.readAllBytes(got[0].toPath()));
        // Later visits to the menu don't ask again.
        Robolectric.buildActivity(MenuShow.class).setup();
        assertEquals(1, Collections.frequency(server.calls, "GetVersionOnAppName"));
    }

    @Test
    public void theUpdateIsKeptWhileTheInstallScreenIsInFront() throws Exception {
        UserInfo.isFirstLogin = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent next = shadowOf(logIn("lisi", "abc123")).getNextStartedActivity();
        ActivityController<MenuShow> controller = Robolectric.buildActivity(MenuShow.class, next).setup();
        MenuShow menu = controller.get();
        // the downloaded file passes as a build of this app with its signature
        Signature[] signatures = { new Signature("0102") };
        ShadowPackageManager packages = shadowOf(menu.getPackageManager());
        packages.getInternalMutablePackageInfo(menu.getPackageName()).signatures = signatures;
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long deadline = System.currentTimeMillis() + 10000;
        File[] got;
        do {
            Thread.sleep(100);
            got = menu.getExternalCacheDir().listFiles((dir, name) -> name.endsWith("updata.apk"));
        } while (got.length == 0 && System.currentTimeMillis() < deadline);
        PackageInfo archive = new PackageInfo();
        archive.packageName = menu.getPackageName();
        archive.signatures = signatures;
        packages.setPackageArchiveInfo(got[0].getPath(), archive);
        Intent install;
        while ((install = shadowOf(menu).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        controller.windowFocusChanged(false);
        Thread.sleep(12000);
        assertTrue(got[0].exists());
        // the user leaves the install screen
        controller.windowFocusChanged(true);
        Thread.sleep(2000);
        assertFalse(got[0].exists());
    }

    @Test
    public void aDownloadThatFailsClosesItsProgressDialog() throws Exception {
        UserInfo.isFirstLogin = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logInToMenu("lisi", "abc123");
        server.stop();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        for (long end = System.currentTimeMillis() + 10000; progress.isShowing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
    }

    @Test
    public void backStartsMyServiceWhichChecksSendingThenExits() {
        MenuShow menu = logInToMenu("lisi", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        menu.findViewById(R.id.title_TitleBackBtn).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyService.class, service).create();
        assertTrue(server.calls.contains("CheckSending"));
        ShadowProcess.clearKilledProcesses();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void switchAccountReturnsToLogin() {
        MenuShow menu = logInToMenu("lisi", "abc123");
        shadowOf(menu).clickMenuItem(R.id.action_menu_change);
        assertEquals(Login.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScreenThatWasClosedIsNotKeptForTheAppsExit() throws Exception {
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        WeakReference<Login> closed = new WeakReference<>(controller.get());
        controller.pause().stop().destroy();
        controller = null;
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(closed.get());
    }

    @Test
    public void idleTimerStartedAtLogInEndsTheApp() throws Exception {
        MenuShow menu = logInToMenu("lisi", "abc123");
        ShadowProcess.clearKilledProcesses();
        TimerTasker.mLastActionTime = System.currentTimeMillis() - 11 * 60 * 1000;
        long deadline = System.currentTimeMillis() + 5000;
        while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(menu.isFinishing());
    }
}
