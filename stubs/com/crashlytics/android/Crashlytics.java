// Stand-in for the Crashlytics kit (crash reporting is not available here): reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
