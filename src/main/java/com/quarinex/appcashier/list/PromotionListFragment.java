/*
 * Lists the promotions of the PromotionGroup taken from a PromotionCallback and reports the one
 * the user taps. Conversion puts usable promotions first as PromotionModel items with a
 * SpacerModel after them, then an OrderHeaderItem followed by the unusable promotions with their
 * reasons. PromotionAdapter gets this fragment as its click listener. onClick reads the code, type
 * and flag tags from the tapped view, builds a CashierCodeModel through PayUtils.createCashierCode
 * and passes it to onPromotionSelected.
 */
package com.quarinex.appcashier.list;

import android.os.Bundle;
import android.view.View;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.adapter.PromotionAdapter;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.model.CashierCodeModel;
import com.quarinex.appcashier.model.OrderHeaderItem;
import com.quarinex.appcashier.model.OrderResponse;
import com.quarinex.appcashier.model.PromotionModel;
import com.quarinex.appcashier.model.SpacerModel;
import com.quarinex.appcashier.model.UnablePromotionModel;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemListFragment;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.PageCallback;
import com.quarinex.component.base.PageService;

import java.util.ArrayList;
import java.util.List;

public class PromotionListFragment extends ItemListFragment<ItemPlaceHolder> implements View.OnClickListener {

    /**
     * Supplies the promotion group and receives selections; every use checks it for null first.
     */
    PromotionCallback callback;

    public void setCallBack(PromotionCallback callback) {
        this.callback = callback;
    }


    public interface PromotionCallback {
        void onPromotionSelected(CashierCodeModel promotion);

        OrderResponse.OrderData.PayType.PromotionGroup getBxhPromotion();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ItemAdapter<ItemPlaceHolder> createAdapter() {
        return new PromotionAdapter(getActivity(), this);
    }

    @Override
    protected PageService<ItemPlaceHolder> createService() {
        return new PageService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int page, int pageCount, PageCallback<ItemPlaceHolder> callback) {
                // With no callback set, onSuccess is never called, so the page request gets no
                // answer at all rather than an empty list.
                if (PromotionListFragment.this.callback!=null) {
                    callback.onSuccess(0, 0, convertPromotions
                            (PromotionListFragment.this.callback.getBxhPromotion()));
                }
            }
        };
    }

    //转换
    private List<ItemPlaceHolder> convertPromotions(OrderResponse
                                                            .OrderData.PayType.PromotionGroup promotions) {
        // A null group gives an empty list. For example, two usable and one unusable promotion
        // give five items: Promotion, Promotion, Spacer, Header, Unable.
        List<ItemPlaceHolder> result = new ArrayList<>();
        if (promotions==null) return result;
        // The spacer is added only when the usable list is non-empty, and the header only when the
        // unusable list is non-empty.
        if (promotions.getEnableList() != null && promotions.getEnableList().size() > 0) {

            for (OrderResponse.OrderData.PayType.PromotionGroup.PromotionItem promotion :
                    promotions.getEnableList()) {
                PromotionModel promotionModel = new PromotionModel();
                promotionModel.setPromotionCode(promotion.getPromotionCode());
                promotionModel.setType(promotion.getType());
                promotionModel.setTitleLabel(promotion.getTitleLabel());
                promotionModel.setTimeLabel(promotion.getTimeLabel());
                promotionModel.setPromotionDescLabel(promotion.getPromotionDescLabel());
                // Only usable items carry the selected flag; unusable items carry an unable reason
                // instead.
                promotionModel.setSelected(promotion.isSelected());
                result.add(promotionModel);
            }

            result.add(new SpacerModel());
        }
        if (promotions.getUnableList() != null && promotions.getUnableList().size() > 0) {
            result.add(new OrderHeaderItem());
            for (OrderResponse.OrderData.PayType.PromotionGroup.PromotionItem promotion :
                    promotions.getUnableList()) {
                UnablePromotionModel promotionModel = new UnablePromotionModel();
                promotionModel.setPromotionCode(promotion.getPromotionCode());
                promotionModel.setType(promotion.getType());
                promotionModel.setTitleLabel(promotion.getTitleLabel());
                promotionModel.setTimeLabel(promotion.getTimeLabel());
                promotionModel.setPromotionDescLabel(promotion.getPromotionDescLabel());
                promotionModel.setUnableReason(promotion.getUnableReason());
                result.add(promotionModel);
            }
        }
        return result;

    }

    @Override
    public void onClick(View v) {
        // A click counts only when the view carries all three tags; each tag is cast to String, so
        // each must hold a String value.
        if (v.getTag(R.id.tag_promotion_code) != null && v.getTag(R.id.tag_promotion_type) !=
                null && v.getTag(R.id.tag_promotion_flag) != null) {
            String promotionCode = (String) v.getTag(R.id.tag_promotion_code);
            String type = (String) v.getTag(R.id.tag_promotion_type);
            String flag = (String) v.getTag(R.id.tag_promotion_flag);
            if (this.callback != null) {
                this.callback.onPromotionSelected(PayUtils.createCashierCode(promotionCode, type, flag));
            }

        }
    }
}
