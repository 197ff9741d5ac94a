/* Stand-in for the Firebase Instance ID result, written for this project: carries the install's push token. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
