package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/**
 * One row of the country list: a letter title and up to two countries (country2 may stay null).
 */
public class CountryForG implements Serializable {
    private String title;
    private Country country1;
    private Country country2;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Country getCountry1() {
        return country1;
    }

    public void setCountry1(Country country1) {
        this.country1 = country1;
    }

    public Country getCountry2() {
        return country2;
    }

    public void setCountry2(Country country2) {
        this.country2 = country2;
    }
}
