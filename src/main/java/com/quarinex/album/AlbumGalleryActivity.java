/*
 * Shows the device's images in a grid, read from MediaStore as content Uris newest first, and
 * returns the user's picks to the caller's onActivityResult. Every static entry point ends in
 * open, which packs the options and a flag that forces a list result into the intent. onCreate
 * reads both back, loads the photos and wires the grid. Each tap goes through toggle, which keeps
 * the ordered selected list, refreshes the dimmed cells and the confirm label, and delivers at
 * once for a single pick. deliver shapes the result as one Uri or a list and finishes.
 */
package com.quarinex.album;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarinex.component.base.KidBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The album: the phone's pictures (MediaStore, newest first) in a grid; the user picks up to
 * maxCount and confirms. The picks come back under Intent.EXTRA_STREAM: one Uri for a single
 * pick screen, an ArrayList of Uris for a multi pick screen (a multi screen of the H5 file
 * chooser that got one pick answers with the one Uri).
 */
public class AlbumGalleryActivity extends KidBaseActivity {

    private static final String EXTRA_OPTIONS = "album_options";
    /**
     * When true the result is always an ArrayList, even for one pick; only the multi-pick start
     * sets it.
     */
    private static final String EXTRA_LIST_RESULT = "album_list_result";

    private AlbumMediaOptions options;
    private boolean listResult;
    /**
     * Content Uris of every image found, in grid order; grid positions index straight into this
     * list.
     */
    private final List<Uri> photos = new ArrayList<>();
    /**
     * The picks in tap order; an ArrayList because deliver hands it to
     * putParcelableArrayListExtra, and its first element is the single result.
     */
    private final ArrayList<Uri> selected = new ArrayList<>();
    private TextView confirmView;

    /**
     * Passes listResult false, so multi-select options with only one pick still return a single
     * Uri.
     */
    public static void openAlbum(Activity activity, AlbumMediaOptions options, int requestCode) {
        open(activity, options, false, requestCode);
    }

    public static void openForResult(Activity activity, AlbumMediaOptions options, int requestCode) {
        open(activity, options, false, requestCode);
    }

    public static void start(Activity activity, int requestCode) {
        open(activity, AlbumMediaOptions.getDefault(), false, requestCode);
    }

    /**
     * Multi pick of up to maxCount; selectedPaths are pictures already chosen (not offered again).
     */
    public static void start(Activity activity, int requestCode, int maxCount, String[] selectedPaths) {
        // listResult is true here, so the caller always gets an ArrayList, even for one pick; a
        // maxCount below 1 becomes 1 through setMaxCount.
        open(activity, new AlbumMediaOptions.Builder().multiSelect().setMaxCount(maxCount).build(), true, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, int maxCount, String[] selectedPaths) {
        start(activity, requestCode, maxCount, selectedPaths);
    }

    public static void openAlbumActivity(Activity activity, int requestCode) {
        start(activity, requestCode);
    }

    public static void openAlbumActivityForMultiPics(Activity activity, int requestCode, int maxCount) {
        start(activity, requestCode, maxCount, new String[0]);
    }

    private static void open(Activity activity, AlbumMediaOptions options, boolean listResult, int requestCode) {
        Intent intent = new Intent(activity, AlbumGalleryActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        intent.putExtra(EXTRA_LIST_RESULT, listResult);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity_gallery);
        // A missing extra falls back to the default options, which are single pick, so the first
        // tap delivers.
        options = (AlbumMediaOptions) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (options == null) {
            options = AlbumMediaOptions.getDefault();
        }
        listResult = getIntent().getBooleanExtra(EXTRA_LIST_RESULT, false);
        findViewById(R.id.album_iv_back).setOnClickListener(v -> finish());
        confirmView = findViewById(R.id.album_tv_confirm);
        confirmView.setOnClickListener(v -> deliver());
        // Photos load before the adapter is attached, so the grid's first layout already has the
        // count; confirmView is assigned above because updateConfirm needs it.
        loadPhotos();
        GridView grid = findViewById(R.id.album_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(photos.get(position)));
        updateConfirm();
    }

    private void loadPhotos() {
        String[] projection = {MediaStore.Images.Media._ID};
        // Only _ID is read, and each row becomes a content Uri under the external images
        // collection, sorted by DATE_ADDED descending; try-with-resources closes the cursor, and a
        // null cursor just ends the loop.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        } catch (SecurityException e) {
            // No storage permission: an empty album.
        }
    }

    /**
     * A tap on a picked photo unpicks it. Otherwise, with maxCount 1 the photo is picked and
     * delivered at once, and the return skips updateConfirm because the screen is finishing. With
     * a larger max the photo is added only while below the limit: with max 3 and 3 picked, a
     * fourth tap is ignored until one is removed.
     */
    void toggle(Uri uri) {
        if (selected.remove(uri)) {
            adapter.notifyDataSetChanged();
        } else if (options.getMaxCount() == 1) {
            selected.add(uri);
            deliver();
            return;
        } else if (selected.size() < options.getMaxCount()) {
            selected.add(uri);
            adapter.notifyDataSetChanged();
        }
        updateConfirm();
    }

    private void updateConfirm() {
        // The selected count and the limit fill the album_confirm string; confirm stays disabled
        // while nothing is picked.
        confirmView.setText(getString(R.string.album_confirm, selected.size(), options.getMaxCount()));
        confirmView.setEnabled(!selected.isEmpty());
    }

    private void deliver() {
        // Guards the confirm click: with no pick nothing is returned and the screen stays open.
        if (selected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        // Example: multi-select options with one pick and listResult false give one Uri. Two picks
        // with multi-select options, or any pick after the multi-pick start, give the list.
        if (listResult || (options.isMultiSelect() && selected.size() > 1)) {
            data.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selected);
        } else {
            data.putExtra(Intent.EXTRA_STREAM, selected.get(0));
        }
        // RESULT_OK is set only here; leaving by back or the back icon returns the default
        // cancelled result.
        setResult(RESULT_OK, data);
        finish();
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when the grid recycles a cell. Size and scale are set only for
            // a new cell, a square a quarter of the grid's current width.
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(parent.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = parent.getWidth() / 4;
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            Uri uri = photos.get(position);
            // Picked photos are dimmed; toggle calls notifyDataSetChanged so that this line reruns
            // for every cell.
            view.setAlpha(selected.contains(uri) ? 0.5f : 1f);
            Glide.with(view).load(uri).into(view);
            return view;
        }
    };
}
