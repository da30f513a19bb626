/*
 * Static holders for the AllData, AppData and MainAdmanage models, shared across the process; each
 * field is null until assigned.
 */
package com.obdanix.bestwishes.festivalpost.appmanage;

import com.obdanix.bestwishes.festivalpost.appmanage.model.AllData;
import com.obdanix.bestwishes.festivalpost.appmanage.model.AppData;
import com.obdanix.bestwishes.festivalpost.appmanage.model.MainAdmanage;

public class AdConfig {
    public static AllData getAllData;
    public static AppData getAppData;
    public static MainAdmanage mainAdmanage;
}
