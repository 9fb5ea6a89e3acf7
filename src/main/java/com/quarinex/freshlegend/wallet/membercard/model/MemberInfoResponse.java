/*
 * Member card response whose data holds an FLMemberInfoModel and which inherits the code-based
 * checks.
 */
package com.quarinex.freshlegend.wallet.membercard.model;

public class MemberInfoResponse extends MemberCardResponse {

    private FLMemberInfoModel data;

	public FLMemberInfoModel getData() {
		return data;
	}

	public void setData(FLMemberInfoModel data) {
		this.data = data;
	}
}
