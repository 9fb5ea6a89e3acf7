/*
 * Extends the gallery adapter with date title rows and a select-all check for each day. The host
 * AlbumGalleryTitleActivity supplies the day groups, looked up by a formatted date string through
 * getGroupPhoto and getTitlePhoto. Each TitlePhoto's allCheck flag is shared state, updated both
 * by its title check box and by individual photo checks. Title rows (type 2) span the full grid
 * width through a span lookup set in onAttachedToRecyclerView. FakePhoto items (type 3) render as
 * empty Space views one cell wide.
 */
package com.quarinex.album.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.album.AlbumGalleryTitleActivity;
import com.quarinex.album.R;
import com.quarinex.album.model.CameraPhoto;
import com.quarinex.album.model.FakePhoto;
import com.quarinex.album.model.Photo;
import com.quarinex.album.model.TitlePhoto;
import com.quarinex.album.utils.AlbumUtils;

import java.util.ArrayList;

public class PhotoTitleAdapter extends PhotoAdapter {

    /**
     * The same object as mContext, cast so that the group lookups are reachable. Any other
     * activity type makes the constructor throw ClassCastException.
     */
    private AlbumGalleryTitleActivity mActivity;

    public PhotoTitleAdapter(AlbumGalleryActivity context) {
        super(context);
        mActivity = (AlbumGalleryTitleActivity) context;
    }

    /**
     * Places the camera at index 1, after the first item, so [A, B] becomes [A, camera, B]. An
     * empty list gets no camera. A tile is added when the list has one item or its first item is
     * not a CameraPhoto.
     */
    @Override
    protected void checkCamera() {
        if (isShowCamera()) {
            if (mDatas != null && (
                    !mDatas.isEmpty() && (mDatas.size() == 1 || !(mDatas.get(0) instanceof CameraPhoto)))
                    ) {
                CameraPhoto photo = new CameraPhoto();
                mDatas.add(1, photo);
            }
        }
    }

    /**
     * After the base toggle, recomputes the day's allCheck and rebinds everything so the title box
     * matches. Both steps are skipped when the holder is null.
     */
    @Override
    public void setCheck(PhotoViewHolder holder, Photo photo) {
        super.setCheck(holder, photo);

        if (holder != null) {
            setAllCheck(holder, photo);
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the photo's day by formatting its addedDate. allCheck becomes true only if every photo
     * in that group is checked, and an empty group counts as all checked. A missing group or title
     * leaves the flag unchanged.
     */
    private void setAllCheck(PhotoViewHolder holder, Photo photo) {
        if (holder != null) {
            String strTime = AlbumUtils.formatDate(photo.addedDate);
            ArrayList<Photo> tempList = mActivity.getGroupPhoto(strTime);
            if (tempList != null) {
                boolean isAllCheck = true;
                for (Photo o : tempList) {
                    if (!mCheckList.contains(o)) {
                        isAllCheck = false;
                        break;
                    }
                }
                TitlePhoto titlePhoto = mActivity.getTitlePhoto(strTime);
                if (titlePhoto != null) {
                    titlePhoto.allCheck = isAllCheck;
                }
            }
        }
    }

    /**
     * Same computation without a holder, for callers that have none.
     */
    public void setAllCheck(Photo photo) {
        String strTime = AlbumUtils.formatDate(photo.addedDate);
        ArrayList<Photo> tempList = mActivity.getGroupPhoto(strTime);
        if (tempList != null) {
            boolean isAllCheck = true;
            for (Photo o : tempList) {
                if (!mCheckList.contains(o)) {
                    isAllCheck = false;
                    break;
                }
            }
            TitlePhoto titlePhoto = mActivity.getTitlePhoto(strTime);
            if (titlePhoto != null) {
                titlePhoto.allCheck = isAllCheck;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // TitlePhoto maps to 2 and FakePhoto to 3. Everything else falls back to the base types 0
        // and 1.
        return mDatas.get(position) instanceof TitlePhoto ? 2 : (mDatas.get(position) instanceof FakePhoto ? 3 : super.getItemViewType(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 2
                ? new PhotoTitleViewHolder(mInflater.inflate(R.layout.album_gallery_item_title, parent, false))
                : (viewType == 3 ? new FakePhotoViewHolder(new Space(mContext)) : super.onCreateViewHolder(parent, viewType));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PhotoTitleViewHolder) {

            final TitlePhoto photo = (TitlePhoto) mDatas.get(position);
            final PhotoTitleViewHolder photoTitleViewHolder = (PhotoTitleViewHolder) holder;

            photoTitleViewHolder.imgChecked.setSelected(photo.allCheck);
            photoTitleViewHolder.tvTime.setText(photo.time);

            photoTitleViewHolder.imgChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The flag flips before the group is applied. While checking, the loop stops
                    // at the first refusal from checkLimit and clears the flag, leaving the
                    // group's earlier items checked. Unchecking removes the whole group. This
                    // title row is not rebound here.
                    photo.allCheck = !photo.allCheck;

                    ArrayList<Photo> tempList = mActivity.getGroupPhoto(photo.time);
                    if(tempList != null){

                        int size = tempList.size();

                        for(int i = 0; i < size; i++){
                            Photo tempPhoto = tempList.get(i);
                            if(photo.allCheck){

                                if (mContext.checkLimit()) {
                                    photo.allCheck = false;
                                    break;
                                }

                                addCheckList(tempPhoto);
                            } else {
                                removeCheckList(tempPhoto);
                            }
                        }// end for

                    } // end tempList != null

                    if (mOnPhotoListener != null) {
                        mOnPhotoListener.onPhotoCheckListener();
                    }
                }
            });

        } else {
            super.onBindViewHolder(holder, position);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

         /*
             设置布局管理器. 当前项不是TitlePhoto占一格, 当前项是TitlePhoto占满行, 类似于headerView
         */
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Title rows take the full span count, while every other type, including
                    // camera and FakePhoto, takes one cell. Layout managers other than
                    // GridLayoutManager are left as they are.
                    int type = getItemViewType(position);
                    if (type == 2) {
                        return gridManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    private static class PhotoTitleViewHolder extends RecyclerView.ViewHolder {

        ImageView imgChecked;
        TextView tvTime;

        public PhotoTitleViewHolder(View itemView) {
            super(itemView);

            imgChecked = (ImageView) itemView.findViewById(R.id.img_checked);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Wraps the plain Space built in onCreateViewHolder; it has no views to bind.
     */
    private static class FakePhotoViewHolder extends RecyclerView.ViewHolder {

        public FakePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

}
