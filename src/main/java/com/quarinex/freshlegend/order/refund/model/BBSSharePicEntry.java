/*
 * Tracks one picture or video and its upload state: local and upload URIs, the server URL once
 * uploaded, size, duration, status, progress, editing flags and per-filter URIs. An entry may link
 * to a second entry through extEntry, and the progress, ext-status and reset methods delegate to
 * that entry. Instances move between Android components as Parcelables, so writeToParcel and the
 * Parcel constructor must keep the same field order. Sorting uses position only, while equality
 * and hashing use uploadUri and timeStamp.
 */
package com.quarinex.freshlegend.order.refund.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import delegate.IKwRootViewDelegate;

public class BBSSharePicEntry implements Parcelable, Comparable<BBSSharePicEntry>, IKwRootViewDelegate {

    public int type = 0;//0 图片 1视频
    public boolean hasClipped;//是否裁剪过
    /**
     * Set to true by the (type, uri) constructor; the no-arg constructor leaves it false.
     */
    public boolean hasSaved;
    public int width;
    public int height;
    public String picWebUrl;//上传后服务器保存地址
    public Uri rawUri;//本地地址-原图
    public Uri uploadUri;//上传的视频/图片地址
    public long duration;//视频时长
    public long timeStamp; //时间戳
    public int uploadStatus;//上传状态 0 未开始 1、2 上传中 3 成功 4 失败
    /**
     * The only key that compareTo uses, so sorting a list of entries orders them by this index.
     */
    public int position;//下标
    public int filterPosition;//滤镜下标
    /**
     * Read through getProgress(), which returns the linked entry's progress instead whenever
     * extEntry is set.
     */
    public int progress;
    public boolean deleted;
    public boolean isEditing;
    /**
     * Key 0 holds the unfiltered URI, and clearFilters keeps only that key.
     */
    public SparseArray<Uri> filterUris = new SparseArray<>();// 原图对应的各种风格的Uri

    /**
     * Optional linked entry; writeToParcel nests it as a Parcelable, so a chain of links is
     * written recursively.
     */
    public BBSSharePicEntry extEntry;
    /**
     * Not written to the Parcel, so an entry rebuilt from a Parcel has a null id.
     */
    public String id;

    /**
     * Leaves type 0, both URIs null, hasSaved false and timeStamp 0, with an empty filterUris.
     */
    public BBSSharePicEntry() {


    }

    /**
     * Delegates with type 0, which the type field's codes mark as a picture.
     */
    public BBSSharePicEntry(Uri uri) {
        this(0, uri);
    }

    /**
     * rawUri and uploadUri start as the same uri, so hasEdited() stays false until uploadUri
     * changes, and the uri is also stored as filter 0. timeStamp takes the current millis and,
     * together with uploadUri, forms the equality key.
     */
    public BBSSharePicEntry(int type, Uri uri) {
        this.type = type;
        rawUri = uri;
        uploadUri = uri;
        filterUris.put(0, uri);
        hasSaved = true;
        timeStamp = System.currentTimeMillis();
    }

    /**
     * Only 1 counts as video; any other value reads as a picture.
     */
    public boolean isVideo() {
        return type == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly, and booleans go out as the ints 1
     * or 0. filterUris and id are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rawUri, flags);
        dest.writeParcelable(uploadUri, flags);
        dest.writeString(picWebUrl);
        dest.writeLong(duration);
        dest.writeInt(uploadStatus);
        dest.writeInt(progress);

