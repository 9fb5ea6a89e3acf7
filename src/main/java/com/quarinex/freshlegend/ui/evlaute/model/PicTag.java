/*
 * Models one tag placed on an image, keeping its position both as fractions of the display size
 * (x, y) and as display pixels (mathX, mathY), plus an arrow direction and a link. setPercentX and
 * setPercentY turn on-screen pixel positions into fractions, and calculateMathX and calculateMathY
 * turn fractions back into pixels for a given display size. The version field picks the offset
 * rule: version 1 adds or subtracts the margins stored by setOverMargin inside setMathX and
 * setMathY, while other versions use the margin passed as an argument. toJson writes the fraction
 * form, and the parcel writes and reads the fields in one fixed order.
 */
package com.quarinex.freshlegend.ui.evlaute.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class PicTag implements  Parcelable, Serializable {

	private String tag_name;
	private float mathX;
	private float mathY;
	private float x;				// 左上角x , 0 到1
	private float y;				// 左上角y , 0 到1
	private int direction;			// 箭头的方向 ; 1=<  2=>
	private String link_value;		//连接值
	private int link_type;			//连接类型 ;1:无操作;2:我要调整商品;3:跳转商品;


	/**
	 * Set only through setOverMargin and read by setMathX or setMathY when version is 1; neither
	 * margin is in the parcel, so call setOverMargin again on an unparceled tag before setPercentX
	 * or setPercentY.
	 */
	private int overHMargin;
	private int overVMargin;
	private int version = 1;

	public final static int LINK_TYPE_NOT = 1;
	public final static int LINK_TYPE_NORMAL = 2;
	public final static int LINK_TYPE_PRODUCT = 3;


	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The constructor taking a Parcel reads these values back in exactly this order, so any
		// field added here must be added there at the same position.
		dest.writeString(tag_name);
		dest.writeFloat(mathX);
		dest.writeFloat(mathY);
		dest.writeFloat(x);
		dest.writeFloat(y);
		dest.writeInt(direction);
		dest.writeInt(link_type);
		dest.writeString(link_value);

		dest.writeInt(version);
	}

	public PicTag() {

	}

	public PicTag(Parcel src){
		this.tag_name =src.readString();
		this.mathX =src.readFloat();
		this.mathY =src.readFloat();
		this.x =src.readFloat();
		this.y =src.readFloat();
		this.direction =src.readInt();
		this.link_type =src.readInt();
		this.link_value =src.readString();

		this.version = src.readInt();
	}

	public static final Parcelable.Creator<PicTag> CREATOR = new Parcelable.Creator<PicTag>() {

		@Override
		public PicTag[] newArray(int size) {
			return new PicTag[size];
		}

		@Override
		public PicTag createFromParcel(Parcel in) {
			return new PicTag(in);
		}
	};



	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		// Only values above 1 are clamped, so 1.2 becomes 1 while a negative value is kept as it
		// is.
		if(x>1){
			x=1;
		}
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		if(y>1){
			y=1;
		}
		this.y = y;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}


	public String getLink_value() {
		return link_value;
	}

	public void setLink_value(String link_value) {
		this.link_value = link_value;
	}

	public int getLink_type() {
		return link_type;
	}

	public void setLink_type(int link_type) {
		this.link_type = link_type;
	}


	public float getMathY() {
		return mathY;
	}

	private void setMathY(float mathY) {
		this.mathY = mathY;
		if(version == 1){
			this.mathY += overVMargin;
		}
	}


	/**
	 * In version 1 the overVMargin argument is ignored: with MaxHeight 800 and y 0.25, mathY is
	 * 200; in other versions with overVMargin 20 it is 180.
	 */
	public void calculateMathY(int overVMargin,int MaxHeight){
		if(version == 1){
			mathY=MaxHeight*getY();
		}else{
			mathY=MaxHeight*getY()-overVMargin;
		}

	}




	public float getMathX() {
		return mathX;
	}

	private void setMathX(float mathX) {
		this.mathX = mathX;

		if(version == 1){
			// A left arrow shifts the stored pixel position right by overHMargin and a right arrow
			// shifts it left, to make up for where the marker sits on the tag view.
			if(isArrowLeft()){
				this.mathX += overHMargin;
			}else{
				this.mathX -= overHMargin;
			}

		}

	}
	public void calculateMathX(int overHMargin,int maxWidth){
		if(version == 1){
			if(isArrowLeft()){
				// The cast truncates toward zero, so mathX always holds a whole pixel value.
				mathX=(int) (maxWidth*getX());
			}else{
				mathX=(int) (maxWidth*getX()-overHMargin);
			}

		}else{
			mathX=(int) (maxWidth*getX()-overHMargin);
		}

	}


	public boolean isArrowLeft() {
		return direction == 1;
	}

	public void setArrowLeft() {
		this.direction = 1;
	}
	public void setArrowRight() {
		this.direction = 2;
	}

	/**
	 * 通过实际数值转百分比.
	 * @param mathX 实际显示坐标
	 * @param overHMargin 只取箭头左标记点到tip左边距离;如果是往左;否者标记点到tip右边之间的距离
	 * @param maxWidth 实际显示宽度
	 */
	public void setPercentX(float mathX,float overHMargin,float maxWidth){
		// Version 1 works from this.mathX after setMathX has shifted it: with a left arrow, mathX
		// 100, stored overHMargin 10 and maxWidth 500, mathX becomes 110 and x becomes 0.22. Other
		// versions use the raw argument and add the overHMargin argument instead.
		setMathX(mathX);
		if(version == 1){
			if(isArrowLeft()){
				setX(this.mathX/maxWidth);
			}else{
				setX((this.mathX+overHMargin)/maxWidth);
			}
		}else{
			setX((mathX+overHMargin)/maxWidth);
		}
	}


	/**
	 * 通过实际数值转百分比.
	 * @param mathY 实际显示坐标
	 * @param overVMargin bitmapLogo 距离tip边界距离
	 * @param maxHeight 实际显示高度
	 */
	public void setPercentY(float mathY,float overVMargin,float maxHeight){
		setMathY(mathY);
		if(version== 1){
			setY(this.mathY / maxHeight);
		}else{
			setY((mathY + overVMargin) / maxHeight);
		}
	}



	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}


	/**
	 * {"version": "", "tag_name": "", "x": "", "y":"", "direction": "", "type": "1/2/3", "ext": ""}
	 * ext 只在 type 为3(商品)时输出
	 */
	public JSONObject toJson(){
		JSONObject obj=new JSONObject();
		try {
			obj.put("version", "1");
			obj.put("tag_name",tag_name);
			obj.put("x", x);
			obj.put("y", y);
			obj.put("direction", direction);
			obj.put("type", link_type);
			if(link_type==LINK_TYPE_PRODUCT){
				obj.put("ext",link_value);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}


	/**
	 * 标记点，控制view的位置，为拟补箭头；标记点在箭头左边；所以 实体页面显示的距离就到  = 标记点距离 - overHMargin
	 */
	public void setOverMargin(int over_h_margin, int overVMargin) {
		this.overHMargin=over_h_margin;
		this.overVMargin=overVMargin;
	}
}
