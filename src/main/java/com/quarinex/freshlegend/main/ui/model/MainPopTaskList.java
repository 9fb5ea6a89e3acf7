/*
 * Parcelable wrapper around a list of MainPopScreenTask entries, flattened and rebuilt through the
 * element type's CREATOR.
 */
package com.quarinex.freshlegend.main.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MainPopTaskList implements Parcelable,delegate.IKwRootViewDelegate{
    public ArrayList<MainPopScreenTask> content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the size and then each element. A null list is written as a
        // marker that createTypedArrayList turns back into null, not into an empty list.
        dest.writeTypedList(this.content);
    }

    public MainPopTaskList() {
    }

    protected MainPopTaskList(Parcel in) {
        this.content = in.createTypedArrayList(MainPopScreenTask.CREATOR);
    }

    public static final Parcelable.Creator<MainPopTaskList> CREATOR = new Parcelable.Creator<MainPopTaskList>() {
        @Override
        public MainPopTaskList createFromParcel(Parcel source) {
            return new MainPopTaskList(source);
        }

        @Override
        public MainPopTaskList[] newArray(int size) {
            return new MainPopTaskList[size];
        }
    };
}
