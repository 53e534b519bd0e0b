// Stand-in for CMILib's net.Zrips.CMILib.Container.CMILocation: a Location CMI holograms take.
package net.Zrips.CMILib.Container;

import org.bukkit.Location;

/** A location (CMILib's own Location subclass). */
public class CMILocation extends Location {

    public CMILocation(Location location) {
        super(location.getWorld(), location.getX(), location.getY(), location.getZ(),
                location.getYaw(), location.getPitch());
    }
}
