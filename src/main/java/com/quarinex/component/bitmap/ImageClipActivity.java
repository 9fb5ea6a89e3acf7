/*
 * Reads the source and output uris from the intent built by startForResult, decodes the source
 * subsampled, and builds its layout in code: the picture above a bar with two buttons. The confirm
 * button runs clip, which cuts out the centred square, scales it to 640 px when it is larger, and
 * writes it to the output uri as JPEG at quality 90. A failure to read or write ends with a toast
 * and RESULT_CANCELED.
 */
package com.quarinex.component.bitmap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Square crop of a picture (avatar): shows the source, and on confirm writes its centre square (at most
 * 640 px) as JPEG to the output uri and returns that uri as Intent.EXTRA_STREAM with RESULT_OK.
 */
public class ImageClipActivity extends Activity {

    private static final String EXTRA_SOURCE = "clip_source";
    private static final String EXTRA_OUTPUT = "clip_output";
    private static final int MAX_SIZE = 640;

    private Uri source, output;
    private Bitmap bitmap;

    public static void startForResult(Activity activity, Uri source, Uri output, int requestCode) {
        Intent intent = new Intent(activity, ImageClipActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra(EXTRA_SOURCE);
        output = getIntent().getParcelableExtra(EXTRA_OUTPUT);
        bitmap = load(source);
        // A missing output uri or a source that cannot be decoded ends the activity here, before
        // any layout is set.
        if (bitmap == null || output == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bitmap);
        // Zero height with weight 1 gives the picture all the height the button bar leaves.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button("取消", v -> {
            setResult(RESULT_CANCELED);
            finish();
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定", v -> clip()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 30, 0, 30);
        view.setOnClickListener(listener);
        return view;
    }

    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the bounds, not the pixels. A stream that fails to open
            // throws into the catch, and load returns null.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // The sample size doubles while half the short side is still at least 640. For
            // 3000x2000: 2000/2 = 1000 sets the sample to 2, then 2000/4 = 500 stops the loop, so
            // the image decodes at 1500x1000. If the bounds could not be read, outWidth is -1 and
            // the sample stays 1.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void clip() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: for 1500x1000, side is 1000 at x 250 and y 0, and it is
        // then scaled to 640x640.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The result carries the same output uri the caller passed in, as EXTRA_STREAM.
        setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_STREAM, output));
        finish();
    }
}
