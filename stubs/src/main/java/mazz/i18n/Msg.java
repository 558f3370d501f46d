// Stand-in for the i18nlog library's Msg (not served by a registry): looks a message key up in a
// resource bundle and formats it with java.text.MessageFormat. An unknown key is returned as is.
package mazz.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Msg {

    public static class BundleBaseName {
        private final String name;

        public BundleBaseName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final BundleBaseName baseName;

    public Msg(BundleBaseName baseName) {
        this.baseName = baseName;
    }

    public String getMsg(String key, Object... args) {
        String text;
        try {
            text = ResourceBundle.getBundle(baseName.getName()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }
}
