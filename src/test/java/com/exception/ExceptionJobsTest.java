package com.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.CDropEditText;
import com.Lorvetro.DAO.TableAdapter;
import com.Lorvetro.DAO.UserInfo;
import com.MesTestBase;
import com.menu.MenuShow;
import com.menu.TaskList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The exception jobs, each from Login and the menu tile that the MES stand-in gives. */
public class ExceptionJobsTest extends MesTestBase {

    @Test
    public void reportStoresTheExceptionAndItShowsInTheHandlersList() {
        ExceptionSubreport sub = openSubreport();
        assertEquals("产品名称：", text(sub, R.id.detailname1));
        Spinner subTypes = sub.findViewById(R.id.exception_childSub_Type);
        assertEquals(3, subTypes.getCount());
        subTypes.setSelection(1);
        // The product suggestions are filtered through search.db, then one is picked.
        CDropEditText product = sub.findViewById(R.id.CDropProduct);
        product.setmEt("轴");
        product.findViewById(R.id.CD_Iv_drop_image).performClick();
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.CD_pop);
        assertEquals(1, suggestions.getCount());
        suggestions.performItemClick(null, 0, 0);
        assertEquals("传动轴", product.getmEt());
        fill(sub, "JG02", "20", "CNC-02");
        ((EditText) sub.findViewById(R.id.exception_subreport_contEdit)).setText("外径超差, 0.03");
        // A photo from the camera, cropped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sub.findViewById(R.id.exception_subreport_taking_button).performClick();
        Intent camera = shadowOf(sub).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(sub).receiveResult(camera, Activity.RESULT_OK, null);
        crop(sub);

        sub.findViewById(R.id.exception_subreport_btnReport).performClick();
        confirm();
        assertEquals("异常申报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ExceptionReport.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());

        // lisi handles quality exceptions: the new one waits in his list.
        ExceptionNoclose list = tile(menuTile("lisi", "abc123", "M2", ExceptionCheck.class), R.id.exception_gridviews, 0);
        assertEquals(Arrays.asList("1001", "1002", "1008"), column(list, R.id.exceptionnoclose_listView, 0));
        assertEquals("外径超差， 0.03", column(list, R.id.exceptionnoclose_listView, 6).get(2));
    }

