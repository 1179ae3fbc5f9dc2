/*
 * Checks the mixin config travelerslib.mixins.json against the compiled mixin classes. It reads
 * both mixin lists, expects six entries, and opens each class with ASM without loading it. From
 * the class bytes it gathers the Mixin target and the names given by each Inject and Accessor. It
 * then loads the target with reflection and requires every named field to be declared there, and
 * every named method to be declared there or to be a constructor. A failure carries the mixin's
 * name in its message.
 */
package travelers.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

class MixinConfigTest {

    /** Collects every value of the annotations the Mixin runtime reads: targets, injected methods, accessed fields. */
    private static AnnotationVisitor collect(List<String> into, String prefix) {
        return new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public void visit(String name, Object value) {
                // Class values arrive as ASM Types and are stored as dotted class names, which
                // Class.forName accepts.
                into.add(prefix + (value instanceof Type type ? type.getClassName() : value));
            }

            @Override
            public AnnotationVisitor visitArray(String name) {
                // Elements of a method or value array come back through visit on this same
                // visitor, so each element gets the prefix; other arrays are skipped, and so are
                // nested annotations, because the base visitor has no delegate.
                return name.equals("method") || name.equals("value") ? this : null;
            }
        };
    }

    @Test
    void everyListedMixinExistsAndMeetsTheMembersItTargets() throws Exception {
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                MixinConfigTest.class.getResourceAsStream("/travelerslib.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> names = new ArrayList<>();
        config.getAsJsonArray("mixins").forEach(e -> names.add(e.getAsString()));
        config.getAsJsonArray("client").forEach(e -> names.add(e.getAsString()));
        assertEquals(6, names.size());
        for (String name : names) {
            // Entries are relative to the config's package: for example, package p.q and entry
            // world.X give /p/q/world/X.class.
            String path = "/" + config.get("package").getAsString().replace('.', '/') + "/" + name.replace('.', '/') + ".class";
            List<String> targets = new ArrayList<>(), members = new ArrayList<>();
            new ClassReader(MixinConfigTest.class.getResourceAsStream(path)).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    // Only a class-level Mixin annotation supplies targets; member names come from
                    // annotations on methods.
                    return descriptor.endsWith("/Mixin;") ? collect(targets, "") : null;
                }

                @Override
                public MethodVisitor visitMethod(int access, String method, String descriptor, String signature, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            if (annotation.endsWith("/Inject;")) return collect(members, "method ");
                            return annotation.endsWith("/Accessor;") ? collect(members, "field ") : null;
                        }
                    };
                }
            }, 0);
            assertEquals(1, targets.size(), name);
            Class<?> target = Class.forName(targets.get(0));
            assertFalse(members.isEmpty(), name);
            for (String member : members) {
                // The prefix before the first space says whether the rest names a field or a
                // method.
                String wanted = member.substring(member.indexOf(' ') + 1);
                // getDeclaredField throws when the field is absent, which fails the test.
                if (member.startsWith("field ")) target.getDeclaredField(wanted);
                else assertTrue(wanted.equals("<init>") || Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().equals(wanted)), name + ": " + wanted);
            }
        }
    }
}
