/*
 * Serializable address made of province, city and district AreaInfo parts plus a free-text street
 * address. isEmpty reports an incomplete address when the province, the city or the street text is
 * missing; the district is optional there. getDetailAddress joins whichever parts are present with
 * single spaces.
 */
package com.zendetro.firefly.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class AddressInfo implements Serializable {

    private final String SPACE = " ";

    AreaInfo province;
    AreaInfo city;
    AreaInfo district;
    String address;

    public AddressInfo(){

    }

    public AddressInfo(AreaInfo province, AreaInfo city, AreaInfo district, String address) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    public AreaInfo getProvince() {
        return province;
    }

    public void setProvince(AreaInfo province) {
        this.province = province;
    }

    public AreaInfo getCity() {
        return city;
    }

    public void setCity(AreaInfo city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AreaInfo getDistrict() {
        return district;
    }

    public void setDistrict(AreaInfo district) {
        this.district = district;
    }

    public boolean isEmpty(){
        return province == null || city == null || TextUtils.isEmpty(address);
    }

    /**
     * Each present area name is followed by a space. For example, province A, city B, no district
     * and address "C" give "A B C". Without street text the result ends in a trailing space.
     */
    public String getDetailAddress() {

        StringBuffer sb = new StringBuffer();

        if(province != null){
            sb.append(province.getName());
            sb.append(SPACE);
        }

        if(city != null){
            sb.append(city.getName());
            sb.append(SPACE);
        }

        if(district != null){
            sb.append(district.getName());
            sb.append(SPACE);
        }

        if(!TextUtils.isEmpty(address)){
            sb.append(address);
        }

        return sb.toString();
    }
}
