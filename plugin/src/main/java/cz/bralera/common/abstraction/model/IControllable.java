package cz.bralera.common.abstraction.model;

/**
 * A service or mechanic whose life cycle a ControllerManager drives.
 */
public interface IControllable {

    void init();

    void terminate();

    /**
     * ControllerManager never calls this; its callers drive reload.
     */
    void reload();
}
