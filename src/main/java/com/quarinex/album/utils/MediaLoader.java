/*
 * Queries the device media store for image and video folders and for the media items inside them,
 * and reports every result through one LoadCallback. Folder lists come from CursorLoaders run by
 * the activity's LoaderManager, one per media type, with rows grouped and counted per bucket. Item
 * lists come from AsyncTasks on the shared thread pool. Each task reads a cursor, keeps rows whose
 * file exists, and hands them over in batches of 400. The all-media task merges an image cursor
 * and a video cursor into one, and startLoader and destroyLoaders use the two TYPE constants as
 * loader ids.
 */
package com.quarinex.album.utils;

import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.quarinex.album.model.AlbumFolder;
import com.quarinex.album.model.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads media folders and photos/videos from external storage.
 */
public class MediaLoader {

    /**
     * Gives one row per bucket. "count(1) length" is an aggregate aliased to length and read back
     * as the folder's item count. _ID and DATA come from one row of each group and serve as the
     * folder thumbnail.
     */
    final String[] IMAGE_FOLDER_PROJECTION = {
            "count(1) length",
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.MIME_TYPE
    };
    /**
     * Uses the same layout as the image folder projection, so both loader results are read with
     * the same column names.
     */
    final String[] VIDEO_FOLDER_PROJECTION = {
            "count(1) length",
            MediaStore.Video.VideoColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.MIME_TYPE
    };

    /**
     * Column order matters: the folder task reads _ID, DATA, DATE_ADDED, duration, LATITUDE and
     * LONGITUDE by positions 0, 1, 3, 4, 6 and 7. The literal "0 as duration" gives images the
     * duration column that videos have, so the merged cursor can look up "duration" by name for
     * either kind.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            "0 as duration",
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.LONGITUDE};
    /**
     * Must keep the same order as IMAGE_PROJECTION, since FolderPhotosTask indexes whichever
     * projection it uses by position.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.LATITUDE,
            MediaStore.Video.VideoColumns.LONGITUDE};
    /**
     * Evaluates to 60,000,000 and is compared directly with the DURATION column, both in
     * VIDEO_SELECTION and again in the tasks; rows read through IMAGE_PROJECTION carry duration 0.
     */
    private static final int MAX_VIDEO_DURATION = 60 * 1000 * 1000;
    /**
     * Keeps only JPEG and PNG rows, so no other image type reaches the folder or photo lists.
     */
    public static final String IMAGE_SELECTION = MediaStore.Images.ImageColumns.MIME_TYPE + " in ('image/jpeg','image/png')";
    /**
     * Accepts any video MIME type, but only rows whose duration is at most MAX_VIDEO_DURATION.
     */
    public static final String VIDEO_SELECTION = MediaStore.Video.VideoColumns.MIME_TYPE + " like 'video/%' and " + MediaStore.Video.VideoColumns.DURATION + " <= " + MAX_VIDEO_DURATION;
    /**
     * Passing this as the folder id for images drops the bucket filter and returns every matching
     * image.
     */
    public static final String ALL_FOLDER = "all_folder";
    /**
     * Passing this as the folder id for videos drops the bucket filter and returns every matching
     * video.
     */
    public static final String ALL_VIDEO_FOLDER = "all_video_folder";

    /**
     * Serves as the loader id in startLoader, as the type argument of loadFolderPhotos and as the
     * Photo type; FolderPhotosTask treats only the string "1" as video.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * Supplies the LoaderManager and ContentResolver for every query, while the callback receives
     * every result; both are held for the life of this loader and its running tasks.
     */
    private FragmentActivity activity;
    private LoadCallback callback;

