package com.bumptech.glide;

import android.content.Context;

import manager.FragmentRetriever;

/**
 * Glide's retriever look-up under its shrunk name: b(context) is the request manager retriever of
 * the app's Glide instance (Glide.getRetriever), as GlideImageLoader picks a request manager for a
 * view from it.
 */
public final class b_2 {

    private b_2() {
    }

    public static FragmentRetriever b(Context context) {
        return new FragmentRetriever(Glide.get(context).getRequestManagerRetriever());
    }
}
