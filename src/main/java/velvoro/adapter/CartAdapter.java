/*
 * Shows a shopping cart as a mixed list and reports user actions to an owner through
 * CartActionListener. getItemViewType maps each entry's class to a view type, createHolder
 * inflates the layout set for that type, and convert fills the row and attaches click handlers.
 * Edits such as quantity, selection, deletion and clearing are only passed to the listener; the
 * adapter itself changes items only when the lost-goods header is expanded or collapsed. The
 * expanded flag and the loseGoods list are shared by the header rows, and the owner can reset the
 * flag through setState.
 */
package velvoro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cart.api.CartUrls;
import com.quarinex.freshlegend.common.base.adapter.superrecyclerview.BaseListAdapter;
import com.quarinex.freshlegend.common.base.adapter.superrecyclerview.ViewHolder;
import com.quarinex.freshlegend.velvoro.R;
import com.quarinex.freshlegend.velvoro.ui.objbean.CBindBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartSkuItem;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartTitleBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartTotalBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.PlaceholderBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.ItemBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.PmAcBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.SubBean;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.NumberUtils;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;

import java.util.List;

/**
 * Relies on the inherited items list, context and layout id fields, and adds its own ids for the
 * row kinds the base class has no slot for.
 */
public class CartAdapter extends BaseListAdapter {
    /**
     * View type ids returned by getItemViewType and switched on in createHolder and convert; each
     * value must differ from the others, and -1 is left for entries of an unknown class.
     */
    final int titleType = 3;
    final int loseHeaderType = 4;
    final int totalType = 0;
    final int subType = 2;
    final int pmAcType = 5;
    final int giftType = 6;
    final int itemType = 1;
    final int bulkItemType = 7;
    final int cbindType = 8;
    final int clearLoseType = 9;
    /**
     * Layout ids for the extra row kinds; each is 0 until its setter is called, so the setter must
     * run before a row of that type is first created.
     */
    private int titleResourceId;
    private int loseResourceId;
    private int clearLoseGoodsResourceId;
    private int giftResourceId;
    private int cbindResourceId;
    /**
     * Receives every user action; convert calls it from click handlers without a null check, so
     * the constructor must be given a listener.
     */
    private CartActionListener listener;
    /**
     * Lost goods kept by the owner; the same reference is read here for the header counts and
     * spliced into items on expand and collapse.
     */
    List<ItemBean> loseGoods;

    /**
     * False means only the first lost item is in items; true means all lost goods sit at the tail
     * of items. Both header rows read it when bound.
     */
    boolean expanded = false;

    /**
     * The list becomes the adapter's items, and loseGoods is held by reference, so later changes
     * the owner makes to it show up here.
     */
    public CartAdapter(Context context, int resource,List<Object> list,List<ItemBean> loseGoods,CartActionListener clistener) {
        super(context, resource,list);
        this.loseGoods = loseGoods;
        this.listener = clistener;
    }

