/*
 * Event that passes an integer description code to the base event and carries one evaluation item,
 * which stays null until set through the setter.
 */
package app.shopowner.event;

import com.quarinex.freshlegend.event.BaseEvent;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;

public class EvaluateEvent extends BaseEvent {
    private FLEvalutesModel.EvaluateItem modle;

    public FLEvalutesModel.EvaluateItem getModle() {
        return modle;
    }

    public void setModle(FLEvalutesModel.EvaluateItem modle) {
        this.modle = modle;
    }

    public EvaluateEvent(int eventDescription) {
        super(eventDescription);
    }
}
