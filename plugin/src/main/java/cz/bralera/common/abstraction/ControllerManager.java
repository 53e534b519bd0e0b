package cz.bralera.common.abstraction;

import cz.bralera.common.abstraction.model.IControllable;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps controllables in registration order and initializes or terminates them in that order.
 */
public class ControllerManager {
    private static final Logger log = LogManager.getLogger("Controller Manager");
    /**
     * Registration order is the init and terminate order. Duplicates are not rejected, so a
     * controllable registered twice is driven twice.
     */
    private final List<IControllable> controllables = new ArrayList<>();

    public void register(@NotNull IControllable controllable) {
        controllables.add(controllable);
    }

    /**
     * An init that throws stops the rest, as it would stop the plugin's enable. Indexed so that a
     * controllable registered by another's init is initialized too.
     */
    public void initializeAll() {
        for (int i = 0; i < controllables.size(); i++) {
            controllables.get(i).init();
        }
    }

    /**
     * A terminate that throws is logged and the rest still terminate.
     */
    public void terminateAll() {
        // Iterates over a copy, so a terminate that registers another controllable causes no
        // ConcurrentModificationException. One registered during this pass is not terminated.
        for (IControllable controllable : new ArrayList<>(controllables)) {
            try {
                controllable.terminate();
            } catch (RuntimeException e) {
                log.error("Couldn't terminate {}", controllable.getClass().getSimpleName(), e);
            }
        }
    }
}
