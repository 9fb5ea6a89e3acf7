/*
 * Content-module model for a product block whose data may hold several pools of products and a
 * flat product list. isValid checks that at least one product exists across both. splitList copies
 * every pool's products into the flat list, tags each with its pool's link, corner, id and
 * position, and breaks the list into lines whose column count comes from the style's layout. Each
 * line becomes its own clone of this model that carries only that line's products, with the first
 * and last lines flagged. The nested types hold pools, products, promotion labels and style
 * settings, with copy methods used during cloning.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.CmsUtil;
import com.quarinex.template.model.CmsBaseModel;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsSplit;
import com.quarinex.template.model.style.ContainerStyleEntity;
import com.quarinex.template.model.style.SettingEntity;

import entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class Cms4Model31001 extends CmsBaseModel implements CmsSplit, Cloneable {
    private String link;
    private ModelData data; //内容
    private Style style; //样式
    /**
     * Set by splitList on each copy it produces: isFirst only on the first line, isLast only on
     * the last.
     */
    private boolean isFirst = false;
    private boolean isLast = false; //是否是最后一组

    public Cms4Model31001() {
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ModelData getData() {
        return data;
    }

    public void setData(ModelData data) {
        this.data = data;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public SettingEntity getSetting() {
        return setting;
    }

    @Override
    public void setSetting(SettingEntity setting) {
        this.setting = setting;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * Sums the product counts of every pool plus the flat list, skipping null lists; for example,
     * pools of 2 and 0 products with an empty flat list give 2, so the model is valid. Null data
     * is never valid.
     */
    @Override
    public boolean isValid() {
        if (data != null) {
            int count = 0;
            if (data.pools != null) {
                for (ModelData.Pool pool : data.pools) {
                    List<ProductEntity> poolList = pool.getProducts();
                    if (poolList != null) {
                        count += poolList.size();
                    }
                }
            }
            if (data.products != null) {
                count += data.products.size();
            }
            return count > 0;
        }
        return false;
    }

    /**
     * Each model produced here shares the ProductEntity objects of its line with this model, so
     * the row and column labels written below are visible through both.
     */
    @Override
    public ArrayList<CmsModel> splitList() {
        // 将活动里面的商品全部合并到一起
        mergePools();
        List<ProductEntity> products = data.getProudcts();
        // col is passed to CmsUtil.splitList and is also used below to turn each product's index
        // into a row-column label.
        int col = getColumn(products.size());
        List<List<ProductEntity>> lines = CmsUtil.splitList(products, col);
        ArrayList<CmsModel> models = new ArrayList<>();
        for (int i = 0, iMax = lines.size(); i < iMax; i++) {
            List<ProductEntity> line = lines.get(i);
            try {
                Cms4Model31001 temp = clone();
                // The clone's data came from ModelData.deepCopy, so this leaves it with only this
                // line's products and no pools.
                temp.getData().setProudcts(line);
                for (ProductEntity product : line) {
                    // Rows and columns count from 1: with col 2, a product at index 3 gets "2-2"
                    // (3 / 2 + 1 and 3 % 2 + 1).
                    product.setRow_column((product.getIndex() / col + 1) + "-" + (product.getIndex() % col + 1));
                }
                models.add(temp);

                // The flags are set after add, which works because the list holds the same object.
                temp.setFirst(i == 0);
                temp.setLast(i == iMax - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    /**
     * Maps the style's layout code to a column count and falls back to 1 when style or layout is
     * missing or the code is unknown; for example, layout "5" gives 3 columns.
     */
    private int getColumn(int productSize) {
        int col = 1;
        if (style != null && style.layout != null) {
            switch (style.layout) {
                case LayoutType.LAYOUT_2:
                case LayoutType.LAYOUT_3:
                case LayoutType.LAYOUT_4:
                case LayoutType.LAYOUT_7:
                case LayoutType.LAYOUT_8:
                    col = 2;
                    break;
                case LayoutType.LAYOUT_5:
                    col = 3;
                    break;
                case LayoutType.LAYOUT_6:
                    // This layout puts every product on one line, so the column count equals the
                    // product count.
                    col = productSize;
                    break;
                case LayoutType.LAYOUT_1:
                case LayoutType.LAYOUT_9:
                default:
                    col = 1;
                    break;

            }
        }
        return col;
    }

    /**
     * Appends pool products to the data's flat list in pool order and copies the pool-level link,
     * corner and id onto each product; pools with null or empty lists add nothing.
     */
    private void mergePools() {
        if (data == null || data.getPools() == null) return;
        if (data.getPools().size() == 0) return;
        for (ModelData.Pool pool : data.getPools()) {
            List<ProductEntity> productEntities = pool.getProducts();
            String link = pool.getLink();
            if (productEntities == null || productEntities.size() == 0) continue;
            // Indexes restart at 0 in every pool, so row-column labels reflect positions within
            // each product's own pool.
            int index = 0;
            for (ProductEntity entity : productEntities) {
                entity.setH5Link(link);
                entity.setIndex(index++);
                entity.setCorner(pool.getCorner());
                entity.setPoolId(pool.getId());
                data.products.add(entity);
            }
        }
    }

    /**
     * super.clone copies the fields shallowly, including link and the first and last flags; data,
     * setting and style are then replaced with the results of their own copy methods.
     */
    @Override
    protected Cms4Model31001 clone() throws CloneNotSupportedException {
        Cms4Model31001 newInstance = (Cms4Model31001) super.clone();
        //深拷贝
        if (data != null) {
            // ModelData.deepCopy builds a new, empty ModelData, so the clone starts with no pools
            // and an empty product list.
            newInstance.setData(data.deepCopy());
        }
        if (setting != null) {
            newInstance.setSetting(setting.clone());
        }
        if (style != null) {
            newInstance.setStyle(style.deepCopy());
        }
        return newInstance;
    }

    /**
     * Holds the pools and the flat product list; products starts as an empty list so mergePools
     * can append to it.
     */
    public static class ModelData implements Cloneable {

        private List<Pool> pools;
        private List<ProductEntity> products = new ArrayList<>();

        public List<Pool> getPools() {
            return pools;
        }

        public void setPools(List<Pool> pools) {
            this.pools = pools;
        }

        public List<ProductEntity> getProudcts() {
            return products;
        }

        public void setProudcts(List<ProductEntity> products) {
            this.products = products;
        }

        /**
         * Delegates to deepCopy, so it also returns an empty ModelData.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return deepCopy();
        }

        protected ModelData deepCopy() {
            return new ModelData();
        }

        /**
         * One product pool; mergePools copies its link, corner and id onto each of its products.
         */
        public static class Pool implements Cloneable {

            private String id;
            private String type;
            private String name;
            private String link;
            private String corner;
            private String cover;
            private String coverLink;
            private List<ProductEntity> products;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String get__type() {
                return type;
            }

            public void set__type(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getCorner() {
                return corner;
            }

            public void setCorner(String corner) {
                this.corner = corner;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getCoverLink() {
                return coverLink;
            }

            public void setCoverLink(String coverLink) {
                this.coverLink = coverLink;
            }

            public List<ProductEntity> getProducts() {
                return products;
            }

            public void setProducts(List<ProductEntity> products) {
                this.products = products;
            }


        }
    }

    public static class ProductEntity implements BaseEntity {
        private String category_id;
        private String is_global;
        private String market_price;
        private String multiprice;
        private String name;
        private String picurl;
        private String price;
        private String promoName_text;
        private String pmdesc;
        private String pmmark;
        private String skuid;
        private String stock_num;
        private String type;

        /**
         * poolId, corner, h5Link and index are set by mergePools, and row_column by splitList.
         */
        private String poolId;
        private String corner;
        private String h5Link;
        private int index;
        private String row_column;

        private List<PmListBean> pm_list;

        /**
         * Returns the first promotion entry's label, which may itself be null, or an empty string
         * when the list is null or empty.
         */
        public String getPmLabel(){
            String pmLabel ="";
            if(pm_list!=null && pm_list.size() != 0){
                pmLabel = pm_list.get(0).getPm_label();
            }
            return pmLabel;
        }

        public List<PmListBean> getPm_list() {
            return pm_list;
        }

        public void setPm_list(List<PmListBean> pm_list) {
            this.pm_list = pm_list;
        }

        public String getRow_column() {
            return row_column;
        }

        public void setRow_column(String row_column) {
            this.row_column = row_column;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getH5Link() {
            return h5Link;
        }

        public void setH5Link(String h5Link) {
            this.h5Link = h5Link;
        }

        public String getPoolId() {
            return poolId;
        }

        public void setPoolId(String poolId) {
            this.poolId = poolId;
        }

        public String getCorner() {
            return corner;
        }

        public void setCorner(String corner) {
            this.corner = corner;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getIs_global() {
            return is_global;
        }

        public void setIs_global(String is_global) {
            this.is_global = is_global;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMultiprice() {
            return multiprice;
        }

        public void setMultiprice(String multiprice) {
            this.multiprice = multiprice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPromoName_text() {
            return promoName_text;
        }

        public void setPromoName_text(String promoName_text) {
            this.promoName_text = promoName_text;
        }

        public String getPmdesc() {
            return pmdesc;
        }

        public void setPmdesc(String pmdesc) {
            this.pmdesc = pmdesc;
        }

        public String getPmmark() {
            return pmmark;
        }

        public void setPmmark(String pmmark) {
            this.pmmark = pmmark;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getStock_num() {
            return stock_num;
        }

        public void setStock_num(String stock_num) {
            this.stock_num = stock_num;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One promotion entry; only the first entry in a product's list feeds getPmLabel.
         */
        public static class PmListBean implements BaseEntity {
            private String pm_label;
            private String pm_slogan;

            public String getPm_slogan() {
                return pm_slogan;
            }

            public void setPm_slogan(String pm_slogan) {
                this.pm_slogan = pm_slogan;
            }

            public String getPm_label() {
                return pm_label;
            }

            public void setPm_label(String pm_label) {
                this.pm_label = pm_label;
            }
        }
    }

    /**
     * Layout code plus visual settings; clone goes through deepCopy.
     */
    public static class Style implements Cloneable {
        private String layout;
        private ContainerStyleEntity container;
        private ButtonStyle button;
        private PriceStyle price;

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return deepCopy();
        }

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public ContainerStyleEntity getContainer() {
            return container;
        }

        public void setContainer(ContainerStyleEntity container) {
            this.container = container;
        }

        public ButtonStyle getButton() {
            return button;
        }

        public void setButton(ButtonStyle button) {
            this.button = button;
        }

        public PriceStyle getPrice() {
            return price;
        }

        public void setPrice(PriceStyle price) {
            this.price = price;
        }

        /**
         * Field-copies this style, then puts in the result of container.clone() and the button and
         * price deepCopy results, each only when that part is non-null.
         */
        protected Style deepCopy() throws CloneNotSupportedException {
            Style newInstance = (Style) super.clone();
            if (container != null) {
                newInstance.container = this.container.clone();
            }
            if (button != null) {
                newInstance.button = this.button.deepCopy();
            }
            if (price != null) {
                newInstance.price = this.price.deepCopy();
            }
            return newInstance;
        }

        public static class PriceStyle implements Cloneable {
            private String desc;
            private String color;

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return deepCopy();
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            /**
             * A field copy is enough because every field is a String, and Strings cannot be
             * changed.
             */
            protected PriceStyle deepCopy() throws CloneNotSupportedException {
                return (PriceStyle) super.clone();
            }
        }

        public static class ButtonStyle implements Cloneable {
            private String text;
            private String color;
            private String backgroundColor;

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return deepCopy();
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public void setBackgroundColor(String backgroundColor) {
                this.backgroundColor = backgroundColor;
            }

            /**
             * Same field copy as PriceStyle, since all three fields are Strings.
             */
            protected ButtonStyle deepCopy() throws CloneNotSupportedException {
                return (ButtonStyle) super.clone();
            }
        }
    }

    /**
     * Layout codes that getColumn compares against style.layout.
     */
    public static class LayoutType {
        public static final String LAYOUT_1 = "1";
        public static final String LAYOUT_2 = "2";
        public static final String LAYOUT_3 = "3";
        public static final String LAYOUT_4 = "4";
        public static final String LAYOUT_5 = "5";
        public static final String LAYOUT_6 = "6";
        public static final String LAYOUT_7 = "7";
        public static final String LAYOUT_8 = "8";
        public static final String LAYOUT_9 = "9";
    }
}
