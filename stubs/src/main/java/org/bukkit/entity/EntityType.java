// Stand-in for Paper 1.20.4's org.bukkit.entity.EntityType (the types the stand-in creates).
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, PLAYER
}
