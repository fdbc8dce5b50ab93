/*
 * Integer device-type constants, with a classifier that maps a scan result's advertised name to
 * one of them.
 */
package com.fenvara.colorfulled.config;

import android.util.Log;

import com.inuker.bluetooth.library.search.SearchResult;

public class DeviceType {
    public static final int DEVICE_SCAN = 0 ;
    public static final int FDQ = 1 ;
    public static final int TWJ = 2 ;
    public static final int SMART_LED = 3 ;

    /**
     * A name ending in NULL stays DEVICE_SCAN; otherwise one name prefix gives FDQ and another
     * gives TWJ, and every other name stays DEVICE_SCAN. SMART_LED is never returned here.
     */
    public static int getDeviceType(SearchResult result){
        int type = DEVICE_SCAN;
        Log.e("getDeviceType",result.getName());
        if(result.getName().isEmpty() || result.getName() == null || result.getName().endsWith("NULL")){
            return type ;
        }
        if(result.getName().startsWith("iTAG")){
            type = FDQ;
        }else if(result.getName().startsWith("NokeLock")){
            type = TWJ ;
        }
        return type;
    }
}
