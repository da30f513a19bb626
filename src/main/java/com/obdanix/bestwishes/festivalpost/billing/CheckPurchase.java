/*
 * An activity with no behaviour of its own beyond what BaseActivity.onCreate provides.
 */
package com.obdanix.bestwishes.festivalpost.billing;

import android.os.Bundle;

import com.obdanix.bestwishes.festivalpost.activity.BaseActivity;

public class CheckPurchase extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
    }
}
