/*
 * Drives a Broadcom DSL modem through a ModemSession command channel and reports what it reads to
 * an Android Handler. startThread runs run() on a server thread, which clears old data and calls
 * initModem; after a successful login that starts two threads: a once-a-second clock task and a
 * commander task. Each commander cycle runs "wan show" when it is pending and, unless a PVC change
 * is in progress, runs the condition, params, error and channel-bits pollers in that order. Each
 * poller parses command output through DataStore into static map lists, copies them into Bundle
 * lists and posts those lists. runOperation applies mode, PVC and restore requests under the same
 * modemLock the pollers hold, so their commands never interleave.
 */
package com.ralvivan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * getInstance keeps one shared instance, but the constructor is public, so runOperation,
 * getBundles and closeServer act on whichever instance the caller holds.
 */
public class BroadcomPhyServer implements PhyServer, Runnable {

    public static final int ATTR_CACHE_COLOR_HINT = android.R.attr.cacheColorHint;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_FOUR = 4;
    public static final long TIMEOUT_FIVE_MINUTES = 300000l;

    /**
     * Set by the first getInstance call and never replaced afterwards.
     */
    private static BroadcomPhyServer sharedInstance = null;

    /**
     * Null until initModem first runs, and replaced by each later initModem. sendCommandAndStore
     * returns false while it is null.
     */
    private ModemSession modemSession;
    private Handler handler;
    private final String tag = "BroadcomPhyServer";

    private PvcChangeTimerTask pvcChangeTimerTask;
    private Timer changeTimer;

    /**
     * Held around every modem command issued by the pollers, changePvc, addPvc, deletePvc,
     * setModemMode and restoreDefault, so that one command's output is never read as another's.
     */
    private Object modemLock = new Object();
    private Object auxLock = new Object();
    /**
     * Counted up once a second by PvcChangeTimerTask. It is reset to 0 when changePvc succeeds or
     * when the count reaches 20.
     */
    private int changeSecondsElapsed = 0;
    /**
     * Result of the last PVC change. It is cleared at the start of every runOperation call and
     * again by the timer task after 20 seconds.
     */
    private boolean pvcChanging = false;

    /**
     * These lists are what getBundles hands out and what is posted to the Handler.
     * copyMapsToBundles clears and refills them in place while holding each list's own monitor.
     */
    private ArrayList<Bundle> paramsBundles = new ArrayList<Bundle>();
    private ArrayList<Bundle> errorBundles = new ArrayList<Bundle>();
    private ArrayList<Bundle> bitsBundles = new ArrayList<Bundle>();
    private ArrayList<Bundle> conditionBundles = new ArrayList<Bundle>();
    private ArrayList<Bundle> pvcBundles = new ArrayList<Bundle>();
    /**
     * Only modemCommander and clockTask get their own threads, both started in initModem. The
     * other pollers run synchronously inside the commander's cycle.
     */
    private ParamsPoller paramsTask = new ParamsPoller();
    private ErrorPoller errorTask = new ErrorPoller();
    private ConditionPoller conditionTask = new ConditionPoller();
    private ChannelBitsPoller bitsTask = new ChannelBitsPoller();
    private ModemCommander modemCommander = new ModemCommander();
    private WanShowPoller wanShowTask = new WanShowPoller();
    private ModemClockTask clockTask = new ModemClockTask();

    /**
     * Raw lines from the last accepted "adsl info --stats" reply. ParamsPoller and ErrorPoller
     * parse these lines again, so they never send a command of their own.
     */
    private static List<String> lastInteractiveResult;
    /**
     * These lists are static, so they are shared by every instance. The constructor and each
     * poller's onStop empty them.
     */
    private static List<Map<String, Object>> conditionResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> paramsResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> errorResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> bitsResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> pvcResults = new ArrayList<Map<String, Object>>();
    private static int wanRetryCount = 3;


    Thread serverThread = null;

    /**
     * Set when a PVC change starts. While it is true, pollModem skips the DSL pollers and only
     * runs "wan show". WanShowPoller.runOnce clears it once a load succeeds.
     */
    private boolean pvcBusy = false;
    /**
     * Counts the moves into the active state, including the state found on the first cycle. run()
     * resets it to zero, and publishBundles stamps it on the first condition bundle.
     */
    private int activeTimes = 0;

    private static boolean initialized = false;


    /**
     * Empties the shared static result lists, so that the new instance does not publish data
     * parsed by an earlier one.
     */
    public BroadcomPhyServer(Handler handler) {
        Log2.info(this.tag, "BroadcomPhyServer初始化");
        this.handler = handler;
        if (conditionResults != null) conditionResults.clear();
        if (paramsResults != null) paramsResults.clear();
        if (errorResults != null) errorResults.clear();
        if (bitsResults != null) bitsResults.clear();
        if (pvcResults != null) pvcResults.clear();
    }


    @Override
    public void startThread() {
        // Starts a thread only when none exists or the previous one has ended, so a second call
        // while run() is still going does nothing.
        if (this.serverThread == null || !this.serverThread.isAlive()) {
            this.serverThread = new Thread(this, "BroadcomPhyServer.initSocket");
            this.serverThread.start();
        }
    }

