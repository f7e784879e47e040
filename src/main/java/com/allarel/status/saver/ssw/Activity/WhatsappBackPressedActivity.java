package com.allarel.status.saver.ssw.Activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.h;
import com.allarel.status.saver.ssw.R;

import e.g_2;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import r2.c_2;

import w2.f_2;

import z2.d_2;

public class WhatsappBackPressedActivity extends g_2 {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_back_pressed);
        ImageView imag = (ImageView) findViewById(R.id.loadingImg);

        h requestManager = b_2.b(this).r.c(this);
        Objects.requireNonNull(requestManager);
        com.bumptech.glide.g_2 requestBuilder = requestManager.k(c_2.class).a(h.x);
        com.bumptech.glide.g_2 placeholderBuilder = requestBuilder.w(R.drawable.ic_loading);

        // Cache signature built from the app version and the current night mode
        Context context = requestBuilder.M;
        ConcurrentHashMap versionKeys = z2.b_2.a;
        String packageName = context.getPackageName();
        // The version key is cached per package name, so the package lookup runs at most once per
        // process unless two threads race here.
        e2.e_2 versionKey = (e2.e_2) z2.b_2.a.get(packageName);
        if (versionKey == null) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature",
                        android.support.v4.media.c_2.c("Cannot resolve info for").append(context.getPackageName())
                        .toString(), e);
                packageInfo = null;
            }
            // If the package can't be resolved, a random UUID is used, so no image cached under an
            // earlier key will match.
            String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            d_2 newKey = new d_2(version);
            // putIfAbsent keeps whichever key was stored first, so racing threads end up sharing
            // one key.
            versionKey = (e2.e_2) z2.b_2.a.putIfAbsent(packageName, newKey);
            if (versionKey == null) {
                versionKey = newKey;
            }
        }
        // The 0x30 mask keeps only the night-mode bits of uiMode. Switching between light and dark
        // gives a different signature, so each mode has its own cached image.
        int nightMode = context.getResources().getConfiguration().uiMode & 0x30;
        z2.a_2 resourceSignature = new z2.a_2(nightMode, versionKey);
        placeholderBuilder.a((f_2) new f_2().k(resourceSignature)).v(imag);

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }, 1000);


    }
}
