/*
 * Registers the device's command set: once a command table reports it is done, each runner object
 * builds its CommandRequest (id, name, attribute flags, composer and parser) and adds it to that
 * table. The calls run in a fixed order inside one try block, and every runner here is created
 * fresh, used once and dropped. The table passed in is the only shared state, nothing is returned,
 * and failures surface only as a log line.
 */
package com.ralvivan;

import com.ralvivan.support.util.LogUtil;

/**
 * Used as a CommandTableListener, so registration happens in the onTableDone callback rather than
 * at construction.
 */
public class CommandInitializer implements CommandTableListener {

    private static final String TAG = "CmdInitForBroadcom";

    @Override
    public void onTableDone(CommandTable2 cmdTable) {
        // A null table means there is nowhere to register, so the method returns without logging
        // anything.
        if (cmdTable == null) {
            return;
        }
        // One try covers every registration, so the first runner that throws stops all the ones
        // after it; those commands stay unregistered, and only the exception message is logged.
        try {
            new GponRegCommand().execute(cmdTable);
            new EponRegCommand().execute(cmdTable);
            new PonStatCommand().execute(cmdTable);
            new ClearPonStatsCmd().execute(cmdTable);
            new SwVersionCommand().execute(cmdTable);
            new OpticalStateCommand().execute(cmdTable);
            // Setting and querying the GPON SN prefix, SN and password are two separate runners,
            // each under its own id (G_SET_SN_PREFIX_SN_PWD and G_GET_SN_PREFIX_SN_PWD).
            new SetGponSnCmd().execute(cmdTable);
            new GponSnCmd().execute(cmdTable);
            
            new EponMacCommand().execute(cmdTable);
            new SetBaseMacCommand().execute(cmdTable);
            new EponLoidCommand().execute(cmdTable);
            new LoidInfoCommand().execute(cmdTable);
            new LoidAuthCommand().execute(cmdTable);
            new LoidAuthStateCmd().execute(cmdTable);
            
            new SetManufacturerCommand().execute(cmdTable);
            new SetManufacturerOuiCommand().execute(cmdTable);
            new SetModelNameCommand().execute(cmdTable);
            new SetProductClassCommand().execute(cmdTable);
            new SetSerialNumberCommand().execute(cmdTable);
            new SetHardwareVersionCommand().execute(cmdTable);
            new SetSoftwareVersionCommand().execute(cmdTable);
            new ManufacturerCommand().execute(cmdTable);
            new ManufacturerOuiCommand().execute(cmdTable);
            new ModelNameCommand().execute(cmdTable);
            new ProductClassCommand().execute(cmdTable);
            new SerialNumberCommand().execute(cmdTable);
            new HardwareVersionCommand().execute(cmdTable);
            new SoftwareVersionCommand().execute(cmdTable);
            
            new Tr069InformStateCommand().execute(cmdTable);
            new Tr069ConnReqStateCommand().execute(cmdTable);
            new Tr069ServiceStatusCommand().execute(cmdTable);
            
            new WanInfoCommand().execute(cmdTable);
            new WanNameCommand().execute(cmdTable);
            new StaticWanCommand().execute(cmdTable);
            new WanDhcpCommand().execute(cmdTable);
            new PppoeWanCommand().execute(cmdTable);
            new WanBridgeCommand().execute(cmdTable);
            new DelWanInstanceCmd().execute(cmdTable);
            
            new ResetCommand().execute(cmdTable);
            new RebootCommand().execute(cmdTable);
            new PonLlidCommand().execute(cmdTable);
            
            // TcontCountCmd reads the total TCONT count from a fixed path, while TcontAllocIdCmd
            // needs a TCONT index in its params when composed.
            new TcontCountCmd().execute(cmdTable);
            new TcontAllocIdCmd().execute(cmdTable);
            
            new SaveConfigCommand().execute(cmdTable);
            new Tr069AcsUrlCommand().execute(cmdTable);
            new Tr069AcsUsernameCommand().execute(cmdTable);
            new Tr069AcsPasswordCommand().execute(cmdTable);
            new Tr069RequestUsernameCommand().execute(cmdTable);
            new Tr069RequestPasswordCommand().execute(cmdTable);
            
            new Tr069AcsUrlCommand2().execute(cmdTable);
            new Tr069AcsUsernameCommand2().execute(cmdTable);
            new Tr069AcsPasswordCommand2().execute(cmdTable);
            new Tr069RequestUsernameCommand2().execute(cmdTable);
            new Tr069RequestPasswordCommand2().execute(cmdTable);

            new GetAcsRegisterCmd().execute(cmdTable);
            new RegisterCommand().execute(cmdTable);
            new TemperatureCommand().execute(cmdTable);
            new LaserRxCommand().execute(cmdTable);
            new LaserTxCommand().execute(cmdTable);
            new VoltageCommand().execute(cmdTable);
            new BiasCurrentCommand().execute(cmdTable);
            new HeartbeatCommand().execute(cmdTable);
            new ActivePartitionCmd().execute(cmdTable);
         
            new ActiveShowCmd().execute(cmdTable);
            new ActiveShowRealCmd().execute(cmdTable);

            new TftpUpdateCommand().execute(cmdTable);
            new RdpaWanTypeCommand().execute(cmdTable);
            
            new SetLanModeCommand().execute(cmdTable);
            new LanModeCommand().execute(cmdTable);
            
            new OpticalMirrorCommand().execute(cmdTable);
            // These two OMCI runners, like the others, only register commands here; nothing is
            // sent to the device at this point.
            new PullOmciCmd().execute(cmdTable);
            new OmciDebugCmd().execute(cmdTable);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

}
