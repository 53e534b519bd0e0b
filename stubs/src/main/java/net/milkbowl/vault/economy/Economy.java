// Stand-in for Vault's net.milkbowl.vault.economy.Economy: only the member the plug-in calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * An economy provider, as Vault exposes it. The stand-in ships no implementation; a caller
 * (or a test) supplies one.
 */
public interface Economy {

    /** Adds the amount to the player's balance. */
    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
