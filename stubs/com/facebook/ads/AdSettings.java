// Stand-in for Facebook Audience Network's settings (no ad service here).
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
