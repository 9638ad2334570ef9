package com.syrodex.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.Lorvetro.DAO.UserInfo;
import com.MesTestBase;
import com.menu.MenuShow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import stubs.mes.MesServer;
import stubs.push.PushServer;

public class XMPPServiceTest extends MesTestBase {
    private PushServer push;
    private ShadowNotificationManager notifications;

    @Before
    public void startPush() throws Exception {
        push = new PushServer(0, new File(MesServer.SEED));
        System.setProperty("push.server", push.address());
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void stopPush() {
        push.stop();
    }

    @Test
    public void twoChatMessagesPostTwoNotifications() throws Exception {
        Intent started = shadowOf(logIn("zhangsan", "123456")).getNextStartedService();
        assertEquals(XMPPService.class.getName(), started.getComponent().getClassName());
        ServiceController<XMPPService> service = Robolectric.buildService(XMPPService.class, started).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 15000; !push.online("zhangsan") && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        push.send("zhangsan", "设备故障 A3");
        push.send("zhangsan", "任务已关闭");
        for (long end = System.currentTimeMillis() + 10000; notifications.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, notifications.size());
        Set<String> bodies = new HashSet<String>();
        for (int id = 0; id < 2; id++) {
            Notification posted = notifications.getNotification(id);
            assertEquals("push", posted.getChannelId());
            Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(MenuShow.class.getName(), opens.getComponent().getClassName());
            assertEquals("push@" + PushServer.HOST, opens.getStringExtra("From"));
            assertEquals("push@" + PushServer.HOST, posted.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(opens.getStringExtra("Body"), posted.extras.getString(Notification.EXTRA_TEXT));
            bodies.add(opens.getStringExtra("Body"));
        }
        assertEquals(Set.of("设备故障 A3", "任务已关闭"), bodies);
        // The connection ends with the service.
        service.destroy();
        for (long end = System.currentTimeMillis() + 10000; push.online("zhangsan") && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertFalse(push.online("zhangsan"));
    }

    @Test
    public void wrongPasswordMakesNoConnectionAndNoCrash() throws Exception {
        UserInfo.userName = "zhangsan";
        UserInfo.userPass = "wrong";
        XMPPService service = Robolectric.buildService(XMPPService.class).create().get();
        service.xmppThread.join(15000);
        assertFalse(service.xmppThread.isAlive());
        assertFalse(push.online("zhangsan"));
        push.send("zhangsan", "不应收到");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
    }
}
