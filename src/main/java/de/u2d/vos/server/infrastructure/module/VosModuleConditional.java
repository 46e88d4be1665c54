package de.u2d.vos.server.infrastructure.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

/**
 * The marked bean exists only when one of the given modules is licensed.
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Conditional(VosModuleCondition.class)
public @interface VosModuleConditional {
  VosModule[] value();
}
