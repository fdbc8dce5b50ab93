/*
 * Stores RGB colors and an integer type for each numbered index in the private "data"
 * SharedPreferences file, and keeps a first-launch flag there too. Keys are the index followed by
 * a suffix, so index 3 uses "3r", "3g", "3b" and "3result".
 */
package com.fenvara.colorfulled.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareData {
    public ShareData(){
    }
    /**
     * This value lives only in memory and is never written to preferences, so it goes back to 60
     * whenever the process restarts.
     */
    public static int micSeekbarValue=60;
    public static int[] getColorByIndex(Context context,int index){
        int[] rgb ={0,1,2};
        SharedPreferences prefs = context.getSharedPreferences("data",Context.MODE_PRIVATE);
        // An index that was never saved reads as red: 255, 0, 0.
        rgb[0]=prefs.getInt(index+"r",255);
        rgb[1]=prefs.getInt(index+"g",0);
        rgb[2]=prefs.getInt(index+"b",0);
        return rgb;
    }
    public static void setColorByIndex(Context context,int i,int r,int g,int b){
        SharedPreferences sharedPreferences = context.getSharedPreferences("data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(i+"r",r);
        editor.putInt(i+"g",g);
        editor.putInt(i+"b",b);
        editor.apply();
    }
    public static boolean isFirstLoad(Context context){
        // This returns true only on the first call, because it clears the flag before returning.
        if(context.getSharedPreferences("data",Context.MODE_PRIVATE).getBoolean("firstload",true)) {
            context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("firstload",false).apply();
            return true;
        }
        return false;
    }
    public static int getColorTypeByIndex(Context context,int index){
        // An index that was never set returns 0.
        return context.getSharedPreferences("data",Context.MODE_PRIVATE).getInt(index+"result",0);
    }
    public static void setColorTypeByIndex(Context context, int index, int result){
        SharedPreferences.Editor editor = context.getSharedPreferences("data",Context.MODE_PRIVATE).edit();
        editor.putInt(index+"result",result);
        editor.apply();
    }

}
