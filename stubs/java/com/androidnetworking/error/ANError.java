// Stand-in for Fast Android Networking ANError: a failed request (connection, HTTP status or parse error).
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }
}
