package com.quarinex.kidsoder.ui.base;

/**
 * Order-module fragment whose initData() waits until the page is first shown to the user.
 */
public abstract class BaseLazyFragment extends com.quarinex.freshlegend.ui.base.BaseLazyFragment implements InitView, IBaseView {
}
