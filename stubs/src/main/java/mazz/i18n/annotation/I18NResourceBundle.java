// Stand-in for the i18nlog library's annotation (not served by a registry): names the bundle that
// the @I18NMessage texts of a class belong to.
package mazz.i18n.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface I18NResourceBundle {
    String baseName();
}
