import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/** Writes one small R.java per unpacked AAR (from its R.txt), with the ids aapt gave the app (app R.txt).
 *  usage: java tools/GenLibR.java APP_R_TXT AARS_DIR OUT_DIR APP_PACKAGE */
public class GenLibR {
    public static void main(String[] a) throws IOException {
        Map<String, String> app = new HashMap<>();   // "kind name" -> "type|value"
        for (String l : Files.readAllLines(Paths.get(a[0]))) {
            String[] p = l.split(" ", 4);
            if (p.length == 4) app.put(p[1] + " " + p[2], p[0] + "|" + p[3]);
        }
        Pattern pkgPat = Pattern.compile("package=\"([^\"]+)\"");
        int n = 0;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(Paths.get(a[1]))) {
            for (Path aar : ds) {
                Path rtxt = aar.resolve("R.txt"), man = aar.resolve("AndroidManifest.xml");
                if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0 || !Files.isRegularFile(man)) continue;
                Matcher m = pkgPat.matcher(new String(Files.readAllBytes(man), "UTF-8"));
                if (!m.find() || m.group(1).equals(a[3])) continue;
                String pkg = m.group(1);
                Map<String, StringBuilder> kinds = new TreeMap<>();
                Set<String> framework = new HashSet<>();
                for (String l : Files.readAllLines(rtxt)) {
                    String[] p = l.split(" ", 4);
                    if (p.length < 3) continue;
                    String v = app.get(p[1] + " " + p[2]);
                    // a framework attr newer than the linked API (android:lStar) shares the index of the library's own attr
                    if (v == null && p[1].equals("styleable")) v = app.get(p[1] + " " + p[2].replace("_android_", "_"));
                    // a styleable of framework attrs only (actionbarsherlock's menu attrs, whose res is not linked)
                    // keeps the library's own ids and indexes: framework ids are the same everywhere
                    if (v == null && p[1].equals("styleable") && p.length == 4) {
                        if (p[0].equals("int[]") && p[3].matches("\\{\\s*0x01[0-9a-f]{6}(\\s*,\\s*0x01[0-9a-f]{6})*\\s*\\}")) {
                            framework.add(p[2]);
                            v = "int[]|" + p[3];
                        } else if (p[0].equals("int") && p[2].contains("_android_") && framework.contains(p[2].substring(0, p[2].indexOf("_android_")))) {
                            v = "int|" + p[3];
                        }
                    }
                    if (v == null) continue;             // resource not in the linked set
                    String[] tv = v.split("\\|", 2);
                    String type = tv[0].equals("int[]") ? "int[]" : "int";
                    String val = tv[0].equals("int[]") ? "new int[] " + tv[1] : tv[1];
                    kinds.computeIfAbsent(p[1], k -> new StringBuilder())
                         .append("    public static ").append(type).append(' ').append(p[2]).append(" = ").append(val).append(";\n");
                }
                Path out = Paths.get(a[2], pkg.replace('.', '/'), "R.java");
                Files.createDirectories(out.getParent());
                StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
                for (Map.Entry<String, StringBuilder> e : kinds.entrySet())
                    sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
                Files.write(out, sb.append("}\n").toString().getBytes("UTF-8"));
                n++;
            }
        }
        System.out.println("GenLibR: wrote " + n + " library R classes");
    }
}
