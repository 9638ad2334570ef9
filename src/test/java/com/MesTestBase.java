package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.UserInfo;
import com.menu.Login;
import com.menu.MenuShow;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import stubs.mes.MesServer;

/** Starts the MES stand-in on this machine for each test and points ConnectServer at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class MesTestBase {
    protected MesServer server;

    @Before
    public void startServer() throws Exception {
        server = new MesServer(0, new File(MesServer.SEED), new File(MesServer.UPDATE_FILE));
        System.setProperty("mes.url", server.serviceUrl());
        UserInfo.isFirstLogin = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in on the Login screen as the app's user does; returns the Login activity. */
    protected Login logIn(String user, String pass) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_userName)).setText(user);
        ((EditText) login.findViewById(R.id.login_userPass)).setText(pass);
        login.findViewById(R.id.login_btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Logs in, then opens the screen that Login started (the menu grid). */
    protected MenuShow logInToMenu(String user, String pass) {
        Intent next = shadowOf(logIn(user, pass)).getNextStartedActivity();
        assertEquals(MenuShow.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MenuShow.class, next).setup().get();
    }

    /** Follows the next activity that this one started. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next.getComponent() == null) {
            next.setComponent(from.getPackageManager().resolveActivity(next, 0).getComponentInfo().getComponentName());
        }
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
