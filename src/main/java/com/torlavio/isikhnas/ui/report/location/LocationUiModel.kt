/*
 * Makes the location field descriptor and its selectable details parcelable by hand. Each
 * writeToParcel writes its fields in a fixed order, and each CREATOR reads them back in that same
 * order. A field added, removed or reordered in one must be matched in the other, or every later
 * value is read wrong.
 */
package com.torlavio.isikhnas.ui.report.location

import android.os.Parcel
import android.os.Parcelable

/**
 * A location field of the form: editTextId is its base view id, and level n is shown in the view
 * with id editTextId + n, for n from 1 to totalLevel.
 */
data class LocationUiModel(val editTextId: Int = 0, val totalLevel: Int = 4) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(editTextId)
        out.writeInt(totalLevel)
    }

    data class Detail(val id: Long, val code: String, val name: String, val level: Long) : Parcelable {
        /**
         * Returns the name alone, so a widget that shows items through toString, such as an
         * ArrayAdapter, shows only the name.
         */
        override fun toString(): String = name

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(id)
            out.writeString(code)
            out.writeString(name)
            out.writeLong(level)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Detail> {
                override fun createFromParcel(parcel: Parcel) =
                    Detail(parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readLong())

                override fun newArray(size: Int): Array<Detail?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocationUiModel> {
            // editTextId is read first, then totalLevel, in the order writeToParcel used.
            override fun createFromParcel(parcel: Parcel) = LocationUiModel(parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<LocationUiModel?> = arrayOfNulls(size)
        }
    }
}
