/*
 * Build step run by Maven (exec-maven-plugin, phase generate-sources) with the JDK alone:
 *   java build-tools/Prepare.java <basedir> <build.dir> <framework-res.apk>
 * 1. unpacks each AAR that copy-dependencies left in <build.dir>/aars/{main,test}: its classes.jar and
 *    libs/*.jar go into <build.dir>/classes (main) or <build.dir>/test-classes (test), its res/ is an overlay;
 * 2. generates the data-binding classes, as the Android build would, from each layout whose root is
 *    <layout> (cn.zaldemex.p.databinding.XxxBinding, android.databinding.DataBinderMapper, DataBindingComponent);
 * 3. copies src/main/res with each <layout> file rewritten to a plain layout and runs Debian's aapt on it,
 *    making R.java for the app and the libraries' packages and the resource package (.ap_);
 * 4. writes Robolectric's com/android/tools/test_config.properties.
 * A binding field whose view class can't be had (not in the sources, or on the compile list of the given
 * pom, nor among the unpacked library classes) is typed as a plain View, so that the rest still builds.
 */

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Turns the app's resources and library AARs into what a plain javac build and Robolectric tests
 * need, with only the JDK and an external aapt process. main runs the steps in a fixed order.
 * First it fills EXCLUDED from the pom and sets SOURCES and CLASSES, which available reads later.
 * Then it unpacks the AARs, so library classes exist before any binding field type is checked. The
 * layout walk keeps an untouched copy of each <layout> file, and generateBindings fills
 * CLASS_NAMES from all of them before any bindingFqn call. aapt runs only once res-processed is
 * complete, and if it fails the test config is not written.
 */
public class Prepare {
    static final String APP_PACKAGE = "cn.zaldemex.p";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Source-relative paths taken from the pom's <exclude> elements; a .java file listed here does
     * not make its class available, even if the file exists.
     */
    static final Set<String> EXCLUDED = new HashSet<>();
    /**
     * Source roots searched by available. They are null until main sets them, so available must
     * not run before that.
     */
    static List<Path> SOURCES;
    /**
     * Directory the main AARs' jars are unpacked into; available looks for compiled .class files
     * here.
     */
    static Path CLASSES;

