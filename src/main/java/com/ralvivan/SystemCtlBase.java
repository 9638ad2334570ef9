/*
 * Manages a DHCP client on eth0 and a few fixed device switches for subclasses, which supply the
 * power-control driver and conflict lookup. startDhcp and stopDhcp both kill every dhcpcd process
 * found by parsing `ps | grep dhcp` output, and startDhcp then launches a new client.
 */
package com.ralvivan;

import com.ralvivan.SystemOperator.DeviceDriver;
import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.ShellCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class SystemCtlBase extends SystemCtl {
	private static final String logTag="SystemCtlMSM8916";

	SystemCtlBase(){
	}

	@Override
	public final void startDhcp() {
		DebugLog.logVerbose(logTag, "startDHCP in");
		killAllDhcpProcesses();
		ShellCommand.run("dhcpcd -L eth0");
		
	}

	@Override
	public final void stopDhcp() {
		killAllDhcpProcesses();
	}

	
	@Override
	abstract public DeviceDriver getPowerControl();

	/**
	 * Final and always false, so no subclass can report the UHF as locked.
	 */
	@Override
	final public boolean isUhfLocked() {
		return false;
	} 

	
	@Override
	public abstract Set<OnuInfo> getConflicts(OnuInfo function);

	
	@Override
	public final void enableOpenlan(){
		ShellCommand.run("start openlan");
	}

	
	@Override
	public final void disableOpenlan(){
		ShellCommand.run("start closelan");
	}
	
	@Override
	final public boolean isSerialPortOpen() {
		return false;
	}
	
	
	private static void killAllDhcpProcesses(){
		DebugLog.logVerbose(logTag, "removeAllDhcpProcess in");
		String[]dhcpPids=listDhcpProcessIds();
		for(String pid:dhcpPids){
			DebugLog.logVerbose(logTag, "removeAllDhcpProcess kill ",pid);
			ShellCommand.run("kill "+pid);
		}
	}
	
	/**
	 * Splits each output line on whitespace and keeps only lines of exactly nine fields whose
	 * ninth field is "dhcpcd", returning their second field. For "root 812 1 2100 600 ffffffff 0 S
	 * dhcpcd" the result holds "812". The grep line does not end in "dhcpcd", so it is dropped.
	 * Empty output gives an empty array.
	 */
	private static String[]listDhcpProcessIds(){
		DebugLog.logVerbose(logTag, "getAllDhcpProcess in");
		List<String>cmdOuts=ShellCommand.run("ps |grep dhcp");
		if(cmdOuts.size()==0){
			DebugLog.logVerbose(logTag, "ps |grep dhcp没有结果");
			return new String[]{};
		}
		List<String> result=new ArrayList<String>();
		for(int i=0;i<cmdOuts.size();i++){
			String out=cmdOuts.get(i);
			DebugLog.logVerbose(logTag, "ps |grep dhcp结果:",i," ",out);
			if(out==null||out.trim().isEmpty())continue;
			String outTrim=out.trim();
			String[]sp=outTrim.split("\\s+");
			if(sp.length!=9){
				DebugLog.logVerbose(logTag, "ps |grep dhcp结果:",i," ",outTrim," sp.length!=9");
			}else{
				if(sp[8].equals("dhcpcd")){
					DebugLog.logVerbose(logTag, "ps |grep dhcp结果:",i," ",outTrim," add:",sp[1]);
					result.add(sp[1]);
				}
			}
		}
		return result.toArray(new String[]{});
	}
}
