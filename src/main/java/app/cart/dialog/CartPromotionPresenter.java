/*
 * Connects a cart screen view to a CartPresenter that holds the cart data and runs the requests,
 * and turns objects the user taps into promotion or gift dialogs. Callbacks from the manager reach
 * the view only while it is attached. Selection, deletion and gift changes each build a list of
 * ids and pass it with an entity id to the manager. All of them reuse one shared id list, clearing
 * and refilling it before each call. onDestroy runs the base teardown and then cancels the
 * manager's pending requests.
 */
package app.cart.dialog;

import android.content.Context;

import app.cart.CartPresenter;
import base.BasePresenter;
import cart.contract.CartContract;
import cart.dialog.ComplimentDialog;
import cart.dialog.PromotionDialog;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartDialogBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartDialogItemBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartSkuItem;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartTitleBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CouponBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.ItemBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.PmAcBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.SubBean;
import com.quarinex.freshlegend.util.NumberUtils;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The manager built in the constructor calls back through CartItemCallback, and gift dialogs
 * report to onConfirm, onCancel and onDismiss through SelectListener.
 */
public class CartPromotionPresenter extends BasePresenter<CartContract.CartView> implements CartContract.CartItemCallback, ComplimentDialog.SelectListener {
    private Context context;
    CartPresenter cartManager;
    /**
     * Set only by showPromotionDialog for a PmAcBean and read again by onCouponLoaded, so that
     * callback depends on a dialog request having stored it first.
     */
    private PmAcBean pmAcBean;
    /**
     * Scratch list, created on first use by getIdList. The same instance goes to the manager on
     * every call and is cleared by the next operation.
     */
    private List<String> idList;
    /**
     * Created empty on the first getCouponList call; later calls return that same instance.
     */
    private List<CouponBean.DataBean.CouponBatchInfoBean> couponList;

    public CartPromotionPresenter(Context context) {
        // Passing this makes the manager's results arrive at the overridden callback methods
        // below.
        this.cartManager = new CartPresenter(context, this);
        this.context = context;
    }

    public void loadCart() {
        this.cartManager.refreshCart(0);
    }

    @Override
    public void onItemsChanged(List itemBeans, List datas, boolean isScroll) {
        if (isViewAttached()) {
            getView().updateItems(itemBeans, datas, isScroll);
        }
    }

    @Override
    public void onRequestResult(int code, Object data) {
        // Only String payloads reach the view; results carrying any other type are dropped.
        if ((data instanceof String) && isViewAttached()) {
            getView().showRequestResult(code, (String) data);
        }
    }

    @Override
    public void setCheckAll(boolean isCheckAll) {
        if (isViewAttached()) {
            getView().setCheckAll(isCheckAll);
        }
    }

    @Override
    public void onCouponLoaded(CouponBean.DataBean.CouponBatchInfoBean couponBatchInfoBean, int selected) {
        // Rebuilds the dialog items from the stored pmAcBean, with an empty subtitle and a zero
        // discount, as the non-coupon path does.
        List<CartDialogItemBean> itemList = convertItems(this.pmAcBean.getItems());
        CartDialogBean cartDialogBean = new CartDialogBean(this.pmAcBean.getType(), this.pmAcBean.getDesc(), "", 0.0d);
        // Only a coupon in state 2 is handed to the dialog
        if (couponBatchInfoBean.getState() != 2) {
            // With a null coupon and selection 0, the dialog opens without a coupon section.
            couponBatchInfoBean = null;
            selected = 0;
        }
        new PromotionDialog(this.context, cartDialogBean, itemList, couponBatchInfoBean, selected).show();
    }

    @Override
    public void setFootVisibility(boolean isShow) {
        if (isViewAttached()) {
            getView().setFootVisibility(isShow);
        }
    }

    public List<CartDialogItemBean> convertItems(List dataList) {
        return this.cartManager.getDialogItems(dataList);
    }

    public List<CartSkuItem> getGiftItems(String entityId) {
        return this.cartManager.getGiftList(entityId);
    }

    /**
     * Copies title, pic, num, price and discount for each item in order; an empty item list yields
     * an empty result, which showPromotionDialog takes as nothing to show.
     */
    public List<CartDialogItemBean> toDialogItems(SubBean subBean) {
        List<CartDialogItemBean> itemList = new ArrayList();
        List<ItemBean> itemBeanList = subBean.getItems();
        for (ItemBean itemBean : itemBeanList) {
            itemList.add(new CartDialogItemBean(itemBean.getTitle(), itemBean.getPic(), itemBean.getNum(), itemBean.getPrice(), itemBean.getDiscount()));
        }
        return itemList;
    }

    public String getTotalPrice() {
        return this.cartManager.getTotalBean().getTotalSalePrice();
    }

    @Override
    public void onDestroy() {
        // Base teardown runs before the manager cancels its requests.
        super.onDestroy();
        this.cartManager.cancelRequest();
    }

