package cz.bralera.common.auxdatalib.model.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The dotted data path (e.g. "recipe.slots.A") a field is decoded from and encoded to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface VariableKey {
    /**
     * Read by reflection at run time. AuxData splits it at dots into nested keys, so a single key
     * can't contain a dot.
     */
    String value();
}
