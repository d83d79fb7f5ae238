/*
 * Generic API response that adds three int page counters, rPage, tPage and dPage, each starting at
 * 0 with a plain getter and setter.
 */
package com.fendetra.commonmodule.bean.response;

public class BaseRecomApiResponse<T> extends BaseApiResponse<T> {

    private int rPage;
    private int tPage;
    private int dPage;

    public int getrPage() {
        return rPage;
    }

    public void setrPage(int rPage) {
        this.rPage = rPage;
    }

    public int gettPage() {
        return tPage;
    }

    public void settPage(int tPage) {
        this.tPage = tPage;
    }

    public int getdPage() {
        return dPage;
    }

    public void setdPage(int dPage) {
        this.dPage = dPage;
    }

}