    /**
     * Dispatches on the runtime type of the tapped object; any other type does nothing.
     */
    public void showPromotionDialog(Object dataObj) {
        if (dataObj instanceof PmAcBean) {
            this.pmAcBean = (PmAcBean) dataObj;
            // No dialog opens when the promotion has no items or none of them convert.
            if (this.pmAcBean.getItems().size() > 0) {
                List<CartDialogItemBean> itemList = convertItems(this.pmAcBean.getItems());
                if (itemList.size() > 0) {
                    CartDialogBean cartDialogBean = new CartDialogBean(this.pmAcBean.getType(), this.pmAcBean.getDesc(), "", 0.0d);
                    if (this.pmAcBean.getType() != 1) {
                        new PromotionDialog(this.context, cartDialogBean, itemList, null, 0).show();
                    } else {
                        // Type 1 does not open a dialog here: it loads the first coupon's batch
                        // and count, and onCouponLoaded shows the dialog when the result arrives.
                        // get(0) needs at least one coupon.
                        this.cartManager.loadCoupon(this.pmAcBean.getCoupons().get(0).getBatchId(), this.pmAcBean.getCoupons().get(0).getNum());
                    }
                }
            }
        } else if (dataObj instanceof SubBean) {
            SubBean subBean = (SubBean) dataObj;
            // These promotion types let the user pick gifts
            if (subBean.getPmType() == 21 || subBean.getPmType() == 22 || subBean.getPmType() == 29 || subBean.getPmType() == 30) {
                List<CartSkuItem> giftItems = getGiftItems(subBean.getId());
                // The gift dialog bean takes getPmType, while the plain promotion path below takes
                // getType.
                CartDialogBean cartDialogBean = new CartDialogBean(subBean.getPmType(), subBean.getDesc(), subBean.getName(), subBean.getDiscount());
                cartDialogBean.setSubId(subBean.getId());
                cartDialogBean.setgLimit(subBean.getGLimit());
                cartDialogBean.setPmTimes(subBean.getPmTimes());
                new ComplimentDialog(this.context, cartDialogBean, giftItems, this).show();
                return;
            }
            List<CartDialogItemBean> itemList = toDialogItems(subBean);
            if (itemList.size() > 0) {
                CartDialogBean cartDialogBean = new CartDialogBean(subBean.getType(), subBean.getDesc(), subBean.getName(), subBean.getDiscount());
                new PromotionDialog(this.context, cartDialogBean, itemList).show();
            }
        } else if (dataObj instanceof ItemBean) {
            ItemBean itemBean = (ItemBean) dataObj;
            List<CartSkuItem> giftList = itemBean.getGList();
            // Opens the gift dialog with the item's own gift list, without checking whether that
            // list is empty.
            CartDialogBean cartDialogBean = new CartDialogBean(itemBean.getPmSingalType(), itemBean.getOpInfo(), itemBean.getPmSingalName(), 0.0d);
            new ComplimentDialog(this.context, cartDialogBean, giftList, this).show();
        }
    }

    public void setTitleEdit(boolean isEdit) {
        for (CartTitleBean titleBean : this.cartManager.getTitleList()) {
            titleBean.setEdit(isEdit);
        }
    }

    public void goToOrderConfirm() {
        // Navigates to the order confirm route only when the manager reports valid goods;
        // otherwise a toast is shown.
        if (this.cartManager.isHaveValidGoods()) {
            StoreUtils.isInsideStore();
            Router.getInstance().build("sxorderconfirm").navigate(this.context);
            return;
        }
        ToastUtils.showToast("\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u6709\u6548\u7684\u5546\u54c1");
    }

    public List<CouponBean.DataBean.CouponBatchInfoBean> getCouponList() {
        if (this.couponList == null) {
            this.couponList = new ArrayList();
        }
        return this.couponList;
    }

    public List<String> getIdList() {
        if (this.idList == null) {
            this.idList = new ArrayList();
        }
        return this.idList;
    }

    /**
     * isSelected is the current state, so a selected coupon is removed and an unselected one is
     * selected.
     */
    public void changeCouponState(String couponId, String entityId, boolean isSelected) {
        List<String> list = getIdList();
        list.clear();
        list.add(couponId);
        if (isSelected) {
            this.cartManager.removeItems(entityId, list);
        } else {
            this.cartManager.selectItems(entityId, list);
        }
    }

    /**
     * Inverts the current state: true unselects every item, false selects them all.
     */
    public void selectAll(boolean isAllSelected) {
        if (isAllSelected) {
            this.cartManager.unselectAllItems();
        } else {
            this.cartManager.selectAllItems();
        }
    }

