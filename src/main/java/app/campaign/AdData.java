/*
 * Holds an ad's title, link and image URL and lets Android write it to a Parcel and rebuild it
 * from one.
 */
package app.campaign;

import android.os.Parcel;
import android.os.Parcelable;

public class AdData implements Parcelable {
    /**
     * Public, mutable and possibly null; Parcel.writeString and readString carry null values
     * through unchanged.
     */
    public String title, link, imageUrl;

    public AdData(String title, String link, String imageUrl) {
        this.title = title;
        this.link = link;
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(imageUrl);
    }

    public AdData(Parcel parcel) {
        title = parcel.readString();
        link = parcel.readString();
        imageUrl = parcel.readString();
    }

    public static final Parcelable.Creator<AdData> CREATOR
            = new Parcelable.Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel parcel) {
            return new AdData(parcel);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}
