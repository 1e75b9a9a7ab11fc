package velleza.islamaallahwatch.quranwatchface.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One top-level folder of the catalogue (Animated or Static) and the tree below it: modes,
 * types, face folders and, at the leaves, files with their url.
 */
class IslamicAnimatedWatchFacesModel(var name: String? = null, var dir: List<DirType>? = null) {

    class DirType(var name: String? = null, var url: String = "", var dir: List<DirType>? = null) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(url)
            parcel.writeTypedList(dir)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<DirType> {
            override fun createFromParcel(parcel: Parcel) =
                DirType(parcel.readString(), parcel.readString() ?: "", parcel.createTypedArrayList(CREATOR))

            override fun newArray(size: Int) = arrayOfNulls<DirType>(size)
        }
    }
}
