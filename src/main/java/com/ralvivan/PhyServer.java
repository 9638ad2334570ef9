/*
 * Polls a DSL modem over a text command socket, turns each reply into lists of maps through
 * parsers from DslInfoFactory, and posts Bundle copies of those lists to an Android Handler; it
 * also applies PVC, PTM, mode and factory-reset changes requested through handleOperation. start()
 * runs run() on its own thread, which resets state and calls initSocket; initSocket connects and
 * starts a one-second clock thread and a commander thread. The commander calls each inner poll
 * task's runOnce in a fixed order on its own thread. Polls and change operations share the `lock`
 * monitor, so their command sequences never interleave. The changingPvc flag makes the data tasks
 * stand aside from a change until a PVC or mode refetch succeeds.
 */
package com.ralvivan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.ralvivan.DslInfoFactory.DslInfoType;
import com.ralvivan.ModemProtocol.DataType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements PhyServerApi for the caller's side and Runnable so that start() can run the
 * connection setup off the caller's thread.
 */
public class PhyServer implements PhyServerApi, Runnable {


    public static final int cacheColorHintAttr = android.R.attr.cacheColorHint;
    public static final int valueTwo = 2;
    public static final int valueFour = 4;
    /**
     * 5 * 60 * 1000 = 300000 milliseconds.
     */
    public static final long TIMEOUT_MS = 5*60*1000;
    /**
     * Created only by getInstance, on its first call; later calls return this same object.
     */
    private static PhyServer instance;
    private AdslSocket adslSocket;
    /**
     * Log tag for the server's own methods. Inside the PollTask subclasses, the name `tag`
     * resolves to the inherited PollTask field and not to this one.
     */
    public String tag = "BroadcomPhyServer_VD";

    /**
     * Monitor held by every fetch, poll and change method below, so a multi-command change such as
     * changePvc cannot be split by a poll's command on the same socket.
     */
    private Object lock = new Object();

    private int retryCounter = 0;
    private boolean busy = false;

    /**
     * These result lists are static, so they outlive any one PhyServer. sendCommand passes them to
     * a DslInfoFactory parser, which fills them in place. Nine of them are cleared by the
     * constructor; hlogResults and qlnResults are cleared only by their own tasks.
     */
    private static List<Map<String, Object>> conditionResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> phyResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> errorResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> bitResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> pvcResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> pbParamResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> modeResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> vendorResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> snrResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> hlogResults = new ArrayList<Map<String, Object>>();
    private static List<Map<String, Object>> qlnResults = new ArrayList<Map<String, Object>>();


    /**
     * Bundle copies of the result lists. These are posted to the handler and returned by
     * getBundles as live objects, so a receiver sees the contents change when the next poll
     * refills them. copyToBundles rewrites them while holding each list's own monitor.
     */
    private ArrayList<Bundle> phyParams = new ArrayList<Bundle>();
    private ArrayList<Bundle> errorStats = new ArrayList<Bundle>();
    private ArrayList<Bundle> bitChannels = new ArrayList<Bundle>();
    private ArrayList<Bundle> conditions = new ArrayList<Bundle>();

    private ArrayList<Bundle> pvcList = new ArrayList<Bundle>();
    private ArrayList<Bundle> pbParams = new ArrayList<Bundle>();
    private ArrayList<Bundle> modeBundles = new ArrayList<Bundle>();
    private ArrayList<Bundle> lanBundles = new ArrayList<Bundle>();
    private ArrayList<Bundle> snrBundles = new ArrayList<Bundle>();
    private ArrayList<Bundle> hlogBundles = new ArrayList<Bundle>();
    private ArrayList<Bundle> qlnBundles = new ArrayList<Bundle>();


    /**
     * Each task keeps its own throttle timestamp and flags. Only clockTask and commanderTask get
     * threads, both started in initSocket. All other tasks run when commanderTask calls their
     * runOnce, so they run one after another on the commander thread.
     */
    private ParamTask phyTask = new ParamTask();
    private ErrorTask errorTask = new ErrorTask();
    private ConditionTask conditionTask = new ConditionTask();
    private BitTask bitTask = new BitTask();

    private PbParamTask pbParamTask = new PbParamTask();
    private LanTask lanTask = new LanTask();
    private SnrTask snrTask = new SnrTask();
    private HlogTask hlogTask = new HlogTask();
    private QlnTask qlnTask = new QlnTask();
    private ModeTask modeTask = new ModeTask();
    private CommanderTask commanderTask = new CommanderTask();
    private PvcTask pvcTask = new PvcTask();
    private ClockTask clockTask = new ClockTask();
    /**
     * Thread that start() creates to execute run(). closeServer interrupts it and sets it to null.
     */
    Thread pollThread = null;
    private Handler handler;
    private static List<String> commandNames;

    private static boolean pendingFlag;

    private static int pvcRetryLimit = 3;

    /**
     * Set by sendCommand only for the three statistics commands. It is false after a reply of more
     * than 300 lines. ParamTask, ErrorTask and ConditionTask then do not post, and their earlier
     * bundles stay as they were.
     */
    static boolean canPublish = true;
    static int sequence = 0;
    /**
     * handleOperation sets this before every change except Delete6Pvc. While it is true, every
     * poll task other than PvcTask, ModeTask and ClockTask returns at once. It is cleared only
     * when PvcTask or ModeTask completes a successful fetch.
     */
    private boolean changingPvc = false;
    /**
     * Counts transitions into showtime seen by the commander. run() sets it back to 0, and
     * copyWithActiveCount writes it into the first condition bundle.
     */
    private int activeCount = 0;
    /**
     * Counts failed "wan show" fetches. PvcTask resets it only when it re-initializes the socket
     * after the limit, not after a success.
     */
    private int pvcFailCount = 0;
    public final int codeOne = 1;
    public final int codeTwo = 0x0002;


    /**
     * Stores the handler that postMessage uses. It clears the static result lists because an
     * earlier instance may have filled them.
     */
    public PhyServer(Handler handler) {
        DslLog.d(tag, "BroadcomPhyServer初始化");
        this.handler = handler;
        //  初始化结果
        if (null != conditionResults)
            conditionResults.clear();
        if (null != phyResults)
            phyResults.clear();
        if (null != errorResults)
            errorResults.clear();
        if (null != bitResults)
            bitResults.clear();
        if (null != pvcResults)
            pvcResults.clear();
        if (null != vendorResults)
            vendorResults.clear();
        if (null != pbParamResults)
            pbParamResults.clear();
        if (null != snrResults)
            snrResults.clear();
        if (null != modeResults)
            modeResults.clear();
    }

    // Returns true when the modem reply was parsed, or for "changepvc" when the modem confirmed the change.
    private synchronized boolean sendCommand(String cmdSend2Modem, String tagReceiveKey, List<Map<String, Object>>
            resultArrayList, int delayMs) throws InterruptedException, IOException {
        // Raises small waits to a floor of 100 before passing them to query. For example, callers
        // that pass 0 get 100.
        if (delayMs < 100) delayMs = 100;
        // Before initSocket has assigned a socket, every command reports failure. Most callers
        // then clear their result list.
        if (adslSocket == null)
            return false;

        AdslSocket Socket = adslSocket;
        // Thread.interrupted() clears the flag, so it is set again here. That keeps the interrupt
        // visible to throttle and to the PollTask.run loop, which then stop the thread.
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            return false;
        }

        // Blocks for the reply while holding this object's monitor, in addition to any `lock` the
        // caller holds. Two commands therefore never share the socket at the same time.
        List<String> stringList = Socket.query(cmdSend2Modem, delayMs);

        if (null == stringList){
            DslLog.b("打","收到的数不完整");
            return false;
        }
        int AttrX = stringList.size();
        DslLog.b("打","收到的数据大小"+AttrX);

        DslLog.f(tag, "handleInteractiveData:receivedStringList.size() = " + stringList.size());

