/*
 * Parcelable record of one pop-up screen entry, holding a name, priority, app code, show position,
 * link, image and start and failure dates, so it can travel in Intents or Bundles. MainPopTaskList
 * parcels lists of it through CREATOR.
 */
package com.quarinex.freshlegend.main.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainPopScreenTask implements Parcelable,delegate.IKwRootViewDelegate{
    public String name;
    public int priority;
    public String appCode;
    public String showPosition;
    public String link;
    public String image;
    public long startDate;
    public long failureDate;

    public long getFailureDate() {
        return failureDate;
    }

    public void setFailureDate(long failureDate) {
        this.failureDate = failureDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public MainPopScreenTask() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor, field by field. Adding
        // or reordering a field here without the same change there shifts every later read.
        dest.writeString(this.name);
        dest.writeInt(this.priority);
        dest.writeString(this.appCode);
        dest.writeString(this.showPosition);
        dest.writeString(this.link);
        dest.writeString(this.image);
        // writeValue boxes the long into a Long and tags its type, which is why the constructor
        // reads it back with readValue and casts to Long before unboxing.
        dest.writeValue(this.startDate);
        dest.writeValue(this.failureDate);
    }

    protected MainPopScreenTask(Parcel in) {
        this.name = in.readString();
        this.priority = in.readInt();
        this.appCode = in.readString();
        this.showPosition = in.readString();
        this.link = in.readString();
        this.image = in.readString();
        this.startDate = (Long) in.readValue(Long.class.getClassLoader());
        this.failureDate = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<MainPopScreenTask> CREATOR = new Parcelable.Creator<MainPopScreenTask>() {
        @Override
        public MainPopScreenTask createFromParcel(Parcel source) {
            return new MainPopScreenTask(source);
        }

        @Override
        public MainPopScreenTask[] newArray(int size) {
            return new MainPopScreenTask[size];
        }
    };
}
