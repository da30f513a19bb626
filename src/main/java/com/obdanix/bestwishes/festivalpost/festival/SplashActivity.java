/*
 * Decides which ad and app configuration the app starts with, then opens MainActivity. onCreate
 * creates a BillingManager with this activity as its listener; its callbacks set purchased and
 * call showConnectionState. That method shows a retry screen when there is no network; otherwise
 * it loads the premium data directly if purchased, or calls fetchAdConfig, which posts an
 * encrypted request and decrypts the reply. Each path that reaches openMainActivity first stores
 * an AllData and its first main AppData in the static AdConfig fields, where later screens read
 * them.
 */
package com.obdanix.bestwishes.festivalpost.festival;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import com.app.core.common.helpers.ViewHelper;
import app.ui.listeners.CipherUtil;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.appmanage.AdConfig;
import com.obdanix.bestwishes.festivalpost.appmanage.model.AdsCallObj;
import com.obdanix.bestwishes.festivalpost.appmanage.model.AllData;
import com.obdanix.bestwishes.festivalpost.appmanage.model.AppData;
import com.obdanix.bestwishes.festivalpost.appmanage.model.LoadData;
import com.obdanix.bestwishes.festivalpost.appmanage.model.MainAdmanage;
import com.obdanix.bestwishes.festivalpost.billing.BillingManager;
import com.obdanix.bestwishes.festivalpost.billing.BillingUpdatesListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements BillingUpdatesListener {

    public BillingManager billingManager;
    public RelativeLayout splashLayout, noInternetLayout;
    public Button retryButton;
    /**
     * Set only by onBillingPurchase; it picks premium over free data wherever the splash falls
     * back by purchase state.
     */
    public boolean purchased = false;

    public static void startBillingInit(SplashActivity activity) {
        activity.createBillingManager();
    }

    public static void retryConnectionCheck(SplashActivity activity) {
        activity.showConnectionState();
    }

    @Override
    public void onBillingError(String exception) {
        // A billing error does not stop startup; it proceeds to the network check, as a free user
        // unless a purchase was already reported.
        showConnectionState();
    }

    @Override
    public void onBillingNotSupported(boolean isSubscriptionSupported) {
        // Continues only when the flag is true and no purchase was reported; otherwise this
        // callback leaves the splash waiting for another billing callback.
        if (isSubscriptionSupported && !purchased) {
            showConnectionState();
        }
    }

    @Override
    public void onBillingPurchase(String sku) {
        // The flag is set before the check, so showConnectionState goes straight to
        // loadPremiumAppData without a server call.
        purchased = true;
        showConnectionState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashLayout = findViewById(R.id.rl_splash);
        noInternetLayout = findViewById(R.id.rl_no_internet);
        retryButton = findViewById(R.id.btn_retry);
        // onCreate runs on the main thread, so runOnUiThread runs the Runnable immediately and
        // billingManager is set before onCreate returns, which onDestroy relies on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startBillingInit(SplashActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        billingManager.destroy();
    }

    @SuppressWarnings("unchecked")
    public void loadFreeAppData() {
        // Builds a single AppData from the ad unit IDs in string resources, with "1" as its first
        // value where loadPremiumAppData uses "3"; both replace the shared AdConfig data.
        AppData data = new AppData("1", getResources().getString(R.string.banner_ad_unit_id), getResources().getString(R.string.interstitial_ad_unit_id), getResources().getString(R.string.native_ad_unit_id));
        ArrayList<AppData> data2 = new ArrayList<>();
        data2.add(data);
        AdConfig.getAllData = new AllData(data2);
        AdConfig.getAppData = AdConfig.getAllData.getMain().get(0);
        openMainActivity();
    }

    @SuppressWarnings("unchecked")
    public void loadPremiumAppData() {
        AppData data = new AppData("3", getResources().getString(R.string.banner_ad_unit_id), getResources().getString(R.string.interstitial_ad_unit_id), getResources().getString(R.string.native_ad_unit_id));
        ArrayList<AppData> data2 = new ArrayList<>();
        data2.add(data);
        AdConfig.getAllData = new AllData(data2);
        AdConfig.getAppData = AdConfig.getAllData.getMain().get(0);
        openMainActivity();
    }

    public void fetchAdConfig() {
        String sHash = FestApp.getInstance().signatureHash;
        String packgName = getPackageName();
        // The request body is the Gson JSON of the signature hash and package name, encrypted by
        // CipherUtil.encryptRsa and sent as a plain string body.
        AdsCallObj callObj = new AdsCallObj(sHash, packgName);
        Gson gson = new Gson();
        String jsObject = gson.toJson(callObj);
        String token = CipherUtil.encryptRsa(jsObject);
        byte[] data = Base64.decode(FestApp.getInstance().getNativeKeyAdManage(), Base64.DEFAULT);
        // The endpoint is the text obtained by Base64-decoding FestApp's getNativeKeyAdManage
        // value, read with the platform default charset.
        String text = new String(data);
        com.androidnetworking.AndroidNetworking.post(text)
                .addStringBody(token)
                .setTag("test")
                .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                LoadData loadData = gson.fromJson(response.toString(), LoadData.class);
                // An empty data field means no configuration came back, so free data is used even
                // when purchased is true.
                if (loadData == null || loadData.getData().equalsIgnoreCase("")) {
                    loadFreeAppData();
                    return;
                }
                Gson gson2 = new Gson();
                String decodedKey = "";
                try {
                    if (!loadData.getData().equalsIgnoreCase("") && !loadData.getToken().equalsIgnoreCase("")) {
                        // The token decrypts to the AES key for the data field; the decrypted JSON
                        // is parsed as MainAdmanage, and its AllData replaces AdConfig, with the
                        // first main entry as the active AppData.
                        decodedKey = CipherUtil.decryptRsa(loadData.getToken());
                        String decodedData = CipherUtil.decryptAes(loadData.getData(), decodedKey);
                        AdConfig.mainAdmanage = gson2.fromJson(decodedData, MainAdmanage.class);
                        if (AdConfig.mainAdmanage.getData() != null) {
                            AdConfig.getAllData = AdConfig.mainAdmanage.getData();
                            // get(0) needs a non-empty main list; an empty one throws, and the
                            // catch below then falls back to free data.
                            AdConfig.getAppData = AdConfig.getAllData.getMain().get(0);
                            openMainActivity();
                        } else {
                            // A reply that decrypts but carries no data falls back by purchase
                            // state, unlike the empty-field case above.
                            if (purchased)
                                loadPremiumAppData();
                            else
                                loadFreeAppData();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the token is empty or decryption or parsing throws. It falls back to
                // free data regardless of purchased.
                loadFreeAppData();
            }

            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                // Network or parse failures keep startup going with local data chosen by purchase
                // state.
                if (purchased)
                    loadPremiumAppData();
                else
                    loadFreeAppData();
            }

        });
    }

    public final void createBillingManager() {
        billingManager = new BillingManager(FestApp.getInstance(), this);
    }

    public final void showConnectionState() {
        // The retry listener is installed on each call; a tap shows the splash again and re-runs
        // this check after 2000 ms, so an offline user can retry until a connection appears.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noInternetLayout.setVisibility(View.GONE);
                splashLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryConnectionCheck(SplashActivity.this);
                    }
                }, 2000);
            }
        });
        // With a network, purchased users skip the server and get premium data at once; everyone
        // else goes through fetchAdConfig.
        if (ViewHelper.isNetworkAvailable()) {
            noInternetLayout.setVisibility(View.GONE);
            splashLayout.setVisibility(View.VISIBLE);
            if (purchased) {
                Log.e("call", "======1");
                loadPremiumAppData();
            } else
                fetchAdConfig();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
        }
    }

    public void openMainActivity() {
        // Waits 1000 ms, then starts MainActivity and finishes the splash so back does not return
        // to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }, 1000);
    }
}
