/*
 * Mutable triple of an int type, its string form and a description. It has only the all-argument
 * constructor and, unlike its neighbours, does not implement KidProguardBean.
 */
package com.quarinex.freshlegend.product.ui.model;

public class ProductTypeDesc {
	private int type;
	private String typestr;
	private String desc;
	
	/**
	 * The only constructor, so every instance starts with all three values given; the setters may
	 * change them later.
	 */
	public ProductTypeDesc(int type, String typestr, String desc) {
		this.type = type;
		this.typestr = typestr;
		this.desc = desc;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTypestr() {
		return typestr;
	}
	public void setTypestr(String typestr) {
		this.typestr = typestr;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
