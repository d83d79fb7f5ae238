/*
 * Carries four integer flags and a front-page string, written to and rebuilt from a Parcel; the
 * write and read sides must keep one field order.
 */
package com.ralbenex.corgi.http.entity

import android.os.Parcel
import android.os.Parcelable

data class ResConfig(
    val showPay: Int = 0,
    val showPurse: Int = 0,
    val showMap: Int = 0,
    val showDiscovery: Int = 0,
    val frontPage: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(showPay)
        dest.writeInt(showPurse)
        dest.writeInt(showMap)
        dest.writeInt(showDiscovery)
        dest.writeString(frontPage)
    }

    class Creator : Parcelable.Creator<ResConfig> {
        override fun createFromParcel(source: Parcel): ResConfig {
            // Reads the four ints in the order writeToParcel wrote them, then the string; the !!
            // throws if that string comes back null.
            return ResConfig(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readString()!!)
        }

        override fun newArray(size: Int): Array<ResConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResConfig> = Creator()
    }
}
