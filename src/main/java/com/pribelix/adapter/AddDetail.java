/*
 * Holds the data of one ad as plain mutable fields behind getters and setters, with no logic of
 * its own. Integer ids start at -1 and text fields start at null, so a reader can tell a field
 * that was never set from one that was.
 */
package com.pribelix.adapter;

import java.util.ArrayList;

public class AddDetail {

    /**
     * The -1 defaults mark an id as not yet set; real ids set through the setters replace them.
     */
    int adId = -1;
    int categoryId = -1;
    int advertId = -1;
    String adTitle = null;
    String adPrize = null;
    String adAdderss = null;
    String adDesc = null;
    String contact = null;
    String deposite = null;
    String adLatLong = null;
    String adInfo = null;
    String adCreatedAt = null;
    String category = null;
    String postby = null;
    /**
     * Both lists have no initializer, so their getters return null until the matching setter runs.
     */
    ArrayList<String> imglist, imgId;

    public String getDeposite() {
        return deposite;
    }

    public void setDeposite(String deposite) {
        this.deposite = deposite;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<String> getImgId() {
        return imgId;
    }

    /**
     * Keeps the reference it is given without copying, so later changes to the caller's list are
     * seen here too.
     */
    public void setImgId(ArrayList<String> imgId) {
        this.imgId = imgId;
    }

    public ArrayList<String> getImglist() {
        return imglist;
    }

    /**
     * Stores the given reference as is, like setImgId; passing null puts the field back to its
     * unset state.
     */
    public void setImglist(ArrayList<String> imglist) {
        this.imglist = imglist;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    /**
     * Returns -1 until setAdId has been called.
     */
    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getAdvertId() {
        return advertId;
    }

    public void setAdvertId(int advertId) {
        this.advertId = advertId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdPrize() {
        return adPrize;
    }

    public void setAdPrize(String adPrize) {
        this.adPrize = adPrize;
    }

    public String getAdAdderss() {
        return adAdderss;
    }

    public void setAdAdderss(String adAdderss) {
        this.adAdderss = adAdderss;
    }

    public String getAdLatLong() {
        return adLatLong;
    }

    public void setAdLatLong(String adLatLong) {
        this.adLatLong = adLatLong;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    public String getAdCreatedAt() {
        return adCreatedAt;
    }

    public void setAdCreatedAt(String adCreatedAt) {
        this.adCreatedAt = adCreatedAt;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPostby() {
        return postby;
    }

    /**
     * Like the other text setters, accepts null and stores it unchanged.
     */
    public void setPostby(String postby) {
        this.postby = postby;
    }
}
