/*
 * Presents a list of data items to a wheel picker as rows of centred text. The subclass only says
 * how one item becomes text; this class owns the list, answers count and index lookups, and builds
 * or reuses the row views. getItemView asks getItem for the data, then getItemText for the words,
 * and places the result in a shared single-line TextView style.
 */
package wheeladapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * WheelView 的数据适配器: 持有一组数据, 每一项显示为居中的一行文字, 文字由子类 getItemText 给出.
 */
public abstract class AbstractWheelAdapter<T> {

    protected Context context;
    private List<T> items;

    public AbstractWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 每一项显示的文字
     */
    protected abstract CharSequence getItemText(T item);

    public int getItemsCount() {
        // A null list counts as empty, so callers never need a null check before asking for rows.
        return items == null ? 0 : items.size();
    }

    /**
     * 返回第 index 项数据, 越界时返回 null
     */
    public T getItem(int index) {
        // An index out of range gives null, and getItemView passes that null on to getItemText, so
        // subclasses must accept a null item.
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }

    /**
     * 第 index 项的 view, convertView 为缓存中取出的旧 view(可为 null)
     */
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; any other kind of view, or null, gets a fresh styled
        // TextView instead.
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
        view.setText(getItemText(getItem(index)));
        return view;
    }

    /**
     * 列表首尾以外的空白占位 view
     */
    public View getEmptyItemView(View convertView, ViewGroup parent) {
        // Padding rows carry no data, so any recycled view is returned as it is.
        return convertView != null ? convertView : new View(context);
    }

    /**
     * Every new row is single-line text that ends with an ellipsis when too long, so rows keep one
     * fixed height.
     */
    private TextView createTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#333333"));
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }
}
