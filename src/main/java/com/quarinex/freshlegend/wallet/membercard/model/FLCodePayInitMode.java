package com.quarinex.freshlegend.wallet.membercard.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * A pay code and its state. html is the state code: "1992" scan pay not opened, "1994" waiting,
 * "1995" new code, "1996" paid, "1997" password needed, "1998" paying.
 */
public class FLCodePayInitMode implements FLProguardBean {
    private String paycode;
    private String html;

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
