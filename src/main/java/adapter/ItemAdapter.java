package adapter;

import com.quarinex.component.function.router.IKWCmdValue;

/**
 * Generated route table (KW$$KRoute$$module): loadInto fills it and must run before lookups.
 */
public interface ItemAdapter extends IKWCmdValue {

    void loadInto();
}
