/*
 * Prepares Android library archives for a build without a dependency manager. main reads a list of
 * archive paths and unpacks each archive into its own folder under AAR_DIR. It extracts every
 * archive's jars into one class folder, merges their assets, and rewrites their resource XML
 * through fixRes. It then writes two files beside the unpacked folders: aapt-res-args.txt, holding
 * one -S option per resource folder, and packages.txt, holding the package names of libraries that
 * ship a non-empty R.txt. With six arguments it also copies the app's resource tree to a fresh
 * output folder and fixes it the same way.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build helper run by the Java source launcher (no Gradle, no Android SDK here):
 * unpacks AARs, copies their classes into a class folder, fixes resources that aapt v1 rejects,
 * and writes the aapt arguments. Usage:
 * AarTool AAR_LIST_FILE AAR_DIR CLASSES_DIR ASSETS_DIR [APP_RES_SRC APP_RES_OUT]
 */
public class AarTool {
    public static void main(String[] args) throws IOException {
        // The list file holds archive paths joined by the platform path separator (':' on Unix,
        // ';' on Windows). trim drops a trailing newline, and an empty file yields no archives
        // rather than one empty path.
        String list = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8).trim();
        Path aarDir = Paths.get(args[1]), classes = Paths.get(args[2]), assets = Paths.get(args[3]);
        // Only AAR_DIR is wiped, so folders from archives dropped from the list do not linger;
        // CLASSES_DIR and ASSETS_DIR keep their old files, and same-named files are overwritten.
        delete(aarDir);
        Files.createDirectories(aarDir);
        StringBuilder resArgs = new StringBuilder(), packages = new StringBuilder();
        for (String aar : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
            // Only a trailing .aar is stripped, e.g. /libs/core-1.0.aar unpacks to
            // AAR_DIR/core-1.0; two archives with the same file name share one folder.
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aarDir.resolve(name);
            unzip(Paths.get(aar), dir);
            // All libraries' jars land in the one class folder, so a class from a later archive
            // overwrites the same class from an earlier one.
            for (Path jar : jars(dir)) unzip(jar, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixRes(res);
                // Each path is single-quoted for a shell, and each option starts with a space,
                // e.g. " -S '/work/aars/core/res'".
                resArgs.append(" -S '").append(res.toAbsolutePath()).append("'");
            }
            Path rTxt = dir.resolve("R.txt");
            // Only libraries with a non-empty R.txt contribute a package, and such a library must
            // contain AndroidManifest.xml or readAllBytes throws. Matches are each prefixed with
            // ':', so two libraries give ":a.b:c.d".
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                // Takes the first package attribute in the manifest text; a manifest without one
                // adds nothing.
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.append(':').append(m.group(1));
            }
            copyTree(dir.resolve("assets"), assets);
        }
        Files.write(aarDir.resolve("aapt-res-args.txt"), resArgs.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(aarDir.resolve("packages.txt"), packages.toString().getBytes(StandardCharsets.UTF_8));
        // args[4] and args[5] are used only as a pair; the output folder is deleted first so
        // resources removed from the source do not survive.
        if (args.length > 5) {
            Path out = Paths.get(args[5]);
            delete(out);
            copyTree(Paths.get(args[4]), out);
            fixRes(out);
        }
    }

    /**
     * Lists classes.jar first, if present, then each .jar directly inside libs (not in
     * subfolders), in directory-stream order.
     */
    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
            for (Path p : s) jars.add(p);
        }
        return jars;
    }

    /** Rewrites what aapt v1 cannot read: id tags, framework attrs with a format, @id before @+id. */
    static void fixRes(Path res) throws IOException {
        // In folders whose name starts with values, <id name="x"/> becomes <item type="id"
        // name="x"/>, and the format attribute is dropped from an android: attr in either
        // attribute order. In every other XML file each ="@id/ becomes ="@+id/, e.g.
        // layout_below="@id/title" becomes "@+id/title".
        try (java.util.stream.Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8), t;
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    t = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                         .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                         .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                } else {
                    t = s.replace("=\"@id/", "=\"@+id/");
                }
                // A file is written back only when a replacement changed it.
                if (!t.equals(s)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = to.resolve(e.getName()).normalize();
                // Each entry name is resolved and normalized against the target, and an entry
                // landing outside it, such as ../x, is skipped without error.
                if (!p.startsWith(to.normalize())) continue;
                if (e.isDirectory()) Files.createDirectories(p);
                else {
                    // Parents are created for every file because an archive need not list its
                    // directory entries.
                    Files.createDirectories(p.getParent());
                    // REPLACE_EXISTING lets a later jar overwrite classes already extracted; copy
                    // reads only the current entry from the stream.
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (java.util.stream.Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // The walk visits a folder before its contents, so q's parent already exists when
                // a file is copied; relativizing through a string re-resolves the path on the
                // target's file system.
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (java.util.stream.Stream<Path> files = Files.walk(p)) {
            List<Path> all = new ArrayList<>();
            files.forEach(all::add);
            // Files.walk lists a folder before its contents, so reversing the list deletes
            // children first and each folder is empty when it is removed.
            Collections.reverse(all);
            for (Path q : all) Files.delete(q);
        }
    }
}
