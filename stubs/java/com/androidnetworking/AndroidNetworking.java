// Stand-in for Fast Android Networking (com.androidnetworking): the POST-as-JSON members SplashActivity calls,
// handed on to OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
