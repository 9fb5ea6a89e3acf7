/*
 * Backs a grid of at most three evaluation photos held as SharePicEntry items, adding a trailing
 * add-photo slot while fewer than three are present. getCount decides whether that slot exists,
 * and getView tells it apart from real entries by comparing the position with the base count. Each
 * real entry shows its image, an upload-status label and a delete button that removes it from the
 * shared data list and refreshes the grid.
 */
package evaluate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.base.adapter.BaseAdapter2;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.evlaute.model.SharePicEntry;
import com.quarinex.freshlegend.util.ImageLoaderUtils;

public class EvaluatePicAdapter extends BaseAdapter2 {

    static class PicViewHolder {
        ImageView picView;
        TextView statusView;
        ImageView deleteView;

        public PicViewHolder(View view) {
            picView = (ImageView) view.findViewById(R.id.iv_pic);
            statusView = (TextView) view.findViewById(R.id.tv_upload_status);
            deleteView = (ImageView) view.findViewById(R.id.iv_pic_del);
        }
    }

    //最多三个
    public static final int MAX_COUNT = 3;

    public EvaluatePicAdapter(Context context) {
        super(context);
    }


    @Override
    public int getCount() {
        // Adds one slot for the add-photo tile below the limit: 2 entries give 3 slots with the
        // last as the tile, while 3 entries give 3 slots and no tile.
        int count = super.getCount();
        if (count < MAX_COUNT) {
            return super.getCount() + 1;
        }
        return count;
    }

    public SharePicEntry getEntry(int position){
        return (SharePicEntry) super.getItem(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PicViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fl_evalute_pic_item, null);
            holder = new PicViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }

        // Views are filled only when the parent currently holds exactly position children;
        // otherwise the new or recycled view is returned as it is.
        if (parent.getChildCount() == position) {

            // The last slot is the add tile only when the base count is below getCount, so with
            // three entries the last slot is still a photo.
            if(position == getCount() - 1 && super.getCount() < getCount()){
                holder.picView.setImageResource(R.mipmap.fl_icon_add_pic);
                holder.statusView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
            }else{
                SharePicEntry entry = getEntry(position);
                ImageLoaderUtils.displayOriginal(holder.picView, entry.sourceUri.toString());

                // A progress of 100 hides the label, a negative value marks a failed upload, and
                // any other value shows the uploading label.
                if (entry.progress == 100){
                    holder.statusView.setVisibility(View.GONE);
                }else if (entry.progress < 0){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText("上传失败");
                }else{
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText("上传中");
                }
                holder.deleteView.setVisibility(View.VISIBLE);

            }

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicks on the add tile do nothing; for a photo the entry at the captured
                    // position is removed, and the refresh recalculates getCount, which brings the
                    // add tile back once fewer than three remain.
                    if(position == getCount() - 1 && getDatas().size() < getCount()){

                    }else{
                        datas.remove(position);
                        notifyDataSetChanged();
                    }

                }
            });

        }



        return convertView;
    }


}
