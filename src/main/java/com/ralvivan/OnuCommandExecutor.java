/*
 * Runs ONU shell commands taken from a command table: execute reads a command type and id from a
 * parameter map and runs either one command or a batch chosen by attribute bits. Each command's
 * composer builds its text, which is sent with the command's timeout, and its parser turns the
 * reply into a map. Batches merge the maps and pass them to the listener after each round, and a
 * repeating batch runs until another execute call sets the stop flag.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

public class OnuCommandExecutor implements EventListener {
	private static final String TAG = "hj";
	/**
	 * Static, so command sends are serialized across every executor instance, not only within one.
	 */
	private static final Object LOCK = new Object();
	private OnuListener listener = null;
	private ShellConnection connection = null;
	private CommandTable2 cmdTable = null;
	/**
	 * Volatile so that a stop set by an execute call on one thread is seen by a batch loop on
	 * another.
	 */
	private volatile boolean stopRequested = false;
	
	public OnuCommandExecutor(final OnuListener aLinstener, final ShellConnection aConnection, final CommandTable2 aCmdtable){
		this.listener = aLinstener;
		this.connection = aConnection;
		this.cmdTable = aCmdtable;
	}
	
	/**
	 * 执行单个命令的方法。在runBatch()中调用。
	 */
	public synchronized HashMap<String, Object> execOnuCmd(final CommandRequest cmd, final HashMap<String, Object> params) throws IOException, ParseException{
		HashMap<String,Object> result = null;
		synchronized (LOCK) {
			if (cmd==null || !(cmd instanceof CommandRequest)) {
				final String cmdName = cmd == null ? null : cmd.getName();
				DebugLog.logDebug(TAG, cmdName + ":ONU命令检查出错");
				throw new RuntimeException(cmdName + ":execOnuCmd 无效的onu命令");
			}
			final ResponseParser parser = cmd.getParser();
			final CommandComposer composer = cmd.getComposer();
			if(parser == null || composer == null){
				DebugLog.logError(TAG, cmd.getName() + ":命令解析器或组合器无效");
				throw new RuntimeException(cmd.getName() + ":命令解析器或组合器无效");
			}
			try {
				final String fullCmd = composer.compose(params);
				DebugLog.logInfo(TAG, "执行命令 -->" + cmd.getName());
				DebugLog.logInfo(TAG, "发送命令-->" + fullCmd);
				// Null or empty text is never sent; the command then yields null, which runBatch
				// skips.
				if (!TextUtils.isEmpty(fullCmd)) {
					final String response = connection.sendCommand(fullCmd, cmd.getTimeout());
					DebugLog.logInfo(TAG, "原始结果-->" + response);
					result = parser.parseResponse(response);
				} else {
					DebugLog.logError(TAG, "这是个神奇的情况-->" + fullCmd);
					result = null;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Catching the exception clears the thread's interrupt status, so it is restored
				// before rethrowing as an InterruptedIOException, which the IOException clause
				// covers.
				Thread.currentThread().interrupt();
				final InterruptedIOException ie = new InterruptedIOException("execOnuCmd:" + cmd.getName());
				ie.initCause(e);
				throw ie;
			} catch (IOException e) {
				DebugLog.logError(TAG, "execOnuCmd:" + cmd.getName() + "," +e.toString());
				e.printStackTrace();
				throw new IOException("execOnuCmd:" + cmd.getName(),e);
			}
		}
		return result;
	}
	
	/**
	 * A times of -1 repeats until stop with 500 ms pauses. A count n of 1 or more runs n rounds:
	 * 3, for example, decrements to 2, 1 and then 0. A count of 0 or any other negative still runs
	 * one round.
	 */
	private void runBatch(final int attr, int times) throws Exception{
		if ((attr&0x200) > 0) DebugLog.logDebug(TAG, "批量命令属性:CMD_ATTR_CONFIG");
		if ((attr&0x20000) > 0) DebugLog.logDebug(TAG, "批量命令属性:CMD_ATTR_EPON");
		if ((attr&0x1) > 0) DebugLog.logDebug(TAG, "批量命令属性:CMD_ATTR_GET");
		if ((attr&0x10000) > 0) DebugLog.logDebug(TAG, "批量命令属性:CMD_ATTR_GPON");
		if ((attr&0x2) > 0) DebugLog.logDebug(TAG, "批量命令属性:CMD_ATTR_SET");
		if ((attr&0x100) > 0) DebugLog.logDebug(TAG, "批量命令属性:CMD_ATTR_STATISTIC");
		
		final ArrayList<CommandRequest> cmds = cmdTable.getCmdsByAttr(attr);
		for(final CommandRequest cmd : cmds){
			DebugLog.logDebug(TAG, "批量命令：" + cmd.getName());
		}
		
		// Never cleared between rounds, so earlier keys stay and later values overwrite them; the
		// listener gets this same map object every time.
		final HashMap<String, Object> finalResult = new HashMap<String, Object>();
		HashMap<String, Object> result = null;
		while (true) {
			DebugLog.logDebug(TAG, "批量命令 开始执行。。。。。。。。。。。。。。。");
			for (final CommandRequest cmd : cmds) {
				// Leaves only this round: the listener still gets the partial map, and any
				// remaining finite rounds run without executing commands.
				if(stopRequested){
					break;
				}
				result = execOnuCmd(cmd, null);
				if (result != null) {
					finalResult.putAll(result);
				}
			}
			
			if(listener!=null)
				listener.onResult(finalResult);
			
			// -1 means repeat until stop is requested
			if (times == -1) {
				if(stopRequested){
					break;
				}else {
					Thread.sleep(500);
				}
			} else if (--times <= 0) {
				break;
			}
			DebugLog.logDebug(TAG, "批量命令 执行完成一次。。。。。。。。。。。。。。。");
		}
	}
	
	/**
	 * 1. 查询命令类型（单个或者批量）
	 * 2. 根据ID获取命令到执行的路径。
	 */
	public HashMap<String, Object> execute(final HashMap<String, Object> params) throws NullPointerException, Exception{
		HashMap<String, Object> aResult = new HashMap<String, Object>();
		if(params==null){
			throw new NullPointerException("params is null");
		}
		
		final Object aCmdType = params.get("key_cmd_type");
		final Object aCmdId = params.get("key_cmd_id");
		
		if(aCmdType==null && !(aCmdType instanceof DeviceConfigs.CmdExecType)){
			DebugLog.logError(TAG, "没有找到key_cmd_type,请检查!");
			throw new Exception("没有找到key_cmd_type,请检查!");
		}
		if(aCmdId==null){
			DebugLog.logError(TAG, "没有找到key_cmd_id,请检查!");
			throw new Exception("没有找到key_cmd_id,请检查!");
		}
		// ORed into the batch mask; UNKNOWN adds no PON bit.
		int aOnuTypeMask = 0;
		switch(OnuState.getInstance().getOnuType()){
		case GPON:
			aOnuTypeMask = 0x10000;
			break;
		case EPON:
			aOnuTypeMask = 0x20000;
			break;
		case UNKNOWN:
			break;
			
		}
		// A key_cmd_type of another class makes this cast throw ClassCastException.
		switch((DeviceConfigs.CmdExecType)aCmdType){
		case CMD_EXEC_TYPE_BATCH:
			if(!(aCmdId instanceof DeviceConfigs.CmdCode)){
				DebugLog.logError(TAG, "CMDID 错误["+aCmdId+"],没有该批量类型!");
				throw new Exception("CMDID 错误["+aCmdId+"],没有该批量类型!");
			}
			switch((DeviceConfigs.CmdCode)aCmdId){
			case CMD_CODE_ALL_STATISTIC:
				stopRequested = false;
				// Blocks this call until another thread sends CMD_CODE_ALL_STOP or a command
				// throws.
				runBatch(0x100 | 0x1 | aOnuTypeMask, -1);
				break;
			case CMD_CODE_ALL_CONFIG_GET:
				stopRequested = false;
				runBatch(0x200 | 0x1 | aOnuTypeMask, 1);
				break;
			case CMD_CODE_ALL_STOP:
				// Only raises the flag; a running loop stops after its current command.
				stopRequested = true;
				break;
			default:
				break;
			}
			break;
		
		case CMD_EXEC_TYPE_SIGLE:
			// The id must be an Integer. The caller's params go to the composer, and the parser's
			// map, possibly null, is returned.
			aResult = execOnuCmd(cmdTable.getCmdById((Integer)aCmdId),params);
			break;
		default:
			break;
		}
		return aResult;
	}
}
