// Stand-in for Vault's net.milkbowl.vault.economy.EconomyResponse: the result of an economy call.
package net.milkbowl.vault.economy;

/**
 * What an economy call did. Only the type is needed: the plug-in does not read the result.
 */
public class EconomyResponse {
}
