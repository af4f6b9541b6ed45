/*
 * Status answer from fetchStatus; any field is null when the JSON omits it, and url arrives
 * Base64-encoded from StatusServer.
 */
package com.syvirex.games.model;

public class HorseClipBagInfoBean {

    private Integer status;
    private Integer jClient;
    private String url;

    public Integer getStatus() {
        return status;
    }

    public Integer getjClient() {
        return jClient;
    }

    public String getUrl() {
        return url;
    }
}
