// Stand-in for Paper 1.20.4's org.bukkit.Server: the members the plug-in, bStats and the stand-ins call.
package org.bukkit;

import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();

    String getVersion();

    Collection<? extends Player> getOnlinePlayers();

    boolean getOnlineMode();

    Player getPlayer(String name);

    Player getPlayerExact(String name);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    World getWorld(String name);

    Logger getLogger();

    boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException;

    boolean addRecipe(Recipe recipe);

    List<Recipe> getRecipesFor(ItemStack result);

    Iterator<Recipe> recipeIterator();

    boolean removeRecipe(NamespacedKey key);

    Inventory createInventory(InventoryHolder owner, InventoryType type, String title);

    Inventory createInventory(InventoryHolder owner, int size, String title) throws IllegalArgumentException;

    ConsoleCommandSender getConsoleSender();
}
