/*
 * Carries an ad campaign's HTML, link and fallback request fields between Android components as a
 * Parcelable. The five strings are written and read in one fixed order.
 */
package app.campaign;

import android.os.Parcel;
import android.os.Parcelable;

/** An ad network campaign's content (its HTML), its link, and the fallback request. */
public class ContentModel implements Parcelable {

    public String content;
    public String url;
    public String urlFall;
    public String methodFall;
    public String paramFall;

    public ContentModel(String content, String url, String urlFall, String methodFall, String paramFall) {
        this.content = content;
        this.url = url;
        this.urlFall = urlFall;
        this.methodFall = methodFall;
        this.paramFall = paramFall;
    }

    protected ContentModel(Parcel in) {
        // Java evaluates arguments left to right, so the strings come back as content, url,
        // urlFall, methodFall, paramFall, matching writeToParcel. Reordering either side swaps
        // fields.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(urlFall);
        dest.writeString(methodFall);
        dest.writeString(paramFall);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the model from a Parcel.
     */
    public static final Creator<ContentModel> CREATOR = new Creator<ContentModel>() {
        @Override
        public ContentModel createFromParcel(Parcel in) {
            return new ContentModel(in);
        }

        @Override
        public ContentModel[] newArray(int size) {
            return new ContentModel[size];
        }
    };
}
