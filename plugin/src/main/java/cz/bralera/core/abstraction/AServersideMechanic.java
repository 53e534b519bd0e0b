package cz.bralera.core.abstraction;

import cz.bralera.core.services.ServersidePlugin;

import org.jetbrains.annotations.NotNull;

/**
 * A named mechanic (game behaviour) of a plugin; it is built, listens and is controlled as a
 * service is.
 */
public abstract class AServersideMechanic<Plug extends ServersidePlugin> extends AServersideService<Plug> {

    /**
     * Mechanics share the service life cycle and listener handling; only the type tells them
     * apart.
     */
    public AServersideMechanic(@NotNull Plug plugin, @NotNull String name) {
        super(plugin, name);
    }
}
