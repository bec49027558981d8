/*
 * Supplies the app-wide Glide configuration, which Glide's annotation processor picks up to
 * generate the app's Glide API.
 */
package com.android.emoticoncreater.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideModule extends AppGlideModule {

    /**
     * With false, modules declared as manifest metadata are ignored and only annotation-registered
     * modules apply.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // 禁用Glide解析清单的功能。
        return false;
    }

}