    /**
     * Decides whether a fully qualified class can be used as a binding field type. Framework
     * classes are assumed present, and so is anything with a class file under CLASSES or a
     * non-excluded source file under a source root. For example, android.support.v7.widget.Toolbar
     * is looked up as android/support/v7/widget/Toolbar.class or .java and counts only if one of
     * them is found.
     */
    static boolean available(String cls) {
        // && binds tighter than ||, so this reads as (android.* but not android.support.*) or
        // java.*; support classes must be found on disk.
        if (cls.startsWith("android.") && !cls.startsWith("android.support.") || cls.startsWith("java.")) {
            return true;
        }
        String path = cls.replace('.', '/');
        if (Files.exists(CLASSES.resolve(path + ".class"))) {
            return true;
        }
        for (Path root : SOURCES) {
            if (Files.exists(root.resolve(path + ".java")) && !EXCLUDED.contains(path + ".java")) {
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path build = Paths.get(args[1]);
        String framework = args[2];
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // An optional fourth argument lets another pom supply the exclude list; otherwise
        // base/pom.xml is read whole as UTF-8 text.
        String pom = new String(Files.readAllBytes(Paths.get(args.length > 3 ? args[3] : base.resolve("pom.xml").toString())), "UTF-8");
        // A regex, not an XML parser, so every <exclude> text anywhere in the pom is collected,
        // whichever plugin it belongs to. Each trimmed value is later compared with paths like
        // cn/zaldemex/p/Foo.java.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<exclude>([^<]+)</exclude>").matcher(pom);
        while (m.find()) {
            EXCLUDED.add(m.group(1).trim());
        }
        SOURCES = Arrays.asList(base.resolve("src/main/java"), base.resolve("stubs/java"));
        CLASSES = build.resolve("classes");

        List<Path> overlays = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // Main AARs supply classes, resource overlays and manifest packages. Test AARs only add
        // classes to test-classes, which is why null collections are passed; both share the
        // aar-unpacked cache.
        unpackAars(build.resolve("aars/main"), build.resolve("aar-unpacked"), build.resolve("classes"), overlays, packages);
        unpackAars(build.resolve("aars/test"), build.resolve("aar-unpacked"), build.resolve("test-classes"), null, null);

        Path res = base.resolve("src/main/res");
        Path resOut = build.resolve("res-processed");
        // Outputs are wiped on each run so that deleted resources or layouts do not linger in
        // aapt's input or in the generated sources.
        deleteTree(resOut);
        Files.createDirectories(resOut);
        Path bindingOut = build.resolve("generated-sources/binding");
        deleteTree(bindingOut);
        Map<String, Document> bindingLayouts = new TreeMap<>();
        if (Files.isDirectory(res)) {
            try (Stream<Path> files = Files.walk(res)) {
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path target = resOut.resolve(res.relativize(f).toString());
                    Files.createDirectories(target.getParent());
                    // Matching on the directory name's prefix means qualified folders such as
                    // layout-land or layout-v21 are processed as well.
                    String dir = f.getParent().getFileName().toString();
                    if (dir.startsWith("layout") && f.toString().endsWith(".xml")) {
                        Document doc = parse(f);
                        String name = stripExt(f.getFileName().toString());
                        if ("layout".equals(doc.getDocumentElement().getTagName())) {
                            // The first file walked for a given name wins. With several qualified
                            // variants of one layout, the binding comes from whichever one
                            // Files.walk reaches first.
                            if (!bindingLayouts.containsKey(name)) {
                                // Parsed a second time because doc is rewritten in place below,
                                // while the binding generator needs the original <layout> root
                                // with its <data> block.
                                bindingLayouts.put(name, parse(f));
                            }
                            rewriteLayout(doc, name);
                        }
                        // Runs on every layout file, <layout>-rooted or not, so that no @{...} or
                        // @={...} binding expression reaches aapt.
                        stripExpressions(doc.getDocumentElement());
                        write(doc, target);
                    } else {
                        Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        // Called even when no layout uses binding, so DataBinderMapper and DataBindingComponent
        // are always generated.
        generateBindings(bindingLayouts, bindingOut);

        Path rOut = build.resolve("generated-sources/r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Path apk = build.resolve("app.ap_");
        // -m makes aapt create package directories under the -J output. --auto-add-overlay lets
        // the overlays add resources the app's own res does not define.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-J", rOut.toString(), "-F", apk.toString(),
                "-S", resOut.toString()));
        // Each library res dir becomes one more -S, in the sorted AAR order that unpackAars
        // produced.
        for (Path o : overlays) {
            cmd.add("-S");
            cmd.add(o.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // APP_PACKAGE is removed so it is not passed again as an extra package. Each remaining
        // library package gets its own R.java; aapt takes the list joined with colons.
        packages.remove(APP_PACKAGE);
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // aapt's output goes straight to the console; a nonzero exit aborts before the test config
        // is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Written under test-classes so Robolectric finds it on the test classpath. The absolute
        // paths point at the source manifest and at the package aapt has just produced.
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + manifest.toAbsolutePath(),
                "android_resource_apk=" + apk.toAbsolutePath(),
                "android_custom_package=" + APP_PACKAGE));
    }

    /**
     * Each .aar in dir is unpacked once into unpacked/<name>, and its jars are copied once into
     * classes. Two marker files let reruns skip finished work. overlays and packages are only
     * filled when they are non-null.
     */
    static void unpackAars(Path dir, Path unpacked, Path classes, List<Path> overlays, Set<String> packages) throws Exception {
        if (!Files.isDirectory(dir)) {
            return;
        }
        List<Path> aars;
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted, so overlays are passed to aapt in the same order on every run.
            aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classes);
        for (Path aar : aars) {
            Path out = unpacked.resolve(stripExt(aar.getFileName().toString()));
            // The marker lives in the classes directory. If that directory is cleaned, the jars
            // are copied again even though the unpacked AAR is still cached.
            Path marker = classes.resolve(".aar-" + out.getFileName());
            // .done is written only after unzip completes, so an extraction that was cut short is
            // deleted and redone on the next run.
            if (!Files.exists(out.resolve(".done"))) {
                deleteTree(out);
                unzip(aar, out, null);
                Files.write(out.resolve(".done"), new byte[0]);
            }
            if (!Files.exists(marker)) {
                List<Path> jars = new ArrayList<>();
                jars.add(out.resolve("classes.jar"));
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path jar : jars) {
                    if (Files.exists(jar)) {
                        // META-INF entries are skipped so metadata from many jars does not collide
                        // in classes. A class with the same name in a later jar overwrites the
                        // earlier one, because of REPLACE_EXISTING.
                        unzip(jar, classes, "META-INF/");
                    }
                }
                // Written only after every jar has been copied.
                Files.write(marker, new byte[0]);
            }
            if (overlays != null) {
                Path res = out.resolve("res");
                // material 1.0.0 and the androidx 1.0.0 libraries it brings are the support library 28 renamed:
                // they define its attributes again, some with other formats, so the support library's stand for both
                String aarName = out.getFileName().toString();
                // The test looks at the AAR's file name, so it only matches when that file name
                // begins with the group id.
                boolean duplicate = aarName.startsWith("androidx.") || aarName.startsWith("com.google.android.material.");
                // A skipped res dir removes only the overlay; the library's classes and manifest
                // package are still used.
                if (!duplicate && Files.isDirectory(res) && hasFiles(res)) {
                    overlays.add(res);
                }
                Path m = out.resolve("AndroidManifest.xml");
                if (Files.exists(m)) {
                    // Each library's manifest package is collected so that aapt also writes an R
                    // class in that package. A manifest without a package attribute yields "" and
                    // adds nothing.
                    String pkg = parse(m).getDocumentElement().getAttribute("package");
                    if (!pkg.isEmpty()) {
                        packages.add(pkg);
                    }
                }
            }
        }
    }

    /**
     * True when a regular file exists at any depth, so a res tree made only of empty folders
     * counts as empty.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path out, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) {
                    continue;
                }
                // Normalizing and checking against out drops any entry whose name, such as ../x,
                // would resolve outside the target directory.
                Path target = out.resolve(e.getName()).normalize();
                if (!target.startsWith(out)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Parents are created for every file because an archive need not list
                    // directory entries before the files inside them.
                    Files.createDirectories(target.getParent());
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // ---- layouts ----

    /** Drops <data>, makes the single child the root (keeping the xmlns declarations) and tags it. */
    static void rewriteLayout(Document doc, String name) {
        Element layout = doc.getDocumentElement();
        Element child = null;
        // Takes the first element child that is not <data>. Any later sibling views are discarded
        // together with <layout> when it is replaced.
        for (Node n = layout.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !"data".equals(((Element) n).getTagName())) {
                child = (Element) n;
                break;
            }
        }
        // A <layout> holding only <data> has no view to promote, and the build stops here.
        if (child == null) {
            throw new IllegalStateException("layout " + name + " has no view");
        }
        NamedNodeMap attrs = layout.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            // Namespace declarations from <layout>, such as xmlns:android and xmlns:app, are moved
            // down so that prefixed attributes still resolve once <layout> is gone. Declarations
            // the child already has are kept.
            if (a.getName().startsWith("xmlns") && !child.hasAttribute(a.getName())) {
                child.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
            }
        }
        // The child is detached from <layout> first so that it can replace <layout> as the
        // document element.
        layout.removeChild(child);
        doc.replaceChild(child, layout);
        // This tag is the key that the generated DataBinderMapper.getLayoutId looks up; for
        // example, activity_main gets layout/activity_main_0.
        child.setAttributeNS(ANDROID_NS, "android:tag", "layout/" + name + "_0");
    }

