/*
 * Backs a grid of media thumbnails, with an optional camera tile at the front, and tracks which
 * photos and videos the user has checked. Data arrives through setData or addData, which keep a
 * CameraPhoto at index 0 when the host AlbumGalleryActivity asks for one. RecyclerView then
 * creates and binds either a camera holder or a photo holder for each item. The checked list is
 * shared state: check-box clicks go through setCheck, which asks the activity's checkLimit before
 * adding, and the disabled overlay on videos depends on what is already checked. setMediaOptions
 * must be called before binding, because every photo-holder bind reads those options.
 */
package com.quarinex.album.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.album.AlbumMediaOptions;
import com.quarinex.album.R;
import com.quarinex.album.model.CameraPhoto;
import com.quarinex.album.model.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items in adapter order, including any camera tile. setData keeps the passed list itself, so
     * inserting the camera tile also changes the caller's list.
     */
    protected ArrayList<Photo> mDatas = new ArrayList<>();
    /**
     * Checked items in the order they were checked. The add methods skip duplicates by equals, but
     * setCheckList copies its input exactly as given.
     */
    protected ArrayList<Photo> mCheckList = new ArrayList<>();
    /**
     * Host activity, also consulted for camera visibility and the selection limit.
     */
    protected AlbumGalleryActivity mContext;

    protected LayoutInflater mInflater;
    /**
     * Null until setOnPhotoListener is called; each click handler checks for null first.
     */
    protected OnPhotoListener mOnPhotoListener = null;

    protected AlbumMediaOptions mMediaOptions;

    public PhotoAdapter(AlbumGalleryActivity context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnPhotoListener(OnPhotoListener listener) {
        mOnPhotoListener = listener;
    }

    /**
     * Inserts a tile only when the first item is not already a CameraPhoto, so repeated calls from
     * setData and addData never stack tiles at the front. addedDate is stored in seconds, so
     * 1,700,000,000,123 ms becomes 1,700,000,000.
     */
    protected void checkCamera() {
        if (isShowCamera()) {
            if (mDatas != null && (
                    mDatas.isEmpty() || !(mDatas.get(0) instanceof CameraPhoto)
            )) {
                CameraPhoto photo = new CameraPhoto();
                photo.addedDate = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                mDatas.add(0, photo);
            }
        }
    }

    public int getDataSize() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * A null argument becomes an empty list, which still receives the camera tile when it is
     * shown.
     */
    public void setData(ArrayList<Photo> datas) {
        mDatas = datas == null ? new ArrayList<Photo>() : datas;
        checkCamera();
        notifyDataSetChanged();
    }

    /**
     * Only the new range is announced, starting at the old size. The count includes a camera tile
     * that checkCamera may add. For example, an old size of 10 plus 4 items gives
     * notifyItemRangeInserted(10, 4). An empty list plus 5 items with the camera shown gives (0,
     * 6).
     */
    public void addData(ArrayList<Photo> datas) {
        if (datas != null) {
            int position = getDataSize();
            // 将增加的数据同步到mDatas
            if (mDatas != null) {
                mDatas.addAll(datas);
            }
            checkCamera();
            notifyItemRangeInserted(position, getDataSize() - position);
        }
    }

    /**
     * A null argument is ignored and the current checks stay. Otherwise the contents are replaced
     * and all items are rebound.
     */
    public void setCheckList(ArrayList<Photo> datas) {
        if (datas != null) {
            mCheckList.clear();
            mCheckList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify; the caller is responsible for refreshing views.
     */
    public void addCheckList(Photo photo) {
        if(!mCheckList.contains(photo)) {
            mCheckList.add(photo);
        }
    }

    public void removeCheckList(Photo photo) {
        mCheckList.remove(photo);
    }

    /**
     * pos must be within 0 to the current size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addCheckList(int pos, Photo photo) {
        if(!mCheckList.contains(photo)) {
            mCheckList.add(pos, photo);
        }
    }

    /**
     * Returns the live list, camera tile included, not a copy.
     */
    public ArrayList<Photo> getDatas() {
        return mDatas == null ? new ArrayList<Photo>() : mDatas;
    }

    @Override
    public int getItemCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when items are inserted ahead of others.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks the camera tile and 1 every other item. PhotoTitleAdapter adds types 2 and 3.
        return mDatas.get(position) instanceof CameraPhoto ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0
                ? new CameraViewHolder(mInflater.inflate(R.layout.album_gallery_item_camera, parent, false))
                : new PhotoViewHolder(mInflater.inflate(R.layout.album_gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraViewHolder) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnPhotoListener != null) {
                        mOnPhotoListener.onCameraClickListener();
                    }
                }
            });

        } else if (holder instanceof PhotoViewHolder) {
            final Photo photo = mDatas.get(position);
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, since the
                    // item may have moved. -1 (no position) is ignored.
                    if (mOnPhotoListener != null && photoViewHolder.getAdapterPosition() != -1) {
                        mOnPhotoListener.onPhotoClickListener(((PhotoViewHolder) photoViewHolder).itemView, photoViewHolder.getAdapterPosition());
                    }
                }
            });

            // Type 1 items load with only a 300x300 size. Every other type also gets a
            // placeholder, a cross fade, caching of the transformed result and a center crop.
            if (photo.type == 1) {
                Glide.with(mContext.getApplicationContext())
                        .load(photo.imagePath)
                        .override(300, 300)
                        .into(photoViewHolder.imageView);
            } else {
                Glide.with(mContext.getApplicationContext())
                        .load(photo.imagePath)
                        .placeholder(R.drawable.album_default_pic)
                        .override(300, 300)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .centerCrop()
                        .into(photoViewHolder.imageView);
            }

            // A video is shown disabled when multiple videos are not allowed and either a
            // non-video is already checked or the options report media as selected.
            boolean isDisable = false;

            boolean isVideo = photo.isVideo();
            if (isVideo) {

                photoViewHolder.imgVideo.setVisibility(View.VISIBLE);

                photoViewHolder.tvDuration.setVisibility(View.VISIBLE);
                photoViewHolder.tvDuration.setText(timeParse(photo.duration));

                if(mMediaOptions.canSelectMultiVideo()) {
                    isDisable = false;
                } else {
                    if ((!isPhotoSelected() && !mMediaOptions.haveMediaSelected())) { // 只能选一个
                        isDisable = false;
                    } else {
                        isDisable = true;
                    }
                }

                // The video check box is shown only when multiple videos may be selected.
                photoViewHolder.imgChecked.setVisibility(mMediaOptions.canSelectMultiVideo() ? View.VISIBLE : View.GONE);

                photoViewHolder.imgDisable.setVisibility(isDisable ? View.VISIBLE : View.GONE);

            } else {
                photoViewHolder.imgVideo.setVisibility(View.GONE);

                photoViewHolder.tvDuration.setVisibility(View.GONE);

                // Photos never show the disabled overlay. Their check box appears only when
                // multiple photos may be selected.
                photoViewHolder.imgDisable.setVisibility(View.GONE);

                photoViewHolder.imgChecked.setVisibility(mMediaOptions.canSelectMultiPhoto() ? View.VISIBLE : View.GONE);
            }




            // Membership is recomputed by equals on each bind, because holders are recycled
            // between items.
            final boolean isSelected = mCheckList.contains(photo);
            updateCheckState(photoViewHolder, isSelected);
            photoViewHolder.imgChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setCheck may refuse the check when the limit is reached; the listener is
                    // notified either way.
                    setCheck(photoViewHolder, photo);
                    if (mOnPhotoListener != null) {
                        mOnPhotoListener.onPhotoCheckListener();
                    }
                }
            });
        }
    }

    public void setMediaOptions(AlbumMediaOptions options) {
        mMediaOptions = options;
    }

    public boolean isAnySelected() {
        return !mCheckList.isEmpty();
    }

    public ArrayList<Photo> getCheckList() {
        return mCheckList;
    }

    /**
     * Toggles membership. Adding is abandoned when the activity's checkLimit returns true, and
     * then the holder is left untouched. With a holder, the views flip and the check box is tagged
     * with the list size after the change. For example, checking a third item tags it 3.
     */
    public void setCheck(PhotoViewHolder holder, Photo photo) {
        boolean isSelected = mCheckList.contains(photo);
        if (isSelected) {
            mCheckList.remove(photo);
        } else {

            // 选择已满，则直接返回
            if (mContext.checkLimit()) {
                return;
            }

            mCheckList.add(photo);
        }

        if (holder != null) {
            updateCheckState(holder, !isSelected);

            int checkSize = mCheckList.size();
            holder.imgChecked.setTag(checkSize);
        }
    }

    /**
     * Clears only the items. The checked list stays, and no camera tile is reinserted.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Both the check icon and the mask take the selected state, so their drawables can reflect it.
     */
    private void updateCheckState(PhotoViewHolder holder, boolean check) {
        holder.imgChecked.setSelected(check);
        holder.imgMask.setSelected(check);
    }

    /**
     * True as soon as any checked item is not a video. False when nothing is checked.
     */
    public boolean isPhotoSelected() {

        if(mCheckList != null) {
            for (Photo photo : mCheckList) {
                if (!photo.isVideo()) {
                    return true;
                }
            }
        }
        return false;
    }


    protected boolean isShowCamera() {
        return mContext.isShowCamera();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView imgChecked;
        FrameLayout imgMask;
        ImageView imgVideo;
        TextView tvDuration;
        ImageView imgDisable;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            imgMask = (FrameLayout) itemView.findViewById(R.id.img_mask);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            imgChecked = (ImageView) itemView.findViewById(R.id.img_checked);
            imgVideo = (ImageView) itemView.findViewById(R.id.img_video);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            imgDisable = (ImageView) itemView.findViewById(R.id.img_disable);
        }
    }

    protected static class CameraViewHolder extends RecyclerView.ViewHolder {


        public CameraViewHolder(View itemView) {
            super(itemView);


        }
    }

    /**
     * Formats milliseconds as mm:ss, rounding to the nearest second and carrying a rounded 60 into
     * minutes. 119,600 ms gives minute 1 and 59,600 ms, which rounds to 60, so the result is
     * "02:00". 605,000 ms gives "10:05". Minutes are padded to at least two digits.
     */
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000;
        long seconds = duration % 60000;
        long second = Math.round((float) seconds / 1000);
        if (second == 60) {
            minute++;
            second = 0;
        }
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }

    /**
     * Sorts in place with the newest addedDate first, so 300 comes before 100. Equal dates keep
     * their relative order because Collections.sort is stable.
     */
    public static void sortPhotoAndVideo(List<Photo> photos) {
        Collections.sort(photos, new Comparator<Photo>() {
            @Override
            public int compare(Photo lhs, Photo rhs) {
                return lhs.addedDate == rhs.addedDate ? 0 : (lhs.addedDate < rhs.addedDate ? 1 : -1);
            }
        });
    }

    /**
     * Callbacks for camera taps, item taps and any check change.
     */
    public interface OnPhotoListener {
        void onCameraClickListener();

        void onPhotoClickListener(View view, int position);

        void onPhotoCheckListener();
    }
}
