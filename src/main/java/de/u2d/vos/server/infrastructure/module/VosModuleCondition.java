/*
 * Spring condition that matches when at least one module listed on the VosModuleConditional
 * annotation has its "vos.license.module.<module>" environment property set to true. An empty
 * module list never matches.
 */
package de.u2d.vos.server.infrastructure.module;

import java.util.Map;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class VosModuleCondition implements Condition {


  @Override
  public boolean matches(final ConditionContext context, final AnnotatedTypeMetadata metadata) {
    final Map<String, Object> conditionalParams = metadata.getAnnotationAttributes(VosModuleConditional.class.getName());
    final VosModule[] modules = (VosModule[]) conditionalParams.get("value");
    String property = "";
    for (final VosModule module : modules) {
      property = "vos.license.module." + module.toString();
      // getRequiredProperty throws when the property is missing, so an unlicensed module must
      // still be configured, for example as false, or evaluating the condition fails.
      if (context.getEnvironment().getRequiredProperty(property, Boolean.class)) {
        return true;
      }
    }
    return false;
  }

}
