/*
 * Carries one song between screens as a Parcelable, after Gson builds it from the server's JSON.
 * path is transient, so Gson never fills it, yet the parcel keeps it, so a downloaded file travels
 * with the song.
 */
package com.dordatec.ink.machine.tuingdev.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {
    public int id;
    public String title, src;
    public float speed;
    // The downloaded file: set on the device, not sent by the server.
    public transient Uri path;
    public int best, stars;

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same place in
     * both.
     */
    protected Song(Parcel in) {
        id = in.readInt();
        title = in.readString();
        src = in.readString();
        speed = in.readFloat();
        // A null path is written and read back as null.
        path = in.readParcelable(Uri.class.getClassLoader());
        best = in.readInt();
        stars = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(src);
        dest.writeFloat(speed);
        dest.writeParcelable(path, flags);
        dest.writeInt(best);
        dest.writeInt(stars);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
