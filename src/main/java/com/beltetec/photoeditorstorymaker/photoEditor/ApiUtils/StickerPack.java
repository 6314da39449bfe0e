/*
 * A Parcelable record of a pack's descriptive strings and its list of Sticker items, so a pack can
 * travel between screens in an Intent. The public constructor sets every string; the sticker list
 * starts empty and is replaced by setStickers. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, the strings first and the typed sticker list last.
 * Adding, removing or moving a field in one without the other shifts every value read after it.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.ApiUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack of the editor's asset lists (backgrounds, effects), with the editor's Sticker
 * type. It travels as the "stickerpack" extra; the parcel holds the fields in the order
 * writeToParcel writes them.
 */
public class StickerPack implements Parcelable {

    /**
     * Android finds CREATOR by name when unparcelling a StickerPack, so it must stay public,
     * static and final with this name.
     */
    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel source) {
            return new StickerPack(source);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String trayImageUrl;
    /**
     * Size, counts, flags and dates are kept as the strings given; nothing here parses them.
     */
    public String size;
    public String downloads;
    public String premium;
    public String trusted;
    public String created;
    public String user;
    public String userImage;
    public String userId;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    /**
     * Starts as an empty list, so a pack built with the public constructor parcels an empty list
     * rather than null.
     */
    private List<Sticker> stickers = new ArrayList<>();
    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String trayImageUrl,
                       String size, String downloads, String premium, String trusted, String created, String user,
                       String userImage, String userId, String publisherEmail, String publisherWebsite,
                       String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.trayImageUrl = trayImageUrl;
        this.size = size;
        this.downloads = downloads;
        this.premium = premium;
        this.trusted = trusted;
        this.created = created;
        this.user = user;
        this.userImage = userImage;
        this.userId = userId;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here and are parcelled.
     */
    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(trayImageUrl);
        dest.writeString(size);
        dest.writeString(downloads);
        dest.writeString(premium);
        dest.writeString(trusted);
        dest.writeString(created);
        dest.writeString(user);
        dest.writeString(userImage);
        dest.writeString(userId);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        // Written last, after the 17 strings; the Parcel constructor reads it last with
        // Sticker.CREATOR.
        dest.writeTypedList(stickers);
    }

    /**
     * Protected, so instances from a parcel come through CREATOR; each read must match the write
     * at the same position.
     */
    protected StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        trayImageUrl = in.readString();
        size = in.readString();
        downloads = in.readString();
        premium = in.readString();
        trusted = in.readString();
        created = in.readString();
        user = in.readString();
        userImage = in.readString();
        userId = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
    }
}
