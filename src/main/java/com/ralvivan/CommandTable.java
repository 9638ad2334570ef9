package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.util.ArrayList;

/**
 * Fixed table indexed by CommandId ordinal, holding at most one request per id.
 */
public class CommandTable implements CommandExecutor {

	private static final String TAG = "gm";
	
	private CommandRequest[] commands;

	public CommandTable() {
		super();
		// The length is END.ordinal(), so index END does not exist and slot 0 for BEGIN always
		// stays null.
		commands = new CommandRequest[CommandId.END.ordinal()];
	}

	@Override
	/** 
	 * 添加命令，命令ID须在 BEGIN 与 END 之间
	 * 
	 * aCmd:要添加到命令数组的命令请求
	 */
	public void addCmd(CommandRequest aCmd) throws Exception {
		
		if(aCmd ==null){
			throw new Exception("参数为空");
		}
		
		int index = aCmd.getId();
		// Ids at or above END, and at or below BEGIN, are rejected with an exception.
		if(index >= CommandId.END.ordinal()) {
			throw new Exception("CmdID 超出范围");
		}
		
		if(index <= CommandId.BEGIN.ordinal()) {
			throw new Exception("CmdID 超出范围");
		}
		// A second request with the same id silently replaces the first.
		commands[index] = aCmd;
		DebugLog.logDebug(TAG, "Rigste OK:"+aCmd.getName());
	}

	@Override
	public ArrayList<CommandRequest> getCmdsByAttr(int aAttr) throws Exception {
		ArrayList<CommandRequest> list = new ArrayList<CommandRequest>();
		// Scans slots in ordinal order, so the returned list follows CommandId order. Empty slots
		// are skipped.
		for(CommandRequest c : commands) {
			if(c == null) {
				continue;
			}
			if(matchesAttributes(aAttr, c.getAttributes())) {
				list.add(c);
			}else{
				continue;
			}
			// These checks only log the flags of matched commands and never affect the result.
			if((c.getAttributes()&0x200)>0){
				DebugLog.logDebug(TAG,c.getName()+"命令属性:CMD_ATTR_CONFIG");
			}
			if((c.getAttributes()&0x20000)>0){
				DebugLog.logDebug(TAG,c.getName()+"命令属性:CMD_ATTR_EPON");
			}
			if((c.getAttributes()&1)>0){
				DebugLog.logDebug(TAG,c.getName()+"命令属性:CMD_ATTR_GET");
			}
			if((c.getAttributes()&0x10000)>0){
				DebugLog.logDebug(TAG,c.getName()+"命令属性:CMD_ATTR_GPON");
			}
			if((c.getAttributes()&2)>0){
				DebugLog.logDebug(TAG,c.getName()+"命令属性:CMD_ATTR_SET");
			}
			if((c.getAttributes()&0x100)>0){
				DebugLog.logDebug(TAG,c.getName()+"命令属性:CMD_ATTR_STATISTIC");
			}
		
		}
		return list;
	}

	@Override
	/** 
	 * 按命令ID查询命令请求
	 * aId:命令ID，须在 BEGIN 与 END 之间
	 * 
	 * 返回：该ID对应的命令请求
	 */
	public CommandRequest getCmdById(int aId) throws Exception {
		if(aId >= CommandId.END.ordinal()) {
			throw new Exception("CmdID超出范围");
		}
		if(aId <= CommandId.BEGIN.ordinal()) {
			throw new Exception("CmdID超出范围");
		}
		// Returns null for a valid id that has no registered command.
		return commands[aId];
	}

	@Override
	public CommandRequest getInitCmd() {
		// The bounds test always passes for an enum ordinal below END, so the null result comes
		// only from an empty slot.
		int id = CommandId.EG_HEARTBEAT.ordinal();
		if(id < 0 || id >= commands.length) {
			return null;
		}
		return commands[id];
	}

	@Override
	public CommandRequest getLastCmd() {
		int id = CommandId.EG_GET_DEV_INFO.ordinal();
		if(id < 0 || id >= commands.length) {
			return null;
		}
		return commands[id];
	}

	@Override
	public CommandRequest getDefaultCmd() {
		int id = CommandId.EG_GET_WAN_INFO.ordinal();
		if(id < 0 || id >= commands.length) {
			return null;
		}
		return commands[id];
	}
	
	/**
	 * The low byte and the second byte must be equal, and the third byte needs one shared bit. For
	 * example, cfg 0x30202 against cmd 0x10202 matches because 0x30000 & 0x10000 > 0, while cfg
	 * 0x20202 does not. Bits above 0xffffff are ignored.
	 */
	private boolean matchesAttributes(int cfg, int cmd){
		int maskCfg = cfg&0xff;
		int maskCmd = cmd&0xff;
		if(maskCfg != maskCmd){
			return false;
		}
		
		maskCfg = cfg&0xff00;
		maskCmd = cmd&0xff00;
		if(maskCfg != maskCmd){
			return false;
		}
		
		maskCfg = cfg&0xff0000;
		maskCmd = cmd&0xff0000;
		return (maskCfg & maskCmd)>0;
	}
}
