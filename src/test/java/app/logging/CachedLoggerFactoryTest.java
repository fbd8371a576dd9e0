/*
 * Checks, through Robolectric's log capture, that CachedLoggerFactory caches loggers by name. It
 * also checks that each level writes under the logger's name as tag, with the "{}" placeholders
 * filled.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;

import com.tencent.shadow.core.common.Logger;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class CachedLoggerFactoryTest {

    @Test
    public void loggerWritesFormattedMessagesAtTheCalledLevel() {
        CachedLoggerFactory factory = new CachedLoggerFactory();
        Logger logger = factory.getLogger("net");
        // Asking again for the same name must return the same object, not a new logger.
        assertSame(logger, factory.getLogger("net"));
        RuntimeException failure = new RuntimeException("boom");

        logger.trace("trace {}", "t");
        logger.debug("{}+{}={}", 1, 2, 3);
        logger.info("{} of {}", 3, 5);
        logger.warn("{} and {}", "only");
        logger.error("kept {}", failure);

        List<LogItem> logs = ShadowLog.getLogsForTag("net");
        assertEquals(5, logs.size());
        // Trace has no Android level of its own, so it is expected at DEBUG.
        assertLog(logs.get(0), Log.DEBUG, "trace t");
        assertLog(logs.get(1), Log.DEBUG, "1+2=3");
        assertLog(logs.get(2), Log.INFO, "3 of 5");
        // One argument for two placeholders leaves the second "{}" as written.
        assertLog(logs.get(3), Log.WARN, "only and {}");
        // A Throwable passed as the only argument is taken as the exception, not as a fill value.
        // The pattern stays unformatted, and the throwable is logged with it.
        assertLog(logs.get(4), Log.ERROR, "kept {}");
        assertSame(failure, logs.get(4).throwable);
    }

    private static void assertLog(LogItem item, int level, String msg) {
        assertEquals(level, item.type);
        assertEquals(msg, item.msg);
    }
}
