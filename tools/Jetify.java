/*
 * Rewrites each jar named on the command line in place, renaming references to support-library
 * classes to their androidx or material names with ASM's ClassRemapper. A jar is only touched when
 * the support package name shows up either in its raw bytes or inside one of its decompressed
 * entries. A matching jar is rebuilt entry by entry in memory, each .class entry passed through
 * the remapper and other entries copied as read, and then written back over the file.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites the old support-library class names in the unzipped AARs' classes.jar to their androidx names, as
 * Android's jetifier does, for AARs that were published against the support library.
 * usage: java -cp asm.jar:asm-commons.jar tools/Jetify.java <classes.jar>...
 */
public class Jetify {
    /**
     * Pairs of old and new name prefixes. The remapper takes the first pair that matches, so
     * single classes must stay above their package. For example,
     * v4/view/animation/PathInterpolatorCompat goes to androidx/core/view/animation, other classes
     * in that package go to androidx/interpolator, and the rest of v4/view goes to
     * androidx/core/view.
     */
    static final String[][] PREFIXES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
        {"android/support/v4/view/animation/PathInterpolatorCompat", "androidx/core/view/animation/PathInterpolatorCompat"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] p : PREFIXES) {
                    // Only the prefix is swapped, so suffixes carry over:
                    // "android/support/v4/content/ContextCompat" becomes
                    // "androidx/core/content/ContextCompat", and "RecyclerView$Adapter" keeps its
                    // "$Adapter". Names matching no pair come back unchanged.
                    if (name.startsWith(p[0])) return p[1] + name.substring(p[0].length());
                }
                return name;
            }
        };
        for (String arg : args) {
            Path jar = Paths.get(arg);
            byte[] all = Files.readAllBytes(jar);
            // ISO-8859-1 turns each byte into one char, so the cheap search finds the name in
            // stored entries. Only when it fails does usesSupport decompress the entries.
            if (!new String(all, "ISO-8859-1").contains("android/support/") && !usesSupport(jar)) continue;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(all));
                 ZipOutputStream zip = new ZipOutputStream(out)) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    byte[] data = in.readAllBytes();
                    if (e.getName().endsWith(".class")) {
                        // With flags 0 the writer computes neither frames nor max sizes. The
                        // values read pass through, with the types in them renamed.
                        ClassWriter writer = new ClassWriter(0);
                        new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                        data = writer.toByteArray();
                    }
                    zip.putNextEntry(new ZipEntry(e.getName()));
                    zip.write(data);
                    zip.closeEntry();
                }
            }
            // The new jar is built completely in memory before it overwrites the file that the
            // entries were read from.
            Files.write(jar, out.toByteArray());
            System.out.println("jetified " + jar);
        }
    }

    /** Compressed entries hide the names from a plain byte search, so look inside. */
    static boolean usesSupport(Path jar) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Reads each entry decompressed and stops at the first one holding the name. A jar
                // with no entries gives false.
                if (new String(in.readAllBytes(), "ISO-8859-1").contains("android/support/")) return true;
            }
        }
        return false;
    }
}
