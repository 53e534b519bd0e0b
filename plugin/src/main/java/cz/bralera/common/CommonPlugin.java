package cz.bralera.common;

import cz.bralera.common.abstraction.ControllerManager;
import cz.bralera.common.storagelib.AuxStorage;
import cz.bralera.common.storagelib.store.AStore;

import java.io.File;
import java.io.InputStream;
import java.util.Optional;

import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the core library needs from a plugin: its logger, controllers, storage and resources.
 */
public interface CommonPlugin {

    /**
     * The logger that ConfigUtil and UpdateCheckUtil send their warnings to.
     */
    Logger getPluginLogger();

    /**
     * May be null, so callers check it before driving the services.
     */
    @Nullable
    ControllerManager getServicesController();

    @Nullable
    ControllerManager getMechanicsController();

    AuxStorage getStorage();

    /**
     * Never null; an empty Optional means there is no configuration store.
     */
    @NotNull
    Optional<AStore> getConfiguration();

    /**
     * A bundled resource, or null when there is none.
     */
    @Nullable
    InputStream getResourceAsStream(@NotNull String path);

    /**
     * The folder the plugin's files live in; JavaPlugin's getDataFolder implements it.
     */
    File getDataFolder();
}
