/*
 * Holds one splash entry's id, url, name, start and end times, and image path.
 */
package com.telsarel.babypaintmobile.data;

import java.util.List;

public class SplashData extends DataBase {
    public int splashId;
    public String url;
    public String name;
    public long startTime;
    public long endTime;
    public String imagePath;

    /**
     * Matches on splashId alone; a null list, an empty list or no equal id all return false.
     */
    public boolean containsSplashId(List<SplashData> list){
        boolean isContains = false;

        if(list != null){
            for(SplashData data:list){
                if(data.splashId == splashId){
                    isContains = true;
                    break;
                }
            }
        }

        return isContains;
    }
}
