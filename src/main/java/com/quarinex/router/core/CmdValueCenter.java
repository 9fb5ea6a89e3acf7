/*
 * Keeps a static, process-wide list of IKWCmdValue resolvers and maps a command string to the
 * class returned by the earliest registered resolver that gives one. Null is ignored, and a
 * resolver is skipped when one of the exact same runtime class is already registered.
 */
package com.quarinex.router.core;

import com.quarinex.component.function.router.IKWCmdValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CmdValueCenter {

    private static List<IKWCmdValue> mCmdValues= new ArrayList<>();

    public static void addCmdValue(IKWCmdValue cmdValue) {
        if (cmdValue != null) {
            Iterator it = mCmdValues.iterator();

            // add only if no instance of the same class is registered yet
            IKWCmdValue c;
            do {
                if (!it.hasNext()) {
                    mCmdValues.add(cmdValue);
                    return;
                }

                c = (IKWCmdValue) it.next();
            } while (!c.getClass().equals(cmdValue.getClass()));

        }
    }

    public static Class<?> findValueByCmd(String cmd) {
        Class result = null;

        IKWCmdValue value;
        // The update clause runs after each body, so each answer is checked on the next pass. The
        // first non-null class stops the loop, and the last resolver's answer survives when the
        // iterator runs out.
        for (Iterator iterator = mCmdValues.iterator(); iterator.hasNext(); result = value.kwFindValueByCmd(cmd)) {
            value = (IKWCmdValue) iterator.next();
            if (result != null) {
                break;
            }
        }

        return result;
    }

    static void clear() {
        mCmdValues.clear();
    }
}
