/*
 * Registers the app's Glide module; it overrides nothing, so Glide runs with its default
 * configuration.
 */
package com.cyneria.iq.mobil.provider.util.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
