/*
 * A LitePal-persisted record of a region name, its number, and a sort key.
 */
package com.dalnovel.self_balancingscooters_alpha.bean;

import org.litepal.crud.DataSupport;

/**
 * 电话号码相关信息的JavaBean
 *
 */
public class RegionModel extends DataSupport {

    private String regionName;
    private String regionNumber;

    private String simpleregionNumber;
    private String regionSortKey;


    /**
     * The pinyin argument becomes the sort key. The simplified number removes hyphens and
     * whitespace, so "0-12 34" becomes "01234"; a null number leaves it null.
     */
    public RegionModel(String regionName, String regionNumber, String pinyin) {
        this.regionName = regionName;
        this.regionNumber = regionNumber;
        this.regionSortKey = pinyin;
        if (regionNumber != null) {
            this.simpleregionNumber = regionNumber.replaceAll("\\-|\\s", "");
        }
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionNumber() {
        return regionNumber;
    }

    /**
     * Does not recompute simpleregionNumber, so the two numbers can differ after this call.
     */
    public void setRegionNumber(String regionNumber) {
        this.regionNumber = regionNumber;
    }

    public String getSimpleregionNumber() {
        return simpleregionNumber;
    }

    public void setSimpleregionNumber(String simpleregionNumber) {
        this.simpleregionNumber = simpleregionNumber;
    }

    public String getRegionSortKey() {
        return regionSortKey;
    }

    public void setRegionSortKey(String regionSortKey) {
        this.regionSortKey = regionSortKey;
    }
}
