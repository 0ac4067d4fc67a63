/*
 * Plain holder of an int addid and the strings adTitle, adDesc and adprise, each read and set
 * through its own getter and setter with no checks; until set, addid reads -1 and each string
 * reads null.
 */
package com.pribelix.adapter;

public class CatAdd {

    int addid = -1;
    String adTitle = null;
    String adDesc = null;
    String adprise = null;

    public int getAddid() {
        return addid;
    }

    public void setAddid(int addid) {
        this.addid = addid;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getAdprise() {
        return adprise;
    }

    public void setAdprise(String adprise) {
        this.adprise = adprise;
    }
}
