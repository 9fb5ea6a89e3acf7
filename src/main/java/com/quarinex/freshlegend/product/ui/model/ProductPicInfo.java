/*
 * One entry of a product's detail list, pairing a content string with two int codes, channel and
 * type.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

public class ProductPicInfo implements KidProguardBean {
	private int detailchannel;
	private String detailinfo;
	/**
	 * Existing note pairs this with URL or text content, so detailinfo is read according to it.
	 * The numbers for each kind are not defined in this class.
	 */
	private int detailtype; // url text
	
	
	public void setDetailchannel(int detailchannel) {
		this.detailchannel = detailchannel;
	}
	public int getDetailchannel() {
		return detailchannel;
	}
	public void setDetailinfo(String detailinfo) {
		this.detailinfo = detailinfo;
	}
	public String getDetailinfo() {
		return detailinfo;
	}
	public void setDetailtype(int detailtype) {
		this.detailtype = detailtype;
	}
	public int getDetailtype() {
		return detailtype;
	}
	
}
