/*
 * Holds one media item picked for sharing, image or video, with its source and current URIs, image
 * tags, size, order and upload state. Entries sort by sortOrder, while equals and hashCode go by
 * currentUri and createTime. Most status queries come in pairs: a local form that reads this
 * entry's own fields, and a form that forwards to the delegate entry's local form and returns a
 * fixed default when there is no delegate. The parcel carries the nested delegate and the PicTag
 * list, read back in the order they were written.
 */
package com.quarinex.freshlegend.ui.evlaute.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Comparable is raw, so compareTo casts its argument and throws ClassCastException for anything
 * that is not a SharePicEntry.
 */
public class SharePicEntry implements Parcelable ,Comparable{

	public static final int UPLOAD_STATUS_NONE=0;
	public static final int UPLOAD_STATUS_PENDING=1;
	public static final int UPLOAD_STATUS_RUNNING=2;
	public static final int UPLOAD_STATUS_DONE=3;
	public static final int UPLOAD_STATUS_FAILED=4;
	
	@Override
	public int compareTo(Object another) {
		return compareOrder((SharePicEntry) another);
	}

	public SharePicEntry() {
	}
	
	/**
	 * 构造函数、使用图片Uri、同时以该uri作为下次比较图片是否更换的依据
	 */
	public SharePicEntry(Uri uri){
		// Uses media type 0, which isVideo treats as an image because only 1 means video.
		this(0, uri);
	}

	/**
	 * 构造函数
	 *
	 * @param mediaType   媒体类型  image/video
	 * @param sourcePath  图片的Uri
	 */
	public SharePicEntry(int mediaType, Uri sourcePath) {
		this.mediaType = mediaType;
		this.sourceUri = sourcePath;
		this.currentUri = this.sourceUri;
		// Key 0 always holds the source URI; trimUris keeps this entry and drops all others.
		uriMap.put(0, sourceUri);
		available = true;
		// createTime is part of equality, so two entries built from the same URI in different
		// milliseconds are not equal.
		createTime = System.currentTimeMillis();
	}

	
	public String path;
	public Uri sourceUri;			//相册选择图片文件输入的Uri
	public Uri currentUri;			//切图后新的Uri
	public SparseArray<Uri> uriMap = new SparseArray<>();
	public ArrayList<PicTag> picTags = new ArrayList<>(4);
	public int imageWidth;
	public int imageHeight;
	
	public boolean available;		//图片状态标记(可用或者不可用)	
	public String remoteUrl;  		// 远程服务器的路径
	public boolean edited;
	public boolean compressed;
	public boolean uploadable;
	public int progress;			//上传中，图片上传的进度条
	public int mediaType = 0;		//媒体类型  image/video
	//上传状态。PENDING状态表示等待中，RUNNING状态表示正在上传中，DONE状态表示已完成。UPLOAD_STATUS_NONE表示未设置状态
	public int uploadStatus;
	public int sortOrder;			//当前媒体（图片或视频）顺序
	public int position;			//当前媒体（图片或视频）的位置
	public long createTime;			//当前图片（视频）的创建时间
	public SharePicEntry delegate;
	
	public boolean isVideo(){
		return mediaType == 1;
	}
	
	public SharePicEntry(Parcel src){
		// path and uriMap are not in the parcel, so after unparceling path is null and uriMap is
		// empty.
		sourceUri=src.readParcelable(Uri.class.getClassLoader());
		currentUri =src.readParcelable(Uri.class.getClassLoader());
		remoteUrl =src.readString();
		uploadStatus=src.readInt();
		progress=src.readInt();
		compressed=src.readInt()==1;
		edited=src.readInt()==1;
		uploadable=src.readInt()==1;
		available=src.readInt()==1;
		sortOrder=src.readInt();
		position=src.readInt();
		createTime=src.readLong();
		src.readTypedList(picTags, PicTag.CREATOR);
		imageWidth=src.readInt();
		imageHeight=src.readInt();
		mediaType=src.readInt();
		// delegate is itself parceled recursively and may come back null.
		delegate=src.readParcelable(SharePicEntry.class.getClassLoader());
		
	}
	