    /*
     * XDSL命令处理器
     */
    @Override
    public Boolean runOperation(Bundle task) {
        // Cleared up front, so a mode or restore request never leaves an earlier PVC result in
        // place.
        pvcChanging = false;
        try {
            // The operation name comes from the "EnumXdslOperations" entry. A missing or unknown
            // name makes valueOf throw; the catch below turns that into false.
            ModemEnums.Operation op = ModemEnums.Operation.valueOf(task.getString("EnumXdslOperations"));
            switch (op) {
                case ChangeModemMode:
                    return setModemMode(task.getString(ModemEnums.ConfigKey.KeyAimMode.name()));
                case ChangeModemPvc:
                    // Setting pvcBusy stops the DSL pollers from sending commands during the
                    // change. Resetting attemptCount gives "wan show" five fresh tries to confirm
                    // the new PVC list.
                    pvcBusy = true;
                    ModemEnums.attemptCount = 0;
                    // The trimmed name is matched against the "name" field of the last published
                    // "wan show" bundles. If the name entry is missing, trim throws, and the catch
                    // below handles it.
                    String pvcName = task.getString(ModemEnums.PvcKey.Name.name()).trim();
                    String newVpi = task.getString(ModemEnums.PvcKey.Vpi.name());
                    String newVci = task.getString(ModemEnums.PvcKey.Vci.name());
                    String oldVci = "-";
                    String oldVpi = "-";
                    // If several bundles match, the last one wins. If none matches, both old
                    // values stay "-", and changePvc then only adds the new PVC without deleting
                    // anything.
                    for (int i = 0; i < pvcBundles.size(); i++) {
                        if (pvcName.equals(pvcBundles.get(i).get("name"))) {
                            oldVci = (String) pvcBundles.get(i).get("VCI");
                            oldVpi = (String) pvcBundles.get(i).get("VPI");
                        }
                    }
                    Log2.debug("changeValue～～～～～～～～", "PVC设置" + oldVpi + "  /" + oldVci + "改为：" + newVpi + "/" + newVci);

                    // The timer first fires after one second and then every second, on its own
                    // thread, while changePvc blocks this one. It is kept in changeTimer so the
                    // timer task can tell whether it is still the current timer.
                    Timer timer = new Timer();
                    changeTimer = timer;
                    pvcChangeTimerTask = new PvcChangeTimerTask();
                    pvcChangeTimerTask.timer = timer;
                    timer.schedule(pvcChangeTimerTask, 1000, 1000);
                    // If changePvc returns true, the timer is cancelled at once and the counter is
                    // reset; for example, a change that took five seconds leaves the counter back
                    // at 0. If it returns false, the timer keeps ticking until it stops itself at
                    // 20.
                    pvcChanging = changePvc(pvcName, oldVpi, oldVci, newVpi, newVci);

                    if (pvcChanging == true) {
                        timer.cancel();
                        if (changeTimer == timer)
                            changeTimer = null;
                        changeSecondsElapsed = 0;
                    }

                    return pvcChanging;

                case Restorede:
                    return restoreDefault();
            }
            return false;
        } catch (Exception e) {
            // Any failure in the operation, including a bad PVC name or a null session, still
            // marks "wan show" as pending, so the next commander cycle reloads the PVC list.
            // Reloading it is also what can clear pvcBusy.
            wanShowTask.resetWanShow();
            return false;
        }
    }


    /**
     * 发送一条命令到猫，并将返回的值存储到指定的映射列表中。如果命令提交失败或返回数据无效，返回false
     *
     * @param command    命令
     * @param resultKey  解析返回数据所用的键
     * @param receiver   映射列表
     * @param maxTimeout 最长等待时间（毫秒），不小于500
     * @return 返回数据有效并已存储时返回true
     * @throws InterruptedException
     * @throws IOException
     */
    private synchronized boolean sendCommandAndStore(String command, final String resultKey, List<Map<String, Object>> receiver,
                                                     int maxTimeout) throws InterruptedException, IOException {

        // Clamps short waits; for example, a maxTimeout of 200 becomes 500 ms.
        if (maxTimeout < 500) maxTimeout = 500;

        if (modemSession == null)
            return false;

        // 线程已被中断时恢复中断标志并放弃发送
        if (Thread.interrupted()) {
            // Thread.interrupted() clears the flag, so it is set again here; without that, the
            // ModemTask loops would not see the interrupt and would keep polling.
            Thread.currentThread().interrupt();
            return false;
        }

        List<String> receivedStringList = modemSession.execute(command, maxTimeout);
        if (receivedStringList == null) {
            return false;
        }
        Log2.debug(tag, "handleInteractiveData:receivedStringList.size() = " + receivedStringList.size());
        // A reply is accepted only if it has lines, contains no lock-failure line, and has a
        // non-blank first line.
        if (receivedStringList.size() > 0 && !receivedStringList.contains("Could not run command due to lock failure") && !
                receivedStringList.get(0).trim().equals("")) {
            // The accepted lines are loaded into receiver through the DataStore entry opened for
            // resultKey.
            DataStore.open(resultKey, receiver).load(receivedStringList);

            // Only the stats command keeps its raw lines, because the params and error pollers
            // parse them again later.
            if (command.equals("adsl info --stats")) {
                lastInteractiveResult = receivedStringList;
            }
            return true;
        }
        return false;
    }


