/*
 * Runs a repeating heartbeat on its own thread. Each round sends the configured command through
 * the connector and passes any non-empty reply to onHeartbeatResult. Consecutive failures are
 * counted: after a success the thread waits 5000 ms, and after a failure it waits 1500 ms. Once
 * failures reach maxFailures, the listener (if set) gets ONU_HEART_STOP and the loop ends.
 * requestStop or an interrupt during a wait also ends it.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;
import java.util.Map;

public abstract class BaseTask extends HeartbeatThread {
  private static final String LOG_TAG = "hr";

  private static final int HEARTBEAT_INTERVAL_MS = 5000;

  private EventListener connector = null;
  /**
   * Volatile so that a requestStop call from another thread is seen by the running loop.
   */
  private volatile boolean stopRequested = false;

  protected DeviceEvent listener = null;

  private CommandRequest config = null;

  private int maxFailures = 3;

  public BaseTask(DeviceEvent listener, EventListener connector, CommandRequest config) throws Exception {
    // A config with type and code and a non-null connector are required, while the listener may be
    // null.
    if (config == null || config.getType() == null || config.getCode() == null) {
      throw new Exception("\u5fc3\u8df3\u547d\u4ee4\u5f02\u5e38");
    }
    this.config = config;

    if (connector == null) {
      throw new Exception("\u5fc3\u8df3\u901a\u4fe1\u8fde\u63a5\u5668\u5f02\u5e38");
    }
    this.connector = connector;

    if (listener != null) {
      this.listener = listener;
    }
  }

  @Override
  public void run() {
    DebugLog.logInfo(LOG_TAG, "\u5fc3\u8df3\u5f00\u59cb");
    stopRequested = false;
    int failureCount = 0;
    outer:
    while (!stopRequested) {
      if (failureCount >= maxFailures) {
        if (listener != null) {
          listener.onEvent(DeviceEvent.EventType.ONU_HEART_STOP, true);
        }
        break;
      }

      if (connector != null) {
        try {
          Map<String, Object> map = connector.execOnuCmd(config, null);
          // A null or empty reply counts as a failure, the same as an exception, and any success
          // resets the count to zero.
          if (map != null && map.size() > 0) {
            onHeartbeatResult(map);
            failureCount = 0;
            map.clear();
            failureCount = 0;
          } else {
            failureCount++;
          }
        } catch (Exception e) {
          failureCount++;
        }
      } else {
        failureCount++;
      }

      if (failureCount == 0) {
        try {
          sleep(HEARTBEAT_INTERVAL_MS);
        } catch (InterruptedException e) {
          break outer;
        }
      } else {
        // 输出日志
        DebugLog.logError(LOG_TAG, "\u5fc3\u8df3\u5931\u8d25\u6b21\u6570-->" + failureCount);
        // At the limit the pause is skipped so the check at the loop top stops at once; with
        // maxFailures 3, failures 1 and 2 each wait 1500 ms and the third ends the loop
        // immediately.
        if (failureCount == maxFailures) {
          continue;
        }
        try {
          sleep(1500);
          continue;
        } catch (InterruptedException e) {
          break outer;
        }
      }
    }
    DebugLog.logInfo(LOG_TAG, "\u5fc3\u8df3\u7ed3\u675f");
  }

  public void requestStop() {
    stopRequested = true;
  }

  /**
   * Subclass hook called on the heartbeat thread; the map is cleared as soon as it returns, so
   * copy any values that are needed later.
   */
  protected void onHeartbeatResult(Map<String, Object> map) {
    // default no-op
  }
}
