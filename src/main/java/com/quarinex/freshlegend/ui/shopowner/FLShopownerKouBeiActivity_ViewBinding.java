/*
 * Finds three required views under a root view and writes them into the activity's fields. It
 * keeps the button in viewTvEvalute so that unbind can remove the button's click listener after
 * clearing the fields; a second unbind throws.
 */
package com.quarinex.freshlegend.ui.shopowner;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

/**
 * Binds the title bar, the evaluation list container and the evaluate button, whose click goes
 * to onClick.
 */
public class FLShopownerKouBeiActivity_ViewBinding implements Unbinder {
    private FLShopownerKouBeiActivity target;

    private View viewTvEvalute;

    public FLShopownerKouBeiActivity_ViewBinding(FLShopownerKouBeiActivity target) {
        // Roots the lookup at the window's decor view, which needs the content view to be set
        // first.
        this(target, target.getWindow().getDecorView());
    }

    public FLShopownerKouBeiActivity_ViewBinding(final FLShopownerKouBeiActivity target, View source) {
        this.target = target;

        View view;
        // The layout must contain R.id.title_bar, which differs from the settings screens' id; a
        // missing id throws IllegalStateException.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_evalute, "field 'tvEvalute' and method 'onClick'");
        target.tvEvalute = Utils.castView(view, R.id.tv_evalute, "field 'tvEvalute'", TypeFaceTextView.class);
        viewTvEvalute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FLShopownerKouBeiActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.flContent = null;
        target.tvEvalute = null;

        // Detaching the listener releases the anonymous class's reference to the activity.
        viewTvEvalute.setOnClickListener(null);
        viewTvEvalute = null;
    }
}
