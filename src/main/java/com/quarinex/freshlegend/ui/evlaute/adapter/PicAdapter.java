/*
 * Grid adapter for evaluation photos that appends an "add picture" tile after the selected images
 * until three are chosen. It draws each image with its upload state and a delete button. Clicking
 * delete removes the entry and refreshes the grid, which can bring back the add tile.
 */
package com.quarinex.freshlegend.ui.evlaute.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.base.adapter.KWBaseAdapter;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.evlaute.model.SharePicEntry;
import com.quarinex.freshlegend.util.ImageLoaderUtils;

public class PicAdapter extends KWBaseAdapter<SharePicEntry> {

    /**
     * 图片最大数量
     */
    public static final int PIC_MAX_COUNT = 3;

    public PicAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getCount() {
        // Reserves one extra slot for the add tile while under the limit: 2 images give 3 slots,
        // and 3 images give 3 with no add tile.
        int count = super.getCount();
        if (count < PIC_MAX_COUNT) {
            count += 1;
        }
        return count;
    }

    @Override
    public SharePicEntry getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fl_evalute_pic_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Content is bound only when the parent's current child count equals this position;
        // otherwise the inflated or recycled view is returned as it is.
        if(parent.getChildCount() == position) {

            // 最后一个加
            if (position == getCount() - 1 && super.getCount() < getCount()) {

                holder.image.setImageResource(R.mipmap.fl_icon_add_pic);
                holder.status.setVisibility(View.GONE);
                holder.iv_pic_del.setVisibility(View.GONE);

            } else {

                final SharePicEntry entry = getItem(position);
                ImageLoaderUtils.displayImage(holder.image, entry.rawUri.toString());

                // 显示上传状态
                if (entry.progress == 100) {
                    holder.status.setVisibility(View.GONE);
                } else if (entry.progress < 0) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("上传失败");
                } else {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("上传中");
                }
                holder.iv_pic_del.setVisibility(View.VISIBLE);
            }

            holder.iv_pic_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks on the add tile, whose position has no backing entry to
                    // remove.
                    if(position == getCount() -1 && getDatas().size() < getCount()){
                        return;
                    }
                    // Removes by position and redraws; deleting one of three images drops the data
                    // to 2, so getCount stays 3 and the add tile reappears.
                    mDatas.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {

        ImageView image;

        TextView status;

        ImageView iv_pic_del;

        public ViewHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.iv_pic);
            status = (TextView) itemView.findViewById(R.id.tv_upload_status);
            iv_pic_del = (ImageView)itemView.findViewById(R.id.iv_pic_del);

        }
    }
}
