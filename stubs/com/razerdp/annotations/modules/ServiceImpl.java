// Stand-in for the service-router library's annotation (not served by a registry): it marks a class
// as a service implementation; the project's registries (com/pelnovex, com/welnofen…) list them by hand.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
