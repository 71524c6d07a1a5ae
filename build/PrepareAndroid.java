// Build step run by Maven (generate-sources): puts the AAR libraries' classes on the class path,
// links the app's and the libraries' resources with Debian's aapt, and writes Robolectric's config.
// Usage: java build/PrepareAndroid.java <basedir>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs once per build with the project directory as its only argument; every path it uses is
 * derived from that directory, except the framework package.
 */
public class PrepareAndroid {
    /**
     * aapt is given this package with -I, so that references to android: resources in the app's
     * and the libraries' XML resolve. The build stops if the file is not at this absolute path.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Without an argument this throws ArrayIndexOutOfBoundsException. The path is made
        // absolute so that the paths written into the Robolectric config are absolute too.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path libRes = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        // Library resources and R sources are wiped on every run, so that resources dropped from
        // an AAR do not outlive it. The classes directory is only created and never cleared;
        // unpacked classes are overwritten file by file.
        deleteTree(libRes);
        deleteTree(gen);
        Files.createDirectories(classes);
        Files.createDirectories(gen);
        Path assets = target.resolve("merged-assets");
        deleteTree(assets);
        // Main assets are copied first and test assets second, so a test asset with the same
        // relative path replaces the app's file.
        copyTree(base.resolve("src/main/assets"), assets);
        copyTree(base.resolve("src/test/assets"), assets);
        List<String> packages = new ArrayList<>();
        // The app's own res directory is the first -S, and aapt lets earlier -S directories win,
        // so the app overrides library resources of the same name. --auto-add-overlay lets the
        // later library directories add resources that the app lacks. -m with -J writes R.java
        // into package folders under gen.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", gen.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-F", apk.toString(), "-A", assets.toString(), "-S", base.resolve("src/main/res").toString()));
        List<Path> aars;
        // Files.list throws if target/aars is missing. Sorting makes the -S order and the order in
        // which classes are overwritten the same on every run.
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // For example, "core-1.0.aar" unpacks its resources under aar-res/core-1.0/res.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = libRes.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // An AAR's classes.jar and every jar under its libs/ are unpacked into one
                    // classes directory. A later AAR's class file overwrites an earlier one's with
                    // the same path.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        // Keeping the entry's own "res/..." path puts every file under res/ inside
                        // this AAR's directory, which is the directory checked just below.
                        Path out = res.resolve(n);
                        Files.createDirectories(out.getParent());
                        if (n.endsWith(".xml")) {
                            String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                            // Entries are decoded as UTF-8, rewritten by fixResource, and written
                            // back as UTF-8.
                            Files.writeString(out, fixResource(n, xml));
                        } else {
                            Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (n.equals("AndroidManifest.xml")) {
                        String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        // Only the first package="..." attribute counts, and a package already
                        // seen is not added again. An AAR without a manifest adds no package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                        if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                    }
                }
            }
            // Only AARs that had at least one resource file get a -S directory.
            if (Files.isDirectory(res.resolve("res"))) {
                command.add("-S");
                command.add(res.resolve("res").toString());
            }
        }
        command.add("--extra-packages");
        // aapt then also writes an R class for each library package, for example
        // "androidx.core:androidx.appcompat". With no packages, the argument is an empty string.
        command.add(String.join(":", packages));
        Process p = new ProcessBuilder(command).inheritIO().start();
        // A failing aapt ends the build here, before R.java is patched or the config is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // This has to run after aapt, because it edits the R.java files that aapt just generated.
        addLStar(gen);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads these keys from com/android/tools/test_config.properties on the test
        // class path.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=com.ralvilia.frameandcollage\n");
    }

    /** The mechanical fixes aapt 1 needs in library resources. */
    static String fixResource(String name, String xml) {
        // The check is by prefix, so qualified folders such as "res/values-v21/..." are fixed as
        // well.
        if (name.startsWith("res/values")) {
            // For example, <id name="x"/> becomes <item type="id" name="x"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // For example, <attr format="color" name="android:textColor"/> becomes <attr
            // name="android:textColor"/>. The pattern only matches when format comes before name.
            xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
            // This runs after the line above, so a declaration that had a format is first reduced
            // to this form and then removed.
            xml = xml.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        } else if (name.startsWith("res/layout")) {
            // Every quoted "@id/" reference becomes "@+id/", so aapt creates an id that a library
            // layout only refers to.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /** androidx.core's compiled code reads ColorStateListItem_android_lStar, which the API 29 framework lacks. */
    static void addLStar(Path gen) throws IOException {
        List<Path> rs;
        // This covers the app's R.java and the one written for each --extra-packages name.
        try (Stream<Path> s = Files.walk(gen)) {
            rs = s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        // Group 1 keeps the optional final; group 2 is the index of the lStar entry.
        Pattern lStar = Pattern.compile("public static (final )?int ColorStateListItem_lStar\\s*=\\s*(\\d+);");
        for (Path r : rs) {
            String java = Files.readString(r);
            Matcher m = lStar.matcher(java);
            // Skipping files that already have the android_ field means a second pass never adds
            // it twice. For example, "public static final int ColorStateListItem_lStar = 3;" gets
            // "public static final int ColorStateListItem_android_lStar = 3;" inserted on the next
            // line, with the same index.
            if (m.find() && !java.contains("ColorStateListItem_android_lStar")) {
                Files.writeString(r, java.substring(0, m.end()) + "\n        public static "
                        + (m.group(1) == null ? "" : "final ") + "int ColorStateListItem_android_lStar = "
                        + m.group(2) + ";" + java.substring(m.end()));
            }
        }
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        // Entries are read in sequence; each Files.copy below reads only up to the end of the
        // current entry.
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Directories are skipped because parents are created on demand. Each jar's manifest
            // is skipped so that it is not copied into the classes directory.
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path out = dest.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Robolectric reads one assets folder: the app's assets with the tests' own beside them. */
    static void copyTree(Path from, Path to) throws IOException {
        // The destination is created even when the source is missing, so the assets path in the
        // config always exists.
        Files.createDirectories(to);
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // Each walked path keeps its position relative to the source root.
                Path out = to.resolve(from.relativize(p).toString());
                // Files.walk visits a directory before its contents, so parent folders exist
                // before files are copied into them.
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse order a directory's entries sort after it and so come first, which leaves
            // every directory empty by the time it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
