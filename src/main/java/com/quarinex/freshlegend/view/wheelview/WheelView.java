/*
 * Every item has the same height, the view height split among visibleItems. doScroll adds finger
 * or fling movement to scrollingOffset. When the offset passes half an item, currentItem moves and
 * listeners are told at once, one step at a time. onDraw rebuilds an off-screen item column around
 * currentItem and draws it shifted by the offset, with two lines marking the centre slot. Taps and
 * animated selection are both turned into scroller distances that end in doScroll.
 */
package com.quarinex.freshlegend.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wheeladapter.AbstractWheelAdapter;

/**
 * 滚轮选择器: 竖直排列适配器的各项, 当前项停在中间两条线之间. 手指拖动/快速滑动由 WheelScroller
 * 处理, 松手后自动对齐到最近的一项; 当前项改变时通知 OnWheelChangedListener.
 * 各项 view 放在一个不挂在界面上的 LinearLayout 里, 绘制时平移画出, 移出可见范围的由 ItemRecycler 复用.
 */
public class WheelView extends View {

    /**
     * Used until setVisibleItems changes it.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    // 未测量出高度时每项的高度(dp)
    private static final int DEF_ITEM_HEIGHT = 40;

    private AbstractWheelAdapter<?> viewAdapter;
    private int currentItem;
    /**
     * Never below 1, so the division in getItemHeight is defined.
     */
    private int visibleItems = DEF_VISIBLE_ITEMS;
    // 当前项相对中心位置的偏移, 正数表示内容向下移动
    private int scrollingOffset;
    /**
     * True from the scroller's onStarted until onJustify. onTouchEvent uses it to tell a tap from
     * the end of a drag.
     */
    private boolean isScrollingPerformed;
    // 换了适配器后, 下一次 setCurrentItem 即使下标没变也要通知(选中的已是另一条数据)
    private boolean adapterReplaced;

    /**
     * Created on first rebuildItems and never attached to a window, so this view measures, lays
     * out and draws it by hand.
     */
    private LinearLayout itemsLayout;
    // itemsLayout 第一个子 view 对应的下标
    private int firstItem;
    private ItemRecycler recycler = new ItemRecycler(this);
    private WheelScroller scroller;
    /**
     * Copied before notifying, so a listener may add or remove listeners during onChanged.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * The stroke is at least 1 px, even on low-density screens.
     */
    private Paint linePaint;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before the constructor body, so scrollingListener is already set
        // here.
        scroller = new WheelScroller(context, scrollingListener);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    private WheelScroller.ScrollingListener scrollingListener = new WheelScroller.ScrollingListener() {
        @Override
        public void onStarted() {
            isScrollingPerformed = true;
        }

        @Override
        public void onScroll(int distance) {
            doScroll(distance);
        }

        @Override
        public void onFinished() {
            // 滑动停下: 滚回到最近一项的中心
            if (Math.abs(scrollingOffset) > 1) {
                // Hands the remaining offset to the scroller so the wheel settles on an item; an
                // offset of 1 px or less is left as it is.
                scroller.startScroll(scrollingOffset, 0);
            }
        }

        @Override
        public void onJustify() {
            // 对齐完成, 整个滑动结束
            isScrollingPerformed = false;
            scrollingOffset = 0;
            invalidate();
        }
    };

