package com.melrino;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.TableAdapter;
import com.MesTestBase;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.menu.ChartList;
import com.menu.MenuShow;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The report menu and its two chart screens, from Login and the menu tile, against the MES stand-in. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChartScreensTest extends MesTestBase {

    @Test
    public void reportMenuOpensBothChartsWhoseBackReturnsToIt() {
        ChartList list = reportMenu();
        assertEquals("报表查询", ((TextView) list.findViewById(R.id.title_Titletext)).getText().toString());
        // The back button shows at its full height in the title bar, beside the title.
        Button back = (Button) list.findViewById(R.id.title_TitleBackBtn);
        assertEquals("返回", back.getText().toString());
        int shown = back.getHeight();
        back.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        assertEquals(back.getMeasuredHeight(), shown);

        Chart_Outputcheck output = open(list, 0, Chart_Outputcheck.class);
        output.findViewById(R.id.title_TitleBackBtn).performClick();
        follow(output, ChartList.class);

        ChartException exceptions = open(list, 1, ChartException.class);
        exceptions.findViewById(R.id.title_chart_ex_backbtn).performClick();
        assertTrue(exceptions.isFinishing());
        follow(exceptions, ChartList.class);

        shadowOf(list).clickMenuItem(R.id.action_task_menu);
        follow(list, MenuShow.class);
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        follow(list, MenuShow.class);
        assertTrue(list.isFinishing());
    }

    @Test
    public void outputChartBarsAreTheDailyOutputOfTheRange() {
        Chart_Outputcheck screen = open(reportMenu(), 0, Chart_Outputcheck.class);
        pickDate(screen, R.id.chartoutputcheck_SDate, 2026, 12, 1);
        pickDate(screen, R.id.chartoutputcheck_EDate, 2026, 12, 5);
        select(screen, R.id.SpinnerType, 3);

        assertEquals("2026-12-01至2026-12-05", ((TextView) screen.findViewById(R.id.TextOutPutTitle)).getText().toString());
        // C01's records summed per day (C02's are not its own): days 1, 2, 3 and 5, in that order.
        List<ShadowCanvas.TextHistoryEvent> texts = texts(drawn(screen, R.id.llBarChart));
        String[] bars = { "200", "150", "155", "210" }, days = { "1.0", "2.0", "3.0", "5.0" };
        for (int i = 1; i < bars.length; i++) {
            assertTrue(x(texts, bars[i - 1]) < x(texts, bars[i]));
            assertTrue(x(texts, days[i - 1]) < x(texts, days[i]));
        }
        assertTrue(strings(texts).containsAll(asList("产量查询", "按天", "数量", "产量")));
    }

    @Test
    public void outputOfEqualDatesIsNotAskedAndARangeWithoutRecordsGivesAZeroBar() {
        Chart_Outputcheck screen = open(reportMenu(), 0, Chart_Outputcheck.class);
        pickDate(screen, R.id.chartoutputcheck_SDate, 2026, 12, 2);
        pickDate(screen, R.id.chartoutputcheck_EDate, 2026, 12, 2);
        select(screen, R.id.SpinnerType, 3);
        assertFalse(server.calls.contains("ChartOutPutcheck"));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.llBarChart)).getChildCount());

        pickDate(screen, R.id.chartoutputcheck_EDate, 2026, 12, 31);
        pickDate(screen, R.id.chartoutputcheck_SDate, 2026, 12, 6);
        select(screen, R.id.SpinnerType, 1);
        assertTrue(server.calls.contains("ChartOutPutcheck"));
        assertTrue(strings(texts(drawn(screen, R.id.llBarChart))).containsAll(asList("按月", "0", "0.0")));
    }

    @Test
    public void exceptionCountsAsTablePieAndParetoByState() {
        ChartException screen = exceptionStatistics();
        assertEquals("按次数", ((Button) screen.findViewById(R.id.title_chart_ex_btn)).getText().toString());

        select(screen, R.id.spinner_chart_ex_type, 0);
        assertEquals(asList("设备异常,3,0.6", "质量异常,1,0.2", "物料异常,1,0.2"), tableRows(screen));

        select(screen, R.id.spinner_chart_ex_type, 1);
        ShadowCanvas pie = drawn(screen, R.id.ll_chart_ex);
        assertEquals(asList(216f, 72f, 72f), sweeps(pie));
        assertTrue(strings(texts(pie)).containsAll(asList("设备异常 0.6", "质量异常 0.2", "物料异常 0.2")));

        // Pareto: the counts as bars, the running share as a line that ends at 100.
        select(screen, R.id.spinner_chart_ex_type, 2);
        assertTrue(strings(texts(drawn(screen, R.id.ll_chart_ex))).containsAll(asList("设备异常", "3", "1", "60", "80", "100")));

        // State 已关闭 (3) leaves out the open 质量异常.
        select(screen, R.id.spinner_chart_ex_type_state, 2);
        select(screen, R.id.spinner_chart_ex_type, 0);
        assertEquals(asList("设备异常,3,0.75", "物料异常,1,0.25", "质量异常,0,0"), tableRows(screen));
    }

    @Test
    public void countPieOfARangeWithoutExceptionsHasAZeroSliceForEachType() {
        ChartException screen = open(reportMenu(), 1, ChartException.class);
        pickDate(screen, R.id.chartexception_SDate, 2024, 1, 1);
        pickDate(screen, R.id.chartexception_EDate, 2024, 1, 31);
        select(screen, R.id.spinner_chart_ex_type, 1);
        ShadowCanvas pie = drawn(screen, R.id.ll_chart_ex);
        assertTrue(strings(texts(pie)).containsAll(asList("设备异常 0", "质量异常 0", "物料异常 0")));

        // More types than the twenty palettes that countpie spells out: each still has its slice.
        JSONArray types = server.data().seed().getJSONArray("eventTypes");
        for (int i = 4; i <= 21; i++) {
            JSONObject type = new JSONObject();
            type.put("EventType", "T" + i);
            type.put("EventDesc", "类型" + i);
            type.put("CompanyId", "C01");
            types.add(type);
        }
        select(screen, R.id.spinner_chart_ex_type, 0);
        select(screen, R.id.spinner_chart_ex_type, 1);
        assertTrue(strings(texts(drawn(screen, R.id.ll_chart_ex))).containsAll(asList("设备异常 0", "类型21 0")));
    }

    @Test
    public void exceptionDurationsAsIntervalPieAndBarsOverHours() {
        ChartException screen = exceptionStatistics();
        screen.findViewById(R.id.title_chart_ex_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(R.id.popup_listview);
        assertEquals("按次数", items.getAdapter().getItem(0));
        items.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("按时长", ((Button) screen.findViewById(R.id.title_chart_ex_btn)).getText().toString());

        // 0-2, 2-4, 4-8 and 8+ hours: one each, and two (the open one counts until now).
        select(screen, R.id.spinner_chart_ex_type, 0);
        ShadowCanvas pie = drawn(screen, R.id.ll_chart_ex);
        assertEquals(asList(72f, 72f, 72f, 144f), sweeps(pie));
        assertTrue(strings(texts(pie)).containsAll(asList("0-2小时 0.2", "8小时以上 0.4")));

        // 2 hours or more among the closed ones: 设备异常 twice, 物料异常 once.
        select(screen, R.id.spinner_chart_ex_type_state, 2);
        select(screen, R.id.spinner_chart_ex_type, 1);
        assertEquals("异常按时长2小时统计", ((TextView) screen.findViewById(R.id.TextExTitle)).getText().toString());
        List<ShadowCanvas.TextHistoryEvent> texts = texts(drawn(screen, R.id.ll_chart_ex));
        assertTrue(x(texts, "设备异常") < x(texts, "物料异常"));
        assertTrue(strings(texts).containsAll(asList("2", "1")));
    }

    /** Logs in as zhangsan, who has the report-menu tile, and taps it. */
    private ChartList reportMenu() {
        MenuShow menu = logInToMenu("zhangsan", "123456");
        int tile = 0;
        for (Object o : server.data().seed().getJSONArray("menus")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("Menu_Url").endsWith(".ChartList")) {
                break;
            }
            tile += row.getString("parentid").equals("M0") ? 1 : 0;
        }
        ((GridView) menu.findViewById(R.id.menushow_gridview)).performItemClick(null, tile, tile);
        return follow(menu, ChartList.class);
    }

    private static <T extends Activity> T open(ChartList list, int row, Class<T> screen) {
        ((ListView) list.findViewById(R.id.chart_list)).performItemClick(null, row, row);
        return follow(list, screen);
    }

    /**
     * Adds five exceptions of 2025-03-03 to 05 and opens the statistics on those days: 设备异常
     * closed after 1, 3 and 6 hours; 质量异常 still open; 物料异常 closed after 9 hours.
     */
    private ChartException exceptionStatistics() {
        JSONArray table = server.data().seed().getJSONArray("exceptions");
        String[][] rows = { { "设备异常", "03 08:00", "03 09:00" }, { "质量异常", "04 08:00", "" }, { "设备异常", "03 10:00", "03 13:00" },
                { "物料异常", "05 08:00", "05 17:00" }, { "设备异常", "04 08:00", "04 14:00" } };
        for (String[] row : rows) {
            JSONObject e = new JSONObject();
            e.put("CompanyId", "C01");
            e.put("EventDesc", row[0]);
            e.put("CrDate", "2025-03-" + row[1] + ":00");
            e.put("CloseDate", row[2].isEmpty() ? "" : "2025-03-" + row[2] + ":00");
            table.add(e);
        }
        ChartException screen = open(reportMenu(), 1, ChartException.class);
        pickDate(screen, R.id.chartexception_SDate, 2025, 3, 3);
        pickDate(screen, R.id.chartexception_EDate, 2025, 3, 5);
        return screen;
    }

    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a spinner item; on ChartException's chart type it also presses 查询. */
    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        if (spinner == R.id.spinner_chart_ex_type) {
            screen.findViewById(R.id.chartexception_btnsure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> tableRows(Activity screen) {
        ListView table = (ListView) screen.findViewById(R.id.lv_chart_ex_table);
        List<String> rows = new ArrayList<String>();
        for (int i = 1; i < table.getAdapter().getCount(); i++) {
            TableAdapter.TableRow row = (TableAdapter.TableRow) table.getAdapter().getItem(i);
            rows.add(row.getCellValue(0).value + "," + row.getCellValue(1).value + "," + row.getCellValue(2).value);
        }
        return rows;
    }

    /** Draws the chart that the screen put in the layout on an 800 x 500 canvas. */
    private static ShadowCanvas drawn(Activity screen, int layout) {
        View chart = ((ViewGroup) screen.findViewById(layout)).getChildAt(0);
        assertTrue(chart instanceof GraphicalView);
        chart.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        chart.layout(0, 0, 800, 500);
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    private static List<ShadowCanvas.TextHistoryEvent> texts(ShadowCanvas canvas) {
        List<ShadowCanvas.TextHistoryEvent> out = new ArrayList<ShadowCanvas.TextHistoryEvent>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            out.add(canvas.getDrawnTextEvent(i));
        }
        return out;
    }

    private static List<String> strings(List<ShadowCanvas.TextHistoryEvent> texts) {
        List<String> out = new ArrayList<String>();
        for (ShadowCanvas.TextHistoryEvent t : texts) {
            out.add(t.text);
        }
        return out;
    }

    /** Where the text was written across the chart. */
    private static float x(List<ShadowCanvas.TextHistoryEvent> texts, String text) {
        return texts.get(strings(texts).indexOf(text)).x;
    }

    private static List<Float> sweeps(ShadowCanvas canvas) {
        List<Float> out = new ArrayList<Float>();
        for (int i = 0; i < canvas.getArcPaintHistoryCount(); i++) {
            out.add((float) Math.round(canvas.getDrawnArc(i).sweepAngle));
        }
        return out;
    }
}
