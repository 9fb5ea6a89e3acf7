/*
 * Turns a list of second-level categories plus optional ads into a flat list of rows for a
 * RecyclerView and draws them. setItems builds categoryRowList, getItemViewType maps each row's
 * class to a type number, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills the holder according to its class. The row classes, type numbers and holder classes must
 * therefore stay in step. Node clicks go to the listener set through setmOnClickListener, which
 * finds the node in the view's tag; a tap on the ad banner opens FLH5Activity with the ad link.
 */
package com.quarinex.freshlegend.ui.category.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.AppContextWrapper;
import com.quarinex.freshlegend.ui.category.model.NavNodeBean;
import com.quarinex.freshlegend.ui.category.model.SubCategoryNodeRow;
import com.quarinex.freshlegend.ui.category.model.SubCategoryTitleRow;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;
import com.quarinex.freshlegend.util.DeviceUtil;
import com.quarinex.freshlegend.util.DisplayUtil;
import com.quarinex.freshlegend.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class FLCategorySubNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type numbers returned by getItemViewType: 0 for the ad banner, 1 for a category title,
     * 2 for a row of nodes.
     */
    private int TYPE_TITLE = 1;
    private int TYPE_NODE = 2;
    private int TYPE_TITLE_TOP = 0;
    /**
     * Shared click handler for every node image and name; it is read at bind time, so it should be
     * set before rows are bound.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Maximum nodes per row; NodeView has three slots and onBindViewHolder sends every index from
     * 2 upward to the third slot, so raising this without adding slots would overwrite that slot.
     */
    private int GROUP_LIMIT = 3;
    /**
     * Flat row list mixing at most one NavNodeBean.AdObject with SubCategoryTitleRow and
     * SubCategoryNodeRow objects; null or empty means no rows.
     */
    private List<Object> categoryRowList;

    public FLCategorySubNavAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setmOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Rebuilds the whole list: only the first ad is used, and only when its image is non-empty;
     * each category then adds a title row followed by node rows. Example: a category with 7 nodes
     * yields a title and rows of 3, 3 and 1 nodes, while one with no nodes still yields a single
     * empty node row.
     */
    public void setItems(List<NavNodeBean.SubCategory> act, List<NavNodeBean.AdObject> ad) {
        categoryRowList = new ArrayList<Object>();
        if (ad != null && ad.size() > 0) {
            NavNodeBean.AdObject aNodeObj = ad.get(0);
            if (!TextUtils.isEmpty(aNodeObj.getImage())) {
                categoryRowList.add(aNodeObj);//首行插入广告图片
            }
        }
        // A null category list drops the whole list, ad included, so getItemCount reports 0.
        if (act == null) {
            categoryRowList = null;
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < act.size(); i++) {
                NavNodeBean.SubCategory cs = act.get(i);
                //创建分类标题类
                SubCategoryTitleRow obj = new SubCategoryTitleRow();
                obj.setTitle(cs.getTitle());
                categoryRowList.add(obj);//插入分类标题
                //创建分类节点类
                SubCategoryNodeRow objnode = new SubCategoryNodeRow();
                categoryRowList.add(objnode);//标题后插入分类节点行
                List<NavNodeBean.SubCategoryNode> subCategoryNodeList = cs.getNodeList();
                //每行节点达到上限后新建一行
                for (int j = 0; j < subCategoryNodeList.size(); j++) {
                    // Start a new row once the current one holds GROUP_LIMIT nodes, so each row is
                    // filled before the next one is created.
                    if (objnode.getNodeList().size() >= GROUP_LIMIT) {
                        objnode = new SubCategoryNodeRow();
                        categoryRowList.add(objnode);
                    }
                    objnode.getNodeList().add(subCategoryNodeList.get(j));
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {// 这个方法的返回值，就是onBindViewHolder方法中的第一个参数holder
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_NODE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false);
            holder = new NodeView(view);

        } else if (viewType == TYPE_TITLE_TOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_title_top, parent, false);
            holder = new TitleTopView(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_title, parent, false);
            holder = new TitleView(view);
        }
        return holder;
    }

    /**
     * Used to start FLH5Activity when the ad banner is tapped.
     */
    private Activity mActivity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object categoryRow = categoryRowList.get(position);
        // Dispatch by holder class, which onCreateViewHolder chose from getItemViewType for the
        // same position, so each cast matches the row's class.
        if (holder instanceof TitleTopView) {
            final NavNodeBean.AdObject adObject = (NavNodeBean.AdObject) categoryRow;
            TitleTopView title = (TitleTopView) holder;
            ImageLoaderUtils.displayImage(title.avIv, adObject.getImage(), ImageLoaderUtils.createDisplayImageOptionsNoCahche(R.drawable.fl_bg_holder2, null));
            // The listener captures this row's ad, so a recycled banner opens the link of the ad
            // it currently shows.
            title.avIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mActivity, FLH5Activity.class);
                    mIntent.putExtra("key_web_url", adObject.getLink());
                    mActivity.startActivity(mIntent);
                }
            });

        } else if (holder instanceof TitleView) { // 判断是否是标题类，用于在界面上加载

            SubCategoryTitleRow sub = (SubCategoryTitleRow) categoryRow;
            TitleView title = (TitleView) holder;
            title.tv_title.setText(sub.getTitle());
        } else { // 默认为节点，用于在界面上加载
            final NodeView node = (NodeView) holder;
            final SubCategoryNodeRow snr = (SubCategoryNodeRow) categoryRow;
            final List<NavNodeBean.SubCategoryNode> nodeList = snr.getNodeList();
            // All three slots are hidden first because holders are recycled; only slots that
            // receive a node are shown again, so a row with one node shows just the first slot.
            if (nodeList != null) {
                node.iv1.setVisibility(View.GONE);
                node.tv1.setVisibility(View.GONE);

                node.iv2.setVisibility(View.GONE);
                node.tv2.setVisibility(View.GONE);

                node.iv3.setVisibility(View.GONE);
                node.tv3.setVisibility(View.GONE);

                for (int i = 0; i < nodeList.size(); i++) {
                    final NavNodeBean.SubCategoryNode snode = nodeList.get(i);
                    if (i == 0) {
                        ImageLoaderUtils.displayImage(node.iv1, snode.getImageUrl());
                        // The node is stored in both tags so the shared listener can tell which
                        // node was tapped, whether on its image or its name.
                        node.iv1.setTag(snode);
                        node.tv1.setTag(snode);
                        node.iv1.setOnClickListener(mOnClickListener);
                        node.tv1.setOnClickListener(mOnClickListener);
                        node.tv1.setText(snode.getName());
                        node.iv1.setVisibility(View.VISIBLE);
                        node.tv1.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        ImageLoaderUtils.displayImage(node.iv2, snode.getImageUrl());
                        node.iv2.setTag(snode);
                        node.tv2.setTag(snode);
                        node.iv2.setOnClickListener(mOnClickListener);
                        node.tv2.setOnClickListener(mOnClickListener);
                        node.tv2.setText(snode.getName());
                        node.iv2.setVisibility(View.VISIBLE);
                        node.tv2.setVisibility(View.VISIBLE);
                    } else {

                        ImageLoaderUtils.displayImage(node.iv3, snode.getImageUrl());
                        node.iv3.setTag(snode);
                        node.tv3.setTag(snode);
                        node.iv3.setOnClickListener(mOnClickListener);
                        node.tv3.setOnClickListener(mOnClickListener);
                        node.tv3.setText(snode.getName());
                        node.iv3.setVisibility(View.VISIBLE);
                        node.tv3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {// 这个方法返回的是数据的数量
        return categoryRowList == null ? 0 : categoryRowList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object objData = categoryRowList.get(position);
        // Node rows map to TYPE_NODE and ads to TYPE_TITLE_TOP; any other object, which setItems
        // only adds as a title row, maps to TYPE_TITLE.
        return objData instanceof SubCategoryNodeRow ? TYPE_NODE : objData instanceof NavNodeBean.AdObject ? TYPE_TITLE_TOP : TYPE_TITLE;
    }


    public static class TitleTopView extends RecyclerView.ViewHolder {
        RelativeLayout topRL;
        ImageView avIv;

        public TitleTopView(View view) {
            super(view);
            topRL = (RelativeLayout) view.findViewById(R.id.topRL);
            avIv = (ImageView) view.findViewById(R.id.avIv);
            // Banner width is the screen width less 92dp, and its height is two fifths of that; if
            // the screen is 1080px and 92dp comes to 276px, w is 804 and h is 1608 / 5 = 321 after
            // integer division.
            int w = DeviceUtil.getScreenWidth()- DisplayUtil.dip2px(AppContextWrapper.getInstance().getBaseContext(),92);
            int h =w*2/5; //按图片的初始化比例 定义高度
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, h);
            topRL.setLayoutParams(layoutParams);
        }
    }

    public static class TitleView extends RecyclerView.ViewHolder {
        TextView tv_title;

        public TitleView(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.sub_name_tv);
        }
    }

    public static class NodeView extends RecyclerView.ViewHolder {
        ImageView iv1, iv2, iv3; //分类图
        TextView tv1, tv2, tv3; //分类名称

        public NodeView(View view) {
            super(view);
            iv1 = (ImageView) view.findViewById(R.id.iv_1);
            tv1 = (TextView) view.findViewById(R.id.tv_1);
            iv2 = (ImageView) view.findViewById(R.id.iv_2);
            tv2 = (TextView) view.findViewById(R.id.tv_2);
            iv3 = (ImageView) view.findViewById(R.id.iv_3);
            tv3 = (TextView) view.findViewById(R.id.tv_3);
        }
    }

}
