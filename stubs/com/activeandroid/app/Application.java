// Stand-in for the ActiveAndroid library: only the members that this app calls.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/** Opens the database when the app starts. */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
