/*
 * Binds the shop-owner detail screen's views to fields of FLShopownerDetailActivity, wires two of
 * those views to its click handler, and undoes all of it on unbind. The constructor looks up each
 * view by resource id under one root view, casts it to the declared widget type and assigns it
 * straight into the activity's field. tv_call and tv_contact_shopowner also get a debouncing
 * listener that forwards to target.onViewClicked, and they are remembered in private fields.
 * unbind nulls every assigned field, detaches both listeners and can run only once per binding
 * instance.
 */
package com.quarinex.freshlegend.ui.shopowner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.CustomRatingbar;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLShopownerDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a second unbind call
     * is detected.
     */
    private FLShopownerDetailActivity target;

    /**
     * Held only so unbind can remove the click listener from tv_call after the activity's own
     * field has been nulled.
     */
    private View viewTvCall;
    /**
     * Same role as viewTvCall, for tv_contact_shopowner.
     */
    private View viewTvContactShopowner;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * activity window; the window must already hold the inflated layout when this runs.
     */
    public FLShopownerDetailActivity_ViewBinding(FLShopownerDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Views are looked up under source; a missing id or a view of the wrong class throws
     * IllegalStateException, with the quoted description naming the field in the message, so any
     * layout change must keep each id and its widget type in step with the activity's fields.
     */
    public FLShopownerDetailActivity_ViewBinding(final FLShopownerDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each plain lookup finds the view by id under source, casts it to the given class and
        // assigns it to the matching activity field.
        target.tvEvalute = Utils.findRequiredViewAsType(source, R.id.tv_evalute, "field 'tvEvalute'", TypeFaceTextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.ivShopownerHeader = Utils.findRequiredViewAsType(source, R.id.iv_shopowner_header, "field 'ivShopownerHeader'", ImageView.class);
        target.tvShopownerName = Utils.findRequiredViewAsType(source, R.id.tv_shopowner_name, "field 'tvShopownerName'", TypeFaceTextView.class);
        target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TypeFaceTextView.class);
        target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", CustomRatingbar.class);
        target.tvShopownerDesc = Utils.findRequiredViewAsType(source, R.id.tv_shopowner_desc, "field 'tvShopownerDesc'", TypeFaceTextView.class);
        target.tvMemberEvalutes = Utils.findRequiredViewAsType(source, R.id.tv_member_evalutes, "field 'tvMemberEvalutes'", TypeFaceTextView.class);
        // The two clickable views use a separate find and cast so the raw View is kept for the
        // listener and for later detaching in unbind.
        view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onViewClicked'");
        target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TypeFaceTextView.class);
        // Kept so unbind can clear the listener even though target.tvCall is nulled first.
        viewTvCall = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks; doClick hands the clicked
        // view to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both clickable views call the same onViewClicked, so the activity must tell them
                // apart by the view's id.
                target.onViewClicked(v);
            }
        });
        // Same find, cast, store and listen sequence as tv_call, sharing the same handler.
        view = Utils.findRequiredView(source, R.id.tv_contact_shopowner, "field 'tvContactShopowner' and method 'onViewClicked'");
        target.tvContactShopowner = Utils.castView(view, R.id.tv_contact_shopowner, "field 'tvContactShopowner'", TypeFaceTextView.class);
        viewTvContactShopowner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on every view is bound as a field only, with no listener attached.
        target.tvMemberConsult = Utils.findRequiredViewAsType(source, R.id.tv_member_consult, "field 'tvMemberConsult'", TypeFaceTextView.class);
        // The evaluation and consultation sections each bind two fixed entry slots (One and Two),
        // each with header image, name, score, name row, time, age, content and root layout, plus
        // a list container and an empty-state view.
        target.ivEvaluteHeaderOne = Utils.findRequiredViewAsType(source, R.id.iv_evalute_header_one, "field 'ivEvaluteHeaderOne'", ImageView.class);
        target.tvEvaluteNameOne = Utils.findRequiredViewAsType(source, R.id.tv_evalute_name_one, "field 'tvEvaluteNameOne'", TypeFaceTextView.class);
        target.evaluteScoreOne = Utils.findRequiredViewAsType(source, R.id.evalute_score_one, "field 'evaluteScoreOne'", CustomRatingbar.class);
        target.llEvaluteNameOne = Utils.findRequiredViewAsType(source, R.id.ll_evalute_name_one, "field 'llEvaluteNameOne'", LinearLayout.class);
        target.tvEvaluteTimeOne = Utils.findRequiredViewAsType(source, R.id.tv_evalute_time_one, "field 'tvEvaluteTimeOne'", TypeFaceTextView.class);
        target.tvEvaluteAgeOne = Utils.findRequiredViewAsType(source, R.id.tv_evalute_age_one, "field 'tvEvaluteAgeOne'", TypeFaceTextView.class);
        target.tvEvlautesContentOne = Utils.findRequiredViewAsType(source, R.id.tv_evlautes_content_one, "field 'tvEvlautesContentOne'", TypeFaceTextView.class);
        target.rlEvaluteRootOne = Utils.findRequiredViewAsType(source, R.id.rl_evalute_root_one, "field 'rlEvaluteRootOne'", RelativeLayout.class);
        target.ivEvaluteHeaderTwo = Utils.findRequiredViewAsType(source, R.id.iv_evalute_header_two, "field 'ivEvaluteHeaderTwo'", ImageView.class);
        target.tvEvaluteNameTwo = Utils.findRequiredViewAsType(source, R.id.tv_evalute_name_two, "field 'tvEvaluteNameTwo'", TypeFaceTextView.class);
        target.evaluteScoreTwo = Utils.findRequiredViewAsType(source, R.id.evalute_score_two, "field 'evaluteScoreTwo'", CustomRatingbar.class);
        target.llEvaluteNameTwo = Utils.findRequiredViewAsType(source, R.id.ll_evalute_name_two, "field 'llEvaluteNameTwo'", LinearLayout.class);
        target.tvEvaluteTimeTwo = Utils.findRequiredViewAsType(source, R.id.tv_evalute_time_two, "field 'tvEvaluteTimeTwo'", TypeFaceTextView.class);
        target.tvEvaluteAgeTwo = Utils.findRequiredViewAsType(source, R.id.tv_evalute_age_two, "field 'tvEvaluteAgeTwo'", TypeFaceTextView.class);
        target.tvEvlautesContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_evlautes_content_two, "field 'tvEvlautesContentTwo'", TypeFaceTextView.class);
        target.rlEvaluteRootTwo = Utils.findRequiredViewAsType(source, R.id.rl_evalute_root_two, "field 'rlEvaluteRootTwo'", RelativeLayout.class);
        target.llEvaluteRootView = Utils.findRequiredViewAsType(source, R.id.ll_evalute_root_view, "field 'llEvaluteRootView'", LinearLayout.class);
        target.tvEvaluteEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_evalute_empty_view, "field 'tvEvaluteEmptyView'", TypeFaceTextView.class);
        target.ivConsultHeaderOne = Utils.findRequiredViewAsType(source, R.id.iv_consult_header_one, "field 'ivConsultHeaderOne'", ImageView.class);
        target.tvConsultNameOne = Utils.findRequiredViewAsType(source, R.id.tv_consult_name_one, "field 'tvConsultNameOne'", TypeFaceTextView.class);
        target.consultScoreOne = Utils.findRequiredViewAsType(source, R.id.consult_score_one, "field 'consultScoreOne'", CustomRatingbar.class);
        target.llConsultNameOne = Utils.findRequiredViewAsType(source, R.id.ll_consult_name_one, "field 'llConsultNameOne'", LinearLayout.class);
        target.tvConsultTimeOne = Utils.findRequiredViewAsType(source, R.id.tv_consult_time_one, "field 'tvConsultTimeOne'", TypeFaceTextView.class);
        target.tvConsultAgeOne = Utils.findRequiredViewAsType(source, R.id.tv_consult_age_one, "field 'tvConsultAgeOne'", TypeFaceTextView.class);
        target.tvConsultContent = Utils.findRequiredViewAsType(source, R.id.tv_consult_content, "field 'tvConsultContent'", TypeFaceTextView.class);
        target.rlConsultRootOne = Utils.findRequiredViewAsType(source, R.id.rl_consult_root_one, "field 'rlConsultRootOne'", RelativeLayout.class);
        target.ivConsultHeaderTwo = Utils.findRequiredViewAsType(source, R.id.iv_consult_header_two, "field 'ivConsultHeaderTwo'", ImageView.class);
        target.tvConsultNameTwo = Utils.findRequiredViewAsType(source, R.id.tv_consult_name_two, "field 'tvConsultNameTwo'", TypeFaceTextView.class);
        target.consultScoreTwo = Utils.findRequiredViewAsType(source, R.id.consult_score_two, "field 'consultScoreTwo'", CustomRatingbar.class);
        target.llConsultNameTwo = Utils.findRequiredViewAsType(source, R.id.ll_consult_name_two, "field 'llConsultNameTwo'", LinearLayout.class);
        target.tvConsultTimeTwo = Utils.findRequiredViewAsType(source, R.id.tv_consult_time_two, "field 'tvConsultTimeTwo'", TypeFaceTextView.class);
        target.tvConsultAgeTwo = Utils.findRequiredViewAsType(source, R.id.tv_consult_age_two, "field 'tvConsultAgeTwo'", TypeFaceTextView.class);
        target.tvConsultContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_consult_content_two, "field 'tvConsultContentTwo'", TypeFaceTextView.class);
        target.rlConsultRootTwo = Utils.findRequiredViewAsType(source, R.id.rl_consult_root_two, "field 'rlConsultRootTwo'", RelativeLayout.class);
        target.llConsultRootView = Utils.findRequiredViewAsType(source, R.id.ll_consult_root_view, "field 'llConsultRootView'", LinearLayout.class);
        target.tvConsultEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_consult_empty_view, "field 'tvConsultEmptyView'", TypeFaceTextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.tvConsult = Utils.findRequiredViewAsType(source, R.id.tv_consult, "field 'tvConsult'", TypeFaceTextView.class);
        // Four separate text views, one per evaluation or consultation slot.
        target.tvRepeatEvaluteOne = Utils.findRequiredViewAsType(source, R.id.tv_repeat_evalute_one, "field 'tvRepeatEvaluteOne'", TypeFaceTextView.class);
        target.tvRepeatEvaluteTwo = Utils.findRequiredViewAsType(source, R.id.tv_repeat_evalute_two, "field 'tvRepeatEvaluteTwo'", TypeFaceTextView.class);
        target.tvRepeatConsultOne = Utils.findRequiredViewAsType(source, R.id.tv_repeat_consult_one, "field 'tvRepeatConsultOne'", TypeFaceTextView.class);
        target.tvRepeatConsultTwo = Utils.findRequiredViewAsType(source, R.id.tv_repeat_consult_two, "field 'tvRepeatConsultTwo'", TypeFaceTextView.class);
        // Last lookup; if any earlier lookup threw, the fields assigned before it stay set and no
        // binding object is returned to unbind them.
        target.swinpeRl = Utils.findRequiredViewAsType(source, R.id.swinpe_rl, "field 'swinpeRl'", RefreshLayout.class);
    }

    /**
     * Clears the activity's view references and the two listeners so nothing here keeps the views
     * alive after unbinding.
     */
    @Override
    public void unbind() {
        FLShopownerDetailActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding is marked used even though the rest of the
        // method only touches the local copy.
        this.target = null;

        // Each field set in the constructor is reset to null, in the same order it was bound.
        target.tvEvalute = null;
        target.titleBar = null;
        target.ivShopownerHeader = null;
        target.tvShopownerName = null;
        target.tvStoreAddress = null;
        target.ratingbar = null;
        target.tvShopownerDesc = null;
        target.tvMemberEvalutes = null;
        target.tvCall = null;
        target.tvContactShopowner = null;
        target.tvMemberConsult = null;
        target.ivEvaluteHeaderOne = null;
        target.tvEvaluteNameOne = null;
        target.evaluteScoreOne = null;
        target.llEvaluteNameOne = null;
        target.tvEvaluteTimeOne = null;
        target.tvEvaluteAgeOne = null;
        target.tvEvlautesContentOne = null;
        target.rlEvaluteRootOne = null;
        target.ivEvaluteHeaderTwo = null;
        target.tvEvaluteNameTwo = null;
        target.evaluteScoreTwo = null;
        target.llEvaluteNameTwo = null;
        target.tvEvaluteTimeTwo = null;
        target.tvEvaluteAgeTwo = null;
        target.tvEvlautesContentTwo = null;
        target.rlEvaluteRootTwo = null;
        target.llEvaluteRootView = null;
        target.tvEvaluteEmptyView = null;
        target.ivConsultHeaderOne = null;
        target.tvConsultNameOne = null;
        target.consultScoreOne = null;
        target.llConsultNameOne = null;
        target.tvConsultTimeOne = null;
        target.tvConsultAgeOne = null;
        target.tvConsultContent = null;
        target.rlConsultRootOne = null;
        target.ivConsultHeaderTwo = null;
        target.tvConsultNameTwo = null;
        target.consultScoreTwo = null;
        target.llConsultNameTwo = null;
        target.tvConsultTimeTwo = null;
        target.tvConsultAgeTwo = null;
        target.tvConsultContentTwo = null;
        target.rlConsultRootTwo = null;
        target.llConsultRootView = null;
        target.tvConsultEmptyView = null;
        target.scrollView = null;
        target.tvConsult = null;
        target.tvRepeatEvaluteOne = null;
        target.tvRepeatEvaluteTwo = null;
        target.tvRepeatConsultOne = null;
        target.tvRepeatConsultTwo = null;
        target.swinpeRl = null;

        // Listeners are removed through the saved views, not the activity fields, because those
        // fields were just nulled above.
        viewTvCall.setOnClickListener(null);
        viewTvCall = null;
        viewTvContactShopowner.setOnClickListener(null);
        viewTvContactShopowner = null;
    }
}
