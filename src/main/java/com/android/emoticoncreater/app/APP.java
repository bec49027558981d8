/*
 * Stores the Application in a static field during onCreate; getInstance returns it, or null before
 * onCreate runs.
 */
package com.android.emoticoncreater.app;

import android.app.Application;

public class APP extends Application {

    private static APP mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static APP getInstance() {
        return mInstance;
    }

}
