/*
 * Starts the download in onCreate with a progress dialog showing, and either loopj callback
 * dismisses that dialog first. On success showPages draws each page with the platform PdfRenderer
 * into a bitmap as wide as the screen and appends it to the vertical layout inside the ScrollView.
 * On failure, or if drawing throws, fail ends the screen.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.garralio.sbisms.Util.HttpRequest;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

/**
 * Shows the quotation PDF whose URL comes in the "pdf" extra. The file is downloaded to the cache
 * and each page is drawn, screen wide, one under the other. A failed download or an unreadable
 * file shows a toast and closes the screen.
 */
public class PDFReaderActivity extends Activity {
    /**
     * Holds one ImageView per rendered page, added in page order by showPages.
     */
    private LinearLayout pages;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        setContentView(scrollView);

        // Hides the app icon and shows the up arrow, which onOptionsItemSelected handles as
        // android.R.id.home.
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading quotation...");
        progressDialog.show();

        // Every quotation is saved under the same cache file name, so a new download replaces the
        // one before.
        HttpRequest.get(this, getIntent().getStringExtra("pdf"), new FileAsyncHttpResponseHandler(new File(getCacheDir(), "quotation.pdf")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                progressDialog.dismiss();
                try {
                    // Any exception from opening or drawing the file, such as a file that is not a
                    // PDF, goes to fail.
                    showPages(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                progressDialog.dismiss();
                fail();
            }
        });
    }

    private void showPages(File file) throws Exception {
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            // Height keeps the page's aspect ratio, and multiplying before dividing keeps integer
            // precision: a 612 by 792 page on a 1080 pixel screen gives 1080 * 792 / 612 = 1397.
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            // A new bitmap is transparent, so it is painted white first to give the page a
            // background.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next openPage.
            page.close();
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(bitmap);
            pages.addView(imageView);
        }
        renderer.close();
    }

    private void fail() {
        Toast.makeText(this, "Cannot open the quotation", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the reader and returns to the quotation.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
