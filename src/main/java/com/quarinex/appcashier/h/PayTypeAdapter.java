/*
 * Feeds a list view with BankCardInfo2 rows, each showing the bank name with the last four
 * characters of the card number and a check box. getView inflates a row through createView only
 * when no convertView is given, then always runs bindView, which reads the holder from the view
 * tag. selectItem rewrites every item's selected flag and requests a refresh, so the check boxes
 * follow the flags on the next bind. items is the caller's list reference, and setItems swaps it
 * without refreshing.
 */
package com.quarinex.appcashier.h;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.R;
import com.chinaums.pppay.model.BankCardInfo2;

import java.util.List;

/**
 * Lists selectable payment cards. Each BankCardInfo2.selected holds that row's checked state, and selectedItem
 * holds the last item newly checked through selectItem.
 */
public class PayTypeAdapter extends BaseAdapter {
    private List<BankCardInfo2> items;
    private LayoutInflater inflater;
    private BankCardInfo2 selectedItem; // 当前选中条目

    public PayTypeAdapter(Context context, List<BankCardInfo2> items) {
        inflater = LayoutInflater.from(context);

        this.items = items;
    }

    /**
     * 绑定view
     * @param view
     * @param position
     */
    private void bindView(View view, int position) {
        BankCardInfo2 item = (BankCardInfo2) getItem(position);
        PayTypeViewHolder viewHolder = (PayTypeViewHolder) view.getTag();
        viewHolder.checkBox.setChecked(item.selected);
        String cardNo = item.cardNum;
        // This takes the last four characters, so a cardNum of "12345678" gives bankName +
        // "(5678)". A cardNum shorter than four characters makes substring throw.
        String cardNoFour = cardNo.substring(cardNo.length() - 4, cardNo.length());
        String cardName = item.bankName + "(" + cardNoFour + ")";
        viewHolder.nameText.setText(cardName);

        // In a one-item list, position 0 is also the last, so the first and last lines both show
        // and the middle line is hidden.
        boolean isLast = position == items.size() - 1;
        view.findViewById(R.id.first_split_line).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.split_line).setVisibility(isLast ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.last_split_line).setVisibility(isLast ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建view
     * @param position
     * @return
     */
    private View createView(int position) {
        // With a null parent, the root's layout_ attributes from the XML are not applied.
        View view = inflater.inflate(R.layout.pay_type_list_item, null);
        PayTypeViewHolder viewHolder = new PayTypeViewHolder();
        viewHolder.nameText = (TextView) view.findViewById(R.id.type_name);
        viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);

        // Split lines are chosen at creation time by position, as in the device list. bindView
        // sets them again for each position, so a view passed back in as convertView is updated.
        if (position == 0) {
            viewHolder.firstSplitLine = (ImageView) view.findViewById(R.id.first_split_line);
            viewHolder.firstSplitLine.setVisibility(View.VISIBLE);
        }

        viewHolder.splitLine = (ImageView) view.findViewById((position == items.size() - 1) ?
                R.id.last_split_line : R.id.split_line);
        viewHolder.splitLine.setVisibility(View.VISIBLE);

        view.setTag(viewHolder);
        return view;
    }

    /**
     * 选中某一个条目
     * @param index
     */
    public void selectItem(int index) {
        int count = 0;
        for (BankCardInfo2 item : items) {
            // Example: with items A, B and C and index 1, B becomes selected and A and C are
            // cleared. If B was already selected, selectedItem is left as it was. An index outside
            // the list clears every item and leaves selectedItem unchanged, so getSelectedItem can
            // then return an item whose flag is false.
            if (count == index) {
                if (!item.selected) {
                    item.selected = true;
                    selectedItem = item;
                }
            } else {
                item.selected = false;
            }

            count++;
        }

        notifyDataSetChanged();
    }

    /**
     * 设置 Items
     * @param items
     */
    public void setItems(List<BankCardInfo2> items) {
        // This neither calls notifyDataSetChanged nor resets selectedItem, which can still refer
        // to an item from the old list.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the size return null instead of reaching List.get.
        if (position < this.items.size()) {
            return this.items.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    /**
     * 获取当前选中的条目
     * @return
     */
    public BankCardInfo2 getSelectedItem() {
        return selectedItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A reused view already holds its PayTypeViewHolder in the tag set by createView, which
        // bindView depends on.
        if (convertView == null) {
            view = createView(position);
        } else {
            view = convertView;
        }

        bindView(view, position);

        return view;
    }

    private class PayTypeViewHolder {
        /**
         * 类型名称label
         */
        TextView nameText;
        /**
         * 分隔线
         */
        ImageView splitLine;
        /**
         * 第一条线
         */
        ImageView firstSplitLine;
        /**
         * 选中图标
         */
        CheckBox checkBox;
    }
}
