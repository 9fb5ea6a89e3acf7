/*
 * Nests the payload two levels deep on top of FLOrderDefAddrBaseBean: the response holds an
 * ASWLGSContent, whose result holds the ASWLGSModel. Readers call getContent() and then
 * getResult(), and must check each step for null.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;
import com.quarinex.freshlegend.order.order.ui.model.base.FLOrderDefAddrBaseBean;

public class ASWLGSRespponse extends FLOrderDefAddrBaseBean {

    private ASWLGSContent content;

    public ASWLGSContent getContent() {
        return content;
    }

    public void setContent(ASWLGSContent content) {
        this.content = content;
    }

    /**
     * Static nested and implementing FLProguardBean, like the model it wraps.
     */
    public static class ASWLGSContent implements FLProguardBean {
        private ASWLGSModel result;

        public ASWLGSModel getResult() {
            return result;
        }

        public void setResult(ASWLGSModel result) {
            this.result = result;
        }
    }
}
