/*
 * Builds one properties file per resource bundle from the message annotations in Java sources.
 * main walks each source folder and matches each file's bundle annotation and annotated String
 * constants by regular expression, collecting key-to-text pairs; concatenate turns the matched
 * literal expressions into plain strings. Keys from files without a bundle are placed only after
 * every folder is read, and then each bundle is written out.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: collects the texts of the @I18NMessage annotations of every source folder into one
 * properties file per @I18NResourceBundle base name (MachBundle, ODSBundle, PAMBundle ...). The
 * texts of a class without a bundle go to the bundle of the class their key names ("Class.name").
 * Arguments: output folder, then the source folders to scan.
 */
public class I18NBundles {

    /**
     * Matches one quoted literal, escapes included, so that an escaped quote does not end it.
     */
    private static final String LITERAL = "\"(?:[^\"\\\\]|\\\\.)*\"";
    /**
     * Captures one or more literals joined by optional plus signs; for "a" + "b" the whole run is
     * captured and concatenate gives ab.
     */
    private static final String LITERALS = "((?:" + LITERAL + "\\s*\\+?\\s*)+)";
    private static final Pattern BUNDLE = Pattern.compile("@I18NResourceBundle\\s*\\(\\s*baseName\\s*=\\s*\"([^\"]+)\"");
    /**
     * Group 1 is the annotation's text and group 2 is the constant's value, which is used as the
     * property key.
     */
    private static final Pattern MESSAGE = Pattern.compile("@I18NMessage\\s*\\(\\s*" + LITERALS
        + "\\)\\s*(?:(?:public|private|protected|static|final)\\s+)*String\\s+\\w+\\s*=\\s*" + LITERALS + ";");
    private static final Pattern ONE_LITERAL = Pattern.compile(LITERAL);

    public static void main(String[] args) throws IOException {
        Map<String, Properties> bundles = new TreeMap<>();
        Map<String, String> classBundles = new TreeMap<>();
        Map<String, String> unbundled = new TreeMap<>();
        // Index 0 holds the output folder, and arguments that are not directories are skipped.
        for (int i = 1; i < args.length; i++) {
            if (!Files.isDirectory(Paths.get(args[i])))
                continue;
            try (Stream<Path> files = Files.walk(Paths.get(args[i]))) {
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                    // ISO-8859-1 maps every byte to a character, so reading never fails on the
                    // encoding.
                    String source = Files.readString(file, StandardCharsets.ISO_8859_1);
                    Matcher bundle = BUNDLE.matcher(source);
                    Matcher message = MESSAGE.matcher(source);
                    // Only the first bundle annotation in a file counts, and a file without one
                    // has its messages deferred.
                    if (!bundle.find()) {
                        while (message.find())
                            unbundled.put(concatenate(message.group(2)), concatenate(message.group(1)));
                        continue;
                    }
                    // Keyed by the simple file name, so a later file with the same name replaces
                    // the earlier entry.
                    classBundles.put(file.getFileName().toString().replace(".java", ""), bundle.group(1));
                    Properties texts = bundles.computeIfAbsent(bundle.group(1), k -> new Properties());
                    while (message.find())
                        texts.setProperty(concatenate(message.group(2)), concatenate(message.group(1)));
                }
            }
        }
        for (Map.Entry<String, String> e : unbundled.entrySet()) {
            // The key's part before the first dot picks the class; "Mach.badCoordinates" goes to
            // Mach's bundle.
            String bundle = classBundles.get(e.getKey().split("\\.")[0]);
            if (bundle == null)
                throw new IllegalStateException("No bundle for the message " + e.getKey());
            bundles.get(bundle).setProperty(e.getKey(), e.getValue());
        }
        Path out = Paths.get(args[0]);
        Files.createDirectories(out);
        for (Map.Entry<String, Properties> e : bundles.entrySet()) {
            try (OutputStream os = Files.newOutputStream(out.resolve(e.getKey() + ".properties"))) {
                e.getValue().store(os, "Generated from the @I18NMessage texts");
            }
        }
    }

    /** The value of a concatenation of Java string literals. */
    private static String concatenate(String literals) {
        StringBuilder sb = new StringBuilder();
        Matcher m = ONE_LITERAL.matcher(literals);
        while (m.find()) {
            String s = m.group();
            // Starts after the opening quote and stops before the closing one.
            for (int i = 1; i < s.length() - 1; i++) {
                char c = s.charAt(i);
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                // The character after a backslash chooses the escape, and the default keeps it as
                // written.
                c = s.charAt(++i);
                switch (c) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                // Reads the next four hex digits as one char, then skips them.
                case 'u': sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: sb.append(c);
                }
            }
        }
        return sb.toString();
    }
}