	public static final Parcelable.Creator<SharePicEntry> CREATOR = new Parcelable.Creator<SharePicEntry>(){

		@Override
		public SharePicEntry[] newArray(int size) {
			return new SharePicEntry[size];
		}

		@Override
		public SharePicEntry createFromParcel(Parcel in) {
			return new SharePicEntry(in);
		}
	};


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(sourceUri, flags);
		dest.writeParcelable(currentUri, flags);
		dest.writeString(remoteUrl);
		dest.writeInt(uploadStatus);
		dest.writeInt(progress);
		dest.writeInt(compressed?1:0);
		dest.writeInt(edited?1:0);
		dest.writeInt(uploadable?1:0);
		dest.writeInt(available?1:0);
		dest.writeInt(sortOrder);
		dest.writeInt(position);
		dest.writeLong(createTime);
		dest.writeTypedList(picTags);
		dest.writeInt(imageWidth);
		dest.writeInt(imageHeight);
		dest.writeInt(mediaType);
		dest.writeParcelable(delegate, flags);
	}


	/**
	 * Compares sortOrder only: 3 against 5 gives -1, and equal orders give 0 even for different
	 * items.
	 */
	public int compareOrder(SharePicEntry another){

		if(sortOrder > another.sortOrder){
			return 1;
		}else if(sortOrder == another.sortOrder){
			return 0;
		}else{
			return -1;
		}
	}



    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress(){
        // When a delegate exists its progress is reported, and this entry's own progress field is
        // ignored.
        if(delegate!=null){
            return delegate.getProgress();
        }else{
            return progress;
        }
    }

    public boolean isUploaded() {
        // A non-empty remoteUrl counts as uploaded even when uploadStatus never reached DONE.
        return !TextUtils.isEmpty(remoteUrl)||uploadStatus==UPLOAD_STATUS_DONE;
    }

    public boolean isUploadComplete(){
        // With no delegate this answers true, so entries without a delegate are treated as
        // finished.
        if(delegate!=null){
            return delegate.isUploaded();
        }else{
            return true;
        }
    }

    public void setUploadStatus(int status){
        uploadStatus=status;
    }

    public boolean isUploadFailedLocally(){
        return TextUtils.isEmpty(remoteUrl)&&uploadStatus==UPLOAD_STATUS_FAILED;
    }

    public boolean isUploadFailed(){
        if(delegate!=null){
            return delegate.isUploadFailedLocally();
        }else{
            return false;
        }
    }

    public boolean hasUploadStatus(){
        return uploadStatus!=UPLOAD_STATUS_NONE;
    }

    public boolean isStatusSet() {
        if(delegate!=null){
            return delegate.hasUploadStatus();
        }else{
            return true;
        }
    }

    public boolean isPendingState() {
        // NONE is counted as pending too, so an entry whose status was never set is still waiting
        // to upload.
        return uploadStatus==UPLOAD_STATUS_PENDING||uploadStatus==UPLOAD_STATUS_RUNNING||uploadStatus==UPLOAD_STATUS_NONE;
    }

    public boolean isPendingInDelegate(){
        if(delegate!=null){
            return delegate.isPendingState();
        }else{
            return false;
        }
    }

    public void resetUploadStatus(){
        // When this entry is already uploaded and has a delegate, only the delegate is reset and
        // this entry's own status and progress stay as they are.
        if(isUploaded()&&delegate!=null){
            delegate.resetUploadStatus();
        }else{
            uploadStatus=UPLOAD_STATUS_NONE;
            progress=0;
        }
    }
	
	@Override
	public boolean equals(Object o) {
		if (this == o){
			return true;
		}else if (o == null){
			return false;
		}else if (getClass() != o.getClass()){
			return false;
		}
		SharePicEntry other = (SharePicEntry) o;
		// Two entries that both have a null currentUri pass this check and are then compared by
		// createTime alone.
		if (currentUri == null) {
			if (other.currentUri != null) {
				return false;
			}
		} else if (!this.currentUri.equals(other.currentUri)){
			return false;
		}
        return this.createTime == other.createTime;
	}

	@Override
	public int hashCode() {
		int result = currentUri == null ? 0 : currentUri.hashCode();
		// Uses the same two fields as equals, folding the 64-bit createTime into 32 bits by XOR of
		// its high and low halves.
		return 31 * result + (int) (createTime ^ (createTime >>> 32));
	}



	public ArrayList<PicTag> getPicTags(){
		// picTags is public and can be set to null from outside, so it is recreated before being
		// returned.
		if(picTags==null){
			picTags = new ArrayList<>();
		}
		return picTags;
	}
	
	public void addPicTag(PicTag tag){
		if(picTags==null){
			picTags = new ArrayList<>();
		}
		picTags.add(tag);
	}


	/**
     * 判断该媒体对象的Uri是否发生改变
     */
	public boolean isUriChanged(){
		// A null sourceUri always counts as unchanged, even when currentUri is set.
		return sourceUri != null && !sourceUri.equals(currentUri);
	}



    public void trimUris(){
        if(uriMap.size()>1){
            Uri uri=uriMap.get(0);
            uriMap.clear();
            uriMap.put(0,uri);
        }
    }
}
