/*
 * Shows an input for a custom address label with the keyboard raised. It closes when the user
 * confirms, taps the background or lets the keyboard hide. On confirm, non-empty text is posted on
 * the EventBus as a LabelChangedEvent tagged with this activity's hashCode. A layout listener
 * compares the root view's height with the window root to tell whether the keyboard is open. The
 * ignoreLayoutChange flag keeps the listener from closing the screen before the keyboard has
 * appeared once.
 */
package com.quarinex.freshlegend.ui.address.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.DensityUtil;

import event.LabelChangedEvent;

public class FLAddLabelActivity extends BaseActivity {

    @BindView(R.id.edt_label)
    EditTextPreime edtLabel;
    @BindView(R.id.tv_sure)
    TypeFaceTextView tvSure;
    @BindView(R.id.rl_custom_label)
    RelativeLayout rlCustomLabel;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;
    private Unbinder unbinder;
    private String labelText;

    /**
     * Stays true until a layout pass first sees the keyboard open; while true, a small height
     * difference does not finish the activity.
     */
    private boolean ignoreLayoutChange;


    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_add_label;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        edtLabel.requestFocus();
        // Set before the listener is added, so layouts before the keyboard first shows are skipped
        // and only a later hiding of the keyboard finishes the activity.
        ignoreLayoutChange = true;
        KeyboardHeightAdjuster.install(this);
        /**
         * 监听键盘弹出的状态
         */
        rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The window root minus this layout's height is the space the keyboard takes. For
                // example, if 150dp converts to 450px, a 2000px root and a 1300px layout differ by
                // 700px, so the keyboard counts as shown.
                int heightDiff = rlRootView.getRootView().getHeight() - rlRootView.getHeight();
                if (heightDiff > DensityUtil.dip2px(mContext, 150)) { // 大小超过150时，一般为显示虚拟键盘事件
                    // 忽略掉第一次的事件
                    ignoreLayoutChange = false;
                } else if (!ignoreLayoutChange) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_sure, R.id.rl_root_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // Blank input posts nothing, but the screen still closes.
                if (!TextUtils.isEmpty(edtLabel.getText().toString())) {
                    //  标签有改变
                    EventBus.post(new LabelChangedEvent(hashCode(), edtLabel.getText().toString()));
                }
                finish();
                break;
            case R.id.rl_root_view:
                // Background taps go through the normal back handling rather than calling finish
                // directly.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound views and their click listeners; a second call throws.
        unbinder.unbind();
    }
}
