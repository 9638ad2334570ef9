import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.KSFY.TL_MESMobileBase.R;
import com.menu.Login;
import com.menu.MenuShow;
import com.syrodex.app.push.XMPPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.mes.MesServer;
import stubs.push.PushServer;

/**
 * The README's start command: starts the MES and push stand-ins on this machine, launches
 * com.menu.Login under Robolectric with the real manifest and resources, logs in as -Duser / -Dpass,
 * prints what the screens show and sends the user a chat message (-Dmessage) through the push stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MesServer server = new MesServer(Integer.getInteger("mes.port", 8080), new File(MesServer.SEED), new File(MesServer.UPDATE_FILE));
        System.setProperty("mes.url", server.serviceUrl());
        System.out.println("MES stand-in at " + server.serviceUrl());
        PushServer push = new PushServer(Integer.getInteger("push.port", 17750), new File(MesServer.SEED));
        System.setProperty("push.server", push.address());
        System.out.println("Push stand-in at " + push.address());
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        System.out.println("Login screen: " + texts(login.getWindow().getDecorView()));
        ((EditText) login.findViewById(R.id.login_userName)).setText(System.getProperty("user", "zhangsan"));
        ((EditText) login.findViewById(R.id.login_userPass)).setText(System.getProperty("pass", "123456"));
        login.findViewById(R.id.login_btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("Log-in refused: " + ShadowToast.getTextOfLatestToast());
        } else {
            MenuShow menu = Robolectric.buildActivity(MenuShow.class, next).setup().get();
            GridView grid = (GridView) menu.findViewById(R.id.menushow_gridview);
            System.out.println("Menu grid of " + System.getProperty("user", "zhangsan") + ": " + grid.getAdapter().getCount() + " tiles");
            // The push service that Login started; -Dmessage=… is sent to the user as a chat message.
            Robolectric.buildService(XMPPService.class, shadowOf(login).getNextStartedService()).create();
            String user = System.getProperty("user", "zhangsan");
            for (long end = System.currentTimeMillis() + 15000; !push.online(user) && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            push.send(user, System.getProperty("message", "Push stand-in: hello " + user));
            ShadowNotificationManager notifications = shadowOf((NotificationManager) login.getSystemService(Context.NOTIFICATION_SERVICE));
            for (long end = System.currentTimeMillis() + 5000; notifications.size() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Notifications posted: " + notifications.size());
        }
        push.stop();
        server.stop();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            return t.length() > 0 ? "[" + t + "] " : h != null ? "[" + h + "?] " : "";
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
