package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvivan.support.openapi.ApiInfo;
import com.ralvivan.support.util.DateFormatter;

import org.junit.Test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class ApiInfoTest extends SdkTestBase {

    @Test
    public void versionAndPlatform() throws Exception {
        assertEquals("1.2.3.63", ApiInfo.getVersion().toString());
        st917();
        assertTrue(ApiInfo.isPlatformCompatible());
        assertEquals("2001-09", DateFormatter.formatTime("yyyy-MM", 1_000_000_000_000L));
        assertEquals(19, DateFormatter.getCurrentTime().length());
    }

    @Test
    public void cautionTimerRemindsOnEachWholeInterval() throws Exception {
        BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);
        OnuListener listener = new OnuListener() {
            @Override
            public void onResult(java.util.HashMap<String, Object> result) {
            }

            @Override
            public void onEvent(OnuEvent event, Object data) {
                events.add(event + " " + data);
            }
        };
        // Two-minute reminders for a run that is 4 s short of two minutes old.
        CautionTimer timer = new CautionTimer(listener, 120000, System.currentTimeMillis() - 116000);
        timer.start();
        try {
            assertEquals("ONU_RUN_TIME_CAUTION true", events.poll(15, TimeUnit.SECONDS));
            assertEquals(null, events.poll(6, TimeUnit.SECONDS));
        } finally {
            timer.requestStop();
            timer.join(10000);
        }
    }
}
