// What Gradle's Jetifier does for a library built on the old support library: points the classes
// under the given folder at the AndroidX classes that replace the support library's.
// usage: java -cp asm.jar:asm-commons.jar scripts/Jetify.java DIR
import java.nio.file.*;
import java.util.Map;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
    /**
     * Keys are internal-name prefixes of support-library classes, values the prefix put in their
     * place. Some keys are prefixes of others, so the longest matching key decides, and the
     * unspecified iteration order of Map.of does not change the result.
     */
    static final Map<String, String> PREFIXES = Map.of(
        "android/support/v4/view/", "androidx/core/view/",
        "android/support/v4/widget/ViewDragHelper", "androidx/customview/widget/ViewDragHelper",
        "android/support/v4/widget/", "androidx/core/widget/",
        "android/support/v4/widget/Cursor", "androidx/cursoradapter/widget/Cursor",
        "android/support/v4/widget/SimpleCursorAdapter", "androidx/cursoradapter/widget/SimpleCursorAdapter",
        "android/support/v4/widget/ResourceCursorAdapter", "androidx/cursoradapter/widget/ResourceCursorAdapter",
        "android/support/v4/widget/DrawerLayout", "androidx/drawerlayout/widget/DrawerLayout",
        "android/support/v4/widget/SlidingPaneLayout", "androidx/slidingpanelayout/widget/SlidingPaneLayout",
        "android/support/v4/widget/SwipeRefreshLayout", "androidx/swiperefreshlayout/widget/SwipeRefreshLayout",
        "android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                String best = null;
                // Example: android/support/v4/widget/DrawerLayout$LayoutParams matches both the
                // widget package and DrawerLayout; the longer key wins, giving
                // androidx/drawerlayout/widget/DrawerLayout$LayoutParams.
                for (String p : PREFIXES.keySet()) if (name.startsWith(p) && (best == null || p.length() > best.length())) best = p;
                // A name that matches no key, such as java/lang/String, is returned unchanged.
                return best == null ? name : PREFIXES.get(best) + name.substring(best.length());
            }
        };
        try (var files = Files.walk(Paths.get(args[0]))) {
            // Iterating the stream rather than calling forEach lets an IOException from reading or
            // writing a class leave main.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                // With flags 0 nothing is recomputed, so the frames and stack sizes that were read
                // are written back with only the names changed.
                ClassWriter out = new ClassWriter(0);
                new ClassReader(Files.readAllBytes(f)).accept(new ClassRemapper(out, remapper), 0);
                // Each class file is overwritten in place.
                Files.write(f, out.toByteArray());
            }
        }
    }
}
