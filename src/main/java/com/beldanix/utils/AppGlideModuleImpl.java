package com.beldanix.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor generates com.beldanix.utils.GlideApp from this module.
 */
@GlideModule
public final class AppGlideModuleImpl extends AppGlideModule {
}
