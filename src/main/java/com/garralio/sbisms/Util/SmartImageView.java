package com.garralio.sbisms.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageView that loads its picture from a URL. A loaded bitmap is shown, a failed load shows the
 * fallback resource if one is given, and the listener is then called with the bitmap (null on
 * failure) on the main thread. A load for a URL the view no longer holds does neither.
 */
public class SmartImageView extends ImageView {
    private static ExecutorService threadPool = Executors.newFixedThreadPool(4);
    private String url;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, SmartImageTask.OnCompleteListener completeListener) {
        setImageUrl(url, null, completeListener);
    }

    public void setImageUrl(final String url, final Integer fallbackResource, final SmartImageTask.OnCompleteListener completeListener) {
        this.url = url;
        threadPool.execute(new SmartImageTask(getContext(), new WebImage(url), new SmartImageTask.OnCompleteListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onComplete(Bitmap bitmap) {
                // A view asked meanwhile for another picture keeps that one.
                if (!TextUtils.equals(url, SmartImageView.this.url)) {
                    return;
                }
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else if (fallbackResource != null) {
                    setImageResource(fallbackResource);
                }
                completeListener.onComplete(bitmap);
            }
        }));
    }

    /**
     * An image fetched by a plain HTTP GET. Any failure, including a null URL, gives null.
     */
    private static class WebImage implements SmartImage {
        private String url;

        WebImage(String url) {
            this.url = url;
        }

        @Override
        public Bitmap getBitmap(Context context) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