    /**
     * Replaces receiver's contents while holding the monitor of receiver itself. Each map becomes
     * one Bundle holding String values. A value that is not a String throws ClassCastException,
     * which is logged, and that key is left out. A null source leaves receiver empty.
     */
    private void copyMapsToBundles(List<Map<String, Object>> source, List<Bundle> receiver) {
        //将映射列表中的数据存到Bundle当中
        if (receiver == null)
            return;
        synchronized (receiver) {
            receiver.clear();
            if (source != null) {
                for (Map<String, Object> s : source) {
                    Bundle item = new Bundle();
                    for (java.util.Map.Entry<String, Object> map : s.entrySet()) {
                        try {
                            item.putString(map.getKey(), (String) map.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    receiver.add(item);
                }

            }
        }
    }


    /**
     * Holds modemLock for the whole change, including the final one-second sleep, so no poller
     * command reaches the modem in between. Any exception other than IOException, such as a
     * malformed name, propagates to runOperation.
     */
    private Boolean changePvc(String pvcName, String oldVpi, String oldVci, String newVpi, String newVci) throws InterruptedException {

        synchronized (modemLock) {

            if (pvcName == null || newVpi == null || newVci == null ||
                    pvcName.length() == 0 || newVpi.length() == 0 || newVci.length() == 0)
                return false;
            // The name must look like "prefix-N" with N counted from 1. For example, "PVC-2" gives
            // pvcIndex 1 and the service "atm1". A name with no dash, or with a non-numeric N,
            // throws.
            String strPVCname[] = pvcName.split("-");

            int pvcIndex = Integer.parseInt(strPVCname[1]) - 1;
            String cmdSend2Modem = null;
            // An old VPI of "-" means runOperation found no existing PVC with this name, so only
            // the interface add and the service add are sent.
            if (oldVpi.equals("-") || oldVpi.equals("-")) {
                cmdSend2Modem = "wan add interface atm 0." + newVpi + "." + newVci + " --linktype eoa";
            } else {
                cmdSend2Modem = "wan delete service atm" + pvcIndex;
                Log2.debug("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
            }
            Boolean result = false;

            try {

                // For an existing PVC, for example "PVC-1" moving from 0/35 to 8/35, the order is:
                // "wan delete service atm0", "wan delete interface atm 0.0.35", "wan add interface
                // atm 0.8.35 --linktype eoa", then "wan add service atm0/0_8_35 --protocol
                // bridge". The service is removed before its interface.
                if (!(oldVpi.equals("-"))
                        && !(oldVpi.equals("-"))) {
                    modemSession.execute(cmdSend2Modem, 1000);
                    cmdSend2Modem = "wan delete interface atm 0." + oldVpi + "." + oldVci;
                    modemSession.execute(cmdSend2Modem, 1000);
                    Log2.debug("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);

                    cmdSend2Modem = "wan add interface atm 0." + newVpi + "." + newVci + " --linktype eoa";

                }

                modemSession.execute(cmdSend2Modem, 1000);
                Log2.debug("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);

                cmdSend2Modem = "wan add service atm" + pvcIndex + "/0_" + newVpi + "_" + newVci + " --protocol bridge";
                List<String> response = modemSession.execute(cmdSend2Modem, 1000);
                Log2.debug("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                // Only the reply to the final service add decides the result. The earlier
                // commands' replies are ignored. An IOException leaves the result false.
                if (response == null) {
                    result = false;
                    Log2.debug("doOperationChangePvc$$$$$$$$$", "PVC设置结果" + "PVC设置失\u3000败");

                } else {
                    Log2.debug("doOperationChangePvc$$$$$$$$$", "PVC设置结果" + "PVC设置成功");

                    result = true;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            Thread.sleep(1000);
            // Marks "wan show" as pending, so the next commander cycle reloads the PVC list and
            // can clear pvcBusy.
            wanShowTask.resetWanShow();
            Log2.debug("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
            return result;
        }
    }

    /**
     * Sends "restoredefault" and then waits 60 seconds while still holding modemLock, so every
     * poller blocks for that minute. It then runs initModem again, which creates a new session and
     * logs in. It returns true even if that login fails; only an IOException gives false.
     */
    private Boolean restoreDefault() throws InterruptedException {
        synchronized (modemLock) {
            try {
                modemSession.execute("restoredefault", 10000);
                Thread.sleep(60000);
                initModem();
                wanShowTask.resetWanShow();

                return true;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

        }
    }

    /**
     * Sends "wan delete service atmN" and then "wan delete interface atm 0.VPI.VCI", each with a 3
     * second timeout, using the same name-to-index rule as changePvc. It marks "wan show" as
     * pending afterwards.
     */
    private Boolean deletePvc(String pvcName, String oldVpi, String oldVci) throws InterruptedException {
        synchronized (modemLock) {
            if (pvcName == null)
                return false;
            Boolean result = false;
            String strPVCname[] = pvcName.split("-");

            int pvcIndex = Integer.parseInt(strPVCname[1]) - 1;
            String cmdSend2Modem = "wan delete service atm" + pvcIndex;
            try {
                modemSession.execute(cmdSend2Modem, 3000);
                cmdSend2Modem = "wan delete interface atm 0." + oldVpi + "." + oldVci;
                modemSession.execute(cmdSend2Modem, 3000);
            } catch (IOException e) {
                e.printStackTrace();
            }

            wanShowTask.resetWanShow();
            Log2.debug("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
            return result;
        }
    }

    /**
     * Sends the same interface add and bridge service add that changePvc uses for a new PVC, but
     * with 3 second timeouts. It returns true when the service add gets a reply.
     */
    private Boolean addPvc(String pvcName, String newVpi, String newVci) throws InterruptedException {
        synchronized (modemLock) {
            if (pvcName == null)
                return false;

            String strPVCname[] = pvcName.split("-");
            int pvcIndex = Integer.parseInt(strPVCname[1]) - 1;
            Boolean result = false;
            String cmdSend2Modem = "wan add interface atm 0." + newVpi + "." + newVci + " --linktype eoa";

            try {
                cmdSend2Modem = "wan add interface atm 0." + newVpi + "." + newVci + " --linktype eoa";
                modemSession.execute(cmdSend2Modem, 3000);

                cmdSend2Modem = "wan add service atm" + pvcIndex + "/0_" + newVpi + "_" + newVci + " --protocol bridge";
                if (modemSession.execute(cmdSend2Modem, 3000) == null) {
                    result = false;
                    Log2.debug("doOperationChangePvc$$$$$$$$$", "PVC设置结果" + "PVC设置失\u3000败");

                } else {
                    Log2.debug("doOperationChangePvc$$$$$$$$$", "PVC设置结果" + "PVC设置成功");

                    result = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            wanShowTask.resetWanShow();
            Log2.debug("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
            return result;
        }
    }

    /**
     * 根据界面传入的字符串设置设备当前模式
     * 传入的字符串中包含有Multimode字符串时，设置设备为多模，
     * 否则发送 --mod pm 命令
     *
     * @param value 界面传入的当前模式字符串
     * @return 始终返回false
     */
    private Boolean setModemMode(String value) throws InterruptedException {
        if (value == null) return false;
        // Any value containing the Multimode key name selects "--mod a". Every other non-null
        // value, for example an empty string, selects "--mod pm".
        String command = value.contains(ModemEnums.ConfigKey.Multimode.name()) ? "adsl configure --mod a" : "adsl configure --mod pm";
        try {
            synchronized (modemLock) {
                modemSession.execute(command, 1000);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public ArrayList<Bundle> getBundles(ModemEnums.InfoType reportType) {
        // Returns the live list, not a copy: the same object that copyMapsToBundles clears and
        // refills under its own monitor. An empty list is reported as null for every type except
        // Pvc, which is returned even when empty.
        if (reportType == null)
            return null;
        switch (reportType) {
            case Condtion:
                return conditionBundles.isEmpty() ? null : conditionBundles;
            case Params:
                return paramsBundles.isEmpty() ? null : paramsBundles;
            case ErrorStatistics:
                return errorBundles.isEmpty() ? null : errorBundles;
            case ChannelBits:
                return bitsBundles.isEmpty() ? null : bitsBundles;
            case Pvc:
                return pvcBundles;
            default:
                return null;

        }
    }

    @Override
    public void closeServer() {
        Log2.warn(tag, "closeServer");
        if (this.serverThread != null && !this.serverThread.isInterrupted()) {
            this.serverThread.interrupt();
            // Clearing the reference lets a later startThread create a fresh server thread.
            this.serverThread = null;
        }
        if (this.clockTask != null)
            this.clockTask.stopThread();
        if (this.modemCommander != null)
            this.modemCommander.stopThread();

        if (modemSession != null) {
            try {
                modemSession.execute("quit", 500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            modemSession.reset();
        }

    }


    /**
     * 测试ADSL硬件连结状态，初始化ADSL硬件设备及其他
     *
     * @return 初始化若成功返回true，不成功返回false
     */

    public boolean initModem() {
        // Posts "init started" before anything else, so the receiver sees it ahead of the success
        // or error report.
        sendMessage(16843009L, ModemEnums.InfoType.Report.now(), ModemEnums.StatusCode.InitJustStart.value(), null);
        // Resets the previous session before replacing it with a new one.
        if (modemSession != null)
            modemSession.reset();
        modemSession = ModemSession.create("Broadcom");

        modemSession.reset();
        try {
            // A failed login or an unexpected exception posts an InitError report and resets the
            // session. An interrupt returns false without any report.
            if (!modemSession.login()) {
                sendMessage(16843009L, ModemEnums.InfoType.Report.now(), ModemEnums.StatusCode.InitError.value(), new ErrorReport("Login fault", "").build());
                modemSession.reset();
                return false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log2.info(tag, "initSocket:PhyServer初始化线程检测到Interrupt，退出");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(16843009L, ModemEnums.InfoType.Report.now(), ModemEnums.StatusCode.InitError.value(), new ErrorReport("Login fault", "").build());
            modemSession.reset();
            return false;
        }
        if (modemSession == null) {
            sendMessage(16843009L, ModemEnums.InfoType.Report.now(), ModemEnums.StatusCode.InitError.value(), new ErrorReport("Xdsl init fault,reason unknown", "").build());
            return false;
        }
        // The two worker threads start only after a successful login. The isRunning checks stop a
        // repeated initModem, such as the one in restoreDefault, from starting a second copy of
        // either thread.
        sendMessage(16843009L, ModemEnums.InfoType.Report.now(), ModemEnums.StatusCode.InitSuccess.value(), null);
        if (!clockTask.isRunning())
            clockTask.startAsThread();
        if (!modemCommander.isRunning())
            modemCommander.startAsThread();
        return true;
    }


    /**
     * All three numbers are narrowed to int. Narrowing keeps the low 32 bits, so an elapsed time
     * above 2147483647 ms, about 24.8 days, arrives wrapped.
     */
    private void sendMessage(long msgType, long infoType, long code, Object content) {
        if (handler != null) {


            Message m = handler.obtainMessage((int) msgType, (int) infoType, (int) code,
                    content);

            // Every post is delayed by 500 ms. Posts made with the same delay are still delivered
            // in the order they were sent.
            handler.sendMessageDelayed(m, 500);
        }
    }

    @Override
    public void run() {
        // Puts everything back to a first-run state before init. The commander will run initOnce,
        // "wan show" is pending, the activation count is zero, and each poller's onStop empties
        // its static results and bundles so that no stale data is published.
        DataStore.init();
        modemCommander.firstRun = true;
        modemCommander.configChanged = true;
        modemCommander.modemConnected = false;
        wanShowTask.wanPending = true;
        activeTimes = 0;
        wanShowTask.onStop();
        conditionTask.onStop();
        bitsTask.onStop();
        paramsTask.onStop();
        initModem();
    }

    @Override
    public void initInstance(Handler handler) {
        // The instance is obtained and dropped. The call's only effects are creating the shared
        // instance if it does not yet exist, and DataStore.init.
        getInstance(handler, modemSession);
    }

    /**
     * The handler is used only when the shared instance is first created. Later calls get back the
     * instance built with the first handler.
     */
    public static BroadcomPhyServer getInstance(Handler handler, ModemSession session) {
        if (sharedInstance == null) {
            sharedInstance = new BroadcomPhyServer(handler);
        }
        DataStore.init();
        return sharedInstance;
    }

    /**
     * Copies source into receiver, then writes activeTimes under the activation-count condition
     * key on the first bundle; for example, after three activations it writes "3". An empty result
     * is only logged and gets no count.
     */
    private void publishBundles(List<Map<String, Object>> source, List<Bundle> receiver) {
        if (receiver == null) {
            return;
        }
        copyMapsToBundles(source, receiver);
        if (receiver.size() == 0) {
            Log.v(tag, "LB.SIZE  =   0((((((((((((((((");
            return;
        }
        // 在第一条数据中附上激活次数
        if (receiver.get(0) != null) {
            String key = ModemEnums.ResultKeys.Condition.names[ModemEnums.ResultKeys.Condition.Index.idActivedTimes.ordinal()];
            receiver.get(0).putString(key, String.valueOf(activeTimes));
        }
    }


    /**
     * Base for the pollers. run() calls runOnce repeatedly until the thread is interrupted. An
     * InterruptedException ends the loop through onStop. An IOException is logged and the loop
     * goes on to the next runOnce.
     */
    abstract class ModemTask implements Runnable {
        protected String tag = "BroadcomModemAbstrace";
        protected long intervalMillis = 5000L;
        long lastRunTime = 0L;
        public Thread taskThread = null;
        ArrayList<Map<String, Object>> resultMapList = new ArrayList<Map<String, Object>>();
        ArrayList<Bundle> bundles = new ArrayList<Bundle>();

        @Override
        public void run() {
            Log2.warn(tag, tag + "is Startings now");
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    if (Thread.currentThread().isInterrupted()) {
                        Log2.error(tag, tag + "::run isInterrupted，退出");
                        onStop();
                        return;
                    }
                    Log2.error(tag, tag + "::runOnce");
                    runOnce();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log2.error(tag, tag + "::run 收到中止线程的信号，退出");
                    onStop();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    Log2.error(tag, tag + "::run 异常 " + e.getMessage());
                }
            }
            onStop();
            Log2.error(tag, tag + "::run 执行完毕，退出");
        }

        /**
         * 距上次执行不足intervalMillis时等待剩余时间
         */
        protected void waitInterval() throws InterruptedException {
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            // Measured from start to start. For example, with intervalMillis 3000 and the last run
            // 1200 ms ago, it sleeps 1800 ms. On the very first call lastRunTime is 0, so there is
            // no wait. It uses wall-clock time, so setting the clock back lengthens the sleep.
            long elapsed = new Date().getTime() - lastRunTime;
            if (elapsed < intervalMillis) {
                Thread.sleep(intervalMillis - elapsed);
            }
            // Recorded after the sleep, so the next wait counts from the moment this run actually
            // began.
            lastRunTime = new Date().getTime();
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
        }

        public Thread startAsThread() {
            Log2.error(tag, tag + "::runAsThread");
            // The exception is created only so that its stack trace shows who started the thread.
            // It is never thrown.
            new Exception().printStackTrace();
            // If the thread is already alive, the existing thread is returned and no new one is
            // started.
            if (!isRunning()) {
                taskThread = new Thread(this, tag);
                taskThread.start();
            }
            return taskThread;
        }

        public boolean isRunning() {
            return taskThread != null && taskThread.isAlive();
        }

        /**
         * Only sets the interrupt flag and always returns true. The loop ends whenever its next
         * interrupt check, sleep or command notices the flag.
         */
        public boolean stopThread() {
            Log2.error(tag, tag + "::StopThisThread as below");
            new Exception().printStackTrace();
            if (taskThread != null && taskThread.isAlive()) {
                taskThread.interrupt();
            }
            return true;
        }

        protected void notifyHandler(int what) {
            if (handler != null) {
                Message message = handler.obtainMessage(what);
                handler.sendMessage(message);
            }
        }

        protected void notifyHandler(int what, Object content) {
            if (handler != null) {
                Message message = handler.obtainMessage(what, content);
                handler.sendMessage(message);
            }
        }

        protected void notifyHandler(int what, int arg1, int arg2, Object content) {
            if (handler != null) {
                Message message = handler.obtainMessage(what, content);
                handler.sendMessage(message);
            }
        }

        public ArrayList<Bundle> getResultBundles() {
            return bundles;
        }

        public abstract void runOnce() throws InterruptedException, IOException;

        protected void onStop() {
        }
    }


    /**
     * Fetches the DSL condition with "adsl info --stats" and publishes it. These stats lines are
     * also the input that ParamsPoller and ErrorPoller reuse later in the same cycle.
     */
    public class ConditionPoller extends ModemTask {

        public ConditionPoller() {
            super();
        }

        /**
         * 已确保runOnce执行时与其他调用方同步
         */
        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (modemLock) {
                // Holds modemLock for the whole command, with a 2 second timeout. An accepted
                // reply also refreshes lastInteractiveResult.
                boolean cmdExe = sendCommandAndStore("adsl info --stats", "BROADCOM_COMM_DSL_MODEM_CONDITION", conditionResults, 2000);
                if (cmdExe) {
                    Log2.error(tag, "cONFIG开始－－－－－0");
                    publishBundles(conditionResults, conditionBundles);

                    Log2.error(tag, "cONFIG开始－－－－－1");
                    publishConditions();
                } else {
                    Log.e(tag, "adsl info --stats    命令没有收到猫的返回数据！");
                    // On failure only the parsed maps are emptied. conditionBundles keep their
                    // last contents, while later isActive checks read the emptied results.
                    conditionResults.clear();
                }
            }
        }

        public void publishConditions() {
            // Posts the live conditionBundles list itself as the message object.
            sendMessage(16843009L, ModemEnums.InfoType.Condtion.now(), 0, conditionBundles);
        }

        @Override
        protected void onStop() {
            conditionResults.clear();
            conditionBundles.clear();
        }

    }


    /**
     * Parses the stats lines kept by ConditionPoller a second time under the "adsl info --stats"
     * key, so it depends on ConditionPoller having run earlier in the cycle, as it does in both
     * pollModem and initOnce.
     */
    public class ParamsPoller extends ModemTask {

        public ParamsPoller() {
            super();
        }

        /**
         * 已确保runOnce执行时与其他调用方同步
         */
        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (modemLock) {
                // When no stats reply has been accepted yet, nothing is parsed or posted, and the
                // previous params bundles remain.
                if (lastInteractiveResult != null && !lastInteractiveResult.contains("Could not run command due to lock failure") && !(lastInteractiveResult.isEmpty())) {

                    Log2.error(tag, "PHY开始解析－－－－－0");
                    DataStore.open("adsl info --stats", paramsResults).load(lastInteractiveResult);
                    Log2.error(tag, "PHY开始解析－－－－－1");
                    copyMapsToBundles(paramsResults, paramsBundles);
                    Log2.error(tag, "PHY开始解析－－－－－2");
                    sendMessage(16843009L, ModemEnums.InfoType.Params.now(), 0, paramsBundles);
                    Log2.error(tag, "PHY开始解析－－－－－3");
                }
            }

        }

        @Override
        protected void onStop() {
            paramsResults.clear();
            paramsBundles.clear();
        }
    }


    /**
     * Also works from the saved stats lines, parsed under the error-statistics key, and sends no
     * command. Unlike ParamsPoller it applies no checks, and it posts errorBundles on every call.
     */
    public class ErrorPoller extends ModemTask {

        public ErrorPoller() {
            super();
        }

        /**
         * 已确保runOnce执行时与其他调用方同步
         */
        @Override
        public void runOnce() throws InterruptedException, IOException {

            synchronized (modemLock) {
                Log2.error(tag, "Err开始解析－－－－－0");
                DataStore.open("BROADCOM_COMM_DSL_ERR", errorResults).load(lastInteractiveResult);
                Log2.error(tag, "Err开始解析－－－－－２");
                copyMapsToBundles(errorResults, errorBundles);
                Log2.error(tag, "Err开始解析－－－－－３");
                sendMessage(16843009L, ModemEnums.InfoType.ErrorStatistics.now(), 0, errorBundles);
                Log2.error(tag, "Err开始解析－－－－－４");
            }
        }

        @Override
        protected void onStop() {
            errorResults.clear();
            errorBundles.clear();
        }
    }

    /**
     * Fetches per-channel bit data only while the stored DSL condition reports an active line.
     */
    public class ChannelBitsPoller extends ModemTask {

        public ChannelBitsPoller() {
            super();
        }


        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (modemLock) {
                // Sleeps with the 5000 ms default while holding modemLock. Because the commander
                // calls this once per 3-second cycle, the bits step stretches each cycle; for
                // example, if the previous bits run was 3200 ms ago, the commander waits a further
                // 1800 ms.
                waitInterval();
                ModemCondition cfg = (ModemCondition) DataStore.get(DataStore.StoreKey.idDslConfig);
                BitsResult mBitsResultMap = (BitsResult) DataStore.open("adsl info --Bits", bitsResults);
                boolean cmdExe = false;
                // With no stored condition, neither branch runs, and the unchanged bitsBundles are
                // posted again.
                if (cfg != null) {
                    if (!cfg.isActive()) {
                        // An inactive line empties both the bit results and their bundles, so the
                        // receiver is sent an empty list.
                        bitsResults.clear();
                        copyMapsToBundles(bitsResults, bitsBundles);
                    } else {
                        cmdExe = sendCommandAndStore("adsl info --Bits", "adsl info --Bits", bitsResults, 1000);
                        if (!cmdExe) {
                            Log2.error(tag, "^^^^^^^^^^^^^^^^^^^^^^^^\u8981BIT\u56fe\u7684\u547d\u4ee4\u6ca1\u6709\u53d1\u9001\u6210\u529f\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                            bitsResults.clear();
                        } else {
                            Log2.error(tag, "^^^^^^^^^^^^^^^^^^^^^^^^\u53d1\u9001\u8fc7\u8981BIT\u56fe\u7684\u547d\u4ee4\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                        }
                        copyMapsToBundles(bitsResults, bitsBundles);
                    }
                }

                sendMessage(16843009L, ModemEnums.InfoType.ChannelBits.now(), 0, bitsBundles);
            }

        }


        @Override
        protected void onStop() {
            bitsResults.clear();
            bitsBundles.clear();
        }

    }


    /**
     * One cycle every 3 seconds. IOExceptions are handled inside pollModem, which then interrupts
     * its own thread, so run() ends the loop and onStop clears all poller data.
     */
    private class ModemCommander extends ModemTask {
        boolean modemConnected = false;
        boolean firstRun = true;
        boolean configChanged = true;

        public ModemCommander() {
            super();
            this.intervalMillis = 3000;
            this.tag = "ModemCommander";
        }

        @Override
        public void runOnce() throws InterruptedException {
            pollModem();
        }

        public void pollModem() throws InterruptedException {
            try {
                waitInterval();

                Log2.error(tag, "Modem Dsl Pvc runonceall");

                // The flag is read before initOnce clears it. On the first cycle the commander
                // waits one more interval, about 3 seconds, before the regular polls.
                boolean firstCycle = firstRun;
                initOnce();
                if (firstCycle)
                    waitInterval();
                // Returns immediately unless "wan show" is pending, so in most cycles this costs
                // nothing.
                wanShowTask.runOnce();
                //判断如果没有在进行Change Modem PVC操作时获取Modem Dsl的数据
                if (pvcBusy == false) {

                    conditionTask.runOnce();

                    // The condition object is read again after every condition poll. If that poll
                    // failed and emptied conditionResults, isActive is computed from empty data.
                    ModemCondition cfg = (ModemCondition) DataStore.open("BROADCOM_COMM_DSL_MODEM_CONDITION", conditionResults);

                    boolean currentStatus = cfg.isActive();

                    // Only changes in state count. For example, going from inactive to active
                    // raises activeTimes from 1 to 2 and sets configChanged, while going from
                    // active to inactive only updates the state.
                    if (currentStatus != modemConnected) {
                        configChanged = true;
                        if (currentStatus) {
                            activeTimes += 1;
                            Log2.error(tag, "激活次数加1");
                        }
                        modemConnected = currentStatus;
                    }

                    Log2.error(tag, "Modem Dsl Config");
                    paramsTask.runOnce();
                    Log2.error(tag, "Modem Dsl Param");
                    errorTask.runOnce();
                    Log2.error(tag, "Modem Dsl ErrorCode");
                    bitsTask.runOnce();
                    Log2.error(tag, "Modem Dsl ChannelBit");

                }


            } catch (IOException e) {
                e.printStackTrace();
                // Clears the PVC maps, reports RunningError unless the thread is already being
                // stopped, and then sets the interrupt flag so the task loop exits.
                pvcResults.clear();
                if (!Thread.currentThread().isInterrupted())
                    sendMessage(16843009L, ModemEnums.InfoType.Report.now(), ModemEnums.StatusCode.RunningError.value(),
                            new ErrorReport("Running Error detected", e).build());
                Thread.currentThread().interrupt();
            }

        }

        /**
         * Runs every poller once, with conditions before params so the stats lines exist, and
         * records the starting link state, counting an already active line as one activation.
         * firstRun is cleared only at the end, so if anything throws, the whole sequence runs
         * again on the next cycle.
         */
        private void initOnce() throws InterruptedException, IOException {
            if (firstRun) {
                conditionTask.runOnce();
                paramsTask.runOnce();
                wanShowTask.runOnce();

                ModemCondition cfg = (ModemCondition) DataStore.open("BROADCOM_COMM_DSL_MODEM_CONDITION", conditionResults);
                modemConnected = cfg.isActive();
                if (modemConnected) {
                    activeTimes += 1;
                    Log2.error(this.tag + "第一次", "激活次数加1");
                }

                errorTask.runOnce();
                bitsTask.runOnce();

                firstRun = false;
            }

        }

        /**
         * Runs when the commander loop ends, and empties the results and bundles of all five data
         * pollers.
         */
        @Override
        protected void onStop() {
            paramsTask.onStop();
            errorTask.onStop();
            bitsTask.onStop();
            wanShowTask.onStop();
            conditionTask.onStop();
        }
    }


    /**
     * Loads the PVC list with "wan show" only when wanPending is set. resetWanShow sets the flag;
     * each run clears it, and a failed load sets it again.
     */
    private class WanShowPoller extends ModemTask {

        private long retryInterval = 10000l;
        boolean wanPending = true;

        private WanShowPoller() {
            super();
        }

        @Override
        public void runOnce() throws InterruptedException {
            //用标志变量控制，以免在PVC设置期间一直执行
            if (!wanPending) {
                return;
            }
            wanPending = false;
            // Even a pending run waits out the 5000 ms default interval since the previous "wan
            // show".
            waitInterval();

            Log2.error(tag, "************************开始wan show");
            boolean loaded = loadWanShow();
            // Failures are retried until the attempt count shared with runOperation reaches 5. For
            // example, three failures followed by a success leave the count at 3, and pvcBusy is
            // cleared. Once the count has reached 5, neither branch runs.
            if (!loaded && ModemEnums.attemptCount < 5) { //判断Pvc是否加载成功
                wanPending = true;
                ModemEnums.attemptCount++;
            } else if (ModemEnums.attemptCount < 5 && loaded)//pvc显示加载成功
            {
                pvcBusy = false;
            }
            Log2.error(tag, "************************完成wan show");
        }

        @Override
        protected void onStop() {
            // Besides emptying the PVC data, it marks "wan show" as pending so the first cycle
            // after a restart loads the list.
            pvcResults.clear();
            pvcBundles.clear();
            wanPending = true;
            wanRetryCount = 3;
        }

        /**
         * Returns true only when the reply was accepted and produced at least one PVC row. A
         * rejected reply empties pvcResults but leaves pvcBundles unchanged; an IOException
         * empties both and returns false.
         */
        public boolean loadWanShow() throws InterruptedException {
            synchronized (modemLock) {
                boolean cmdExe = false;
                try {
                    cmdExe = sendCommandAndStore("wan show", "wan show", pvcResults, 2000);

                    Log2.error(tag, "mresultModemPvc.size()==" + pvcResults.size());
                    if (!cmdExe) {
                        pvcResults.clear();
                    } else if (pvcResults.size() == 0) {
                        return false;
                    } else {
                        copyMapsToBundles(pvcResults, pvcBundles);
                        Log2.debug("PVC--------", "mresultModemPvc" + pvcResults + "");
                        sendMessage(16843009L, ModemEnums.InfoType.Pvc.now(), 0, pvcBundles);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    pvcResults.clear();
                    copyMapsToBundles(pvcResults, pvcBundles);
                    return cmdExe;
                }
                return cmdExe;
            }
        }


        /**
         * Only raises the flag. The command is sent on the commander's next cycle, not by this
         * call.
         */
        public void resetWanShow() {
            wanPending = true;
        }

    }


    /**
     * Runs on the Timer's own thread, once a second. After 20 ticks it cancels its timer and sets
     * pvcChanging to false. It clears changeTimer only if that field still points to its own
     * timer, so a newer change's timer is left in place.
     */
    public class PvcChangeTimerTask extends TimerTask {
        Timer timer;

        @Override
        public void run() {
            changeSecondsElapsed = changeSecondsElapsed + 1;
            // 超过20秒仍未修改成功则放弃计时
            if (changeSecondsElapsed >= 20) {
                Log2.error("改PVC没有成功，想重启连接", "改PVC没有成功，想重启连接");
                timer.cancel();
                if (changeTimer == timer)
                    changeTimer = null;
                changeSecondsElapsed = 0;
                pvcChanging = false;
            }
            Log2.error("\u4fee\u6539PVC\u8ba1\u65f6\u5f00\u59cb\uff0c\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014",
                    "修改PVC计时:" + changeSecondsElapsed + "秒");
        }
    }


    /**
     * Posts the milliseconds elapsed since the thread started, about once a second, using the
     * boot-time clock, which changes to the wall clock do not affect. For example, a start at
     * 10000 ms followed by a tick at 13000 ms posts 3000.
     */
    private class ModemClockTask extends ModemTask {

        long startTime;
        long elapsedMillis = new Long(0);

        @Override
        public boolean stopThread() {
            return super.stopThread();
        }

        public ModemClockTask() {
            super();
            intervalMillis = 1000;
            this.tag = "ThreadModemClock";
        }

        @Override
        public void runOnce() throws InterruptedException {


            //通知上层及时数据
            if (startTime == 0)
                startTime = SystemClock.elapsedRealtime(); //初始化startTime
            // On the first tick after a start, startTime has just been set, so the first post is
            // close to 0 and later posts step up by about 1000.
            waitInterval();
            elapsedMillis = SystemClock.elapsedRealtime() - startTime;
            sendMessage(16843009L, ModemEnums.InfoType.Time.now(), elapsedMillis, null);

        }

        @Override
        public Thread startAsThread() {
            // Interrupts any running clock thread and zeroes startTime, so the next posts count
            // again from zero.
            stopThread();
            startTime = 0;
            return super.startAsThread();
        }

    }

}
