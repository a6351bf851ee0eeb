/*
 * Parcelable creator for BlogStatusInfo. The untyped Creator methods delegate to typed helpers,
 * which either rebuild an instance through the BlogStatusInfo(Parcel) constructor or allocate an
 * array of the given size filled with nulls.
 */
package com.netease.wb.activity;

import android.os.Parcel;
import android.os.Parcelable;

final class BlogStatusInfoCreator implements Parcelable.Creator {

    public BlogStatusInfo createInfo(Parcel source) {
        return new BlogStatusInfo(source);
    }
    
    public BlogStatusInfo[] createInfoArray(int size) {
        return new BlogStatusInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createInfoArray(size);
    }
    
}
