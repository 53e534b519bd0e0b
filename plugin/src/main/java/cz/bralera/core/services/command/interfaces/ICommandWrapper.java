package cz.bralera.core.services.command.interfaces;

import cz.bralera.common.abstraction.model.IControllable;
import cz.bralera.core.services.command.Argument;

import java.util.List;

/**
 * A command as its owner sees it: the tab-completion arguments and registration under the owning
 * service or mechanic class.
 */
public interface ICommandWrapper {

    /**
     * Suggestion groups indexed by word position after the command name.
     */
    List<List<Argument>> getArguments();

    /**
     * Adds the command to the current CommandService, remembering the class that owns it.
     */
    void register(Class<? extends IControllable> clazz);
}
