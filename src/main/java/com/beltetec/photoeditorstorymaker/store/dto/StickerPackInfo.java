/*
 * Gson-mapped pack record: the server's JSON fills the exposed fields, and the constructor copies
 * a device-side StickerPack into the same shape so local packs can sit beside server ones. Several
 * getters are aliases: getId and getIdentifier return the one id, three getters return the tray
 * image, and two each return the creation text and the user name.
 */
package com.beltetec.photoeditorstorymaker.store.dto;

import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack as the store server sends it. Everything but the id is text, because callers hand
 * the values straight to StickerPack's String constructor.
 */
public class StickerPackInfo {

    /**
     * The only numeric field. Favorites are matched by the text form of this id (String.valueOf in
     * StickerDetailsActivity), so a null id reads "null" and matches another null id.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("publisher")
    private String publisher;
    @Expose
    @SerializedName("tray_image")
    private String trayImage;
    @Expose
    @SerializedName("size")
    private String size;
    @Expose
    @SerializedName("downloads")
    private String downloads;
    @Expose
    @SerializedName("premium")
    private String premium;
    @Expose
    @SerializedName("trusted")
    private String trusted;
    @Expose
    @SerializedName("created")
    private String created;
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("userimage")
    private String userImage;
    @Expose
    @SerializedName("userid")
    private String userId;
    @Expose
    @SerializedName("publisher_email")
    private String publisherEmail;
    @Expose
    @SerializedName("publisher_website")
    private String publisherWebsite;
    @Expose
    @SerializedName("privacy_policy_website")
    private String privacyPolicyWebsite;
    @Expose
    @SerializedName("license_agreement_website")
    private String licenseAgreementWebsite;
    /**
     * Filled only from JSON; the constructor never sets it, so it stays null for packs built on
     * the device.
     */
    @Expose
    @SerializedName("review")
    private String review;
    /**
     * Starts as an empty list, and the constructor leaves it that way, so infos built from a
     * StickerPack carry no stickers.
     */
    @Expose
    @SerializedName("stickers")
    private List<StickerImage> stickers = new ArrayList<>();

    /**
     * The info of a pack built on the device (the home page's local packs): the pack's own values,
     * no stickers.
     */
    public StickerPackInfo(StickerPack pack) {
        // Integer.valueOf parses the pack's identifier text, so "42" becomes 42. An identifier
        // that is not a decimal integer, such as "abc", throws NumberFormatException and no info
        // is built.
        this.id = Integer.valueOf(pack.identifier);
        this.name = pack.name;
        this.publisher = pack.publisher;
        this.trayImage = pack.trayImageUrl;
        this.size = pack.size;
        this.downloads = pack.downloads;
        this.premium = pack.premium;
        this.trusted = pack.trusted;
        this.created = pack.created;
        this.user = pack.user;
        this.userImage = pack.userImage;
        this.userId = pack.userId;
        this.publisherEmail = pack.publisherEmail;
        this.publisherWebsite = pack.publisherWebsite;
        this.privacyPolicyWebsite = pack.privacyPolicyWebsite;
        this.licenseAgreementWebsite = pack.licenseAgreementWebsite;
    }

    public Integer getIdentifier() {
        return id;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTrayImage() {
        return trayImage;
    }

    public String getTrayImageUrl() {
        return trayImage;
    }

    public String getTrayImageFile() {
        return trayImage;
    }

    public String getSize() {
        return size;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getPremium() {
        return premium;
    }

    public String getTrusted() {
        return trusted;
    }

    public String getCreated() {
        return created;
    }

    public String getCreatedAt() {
        return created;
    }

    public String getUser() {
        return user;
    }

    public String getUserName() {
        return user;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserId() {
        return userId;
    }

    public String getPublisherEmail() {
        return publisherEmail;
    }

    public String getPublisherWebsite() {
        return publisherWebsite;
    }

    public String getPrivacyPolicyWebsite() {
        return privacyPolicyWebsite;
    }

    public String getLicenseAgreementWebsite() {
        return licenseAgreementWebsite;
    }

    public String getReview() {
        return review;
    }

    public List<StickerImage> getStickers() {
        return stickers;
    }
}
