import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;

/**
 * Does at build time what ARouter's register plugin does: rewrites LogisticsCenter.loadRouterMap() in arouter-api's
 * classes.jar to call register("<class>") for each ARouter$$Root$$, $$Providers$$ and $$Interceptors$$ route table
 * (those in the given sources folder and those inside the jar), and to set registerByPlugin, so that init() never
 * scans the APK's dex files (there are none under Robolectric).
 * usage: java -cp asm.jar tools/ARouterRegister.java <sources folder com/alibaba/android/arouter/routes> <classes.jar>...
 */
public class ARouterRegister {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    static final String ROUTES = "com/alibaba/android/arouter/routes/";

    public static void main(String[] args) throws IOException {
        SortedSet<String> names = new TreeSet<>();
        File[] sources = new File(args[0]).listFiles();
        for (File f : sources == null ? new File[0] : sources) {
            String n = f.getName();
            if (isTable(n)) names.add(ROUTES.replace('/', '.') + n.substring(0, n.lastIndexOf('.')));
        }
        for (int i = 1; i < args.length; i++) {
            Path jar = Paths.get(args[i]);
            byte[] all = Files.readAllBytes(jar);
            SortedSet<String> tables = new TreeSet<>(names);
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(all))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (n.startsWith(ROUTES) && n.endsWith(".class") && isTable(n.substring(ROUTES.length()))) {
                        tables.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(all));
                 ZipOutputStream zip = new ZipOutputStream(out)) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    byte[] data = in.readAllBytes();
                    if (e.getName().equals(CENTER + ".class")) data = rewrite(data, tables);
                    zip.putNextEntry(new ZipEntry(e.getName()));
                    zip.write(data);
                    zip.closeEntry();
                }
            }
            Files.write(jar, out.toByteArray());
            System.out.println("arouter register " + tables.size() + " route tables in " + jar);
        }
    }

    static boolean isTable(String file) {
        return file.startsWith("ARouter$$Root$$") || file.startsWith("ARouter$$Providers$$")
            || file.startsWith("ARouter$$Interceptors$$");
    }

    /** Replaces the body of loadRouterMap() (so a second run gives the same result). */
    static byte[] rewrite(byte[] data, Set<String> tables) {
        ClassReader reader = new ClassReader(data);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!name.equals("loadRouterMap") || !desc.equals("()V")) return mv;
                mv.visitCode();
                for (String t : tables) {
                    mv.visitLdcInsn(t);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                }
                mv.visitInsn(Opcodes.ICONST_1);
                mv.visitFieldInsn(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z");
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null;
            }
        }, 0);
        return writer.toByteArray();
    }
}
