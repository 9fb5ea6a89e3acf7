/*
 * Shows a screen with a title bar and a "scan other" text whose tap goes back like the back key;
 * ButterKnife binds both views, and the binding is released in onDestroy.
 */
package com.quarinex.freshlegend.zxing.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class NoResultActivity extends BaseActivity {

    @BindView(R.id.layout_titlebar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_scan_other)
    TypeFaceTextView tvScanOther;
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_no_result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, which this package's activities also rely on to have
        // the layout in place before finding views.
        unbinder = ButterKnife.bind(this);
        FreshLegendUtils.setupTitleBar(NoResultActivity.this, titleBar, "扫码购");
        tvScanOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running before the binding was made.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
