/*
 * An event that carries an FLResonModel next to its integer id. The constructor sets the model,
 * and the setter can replace it later.
 */
package com.quarinex.kidsoder.ui.order.event;

import com.quarinex.freshlegend.order.refund.model.FLResonModel;

public class FLSelectReasonEvent extends FLEvent {
	public FLSelectReasonEvent(int eventid,FLResonModel reasonModel) {
		super(eventid);
		this.reasonModel=reasonModel;
	}
	
	FLResonModel reasonModel;

	public FLResonModel getReasonModel() {
		return reasonModel;
	}

	public void setReasonModel(FLResonModel reasonModel) {
		this.reasonModel = reasonModel;
	}
}
