package com.allarel.status.saver.ssw.Activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.allarel.status.saver.ssw.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.signature.ObjectKey;

public class WhatsappBackPressedActivity extends AppCompatActivity {
    // Glide keeps ApplicationVersionSignature's cache and AndroidResourceSignature's constructor
    // private, so this screen keeps its own version-key cache and builds the same key from them.
    private static final ConcurrentHashMap<String, Key> VERSION_KEYS = new ConcurrentHashMap<>();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_back_pressed);
        ImageView imag = (ImageView) findViewById(R.id.loadingImg);

        RequestManager requestManager = Glide.get(this).getRequestManagerRetriever().get(this);
        Objects.requireNonNull(requestManager);
        RequestBuilder<GifDrawable> requestBuilder = requestManager.as(GifDrawable.class).apply(RequestOptions.decodeTypeOf(GifDrawable.class).lock());
        RequestBuilder<GifDrawable> placeholderBuilder = requestBuilder.load(R.drawable.ic_loading);

        // Cache signature built from the app version and the current night mode
        Context context = this;
        ConcurrentHashMap<String, Key> versionKeys = VERSION_KEYS;
        String packageName = context.getPackageName();
        // The version key is cached per package name, so the package lookup runs at most once per
        // process unless two threads race here.
        Key versionKey = versionKeys.get(packageName);
        if (versionKey == null) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature",
                        new StringBuilder("Cannot resolve info for").append(context.getPackageName())
                        .toString(), e);
                packageInfo = null;
            }
            // If the package can't be resolved, a random UUID is used, so no image cached under an
            // earlier key will match.
            String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            ObjectKey newKey = new ObjectKey(version);
            // putIfAbsent keeps whichever key was stored first, so racing threads end up sharing
            // one key.
            versionKey = versionKeys.putIfAbsent(packageName, newKey);
            if (versionKey == null) {
                versionKey = newKey;
            }
        }
        // The 0x30 mask keeps only the night-mode bits of uiMode. Switching between light and dark
        // gives a different signature, so each mode has its own cached image.
        int nightMode = context.getResources().getConfiguration().uiMode & 0x30;
        Key resourceSignature = new ObjectKey(Arrays.asList(nightMode, versionKey));
        placeholderBuilder.apply(new RequestOptions().signature(resourceSignature)).into(imag);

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
