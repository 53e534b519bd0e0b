/*
 * Describes one command with aliases, argument lists, flags, a permission and handlers, each
 * setter returning this so calls chain. register(clazz) records the owning class and adds the
 * command to the list of whichever CommandService was last passed to setCommandService, so a
 * service must exist before any register call. unregister() takes the command out of that list
 * again. The getters return the stored values, and aliases and arguments as the live lists.
 */
package cz.bralera.core.services.command;

import cz.bralera.common.abstraction.model.IControllable;
import cz.bralera.core.services.command.interfaces.ConsoleHandler;
import cz.bralera.core.services.command.interfaces.ExceptionHandler;
import cz.bralera.core.services.command.interfaces.ExecuteHandler;
import cz.bralera.core.services.command.interfaces.ICommandWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A command handled by CommandService through chat/console events, built with chainable setters
 * and then registered under its owner class.
 */
public class Command implements ICommandWrapper {
    /**
     * Set by each CommandService on construction; register and unregister use the latest one.
     */
    private static CommandService<?> commandService;

    private final List<String> aliases = new ArrayList<>();
    /**
     * Swapped wholesale by withArguments, never copied.
     */
    private List<List<Argument>> arguments = new ArrayList<>();
    /**
     * A new command is enabled, shown, player-only and needs no permission until the setters
     * change these.
     */
    private boolean enabled = true;
    private boolean hidden = false;
    private boolean consoleSupport = false;
    private String requiredPermission = null;
    private ExecuteHandler executeHandler;
    private ConsoleHandler consoleHandler;
    private ExceptionHandler exceptionHandler;
    /**
     * Null until register() runs.
     */
    private Class<? extends IControllable> registeredClass;

    public static void setCommandService(CommandService<?> service) {
        commandService = service;
    }

    /**
     * Adds aliases; matching against typed commands ignores case.
     */
    public Command withAliases(String... aliases) {
        // Duplicates are kept; nothing checks whether an alias is already there.
        Collections.addAll(this.aliases, aliases);
        return this;
    }

    /**
     * Kept by reference, so later changes to the Argument objects show up in tab completion.
     */
    public Command withArguments(List<List<Argument>> arguments) {
        this.arguments = arguments;
        return this;
    }

    public Command setExecuteHandler(ExecuteHandler executeHandler) {
        this.executeHandler = executeHandler;
        return this;
    }

    public Command setConsoleHandler(ConsoleHandler consoleHandler) {
        this.consoleHandler = consoleHandler;
        return this;
    }

    public Command setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    public Command setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Command setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public Command setConsoleSupport(boolean consoleSupport) {
        this.consoleSupport = consoleSupport;
        return this;
    }

    public Command setRequiredPermission(String requiredPermission) {
        this.requiredPermission = requiredPermission;
        return this;
    }

    @Override
    public void register(Class<? extends IControllable> clazz) {
        // Without a service there is no list to join, so registering before any CommandService
        // exists fails at once.
        if (commandService == null) {
            throw new IllegalStateException("No CommandService has been created yet");
        }
        // Set even when the command is already listed, so a second register under another class
        // changes the owner without adding a second entry.
        this.registeredClass = clazz;
        // Command does not override equals, so contains checks identity: the same object is never
        // listed twice.
        if (!commandService.getCommands().contains(this)) {
            commandService.getCommands().add(this);
        }
    }

    public void unregister() {
        // Does nothing when no service exists; registeredClass keeps its value either way.
        if (commandService != null) {
            commandService.getCommands().remove(this);
        }
    }

    public List<String> getAliases() {
        // The live list, so changes by callers reach the command.
        return aliases;
    }

    @Override
    public List<List<Argument>> getArguments() {
        return arguments;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isConsoleSupport() {
        return consoleSupport;
    }

    public String getRequiredPermission() {
        return requiredPermission;
    }

    public ExecuteHandler getExecuteHandler() {
        return executeHandler;
    }

    public ConsoleHandler getConsoleHandler() {
        return consoleHandler;
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public Class<? extends IControllable> getRegisteredClass() {
        return registeredClass;
    }
}
