/*
 * Parcelable media entry holding a display name, a file path and a selected flag, so items can
 * travel in Intents or Bundles. The public constructor leaves selected false, while the parcel
 * constructor restores all three fields from what writeToParcel wrote.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
    private String name;
    private String path;
    private boolean selected;

    /**
     * Reads fields in the order writeToParcel writes them: name, path, then selected as one byte
     * in which any non-zero value means true. If either side's order changes, the fields read back
     * wrong.
     */
    protected MediaItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        selected = in.readByte() != 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        // Writes the flag as byte 1 for true and 0 for false, which the parcel constructor reads
        // back as non-zero means true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MediaItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