    /**
     * Collects the serial ids of the valid items whose entity id matches; if none match, an empty
     * list is still passed on.
     */
    public void selectEntity(String entityId, boolean isEntitySelected) {
        List<String> idList = getIdList();
        idList.clear();
        for (ItemBean item : this.cartManager.getValidList()) {
            if (entityId.equals(item.getEntityId())) {
                idList.add(item.getSerialId());
            }
        }
        if (isEntitySelected) {
            this.cartManager.removeItems(entityId, idList);
        } else {
            this.cartManager.selectItems(entityId, idList);
        }
    }

    /**
     * A selected gift goes to changeItemsNum and an unselected one to unselectItems.
     */
    public void changeGiftState(String serialId, String entityId, boolean isSelected) {
        List<String> list = getIdList();
        list.clear();
        list.add(serialId);
        if (isSelected) {
            this.cartManager.changeItemsNum(entityId, list);
        } else {
            this.cartManager.unselectItems(entityId, list);
        }
    }

    public void refreshCart() {
        this.cartManager.clearInvalidGoods();
    }

    public void removeItem(String itemId, String entityId) {
        List<String> list = getIdList();
        list.clear();
        list.add(itemId);
        this.cartManager.deleteEntityItems(entityId, list);
    }

    /**
     * Sends one delete per entity. Lost items (e1,s1), (e1,s2) and (e2,s3) give
     * deleteEntityItems(e1,[s1,s2]) and deleteEntityItems(e2,[s3]), in HashMap key order rather
     * than cart order.
     */
    public void clearLoseGoods() {
        if (this.cartManager.getLoseList().isEmpty()) {
            ToastUtils.showToast("\u8d2d\u7269\u8f66\u4e2d\u6ca1\u6709\u9700\u8981\u6e05\u9664\u7684\u5546\u54c1");
            return;
        }
        // Group the serial ids of the lost goods by entity
        Map<String, List<String>> map = new HashMap();
        for (ItemBean item : this.cartManager.getLoseList()) {
            String entityId = item.getEntityId();
            if (map.containsKey(entityId)) {
                map.get(entityId).add(item.getSerialId());
            } else {
                List<String> list = new ArrayList();
                list.add(item.getSerialId());
                map.put(entityId, list);
            }
        }
        for (String entityId : map.keySet()) {
            // The shared list is refilled for each entity, so every call sees only that entity's
            // ids.
            List<String> idList = getIdList();
            idList.clear();
            idList.addAll(map.get(entityId));
            this.cartManager.deleteEntityItems(entityId, idList);
        }
    }

    /**
     * Deletes every valid item flagged isCd == 1 under the entity id of the first valid item. An
     * empty cart and a cart with no flagged items show the same toast.
     */
    public void clearCdGoods() {
        if (this.cartManager.getValidList().size() > 0) {
            String entityId = this.cartManager.getValidList().get(0).getEntityId();
            List<String> cdList = getIdList();
            cdList.clear();
            for (ItemBean item : this.cartManager.getValidList()) {
                if (item.getIsCd() == 1) {
                    cdList.add(item.getSerialId());
                }
            }
            if (cdList.size() > 0) {
                this.cartManager.deleteEntityItems(entityId, cdList);
            } else {
                ToastUtils.showToast("\u8d2d\u7269\u8f66\u4e2d\u6ca1\u6709\u9700\u8981\u6e05\u9664\u7684\u5546\u54c1");
            }
        } else {
            ToastUtils.showToast("\u8d2d\u7269\u8f66\u4e2d\u6ca1\u6709\u9700\u8981\u6e05\u9664\u7684\u5546\u54c1");
        }
    }

    /**
     * True as soon as any valid item carries the same isCd flag that clearCdGoods deletes by.
     */
    public boolean isHaveSelectGoods() {
        for (ItemBean bean : this.cartManager.getValidList()) {
            if (bean.getIsCd() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A gift count of 3.0 gives "(" + formatNumber(3.0) + ")"; zero or less gives an empty string.
     */
    public String getSelectNumStr() {
        if (this.cartManager.getGiftListNum() > 0.0d) {
            return "(" + NumberUtils.formatNumber(this.cartManager.getGiftListNum()) + ")";
        }
        return "";
    }

    public SubBean getSubBean(String subId) {
        return this.cartManager.findGiftOwner(subId);
    }

    @Override
    public void onConfirm(String subId, String modelType, Map<String, Double> skuMap) {
        if (this.cartManager.getValidList().size() > 0) {
            String entityId = this.cartManager.getValidList().get(0).getEntityId();
            if (isViewAttached()) {
                getView().showLoadingProgress();
            }
            this.cartManager.addItem(entityId, subId, modelType, skuMap);
            return;
        }
        ToastUtils.showToast("\u8d2d\u7269\u8f66\u4e2d\u6ca1\u6709\u6709\u6548\u5546\u54c1");
    }

    @Override
    public void onCancel() {
        if (isViewAttached()) {
            getView().showLoadingProgress();
        }
        this.cartManager.refreshCart(0);
    }

    @Override
    public void onDismiss() {
    }
}
