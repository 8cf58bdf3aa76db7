/*
 * Rewrites type references inside compiled class files with ASM. A fixed table of old and new
 * internal names becomes a SimpleRemapper. Every .class file under com/yalantis/ucrop in the
 * directory given as the first argument is read, passed through a ClassRemapper into a fresh
 * ClassWriter, and written back over itself. Names that are not in the table are left unchanged.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/**
 * Build step (run by build/android.sh): the served uCrop 2.2.0 is compiled against the old support
 * library; this rewrites its class files under the given classes folder to name the androidx
 * classes that the app builds with instead.
 */
public class UcropToAndroidx {
    public static void main(String[] args) throws Exception {
        // Flat list of pairs in slash-separated internal form: each even index holds an old name
        // and the next index holds its replacement.
        String[] names = {
            "android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity",
            "android/support/v7/app/ActionBar", "androidx/appcompat/app/ActionBar",
            "android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar",
            "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment",
            "android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat",
            "android/support/annotation/NonNull", "androidx/annotation/NonNull",
            "android/support/annotation/Nullable", "androidx/annotation/Nullable",
            "android/support/annotation/IntRange", "androidx/annotation/IntRange",
            "android/support/annotation/FloatRange", "androidx/annotation/FloatRange",
            "android/support/annotation/ColorInt", "androidx/annotation/ColorInt",
            "android/support/annotation/IdRes", "androidx/annotation/IdRes"};
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < names.length; i += 2) map.put(names[i], names[i + 1]);
        // SimpleRemapper matches whole names exactly, so a nested class such as ActionBar$Tab
        // would need its own pair to be renamed.
        SimpleRemapper remapper = new SimpleRemapper(map);
        List<Path> classes;
        // The file list is collected before the loop, so the walk has ended before any file is
        // rewritten. A missing folder makes Files.walk throw.
        try (Stream<Path> files = Files.walk(Paths.get(args[0], "com/yalantis/ucrop"))) {
            classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : classes) {
            // With flags 0, ASM recomputes neither maximums nor stack map frames; the existing
            // ones are copied through with their names remapped, which is enough because only
            // names change.
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(writer, remapper), 0);
            // Overwriting in place makes the step repeatable: after one pass no old name is left
            // to match.
            Files.write(file, writer.toByteArray());
        }
    }
}
