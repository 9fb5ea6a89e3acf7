/*
 * Keeps a page's four tracking strings immutable and makes them Parcelable, and writeToParcel and
 * the Parcel constructor must agree on field order.
 */
package com.quarinex.component.function.statistic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tracking identity of a page: page id, event id, extra view parameter and business type. It
 * travels to the next screen in the intent extra "key_page_point".
 */
public class ReportPoint implements Parcelable {

    private final String pageId;
    private final String eventId;
    private final String repoParam;
    private final String bussinessType;

    public ReportPoint(String pageId, String eventId, String repoParam, String bussinessType) {
        this.pageId = pageId;
        this.eventId = eventId;
        this.repoParam = repoParam;
        this.bussinessType = bussinessType;
    }

    /**
     * Reads in the order writeToParcel writes: page, event, param, business type; reordering
     * either side silently swaps values. Null strings come back as null.
     */
    protected ReportPoint(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getPageId() {
        return pageId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getRepoParam() {
        return repoParam;
    }

    public String getBussinessType() {
        return bussinessType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageId);
        dest.writeString(eventId);
        dest.writeString(repoParam);
        dest.writeString(bussinessType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, for example when the next screen
     * reads the intent extra.
     */
    public static final Creator<ReportPoint> CREATOR = new Creator<ReportPoint>() {
        @Override
        public ReportPoint createFromParcel(Parcel in) {
            return new ReportPoint(in);
        }

        @Override
        public ReportPoint[] newArray(int size) {
            return new ReportPoint[size];
        }
    };
}
