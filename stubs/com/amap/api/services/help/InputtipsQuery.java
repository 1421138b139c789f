/* Stand-in for the AMap search SDK (not served by any registry): the keyword (and optional city) of a place-tips query. */
package com.amap.api.services.help;

public class InputtipsQuery {

    private String keyword;
    private String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
