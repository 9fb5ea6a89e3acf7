/*
 * Shows the cards supplied by a CardListCallback as a single page. On each page request, the
 * service reads the card list from the callback, converts every PayDetail into a BalanceModel and
 * passes the result to the CardAdapter. setCallBack must be called before the first page request,
 * because getPageData calls the callback directly.
 */
package com.quarinex.appcashier.list;

import android.os.Bundle;

import com.quarinex.appcashier.adapter.CardAdapter;
import com.quarinex.appcashier.model.BalanceModel;
import com.quarinex.appcashier.model.OrderResponse;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemListFragment;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.PageCallback;
import com.quarinex.component.base.PageService;

import java.util.ArrayList;
import java.util.List;

public class CardListFragment extends ItemListFragment<ItemPlaceHolder> {

    /**
     * Supplies the card data; the list is read again on every page request, not cached.
     */
    CardListCallback callback;

    public void setCallBack(CardListCallback callback) {
        this.callback = callback;
    }


    public interface CardListCallback {
        List<OrderResponse.OrderData.PayType.PayDetail> getCardList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ItemAdapter<ItemPlaceHolder> createAdapter() {
        return new CardAdapter(getActivity());
    }

    @Override
    protected PageService<ItemPlaceHolder> createService() {
        return new PageService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int page, int pageCount, PageCallback<ItemPlaceHolder>
                    callback) {
                // page and pageCount are ignored, and every request returns the whole card list
                // with 0, 0 as the first two arguments.
                callback.onSuccess(0, 0, convertCards(CardListFragment.this.callback.getCardList()));
            }
        };
    }

    //转换
    private List<ItemPlaceHolder> convertCards(List<OrderResponse.OrderData.PayType
            .PayDetail> datas) {
        List<ItemPlaceHolder> result = new ArrayList<>();
        // A null or empty list yields an empty result; otherwise each PayDetail becomes one
        // BalanceModel with its name, context, balance, amount and order amount copied, in list
        // order.
        if (datas != null && datas.size() >= 1) {
            for (OrderResponse.OrderData.PayType.PayDetail data : datas) {
                BalanceModel model = new BalanceModel();
                model.setName(data.getName());
                model.setContext(data.getContext());
                model.setBalance(data.getBalance());
                model.setAmount(data.getAmount());
                model.setOrderAmount(data.getOrderAmount());
                result.add(model);
            }
        }
        return result;


    }


}
