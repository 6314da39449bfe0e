/*
 * Holds a pack's server fields as public strings, its stickers, and the row type that HomeAdapter
 * switches on. The no-arg constructor plus setViewType builds the non-pack rows, whose identifier
 * stays null. The long constructor fills the strings but leaves review, packInfo and the empty
 * stickers list as they are. The Parcel constructor reads back exactly what writeToParcel wrote,
 * so a field added to one must be added to the other at the same position.
 */
package com.beltetec.photoeditorstorymaker.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the store lists: a sticker pack, or (no-arg constructor plus a view type) a header or
 * ad row. It travels between screens as the "stickerpack" extra; the parcel holds the fields in
 * the order writeToParcel writes them, the server info as its JSON.
 */
public class StickerPack implements Parcelable {

    /**
     * Android calls this to rebuild a pack from a Parcel, such as an intent extra; newArray serves
     * arrays of packs.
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
    public String review;
    /**
     * The server's full record of the pack; HomeAdapter stores it as the favourite entry, and it
     * is parcelled as a JSON string.
     */
    public StickerPackInfo packInfo;
    /**
     * Starts empty, so getStickers can be looped over for packs built without stickers.
     */
    private List<Sticker> stickers = new ArrayList<>();
    /**
     * 1 is the pack row; the other row types are set through setViewType.
     */
    private int viewType = 1;

    public StickerPack() {
    }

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

    /** The server marks a premium pack "true" or "yes", in any case. */
    public boolean isPremium() {
        // The constants are on the left, so a null premium gives false. "YES" and "True" count;
        // "1" does not.
        return "true".equalsIgnoreCase(premium) || "yes".equalsIgnoreCase(premium);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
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
        dest.writeString(review);
        // A null packInfo is written as a null string and read back as null, so the null survives
        // the round trip.
        dest.writeString(packInfo == null ? null : new Gson().toJson(packInfo));
        // Each Sticker writes itself; a null list is written as length -1 and read back as null.
        dest.writeTypedList(stickers);
        // Written last, so it must be read last.
        dest.writeInt(viewType);
    }

    /**
     * Reads the same fields in the same order as writeToParcel; reading out of order would shift
     * every later value.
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
        review = in.readString();
        String info = in.readString();
        // Gson builds a new StickerPackInfo, so the received pack has its own copy, not the
        // sender's object.
        packInfo = info == null ? null : new Gson().fromJson(info, StickerPackInfo.class);
        stickers = in.createTypedArrayList(Sticker.CREATOR);
        viewType = in.readInt();
    }
}
