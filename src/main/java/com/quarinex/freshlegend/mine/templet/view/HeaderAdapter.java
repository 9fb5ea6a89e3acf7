/*
 * Binds CmsModel60101 link items, from the inherited items list, to header cells that each show an
 * icon, a coloured title and a click that opens the item's link through Router. The caller sets
 * textSize, and a positive value is halved into sp, so 28 gives 14 sp.
 */
package com.quarinex.freshlegend.mine.templet.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.mine.R;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60101;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.router.Router;

import base.ListAdapter;

public class HeaderAdapter extends ListAdapter<CmsModel60101.LinkItem> {

    private int textSize;
    private Context context;

    public HeaderAdapter(Context context) {
        this.context = context;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HeaderItemHolder holder;

        if (convertView == null) {
            holder = new HeaderItemHolder();
            // Inflating against the parent without attaching it keeps the XML root's layout
            // attributes.
            convertView = LayoutInflater.from(context).inflate(R.layout.fl_item_mine_headerview_itemview, parent, false);

            holder.titleView = (TypeFaceTextView) convertView.findViewById(R.id.tv_itemview);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);

            convertView.setTag(holder);
        } else {
            holder = (HeaderItemHolder) convertView.getTag();
        }

        final CmsModel60101.LinkItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // Grey #999999 is used when the item has no colour or its colour fails to parse.
        if (TextUtils.isEmpty(item.getColor())) {
            holder.titleView.setTextColor(Color.parseColor("#999999"));
        } else {
            try {
                holder.titleView.setTextColor(Color.parseColor(item.getColor()));
            } catch (Exception e) {
                holder.titleView.setTextColor(Color.parseColor("#999999"));
            }
        }
        ImageLoaderUtils.displayOriginal(holder.iconView, items.get(position).getIcon());

        // Alignment follows the position modulo 3, which suits a three-column grid. Remainder 0 is
        // left aligned and vertically centred, 1 is centred, and 2 is right aligned; for example,
        // position 5 gives 2 and is right aligned.
        int i = position % 3;

        if (i == 0) {
            holder.rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        } else if (i == 1) {
            holder.rootLayout.setGravity(Gravity.CENTER);
        } else if (i == 2) {
            holder.rootLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        if (textSize > 0) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / 2);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time using the bound position, so if the list
                // has changed, the tap opens whatever item is then at that position.
                Router.getInstance().open(context, items.get(position).getLink());
            }
        });

        return convertView;
    }

    public static class HeaderItemHolder {
        public LinearLayout rootLayout;
        public TextView titleView;
        public ImageView iconView;
    }
}