    public void setVisibleItems(int count) {
        // Zero or negative counts become 1.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public AbstractWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    /**
     * 换数据: 旧的 item view 全部丢弃, 当前下标保留(超出新数据时取最后一项)
     */
    public void setViewAdapter(AbstractWheelAdapter<?> adapter) {
        viewAdapter = adapter;
        recycler.clearAll();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Keeps currentItem in range. For example, 7 with 5 new items becomes 4, and with 0 items
        // min gives -1, which max lifts to 0.
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        scrollingOffset = 0;
        // Forces the next setCurrentItem to notify even if the index stays the same.
        adapterReplaced = true;
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        // 地址滚轮首尾不相连
        return false;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 选中第 index 项. animated 时滚动过去(经过的每一项都会通知), 未布局时直接跳到该项.
     */
    public void setCurrentItem(int index, boolean animated) {
        // Out-of-range indexes are ignored, not clamped.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        if (index == currentItem && !adapterReplaced) {
            return;
        }
        // Non-animated calls, calls before layout, and re-selection after an adapter change all
        // jump straight to the index. For example, from 2 to 4 with itemHeight 80 and offset 10,
        // the scroller gets 170, and doScroll then steps the index.
        if (animated && getHeight() > 0 && index != currentItem) {
            scroller.startScroll((index - currentItem) * getItemHeight() + scrollingOffset, 0);
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Any partial drag offset is dropped; doScroll restores its own offset after calling this.
        scrollingOffset = 0;
        adapterReplaced = false;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int getItemHeight() {
        if (getHeight() > 0) {
            // For example, a 400 px view with 5 visible items gives 80 px per item.
            return Math.max(1, getHeight() / visibleItems);
        }
        // Before layout this falls back to 40dp.
        return (int) (DEF_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * 滑动 delta 像素: 偏移超过半项时当前项换成更靠近中心的那一项, 首尾之外最多拉出半个控件高度
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Trace with itemHeight 80, currentItem 3, offset 0 and delta 130: offset becomes 130,
        // moved is 1 with rest 50, and 50 > 40 makes moved 2. pos is 1, and the kept offset is 130
        // - 2*80 = -30.
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        int moved = scrollingOffset / itemHeight;
        int rest = scrollingOffset % itemHeight;
        if (Math.abs(rest) > itemHeight / 2) {
            moved += rest > 0 ? 1 : -1;
        }
        // Clamping at the first and last item leaves the extra distance in scrollingOffset, so the
        // wheel can be pulled past its ends.
        int pos = Math.max(0, Math.min(count - 1, currentItem - moved));
        // Worked out before setCurrentItem, which zeroes scrollingOffset.
        int offset = scrollingOffset - (currentItem - pos) * itemHeight;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        scrollingOffset = offset;
        int max = getHeight() / 2;
        // Pulling beyond half the view height stops the scroller and pins the offset.
        if (Math.abs(scrollingOffset) > max) {
            scrollingOffset = scrollingOffset > 0 ? max : -max;
            scroller.stopScrolling();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still returns true, so even an empty or disabled wheel consumes the gesture.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Read before the scroller sees the event, since the scroller may change
        // isScrollingPerformed.
        boolean tap = event.getAction() == MotionEvent.ACTION_UP && !isScrollingPerformed;
        scroller.onTouchEvent(event);
        if (tap) {
            // 点中上下的某一项: 把它滚到中间
            int itemHeight = getItemHeight();
            int distance = (int) event.getY() - getHeight() / 2;
            // Rounds to the nearest item, away from zero at halves. For example, 130 px with
            // itemHeight 80 gives (130+40)/80 = 2, and -50 px gives -90/80 = -1 because integer
            // division truncates.
            int items = (distance + (distance > 0 ? itemHeight : -itemHeight) / 2) / itemHeight;
            // A tap beyond the first or last item is dropped by setCurrentItem's range check.
            setCurrentItem(currentItem + items, true);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is visibleItems rows, limited by the parent's spec.
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // 包裹内容: 取可见各项里最宽的
            int itemsWidth = 0;
            if (getItemsCount() > 0) {
                // Before layout getHeight is 0, so rebuildItems sizes its range from itemHeight
                // times visibleItems.
                rebuildItems(Math.max(1, height / visibleItems));
                // An unspecified measure lets the vertical column take the width of its widest
                // item.
                itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemsWidth = itemsLayout.getMeasuredWidth();
            }
            width = resolveSize(Math.max(itemsWidth, getSuggestedMinimumWidth()), widthMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        // The top of the centre slot; for example, (400 - 80) / 2 = 160.
        int centerTop = (getHeight() - itemHeight) / 2;
        if (getItemsCount() > 0) {
            rebuildItems(itemHeight);
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemsLayout.getChildCount() * itemHeight, MeasureSpec.EXACTLY));
            itemsLayout.layout(0, 0, getWidth(), itemsLayout.getChildCount() * itemHeight);
            canvas.save();
            // Places the row for currentItem, which sits (currentItem - firstItem) rows down the
            // column, at centerTop plus the drag offset.
            canvas.translate(0, centerTop + scrollingOffset - (currentItem - firstItem) * itemHeight);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        // Drawn after the items, so the lines sit on top of them.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    /**
     * 让 itemsLayout 恰好装下此刻能看到(含半露)的各项: 范围外的回收, 缺的从缓存或适配器补上
     */
    private void rebuildItems(int itemHeight) {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        int height = getHeight() > 0 ? getHeight() : itemHeight * visibleItems;
        // With a 400 px height, itemHeight 80 and offset 30, top is 190.
        int top = (height - itemHeight) / 2 + scrollingOffset; // 当前项的顶边
        // Counts rows that fit, even partly, above the current item's top: ceil(190/80) = 3, so
        // three rows above. last then gets ceil(130/80) = 2 rows below, which makes 6 views.
        int first = currentItem - (int) Math.ceil(top / (double) itemHeight);
        int last = currentItem + (int) Math.ceil((height - top - itemHeight) / (double) itemHeight);
        WheelRange range = new WheelRange(first, last - first + 1);

        // firstItem becomes whatever recycleItems returns for the current column and range.
        firstItem = recycler.recycleItems(itemsLayout, firstItem, range);
        // An empty column has no anchor, so filling restarts at the range start.
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.getFirst();
        }
        // Missing rows above are inserted at index 0, one at a time, keeping firstItem the
        // column's first index.
        while (firstItem > range.getFirst()) {
            firstItem--;
            addItemView(firstItem, 0, itemHeight);
        }
        // Missing rows below are appended until the column covers the whole range.
        while (itemsLayout.getChildCount() < range.getCount()) {
            addItemView(firstItem + itemsLayout.getChildCount(), -1, itemHeight);
        }
        // Recycled views may carry an older height, so every row gets the current itemHeight.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
        }
    }

    private void addItemView(int index, int position, int itemHeight) {
        View view;
        // Positions outside the data get empty views, which pad the ends so the first and last
        // items can reach the centre.
        if (index >= 0 && index < getItemsCount()) {
            view = viewAdapter.getItemView(index, recycler.getItem(), itemsLayout);
        } else {
            view = viewAdapter.getEmptyItemView(recycler.getEmptyItem(), itemsLayout);
        }
        itemsLayout.addView(view, position, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
    }
}
