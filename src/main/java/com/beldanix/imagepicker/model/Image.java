package com.beldanix.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image, carried back to the caller in the "ImagePickerImages" list.
 */
public class Image implements Parcelable {

    private String path;

    public Image(String path) {
        this.path = path;
    }

    protected Image(Parcel in) {
        path = in.readString();
    }

    /**
     * Absolute path of a local file.
     */
    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
