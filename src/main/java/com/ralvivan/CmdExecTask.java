/*
 * Runs one command request through an EventListener and passes any non-empty result map to the
 * subclass's handleResult, all synchronously inside execute.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.util.Map;

public abstract class CmdExecTask {
    private static final String TAG = "gt";

    private EventListener executor = null;
    private CommandRequest param = null;

    public CmdExecTask(EventListener executor, CommandRequest param) {
        this.executor = executor;
        this.param = param;
    }

    public void execute() {
        if (executor != null) {
            try {
                @SuppressWarnings("rawtypes")
                Map result = executor.execOnuCmd(param, null);
                // A null or empty map skips handleResult, so subclasses never see an empty result.
                if (result != null && result.size() > 0) {
                    handleResult(result);
                }

            } catch (Exception e) {
                // Exceptions from the listener or from handleResult are logged here and not
                // rethrown.
                DebugLog.error(TAG, "检测设备版本信息失败." + e.getMessage());
                e.printStackTrace();
            }

        } else {
            DebugLog.error(TAG, "传进的命令执行器为空（mCmdExec).");
        }
    }

    protected abstract void handleResult(Map<String, Object> result);
}
