/*
 * Lists after-sales requests like its parent, but filters them with refund state 101.
 */
package com.quarinex.freshlegend.order.refund.fragment;

public class ASFinishedFragment extends ASBaseListFragment {

    @Override
    protected long getRefundState() {
        return 101L;
    }
}
