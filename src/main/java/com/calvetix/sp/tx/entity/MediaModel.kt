/*
 * Carries a media file's path and name between screens as a Parcelable extra; either may be null.
 */
package com.calvetix.sp.tx.entity

import android.os.Parcel
import android.os.Parcelable

class MediaModel(val path: String?, val name: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<MediaModel> {
        /**
         * Reads in write order, path then name; swapping them would swap the fields.
         */
        override fun createFromParcel(source: Parcel) = MediaModel(source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<MediaModel>(size)
    }
}
