/*
 * A stand-in for google-http-client-android's AndroidHttp, because Google Drive's servers cannot be
 * reached from this host. Its transport hands every request to the Drive stand-in
 * (standin.drive.DriveStandIn) instead of the network.
 */
package com.google.api.client.extensions.android.http;

import com.google.api.client.http.HttpTransport;

import standin.drive.DriveStandInTransport;

public class AndroidHttp {

    private AndroidHttp() {
    }

    public static HttpTransport newCompatibleTransport() {
        return new DriveStandInTransport();
    }
}
