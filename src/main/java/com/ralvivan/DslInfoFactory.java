/*
 * Maps command strings to parser objects and keeps one cached parser per command in static fields.
 * getInfoByCommand creates the matching parser on first request and returns that same instance
 * afterwards. getInfoByType only looks up what is already cached, so it returns null for a type
 * until its command has been requested. resetCache drops all eleven instances, and the next
 * request for each command builds a new parser.
 */
package com.ralvivan;

import java.util.List;
import java.util.Map;

public class DslInfoFactory {
    /**
     * These constants hold the exact strings that getInfoByCommand compares against. The
     * comparison is case-sensitive, so "adsl info --bits" matches nothing.
     */
    public static final String STATS_COMMAND = "adsl info --stats";
    public static final String BITS_COMMAND = "adsl info --Bits";
    public static final String WAN_SHOW_COMMAND = "wan show";
    public static final String DSL_ERR_COMMAND = "BROADCOM_COMM_DSL_ERR";
    public static final String DSL_MODEM_CONDITION_COMMAND = "BROADCOM_COMM_DSL_MODEM_CONDITION";
    public static final String PB_PARAMS_COMMAND = "adsl info --pbParams";
    public static final String SNR_COMMAND = "adsl info --SNR";
    public static final String VENDOR_COMMAND = "adsl info --vendor";
    public static final String PROFILE_SHOW_COMMAND = "adsl profile --show";
    public static final String HLOG_COMMAND = "adsl info --Hlog";
    public static final String QLN_COMMAND = "adsl info --QLN";
    /**
     * One cached instance per command. Each stays null until its command is first requested, and
     * becomes null again after resetCache.
     */
    private static DslStatusCollector cachedStats;
    private static BitLoadingInfo cachedBits;
    private static DslErrorInfo cachedErr;
    private static ConnectionStatusParser cachedModemCondition;
    private static PvcListParser cachedWan;
    private static DslamInfo cachedVendor;
    private static DslProfileInfo cachedProfile;
    private static ToneBitParser cachedSnr;
    private static BandStatusInfo cachedPbParams;
    private static HlogInfo cachedHlog;
    private static ToneSnrParser cachedQln;

    // returns the cached parser for the command, creating it on first use
    public static AdslInfoParser getInfoByCommand(final String command, final List<Map<String, Object>> list) {
        // The list reaches only the constructor on first creation. Later calls get the existing
        // parser and their list argument is ignored, so a new list takes effect only after
        // resetCache. A null command throws NullPointerException here.
        if (command.equals("adsl info --stats")) {
            if (DslInfoFactory.cachedStats == null) {
                DslInfoFactory.cachedStats = new DslStatusCollector(list);
            }
            return DslInfoFactory.cachedStats;
        }
        if (command.equals("BROADCOM_COMM_DSL_ERR")) {
            if (DslInfoFactory.cachedErr == null) {
                DslInfoFactory.cachedErr = new DslErrorInfo(list);
            }
            return DslInfoFactory.cachedErr;
        }
        if (command.equals("BROADCOM_COMM_DSL_MODEM_CONDITION")) {
            if (DslInfoFactory.cachedModemCondition == null) {
                DslInfoFactory.cachedModemCondition = new ConnectionStatusParser(list);
            }
            return DslInfoFactory.cachedModemCondition;
        }
        if (command.equals("adsl info --Bits")) {
            if (DslInfoFactory.cachedBits == null) {
                DslInfoFactory.cachedBits = new BitLoadingInfo(list);
            }
            return DslInfoFactory.cachedBits;
        }
        if (command.equals("wan show")) {
            if (DslInfoFactory.cachedWan == null) {
                DslInfoFactory.cachedWan = new PvcListParser(list);
            }
            return DslInfoFactory.cachedWan;
        }
        if (command.equals("adsl info --vendor")) {
            if (DslInfoFactory.cachedVendor == null) {
                DslInfoFactory.cachedVendor = new DslamInfo(list);
            }
            return DslInfoFactory.cachedVendor;
        }
        // The SNR command yields a ToneBitParser and the QLN command a ToneSnrParser; the field
        // names follow the commands, not the parser classes.
        if (command.equals("adsl info --SNR")) {
            if (DslInfoFactory.cachedSnr == null) {
                DslInfoFactory.cachedSnr = new ToneBitParser(list);
            }
            return DslInfoFactory.cachedSnr;
        }
        if (command.equals("adsl info --pbParams")) {
            if (DslInfoFactory.cachedPbParams == null) {
                DslInfoFactory.cachedPbParams = new BandStatusInfo(list);
            }
            return DslInfoFactory.cachedPbParams;
        }
        if (command.equals("adsl profile --show")) {
            if (DslInfoFactory.cachedProfile == null) {
                DslInfoFactory.cachedProfile = new DslProfileInfo(list);
            }
            return DslInfoFactory.cachedProfile;
        }
        if (command.equals("adsl info --Hlog")) {
            if (DslInfoFactory.cachedHlog == null) {
                DslInfoFactory.cachedHlog = new HlogInfo(list);
            }
            return DslInfoFactory.cachedHlog;
        }
        if (command.equals("adsl info --QLN")) {
            if (DslInfoFactory.cachedQln == null) {
                DslInfoFactory.cachedQln = new ToneSnrParser(list);
            }
            return DslInfoFactory.cachedQln;
        }
        // An unmatched command returns null without caching anything, so callers must check for
        // null.
        return null;
    }

