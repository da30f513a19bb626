/*
 * Shows a full-screen subscription screen with four plan tiles (one month, three months, six
 * months, one year) and a pay button. Billing setup waits for connectivity: the network receiver
 * creates a BillingManager with this fragment as its listener. When that manager calls
 * onBillingNotSupported with true, the cached SKU list is read from SharedPreferences to fill
 * prices and per-plan details. Tapping a tile records the chosen plan in flagForSub, and the pay
 * button starts the purchase flow for that plan. Close taps, billing errors and purchases are
 * forwarded to the hosting activity when it implements InAppScreenFragmentDialogListner.
 */
package com.obdanix.bestwishes.festivalpost.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.base.shared.log.LogUtils;

import com.app.core.common.helpers.ViewHelper;

import com.android.billingclient.api.SkuDetails;
import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

public class InAppScreenFragmentDialog extends DialogFragment implements BillingUpdatesListener, View.OnClickListener {


    private static final String TAG = "InAppScreenFragmentDialog";

    public RelativeLayout rl1Month;
    public RelativeLayout rl3Month;
    public RelativeLayout rl6Month;
    public RelativeLayout rl1Year;

    public TextView txt1Month;
    public TextView txt3Month;
    public TextView txt6Month;
    public TextView txt1Year;

    public LinearLayout llPay;

    public TextView txtPay;
    public ImageView imgClose;

    public BillingManager billingManager;
    /**
     * Selected plan: 1 is one month, 2 three months, 3 six months, 4 one year. It starts at 1, so
     * tapping pay without choosing a tile buys the one-month plan, whose price fetchFromDB also
     * puts in txtPay.
     */
    public int flagForSub = 1;

    /**
     * Each stays null until fetchFromDB finds its SKU id in the cached list; while null, tapping
     * its tile leaves the pay label unchanged and pay does nothing.
     */
    private BillingSkuDetails mbillingSkuDetails1m;
    private BillingSkuDetails mbillingSkuDetails3m;
    private BillingSkuDetails mbillingSkuDetails6m;
    private BillingSkuDetails mbillingSkuDetails1y;

