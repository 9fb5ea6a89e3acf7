/*
 * Binds FLUserAgreementActivity's four annotated view fields to views in its window, routes clicks
 * on both buttons to target.onClick, and undoes all of this in unbind. The one-argument
 * constructor uses the window's decor view as the lookup root, and each lookup throws if the id is
 * missing or the view has the wrong type. Both button views are also stored in fields of this
 * class, so unbind can still detach their listeners after clearing the activity's fields.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceButton;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLUserAgreementActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses the null to detect a second call.
     */
    private FLUserAgreementActivity target;

    /**
     * Kept separately from target.btCancel and target.btArgeement so that unbind can remove the
     * listeners after nulling those fields.
     */
    private View viewBtCancel;
    private View viewBtArgeement;

    public FLUserAgreementActivity_ViewBinding(FLUserAgreementActivity target) {
        // Lookups search the whole window, so the activity's content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public FLUserAgreementActivity_ViewBinding(final FLUserAgreementActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", FrameLayout.class);
        // The description names both the field and the method, so the exception for a missing view
        // shows which binding failed.
        view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onClick'");
        target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", TypeFaceButton.class);
        viewBtCancel = view;
        // The debouncing wrapper passes the clicked view to target.onClick, which then chooses an
        // action by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_argeement, "field 'btArgeement' and method 'onClick'");
        target.btArgeement = Utils.castView(view, R.id.bt_argeement, "field 'btArgeement'", TypeFaceButton.class);
        viewBtArgeement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FLUserAgreementActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.contentView = null;
        target.btCancel = null;
        target.btArgeement = null;

        // Removing the listeners drops the anonymous classes that hold a reference to target.
        viewBtCancel.setOnClickListener(null);
        viewBtCancel = null;
        viewBtArgeement.setOnClickListener(null);
        viewBtArgeement = null;
    }
}
