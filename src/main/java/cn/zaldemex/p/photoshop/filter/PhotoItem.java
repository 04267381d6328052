/*
 * Holds one device photo's image URI and date, plus a display label and two independent selection
 * flags. Parceling carries only the URI and date, and the natural ordering places newer dates
 * first through compareByDate.
 */
package cn.zaldemex.p.photoshop.filter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加载手机图片实体类
 *
 */

public class PhotoItem implements Parcelable, Comparable {
    private String imageUri;
    private long date;
    private String label;
    /**
     * Neither flag nor the label is parceled, so an item rebuilt from a Parcel has both flags
     * false and a null label.
     */
    private boolean selected;
    private boolean checked;

    /**
     * The argument is cast to PhotoItem, so passing any other type throws ClassCastException.
     */
    @Override
    public int compareTo(Object photoItem) {
        return compareByDate((PhotoItem) photoItem);
    }

    public PhotoItem(String imageUri, long date) {
        this.imageUri = imageUri;
        this.date = date;
        this.selected = false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in the Parcel constructor: string first, then
        // long.
        out.writeString(imageUri);
        out.writeLong(date);
    }

    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        public PhotoItem createFromParcel(Parcel in) {
            return createPhotoItem(in);
        }

        public PhotoItem[] newArray(int size) {
            return newPhotoItemArray(size);
        }

        // Both Creator callbacks delegate to these helpers.
        public PhotoItem createPhotoItem(Parcel in) {
            return new PhotoItem(in);
        }

        public PhotoItem[] newPhotoItemArray(int size) {
            return new PhotoItem[size];
        }
    };

    public PhotoItem(Parcel in) {
        imageUri = in.readString();
        date = in.readLong();
    }

    /**
     * Sorts newer dates first. Each date is divided by 1000 and truncated, so dates in the same
     * 1000 unit bucket compare equal. A null argument returns 1.
     */
    public int compareByDate(PhotoItem photoItem) {
        if (photoItem == null) {
            return 1;
        } else {
            // Example: this.date 2000 against another item's 7000 gives compare(7, 2) = 1, so this
            // item sorts after the newer one.
            return Long.compare(photoItem.getDate() / 1000, this.date / 1000);
        }
    }

}
