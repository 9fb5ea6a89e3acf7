package com.quarinex.freshlegend.view.title;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Title bar action that supplies its own view, layout params and click behaviour.
 */
public interface IAction {

    /**
     * 设置Action样式
     * 通常将背景设置成透明
     *
     * @param mContext
     * @return
     */
    View getActionView(Context mContext);

    /**
     * 设置Action Layout Params,
     * Action 的布局参数,可以不设置
     *
     * @return
     */
    ViewGroup.LayoutParams getActionLayoutParams();

    /**
     * 执行Action逻辑
     *
     * @param view
     */
    void performAction(View view);
}