        boolean retB = false;
        // An empty reply, or one whose first line is blank, returns false without running any
        // parser.
        if (AttrX > 0 && !stringList.get(0).trim().equals("")) {
            // Of these three strings, only "adsl info --stats" is sent by the tasks here:
            // ConditionTask, ErrorTask and ParamTask send it. For these commands the reply size
            // controls publishing. With 301 lines, canPublish becomes false and the result is
            // false with no parse. With 300 lines or fewer, canPublish becomes true and the parser
            // chosen by tagReceiveKey decides the result.
            if (cmdSend2Modem.equals("BROADCOM_COMM_DSL_MODEM_CONDITION") || cmdSend2Modem.equals
                    ("BROADCOM_COMM_DSL_ERR") || cmdSend2Modem.equals("adsl info --stats")) {
                if (AttrX > 300) {
                    canPublish = false;
                } else {
                    canPublish = true;
                    AdslInfoParser mInfo;
                    mInfo = DslInfoFactory.getInfoByCommand(tagReceiveKey, resultArrayList);
                    retB = mInfo.parse(tagReceiveKey, stringList);
                }
            } else if (tagReceiveKey.equals("changepvc")) {
                int tmpI = 0;
                for (tmpI = 0; tmpI < AttrX; tmpI++) {
                    String line = stringList.get(tmpI);
                    if (line.contains("was configured successfully")) {
                        return true;
                    }
                }
                return false;
            } else {
                // Every other key selects its parser from DslInfoFactory. The parser writes into
                // resultArrayList, and its return value becomes the result.
                AdslInfoParser info;
                info = DslInfoFactory.getInfoByCommand(tagReceiveKey, resultArrayList);
                retB = info.parse(tagReceiveKey, stringList);
            }
        }
        return retB;

    }


    /**
     * Clears the Bundle list, then builds one Bundle per map, with each entry stored as a string.
     * An entry whose value is not a String throws ClassCastException; the catch logs it and drops
     * only that key. A null map leaves the Bundle list empty. Holding the list's monitor matches
     * the synchronized(pvcList) read in handleOperation.
     */
    private void copyToBundles(List<Map<String, Object>> map, List<Bundle> bundles) {
        if (bundles != null) {
            synchronized (bundles) {
                bundles.clear();
                if (map != null) {
                    for (Map<String, Object> item : map) {
                        Bundle b = new Bundle();
                        for (Map.Entry<String, Object> x : item.entrySet()) {
                            try {
                                b.putString(x.getKey(), (String) x.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        bundles.add(b);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the PTM service in four commands: delete service, delete interface, add interface,
     * add service. Only the last add, or the "wan show" fallback, sets the result. A vpi of "-"
     * picks service name ptm0 instead of ptm0.0. A vci of "-" means no VLAN; any other vci turns
     * on vlanMux and is passed as --vlan. handleOperation passes the matched entry's VPI as vpi
     * and the request's Vpi field as vci.
     */
    private Boolean changePtm(String name, String vpi, String vci) throws
            InterruptedException {
        synchronized (lock) {
            Log.e(tag, "adsl info --    获取到与斥变量　　　　----change PTM");
            boolean retB = false;
            // vci is checked because it goes into a command. vpi is only compared with "-", so it
            // is not checked here.
            if (name == null || vci == null) {
                return false;
            }
            if (name.length() == 0 || vci.length() == 0) {
                return false;
            }
            if (!isSingleToken(vci)) {
                return false;
            }

            String cmdSend2Modem;
            if (vpi.equals("-")) {
                cmdSend2Modem = "wan delete service ptm0";
            } else {
                cmdSend2Modem = "wan delete service ptm0.0";
            }
            DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);

            // The try blocks are nested one per step. An IOException at any step skips every later
            // step and leaves retB false, because only the final add assigns it.
            try {
                // The replies to the delete commands and the add-interface command are not
                // checked. The sequence continues whether or not the modem confirmed them.
                sendCommand(cmdSend2Modem, "changepvc", null, 0);
                cmdSend2Modem = "wan delete interface ptm 0 --priority both";
                try {
                    DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + "wan delete interface ptm 0 --priority both");
                    sendCommand(cmdSend2Modem, "changepvc", null, 0);
                    if (vci.equals("-")) {
                        cmdSend2Modem = "wan add interface ptm 0 --priority normal";
                    } else {
                        cmdSend2Modem = "wan add interface ptm 0 --priority normal --vlanMux   enable";
                    }
                    try {
                        DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                        sendCommand(cmdSend2Modem, "changepvc", null, 0);
                        if (vci.equals("-")) {
                            cmdSend2Modem = "wan add service ptm0/ --protocol bridge";
                        } else {
                            cmdSend2Modem = "wan add service ptm0/ --protocol bridge " + " --vlan " + vci;
                        }
                        DslLog.f("doOperationChangePTM$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                        retB = sendCommand(cmdSend2Modem, "changepvc", null, 0);
                        try {
                            if (retB) {
                                DslLog.f("doOperationChangePTM$$$$$$$$$", "PTM设置结果" + "PTM设置成功");
                            } else {
                                // When the add reply has no success line, the command is judged
                                // again with a "wan show" reply. That reply counts as success only
                                // if it also contains the success phrase.
                                retB = sendCommand("wan show", "changepvc", null, 0);
                                if(retB){
                                    DslLog.f("doOperationChangePTM$$$$$$$$$", "PTM设置结果" + "PTM设置成功");
                                }else {
                                    DslLog.f("doOperationChangePTM$$$$$$$$$", "PTM设置结果" + "pTM设置失　败");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }  catch (IOException e) {
                e.printStackTrace();
            }

            // Waits one second, still holding `lock`. It then flags PvcTask so the next commander
            // cycle rereads "wan show", and a successful reread clears changingPvc.
            Thread.sleep(1000);
            pvcTask.markReady();

            DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
            Log.e(tag, "adsl info --    发送消息更新数据　　　　----change pvc");
            return retB;
        }
    }

    // A value placed into a modem command line must be one argument on one line.
    private static boolean isSingleToken(String value) {
        // A null value passes, so an optional value such as Username or Password is not rejected
        // here. Callers check required values for null first. For example, "35" passes, while "0
        // 35" or "35\n" fails because of the space or the control character.
        if (value == null) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one half of a removal: interface (Crax 1) or service (Crax 2). The name must contain
     * "-" followed by an integer, which is parsed before the switch even for Crax 1; otherwise
     * parseInt or the array index throws. For "aal5-2", vpi 8 and vci 35: Crax 1 gives "wan delete
     * interface atm 0.8.35" and Crax 2 gives "wan delete service atm1". For "pppoa-1", Crax 2
     * gives "wan delete service pppoa0". Any other name or Crax returns null.
     */
    private String buildDeleteCommand(int Crax,String name,String Myvpi,String Myvci) {
        int indexPvc =
                Integer.parseInt(name.split("-")[1]) - 1;
        switch (Crax) {
            case 1:
                if (name.contains("aal")) {
                    return "wan delete interface atm 0." + Myvpi + "." + Myvci;
                } else if (name.contains("pppoa")) {
                    return "wan delete interface atm 0." + Myvpi + "." + Myvci;
                }
                break;
            case 2:
                if (name.contains("aal")) {
                    return "wan delete service atm" + indexPvc;
                } else if (name.contains("pppoa")) {
                    return "wan delete service pppoa" + indexPvc;
                }
                break;
        }
        return null;
    }

    /**
     * Builds the interface (Crax 1) or service (Crax 2) for a new PVC, using the same index rule
     * as buildDeleteCommand. For "aal5-1", 0 and 35: Crax 1 gives "wan add interface atm 0.0.35
     * --linktype eoa" and Crax 2 gives "wan add service atm0/0_0_35 --protocol bridge". A "pppoa"
     * name gets a PPPoA link type and a service carrying the username and password. Any other
     * combination returns null.
     */
    private String buildAddCommand(int Crax,String name,String Newvpi,String Newvci,
                                   String Username,String Password) {
        int indexPvc =
                Integer.parseInt(name.split("-")[1]) - 1;
        switch (Crax) {
            case 1:
                if (name.contains("aal")) {
                    return "wan add interface atm 0." + Newvpi + "." + Newvci + " --linktype eoa";
                } else if (name.contains("pppoa")) {
                    return "wan add interface atm 0." + Newvpi + "." + Newvci +" " +
                            "--linktype PPPoA  --encap llc";
                }
                break;
            case 2:
                if (name.contains("aal")) {
                    return "wan add service atm" + indexPvc + "/0_" + Newvpi + "_" + Newvci + " "
                            +"--protocol bridge";
                } else if (name.contains("pppoa")) {
                    return "wan add service atm" + indexPvc + "/0_" + Newvpi + "_" + Newvci +" " +
                            "--protocol pppoa --username " + Username +" " +
                            "--password " + Password +" " +
                            "--firewall enable " +
                            "--nat enable --connid 0";
                }
                break;
        }
        return null;
    }

    /**
     * Replaces the aal5-1 or pppoa-1 PVC that handleOperation found (name, oldVpi, oldVci) with a
     * new one (Name, Vpi, Vci), which may switch between bridged and PPPoA. It deletes the old
     * service and then the old interface, and adds the new interface and then the new service. The
     * two synchronized blocks use the same monitor, and Java lets the thread enter it again.
     */
    private Boolean changePvcWithRoute(String name, String oldVpi, String oldVci, String Name, String Vpi, String Vci,
                                       String Username, String Password
    ) throws
            InterruptedException {
        synchronized (lock) {
            synchronized (lock) {
                Log.e(tag, "adsl info --    获取到与斥变量带路由切换　　　　----change pvc");
                Log.e(tag, "oldname=" + name + "Oldvpi=" + oldVpi + "Oldvci=" +
                        "" + oldVci + "Name=" + Name + "NewVpi=" + Vpi + "NewVci=" + Vci +
                        "user=" + Username + "Pass=***");
                boolean retB = false;
                // Only the new PVC's fields are required. Username and Password may be null and
                // are only checked for whitespace and control characters.
                if (Name == null || Vpi == null || Vci == null) {
                    return false;
                }
                if (Name.length() == 0 || Vpi.length() == 0 || Vci.length() == 0) {
                    return false;
                }
                if (!isSingleToken(Vpi) || !isSingleToken(Vci)
                        || !isSingleToken(Username) || !isSingleToken(Password)) {
                    return false;
                }

                // The old PVC is removed only when both old values are known. When handleOperation
                // found no entry, name, oldVpi and oldVci are all "-", so only the additions run.
                // A malformed name makes the builders throw a runtime exception that this catch
                // does not handle; it reaches handleOperation, which returns false.
                try {
                    //删除旧接口
                    if (!oldVpi.equals("-") && !oldVci.equals("-")) {
                        String cmdSend2Modem = buildDeleteCommand(2,name,oldVpi,oldVci);
                        DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                        sendCommand(cmdSend2Modem, "changepvc", null, 1000);
                        String arg1 = buildDeleteCommand(1,name,oldVpi,oldVci);
                        DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + arg1);
                        sendCommand(arg1, "changepvc", null, 1000);
                    }
                    //添加新接口
                    String arg4 = buildAddCommand(1,Name,Vpi,Vci,
                            Username,Password);
                    DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + arg4);
                    sendCommand(arg4, "changepvc", null, 1500);
                    String cmdSend2Modem3 = buildAddCommand(2,Name,Vpi,Vci,
                            Username,Password);
                    // the logged command carries a masked password
                    DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + buildAddCommand(2,Name,Vpi,Vci,
                            Username,"***"));
                    // The command actually sent contains the real password; only the logged copy
                    // is masked.
                    retB = sendCommand(cmdSend2Modem3, "changepvc", null, 1500);
                    if (retB) {
                        DslLog.f("doOperationChangePvc$$$$$$$$$", "PVC设置结果" + "PVC设置成功");
                    } else {
                        retB = sendCommand("wan show", "changepvc", null, 1000);
                        if(retB){
                            DslLog.f("doOperationChangePvc$$$$$$$$$", "PVC设置结果" + "PVC设置成功");
                        }else {
                            DslLog.f("doOperationChangePvc$$$$$$$$$", "PVC设置结果" + "PVC设置失　败");
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // The pause and the PVC refetch flag follow the same rule as in changePtm.
                Thread.sleep(1000);
                pvcTask.markReady();
                Log.e(tag, "adsl info --    发送消息更新数据　　　　----change pvc");
                return retB;
            }
        }
    }

    /**
     * Moves the PVC named name from its current values (vpi, vci), which are "-" when unknown, to
     * new values (Vpi, Vci). For "aal5-2" going from 8/35 to 0/33, it sends "wan delete service
     * atm1", "wan delete interface atm 0.8.35", "wan add interface atm 0.0.33 --linktype eoa",
     * then "wan add service atm1/0_0_33 --protocol bridge". When the old vpi is "-", only the two
     * add commands are sent.
     */
    private Boolean changePvc(String name, String vpi, String vci, String Vpi, String Vci)
            throws InterruptedException {
        synchronized (lock) {
            synchronized (lock) {
                Log.e(tag, "adsl info --    获取到与斥变量　　　　----change pvc");
                boolean retB = false;
                if (name == null || Vpi == null || Vci == null) {
                    return false;
                }
                if (name.length() == 0 || Vpi.length() == 0 || Vci.length() == 0) {
                    return false;
                }
                if (!isSingleToken(Vpi) || !isSingleToken(Vci)) {
                    return false;
                }

                // The index is parsed before the try block. A name without a numeric suffix throws
                // here, before anything is sent, and handleOperation returns false.
                int indexPvc = Integer.parseInt(name.split("-")[1]) - 1;
                String cmdSend2Modem;
                // Only the old vpi decides the first command. "-" starts directly with adding the
                // interface; any other value starts with deleting service atm<index>, and the
                // interface command is set after the deletes.
                if (vpi.equals("-") && vpi.equals("-")) {
                    cmdSend2Modem = "wan add interface atm 0." + Vpi + "." + Vci + " " +
                            "--linktype eoa";
                } else {
                    cmdSend2Modem = "wan delete service atm" +
                            indexPvc;
                }
                try {
                    //删除旧PVC
                    if (!vpi.equals("-")) {
                        if (!vpi.equals("-")) {
                            DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                            sendCommand(cmdSend2Modem, "changepvc", null, 0);
                            cmdSend2Modem = "wan delete interface atm 0." + vpi + "." + vci;
                            DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                            sendCommand(cmdSend2Modem, "changepvc", null, 0);
                            cmdSend2Modem = "wan add interface atm 0." + Vpi + "." + Vci + " --linktype eoa";
                        }
                    }
                    DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                    sendCommand(cmdSend2Modem, "changepvc", null, 0);
                    cmdSend2Modem = "wan add service atm" + indexPvc + "/0_" + Vpi + "_" + Vci +
                            " --protocol bridge";
                    DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                    retB = sendCommand(cmdSend2Modem, "changepvc", null, 0);
                    // Same "wan show" fallback as in changePtm: a success line in the full status
                    // reply also counts as success.
                    if (!retB) {
                        retB = sendCommand("wan show", "changepvc", null, 0);
                    }
                    if (retB) {
                        DslLog.f("doOperationChangePvc$$$$$$$$$", "PVC设置结果" + "PVC设置成功");
                    } else {
                        DslLog.f("doOperationChangePvc$$$$$$$$$", "PVC设置结果" + "PVC设置失　败");
                    }


                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                Thread.sleep(1000);
                pvcTask.markReady();

                DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                Log.e(tag, "adsl info --    发送消息更新数据　　　　----change pvc");
                return retB;
            }
        }
    }

    /**
     * Removes every PVC except names containing "pppo", "ptm0" or "aal5-1", and only when the last
     * "wan show" listed more than two entries. Each removed entry gets a service delete and then
     * an interface delete, with the replies ignored. The result is true once the loop finishes,
     * and false when there were two or fewer entries. An IOException stops the loop at once and
     * returns false, and PvcTask is then not flagged. For entries aal5-1, aal5-2 (8/35) and aal5-3
     * (0/100), it sends "atm1" and "0.8.35" deletes, then "atm2" and "0.0.100" deletes.
     */
    public boolean deleteExtraPvcs() throws InterruptedException {
        synchronized (lock) {
            boolean retB = false;
            // Reads the static parser output directly, not the pvcList bundles. Holding `lock`
            // keeps fetchPvc from refilling it during the loop.
            if (pvcResults != null) {
                if (pvcResults.size() > 2) {
                    Log.v(tag, "PVC值有多组需要删除");
                    for (int i = 0; i < pvcResults.size(); i++) {
                        String name = (String) (pvcResults.get(i).get("name"));
                        String VPI = (String) (pvcResults.get(i).get("VPI"));
                        String VCI = (String) (pvcResults.get(i).get("VCI"));
                        Log.e(tag, "adsl info --    获取到与斥变量　　　　----doDelete6Pvc  pvc");
                        if (name.contains("pppo") || name.contains("ptm0") || name.contains("aal5-1")) {
                            continue;
                        }
                        String cmdSend2Modem;
                        // A name without a "-number" suffix throws NumberFormatException, which is
                        // not caught here. handleOperation turns it into false.
                        int indexPvc = Integer.parseInt(name.split("-")[1]) - 1;
                        try {
                            //删除旧PVC
                            if (!VPI.equals("-") && !VCI.equals("-")) {
                                cmdSend2Modem = "wan delete service atm" + indexPvc;
                                DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                                sendCommand(cmdSend2Modem, "changepvc", null, 1000);
                                cmdSend2Modem = "wan delete interface atm 0." + VPI + "." + VCI;
                                DslLog.f("doOperationChangePvc$$$$$$$$$", "cmdSend2Modem" + cmdSend2Modem);
                                sendCommand(cmdSend2Modem, "changepvc", null, 1000);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            return retB;
                        }
                        // The pause follows every entry that is not skipped, including one whose
                        // values are "-" and which got no command.
                        Thread.sleep(500);
                    }
                    pvcTask.markReady();
                    Log.e(tag, "adsl info --   删除6组后 重新发送消息更新数据　　　　----change pvc");
                    retB = true;
                }
            }
            return retB;
        }
    }

    /**
     * Builds one "adsl configure" command from a packed int (the encoding is described below),
     * then saves the profile. Returns false without sending anything when order is 0.
     */
    private Boolean changeMode(int order) throws InterruptedException {
        synchronized (lock) {
            Log.e(tag, "adsl info --    获取到与斥变量　　　　----change mode");
            boolean retB = false;
            if (order == 0) {
                return retB;
            }

            String cmdSend2ModemUnclear = Integer.toHexString(order);
            String cmdSend2ModemClean;
            int length = cmdSend2ModemUnclear.length();
            // Fewer than three hex digits means order is below 0x100. No mode bit is set, so
            // nothing is sent. For example, 0xff gives "ff", which has length 2.
            if (length < 3) {
                return retB;
            } else {
                // The last two hex digits, the low byte, are the profile, while the high byte's
                // bits each add a mode letter. Example: 0x9f05 gives "adsl configure --mod
                // d2pemM3M5v --profile 0x05", and 0x0940 gives "--mod pv --profile 0x40".
                cmdSend2ModemClean = "0x" + cmdSend2ModemUnclear.substring(length - 2);
                cmdSend2ModemUnclear = "adsl configure --mod ";
                if ((order & 0x8000) != 0) {
                    cmdSend2ModemUnclear += "d";
                }
                if ((order & 0x4000) != 0) {
                    cmdSend2ModemUnclear += "l";
                }
                if ((order & 0x2000) != 0) {
                    cmdSend2ModemUnclear += "t";
                }
                if ((order & 0x1000) != 0) {
                    cmdSend2ModemUnclear += "2";
                }
                if ((order & 0x0800) != 0) {
                    cmdSend2ModemUnclear += "p";
                }
                if ((order & 0x0400) != 0) {
                    cmdSend2ModemUnclear += "e";
                }
                if ((order & 0x0200) != 0) {
                    cmdSend2ModemUnclear += "mM3M5";
                }
                // The profile is appended only together with the 0x0100 bit. For example, 0x8005
                // gives "adsl configure --mod d" with no profile.
                if ((order & 0x0100) != 0) {
                    cmdSend2ModemUnclear += "v --profile " + cmdSend2ModemClean;
                }
            }
            // Uses the socket directly instead of sendCommand, so there is no 100 ms floor, no
            // interrupt check and no parsing. The reply to the configure command is discarded, and
            // only a non-null reply to the save counts as success. With no socket yet, the call
            // throws NullPointerException, and handleOperation returns false.
            try {
                AdslSocket socket = adslSocket;
                List<String> stringList = socket.query(cmdSend2ModemUnclear, 1000);
                stringList = socket.query("adsl profile --save", 1000);
                if (null != stringList) {
                    retB = true;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Waits one second, then flags ModeTask so the next cycle reads "adsl profile --show"
            // again. A successful read clears changingPvc.
            Thread.sleep(1000);
            modeTask.markReady();
            Log.e(tag, "adsl info --    发送消息更新数据　　　　----change mode");
            return retB;
        }
    }

    /**
     * Sends the reset with a 10000 wait and reports success as soon as that query returns without
     * IOException, whatever the reply says. It then sleeps 60000 ms while still holding `lock`, so
     * every poll blocks for that minute. After that it reconnects through initSocket, whose result
     * is not checked, and flags both the PVC and mode refetches.
     */
    private Boolean restoreDefault() throws InterruptedException {
        synchronized (lock) {
            boolean retB = false;
            try {
                AdslSocket socket = adslSocket;
                List<String> stringList = socket.query("restoredefault", 10000);
                retB = true;
                Thread.sleep(60000);
                initSocket();
                pvcTask.markReady();
                modeTask.markReady();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return retB;
        }
    }

    /**
     * Reports InitJustStart and replaces the socket with a fresh one from AdslSocket.open, then
     * connects. It reports InitError or InitSuccess, and on success makes sure the clock and
     * commander threads are running. It is called from run(), from restoreDefault, and from
     * PvcTask after repeated failures. The last caller is on the commander thread itself, which is
     * still alive, so the commander is not started twice. Every report goes out through
     * postMessage, which delays it by 500 ms.
     */
    public boolean initSocket() {
        postMessage(16843009L, ModemProtocol.DataType.Report.code(), ModemProtocol.StatusCode.InitJustStart.code(), null);
        // Closes the previous connection before opening another, so only one socket is held at a
        // time.
        if (adslSocket != null)
            adslSocket.close();
        adslSocket = AdslSocket.open("Broadcom_VD");
        AdslSocket Socket = adslSocket;
        Socket.close();
        try {
            // A refused login reports InitError and closes the socket. Other exceptions from
            // connect also report InitError and close the socket.
            if (!Socket.connect()) {
                postMessage(16843009L, ModemProtocol.DataType.Report.code(), ModemProtocol.StatusCode.InitError.code(), new ErrorReport("Login " +
                        "fault", "").build());
                Socket.close();
                return false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            DslLog.d(tag, "initSocket:PhyServer初始化线程检测到Interrupt，退出");
            return false;
        } catch (Exception exception) {
            postMessage(16843009L, ModemProtocol.DataType.Report.code(), ModemProtocol.StatusCode.InitError.code(), new ErrorReport("Xdsl " +
                    "init fault," + "reason unknown", "").build());
            Socket.close();
            return false;
        }


        if (null == Socket) {
            postMessage(16843009L, ModemProtocol.DataType.Report.code(), ModemProtocol.StatusCode.InitError.code(), new ErrorReport("Xdsl " +
                    "init fault," + "reason unknown", "").build());
            return false;
        }
        else{
            postMessage(16843009L, ModemProtocol.DataType.Report.code(), ModemProtocol.StatusCode.InitSuccess.code(), null);
        }
        // The isRunning checks make repeated calls, for example after a reset, keep the existing
        // threads instead of starting duplicates.
        if (!clockTask.isRunning())
            clockTask.startAsThread();
        if (!commanderTask.isRunning())
            commanderTask.startAsThread();
        return true;
    }

    @Override
    public void run() {
        DslInfoFactory.resetCache();
        commanderTask.wasActive = false;
        pvcTask.ready = true;
        lanTask.enabled = true;
        activeCount = 0;
        modeTask.ready = true;
        pvcTask.onStop();
        conditionTask.onStop();
        bitTask.onStop();
        phyTask.onStop();
        initSocket();
    }

    @Override
    public void bindHandler(Handler handler) {
        // The handler is bound to this server, and a new instance is created with it if none
        // exists. The socket argument is not used.
        this.handler = handler;
        getInstance(handler, adslSocket);
    }

    // singleton
    static public PhyServer getInstance(Handler handler, AdslSocket socket) {
        // Only the first call uses the handler. The socket argument is never used, and every call
        // clears the DslInfoFactory cache, even when the instance already exists.
        if (instance == null)
            instance = new PhyServer(handler);
        DslInfoFactory.resetCache();
        return instance;
    }

    @Override
    public void start() {
        // A new thread is created only when none exists or the previous one has ended. Because
        // run() ends after initSocket, calling start again later repeats the full reset and
        // reconnect.
        if(pollThread == null || !pollThread.isAlive()){
            pollThread = new Thread(this, "BroadcomPhyServer.initSocket");
            pollThread.start();
        }
    }

    @Override
    public Boolean handleOperation(Bundle arg0) {
        busy = false;
        try {
            switch (ModemProtocol.Operation.valueOf(arg0.getString("EnumXdslOperations"))) {
                case ChangeModemMode: {
                    changingPvc = true;
                    // A missing "order" key reads as 0, which changeMode rejects.
                    boolean changed = changeMode(arg0.getInt("order"));
                    modeTask.markReady();
                    return changed;
                }
                case ChangeModemPvc: {
                    changingPvc = true;
                    ModemProtocol.retryCount = 0;
                    // Calling trim on a missing Name throws NullPointerException, so the operation
                    // returns false.
                    String Name = arg0.getString(ModemProtocol.FieldKey.Name.name()).trim();
                    String Vpi = arg0.getString(ModemProtocol.FieldKey.Vpi.name());
                    String VCI = arg0.getString(ModemProtocol.FieldKey.Vci.name());
                    String vci = "-";
                    String vpi = "-";
                    // Takes the current VPI and VCI from the last posted PVC list, where the last
                    // entry with the same name wins. With no match both stay "-", and changePvc
                    // then only adds.
                    synchronized (pvcList) {
                        for (int i = 0; i < pvcList.size(); i++) {
                            if (Name.equals((String) (pvcList.get(i).get("name")))) {
                                vci = (String) (pvcList.get(i).get("VCI"));
                                vpi = (String) (pvcList.get(i).get("VPI"));
                            }
                        }
                    }
                    DslLog.f("changeValue\uff5e\uff5e\uff5e\uff5e\uff5e\uff5e\uff5e\uff5e", "PVC设置" + vpi + "  /" + vci + "改为：" + Vpi + "/" + VCI);
                    busy = changePvc(Name, vpi, vci, Vpi, VCI);
                    pvcTask.markReady();
                    return busy;
                }
                case Restorede: {
                    changingPvc = true;
                    return restoreDefault();
                }
                case ChangeModemPtm: {
                    changingPvc = true;
                    ModemProtocol.retryCount = 0;
                    String name = arg0.getString(ModemProtocol.FieldKey.Name.name()).trim();
                    String vci = "-";
                    for (int i = 0; i < pvcList.size(); i++) {
                        if (name.equals((String) (pvcList.get(i).get("name")))) {
                            // The entry's VPI is passed as changePtm's vpi and the request's Vpi
                            // field as its vci. With no matching entry the first stays "-", as in
                            // ChangeModemPvc.
                            vci = (String) (pvcList.get(i).get("VPI"));
                        }
                    }
                    String Vci = arg0.getString(ModemProtocol.FieldKey.Vpi.name());
                    DslLog.f("changeValue\uff5e\uff5e\uff5e\uff5e\uff5e\uff5e\uff5e\uff5e", "Ptm设置" + name + "~" + Vci);
                    busy = changePtm(name, vci, Vci);
                    pvcTask.markReady();
                    return busy;
                }
                case Delete6Pvc: {
                    // Unlike the other changes, this does not set changingPvc, so polling
                    // continues once `lock` is free.
                    return deleteExtraPvcs();
                }
                case ChangeModemPvcHaveRouteModeSwitch: {
                    changingPvc = true;
                    ModemProtocol.retryCount = 0;
                    String Name = arg0.getString(ModemProtocol.FieldKey.Name.name()).trim();
                    String Vpi = arg0.getString(ModemProtocol.FieldKey.Vpi.name());
                    String VCI = arg0.getString(ModemProtocol.FieldKey.Vci.name());
                    String Username = arg0.getString(ModemProtocol.FieldKey.Username.name());
                    String Password = arg0.getString(ModemProtocol.FieldKey.Password.name());
                    String vci = "-";
                    String vpi = "-";
                    String name = "-";
                    // The old PVC is whichever of "aal5-1" or "pppoa-1" appears last in the list,
                    // whatever the requested name is. With neither present, name, vpi and vci stay
                    // "-", and changePvcWithRoute skips the delete step.
                    for (int i = 0; i < pvcList.size(); i++) {
                        String pvcName = (String) (pvcList.get(i).get("name"));
                        if (pvcName.equals("aal5-1") || pvcName.equals("pppoa-1")) {
                            vci = (String) (pvcList.get(i).get("VCI"));
                            vpi = (String) (pvcList.get(i).get("VPI"));
                            name = pvcName;
                        }
                    }
                    DslLog.f("changeValue\uff5e\uff5e\uff5e\uff5e\uff5e\uff5e\uff5e\uff5e", "PVC设置" + vpi + "  /" + vci + "改为：" + Vpi + "/" + VCI);
                    busy = changePvcWithRoute(name, vpi, vci, Name, Vpi, VCI, Username, Password);
                    pvcTask.markReady();
                    return busy;
                }
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }

    @Override
    public ArrayList<Bundle> getBundles(DataType dataType) {

        if (dataType != null)
            switch (dataType) {
                case Params: {
                    if (!phyParams.isEmpty())
                        return phyParams;
                    break;
                }
                case ErrorStatistics: {
                    if (!errorStats.isEmpty())
                        return errorStats;
                    break;

                }
                case ChannelBits: {
                    if (!bitChannels.isEmpty())
                        return bitChannels;
                    break;
                }
                case Condtion: {
                    if (!conditions.isEmpty())
                        return conditions;
                    break;
                }
                case Pvc:
                    return pvcList;
                case PbParam: {
                    if (!pbParams.isEmpty())
                        return pbParams;
                    break;
                }
                case ModemMode:
                    return modeBundles;
                case DsLAN: {
                    if (!lanBundles.isEmpty())
                        return lanBundles;
                    break;
                }
                case SNRinfo: {
                    if (!snrBundles.isEmpty())
                        return snrBundles;
                    break;
                }
                case HLOGinfo: {
                    break;
                }
                case QLNinfo: {
                    break;
                }
            }

        return null;
    }

    /**
     * Narrows the long values to int and sends the message after 500 ms. With no handler the
     * message is dropped. The clock's elapsed milliseconds still fit in int for up to 2147483647
     * ms, about 24.8 days.
     */
    private void postMessage(long arg0, long arg1, long arg2, Object obj) {
        if (handler != null) {
            Message m = handler.obtainMessage((int) arg0, (int) arg1, (int) arg2, obj);
            handler.sendMessageDelayed(m, 500);
        }
    }

    @Override
    public void closeServer() {
        DslLog.c(tag, "closeServer");
        if (pollThread != null && !pollThread.isInterrupted()) {
            pollThread.interrupt();
            pollThread = null;
        }
        if (clockTask != null) clockTask.stopThread();
        if (commanderTask != null) commanderTask.stopThread();
        if(adslSocket != null){
            try {
                adslSocket.query("quit",500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            adslSocket.close();
        }
    }

    // Copies the results and stores the activation count in the first bundle.
    private void copyWithActiveCount(List<Map<String, Object>> map, List<Bundle> bundles) {
        if (bundles == null) {
            return;
        }
        copyToBundles(map, bundles);
        if (bundles.size() == 0) {
            Log.v(tag, "LB.SIZE  =   0((((((((((((((((");
            return;
        }
        if (bundles.get(0) != null) {
            String key = ModemProtocol.Keys.Condition.names[ModemProtocol.Keys.Condition.Index.idActivedTimes.ordinal()];
            bundles.get(0).putString(key, String.valueOf(activeCount));
        }
    }


    /**
     * Drives one polling cycle per runOnce: PVC, mode, then a throttle to at most one cycle every
     * 4000 ms, then conditions, the showtime check, parameters, errors, vendor, pbParams, bits,
     * SNR, Hlog and QLN. Several of these tasks also call their own throttle, each with its own
     * 2000 ms default and timestamp.
     */
    private class CommanderTask extends PollTask {
        /**
         * Showtime state seen in the previous cycle. run() sets it to false so that the first
         * showtime after a restart counts.
         */
        boolean wasActive = false;

        public CommanderTask() {
            super();
            intervalMs = 4000;
            tag = "ModemCommander";
        }

        @Override
        public void runOnce() throws InterruptedException {
            runAll();
        }

        public void runAll() throws InterruptedException {
            try {
                boolean isActive;
                pvcTask.runOnce();
                DslLog.e(tag,"Modem Dsl Pvc runonceall");
                modeTask.runOnce();
                DslLog.e(tag,"Modem Dsl mode runonceall");
                throttle();
                conditionTask.runOnce();
                DslLog.e(tag,"Modem Dsl Config");
                // Reads the parser that conditionTask's "adsl info --stats" call has just filled
                // for this key. The cast assumes that DslInfoFactory returns a
                // ConnectionStatusParser for it.
                ConnectionStatusParser cfg = (ConnectionStatusParser) DslInfoFactory.getInfoByCommand(
                        "BROADCOM_COMM_DSL_MODEM_CONDITION"

                        , conditionResults);

                isActive = cfg.isShowtime();
                DslLog.e("打印一下猫当前的连接状态", (String) cfg.getOperStatus());

                // Only rising edges are counted. Showtime, a drop, then showtime again gives
                // activeCount 2. Each rise also makes the vendor information due again.
                if (isActive != wasActive) {
                    if (isActive) {
                        activeCount++;
                        DslLog.e(tag, "激活次数加1");
                        lanTask.enabled = true;
                    }
                    wasActive = isActive;
                }

                phyTask.runOnce();
                DslLog.e(tag,"Modem Dsl Param");

                errorTask.runOnce();
                DslLog.e(tag,"Modem Dsl ErrorCode");
                lanTask.runOnce();
                DslLog.e(tag,"Modem Dsl DSLAM");
                pbParamTask.runOnce();
                DslLog.e(tag,"Modem Dsl PbParam");
                bitTask.runOnce();
                DslLog.e(tag,"Modem Dsl ChannelBit");
                snrTask.runOnce();
                DslLog.e(tag,"Modem Dsl SNR");
                hlogTask.runOnce();
                DslLog.e(tag,"Modem Dsl Hlog");
                qlnTask.runOnce();
                DslLog.e(tag,"Modem Dsl QLN");


            } catch (IOException e) {
                e.printStackTrace();
                pvcResults.clear();
                modeResults.clear();
                if (!Thread.currentThread().isInterrupted())
                    postMessage(16843009L,
                            ModemProtocol.DataType.Report.code(),
                            ModemProtocol.StatusCode.RunningError.code(),
                            new ErrorReport("Running Error detected", e).build());
                Thread.currentThread().interrupt();
            }

        }

        @Override
        protected void onStop() {
            phyTask.onStop();
            errorTask.onStop();
            bitTask.onStop();
            pvcTask.onStop();
            conditionTask.onStop();
            snrTask.onStop();
            hlogTask.onStop();
            qlnTask.onStop();
            lanTask.onStop();
            modeTask.onStop();
            pbParamTask.onStop();

        }
    }

    /**
     * Fetches vendor information only while enabled is true. A complete reply disables it until
     * the commander sees a new showtime or onStop runs.
     */
    public class LanTask extends PollTask {
        boolean enabled = true;

        public LanTask() {
        }

        /**
         * Returns true and posts only when the reply was parsed and no value is "-". An empty
         * parsed list returns true without posting anything.
         */
        public boolean fetchVendor() throws InterruptedException {
            synchronized (lock) {
                boolean retB = false;
                try {
                    retB = sendCommand("adsl info --vendor", "adsl info --vendor", vendorResults, 500);
                    if (!retB) {
                        vendorResults.clear();
                    } else if (vendorResults.size() != 0) {
                        // any "-" value means the vendor info is not complete yet
                        for (Map<String, Object> item : vendorResults) {
                            for (String key : item.keySet()) {
                                // A single "-" anywhere marks the reply as incomplete, so nothing
                                // is posted and runOnce keeps fetching on later cycles.
                                if (item.get(key).equals("-")) {
                                    retB = false;
                                }
                            }
                        }
                        if (retB) {
                            copyToBundles(vendorResults, lanBundles);
                            postMessage(16843009L, ModemProtocol.DataType.DsLAN.code(), 0, lanBundles);
                            return true;
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    vendorResults.clear();
                    copyToBundles(vendorResults, lanBundles);
                }
                return retB;
            }
        }

        @Override
        public void runOnce() throws InterruptedException, IOException {
            if (changingPvc)
                return;
            if (enabled == false) {
                return;
            }
            // Disabled before the fetch, and enabled again only on failure. That way, a complete
            // vendor reply is fetched once per activation.
            enabled = false;
            boolean retb = fetchVendor();
            if (retb == false) {
                enabled = true;
            }
        }

        @Override
        protected void onStop() {
            vendorResults.clear();
            lanBundles.clear();
            enabled = true;
        }
    }

    /**
     * Polls the QLN table only during showtime. When the line leaves showtime it clears and posts
     * an empty list once. resetNeeded records that this one-time clear has already happened.
     */
    public class QlnTask extends PollTask {
        boolean resetNeeded = false;

        public QlnTask() {
        }

        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (lock) {
                if (changingPvc) {
                    return;
                }
                throttle();
                // Showtime is read from the config parser cached in DslInfoFactory. A null parser
                // skips both the fetch and the clear.
                ConnectionStatusParser info = (ConnectionStatusParser) DslInfoFactory.
                        getInfoByType(DslInfoType.idDslConfig);
                if (null != info) {
                    if (info.isShowtime()) {
                        Log.e(tag, "adsl info --    获取到与斥变量　　　　----QLN");
                        if (!sendCommand("adsl info --QLN", "adsl info --QLN", qlnResults,
                                500)) {
                            qlnResults.clear();
                        }
                        int length = qlnResults.size();
                        // Posts only when the result has exactly 0, 256, 512, 4096 or 4105
                        // entries. Any other size, such as 300, leaves the previously posted
                        // bundles unchanged.
                        if (length == 0x100 || length == 0x200 || length == 0x1000 || length ==
                                0x00 || length == 0x1009) {
                            copyToBundles(qlnResults, qlnBundles);
                            postMessage(16843009L, DataType.QLNinfo.code(), 0, qlnBundles);
                        }
                        // Setting resetNeeded back during showtime lets the next loss of showtime
                        // clear the data again.
                        resetNeeded = false;
                        Log.e(tag, "adsl info --    发送消息更新数据　　　　----QLN");
                    } else {
                        // Clears and posts once per loss of showtime; further cycles without
                        // showtime send nothing.
                        if (!resetNeeded) {
                            DslLog.e(tag, "^^^^^^^^^^^^^^^^^^^^^^^^\u8981QLN\u56fe\u4fe1\u606f\u6e05\u7a7a\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                            qlnResults.clear();
                            copyToBundles(qlnResults, qlnBundles);
                            resetNeeded = true;
                            postMessage(16843009L, DataType.QLNinfo.code(), 0, qlnBundles);
                            Log.e(tag, "adsl info --    发送消息更新数据　　　　----QLN");
                        }
                    }
                }
            }
        }

        @Override
        protected void onStop() {
            qlnResults.clear();
            qlnBundles.clear();
        }
    }

    /**
     * Same pattern as QlnTask for the Hlog table. hlogCleared plays the role of resetNeeded.
     */
    public class HlogTask extends PollTask {
        boolean hlogCleared = false;

        public HlogTask() {
        }

        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (lock) {
                if (changingPvc)
                    return;
                throttle();
                ConnectionStatusParser info = (ConnectionStatusParser) DslInfoFactory.
                        getInfoByType(DslInfoType.idDslConfig);
                if (null != info) {
                    if (info.isShowtime()) {
                        Log.e(tag, "adsl info --    获取到与斥变量　　　　----HLOG");
                        if (!sendCommand("adsl info --Hlog", "adsl info --Hlog",
                                hlogResults, 500)) {
                            hlogResults.clear();
                        }
                        int length = hlogResults.size();
                        // Only the same set of entry counts as for QLN is published; any other
                        // count keeps the old hlogBundles.
                        if (length == 0x100 || length == 0x200 || length == 0x1000 || length ==
                                0x00 || length == 0x1009) {
                            copyToBundles(hlogResults, hlogBundles);
                            postMessage(16843009L, DataType.HLOGinfo.code(), 0, hlogBundles);
                        }
                        hlogCleared = false;
                        Log.e(tag, "adsl info --    发送消息更新数据　　　　----HLOG");
                    } else {
                        // The empty Hlog list is posted once per loss of showtime, not on every
                        // cycle.
                        if (!hlogCleared) {
                            DslLog.e(tag, "^^^^^^^^^^^^^^^^^^^^^^^^\u8981HLOG\u56fe\u4fe1\u606f\u6e05\u7a7a\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                            hlogResults.clear();
                            copyToBundles(hlogResults, hlogBundles);
                            hlogCleared = true;
                            postMessage(16843009L, DataType.HLOGinfo.code(), 0, hlogBundles);
                            Log.e(tag, "adsl info --    发送消息更新数据　　　　----HLOG");
                        }
                    }
                }
            }
        }

        @Override
        protected void onStop() {
            hlogResults.clear();
            hlogBundles.clear();
        }
    }

    /**
     * Same pattern for SNR. Its wait of 0 is raised to 100 by sendCommand.
     */
    public class SnrTask extends PollTask {
        boolean resetNeeded = false;

        public SnrTask() {
        }

        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (lock) {
                if (changingPvc)
                    return;
                throttle();
                int length = 0;
                ConnectionStatusParser info = (ConnectionStatusParser) DslInfoFactory.
                        getInfoByType(DslInfoType.idDslConfig);
                if (null != info) {
                    if (info.isShowtime()) {
                        Log.e(tag, "adsl info --    获取到与斥变量　　　　----SNR");
                        if (!sendCommand("adsl info --SNR", "adsl info --SNR", snrResults, 0)) {
                            snrResults.clear();
                        }

                        length = snrResults.size();
                        // Sizes outside 0, 256, 512, 4096 and 4105 are not posted, and the earlier
                        // SNR bundles stay.
                        if (length == 0x100 || length == 0x200 || length == 0x1000 || length ==
                                0x00 || length == 0x1009) {
                            copyToBundles(snrResults, snrBundles);
                            postMessage(16843009L, DataType.SNRinfo.code(), 0, snrBundles);
                        }
                        resetNeeded = false;
                        Log.e(tag, "adsl info --    发送消息更新数据　　　　----SNR");
                    } else {
                        // Clears and posts once per loss of showtime; the flag resets when
                        // showtime returns.
                        if (!resetNeeded) {
                            DslLog.e(tag, "^^^^^^^^^^^^^^^^^^^^^^^^\u8981SNR\u56fe\u4fe1\u606f\u6e05\u7a7a\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                            snrResults.clear();
                            copyToBundles(snrResults, snrBundles);
                            resetNeeded = true;
                            postMessage(16843009L, DataType.SNRinfo.code(), 0, snrBundles);
                            Log.e(tag, "adsl info --    发送消息更新数据　　　　----SNR");
                        }
                    }
                }
            }
        }

        @Override
        protected void onStop() {
            snrResults.clear();
            snrBundles.clear();
        }
    }

    /**
     * Same pattern for the bit table. bitCount keeps the size of the last result and starts at 1
     * before the first poll.
     */
    public class BitTask extends PollTask {
        boolean resetNeeded = false;
        int bitCount = 1;

        public BitTask() {
        }

        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (lock) {
                if (changingPvc)
                    return;
                Log.e(tag, "adsl info --    获取到与斥变量　　　　----BIT");
                throttle();
                ConnectionStatusParser info = (ConnectionStatusParser) DslInfoFactory.
                        getInfoByType(DslInfoType.idDslConfig);
                DslLog.f(tag, "===============mresultChannelbit() = " + bitResults.size());
                if (null != info) {
                    if (info.isShowtime()) {
                        // A failed or unparsed reply empties the list, and a size of 0 is then
                        // posted as an empty table.
                        if (sendCommand("adsl info --Bits", "adsl info --Bits", bitResults, 500)) {
                            DslLog.e(tag, "^^^^^^^^^^^^^^^^^^^^^^^^\u53d1\u9001\u8fc7\u8981BIT\u56fe\u7684\u547d\u4ee4\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                        } else {
                            DslLog.e(tag, "^^^^^^^^^^^^^^^^^^^^^^^^\u8981BIT\u56fe\u7684\u547d\u4ee4\u6ca1\u6709\u53d1\u9001\u6210\u529f\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                            bitResults.clear();
                        }
                        bitCount = bitResults.size();
                        if (bitCount == 0x100 || bitCount == 0x200 || bitCount == 0x1000
                                || bitCount == 0x00 || bitCount == 0x1009) {
                            copyToBundles(bitResults, bitChannels);
                            postMessage(16843009L, DataType.ChannelBits.code(), 0, bitChannels);
                        }
                        resetNeeded = false;
                        Log.e(tag, "adsl info --    发送消息更新数据　　　　----Bit");
                    } else {
                        // Clears and posts once per loss of showtime, like the other table tasks.
                        if (!resetNeeded) {
                            DslLog.e(tag, "^^^^^^^^^^^^^^^^^^^^^^^^\u8981BIT\u56fe\u4fe1\u606f\u6e05\u7a7a\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                            bitResults.clear();
                            copyToBundles(bitResults, bitChannels);
                            resetNeeded = true;
                            postMessage(16843009L, DataType.ChannelBits.code(), 0, bitChannels);
                            Log.e(tag, "adsl info --    发送消息更新数据　　　　----Bit");
                        }
                    }
                }
            }
        }

        @Override
        protected void onStop() {
            bitResults.clear();
            bitChannels.clear();
        }
    }

    /**
     * Has no throttle of its own; the commander throttles just before calling it. Its result also
     * feeds the commander's showtime check.
     */
    public class ConditionTask extends PollTask {
        public ConditionTask() {
            super();
        }

        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (lock) {
                if (changingPvc)
                    return;
                Log.e(tag, "adsl info --stats    获取到与斥变量　　　　----CONDITION");
                // The command is "adsl info --stats", but the key selects the condition parser.
                // Because of that command, this call also sets canPublish for the check below.
                boolean retB = sendCommand("adsl info --stats", "BROADCOM_COMM_DSL_MODEM_CONDITION",
                        conditionResults, 500);
                if (retB) {
                    DslLog.f("打", "mresultModemConditon" + conditionResults.size());
                } else {
                    conditionResults.clear();
                    Log.e(tag, "adsl info --stats    命令没有收到猫的返回数据！");
                }
                // Posts only when the reply was parsed and had no more than 300 lines. When the
                // list is copied, the activation count is written into it.
                if (canPublish && retB) {
                    copyWithActiveCount(conditionResults, conditions);
                    publish();
                }
            }
        }

        public void publish() {
            postMessage(16843009L, DataType.Condtion.code(), 0, conditions);
        }

        @Override
        protected void onStop() {
            conditionResults.clear();
            conditions.clear();
        }
    }

    /**
     * Sends the same "adsl info --stats" command as ParamTask. The different key selects the
     * error-statistics parser, which fills errorResults.
     */
    public class ErrorTask extends PollTask {
        public ErrorTask() {
        }

        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (lock) {
                if (changingPvc)
                    return;
                throttle();
                boolean retB = false;
                Log.e(tag, "adsl info --stats    获取到与斥变量　　　　----ERR");
                retB = sendCommand("adsl info --stats", "BROADCOM_COMM_DSL_ERR",
                        errorResults, 500);

                if (!retB) {
                    Log.e(tag, "adsl info --stats    命令没有收到猫的返回数据！----误码");
                    errorResults.clear();
                }
                // canPublish was set by this same call; after a null reply it keeps its earlier
                // value, but retB is false in that case anyway.
                if (!canPublish || !retB) {
                    return;
                }
                copyToBundles(errorResults, errorStats);
                postMessage(16843009L, DataType.ErrorStatistics.code(), 0, errorStats);
            }
        }

        @Override
        protected void onStop() {
            errorResults.clear();
            errorStats.clear();
        }

    }

    /**
     * Reads the modem profile only when flagged. It starts flagged and is flagged again by
     * markReady after a mode change.
     */
    public class ModeTask extends PollTask {
        boolean ready = true;

        public ModeTask() {
            super();
        }

        /**
         * Returns true only when the reply parsed into at least one entry. A parsed but empty
         * result posts nothing and returns false.
         */
        public boolean fetchMode() throws InterruptedException, IOException {
            synchronized (lock) {
                Log.e(tag, "adsl info --    获取到与斥变量　　　　----mode");
                boolean retB = false;
                boolean sent = sendCommand("adsl profile --show", "adsl profile --show", modeResults, 0);
                if (!sent) {
                    modeResults.clear();
                } else if (modeResults.size() != 0) {
                    copyToBundles(modeResults, modeBundles);
                    postMessage(16843009L, DataType.ModemMode.code(), 0, modeBundles);
                    retB = true;
                }
                Log.e(tag, "adsl info --    发送消息更新数据　　　　----mode");
                return retB;
            }
        }

        public void markReady() {
            ready = true;
        }

        /**
         * Catches its own exceptions so that a mode failure never ends the commander cycle. A
         * failure leaves the task flagged, so the next cycle tries again. A success is also what
         * clears changingPvc after a mode change.
         */
        @Override
        public void runOnce() {
            if (ready == false) return;
            ready = false;
            DslLog.e(tag, "************************开始show  ");
            boolean retb;
            try {
                retb = fetchMode();
            } catch (InterruptedException e) {
                e.printStackTrace();
                retb = false;
            } catch (IOException e) {
                e.printStackTrace();
                retb = false;
            }
            if (retb == false) {
                ready = true;
            } else {
                changingPvc = false;
            }
            DslLog.e(tag, "************************完成 show");
        }

        @Override
        protected void onStop() {
            modeResults.clear();
            modeBundles.clear();
            ready = true;
        }
    }

    /**
     * Publishes the line parameters from "adsl info --stats" under the same 300-line limit as the
     * other statistics tasks.
     */
    public class ParamTask extends PollTask {
        public ParamTask() {
        }

        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (lock) {
                if (changingPvc)
                    return;
                Log.e(tag, "adsl info --stats    获取到与斥变量　　　　----PHY");
                throttle();
                boolean retB = false;
                retB = sendCommand("adsl info --stats", "adsl info --stats", phyResults, 500);
                if (!retB) {
                    Log.e(tag, "adsl info --stats    命令没有收到猫的返回数据！----PHY");
                    phyResults.clear();
                }
                if (!canPublish || !retB) {
                    return;
                }
                copyToBundles(phyResults, phyParams);
                postMessage(16843009L, DataType.Params.code(), 0, phyParams);
                Log.e(tag, "adsl info --stats    发送消息更新数据　　　　----PHY");
            }
        }

        @Override
        protected void onStop() {
            phyResults.clear();
            phyParams.clear();
        }
    }

    /**
     * Not throttled, and its wait of 0 is raised to 100. Unlike the statistics tasks it ignores
     * canPublish and posts whenever the reply was parsed.
     */
    public class PbParamTask extends PollTask {

        public PbParamTask() {

        }

        @Override
        public void runOnce() throws InterruptedException, IOException {
            synchronized (lock) {
                if (changingPvc)
                    return;
                Log.e(tag, "adsl info --   获取到与斥变量　　　　----PBPARAM");
                boolean retB = sendCommand("adsl info --pbParams", "adsl info --pbParams",
                        pbParamResults, 0);
                if (!retB) {
                    pbParamResults.clear();
                }
                if (retB) {
                    copyToBundles(pbParamResults, pbParams);
                    postMessage(16843009L, DataType.PbParam.code(), 0, pbParams);
                    Log.e(tag, "adsl info --    发送消息更新数据　　　　----PBPARAM");
                }
            }
        }

        @Override
        protected void onStop() {
            pbParamResults.clear();
            pbParams.clear();
        }

    }

    /**
     * Reads "wan show" only when flagged. It starts flagged and is flagged again after every PVC
     * or PTM change and by onStop.
     */
    private class PvcTask extends PollTask {
        boolean ready = true;

        private PvcTask() {
            super();
        }

        @Override
        public void runOnce() throws InterruptedException {
            // ready is cleared before the fetch, so a success is not repeated until someone calls
            // markReady.
            if (ready == false) return;
            ready = false;
            DslLog.e(tag, "************************开始wan show");
            boolean retb = fetchPvc();
            // Failures keep the task flagged and count up. Counting from 0, the sixth consecutive
            // failure finds pvcFailCount at 5, resets it and reconnects. Because the count is not
            // reset on success, failures spread over time also reach the limit.
            if (retb == false && pvcFailCount < 5) {
                pvcFailCount++;
                ready = true;
                ModemProtocol.retryCount += 1;

            } else if (pvcFailCount >= 5 && retb == false) {
                pvcFailCount = 0;
                initSocket();
                DslLog.e(tag, "************************出现猫不向上返数重新初始化Socket%%%%%%%%%%%%%%%%");
            } else if (retb == true) {
                changingPvc = false;
            }
            DslLog.e(tag, "********isChangePVCnow***********完成wan show" + changingPvc);
        }

        @Override
        protected void onStop() {
            pvcResults.clear();
            pvcList.clear();
            ready = true;
            pvcRetryLimit = 3;
        }

        /**
         * Posts pvcList whenever the reply was parsed, even if it lists no PVCs. Returns false on
         * a failed reply or an IOException. An IOException also empties the posted list, though
         * without posting it.
         */
        public boolean fetchPvc() throws InterruptedException {
            synchronized (lock) {
                Log.e(tag, "adsl info --    获取到与斥变量　　　　----PVC");
                boolean retB = false;
                try {
                    retB = sendCommand("wan show", "wan show", pvcResults, 0);
                    DslLog.e(tag, "mresultModemPvc.size()==" + pvcResults.size() + "retB=" + retB);
                    if (!retB) {
                        pvcResults.clear();
                    } else {
                        copyToBundles(pvcResults, pvcList);
                        DslLog.f("PVC--------", "mresultModemPvc" + String.valueOf(pvcResults));
                        postMessage(16843009L, DataType.Pvc.code(), 0, pvcList);
                        retB = true;
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                    pvcResults.clear();
                    copyToBundles(pvcResults, pvcList);
                }
                Log.e(tag, "adsl info --    发送消息更新数据　　　　----PVC");
                return retB;
            }
        }

        public void markReady() {
            ready = true;
        }
    }

    /**
     * Posts the milliseconds since its thread started, about once per second, as message arg2.
     */
    private class ClockTask extends PollTask {
        long startedAt;
        long elapsedMs = new Long(0);

        public ClockTask() {
            super();
            intervalMs = 1000;
            tag = "ThreadModemClock";
        }

        @Override
        public void runOnce() throws InterruptedException {
            // 0 marks "not started yet", so the first run after startAsThread records the start
            // time.
            if (startedAt == 0) {
                startedAt = SystemClock.elapsedRealtime();
            }

            // With intervalMs 1000, each run after the first waits until a second has passed since
            // the previous one.
            throttle();
            elapsedMs = Long.valueOf(SystemClock.elapsedRealtime()) - startedAt;
            postMessage(16843009L, DataType.Time.code(), elapsedMs, null);
        }

        @Override
        public boolean stopThread() {
            return super.stopThread();
        }

        /**
         * Stops any earlier clock thread and sets the start time back to 0, so the elapsed count
         * restarts from 0 on every start.
         */
        @Override
        public Thread startAsThread() {
            stopThread();
            startedAt = 0;
            return super.startAsThread();
        }
    }

    // base class of the polling tasks
    abstract class PollTask implements Runnable {
        protected String tag = "BroadcomModemAbstrace";
        protected long intervalMs = 2000;
        /**
         * Starting from 0 means the first throttle finds the interval long past and does not
         * sleep.
         */
        long lastRunMs = 0;
        public Thread worker = null;
        ArrayList<Map<String, Object>> pendingMaps = new ArrayList<Map<String, Object>>();
        ArrayList<Bundle> pendingBundles = new ArrayList<Bundle>();

        protected void onStop() {
        }

        @Override
        public void run() {
            DslLog.c(tag, tag + "is Startings now");
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    if (Thread.currentThread().isInterrupted()) {
                        DslLog.e(tag, tag + "::run isInterrupted，退出");
                        onStop();
                        return;
                    }
                    DslLog.e(tag, tag + "::runOnce");
                    runOnce();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    DslLog.e(tag, tag + "::run 收到中止线程的信号，退出");
                    onStop();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    DslLog.e(tag, tag + "::run 异常 " + e.getMessage());
                }

            }
            onStop();
            DslLog.e(tag, tag + "::run 执行完毕，退出");

        }

        // waits until at least intervalMs has passed since the last run
        protected void throttle() throws InterruptedException {
            long howLongAgo;
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            howLongAgo = (new Date()).getTime() - lastRunMs;
            if (howLongAgo < intervalMs) {
                Thread.sleep(intervalMs - howLongAgo);
            }
            // The timestamp is taken after the sleep, so the interval is measured between the ends
            // of successive throttles.
            lastRunMs = (new Date()).getTime();
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
        }

        public abstract void runOnce() throws InterruptedException, IOException;

        /**
         * Prints the caller's stack trace to the log. It starts a thread named after the task's
         * tag only when none is alive; otherwise it returns the running one.
         */
        public Thread startAsThread() {
            DslLog.e(tag, tag + "::runAsThread");
            new Exception().printStackTrace();
            if (!isRunning()) {
                worker = new Thread(this, tag);
                worker.start();
            }
            return worker;
        }

        public boolean isRunning() {
            return worker != null && worker.isAlive();
        }


        /**
         * Only interrupts the worker and always returns true. The thread ends at its next
         * interrupt check, and onStop then runs on that thread.
         */
        public boolean stopThread() {
            DslLog.e(tag, tag + "::StopThisThread as below");
            if (worker != null && worker.isAlive()) {
                worker.interrupt();
            }
            return true;
        }

        /**
         * Unlike postMessage, these helpers send at once, without the 500 ms delay.
         */
        protected void sendEmpty(int code) {
            if (handler != null) {
                Message msgObject = handler.obtainMessage(code);
                handler.sendMessage(msgObject);
            }
        }

        protected void sendObject(int code, Object obj) {
            if (handler != null) {
                Message msgObject = handler.obtainMessage(code, obj);
                handler.sendMessage(msgObject);
            }
        }

        protected void sendWithArgs(int code, int arg1, int arg2, Object obj) {
            if (handler != null) {
                Message msgObject = handler.obtainMessage(code, obj);
                handler.sendMessage(msgObject);
            }
        }

        /**
         * Returns the task's own pendingBundles list, not any of the server's posted lists.
         */
        public ArrayList<Bundle> getBundles() {
            return pendingBundles;
        }

    }
}
