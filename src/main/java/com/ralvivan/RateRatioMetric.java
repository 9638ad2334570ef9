/*
 * Reports line usage as a percentage. Up is Tx Line Rate(kbps) divided by Tx Line Capability, down
 * uses the Rx keys, and each result is multiplied by 100, formatted with two decimals and given
 * the "%" unit. For example, a rate of "8000 kbps" against a capability of "10000 kbps" gives 0.8,
 * then "80.00", then "80.00%".
 */
package com.ralvivan;

class RateRatioMetric extends LineMetricBase {

    public RateRatioMetric() {
        nameKey = "NameVl_Bi";
        remoteValueKey = "phy_up";
        localValueKey = "phy_down";
        unit = "%";
    }

    @Override
    public Object getNearValue() {
        //Bi=当前数据包速率(Kbps)/线路最大速率(Kbps)
        String near = "0";

        try {
            String strCurrentSpeedOrg = (String) getRaw("Tx Line Rate(kbps)");
            String strMaxSpeedOrg = (String) getRaw("Tx Line Capability");
            // Missing keys read as "0", so a zero capability gives 0/0 = NaN, which formats as
            // "NaN"; a nonzero rate over zero gives "Infinity". Both contain an "N" or "n" and are
            // turned into "0" below.
            float CurrentSpeed =Float.valueOf(strCurrentSpeedOrg.replace("kbps", "").trim());
            float MaxSpeed = Float.valueOf(strMaxSpeedOrg.replace("kbps", "").trim());
            float CurrentDiv = Float.valueOf(CurrentSpeed / MaxSpeed);
            near = String.format("%.2f", (CurrentDiv * 100));
            if(near.contains("N")||near.contains("n"))
            {
                near="0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            near="0";
        }


        return near;
    }

    @Override
    public Object getFarValue() {

        //Bi=当前数据包速率(Kbps)/线路最大速率(Kbps)
        String near = "0";
        try {
            String strCurrentSpeedOrg = (String) getRaw("Rx Line Rate(kbps)");
            String strMaxSpeedOrg = (String) getRaw("Rx Line Capability");
            // Same calculation as getNearValue, using the Rx rate and Rx capability keys.
            float CurrentSpeed =Float.valueOf(strCurrentSpeedOrg.replace("kbps", "").trim());
            String strMaxSpeed = strMaxSpeedOrg.replace("kbps", "").trim();

            DslLog.info("ssssssssss  MaxSpeed=",strMaxSpeed);

            float MaxSpeed = Float.valueOf(strMaxSpeed);

            float CurrentDiv = Float.valueOf(CurrentSpeed / MaxSpeed);
            near = String.format("%.2f", (CurrentDiv * 100));

            if(near.contains("N")||near.contains("n"))
            {
                DslLog.debug("Bi","CurrentSpeedOrg:"+strCurrentSpeedOrg+"  MaxSpeedOrg:"+strMaxSpeedOrg+"  Bi:"+near);
                near="0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            near="0";
        }
        return near;
    }
}
