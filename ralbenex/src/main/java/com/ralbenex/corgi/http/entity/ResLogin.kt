/*
 * Holds a login result and makes it Parcelable by hand. writeToParcel writes the five strings in
 * constructor order, and Creator reads them back in that same order, so the two must change
 * together.
 */
package com.ralbenex.corgi.http.entity

import android.os.Parcel
import android.os.Parcelable

data class ResLogin(
    /** 用户id */
    val userId: String = "",
    /** 用户电话号码 */
    val telNo: String = "",
    /** 用户webIM账号 */
    val imId: String = "",
    /** 用户状态 */

    var status: String = "",
    /** 用户token */
    val jwt: String = ""
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(telNo)
        out.writeString(imId)
        out.writeString(status)
        out.writeString(jwt)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ResLogin> {
        /**
         * Each read uses !!, so a null string in the parcel throws NullPointerException;
         * writeToParcel never writes null because every field is non-null.
         */
        override fun createFromParcel(parcel: Parcel): ResLogin {
            return ResLogin(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ResLogin?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResLogin> = Creator()
    }

}
