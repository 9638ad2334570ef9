package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

/**
 * Once the table is built, registers every command into it.
 */
public class InitCommandBatch implements CommandTableListener {

    private static final String TAG = "gi";
	@Override
	public void onTableDone(CommandTable2 aCmdTable) {
		// register all function cmds
		if (aCmdTable != null) {
			// A single try covers every registration. The first execute that throws stops the
			// rest, so later commands stay unregistered.
			try {

				// With CommandTable, each request goes to the slot at its CommandId ordinal. Order
				// matters only when two commands share an id, and then the later one wins.
				new GetLinkStateCmd().execute(aCmdTable);

				new GetPonMacStatCommand().execute(aCmdTable);

				new ClearPonMacStatCmd().execute(aCmdTable);

				new StartGemStatCommand().execute(aCmdTable);

				new StopGemStatCommand().execute(aCmdTable);

				new GetGemStatInfoCommand().execute(aCmdTable);

				new GetDevInfoCmd().execute(aCmdTable);

				new SetMacCommand().execute(aCmdTable);

				new GetMacCommand().execute(aCmdTable);

				new SetGponSnPrefixCommand().execute(aCmdTable);

				new GetSnPrefixCommand().execute(aCmdTable);

				new SetGponSnCommand().execute(aCmdTable);

				new GetSnCommand().execute(aCmdTable);

				new SetGponSnPwdCommand().execute(aCmdTable);

				new GetSnPwdCommand().execute(aCmdTable);

				new WanMacQuery().execute(aCmdTable);

				new WanMacCommand().execute(aCmdTable);

				new LoidCommand().execute(aCmdTable);

				new LoidPwdCommand().execute(aCmdTable);

				new EponLoidInfoCommand().execute(aCmdTable);

				new Tr069OuiCommand().execute(aCmdTable);

				new Tr069SnCommand().execute(aCmdTable);

				new Tr069OuiSnCommand().execute(aCmdTable);

				new Tr069StatusCommand().execute(aCmdTable);

				new WanInfoCommand2().execute(aCmdTable);

				new WanInstanceQuery().execute(aCmdTable);

				new SetWanStaticCommand().execute(aCmdTable);

				new WanDhcpTestCommand().execute(aCmdTable);

				new WanPppoeTestCommand().execute(aCmdTable);

				new WanBridgeTestCommand().execute(aCmdTable);

				new DelWanInstanceCmd2().execute(aCmdTable);

				new ResetCommand2().execute(aCmdTable);

				new RebootCommand2().execute(aCmdTable);

				new GetPonInfoCommand().execute(aCmdTable);

				new GetGponInfoCommand().execute(aCmdTable);

				new PppoeSimuStartCommand().execute(aCmdTable);

				new PppoeSimuStopCommand().execute(aCmdTable);

				new PppoeSimuCheckCommand().execute(aCmdTable);

				new LowPowerOnCommand().execute(aCmdTable);

				new LowPowerOffCommand().execute(aCmdTable);

				new EnableVoipCommand().execute(aCmdTable);

				new DisableVoipCommand().execute(aCmdTable);

				new SipServerCommand().execute(aCmdTable);

				new SipRegisterServerCommand().execute(aCmdTable);

				new SipOutboundCommand().execute(aCmdTable);

				new SetLanModeCommand2().execute(aCmdTable);

				new DigestNameCommand().execute(aCmdTable);

				new AuthPwdCommand().execute(aCmdTable);

				new SaveDbCommand().execute(aCmdTable);

				new TraceDisableCommand().execute(aCmdTable);
				
				new TraceEnableCommand().execute(aCmdTable);
				
				new TraceOamOffCommand().execute(aCmdTable);
				
				new TraceOamOnCommand().execute(aCmdTable);
				
				new TraceOmciOffCommand().execute(aCmdTable);
				
				new TraceOmciOnCommand().execute(aCmdTable);
				
				new TraceTr069OffCommand().execute(aCmdTable);
				
				new TraceTr069OnCommand().execute(aCmdTable);
				
				new TraceTableListOnCommand().execute(aCmdTable);
				
				new Tr069AcsInfoCommand().execute(aCmdTable);
				
				new Tr069AcsInfoCommand2().execute(aCmdTable);
				
				new Tr069RequestInfoCommand().execute(aCmdTable);
				
				new Tr069RequestInfoCommand2().execute(aCmdTable);
				
				new GetLanModeCmd().execute(aCmdTable);

				new LanModeCommand2().execute(aCmdTable);

				new GetAcsRegisteCmd().execute(aCmdTable);

				new AcsRegisterCommand().execute(aCmdTable);
				
				// CommandTable's getInitCmd, getLastCmd and getDefaultCmd read the EG_HEARTBEAT,
				// EG_GET_DEV_INFO and EG_GET_WAN_INFO slots. They return null unless a command
				// with that id was registered here.
				new HeartbeatCommand2().execute(aCmdTable);
				
				new OpticalMappingToLanCommand().execute(aCmdTable);
					
			} catch (Exception ex) {
                // The exception is only printed and logged. onTableDone returns normally even when
                // registration stopped partway.
                ex.printStackTrace();
                DebugLog.logDebug(TAG,ex.getMessage());
			}
		}
	}
}
