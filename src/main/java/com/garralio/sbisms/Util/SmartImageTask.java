package com.garralio.sbisms.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Fetches one SmartImage off the main thread and hands the bitmap, null on failure, to the listener
 * on the main thread.
 */
public class SmartImageTask implements Runnable {
    private Context context;
    private SmartImage image;
    private OnCompleteListener onCompleteListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * onComplete(Bitmap) is what the task calls; unless overridden it just calls onComplete().
     */
    public static abstract class OnCompleteListener {
        public abstract void onComplete();

        public void onComplete(Bitmap bitmap) {
            onComplete();
        }
    }

    public SmartImageTask(Context context, SmartImage image, OnCompleteListener onCompleteListener) {
        this.context = context;
        this.image = image;
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public void run() {
        final Bitmap bitmap = image.getBitmap(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCompleteListener.onComplete(bitmap);
            }
        });
    }
}
