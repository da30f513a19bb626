/*
 * Application subclass that, at process start, copies strings returned by native getters into
 * static URL fields, initialises the ad and push SDKs, and records a digest of the app's signing
 * certificate. The static block loads the native keys library during class initialisation, so it
 * is in place before onCreate calls any native method. The URL fields and instance are static and
 * hold null until onCreate has run.
 */
package com.obdanix.bestwishes.festivalpost;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.StrictMode;
import android.util.Base64;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.onesignal.OneSignal;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.security.MessageDigest;
import java.util.Arrays;

public class FestApp extends MultiDexApplication
{
    /**
     * These static fields are filled only in onCreate from the matching native getters and stay
     * null before that.
     */
    public static String baseUrl;
    public static String imageUrl;
    public static String thumbUrl;
    public static String catUrl;
    public static String tempBgUrl;
    public static String tempStUrl;
    public static String thStickerUrl;
    public static String tempStickerUrl;
    public static String thBackgroundUrl;
    public static String tempBackgroundUrl;
    /**
     * Base64 text of the certificate digest; it stays null if the signature lookup in onCreate
     * throws.
     */
    public String signatureHash;
    public static FestApp instance;

    /**
     * These native methods are bound through the library loaded in the static block; calling one
     * before it loads throws UnsatisfiedLinkError.
     */
    public native String getToken1();
    public native String getToken();
    public static native String getNativeBaseUrl();
    public static native String getNativeImageUrl();
    public static native String getNativeTEMPTHUM();
    public static native String getNativeTEMPCAT();
    public static native String getNativeTEMPBG();
    public static native String getNativeTEMPST();
    public static native String getNativeTHSTICKER();
    public static native String getNativeTEMPSTICKER();
    public static native String getNativeTHBACKGROUND();
    public static native String getNativeTEMPBACKGROUND();
    public static native String getNativeKeyAdManage();

    static {
        System.loadLibrary("keys");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step so getInstance returns this object from here on.
        instance = this;

        // An empty builder gives a VM policy with no checks enabled, and installing it replaces
        // any VM policy set earlier in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        baseUrl = getNativeBaseUrl();
        imageUrl = getNativeImageUrl();
        thumbUrl = getNativeTEMPTHUM();
        catUrl = getNativeTEMPCAT();
        tempBgUrl = getNativeTEMPBG();
        tempStUrl = getNativeTEMPST();
        tempStickerUrl = getNativeTEMPSTICKER();
        thStickerUrl = getNativeTHSTICKER();
        tempBackgroundUrl = getNativeTEMPBACKGROUND();
        thBackgroundUrl = getNativeTHBACKGROUND();

        // The completion callback is empty, so nothing here waits for ad initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Copies the current request configuration and changes only its test device list, keeping
        // its other settings.
        RequestConfiguration configuration =
                MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID")).build();
        MobileAds.setRequestConfiguration(configuration);

        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // The first level applies to logcat output and the second to on-screen alerts, so logging
        // is verbose but no alerts are shown.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(FestApp.this);
        OneSignal.setAppId("YOUR_APP_ID");

        try {
            // Base64 SHA digest of the app's signing certificate
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Each pass overwrites signatureHash, so with several signing certificates only the
            // last one's digest is kept.
            for (Signature signature : info.signatures) {
                // SHA names SHA-1, and flag 0 is Base64.DEFAULT, so a 20-byte digest encodes to 28
                // characters followed by a newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                signatureHash = new String(Base64.encode(md.digest(), 0));
            }
        } catch (Exception ignored) {

        }

        MultiDex.install(this);
    }

    /**
     * Returns the object stored by onCreate, or null if called before onCreate has run.
     */
    public static synchronized FestApp getInstance() {
        return instance;
    }

}
