// Stand-in for Paper 1.20.4's org.bukkit.Sound (an enum in 1.20.4): the sounds the plug-in and tests name.
package org.bukkit;

public enum Sound {
    BLOCK_ENDER_CHEST_CLOSE, BLOCK_ENDER_CHEST_OPEN, BLOCK_NOTE_BLOCK_PLING, BLOCK_SHULKER_BOX_CLOSE, BLOCK_SHULKER_BOX_OPEN,
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP, UI_BUTTON_CLICK
}
