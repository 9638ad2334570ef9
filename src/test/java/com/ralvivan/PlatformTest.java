package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivan.SystemOperator.AntennaType;
import com.ralvivan.SystemOperator.ChipPlatform;
import com.ralvivan.SystemOperator.ProductModel;
import com.ralvivan.support.openapi.ApiInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

public class PlatformTest extends SdkTestBase {

    @Test
    public void detectsTheHandsetFromItsProperties() throws Exception {
        SystemOperator st917 = st917();
        assertEquals(ProductModel.ST917, st917.getProductModel());
        assertEquals(ChipPlatform.MSM8916, st917.getPlatform());
        assertEquals(AntennaType.External, st917.getAntennaType());
        assertTrue(ApiInfo.isPlatformCompatible());

        // ST908 is known by its pt.label alone, whatever the case.
        assertEquals(ProductModel.ST908, handset("generic", "st-t003", "").getProductModel());
        // An ST907 name with an ST-T002 label is an ST917.
        assertEquals(ProductModel.ST917, handset("ST907", "ST-T002", "").getProductModel());
        assertEquals(ProductModel.ST317, handset("xx_ST309", "", "").getProductModel());
        assertEquals(ChipPlatform.MSM8625, SystemOperator.getInstance().getPlatform());
    }

    @Test
    public void anUnknownModelRunsInCompatibleModeOnlyOnTheOwnBrand() throws Exception {
        SystemOperator own = handset("generic", "", " senter-x ");
        assertEquals(ProductModel.Unknown, own.getProductModel());
        assertEquals(ChipPlatform.MSM8916, own.getPlatform());
        assertFalse(ApiInfo.isPlatformCompatible());
        try {
            own.getAntennaType();
            throw new AssertionError("an unknown model has no antenna type");
        } catch (UnsupportedOperationException expected) {
        }

        assertNull(handset("generic", "", "other"));
        assertFalse(ApiInfo.isPlatformCompatible());
        // Detection is tried again on the next call.
        ShadowSystemProperties.override("ro.product.name", "ST917");
        assertEquals(ProductModel.ST917, SystemOperator.getInstance().getProductModel());
    }
}