        dest.writeInt(deleted ? 1 : 0);
        dest.writeInt(isEditing ? 1 : 0);
        dest.writeInt(hasClipped ? 1 : 0);
        dest.writeInt(hasSaved ? 1 : 0);
        dest.writeInt(position);
        dest.writeInt(filterPosition);
        dest.writeLong(timeStamp);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(type);
        // Writes a null marker when there is no linked entry, and readParcelable then yields null.
        dest.writeParcelable(extEntry, flags);
    }

    /**
     * Android looks up this static field by name to rebuild entries; the two methods forward to
     * helpers that call the Parcel constructor or allocate an array of nulls.
     */
    public static final Creator<BBSSharePicEntry> CREATOR = new Creator<BBSSharePicEntry>() {
        @Override
        public BBSSharePicEntry createFromParcel(Parcel source) {
            return createEntry(source);
        }

        @Override
        public BBSSharePicEntry[] newArray(int size) {
            return newEntryArray(size);
        }

        public BBSSharePicEntry createEntry(Parcel source) {
            return new BBSSharePicEntry(source);
        }

        public BBSSharePicEntry[] newEntryArray(int size) {
            return new BBSSharePicEntry[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them, and any int other than 1 decodes as
     * false. filterUris starts empty from its initializer.
     */
    public BBSSharePicEntry(Parcel in) {
        this.rawUri = in.readParcelable(Uri.class.getClassLoader());
        this.uploadUri = in.readParcelable(Uri.class.getClassLoader());
        this.picWebUrl = in.readString();
        this.duration = in.readLong();
        this.uploadStatus = in.readInt();
        this.progress = in.readInt();

        this.deleted = in.readInt() == 1;
        this.isEditing = in.readInt() == 1;
        this.hasClipped = in.readInt() == 1;
        this.hasSaved = in.readInt() == 1;
        this.position = in.readInt();
        this.filterPosition = in.readInt();
        this.timeStamp = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.type = in.readInt();
        // Uses this class's loader so that the nested entry's CREATOR can be found.
        this.extEntry = in.readParcelable(BBSSharePicEntry.class.getClassLoader());
    }

    /**
     * Compares by position only. With positions 2 and 5 this returns -1, and equal positions
     * return 0 even when equals() is false for the two entries.
     */
    @Override
    public int compareTo(BBSSharePicEntry o) {// 升序
        if (this.position > o.position) {
            return 1;
        } else if (this.position == o.position) {
            return 0;
        }
        return -1;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * With a linked entry, reports that entry's progress, recursing down the chain; this entry's
     * own progress is then ignored, even though setProgress still stores it.
     */
    public int getProgress() {
        if (extEntry != null) {
            return extEntry.getProgress();
        }
        return progress;
    }

    /**
     * A non-empty server URL counts as success whatever the status, so status 4 with a URL set
     * still returns true.
     */
    public boolean uploadSuccess() {
        return !TextUtils.isEmpty(picWebUrl) || uploadStatus == 3;
    }

    /**
     * With no linked entry there is nothing to wait for, so this reports true.
     */
    public boolean uploadExtSuccess() {
        if (extEntry != null) {
            return extEntry.uploadSuccess();
        }
        return true;
    }

    public void setUploadStatus(int status) {
        uploadStatus = status;
    }

    /**
     * Status 4 counts as failure only while the URL is empty, so uploadSuccess and uploadFail can
     * never both be true.
     */
    public boolean uploadFail() {
        return TextUtils.isEmpty(picWebUrl) && uploadStatus == 4;
    }

    /**
     * Without a linked entry nothing can fail, so this returns false.
     */
    public boolean uploadExtFail() {
        if (extEntry != null) {
            return extEntry.uploadFail();
        }
        return false;
    }

    /**
     * True for any status except 0, including success and failure.
     */
    public boolean startUploaded() {
        return uploadStatus != 0;
    }

    /**
     * True when there is no linked entry.
     */
    public boolean startExtUploaded() {
        if (extEntry != null) {
            return extEntry.startUploaded();
        }
        return true;
    }

    /**
     * Also counts status 0 (not started) as uploading, so a fresh entry reads as in progress;
     * status 3, status 4 and any other value return false.
     */
    public boolean uploading() {
        return uploadStatus == 1 || uploadStatus == 2 || uploadStatus == 0;
    }

    public boolean extUploading() {
        if (extEntry != null) {
            return extEntry.uploading();
        }
        return false;
    }

    /**
     * If this entry has uploaded and a linked entry exists, only the linked entry is reset and
     * this entry keeps its status. Otherwise this entry's status and progress return to 0, but
     * picWebUrl is left as it is, so an entry with a URL still reports uploadSuccess.
     */
    public void resetUploadStatus() {
        if (uploadSuccess() && extEntry != null) {
            extEntry.resetUploadStatus();
        } else {
            uploadStatus = 0;
            progress = 0;
        }
    }

    /**
     * Two entries are equal when their classes match exactly and both uploadUri (null-safe) and
     * timeStamp match; position, status and other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        BBSSharePicEntry other = (BBSSharePicEntry) obj;
        if (uploadUri == null) {
            if (other.uploadUri != null) {
                return false;
            }
        } else if (!uploadUri.equals(other.uploadUri)) {
            return false;
        }

        if (timeStamp != other.timeStamp) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same two fields as equals, folding the long timeStamp's high and low 32 bits
     * together with XOR.
     */
    @Override
    public int hashCode() {
        int result = uploadUri == null ? 0 : uploadUri.hashCode();
        result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
        return result;
    }

    /**
     * True only when rawUri is set and differs from uploadUri; a null rawUri returns false.
     */
    public boolean hasEdited() {
        return rawUri != null && !rawUri.equals(uploadUri);
    }

    /**
     * Keeps only the key-0 URI, and does nothing when one filter or none is stored. If key 0 was
     * never set, get returns null and put stores that null at key 0.
     */
    public void clearFilters() {
        if (filterUris.size() > 1) {
            Uri norm = filterUris.get(0);
            filterUris.clear();
            filterUris.put(0, norm);
        }
    }

}
