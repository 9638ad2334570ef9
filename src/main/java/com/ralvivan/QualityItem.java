/*
 * Rates line quality as one level key from the SNR margin and attenuation. refresh stores the
 * level, and toMap shows it in the up column with "-" in the down column.
 */
package com.ralvivan;

import java.util.HashMap;

// 网络质量
class QualityItem extends LineParamItem {

    /**
     * Holds the last level from refresh and is "-" until then.
     */
    public String value = "-";

    public QualityItem() {
        this.displayName = "NameVl_YWZL";
        this.upField = "phy_up";
        this.downField = "phy_down";
        this.unit = "";
    }

    /**
     * A null margin or a failed isValid check gives "-", and a margin under 6 is Bad whatever the
     * attenuation. Otherwise a null attenuation gives "-", and attenuation under 35.5 is Perfect,
     * under 48.5 Good, under 62.5 Normal, and higher Bad. For example, margin 8 with attenuation
     * 40 gives keyUpStream_Qos_Good.
     */
    @Override
    public Object getQualityLevel() {
        final Float snrMargin = this.getSnrMargin();
        if (snrMargin == null) {
            return "-";
        }
        String qualityKey;
        if (this.isValid()) {
            if (snrMargin < 6.0f) {
                qualityKey = "keyUpStream_Qos_Bad";
            } else {
                final Float attn = this.getAttenuation();
                if (attn == null) {
                    return "-";
                }
                if (attn < 35.5) {
                    qualityKey = "keyUpStream_Qos_Perfect";
                } else if (attn < 48.5) {
                    qualityKey = "keyUpStream_Qos_Good";
                } else if (attn < 62.5) {
                    qualityKey = "keyUpStream_Qos_Normal";
                } else {
                    qualityKey = "keyUpStream_Qos_Bad";
                }
            }
        } else {
            qualityKey = "-";
        }
        return qualityKey;
    }

    @Override
    public void refresh() {
        this.value = (String) this.getQualityLevel();
    }

    @Override
    public HashMap<String, Object> toMap() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(this.nameKey, this.displayName);
        map.put(this.upKey, this.value);
        map.put(this.downKey, "-");
        return map;
    }

    @Override
    public Object getDefaultValue() {
        return "-";
    }
}
