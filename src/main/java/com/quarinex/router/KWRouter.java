/*
 * Builder that collects extra route tables and an optional DegradeService, then registers them
 * with the Router singleton when build() is called. Each build() call registers its tables again;
 * the returned KWRouter holds no state.
 */
package com.quarinex.router;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.router.facade.service.DegradeService;

import java.util.ArrayList;
import java.util.List;

/**
 * Older router setup: extra route tables and a DegradeService for lost paths. build() hands
 * them to the one Router.
 */
public class KWRouter implements IKWRouter {

    private KWRouter() {
    }

    public static class Builder {
        private final List<IKWCmdValue> cmdValues = new ArrayList<>();
        private DegradeService degradeService;

        public Builder kwAddCmdValue(IKWCmdValue cmdValue) {
            // Null tables are dropped here, so build() never passes null to the Router.
            if (cmdValue != null) {
                cmdValues.add(cmdValue);
            }
            return this;
        }

        public Builder setDegradeService(DegradeService degradeService) {
            this.degradeService = degradeService;
            return this;
        }

        public KWRouter build() {
            Router router = Router.getInstance();
            for (IKWCmdValue cmdValue : cmdValues) {
                router.addCmdValue(cmdValue);
            }
            // Without a service, build() keeps any service the Router already has.
            if (degradeService != null) {
                router.setDegradeService(degradeService);
            }
            return new KWRouter();
        }
    }
}
