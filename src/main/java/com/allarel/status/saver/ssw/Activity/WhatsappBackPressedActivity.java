/*
 * Shows an animated loading GIF with Glide when the screen is created, then after a one-second
 * delay posts a task from a timer thread back to the UI thread.
 */
package com.allarel.status.saver.ssw.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.allarel.status.saver.ssw.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class WhatsappBackPressedActivity extends AppCompatActivity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_back_pressed);
        ImageView imag = findViewById(R.id.loadingImg);

        // Binding Glide to this activity ties the request to its lifecycle, so the load pauses and
        // is cleared as the activity stops or is destroyed.
        RequestManager requestManager = Glide.with(this);
        RequestBuilder<GifDrawable> requestBuilder = requestManager.asGif();
        // load() signs a resource id with the app version and the current night mode, so each
        // mode has its own cached image.
        RequestBuilder<GifDrawable> placeholderBuilder = requestBuilder.load(R.drawable.ic_loading);
        // into() starts the request and cancels any earlier request on the same view.
        placeholderBuilder.into(imag);

        // The Timer fires the task once, about 1000 ms later, on its own background thread;
        // runOnUiThread is needed before any view is touched.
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
