/*
 * Carries one selectable static-data entry (code, level, name and an optional tree string) between
 * screens as a Parcelable. toString returns only the name, so widgets that render it through
 * toString show just the name.
 */
package com.torlavio.isikhnas.ui.report.staticdata

import android.os.Parcel
import android.os.Parcelable

data class StaticDetailUiModel(val code: String, val level: Int, val name: String, val tree: String?): Parcelable {
    override fun toString(): String {
        return name
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel: code, level, name, then the
     * nullable tree.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeInt(level)
        out.writeString(name)
        out.writeString(tree)
    }

    class Creator : Parcelable.Creator<StaticDetailUiModel> {
        override fun createFromParcel(parcel: Parcel) = StaticDetailUiModel(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<StaticDetailUiModel?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaticDetailUiModel> = Creator()
    }
}