    /**
     * Clears every cache field, so the next getInfoByCommand call for each command constructs a
     * new parser with the list it is given. Instances already returned keep existing wherever
     * callers hold them.
     */
    public static void resetCache() {
        DslInfoFactory.cachedWan = null;
        DslInfoFactory.cachedBits = null;
        DslInfoFactory.cachedStats = null;
        DslInfoFactory.cachedModemCondition = null;
        DslInfoFactory.cachedErr = null;
        DslInfoFactory.cachedVendor = null;
        DslInfoFactory.cachedProfile = null;
        DslInfoFactory.cachedPbParams = null;
        DslInfoFactory.cachedSnr = null;
        DslInfoFactory.cachedHlog = null;
        DslInfoFactory.cachedQln = null;
    }

    /**
     * Reads the cache without creating anything. A type whose command has not been requested since
     * the last reset returns null, and a null type throws NullPointerException at the switch.
     */
    public static AdslInfoParser getInfoByType(final DslInfoType type) {
        AdslInfoParser result = null;
        switch (type) {
            case idDslBit: {
                result = DslInfoFactory.cachedBits;
                break;
            }
            case idDslParams: {
                result = DslInfoFactory.cachedStats;
                break;
            }
            case idDslConfig: {
                result = DslInfoFactory.cachedModemCondition;
                break;
            }
            case idDslParamsErr: {
                result = DslInfoFactory.cachedErr;
                break;
            }
            case idGetAtmVcIntf: {
                result = DslInfoFactory.cachedWan;
                break;
            }
            case idGetDSLmode: {
                result = DslInfoFactory.cachedProfile;
                break;
            }
            case idDslSNR: {
                result = DslInfoFactory.cachedSnr;
                break;
            }
            case idGetDslam: {
                result = DslInfoFactory.cachedVendor;
                break;
            }
            case idPbParams: {
                result = DslInfoFactory.cachedPbParams;
                break;
            }
            case idDslHlog: {
                result = DslInfoFactory.cachedHlog;
                break;
            }
        }
        return result;
    }

    /**
     * Ten lookup keys for getInfoByType, each mapped to one cached parser. The QLN parser has no
     * constant and is reachable only through getInfoByCommand.
     */
    public enum DslInfoType {
        idDslBit,
        idDslParams,
        idDslConfig,
        idDslParamsErr,
        idGetAtmVcIntf,
        idGetDSLmode,
        idDslSNR,
        idGetDslam,
        idPbParams,
        idDslHlog,
    }
}
