/*
 * Identifies a catalogue location by page id and optional item id, with NONE marking no item, and
 * carries it between Android components as a Parcelable; equality and hashing use both ids.
 */
package com.eldelin.fuugo.core.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a screen points in the catalogue: a page id and, optionally, the id of an item on it.
 */
public class DataAddress implements Parcelable {
    /**
     * An itemId of -1 means the address names the page only; toString then leaves out the item
     * part.
     */
    public static final int NONE = -1;

    public final int pageId;
    public final int itemId;

    private DataAddress(int pageId, int itemId) {
        this.pageId = pageId;
        this.itemId = itemId;
    }

    public static DataAddress create(int pageId) {
        return new DataAddress(pageId, NONE);
    }

    public static DataAddress create(int pageId, int itemId) {
        return new DataAddress(pageId, itemId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written page first, then item; createFromParcel reads in the same order, so the two must
        // stay in step.
        out.writeInt(pageId);
        out.writeInt(itemId);
    }

    public static final Parcelable.Creator<DataAddress> CREATOR = new Parcelable.Creator<DataAddress>() {
        @Override
        public DataAddress createFromParcel(Parcel in) {
            return new DataAddress(in.readInt(), in.readInt());
        }

        @Override
        public DataAddress[] newArray(int size) {
            return new DataAddress[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof DataAddress && ((DataAddress) o).pageId == pageId && ((DataAddress) o).itemId == itemId;
    }

    @Override
    public int hashCode() {
        // Example: page 2, item 5 gives 2*31+5 = 67; page 2 with no item gives 61.
        return pageId * 31 + itemId;
    }

    @Override
    public String toString() {
        return "DataAddress[" + pageId + (itemId == NONE ? "" : "/" + itemId) + "]";
    }
}
