// Stand-in for Paper 1.20.4's org.bukkit.configuration.serialization.SerializableAs: the alias a class is saved under.
package org.bukkit.configuration.serialization;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SerializableAs {
    String value();
}
