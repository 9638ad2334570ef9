package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivan.function.openapi.unstable.StLf.TransceiverModelA.TagInfo;
import com.ralvivan.function.openapi.unstable.StLf.TransceiverModelA.TagInfoListener;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.serial.LfReader;

public class LfTagTest extends DeviceTestBase {
    private final BlockingQueue<TagInfo> tags = new LinkedBlockingQueue<TagInfo>();

    /** Starts reading on an ST917 with the built-in reader, whose tty is ttysWK3. */
    private TagReader start(LfReader reader, String... inField) throws Exception {
        reader.setTags(inField);
        TagReader tagReader = TagReader.getInstance();
        tagReader.setTagListener(new TagInfoListener() {
            @Override
            public void onNewTag(TagInfo tag) {
                tags.add(tag);
            }
        });
        assertTrue(tagReader.startReading());
        assertEquals('1', level("xt_lf_en"));
        tagReader.sendStart();
        return tagReader;
    }

    /** The tags received within five seconds, by number, once each of the given numbers came. */
    private Map<Long, TagInfo> receive(long... uids) throws InterruptedException {
        Map<Long, TagInfo> byUid = new HashMap<Long, TagInfo>();
        long end = System.currentTimeMillis() + 5000;
        for (int seen = 0; seen < uids.length; ) {
            TagInfo tag = tags.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            assertNotNull("the tags did not all come", tag);
            byUid.put(tag.uid(), tag);
            seen = 0;
            for (long uid : uids)
                seen += byUid.containsKey(uid) ? 1 : 0;
        }
        return byUid;
    }

    @Test
    public void readsEmidAndFdxbTagsUntilStopped() throws Exception {
        st917();
        HardwareConfiguration.getInstance().setLfBuildMode(HardwareConfiguration.LfBuildMode.DefaultAsBuildIn);
        try (LfReader reader = new LfReader(tty("dev/ttysWK3"))) {
            TagReader tagReader = start(reader, "F999123456789012", "E000000001234567");
            Map<Long, TagInfo> read = receive(123456789012L, 1234567L);
            TagInfo fdxb = read.get(123456789012L);
            assertEquals(TagInfo.TagType.FDX_B, fdxb.type());
            assertEquals(999, fdxb.countryCode());
            TagInfo emid = read.get(1234567L);
            assertEquals(TagInfo.TagType.EMID, emid.type());
            assertEquals(0, emid.countryCode());

            tagReader.sendStop();
            Thread.sleep(200);
            tags.clear();
            assertNull(tags.poll(300, TimeUnit.MILLISECONDS));
            tagReader.stopReading();
            assertEquals('0', level("xt_lf_en"));
        }
    }

    @Test
    public void aMalformedFrameIsDroppedAndTheReadingGoesOn() throws Exception {
        st917();
        HardwareConfiguration.getInstance().setLfBuildMode(HardwareConfiguration.LfBuildMode.DefaultAsBuildIn);
        try (LfReader reader = new LfReader(tty("dev/ttysWK3"))) {
            // the middle one is a digit short: a 19-character frame
            TagReader tagReader = start(reader, "F156001000000001", "F15600100000000", "E000000001234567");
            Map<Long, TagInfo> read = receive(1000000001L, 1234567L);
            assertEquals(2, read.size());
            assertEquals(156, read.get(1000000001L).countryCode());
            tagReader.sendStop();
            tagReader.stopReading();
        }
    }
}
