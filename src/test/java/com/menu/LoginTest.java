package com.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.UserInfo;
import com.MesTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends MesTestBase {

    @Test
    public void goodUserReachesTheMenuGridOfTheirRows() {
        MenuShow menu = logInToMenu("lisi", "abc123");
        assertEquals("U1002", UserInfo.UserUUID);
        assertEquals("C01", UserInfo.CompanyId);
        assertEquals("C01", UserInfo.companyid);
        assertEquals("李四", UserInfo.UserName);
        assertEquals("lisi", UserInfo.userName);
        assertEquals("abc123", UserInfo.userPass);
        // lisi's two menu rows under the root, plus the to-do tile.
        assertEquals(3, ((GridView) menu.findViewById(R.id.menushow_gridview)).getAdapter().getCount());
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        Login login = logIn("lisi", "wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldStaysOnLoginWithoutAsking() {
        Login login = logIn("lisi", "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, server.calls.size());
    }
}
