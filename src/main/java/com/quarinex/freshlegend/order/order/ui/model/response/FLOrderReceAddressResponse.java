/*
 * Response built on FLOrderDefAddrBaseBean whose address sits two levels deep: content holds an
 * FLOrderReceResult, and that holds the FLOrderReceiveAddressModel in result. Reading it means
 * calling getContent().getResult(), and either step yields null when that level was never set.
 */
package com.quarinex.freshlegend.order.order.ui.model.response;

import com.quarinex.freshlegend.model.base.FLProguardBean;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderReceiveAddressModel;
import com.quarinex.freshlegend.order.order.ui.model.base.FLOrderDefAddrBaseBean;

public class FLOrderReceAddressResponse extends FLOrderDefAddrBaseBean {


    private FLOrderReceResult content;


    public FLOrderReceResult getContent() {
        return content;
    }

    public void setContent(FLOrderReceResult content) {
        this.content = content;
    }


    public static class FLOrderReceResult implements FLProguardBean {

        FLOrderReceiveAddressModel result;

        public FLOrderReceiveAddressModel getResult() {
            return result;
        }

        public void setResult(FLOrderReceiveAddressModel result) {
            this.result = result;
        }
    }

}
