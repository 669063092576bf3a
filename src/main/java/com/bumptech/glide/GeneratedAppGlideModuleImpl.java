package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import mark.robertsonvideosapps.nightselfiecameraflashlight.Mark_Rob_GlideRequests;
import mark.robertsonvideosapps.nightselfiecameraflashlight.Mark_Rob_NightSelfieGlideModule;

/**
 * Written by hand in place of the class Glide's annotation processor generates: Glide looks it up
 * by this name, applies the app's module through it, and builds every request manager with its
 * factory, so Glide.with(..) hands back Mark_Rob_GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final Mark_Rob_NightSelfieGlideModule appGlideModule = new Mark_Rob_NightSelfieGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new Mark_Rob_GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
