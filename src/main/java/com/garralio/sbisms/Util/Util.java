package com.garralio.sbisms.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garralio.sbisms.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("ALL")
public class Util {
    /**
     * Absolute path of the file made by the last createImageFile call.
     */
    public static String mCurrentPhotoPath;

    public static boolean checkOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A dialog with one button that only closes it.
     */
    public static AlertDialog errorDialog(Context context, String title, String message, String button) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .create();
    }

    /**
     * Refreshes the entry of username in the comma-joined Prefs.Prev* lists: the current password
     * and time, and each of the names and email that is not null. An empty last name or email is
     * kept as " ", as when the entry was added. Nothing changes if the username is not listed.
     */
    public static void renewPrevLogin(Context context, String username, String firstName, String lastName, String email) {
        if (Prefs.getPrevUsernames(context) == null) {
            return;
        }
        String[] usernames = Prefs.getPrevUsernames(context).split(",", -1);
        String[] passwords = Prefs.getPrevPasswords(context).split(",", -1);
        String[] timestamps = Prefs.getPrevTimestamp(context).split(",", -1);
        String[] firstnames = Prefs.getPrevFirstname(context).split(",", -1);
        String[] lastnames = Prefs.getPrevLastname(context).split(",", -1);
        String[] emails = Prefs.getPrevEmail(context).split(",", -1);
        for (int i = 0; i < usernames.length; i++) {
            if (usernames[i].equals(username)) {
                passwords[i] = Prefs.getPassword(context);
                timestamps[i] = String.valueOf(System.currentTimeMillis());
                if (firstName != null) {
                    firstnames[i] = firstName;
                }
                if (lastName != null) {
                    lastnames[i] = lastName.isEmpty() ? " " : lastName;
                }
                if (email != null) {
                    emails[i] = email.isEmpty() ? " " : email;
                }
            }
        }
        Prefs.setPrevPasswords(context, TextUtils.join(",", passwords));
        Prefs.setPrevTimestamp(context, TextUtils.join(",", timestamps));
        Prefs.setPrevFirstname(context, TextUtils.join(",", firstnames));
        Prefs.setPrevLastname(context, TextUtils.join(",", lastnames));
        Prefs.setPrevEmail(context, TextUtils.join(",", emails));
    }

    /**
     * Scales to exactly width x height. A null bitmap gives null.
     */
    public static Bitmap resizeBitmap(Context context, Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Reads a plain file path or a file:// / content:// URI, decoding no larger than needed, and
     * scales it to exactly width x height.
     */
    public static Bitmap resizeBitmap(Context context, String path, int width, int height) throws FileNotFoundException {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(path));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeUri(context, uri, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        return resizeBitmap(context, decodeUri(context, uri, options), width, height);
    }

    private static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Makes a new, empty .jpg file and remembers its path in mCurrentPhotoPath. A temporary file
     * goes to the app's temporary directory; otherwise it goes to the shared Pictures directory,
     * where a camera app can write the photo.
     */
    public static File createImageFile(boolean isTemp) throws IOException {
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        File storageDir = null;
        if (!isTemp) {
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The file path behind a media content URI, or the URI's own path when the provider gives none.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * A dialog with the given title offering the camera (R.id.choose_photo_camera) or the photo
     * library (R.id.choose_photo_library). The caller sets their click listeners.
     */
    public static Dialog prepareChoosePhotoDialog(Context context, String title) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        dialog.setContentView(R.layout.choose_photo_dialog);
        return dialog;
    }

    public static void saveBitmapToFile(String path, Bitmap bitmap) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * The largest centred circle of the bitmap, on a transparent square.
     */
    public static Bitmap getCroppedBitmap(Context context, Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
