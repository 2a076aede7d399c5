/*
 * Serializable base model for a sellable item, extended by the book and course detail classes,
 * which add no fields. It holds ids, listing and detail text, images, several price doubles, free
 * and promotion flags, sale counts, scores, course links and a package list. Most fields are
 * protected so subclasses can read them directly; pType, oId, isPo, status, imgList and isComment
 * are private and reachable only through accessors. Every accessor stores or returns the raw
 * value, and two accessor pairs share the single pPresentPrice field.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @功能: 商品实体类
 */
public class Product implements Serializable {

    private int pType;
    protected String nvId;
    private String oId;
    private String isPo;
    protected String catalogIntroduce;
    protected String specialBrief;
    private String status;
    protected String id;
    /**
     * nvcvId and nvId are independent string ids; nothing here checks one against the other.
     */
    protected String nvcvId;
    protected String networkImgpath;
    protected int networkType;
    /**
     * isPnColl, isPromotion and isPo are strings rather than booleans or ints, so any test on them
     * is a string comparison. Each can be null until set.
     */
    protected String isPnColl;
    /**
     * The getter returns the stored ProPackage list itself, which is null until set, so code that
     * iterates it must check for null first.
     */
    protected List<ProPackage> packages;
    protected String pListImg;
    protected String pName;
    /**
     * avgScore and evaluateNum are stored ints; nothing here recomputes the average from
     * individual evaluations.
     */
    protected int avgScore;
    protected int evaluateNum;
    /**
     * imgList is private, unlike most fields here, so subclasses must go through getImgList and
     * setImgList.
     */
    private List<ImagePath> imgList;
    protected String teacherId;
    protected String teacherIntroduce;
    protected String brief;
    protected String networkIntroduce;
    protected String networkLiveLink;
    protected String networkRecordLink;
    protected String networkName;
    protected String isPromotion;
    /**
     * getPresentPrice/setPresentPrice and getpPresentPrice/setpPresentPrice all read and write
     * this one pPresentPrice field. A value set under either name is visible under both.
     */
    protected double pPresentPrice;
    /**
     * originalPrice and pOriginalPrice are separate fields with separate accessors. Writing one
     * never updates the other, so a price set under one name still reads 0.0 under the other.
     */
    protected double originalPrice;
    protected double pOriginalPrice;
    /**
     * Money is held in doubles, so arithmetic can drift: 0.1 + 0.2 evaluates to
     * 0.30000000000000004. networkMoney is independent of every product price field.
     */
    protected double pPostage;
    /**
     * isFree, isLimitFree and state are int codes that default to 0. limitStartTime is only a
     * string and is never parsed here.
     */
    protected int isFree;
    protected int isLimitFree;
    protected int state;
    protected double networkMoney;
    protected String limitStartTime;
    protected int catalogNum;
    protected String networkLiveTime;
    protected String pContent;
    protected String press;
    /**
     * saleNum (int) and sales (String) are separate fields; neither is derived from the other.
     */
    protected int saleNum;
    private int isComment;
    protected String sales;
    /**
     * num is a plain int with no bounds check and reads 0 until set.
     */
    protected int num;

    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNvId() {
        return nvId;
    }

    public void setNvId(String nvId) {
        this.nvId = nvId;
    }



    /**
     * Reads pPresentPrice, the same field getpPresentPrice returns; there is no presentPrice
     * field.
     */
    public double getPresentPrice() {
        return pPresentPrice;
    }

    /**
     * Writes pPresentPrice, so it overwrites whatever setpPresentPrice stored, and vice versa.
     */
    public void setPresentPrice(double presentPrice) {
        this.pPresentPrice = presentPrice;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public List<ImagePath> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImagePath> imgList) {
        this.imgList = imgList;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<ProPackage> getPackages() {
        return packages;
    }

    public void setPackages(List<ProPackage> packages) {
        this.packages = packages;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCatalogIntroduce() {
        return catalogIntroduce;
    }

    public void setCatalogIntroduce(String catalogIntroduce) {
        this.catalogIntroduce = catalogIntroduce;
    }

    public int getCatalogNum() {
        return catalogNum;
    }

    public void setCatalogNum(int catalogNum) {
        this.catalogNum = catalogNum;
    }

    public int getEvaluateNum() {
        return evaluateNum;
    }

    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIsLimitFree() {
        return isLimitFree;
    }

    public void setIsLimitFree(int isLimitFree) {
        this.isLimitFree = isLimitFree;
    }

    public String getIsPnColl() {
        return isPnColl;
    }

    public void setIsPnColl(String isPnColl) {
        this.isPnColl = isPnColl;
    }

    public String getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(String isPromotion) {
        this.isPromotion = isPromotion;
    }

    public String getLimitStartTime() {
        return limitStartTime;
    }

    public void setLimitStartTime(String limitStartTime) {
        this.limitStartTime = limitStartTime;
    }

    public String getNetworkImgpath() {
        return networkImgpath;
    }

    public void setNetworkImgpath(String networkImgpath) {
        this.networkImgpath = networkImgpath;
    }

    public String getNetworkIntroduce() {
        return networkIntroduce;
    }

    public void setNetworkIntroduce(String networkIntroduce) {
        this.networkIntroduce = networkIntroduce;
    }

    public String getNetworkLiveLink() {
        return networkLiveLink;
    }

    public void setNetworkLiveLink(String networkLiveLink) {
        this.networkLiveLink = networkLiveLink;
    }

    public String getNetworkLiveTime() {
        return networkLiveTime;
    }

    public void setNetworkLiveTime(String networkLiveTime) {
        this.networkLiveTime = networkLiveTime;
    }

    public double getNetworkMoney() {
        return networkMoney;
    }

    public void setNetworkMoney(double networkMoney) {
        this.networkMoney = networkMoney;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkRecordLink() {
        return networkRecordLink;
    }

    public void setNetworkRecordLink(String networkRecordLink) {
        this.networkRecordLink = networkRecordLink;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * Returns originalPrice, not pOriginalPrice; the two fields are unrelated.
     */
    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getpContent() {
        return pContent;
    }

    public void setpContent(String pContent) {
        this.pContent = pContent;
    }

    public String getpListImg() {
        return pListImg;
    }

    public void setpListImg(String pListImg) {
        this.pListImg = pListImg;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public double getpOriginalPrice() {
        return pOriginalPrice;
    }

    public void setpOriginalPrice(double pOriginalPrice) {
        this.pOriginalPrice = pOriginalPrice;
    }

    public double getpPostage() {
        return pPostage;
    }

    public void setpPostage(double pPostage) {
        this.pPostage = pPostage;
    }

    public double getpPresentPrice() {
        return pPresentPrice;
    }

    /**
     * Shares pPresentPrice with setPresentPrice, so the last call through either setter wins.
     */
    public void setpPresentPrice(double pPresentPrice) {
        this.pPresentPrice = pPresentPrice;
    }

    public String getPress() {
        return press;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getSpecialBrief() {
        return specialBrief;
    }

    public void setSpecialBrief(String specialBrief) {
        this.specialBrief = specialBrief;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherIntroduce() {
        return teacherIntroduce;
    }

    public void setTeacherIntroduce(String teacherIntroduce) {
        this.teacherIntroduce = teacherIntroduce;
    }

    public String getIsPo() {
        return isPo;
    }

    public void setIsPo(String isPo) {
        this.isPo = isPo;
    }

    /**
     * Like every accessor here, this returns the raw nvcvId field, which is null until set.
     */
    public String getNvcvId() {
        return nvcvId;
    }

    public void setNvcvId(String nvcvId) {
        this.nvcvId = nvcvId;
    }
}
