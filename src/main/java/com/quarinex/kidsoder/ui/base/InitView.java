package com.quarinex.kidsoder.ui.base;

import android.os.Bundle;
import androidx.annotation.LayoutRes;

/**
 * Setup hooks split into layout id, view initialisation and data loading.
 */
public interface InitView {

    /**
     * 获取布局资源id
     *
     * @return 布局资源id
     */
    @LayoutRes
    int getLayoutId();

    /**
     * 布局创建完成初始化View
     *
     * @param savedInstanceState 保存的状态
     */
    void onCreateView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    void initData();
}