    /**
     * Removes every attribute whose value starts with @{ or @={, in place and recursively through
     * all child elements.
     */
    static void stripExpressions(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Goes backwards because removing from the live NamedNodeMap shifts later indices; a
        // forward loop would skip the attribute after each removed one.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (a.getValue().startsWith("@{") || a.getValue().startsWith("@={")) {
                e.removeAttributeNode(a);
            }
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                stripExpressions((Element) n);
            }
        }
    }

    // ---- data binding ----

    static void generateBindings(Map<String, Document> layouts, Path out) throws IOException {
        // Writes one binding class per layout, plus DataBinderMapper and DataBindingComponent,
        // into package directories under out.
        Path dbDir = out.resolve("android/databinding");
        Files.createDirectories(dbDir);
        StringBuilder cases = new StringBuilder();
        StringBuilder tags = new StringBuilder();
        // CLASS_NAMES must be complete before any bindingFqn call, because an <include> field uses
        // the binding class of a layout that may come later in the map.
        for (Map.Entry<String, Document> entry : layouts.entrySet()) {
            NodeList data = entry.getValue().getDocumentElement().getElementsByTagName("data");
            if (data.getLength() > 0) {
                // Only the first <data> found in the layout counts. A missing class attribute
                // gives "", which bindingFqn treats like no class at all.
                CLASS_NAMES.put(entry.getKey(), ((Element) data.item(0)).getAttribute("class"));
            }
        }
        for (Map.Entry<String, Document> entry : layouts.entrySet()) {
            String name = entry.getKey();
            String fqn = bindingFqn(name);
            String pkg = fqn.substring(0, fqn.lastIndexOf('.'));
            String cls = fqn.substring(fqn.lastIndexOf('.') + 1);
            Path dir = out.resolve(pkg.replace('.', '/'));
            Files.createDirectories(dir);
            Files.write(dir.resolve(cls + ".java"), bindingClass(name, pkg, cls, entry.getValue(), layouts.keySet()).getBytes("UTF-8"));
            // Each layout adds one switch case keyed on its R.layout id and one tag entry; TreeMap
            // order keeps the generated source identical between runs.
            cases.append("            case ").append(APP_PACKAGE).append(".R.layout.").append(name).append(":\n")
                    .append("                return new ").append(fqn).append("(bindingComponent, view);\n");
            tags.append("        LAYOUTS.put(\"layout/").append(name).append("_0\", ").append(APP_PACKAGE).append(".R.layout.").append(name).append(");\n");
        }
        // The mapper handles single-root views only: the View[] overload returns null for more
        // than one view, and getLayoutId returns 0 for a null or unknown tag.
        String mapper = "package android.databinding;\n\n"
                + "import android.view.View;\n\n"
                + "/** Generated by build-tools/Prepare.java from the data-binding layouts. */\n"
                + "public class DataBinderMapper {\n"
                + "    public static final int TARGET_MIN_SDK = 19;\n\n"
                + "    private static final java.util.HashMap<String, Integer> LAYOUTS = new java.util.HashMap<>();\n\n"
                + "    static {\n" + tags + "    }\n\n"
                + "    public DataBinderMapper() {\n    }\n\n"
                + "    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {\n"
                + "        switch (layoutId) {\n" + cases + "        }\n        return null;\n    }\n\n"
                + "    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {\n"
                + "        return views.length == 1 ? getDataBinder(bindingComponent, views[0], layoutId) : null;\n    }\n\n"
                + "    public int getLayoutId(String tag) {\n"
                + "        Integer id = tag == null ? null : LAYOUTS.get(tag);\n        return id == null ? 0 : id;\n    }\n\n"
                + "    public String convertBrIdToString(int id) {\n        return null;\n    }\n}\n";
        Files.write(dbDir.resolve("DataBinderMapper.java"), mapper.getBytes("UTF-8"));
        Files.write(dbDir.resolve("DataBindingComponent.java"),
                ("package android.databinding;\n\n/** Generated by build-tools/Prepare.java. */\npublic interface DataBindingComponent {\n}\n").getBytes("UTF-8"));
    }

    /** The binding class of each layout: <data class="..."> where given, as the Android build reads it. */
    static final Map<String, String> CLASS_NAMES = new HashMap<>();

    /**
     * No class gives <app>.databinding.<Camel>Binding, a leading dot is relative to the app
     * package, a dotted name is used as is, and a bare name goes into <app>.databinding. For
     * example, item_skin_answer gives cn.zaldemex.p.databinding.ItemSkinAnswerBinding, .ui.Foo
     * gives cn.zaldemex.p.ui.Foo, and Foo gives cn.zaldemex.p.databinding.Foo.
     */
    static String bindingFqn(String layout) {
        String given = CLASS_NAMES.get(layout);
        if (given == null || given.isEmpty()) {
            return APP_PACKAGE + ".databinding." + camel(layout, true) + "Binding";
        }
        if (given.startsWith(".")) {
            return APP_PACKAGE + given;
        }
        return given.contains(".") ? given : APP_PACKAGE + ".databinding." + given;
    }

    /**
     * Drops each underscore and uppercases the character after it. tv_add_note gives tvAddNote
     * with upperFirst false and TvAddNote with it true; repeated or trailing underscores add
     * nothing.
     */
    static String camel(String s, boolean upperFirst) {
        StringBuilder b = new StringBuilder();
        boolean up = upperFirst;
        for (char c : s.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                b.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        // Without upperFirst the first character is forced to lower case, even if the id starts
        // with a capital.
        if (!upperFirst && b.length() > 0) {
            b.setCharAt(0, Character.toLowerCase(b.charAt(0)));
        }
        return b.toString();
    }

    /**
     * <view class="..."> uses its class attribute, and a dotted tag is already qualified. A few
     * bare names map to android.view or android.webkit, and every other bare tag gets
     * android.widget, so TextView gives android.widget.TextView.
     */
    static String viewClass(Element e) {
        String tag = e.getTagName();
        if ("view".equals(tag)) {
            tag = e.getAttribute("class");
        }
        if (tag.contains(".")) {
            return tag;
        }
        switch (tag) {
            case "View":
            case "ViewGroup":
            case "ViewStub":
            case "SurfaceView":
            case "TextureView":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit." + tag;
            default:
                return "android.widget." + tag;
        }
    }

    /**
     * Builds the Java source of one binding class. There is a public final field per distinct app
     * id, set in the constructor through findViewById on the root, plus a field, setter and getter
     * per <data> variable.
     */
    static String bindingClass(String layout, String pkg, String cls, Document doc, Set<String> bindingLayouts) {
        StringBuilder fields = new StringBuilder();
        StringBuilder init = new StringBuilder();
        StringBuilder vars = new StringBuilder();
        // Holds the field names already emitted; a later view whose id camel-cases to the same
        // name gets no field.
        Set<String> seen = new HashSet<>();
        Element root = doc.getDocumentElement();
        List<Element> views = new ArrayList<>();
        // Lists every element in document order except what is inside <data>, so <data> shows up
        // once and is handled by the branch below.
        collect(root, views);
        for (Element e : views) {
            String tag = e.getTagName();
            if ("data".equals(tag)) {
                NodeList vs = e.getElementsByTagName("variable");
                for (int i = 0; i < vs.getLength(); i++) {
                    Element v = (Element) vs.item(i);
                    String vn = v.getAttribute("name");
                    // $ in a nested class name becomes . so that the type is valid in Java source.
                    String vt = v.getAttribute("type").replace('$', '.');
                    // The variable's name must not be empty, since charAt(0) throws on an empty
                    // string.
                    String up = Character.toUpperCase(vn.charAt(0)) + vn.substring(1);
                    vars.append("    private ").append(vt).append(" m").append(up).append(";\n\n")
                            .append("    public void set").append(up).append("(").append(vt).append(" ").append(vn).append(") {\n")
                            .append("        this.m").append(up).append(" = ").append(vn).append(";\n    }\n\n")
                            .append("    public ").append(vt).append(" get").append(up).append("() {\n")
                            .append("        return m").append(up).append(";\n    }\n\n");
                }
                continue;
            }
            // Looks the id up by namespace first, then falls back to the literal attribute name
            // android:id.
            String id = e.getAttributeNS(ANDROID_NS, "id");
            if (id.isEmpty()) {
                id = e.getAttribute("android:id");
            }
            // Framework ids (@android:id/...) and values without a slash get no field.
            if (id.isEmpty() || id.startsWith("@android:") || !id.contains("/")) {
                continue;
            }
            // Both @+id/tv_answer and @id/tv_answer give idName tv_answer and field tvAnswer.
            String idName = id.substring(id.indexOf('/') + 1);
            String field = camel(idName, false);
            if (!seen.add(field)) {
                continue;
            }
            String find = "root.findViewById(" + APP_PACKAGE + ".R.id." + idName + ")";
            if ("include".equals(tag)) {
                String inc = e.getAttribute("layout");
                inc = inc.substring(inc.indexOf('/') + 1);
                // An included layout that uses data binding becomes a typed nested binding, or
                // null when its view is not found. Any other include is kept as a plain View.
                if (bindingLayouts.contains(inc)) {
                    String t = bindingFqn(inc);
                    fields.append("    public final ").append(t).append(" ").append(field).append(";\n");
                    init.append("        this.").append(field).append(" = ").append(find).append(" == null ? null : ")
                            .append(t).append(".bind(").append(find).append(");\n");
                } else {
                    fields.append("    public final android.view.View ").append(field).append(";\n");
                    init.append("        this.").append(field).append(" = ").append(find).append(";\n");
                }
            } else if ("ViewStub".equals(tag)) {
                fields.append("    public final android.databinding.ViewStubProxy ").append(field).append(";\n");
                init.append("        this.").append(field).append(" = new android.databinding.ViewStubProxy((android.view.ViewStub) ")
                        .append(find).append(");\n");
                init.append("        this.").append(field).append(".setContainingBinding(this);\n");
            } else if ("merge".equals(tag) || "fragment".equals(tag) || "requestFocus".equals(tag)) {
                continue;
            } else {
                String type = viewClass(e);
                // The constructor's cast uses the same type as the field, so falling back to View
                // keeps the generated code compiling.
                if (!available(type)) {
                    type = "android.view.View";
                }
                fields.append("    public final ").append(type).append(" ").append(field).append(";\n");
                init.append("        this.").append(field).append(" = (").append(type).append(") ").append(find).append(";\n");
            }
        }
        String r = APP_PACKAGE + ".R.layout." + layout;
        // bind reuses a binding already attached to the view when it is of this class, and
        // otherwise creates a new one. The overridden runtime hooks are empty, so expressions are
        // never evaluated and setVariable always returns false.
        return "package " + pkg + ";\n\n"
                + "import android.databinding.DataBindingComponent;\n"
                + "import android.databinding.DataBindingUtil;\n"
                + "import android.databinding.ViewDataBinding;\n"
                + "import android.view.LayoutInflater;\n"
                + "import android.view.View;\n"
                + "import android.view.ViewGroup;\n\n"
                + "/** Generated by build-tools/Prepare.java from res/layout/" + layout + ".xml. */\n"
                + "public class " + cls + " extends ViewDataBinding {\n"
                + fields + "\n"
                + "    public " + cls + "(DataBindingComponent bindingComponent, View root) {\n"
                + "        super(bindingComponent, root, 0);\n"
                + init
                + "    }\n\n"
                + vars
                + "    public static " + cls + " inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {\n"
                + "        return DataBindingUtil.inflate(inflater, " + r + ", root, attachToRoot);\n    }\n\n"
                + "    public static " + cls + " inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {\n"
                + "        return DataBindingUtil.inflate(inflater, " + r + ", root, attachToRoot, bindingComponent);\n    }\n\n"
                + "    public static " + cls + " inflate(LayoutInflater inflater) {\n"
                + "        return DataBindingUtil.inflate(inflater, " + r + ", null, false);\n    }\n\n"
                + "    public static " + cls + " bind(View view) {\n"
                + "        return bind(view, DataBindingUtil.getDefaultComponent());\n    }\n\n"
                + "    public static " + cls + " bind(View view, DataBindingComponent bindingComponent) {\n"
                + "        ViewDataBinding existing = DataBindingUtil.getBinding(view);\n"
                + "        return existing instanceof " + cls + " ? (" + cls + ") existing : new " + cls + "(bindingComponent, view);\n    }\n\n"
                + "    @Override\n    protected void executeBindings() {\n    }\n\n"
                + "    @Override\n    public void invalidateAll() {\n    }\n\n"
                + "    @Override\n    public boolean hasPendingBindings() {\n        return false;\n    }\n\n"
                + "    @Override\n    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {\n        return false;\n    }\n\n"
                + "    @Override\n    public boolean setVariable(int variableId, Object value) {\n        return false;\n    }\n"
                + "}\n";
    }

    /**
     * Depth-first pre-order: each element is added before its children, and the root passed in is
     * not added itself. <data> is added but not descended into.
     */
    static void collect(Element e, List<Element> out) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                out.add((Element) n);
                if (!"data".equals(((Element) n).getTagName())) {
                    collect((Element) n, out);
                }
            }
        }
    }

    // ---- helpers ----

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is what lets getAttributeNS(ANDROID_NS, ...) find android:id and
        // lets rewriteLayout use setAttributeNS.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document doc, Path f) throws Exception {
        // An identity Transformer writes the DOM out to the target file in UTF-8.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(doc), new StreamResult(f.toFile()));
    }

    /**
     * Cuts at the last dot: item.xml gives item, androidx.core.core-1.0.0.aar gives
     * androidx.core.core-1.0.0, and a name without a dot is returned unchanged.
     */
    static String stripExt(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    static void deleteTree(Path p) throws IOException {
        // A missing path is a no-op, so the first build needs no special case.
        if (!Files.exists(p)) {
            return;
        }
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their parents, because Files.delete fails
            // on a non-empty directory.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(f);
            }
        }
    }
}