    @Test
    public void galleryPhotoIsCroppedAndShown() {
        ExceptionSubreport sub = openSubreport();
        sub.findViewById(R.id.exception_subreport_album_button).performClick();
        Intent pick = shadowOf(sub).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(sub.getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        shadowOf(sub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = crop(sub);
        assertEquals(Uri.fromFile(picked), crop.getData());
        // The crop goes to the app's own file, not over the picked photo.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "output_image.jpg")),
                crop.getParcelableExtra("output"));
    }

    @Test
    public void requiredFieldLeftEmptyGivesTheMessageAndSendsNothing() {
        ExceptionSubreport sub = openSubreport();
        ((Spinner) sub.findViewById(R.id.exception_childSub_Type)).setSelection(1);
        fill(sub, "JG02", "20", "CNC-02");
        sub.findViewById(R.id.exception_subreport_btnReport).performClick();
        assertEquals("请录入产品名称!", ShadowToast.getTextOfLatestToast());
        // No confirmation opened.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(server.calls.contains("ExceptionReport1"));

        // Opened while the server is away, the fields have no names, and the message still comes.
        ExceptionReport report = menuTile("zhangsan", "123456", "M1", ExceptionReport.class);
        server.stop();
        ExceptionSubreport offline = tile(report, R.id.exceptionreport_gridview, 1, ExceptionSubreport.class);
        fill(offline, "JG02", "20", "CNC-02");
        offline.findViewById(R.id.exception_subreport_btnReport).performClick();
        assertEquals("请录入!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportThatTheServerDoesNotAnswerInTimeIsNotShownAsDone() throws Exception {
        ExceptionSubreport sub = openSubreport();
        ((Spinner) sub.findViewById(R.id.exception_childSub_Type)).setSelection(1);
        ((CDropEditText) sub.findViewById(R.id.CDropProduct)).setmEt("传动轴");
        fill(sub, "JG02", "20", "CNC-02");
        sub.findViewById(R.id.exception_subreport_btnReport).performClick();
        assertTrue(confirmWhileTheServerIsSilent() < 2000);
        assertEquals("服务器连接失败，请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handleFromTheMaintenanceListAfterADateSearch() {
        ExceptionNoclose list = tile(menuTile("lisi", "abc123", "M2", ExceptionCheck.class), R.id.exception_gridviews, 0);
        assertEquals("我的待处理", text(list, R.id.title_Titletext));
        ((EditText) list.findViewById(R.id.exceptionnoclose_SDate)).setText("2026-12-02");
        ((EditText) list.findViewById(R.id.exceptionnoclose_EDate)).setText("2026-12-05");
        list.findViewById(R.id.exceptionnoclose_btnsure).performClick();
        assertEquals(Arrays.asList("1002"), column(list, R.id.exceptionnoclose_listView, 0));

        ExceptionCheckDetail detail = tile(list, R.id.exceptionnoclose_listView, 1, ExceptionCheckDetail.class);
        assertEquals("产品名称：", text(detail, R.id.checkdetailname1));
        assertEquals("MO2026002", text(detail, R.id.exception_detail_Taskid));
        assertEquals("完成处理", text(detail, R.id.exception_detail_btnclose));
        list = confirmDetail(detail, "异常处理成功");
        assertEquals(Arrays.asList("1001"), column(list, R.id.exceptionnoclose_listView, 0));
    }

    @Test
    public void aHandlingThatTheServerDoesNotAnswerInTimeIsNotShownAsDone() throws Exception {
        ExceptionNoclose list = tile(menuTile("lisi", "abc123", "M2", ExceptionCheck.class), R.id.exception_gridviews, 0);
        ExceptionCheckDetail detail = tile(list, R.id.exceptionnoclose_listView, 1, ExceptionCheckDetail.class);
        detail.findViewById(R.id.exception_detail_btnclose).performClick();
        confirmWhileTheServerIsSilent();
        assertEquals("服务器连接失败，请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAnEvaluatedException() {
        ExceptionNoclose list = tile(acceptanceStates(), R.id.exception_gridviewsCr, 2);
        assertEquals("我的未关闭", text(list, R.id.title_Titletext));
        assertEquals(Arrays.asList("1006"), column(list, R.id.exceptionnoclose_listView, 0));
        ExceptionCheckDetail detail = tile(list, R.id.exceptionnoclose_listView, 1, ExceptionCheckDetail.class);
        assertEquals("关闭", text(detail, R.id.exception_detail_btnclose));
        list = confirmDetail(detail, "异常关闭成功");
        assertEquals(0, column(list, R.id.exceptionnoclose_listView, 0).size());
        assertEquals(Arrays.asList("1004", "1006"),
                column(tile(acceptanceStates(), R.id.exception_gridviewsCr, 7), R.id.exceptionnoclose_listView, 0));
    }

    @Test
    public void todoTileListsMyPendingAndOnlySignedInOnesComplete() {
        ExceptionNoclose todo = menuTile("lisi", "abc123", "", ExceptionNoclose.class);
        assertEquals("我的待处理", text(todo, R.id.title_Titletext));
        assertEquals(Arrays.asList("1001", "1002"), column(todo, R.id.exceptionnoclose_listView, 0));
        // 1001 still waits for its handler to sign in.
        ExceptionCheckDetail detail = tile(todo, R.id.exceptionnoclose_listView, 1, ExceptionCheckDetail.class);
        detail.findViewById(R.id.exception_detail_btnclose).performClick();
        confirm();
        assertEquals("此异常待签到，不能完成处理", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        ExceptionNoclose list = confirmDetail(tile(todo, R.id.exceptionnoclose_listView, 2, ExceptionCheckDetail.class), "异常处理成功");
        assertEquals(Arrays.asList("1001"), column(list, R.id.exceptionnoclose_listView, 0));
    }

    @Test
    public void acceptAndEvaluate() {
        ExceptionNoclose list = tile(acceptanceStates(), R.id.exception_gridviewsCr, 0);
        assertEquals(Arrays.asList("1005"), column(list, R.id.exceptionnoclose_listView, 0));
        ExceptionCheckCrDetail detail = tile(list, R.id.exceptionnoclose_listView, 1, ExceptionCheckCrDetail.class);
        assertEquals("MO2026005", text(detail, R.id.crdetail_Taskid));
        assertEquals("张三", text(detail, R.id.crdetail_user));
        detail.findViewById(R.id.crdetail_btn).performClick();
        assertEquals("请录入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.crdetail_edit)).setText("处理及时");
        detail.findViewById(R.id.crdetail_btn).performClick();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, column(follow(detail, ExceptionNoclose.class), R.id.exceptionnoclose_listView, 0).size());
        assertEquals(Arrays.asList("1005", "1006"),
                column(tile(acceptanceStates(), R.id.exception_gridviewsCr, 1), R.id.exceptionnoclose_listView, 0));
    }

    @Test
    public void fileAHandledException() {
        ExceptionNoclose list = tile(menuTile("zhangsan", "123456", "M2", ExceptionCheck.class), R.id.exception_gridviews, 2);
        assertEquals(Arrays.asList("1003", "1004"), column(list, R.id.exceptionnoclose_listView, 0));
        ExceptionCheckCrDetail detail = tile(list, R.id.exceptionnoclose_listView, 1, ExceptionCheckCrDetail.class);
        assertEquals("报备", text(detail, R.id.crdetail_btn));
        ((EditText) detail.findViewById(R.id.crdetail_edit)).setText("已报备生产部");
        detail.findViewById(R.id.crdetail_btn).performClick();
        assertEquals("报备成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1004"), column(follow(detail, ExceptionNoclose.class), R.id.exceptionnoclose_listView, 0));
    }

    @Test
    public void signInToAnExceptionAwaitingIt() {
        ExceptionSignInTask task = menuTile("zhangsan", "123456", "M4", ExceptionSignInTask.class);
        assertEquals(Arrays.asList("1007"), column(task, R.id.exceptionSignInTask_listView, 0));
        ExceptionSignInDetail detail = tile(task, R.id.exceptionSignInTask_listView, 1, ExceptionSignInDetail.class);
        assertEquals("螺栓规格不符", text(detail, R.id.signindetail_EventCont));
        detail.findViewById(R.id.signindetail_btn).performClick();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, column(follow(detail, ExceptionSignInTask.class), R.id.exceptionSignInTask_listView, 0).size());
        assertEquals("您的名下没有待签到异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskListAndCommissionOpenFromTheirTiles() {
        TaskList tasks = menuTile("zhangsan", "123456", "M6", TaskList.class);
        AdapterView<?> rows = tasks.findViewById(R.id.task_list);
        assertEquals("待获取任务", ((Map<?, ?>) rows.getItemAtPosition(0)).get("title"));
        assertEquals("已获取任务", ((Map<?, ?>) rows.getItemAtPosition(1)).get("title"));
        assertNotNull(menuTile("zhangsan", "123456", "M7", ExceptionCommission.class).findViewById(android.R.id.content));
    }

    // ---- the screens as the app joins them ----

    /** Logs in and taps the menu tile of the menu row menuId ("" is the to-do tile). */
    private <T extends Activity> T menuTile(String user, String pass, String menuId, Class<T> screen) {
        MenuShow menu = logInToMenu(user, pass);
        AdapterView<?> grid = menu.findViewById(R.id.menushow_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if (menuId.equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("menu_Id"))) {
                grid.performItemClick(null, i, i);
                return follow(menu, screen);
            }
        }
        throw new AssertionError("no tile " + menuId);
    }

    private ExceptionCheckCr acceptanceStates() {
        return tile(menuTile("zhangsan", "123456", "M3", ExceptionAccept.class), R.id.exceptionaccept_gridview, 0,
                ExceptionCheckCr.class);
    }

    private static ExceptionNoclose tile(Activity from, int grid, int position) {
        return tile(from, grid, position, ExceptionNoclose.class);
    }

    private static <T extends Activity> T tile(Activity from, int grid, int position, Class<T> screen) {
        ((AdapterView<?>) from.findViewById(grid)).performItemClick(null, position, position);
        return follow(from, screen);
    }

    /** One column of a table screen's rows, header left out. */
    private static List<String> column(Activity list, int listId, int index) {
        List<String> out = new ArrayList<String>();
        ListView view = list.findViewById(listId);
        for (int i = 1; view.getAdapter() != null && i < view.getCount(); i++) {
            out.add((String) ((TableAdapter.TableRow) view.getItemAtPosition(i)).getCellValue(index).value);
        }
        return out;
    }

    private ExceptionSubreport openSubreport() {
        ExceptionReport report = menuTile("zhangsan", "123456", "M1", ExceptionReport.class);
        AdapterView<?> types = report.findViewById(R.id.exceptionreport_gridview);
        assertEquals(3, types.getCount());
        assertEquals("质量异常", ((Map<?, ?>) types.getItemAtPosition(1)).get("title"));
        return tile(report, R.id.exceptionreport_gridview, 1, ExceptionSubreport.class);
    }

    private static void fill(ExceptionSubreport sub, String procCode, String procSeq, String mach) {
        ((EditText) sub.findViewById(R.id.exception_subreport_Taskid2)).setText("MO2026008");
        ((CDropEditText) sub.findViewById(R.id.CDropProcCodeDes)).setmEt(procCode);
        ((CDropEditText) sub.findViewById(R.id.CDropProcSeqDes)).setmEt(procSeq);
        ((CDropEditText) sub.findViewById(R.id.CDropMachDes)).setmEt(mach);
    }

    /** Answers the crop that the photo leads to, writing its output; returns the crop once it shows. */
    private static Intent crop(ExceptionSubreport sub) {
        Intent crop = shadowOf(sub).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writeJpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(sub).receiveResult(crop, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) sub.findViewById(R.id.exception_subreport_picture)).getDrawable());
        assertTrue(new File(sub.getFilesDir(), "_head_icon.jpg").exists());
        return crop;
    }

    private static void writeJpeg(File file) {
        try {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Confirms with a short wait against a server that takes the request and answers nothing for
     * three seconds; returns how many milliseconds the confirm took.
     */
    private static long confirmWhileTheServerIsSilent() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("mes.url", "http://127.0.0.1:" + silent.getLocalPort() + "/MesMobilePhone.asmx");
            Executors.newSingleThreadScheduledExecutor().schedule(() -> { silent.close(); return null; }, 3, TimeUnit.SECONDS);
            UserInfo.time = 300;
            long start = System.currentTimeMillis();
            try {
                confirm();
            } finally {
                UserInfo.time = 7 * 1000;
            }
            return System.currentTimeMillis() - start;
        }
    }

    /** Confirms the detail's button; back at the list that the detail opens again. */
    private static ExceptionNoclose confirmDetail(ExceptionCheckDetail detail, String message) {
        detail.findViewById(R.id.exception_detail_btnclose).performClick();
        confirm();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        return follow(detail, ExceptionNoclose.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
