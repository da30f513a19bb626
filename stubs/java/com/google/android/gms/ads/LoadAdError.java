// Stand-in for Google Mobile Ads LoadAdError: a load that delivered no ad.
package com.google.android.gms.ads;

public class LoadAdError {
}
