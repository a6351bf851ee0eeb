package com.netease.wb.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the map of one status shows: its position (500 means unknown), author, text, time, source
 * and picture. It travels to BlogDetailsViewMap as a Parcelable; the fields are written and read
 * back in the same order.
 */
public class BlogStatusInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BlogStatusInfoCreator();

    private double latitude;
    private double longitude;
    private String name;
    private String text;
    private String createdAt;
    private String sourceName;
    private boolean image;
    private String picUrl;
    private String profileImageUrl;

    public BlogStatusInfo(double latitude, double longitude, String name, String text, String createdAt,
            String sourceName, boolean image, String picUrl, String profileImageUrl) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.text = text;
        this.createdAt = createdAt;
        this.sourceName = sourceName;
        this.image = image;
        this.picUrl = picUrl;
        this.profileImageUrl = profileImageUrl;
    }

    BlogStatusInfo(Parcel source) {
        latitude = source.readDouble();
        longitude = source.readDouble();
        name = source.readString();
        text = source.readString();
        createdAt = source.readString();
        sourceName = source.readString();
        image = source.readInt() != 0;
        picUrl = source.readString();
        profileImageUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(createdAt);
        dest.writeString(sourceName);
        dest.writeInt(image ? 1 : 0);
        dest.writeString(picUrl);
        dest.writeString(profileImageUrl);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isImage() {
        return image;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
