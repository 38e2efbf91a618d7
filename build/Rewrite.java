/*
 * Copies every file entry of a jar into a new jar or a folder tree, sending class files through a
 * constant-pool rewrite that replaces text in each UTF-8 constant. main fills the shared map from
 * the arguments before reading any entry, and rewrite reads it. rewrite copies the class header,
 * walks the constant pool entry by entry, and copies everything after the pool untouched.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Copies a jar into a jar or a folder, renaming class references in every class file's constant
 * pool: java build/Rewrite.java IN OUT old/prefix/=new/prefix/ ...
 */
public class Rewrite {
    /**
     * Pairs of old and new text, applied in argument order, so a later pair sees the output of an
     * earlier one.
     */
    static String[][] map;

    public static void main(String[] args) throws IOException {
        map = new String[args.length - 2][];
        // The first two arguments are IN and OUT. The limit of 2 keeps any further '=' in the new
        // text, so "a/=b=c/" maps "a/" to "b=c/".
        for (int i = 2; i < args.length; i++) map[i - 2] = args[i].split("=", 2);
        // Any OUT not ending in .jar is a folder root, and jar then stays null.
        boolean toJar = args[1].endsWith(".jar");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream jar = toJar ? new ZipOutputStream(new FileOutputStream(args[1])) : null) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries carry no data; folders are made from each file's parent path
                // instead.
                if (e.isDirectory()) continue;
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewrite(data);
                if (toJar) {
                    // A fresh entry holding only the name, so the sizes and checksums of the input
                    // entry, which no longer match rewritten bytes, are not carried over.
                    jar.putNextEntry(new ZipEntry(e.getName()));
                    jar.write(data);
                } else {
                    Path p = Paths.get(args[1], e.getName());
                    Files.createDirectories(p.getParent());
                    Files.write(p, data);
                }
            }
        }
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Magic number, then minor and major version, copied as is.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The pool count is one more than the number of slots used; slot 0 is unused, so the loop
        // starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    // ISO-8859-1 maps each byte to one char and back, so bytes outside the
                    // replaced runs survive unchanged, and the length is written from the new byte
                    // count.
                    String text = new String(s, StandardCharsets.ISO_8859_1);
                    for (String[] m : map) text = text.replace(m[0], m[1]);
                    s = text.getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(s.length);
                    out.write(s);
                    break;
                // Long and Double take two pool slots, so i skips the next index.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                // Four-byte bodies: Integer, Float, the three member refs, NameAndType, Dynamic
                // and InvokeDynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                // MethodHandle is a one-byte kind plus a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // Class, String, MethodType, Module and Package each hold one two-byte index.
                default:
                    out.writeShort(in.readUnsignedShort());
            }
        }
        // Everything after the pool refers to entries only by index, and the entry count and order
        // are unchanged, so it is copied as raw bytes.
        in.transferTo(out);
        return bytes.toByteArray();
    }
}
