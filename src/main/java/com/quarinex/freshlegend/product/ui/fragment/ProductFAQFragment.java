/*
 * Shows a product's FAQ as question/answer rows, with refresh and load-more turned off. setFAQList
 * stores the list and, once the view exists, sets the empty view to state 4 when the list has
 * items and to state 2 otherwise, then refreshes the adapter. onViewCreated applies the same rule
 * to a list set earlier. FAQAdapter reads the fragment's faqList field on every count and bind, so
 * replacing that field is enough for the adapter to see new data.
 */
package com.quarinex.freshlegend.product.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.product.R;
import com.quarinex.freshlegend.product.ui.model.ProductFAQBean;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonFragment;

import adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public class ProductFAQFragment extends RecyclerCommonFragment<String> {
    /**
     * Starts empty so the count is 0 before any data arrives. setFAQList(null) can make it null,
     * which the null checks in the count and state logic handle.
     */
    private ArrayList<ProductFAQBean.ProductFAQInfo> faqList = new ArrayList<>();
    private FAQAdapter faqAdapter;

    /**
     * Left empty because data only arrives through setFAQList, not through the fragment's own
     * loading.
     */
    @Override
    public void requestData(boolean isRefresh) {

    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Safe to call before the view exists. emptyView and the adapter are null then, and
     * onViewCreated applies the state later. The list is stored by reference.
     */
    public void setFAQList(ArrayList<ProductFAQBean.ProductFAQInfo> faqList) {
        this.faqList = faqList;

        if (null != emptyView) {
            if (null != faqList && !faqList.isEmpty()) {
                emptyView.setState(4);
            } else {
                emptyView.setState(2);
            }
        }

        if (null != faqAdapter) {
            faqAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView.setEmptyImageRes(R.drawable.fl_bg_store_no_data);

        // Same rule as in setFAQList, applied here for a list supplied before the view existed.
        if (null != faqList && !faqList.isEmpty()) {
            emptyView.setState(4);
        } else {
            emptyView.setState(2);
        }
    }

    //RecyclerView的适配器
    @Override
    public BaseRecyclerAdapter getRecyclerAdapter() {
        // Keeps the instance so setFAQList can call notifyDataSetChanged on it.
        faqAdapter = new FAQAdapter(context);
        return faqAdapter;
    }

    class FAQAdapter extends BaseRecyclerAdapter<String>{
        public FAQAdapter(Context context) { super(context);}

        @Override
        public int getItemCount() {
            // A null or empty list gives 0, so bindItemViewHolder never indexes a null list.
            return null != faqList && !faqList.isEmpty() ? faqList.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new FAQViewHolder(inflater.inflate(R.layout.product_faq_list_item,parent, false));
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder _holder, int position) {
            // Only FAQViewHolder rows are filled, and any other holder is left as inflated.
            if (_holder instanceof FAQViewHolder) {
                FAQViewHolder holder = (FAQViewHolder)_holder;
                holder.questionView.setText(faqList.get(position).getQuestion());
                holder.answerView.setText(faqList.get(position).getAnswer());
            }
        }
    }

    /**
     * Looks up the question and answer views once per inflated row so that binding only sets text.
     */
    private class FAQViewHolder extends RecyclerView.ViewHolder{
        private TextView questionView;
        private TextView answerView;

        public FAQViewHolder(View itemView) {
            super(itemView);
            questionView = (TextView)itemView.findViewById(R.id.question);
            answerView = (TextView)itemView.findViewById(R.id.answer);
        }
    }
}
