package cmd;

import com.quarinex.component.function.router.IKWCmdValue;

/**
 * Route table of the older kind (MainCmdValue).
 */
public interface CmdValueFinder extends IKWCmdValue {
}