    public MediaLoader(FragmentActivity activity, LoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Every method runs on the main thread: the folder methods from onLoadFinished, onPhotosLoaded
     * from onProgressUpdate, and onLoadingFinished from onPostExecute.
     */
    public interface LoadCallback {
        void onImageFoldersLoaded(ArrayList<AlbumFolder> folders,int totalPhotoNum);

        void onVideoFoldersLoaded(ArrayList<AlbumFolder> folders,int totalPhotoNum);

        /**
         * May be called several times per load, each time with a new list that holds the next
         * batch rather than a growing list; a list may be empty.
         */
        void onPhotosLoaded(ArrayList<Photo> photos);

        /**
         * Only the all-media load calls this; a folder load ends after its last onPhotosLoaded
         * without it.
         */
        void onLoadingFinished();
    }

    /**
     * The type is the loader id, so a second call with the same type reuses the existing loader
     * instead of creating one. Results arrive later in onLoadFinished, and again whenever the
     * loader reloads after a media-store change.
     */
    public void startLoader(int type) {
        activity.getSupportLoaderManager().initLoader(type, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                // The ") GROUP BY (" trick closes the WHERE clause so rows are grouped per bucket
                switch (id) {
                    case TYPE_IMAGE:
                        CursorLoader imageCursorLoader = new CursorLoader(activity,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                IMAGE_FOLDER_PROJECTION,
                                IMAGE_SELECTION + ") GROUP BY (bucket_id",
                                null,
                                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
                        // Limits reloads after content changes to at most one per 1000 ms, so a
                        // burst of media-store updates does not rerun the grouped query each time.
                        imageCursorLoader.setUpdateThrottle(1000);
                        return imageCursorLoader;
                    case TYPE_VIDEO:
                        CursorLoader videoCursorLoader = new CursorLoader(activity,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                VIDEO_FOLDER_PROJECTION,
                                VIDEO_SELECTION + ") GROUP BY (bucket_id",
                                null,
                                MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
                        videoCursorLoader.setUpdateThrottle(1000);
                        return videoCursorLoader;
                }
                // Any id other than the two TYPE values gets no loader.
                return null;
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                // The raw LoaderCallbacks pass data as Object; it is a Cursor because
                // onCreateLoader builds only CursorLoaders.
                handleLoadResult(loader, (Cursor) data);
            }

            @Override
            public void onLoaderReset(Loader loader) { }

            // Turns each grouped row into an AlbumFolder and sums the counts per folder. For
            // example, buckets with 12 and 30 images give two folders and a total of 42. The
            // callback still fires when the cursor is null or empty, with an empty list and 0.
            public void handleLoadResult(Loader<Cursor> loader, Cursor cursor) {
                ArrayList<AlbumFolder> resultAlbums = new ArrayList<>();
                int totalPhotoNum = 0;
                if (loader.getId() == TYPE_IMAGE) {
                    if (cursor != null && cursor.getCount() > 0) {
                        // Rewinds first, because the loader can deliver the same cursor again,
                        // already moved to its end by the previous pass.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                            String thumbId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            AlbumFolder albumFolder = new AlbumFolder();
                            // Reads BUCKET_ID as an int and stores it as its decimal string.
                            albumFolder.mAlbumId = String.valueOf(id);
                            albumFolder.mAlbumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                            albumFolder.mAlbumThumbId = thumbId;
                            albumFolder.mAlbumThumbPath = path;
                            albumFolder.mAlbumPhotoNum = cursor.getInt(cursor.getColumnIndex("length"));
                            // The values 0 and 1 here match TYPE_IMAGE and TYPE_VIDEO.
                            albumFolder.mType = 0;
                            totalPhotoNum += albumFolder.mAlbumPhotoNum;
                            resultAlbums.add(albumFolder);
                        }
                    }
                    callback.onImageFoldersLoaded(resultAlbums,totalPhotoNum);
                } else if (loader.getId() == TYPE_VIDEO) {
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
                            String thumbId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            AlbumFolder albumFolder = new AlbumFolder();
                            albumFolder.mAlbumId = String.valueOf(id);
                            albumFolder.mAlbumName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                            albumFolder.mAlbumThumbId = thumbId;
                            albumFolder.mAlbumThumbPath = path;
                            albumFolder.mAlbumPhotoNum = cursor.getInt(cursor.getColumnIndex("length"));
                            albumFolder.mType = 1;
                            totalPhotoNum += albumFolder.mAlbumPhotoNum;
                            resultAlbums.add(albumFolder);
                        }
                    }
                    callback.onVideoFoldersLoaded(resultAlbums,totalPhotoNum);
                }
            }
        });
    }

    /**
     * The task runs in parallel with others on the thread pool. The type travels as a string, so
     * TYPE_VIDEO arrives as "1".
     */
    public AsyncTask loadFolderPhotos(String folderId, int type) {
        return new FolderPhotosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, folderId, "" + type);
    }

    /**
     * Loads images and videos from all folders together and ends with onLoadingFinished.
     */
    public AsyncTask loadAllPhotos() {
        return new AllPhotosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class FolderPhotosTask extends AsyncTask<String, ArrayList<Photo>, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... args) {
            String folderId = args[0];
            String type = args[1];
            ArrayList<Photo> photos = new ArrayList<>();
            Cursor cursor = null;
            boolean isVideo = "1".equals(type);
            Uri uri;
            String[] projection;
            String IMAGE_SELF_SELECTION = "";
            String VIDEO_SELF_SELECTION = "";
            String[] selectionArgs = null;
            if (isVideo) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                projection = VIDEO_PROJECTION;
                // A real bucket id is bound as the ? argument, while the sentinel removes the
                // bucket filter entirely.
                if (ALL_VIDEO_FOLDER.equals(folderId)) {
                    VIDEO_SELF_SELECTION = VIDEO_SELECTION;
                } else {
                    VIDEO_SELF_SELECTION = MediaStore.Video.VideoColumns.BUCKET_ID + "=? and " + VIDEO_SELECTION;
                    selectionArgs = new String[]{folderId};
                }
            } else {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                projection = IMAGE_PROJECTION;
                if (ALL_FOLDER.equals(folderId)) {
                    IMAGE_SELF_SELECTION = IMAGE_SELECTION;
                } else {
                    IMAGE_SELF_SELECTION = MediaStore.Images.ImageColumns.BUCKET_ID + "=? and " + IMAGE_SELECTION;
                    selectionArgs = new String[]{folderId};
                }
            }

            // The sort column name is the same in the image and video tables, so the image
            // constant also works for the video query.
            try {
                cursor = activity.getContentResolver().query(
                        uri,
                        projection,
                        isVideo ? VIDEO_SELF_SELECTION : IMAGE_SELF_SELECTION,
                        selectionArgs,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
                // A missing or empty result still publishes one empty list, and the finally block
                // closes the cursor before the return completes.
                if (cursor == null || cursor.getCount() == 0) {
                    publishProgress(photos);
                    return null;
                }
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(projection[0]));
                    String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                    // Skips rows whose DATA path is null or whose file is no longer on disk.
                    if (path != null && new File(path).exists()) {
                        Photo photo = new Photo(String.valueOf(id), path, null, isVideo ? TYPE_VIDEO : TYPE_IMAGE);
                        photo.mModifyDate = cursor.getLong(cursor.getColumnIndex(projection[3]));
                        if (isVideo) {
                            // The trim end time starts at the full duration.
                            photo.mTrimEndTime = photo.mDuration = cursor.getInt(cursor.getColumnIndex(projection[4]));
                        }
                        if (photo.mDuration <= MAX_VIDEO_DURATION) photos.add(photo);
                        // Latitude and longitude are set after the add but still reach the stored
                        // Photo, because the list holds the same object.
                        photo.mLatitude = cursor.getDouble(cursor.getColumnIndex(projection[6]));
                        photo.mLongitude = cursor.getDouble(cursor.getColumnIndex(projection[7]));
                    }
                    // Deliver results in batches
                    if (photos.size() % 400 == 0) {
                        // When the list reaches 400 items it is handed over and replaced, so the
                        // receiver owns each published list and this task never touches it again.
                        publishProgress(photos);
                        photos = new ArrayList<>();
                    }
                }
            } catch (Exception e) {
                // On failure the stack trace is printed, and whatever was gathered so far is still
                // published below.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Publishes the remainder, which holds fewer than 400 items and may hold none.
            publishProgress(photos);
            return null;
        }

        protected void onProgressUpdate(ArrayList<Photo>... photos) {
            publishPhotos(photos);
        }

        protected void onPostExecute(Void result) {
            finishLoading(result);
        }

        /**
         * publishProgress is always called with a single list, so only photos[0] is passed on.
         */
        protected void publishPhotos(ArrayList<Photo>... photos) {
            callback.onPhotosLoaded(photos[0]);
            super.onProgressUpdate(photos);
        }

        /**
         * Unlike AllPhotosTask, this sends no finish callback.
         */
        protected void finishLoading(Void result) {
            super.onPostExecute(result);
        }
    }

    class AllPhotosTask extends AsyncTask<Void, ArrayList<Photo>, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... args) {
            ArrayList<Photo> photos = new ArrayList<>();
            Cursor cursor = null;
            try {
                // queryMergedCursor returns null when neither table has rows or a query throws.
                // moveToNext then throws, the empty catch swallows it, and the task still
                // publishes an empty list and calls onLoadingFinished.
                cursor = queryMergedCursor();
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    if (path != null && new File(path).exists()) {
                        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                        // The type comes from the MIME type, because the merged cursor has no
                        // other sign of which table a row came from.
                        int type = mimeType.startsWith("video/") ? TYPE_VIDEO : TYPE_IMAGE;
                        Photo photo = new Photo(String.valueOf(id), path, null, type);
                        photo.mModifyDate = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
                        // Image rows read 0 here from the "0 as duration" column.
                        photo.mDuration = cursor.getInt(cursor.getColumnIndex("duration"));
                        photo.mTrimEndTime = photo.mDuration;

                        if (photo.mDuration <= MAX_VIDEO_DURATION) photos.add(photo);
                        photo.mLatitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                        photo.mLongitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                    }
                    // Deliver results in batches
                    if (photos.size() % 400 == 0) {
                        publishProgress(photos);
                        photos = new ArrayList<>();
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            publishProgress(photos);
            return null;
        }

        protected void onProgressUpdate(ArrayList<Photo>... photos) {
            publishPhotos(photos);
        }

        protected void onPostExecute(Void result) {
            finishLoading(result);
        }

        protected void publishPhotos(ArrayList<Photo>... photos) {
            callback.onPhotosLoaded(photos[0]);
            super.onProgressUpdate(photos);
        }

        protected void finishLoading(Void result) {
            // Fires on the main thread after the last onProgressUpdate.
            callback.onLoadingFinished();
            super.onPostExecute(result);
        }

    }

    /**
     * Returns all image rows, newest first, followed by all video rows, newest first; the two
     * kinds are not interleaved by date. It closes both cursors and returns null when neither has
     * rows, and returns null when a query throws.
     */
    private Cursor queryMergedCursor() {
        Cursor results = null;
        try {
            Cursor imageCursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    IMAGE_SELECTION,
                    null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            Cursor videoCursor = activity.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION,
                    VIDEO_SELECTION,
                    null,
                    MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
            if ((imageCursor == null || imageCursor.getCount() == 0) &&
                    (videoCursor == null || videoCursor.getCount() == 0)) {
                if (imageCursor != null) imageCursor.close();
                if (videoCursor != null) videoCursor.close();
                return null;
            }
            results = new MergeCursor(new Cursor[]{imageCursor, videoCursor});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Destroys both loader ids, so a later startLoader creates fresh loaders; any Throwable raised
     * here is ignored.
     */
    public void destroyLoaders() {
        try {
            activity.getSupportLoaderManager().destroyLoader(TYPE_IMAGE);
            activity.getSupportLoaderManager().destroyLoader(TYPE_VIDEO);
        }catch (Throwable e){
        }
    }
}
