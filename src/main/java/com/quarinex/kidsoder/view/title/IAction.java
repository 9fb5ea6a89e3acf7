package com.quarinex.kidsoder.view.title;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IAction {
    /**
     * 生成View
     *
     * @param mContext 上下文
     */
    View getActionView(Context mContext);

    /**
     * 处理点击事件
     *
     * @param view 被点击的View
     */
    void performAction(View view);

    /**
     * Sizes the view returned by getActionView.
     */
    ViewGroup.LayoutParams getActionLayoutParams();
}