    /**
     * Picks the layout by view type; subType and pmAcType share the header layout, and itemType
     * uses the base class's default row.
     */
    @Override
    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case totalType:
                return new ViewHolder(LayoutInflater.from(context).inflate(middleResourceId, viewGroup, false));
            case itemType:
                return super.createHolder(viewGroup, viewType);
            case subType:
                return new ViewHolder(LayoutInflater.from(context).inflate(headerResourceId, viewGroup, false));
            case titleType:
                return new ViewHolder(LayoutInflater.from(context).inflate(titleResourceId, viewGroup, false));
            case loseHeaderType:
                return new ViewHolder(LayoutInflater.from(context).inflate(footResourceId, viewGroup, false));
            case pmAcType:
                return new ViewHolder(LayoutInflater.from(context).inflate(headerResourceId, viewGroup, false));
            case giftType:
                return new ViewHolder(LayoutInflater.from(context).inflate(giftResourceId, viewGroup, false));
            case bulkItemType:
                return new ViewHolder(LayoutInflater.from(context).inflate(loseResourceId, viewGroup, false));
            case cbindType:
                return new ViewHolder(LayoutInflater.from(context).inflate(cbindResourceId, viewGroup, false));
            case clearLoseType:
                return new ViewHolder(LayoutInflater.from(context).inflate(clearLoseGoodsResourceId, viewGroup, false));
        }
        // Reached for type -1 or any unlisted value, giving an empty view that convert's switch
        // leaves untouched.
        return new ViewHolder(new View(context));
    }

    /**
     * Fills a recycled row, so every branch sets each view in both directions (visible or gone,
     * text or empty) so nothing from an earlier item survives.
     */
    @Override
    public void convert(ViewHolder holder, Object item) {
        // Kept in a final local so the click handlers can read the holder's live position when
        // tapped rather than at bind time.
        final ViewHolder finalholder = holder;
        int type = finalholder.getItemViewType();
        switch (type) {
            case totalType:
                CartTotalBean totalBean = (CartTotalBean) item;
                finalholder.setText(R.id.tv_price, totalBean.getTotalSalePrice());
                finalholder.setText(R.id.tv_discount, totalBean.getTotalReducedPrice());
                break;
            case itemType:
                final ItemBean bean = (ItemBean) item;
                // Only items whose single-promotion type is 8 show the inline promotion header,
                // and its arrow passes the whole ItemBean to onItemClick.
                if (bean.getPmSingalType() == 8) {
                    finalholder.getView(R.id.lin_header).setVisibility(View.VISIBLE);
                    finalholder.setText(R.id.header_type, bean.getPmSingalName());
                    finalholder.setText(R.id.header_desc, bean.getOpInfo());
                    finalholder.getView(R.id.img_click).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(bean);
                        }
                    });
                } else {
                    finalholder.getView(R.id.lin_header).setVisibility(View.GONE);
                }
                // down_line uses INVISIBLE, not GONE, when type is not 6, so the row height stays
                // the same either way.
                if (bean.getType() == 6) {
                    finalholder.getView(R.id.down_line).setVisibility(View.VISIBLE);
                } else {
                    finalholder.getView(R.id.down_line).setVisibility(View.INVISIBLE);
                }
                // Any non-zero isCd counts as selected; the tap handler below sends the opposite
                // state, e.g. isCd 0 asks for selection with true.
                if(bean.getIsCd() != 0){
                    finalholder.setImageResource(R.id.img_check,R.mipmap.xz_lv);
                }else{
                    finalholder.setImageResource(R.id.img_check,R.mipmap.xzk);
                }

                // The remaining-stock label appears only for stock from 1 to 9; a stock of 0 or 10
                // and above hides it.
                if (bean.getStockNum() > 0 && bean.getStockNum() < 10) {
                    finalholder.getView(R.id.tv_res_stock).setVisibility(View.VISIBLE);
                    finalholder.setText(R.id.tv_res_stock, "剩余" + bean.getStockNum() + "件");
                } else {
                    finalholder.getView(R.id.tv_res_stock).setVisibility(View.GONE);
                }
                // Opens the product page by route name, passing the sku id and entity id read from
                // the bound bean.
                finalholder.getView(R.id.lin_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().build("kwproduct").withString("skuid",bean.getId()).withString("entityid", bean.getEntityId()).navigate(context);
                    }
                });
                // Reports the holder's current adapter position, so the owner must look up the
                // entry by that index in its own list.
                finalholder.getView(R.id.bt_l).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteItem(finalholder.getAdapterPosition());
                    }
                });
                // Does not change isCd locally; the check icon only updates when the owner rebinds
                // the row.
                finalholder.getView(R.id.lin_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getIsCd() == 0) {
                            listener.onSelectChange(bean.getSerialId(),bean.getEntityId(), true);
                        } else {
                            listener.onSelectChange(bean.getSerialId(),bean.getEntityId(), false);
                        }
                    }
                });
                finalholder.setImageUrl(R.id.img_cart, bean.getPic());
                finalholder.setText(R.id.tv_name, bean.getTitle());
                finalholder.setText(R.id.tv_desc, bean.getSkuPromotDesc());
                // Promotion and pName labels each collapse when their text is empty or null, as
                // judged by TextUtils.isEmpty.
                if(!TextUtils.isEmpty(bean.getPromotion())){
                    finalholder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    finalholder.setText(R.id.tv_type,bean.getPromotion());
                }else {
                    finalholder.getView(R.id.tv_type).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getPName())) {
                    finalholder.getView(R.id.tv_type2).setVisibility(View.VISIBLE);
                    finalholder.setText(R.id.tv_type2,bean.getPName());
                } else {
                    finalholder.getView(R.id.tv_type2).setVisibility(View.GONE);
                }
                // Sell is passed straight to formatWithTwoDecimals, unlike the weighed total
                // below, which is divided by 100 first.
                finalholder.setText(R.id.tv_price, "¥"+ NumberUtils.formatWithTwoDecimals(bean.getSell()));

                // isBulk 0 selects the counted layout with plus and minus buttons; any other value
                // selects the weighed layout.
                if(bean.getIsBulk() == 0) {
                    finalholder.getView(R.id.lin_nobulk).setVisibility(View.VISIBLE);
                    finalholder.getView(R.id.lin_isbulk).setVisibility(View.GONE);
                    finalholder.getView(R.id.tv_price_guige).setVisibility(View.GONE);
                    finalholder.getView(R.id.jia).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A stock of 0 skips the stock check and leaves only the 99 cap. With
                            // stock 5 and num 5, num plus 1 is 6, so the toast shows and nothing
                            // is sent.
                            if (bean.getStockNum() != 0 && bean.getNum() + 1 > bean.getStockNum()) {
                                ToastUtils.showToast("超过最大购买数量");
                                return;
                            }
                            // Shows the new count at once but leaves bean.getNum unchanged; the
                            // real value comes back when the owner rebinds after onNumChange. A
                            // num of 99 does nothing.
                            if (bean.getNum() < 99) {
                                finalholder.setText(R.id.tv_num, (bean.getNum() + 1) + "");
                                listener.onNumChange(bean.getSerialId(),bean.getEntityId(), true);
                            }
                        }
                    });
                    finalholder.getView(R.id.jian).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // At a count of 1 or less, minus asks the owner to confirm deletion
                            // instead of going to 0. For num 3 it shows 2 and sends onNumChange
                            // with false.
                            if (bean.getNum() <= 1) {
                                listener.confirmDelete("确定要删除此商品吗？", finalholder.getAdapterPosition());
                                return;
                            }
                            if (bean.getNum() > 1) {
                                finalholder.setText(R.id.tv_num, (bean.getNum() - 1) + "");
                                listener.onNumChange(bean.getSerialId(),bean.getEntityId(), false);
                            }
                        }
                    });
                    // The reference price is shown struck through only when it differs from sell
                    // as an exact value.
                    if (bean.getSell() != bean.getRefer()) {
                        finalholder.getView(R.id.lose_price).setVisibility(View.VISIBLE);
                        finalholder.setText(R.id.lose_price, "¥" + NumberUtils.formatWithTwoDecimals(bean.getRefer()));
                        finalholder.setStrikeThrough(R.id.lose_price);
                    } else {
                        finalholder.getView(R.id.lose_price).setVisibility(View.GONE);
                    }

                    // The minus icon turns grey only at 0 or less and the plus icon only at 99 or
                    // more, matching the limits in the two handlers.
                    if (bean.getNum() <= 0) {
                        finalholder.setImageResource(R.id.jian, R.mipmap.jian_huis);
                    } else {
                        finalholder.setImageResource(R.id.jian, R.mipmap.jian_green);
                    }
                    if (bean.getNum() >= 99) {
                        finalholder.setImageResource(R.id.jia, R.mipmap.jia_huis);
                    } else {
                        finalholder.setImageResource(R.id.jia, R.mipmap.jia_green);
                    }
                    finalholder.setText(R.id.tv_num, bean.getNum() + "");

                    // An empty or null spec model clears the spec text so a recycled row shows
                    // nothing.
                    if(TextUtils.isEmpty(bean.getSkuSpecModel())){
                        finalholder.setText(R.id.tv_guige,"");
                    }else{
                        finalholder.setText(R.id.tv_guige,"规格："+bean.getSkuSpecModel());
                    }
                }else { //称重商品
                    finalholder.getView(R.id.lin_nobulk).setVisibility(View.GONE);
                    finalholder.getView(R.id.lin_isbulk).setVisibility(View.VISIBLE);
                    finalholder.getView(R.id.tv_price_guige).setVisibility(View.VISIBLE);
                    // The price suffix falls back to KG when the sku has no unit, e.g. "/KG".
                    String unit = "";
                    if(!TextUtils.isEmpty(bean.getSkuUnit())){
                        unit = bean.getSkuUnit();
                    }else {
                        unit = "KG";
                    }
                    String meainferUint = "";
                    String weight = "";
                    // measureUnit 1 shows weight through formatInKilo with a KG suffix; 2 shows
                    // count joined with the sku unit; any other value leaves both label and value
                    // empty, so the line reads just ":".
                    if(bean.getMeasureUnit() == 1){
                        weight= NumberUtils.formatInKilo(bean.getWeight()) + "KG";
                        meainferUint = "重量";
                    }else if(bean.getMeasureUnit() == 2){
                        weight= bean.getNum() + bean.getSkuUnit();
                        meainferUint = "数量";
                    }else {
                        weight = "";
                        meainferUint = "";
                    }
                    finalholder.setText(R.id.tv_price_guige, "/"+unit);
                    finalholder.setText(R.id.tv_measureunit, meainferUint + ":" + weight);
                    // Price is divided by 100.00 before formatting, so a value of 1234 prints as
                    // 12.34 after the "合计:¥" prefix.
                    finalholder.setText(R.id.tv_allprice, "合计:¥" + NumberUtils.formatWithTwoDecimals(bean.getPrice()/100.00));
                    // Each "|" in the bulk code becomes a line break, so several codes stack on
                    // separate lines.
                    finalholder.setText(R.id.bulkcode,bean.getBulkCode().replace("|","\n"));
                }
                break;
            // Rows of this type come from ItemBean with pType 99 and use loseResourceId; they show
            // the same fields as itemType but have no plus, minus, selection or product-page
            // handlers, only delete.
            case bulkItemType:
                ItemBean loseItem = (ItemBean) item;
                if (!TextUtils.isEmpty(loseItem.getPromotion())) {
                    finalholder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    finalholder.setText(R.id.tv_type,loseItem.getPromotion());
                } else {
                    finalholder.getView(R.id.tv_type).setVisibility(View.GONE);
                }
                finalholder.getView(R.id.bt_l).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteItem(finalholder.getAdapterPosition());
                    }
                });
                finalholder.setImageUrl(R.id.img_cart, loseItem.getPic());
                finalholder.setText(R.id.tv_name, loseItem.getTitle());
                finalholder.setText(R.id.tv_desc, loseItem.getSkuPromotDesc());
                finalholder.setText(R.id.tv_price, "¥" + NumberUtils.formatWithTwoDecimals(loseItem.getSell()));
                // Counted items show the quantity as plain text here, with no buttons.
                if (loseItem.getIsBulk() == 0) {
                    finalholder.getView(R.id.lin_nobulk).setVisibility(View.VISIBLE);
                    finalholder.getView(R.id.lin_isbulk).setVisibility(View.GONE);
                    if (TextUtils.isEmpty(loseItem.getSkuSpecModel())) {
                        finalholder.setText(R.id.tv_guige, "");
                    } else {
                        finalholder.setText(R.id.tv_guige, "规格：" + loseItem.getSkuSpecModel());
                    }
                    finalholder.setText(R.id.tv_num, loseItem.getNum() + "");
                } else {
                    finalholder.getView(R.id.lin_nobulk).setVisibility(View.GONE);
                    finalholder.getView(R.id.lin_isbulk).setVisibility(View.VISIBLE);
                    finalholder.getView(R.id.tv_price_guige).setVisibility(View.GONE);
                    String unit = "";
                    if (!TextUtils.isEmpty(loseItem.getSkuUnit())) {
                        unit = loseItem.getSkuUnit();
                    } else {
                        unit = "KG";
                    }
                    String meainferUint = "";
                    String weight = "";
                    if (loseItem.getMeasureUnit() == 1) {
                        weight = NumberUtils.formatInKilo(loseItem.getWeight()) + "KG";
                        meainferUint = "重量";
                    } else if (loseItem.getMeasureUnit() == 2) {
                        weight = loseItem.getNum() + loseItem.getSkuUnit();
                        meainferUint = "数量";
                    } else {
                        weight = "";
                        meainferUint = "";
                    }

                    // The suffix view is hidden at the start of this branch and shown again here
                    // before its text is set, so it ends up visible.
                    finalholder.getView(R.id.tv_price_guige).setVisibility(View.VISIBLE);
                    finalholder.setText(R.id.tv_price_guige, "/" + unit);
                    finalholder.setText(R.id.tv_measureunit, meainferUint + ":" + weight);
                    finalholder.setText(R.id.tv_allprice, "合计:¥" + NumberUtils.formatWithTwoDecimals(loseItem.getPrice() / 100.00));
                    finalholder.setText(R.id.bulkcode,loseItem.getBulkCode().replace("|","\n"));
                }

                break;
            // The whole row, not a child view, passes the SubBean to onItemClick.
            case subType:
                final SubBean subBean = (SubBean) item;
                finalholder.setText(R.id.tv_type, subBean.getName());
                finalholder.setText(R.id.tv_desc, subBean.getDesc());
                finalholder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(subBean);
                    }
                });
                break;
            // Title rows carry the per-entity selection, edit state and coupon entry for a group
            // of items.
            case titleType:
                final CartTitleBean titleBean = (CartTitleBean) item;
                finalholder.setText(R.id.title, titleBean.getTitle());
                // Unlike item rows, only isCd equal to 1 shows the selected icon; any other value
                // shows the empty box.
                if(titleBean.getIsCd() == 1){
                    finalholder.setImageResource(R.id.img_check,R.mipmap.xz_lv);
                }else{
                    finalholder.setImageResource(R.id.img_check,R.mipmap.xzk);
                }
                // The button shows the action it will take, and its tap sends the negation of
                // isEdit; the text flips only after the owner rebinds.
                if (!titleBean.isEdit()) {
                    finalholder.setText(R.id.title_edit, "编辑");
                } else {
                    finalholder.setText(R.id.title_edit, "完成");
                }
                finalholder.getView(R.id.title_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onEditToggle(!titleBean.isEdit());
                    }
                });
                finalholder.getView(R.id.lin_checkbox).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isCd 0 asks to select the whole entity; any other value asks to clear
                        // it.
                        if (titleBean.getIsCd() == 0) {
                            listener.onCheckEntity(titleBean.getEntityId(), true);
                        } else {
                            listener.onCheckEntity(titleBean.getEntityId(), false);
                        }
                    }
                });
                finalholder.getView(R.id.lingquan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes to the coupon page whose address CartUrls.shareCouponUrl holds.
                        Router.getInstance().build(CartUrls.shareCouponUrl).navigate(context);
                    }
                });
                break;
            // With no lost goods the header hides its content but the row stays in the list.
            case loseHeaderType:
                if (loseGoods.size() > 0) {
                    finalholder.getView(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClearLoseGoods();
                        }
                    });
                    // The arrow rotates 0 degrees when expanded and 180 when collapsed, with the
                    // label text to match.
                    if (expanded) {
                        finalholder.setText(R.id.tv_click, "收起");
                        finalholder.getImageView(R.id.iv_img).setRotation(0);
                    } else {
                        finalholder.setText(R.id.tv_click, "展开");
                        finalholder.getImageView(R.id.iv_img).setRotation(180);
                    }
                    finalholder.getView(R.id.rel_lose_goods).setVisibility(View.VISIBLE);
                    finalholder.getView(R.id.lin_line).setVisibility(View.VISIBLE);
                    // The expand control only appears with two or more lost goods, since with one
                    // there is nothing hidden to show.
                    if (loseGoods.size() > 1) {
                        finalholder.getView(R.id.lin_click).setVisibility(View.VISIBLE);
                        finalholder.getView(R.id.lin_click).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The image is fetched again at tap time because the holder may
                                // have been rebound since this handler was set.
                                ImageView img = (ImageView)finalholder.getView(R.id.iv_img);
                                if (expanded) {
                                    // Collapsing assumes the expanded lost goods are the last
                                    // entries of items. The start index is taken before removal; with
                                    // 12 entries and 4 lost goods, start is 9 and end is 12, so 3
                                    // rows (positions 9 to 11) are removed and the first lost item
                                    // stays.
                                    int start = items.size() - loseGoods.size() + 1;
                                    int end = items.size();
                                    expanded = false;

                                    // Starts at 1 so the first lost item stays in items, which
                                    // leaves the collapsed state the expand branch expects.
                                    for(int i = 1;i < loseGoods.size();i ++){
                                        items.remove(loseGoods.get(i));
                                    }
                                    notifyItemRangeRemoved(start,end - start);
                                    listener.onLoseGoodsCollapsed();
                                    finalholder.setText(R.id.tv_click, "展开");
                                    img.setRotation(180);
                                } else {
                                    // The flag is set before the list change so that a rebind
                                    // caused by the notify shows the expanded text.
                                    expanded = true;
                                    // Expanding assumes only the first lost item is in items. It is
                                    // removed and then re-added together with the others, so all
                                    // lost goods end up at the tail in their original order. The
                                    // collapse branch depends on that order.
                                    items.remove(loseGoods.get(0));
                                    items.addAll(loseGoods);
                                    // Computed after addAll. With 8 entries before expanding and 4
                                    // lost goods: remove makes 7, addAll makes 11, so start is 11
                                    // minus 4 plus 1, which is 8, and 3 rows are inserted; the
                                    // first lost item keeps its position.
                                    notifyItemRangeInserted(items.size() - loseGoods.size() + 1,loseGoods.size() - 1);
                                    listener.onLoseGoodsExpanded();
                                    finalholder.setText(R.id.tv_click, "收起");
                                    img.setRotation(0);
                                }
                            }
                        });
                    } else {
                        finalholder.getView(R.id.lin_click).setVisibility(View.GONE);
                    }
                } else {
                    finalholder.getView(R.id.rel_lose_goods).setVisibility(View.GONE);
                    finalholder.getView(R.id.lin_line).setVisibility(View.GONE);
                }
                break;
            // Type 2 and type 1 each get a fixed label; any other value leaves tv_type as it was.
            case pmAcType:
                final PmAcBean pmAcBean = (PmAcBean) item;
                if (pmAcBean.getType() == 2) {
                    finalholder.setText(R.id.tv_type, "赠积分");
                } else if (pmAcBean.getType() == 1) {
                    finalholder.setText(R.id.tv_type, "满返");
                }
                finalholder.setText(R.id.tv_desc, pmAcBean.getDesc());
                finalholder.getView(R.id.img_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(pmAcBean);
                    }
                });
                break;
            case giftType:
                final CartSkuItem skuItem = (CartSkuItem) item;
                // Any non-zero select value shows the checked icon for the gift.
                if (skuItem.getSelect()!=0) {
                    finalholder.setImageResource(R.id.img_check, R.mipmap.xz_lv);
                } else {
                    finalholder.setImageResource(R.id.img_check, R.mipmap.xzk);
                }
                finalholder.setImageUrl(R.id.img_cart, skuItem.getPic());
                finalholder.setText(R.id.tv_name, skuItem.getName());
                finalholder.setText(R.id.tv_desc, skuItem.getSkuPromotDesc());
                finalholder.setText(R.id.tv_type, skuItem.getPromotion());
                finalholder.setText(R.id.tv_num, "x" + NumberUtils.formatNumber(skuItem.getNum()));
                // Only gifts with a positive pmPrice are selectable and show a price, which is
                // divided by 100 before formatting.
                if(skuItem.getPmPrice() > 0){
                    finalholder.getView(R.id.lin_click).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the entry at the current layout position at tap time, not the
                            // bound item, and checks its class and price again before calling
                            // onGiftSelect.
                            if (items.get(finalholder.getLayoutPosition()) instanceof CartSkuItem){
                                CartSkuItem skuItem = (CartSkuItem) items.get(finalholder.getLayoutPosition());
                                if(skuItem.getPmPrice() > 0){
                                    listener.onGiftSelect(skuItem.getId());
                                }
                            }
                        }
                    });
                    finalholder.getView(R.id.lin_price).setVisibility(View.VISIBLE);
                    finalholder.setText(R.id.tv_price, "¥" + NumberUtils.formatWithTwoDecimals(skuItem.getPmPrice()/100.00));
                }else{
                    finalholder.getView(R.id.lin_price).setVisibility(View.GONE);
                }

                // Uses the item captured at bind time, unlike the selection handler above.
                finalholder.getView(R.id.lin_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().build("kwproduct").withString("skuid",skuItem.getId()).withString("entityid",skuItem.getEntityid()).navigate(context);
                    }
                });
                break;
            // isLast hides the divider under the final bound item of a group, using INVISIBLE so
            // the height does not change.
            case cbindType:
                final CBindBean cbindBean = ((CBindBean) item);
                if (cbindBean.isLast()){
                    finalholder.getView(R.id.down_line).setVisibility(View.INVISIBLE);
                } else {
                    finalholder.getView(R.id.down_line).setVisibility(View.VISIBLE);
                }
                finalholder.setImageUrl(R.id.img_cart, cbindBean.getPic());
                finalholder.setText(R.id.tv_name, cbindBean.getTitle());
                finalholder.setText(R.id.tv_desc, cbindBean.getAttr());
                if (!TextUtils.isEmpty(cbindBean.getPName())) {
                    finalholder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    finalholder.setText(R.id.tv_type,cbindBean.getPName());
                } else {
                    finalholder.getView(R.id.tv_type).setVisibility(View.GONE);
                }
                // Both branches format sell with formatFenToYuan; a positive weight shows grams,
                // otherwise the count is prefixed with "x".
                if(cbindBean.getWeight() > 0){
                    finalholder.setText(R.id.tv_price, "¥" + FreshLegendUtils.formatFenToYuan(cbindBean.getSell()));
                    finalholder.setText(R.id.tv_num, cbindBean.getWeight() + "g");
                }else{
                    finalholder.setText(R.id.tv_price, "¥" + FreshLegendUtils.formatFenToYuan(cbindBean.getSell()));
                    finalholder.setText(R.id.tv_num, "x" +cbindBean.getNum());
                }
                finalholder.getView(R.id.ll_cbind).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entity id comes from StoreUtils.getQzcStoreCode rather than from the
                        // bean.
                        Router.getInstance().build("kwproduct").withString("skuid",cbindBean.getId())
                                .withString("entityid", StoreUtils.getQzcStoreCode()).navigate(context);
                    }
                });
                break;
            // Placeholder rows show the lost-goods count and a clear button, and hide their
            // content when loseGoods is empty.
            case clearLoseType:
                if (loseGoods.size() > 0) {
                    finalholder.getView(R.id.tv_clear_lose_goods).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClearLoseGoods();
                        }
                    });
                    // The count is read when the row is bound, so it changes only when this row is
                    // bound again.
                    finalholder.getTextView(R.id.tv_lose_goods_count).setText(String.format("失效商品%s件", loseGoods.size()));
                    finalholder.getView(R.id.rel_lose_goods).setVisibility(View.VISIBLE);
                } else {
                    finalholder.getView(R.id.rel_lose_goods).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Counts items directly, so the lost goods hidden while collapsed are not included.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The checks run in order and the first matching class wins; PlaceholderBean is checked first.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof PlaceholderBean) {
            return clearLoseType;
        }
        if (items.get(position) instanceof CartTitleBean) {
            return titleType;
        }

        if (items.get(position) instanceof CartTotalBean) {
            return totalType;
        }

        if (items.get(position) instanceof ItemBean) {
            // An ItemBean with pType 99 gets the bulkItemType layout; any other pType uses the
            // normal item row.
            if (((ItemBean) items.get(position)).getPType() == 99) {
                return bulkItemType;
            }
            return itemType;
        }

        if (items.get(position) instanceof SubBean) {
            return subType;
        }

        if (items.get(position) instanceof PmAcBean) {
            return pmAcType;
        }

        if (items.get(position) instanceof CartSkuItem) {
            return giftType;
        }
        if(items.get(position) instanceof CBindBean){
            return cbindType;
        }

        // -1 matches no case, so the row gets an empty view and convert binds nothing.
        return -1;
    }

    /**
     * These setters only store the layout ids that createHolder reads; changing one later affects
     * only rows created after that.
     */
    public void setTitleResourceId(int titleResourceId) {
        this.titleResourceId = titleResourceId;
    }

    public void setLoseResourceId(int loseResourceId) {
        this.loseResourceId = loseResourceId;
    }

    public int getClearLoseGoodsResourceId() {
        return clearLoseGoodsResourceId;
    }

    public void setClearLoseGoodsResourceId(int clearLoseGoodsResourceId) {
        this.clearLoseGoodsResourceId = clearLoseGoodsResourceId;
    }

    public void setGiftResourceId(int giftResourceId) {
        this.giftResourceId = giftResourceId;
    }

    public void setCbindResourceId(int cbindResourceId) {
        this.cbindResourceId = cbindResourceId;
    }

    /**
     * Lets the owner set the expanded flag, for example after reloading the list, so that the
     * header text and arrow match what items holds.
     */
    public void setState(boolean state){
        expanded = state;
    }

    /**
     * All callbacks run on the click that triggers them; ids and entity ids are the strings read
     * from the bound bean.
     */
    public interface CartActionListener {

        void onNumChange(String id, String entity, boolean isJia);

        void onSelectChange(String id, String entity, boolean isSelect);

        void onEditToggle(boolean isEdit);

        void onCheckEntity(String entity, boolean isSelect);

        void onGiftSelect(String id);

        /**
         * Both delete callbacks receive getAdapterPosition from the holder, which is an index into
         * items.
         */
        void onDeleteItem(int layoutPosition);

        void confirmDelete(String message, int layoutPosition);

        void onItemClick(Object item);

        void onLoseGoodsExpanded();

        void onClearLoseGoods();

        void onLoseGoodsCollapsed();

    }

    /**
     * Sends view creation to createHolder so every view type defined here gets its own layout
     * instead of the base class default.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