    /**
     * Each broadcast received while the network is up builds a new BillingManager and stores it in
     * billingManager.
     */
    private BroadcastReceiver networkBrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ViewHelper.isNetworkAvailable()) {
                LogUtils.printLog(TAG, "Network Connected");
                initPlayBilling();
            }
        }
    };

    public static InAppScreenFragmentDialog newInstance() {
        return new InAppScreenFragmentDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen theme with no title bar, so the layout fills the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_app_screen, container, false);
        // Registered here and unregistered in onDestroy, so connectivity changes reach the
        // fragment for its whole lifetime.
        ViewHelper.registerNetworkReceiver(getContext(), networkBrReceiver);
        init(view);
        return view;
    }


    private void init(View view) {
        rl1Month = (RelativeLayout) view.findViewById(R.id.rl_1_month);
        rl3Month = (RelativeLayout) view.findViewById(R.id.rl_3_month);
        rl6Month = (RelativeLayout) view.findViewById(R.id.rl_6_month);
        rl1Year = (RelativeLayout) view.findViewById(R.id.rl_1_year);

        txt1Month = (TextView) view.findViewById(R.id.txt1_month);
        txt3Month = (TextView) view.findViewById(R.id.txt3_month);
        txt6Month = (TextView) view.findViewById(R.id.txt6_month);
        txt1Year = (TextView) view.findViewById(R.id.txt1_year);

        llPay = (LinearLayout) view.findViewById(R.id.rl_pay);

        txtPay = (TextView) view.findViewById(R.id.txt_pay);

        imgClose = (ImageView) view.findViewById(R.id.img_close);

        imgClose.setOnClickListener(this);

        rl1Month.setOnClickListener(this);
        rl3Month.setOnClickListener(this);
        rl6Month.setOnClickListener(this);
        rl1Year.setOnClickListener(this);
        llPay.setOnClickListener(this);
    }

    private void initPlayBilling() {
        // Passing this fragment as listener routes the manager's callbacks to
        // onBillingNotSupported, onBillingError and onBillingPurchase below.
        billingManager = new BillingManager(FestApp.getInstance(), this);
    }


    @Override
    public void onBillingNotSupported(boolean ready) {
        // Cached prices load only when ready is true; with false the price labels keep the text
        // the layout gives them.
        if (ready) {
            fetchFromDB();
        }
    }

    @Override
    public void onBillingError(String msg) {
        LogUtils.printLog(TAG, msg);
        // A billing error ends the screen the same way the close button does; if the host does not
        // implement the listener, the error is only logged.
        if (getProgressDialogFragmentListener() != null) {
            getProgressDialogFragmentListener().onProgressCancelled();
        }
    }

    @Override
    public void onBillingPurchase(String msg) {
        // The message is ignored; only success is reported to the host.
        if (getProgressDialogFragmentListener() != null) {
            getProgressDialogFragmentListener().onProgressPurchaseSuceess();
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if no network broadcast ever arrived, so there is no manager to release.
        if (billingManager != null)
            billingManager.destroy();
        ViewHelper.unregisterNetworkReceiver(getActivity(), networkBrReceiver);
    }

    private void initPurchaseFlow(BillingSkuDetails billingSkuDetails) {
        // The stored JSON is turned back into a Play Billing SkuDetails; on a JSONException the
        // trace is printed and no purchase starts. billingManager is set here because the detail
        // fields are filled only by fetchFromDB, which runs only with a manager.
        try {
            SkuDetails skuDetails = new SkuDetails(billingSkuDetails.originalJson);
            billingManager.initiatePurchaseFlow(getActivity(), skuDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Each tile case resets all four backgrounds and then highlights the tapped one. It shows
        // that plan's price in the pay label if loaded and records the selection in flagForSub.
        switch (v.getId()) {
            case R.id.rl_1_month:
                defaultButtonColor();
                rl1Month.setBackgroundResource(R.drawable.rounded_button_inapp_1);
                if (mbillingSkuDetails1m != null)
                    txtPay.setText(mbillingSkuDetails1m.getSkuPrice() + "");
                flagForSub = 1;
                break;
            case R.id.rl_3_month:
                defaultButtonColor();
                rl3Month.setBackgroundResource(R.drawable.rounded_button_inapp_1);
                if (mbillingSkuDetails3m != null)
                    txtPay.setText(mbillingSkuDetails3m.getSkuPrice() + "");
                flagForSub = 2;
                break;
            case R.id.rl_6_month:
                defaultButtonColor();
                rl6Month.setBackgroundResource(R.drawable.rounded_button_inapp_1);
                if (mbillingSkuDetails6m != null)
                    txtPay.setText(mbillingSkuDetails6m.getSkuPrice() + "");
                flagForSub = 3;
                break;
            case R.id.rl_1_year:
                defaultButtonColor();
                rl1Year.setBackgroundResource(R.drawable.rounded_button_inapp_1);
                if (mbillingSkuDetails1y != null)
                    txtPay.setText(mbillingSkuDetails1y.getSkuPrice() + "");
                flagForSub = 4;
                break;
            case R.id.rl_pay:
                // Pay acts only when the chosen plan's details are loaded; for example, flagForSub
                // 3 with mbillingSkuDetails6m null matches no branch and the tap is ignored.
                if (flagForSub == 1 && mbillingSkuDetails1m != null)
                    initPurchaseFlow(mbillingSkuDetails1m);
                else if (flagForSub == 2 && mbillingSkuDetails3m != null)
                    initPurchaseFlow(mbillingSkuDetails3m);
                else if (flagForSub == 3 && mbillingSkuDetails6m != null)
                    initPurchaseFlow(mbillingSkuDetails6m);
                else if (flagForSub == 4 && mbillingSkuDetails1y != null)
                    initPurchaseFlow(mbillingSkuDetails1y);
                break;
            case R.id.img_close:
                if (getProgressDialogFragmentListener() != null) {
                    getProgressDialogFragmentListener().onProgressCancelled();
                }
                break;
        }
    }


    /**
     * rounded_button_inapp_2 is the unselected look; onClick gives the tapped tile
     * rounded_button_inapp_1 right after this.
     */
    private void defaultButtonColor() {
        rl1Month.setBackgroundResource(R.drawable.rounded_button_inapp_2);
        rl3Month.setBackgroundResource(R.drawable.rounded_button_inapp_2);
        rl6Month.setBackgroundResource(R.drawable.rounded_button_inapp_2);
        rl1Year.setBackgroundResource(R.drawable.rounded_button_inapp_2);
    }


    private void fetchFromDB() {
        // Without a manager the cached list is not read at all.
        if (billingManager != null) {
            try {
                PreferenceClass preferenceClass = new PreferenceClass(FestApp.getInstance());
                Gson gson = new Gson();
                Type type = new TypeToken<List<BillingSkuDetails>>() {
                }.getType();
                // A missing key returns the empty default, and then nothing is loaded.
                String jsonItems = preferenceClass.getPrefernce().getString("billingSkuDetailsList", "");
                if (!jsonItems.equals("")) {

                    List<BillingSkuDetails> billingSkuDetails = gson.fromJson(jsonItems, type);
                    // Gson returns null for the JSON text null; a null or empty list leaves every
                    // plan unloaded.
                    if (billingSkuDetails != null && billingSkuDetails.size() > 0) {
                        for (BillingSkuDetails skuDetails : billingSkuDetails) {
                            // Only the one-month match also updates txtPay, because flagForSub
                            // starts at 1. If an id appears twice, the later entry overwrites the
                            // earlier one.
                            if (skuDetails.getSkuID().equals("festy_app_one_month")) {
                                mbillingSkuDetails1m = skuDetails;
                                txt1Month.setText(skuDetails.getSkuPrice() + "");
                                txtPay.setText(mbillingSkuDetails1m.getSkuPrice() + "");
                            }
                            if (skuDetails.getSkuID().equals("festy_app_three_month")) {
                                txt3Month.setText(skuDetails.getSkuPrice() + "");
                                mbillingSkuDetails3m = skuDetails;
                            }
                            if (skuDetails.getSkuID().equals("festy_app_six_month")) {
                                txt6Month.setText(skuDetails.getSkuPrice() + "");
                                mbillingSkuDetails6m = skuDetails;
                            }
                            if (skuDetails.getSkuID().equals("festy_app_one_year")) {
                                txt1Year.setText(skuDetails.getSkuPrice() + "");
                                mbillingSkuDetails1y = skuDetails;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as malformed JSON, is printed; entries handled before it
                // stay loaded.
                e.printStackTrace();
            }
        }
    }


    public interface CutomeProgressDialogFragmentListner {
        void onProgressCancelled();

        void onProgressPurchaseSuceess();
    }

    /**
     * The host activity serves as the listener. Null is returned when the fragment is detached or
     * the host does not implement the interface, and every caller then skips the callback.
     */
    private InAppScreenFragmentDialogListner getProgressDialogFragmentListener() {

        if (getActivity() == null) {
            return null;
        }

        if (getActivity() instanceof InAppScreenFragmentDialogListner) {
            return (InAppScreenFragmentDialogListner) getActivity();
        } else {
            return null;
        }
    }


    public static InAppScreenFragmentDialog getInstance() {
        return new InAppScreenFragmentDialog();
    }

    /**
     * The host learns of onProgressCancelled on a close tap or billing error, and of
     * onProgressPurchaseSuceess when the billing manager reports a purchase.
     */
    public interface InAppScreenFragmentDialogListner {
        void onProgressCancelled();

        void onProgressPurchaseSuceess();
    }
}
