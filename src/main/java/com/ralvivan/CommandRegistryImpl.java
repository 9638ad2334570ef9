/*
 * Keeps registered commands in an array indexed by CommandId ordinal and looks them up by id, by
 * fixed role, or by attribute flags. addCmd fills a slot and the getters read it back.
 * getCmdsByAttr scans every slot in id order, filters with matches and logs each hit's flags.
 */
package com.ralvivan;

import com.ralvivan.support.util.LogUtil;

import java.util.ArrayList;

/**
 * Command Table impl
 */
public class CommandRegistryImpl implements CommandExecutor {

    private static final String TAG = "dm";
    /**
     * Length is END's ordinal, so slots 0 to END-1 exist; slot 0 (BEGIN) is never filled because
     * both range checks reject it.
     */
    private CommandRequest[] commands = new CommandRequest[CommandId.END.ordinal()];
    
    
    @Override
    public void addCmd(CommandRequest command) throws Exception {
        if(command == null){
            throw new Exception("参数为空");
        }
        final int cmdID = command.getId();
        // Valid ids lie strictly between BEGIN and END; registering an id again replaces the
        // earlier request without warning.
        if(cmdID >= CommandId.END.ordinal() || cmdID <= CommandId.BEGIN.ordinal()){
            throw new Exception("CmdID 超出范围");
        }
        commands[cmdID] = command;
        LogUtil.e(TAG,"Rigste OK:" + command.getName());
    }
    
    @Override
    public CommandRequest getCmdById(int cmdId) throws Exception {
        // An id in range that was never registered returns null rather than throwing.
        if(cmdId >= CommandId.END.ordinal() || cmdId <= CommandId.BEGIN.ordinal()){
            throw new Exception("CmdID超出范围");
        }
        return commands[cmdId];
    }
    
    
    @Override
    public CommandRequest getInitCmd() {
        // The init, last and default commands are fixed to the heartbeat, device-info and WAN-info
        // ids; each returns null if that id was not registered.
        int cmdId = CommandId.EG_HEARTBEAT.ordinal();
        if(cmdId < 0 || cmdId >= commands.length){
            return null;
        }
        return commands[cmdId];
    }

    @Override
    public CommandRequest getLastCmd() {
        int cmdId = CommandId.EG_GET_DEV_INFO.ordinal();
        if(cmdId < 0 || cmdId >= commands.length){
            return null;
        }
        return commands[cmdId];
    }
    
    @Override
    public CommandRequest getDefaultCmd() {
        int cmdId = CommandId.EG_GET_WAN_INFO.ordinal();
        if(cmdId < 0 || cmdId >= commands.length){
            return null;
        }
        return commands[cmdId];
    }

    @Override
    public ArrayList<CommandRequest> getCmdsByAttr(int attr) throws Exception {
        ArrayList<CommandRequest> cmds = new ArrayList<>();
        for(CommandRequest cmd : commands){
            if(cmd != null && matches(attr, cmd.getAttributes())) {
                cmds.add(cmd);
                
                // Bit values logged: 1 GET, 2 SET, 0x100 STATISTIC, 0x200 CONFIG, 0x10000 GPON,
                // 0x20000 EPON; one command may log several.
                if ((cmd.getAttributes() & 0x200) > 0) {
                    LogUtil.e(TAG, cmd.getName() + "命令属性:CMD_ATTR_CONFIG");
                }

                if ((cmd.getAttributes() & 0x20000) > 0) {
                    LogUtil.e(TAG, cmd.getName() + "命令属性:CMD_ATTR_EPON");
                }

                if ((cmd.getAttributes() & 1) > 0) {
                    LogUtil.e(TAG, cmd.getName() + "命令属性:CMD_ATTR_GET");
                }

                if ((cmd.getAttributes() & 0x10000) > 0) {
                    LogUtil.e(TAG, cmd.getName() + "命令属性:CMD_ATTR_GPON");
                }

                if ((cmd.getAttributes() & 2) > 0) {
                    LogUtil.e(TAG, cmd.getName() + "命令属性:CMD_ATTR_SET");
                }

                if ((cmd.getAttributes() & 0x100) > 0) {
                    LogUtil.e(TAG, cmd.getName() + "命令属性:CMD_ATTR_STATISTIC");
                }
                
                
                }
            }
        
        return cmds;
    }
    
    // 低两字节须完全相同, 第三字节(PON类型)须有交集
    private boolean matches(int what, int with) {
        // Example: query 0x30201 (GPON, EPON, CONFIG, GET) against a command with 66049 = 0x10201:
        // bytes 0x01 and 0x02 match and 0x30000 & 0x10000 is nonzero, so it matches; a command
        // with 65793 = 0x10101 fails on the second byte. A query with no PON bit matches nothing.
        return ((((what & 0xff) == (with & 0xff))) && (((what & 0xff00) == (with & 0xff00))) && (((what & 0xff0000) & (with & 0xff0000)) > 0));
    }

}
