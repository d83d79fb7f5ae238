/*
 * Holds one date record and lets it pass between Android components as a Parcelable, with
 * Serializable as a second route. writeToParcel and Creator.createFromParcel must agree on field
 * order. The order is nine strings, then lat and lng, each as an int presence flag followed by a
 * double only when the flag is 1.
 */
package com.ralbenex.corgi.http.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Date(
    val userId: String,
    val budget: String,
    val type: String?,
    val detail: String?,
    val status: String,
    val address: String?,
    val endTime: String?,
    val city: String?,
    val ctime: String?,
    val lat: Double?,
    val lng: Double?,
) : Parcelable, Serializable {

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(userId)
            writeString(budget)
            writeString(type)
            writeString(detail)
            writeString(status)
            writeString(address)
            writeString(endTime)
            writeString(city)
            writeString(ctime)
            // nullable doubles are written as a presence flag followed by the value
            if (lat == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(lat)
            }
            if (lng == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(lng)
            }
        }
    }

    class Creator : Parcelable.Creator<Date> {
        /**
         * Reads fields in writeToParcel's order. userId, budget and status use !!, so a parcel
         * holding null in any of them throws NullPointerException here.
         */
        override fun createFromParcel(source: Parcel): Date = Date(
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readDouble(),
            if (source.readInt() == 0) null else source.readDouble(),
        )

        override fun newArray(size: Int): Array<Date?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Date> = Creator()
    }
}
