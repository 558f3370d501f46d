// Stand-in for the i18nlog library's annotation (not served by a registry): marks a message-key
// constant with its default text. The build collects these texts into the bundle properties files.
package mazz.i18n.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface I18NMessage {
    String value();
}
