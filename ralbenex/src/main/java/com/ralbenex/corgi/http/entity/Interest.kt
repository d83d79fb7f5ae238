/*
 * Interest carries a user id, name and category between Android components as a Parcel, and is
 * also Serializable. writeToParcel writes the three strings in a fixed order, Creator reads them
 * back in that order, and CREATOR is the static field the framework uses to rebuild instances.
 */
package com.ralbenex.corgi.http.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Interest(
    val userId: String,
    val name: String,
    val category: String,
) : Parcelable, Serializable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Changing this order needs the same change in createFromParcel.
            writeString(userId)
            writeString(name)
            writeString(category)
        }
    }

    class Creator : Parcelable.Creator<Interest> {
        /**
         * Reads in the same order as writeToParcel; all three fields are non-null, so !! only
         * fails on a malformed parcel.
         */
        override fun createFromParcel(source: Parcel): Interest = Interest(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<Interest?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Interest> = Creator()
    }
}
