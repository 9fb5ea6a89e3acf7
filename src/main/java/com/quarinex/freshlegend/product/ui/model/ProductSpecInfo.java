/*
 * One selectable specification of a product, as listed in ProductDetails.related_skulist. It
 * carries category and SKU ids, sale-attribute strings and a list of ProductAttrInfo name and
 * value pairs. isChoice marks the entry for the SKU currently shown.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

import java.util.ArrayList;

public class ProductSpecInfo implements  KidProguardBean {
	private String categoryid;
	private String skuid;
	private String skusaleattr;
	private String skusaleattrtext;
	/**
	 * Starts empty, so getAttrlist returns non-null unless setAttrlist was given null; the getter
	 * returns the list itself.
	 */
	private ArrayList<ProductAttrInfo> attrlist =  new ArrayList<>();
	/**
	 * Defaults to 0, so every entry starts as not current until one is set to 1.
	 */
	private int isChoice; // 是否是当前的sku, 0=不是,1=是， 只用于界面显示

	public String getCategoryid() {
		return categoryid;
	}
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	public String getSkuid() {
		return skuid;
	}
	public void setSkuid(String skuid) {
		this.skuid = skuid;
	}
	public String getSkusaleattr() {
		return skusaleattr;
	}
	public void setSkusaleattr(String skusaleattr) {
		this.skusaleattr = skusaleattr;
	}
	public String getSkusaleattrtext() {
		return skusaleattrtext;
	}
	public void setSkusaleattrtext(String skusaleattrtext) {
		this.skusaleattrtext = skusaleattrtext;
	}
	public ArrayList<ProductAttrInfo> getAttrlist() {
		return attrlist;
	}
	public void setAttrlist(ArrayList<ProductAttrInfo> attrlist) {
		this.attrlist = attrlist;
	}
	public int getIsChoice() {
		return isChoice;
	}
	public void setIsChoice(int isChoice) {
		this.isChoice = isChoice;
	}
	/**
	 * Static nested class holding one attribute name, the option's position and the option's text.
	 */
	public static class ProductAttrInfo implements KidProguardBean {
		private String attrtext; // 属性名称
		/**
		 * Kept as a String even though it holds a number, so callers parse it before using it as
		 * an index.
		 */
		private String optionindex; // 在占位属性中的位置，用数字表示
		private String optiontext; // 属性值名称
		public String getAttrtext() {
			return attrtext;
		}
		public void setAttrtext(String attrtext) {
			this.attrtext = attrtext;
		}
		public String getOptionindex() {
			return optionindex;
		}
		public void setOptionindex(String optionindex) {
			this.optionindex = optionindex;
		}
		public String getOptiontext() {
			return optiontext;
		}
		public void setOptiontext(String optiontext) {
			this.optiontext = optiontext;
		}
		
	}

}
