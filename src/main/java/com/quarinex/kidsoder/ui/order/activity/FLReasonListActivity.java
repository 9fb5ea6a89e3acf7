/*
 * Shows a fixed list of eight order-cancel reasons for the user to pick from. onCreateView
 * registers on the event bus, binds views, fills the adapter and records the tapped reason. The
 * cancel icon posts an FLSelectReasonEvent with a null reason, and the handler at the end closes
 * the screen whenever any such event arrives. onDestroy undoes both the registration and the view
 * binding.
 */
package com.quarinex.kidsoder.ui.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.R2;
import com.quarinex.kidsoder.ui.base.BaseActivity;
import com.quarinex.kidsoder.ui.order.adapter.FLReasonSelectAdapter;
import com.quarinex.kidsoder.ui.order.event.FLSelectReasonEvent;
import com.quarinex.freshlegend.order.refund.model.FLResonModel;

import java.util.ArrayList;
import java.util.List;

public class FLReasonListActivity extends BaseActivity {
    @BindView(R2.id.tv_ensure)
    TypeFaceTextView tvEnsure;
    @BindView(R2.id.lv_reason)
    ListView lvReason;
    @BindView(R2.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R2.id.rl_title)
    RelativeLayout rlTitle;

    private Unbinder unbinder;
    /**
     * The reason rows in display order; a ListView position is also the index into this list.
     */
    private List<FLResonModel> lists = new ArrayList<>();
    /**
     * Set only by row taps; stays null when the user picks nothing, even though row 0 is shown as
     * checked.
     */
    private FLResonModel reasonModel;

    @Override
    public int getLayoutId() {
        return R.layout.order_popupwindow_reason_list;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        Events.register(this);
        unbinder = ButterKnife.bind(this);
        // The ids run "1" to "8" in the same order as the rows, so position 0 maps to id "1"
        // (无原因).
        lists.add(new FLResonModel("1", "无原因"));
        lists.add(new FLResonModel("2", "现在不想购买"));
        lists.add(new FLResonModel("3", "填写信息错误"));
        lists.add(new FLResonModel("4", "送货时间过长"));
        lists.add(new FLResonModel("5", "重复下单"));
        lists.add(new FLResonModel("6", "无法支付"));
        lists.add(new FLResonModel("7", "价格原因"));
        lists.add(new FLResonModel("8", "其他原因"));
        FLReasonSelectAdapter reasonAdapter = new FLReasonSelectAdapter(mContext);
        reasonAdapter.setDataList(lists);
        lvReason.setAdapter(reasonAdapter);
        // Marks the first row as checked visually; it does not set reasonModel.
        lvReason.setItemChecked(0, true);
        lvReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reasonModel = lists.get(position);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and unbinding pair with the register and bind calls at the start of
        // onCreateView.
        Events.unregister(this);
        unbinder.unbind();
    }

    @Override
    public void initData() {

    }

    @OnClick({R2.id.tv_ensure, R2.id.iv_cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_cancel) {
            // Posts a null reason tagged with this activity's hashCode; because this activity is
            // registered, the handler below receives it and closes the screen.
            Events.post(new FLSelectReasonEvent(hashCode(), null));
        } else if (id == R.id.tv_ensure) {

        }
    }

    public void onEventMainThread(FLSelectReasonEvent selectReasonEvent){
        // Closes on any non-null FLSelectReasonEvent, whether or not it carries a reason and
        // whoever posted it.
        if(selectReasonEvent != null){
            finish();
        }
    }
}
