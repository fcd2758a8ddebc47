#!/usr/bin/env python3
"""Android build step run by Maven (generate-sources), after Maven copies the AARs into target/aar.

- unpacks each AAR and puts its classes.jar (and libs/*.jar) into target/classes, so it is on the compile and test class path;
- copies each AAR's res/ into target/aar-res with the rewrites that Debian's aapt 1 needs;
- keeps the numbers of the committed R.java (a generated values/public.xml for its ids and the resources
  src/main/res defines);
- runs aapt: R.java for every library package (the app's own R.java is the committed one) and the resources apk;
- writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(ROOT, "target")
AAR = os.path.join(TARGET, "aar")
AAR_RES = os.path.join(TARGET, "aar-res")
CLASSES = os.path.join(TARGET, "classes")
GEN_RES = os.path.join(TARGET, "generated-res")
GEN_R = os.path.join(TARGET, "generated-sources", "r")
APK = os.path.join(TARGET, "resources.ap_")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = os.path.join(ROOT, "src", "main", "res")
R_JAVA = os.path.join(ROOT, "src", "main", "java", "com", "torlavio", "isikhnas", "R.java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.torlavio.isikhnas"


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x\w+ android:attr/(\w+)", out))


def rewrite_values(text, known):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        seen, lines = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr\b[^>]*name="([^"]+)"', line)
            if a:
                name = a.group(1)
                if name in seen and line.strip().endswith("/>"):
                    continue
                seen.add(name)
                if name.startswith("android:"):
                    if name[8:] in known:
                        line = re.sub(r'\s+format="[^"]*"', "", line)
                    else:
                        line = line.replace('name="android:', 'name="android_')
                        if "format=" not in line:
                            line = line.replace("<attr ", '<attr format="float|reference" ', 1)
            lines.append(line)
        return "\n".join(lines)

    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def copy_res(src, dst, known):
    for folder in os.listdir(src):
        v = re.search(r"-v(\d+)", folder)
        if v and int(v.group(1)) >= 30:
            continue
        for dirpath, _, files in os.walk(os.path.join(src, folder)):
            for f in files:
                s = os.path.join(dirpath, f)
                d = os.path.join(dst, os.path.relpath(s, src))
                os.makedirs(os.path.dirname(d), exist_ok=True)
                if not f.endswith(".xml"):
                    shutil.copyfile(s, d)
                    continue
                text = open(s, encoding="utf-8").read()
                if folder.startswith("values"):
                    text = rewrite_values(text, known)
                if folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
                # an attribute the API-29 framework lacks can't be set on an element
                text = re.sub(r'\s+android:(\w+)="[^"]*"',
                              lambda m: m.group(0) if m.group(1) in known else "", text)
                open(d, "w", encoding="utf-8").write(text)


def committed_r():
    """(type, name) -> number, as the committed R.java gives them."""
    numbers, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        c = re.search(r"class (\w+)", line)
        kind = c.group(1) if c else kind
        f = re.search(r"int (\w+) = (\d+);", line)
        if f:
            numbers[(kind, f.group(1))] = int(f.group(2))
    return numbers


def public_xml(numbers):
    """<public> entries that keep the numbers of the committed R.java for its ids and the resources res/ defines."""
    defined = {}
    for folder in os.listdir(RES):
        kind = folder.split("-")[0]
        for f in os.listdir(os.path.join(RES, folder)):
            path = os.path.join(RES, folder, f)
            if kind != "values":
                defined.setdefault(kind, set()).add(os.path.splitext(f)[0].split(".")[0])
            text = open(path, encoding="utf-8", errors="ignore").read() if f.endswith(".xml") else ""
            for t, n in re.findall(r'<(string|color|style|array|string-array|integer|dimen|bool)\s+name="([^"]+)"', text):
                t = "array" if t == "string-array" else t
                defined.setdefault(t, set()).add(n.replace(".", "_"))
    entries, ids = [], []
    for (kind, name), number in numbers.items():
        if kind == "id" or name in defined.get(kind, ()):
            entries.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, number))
            if kind == "id":
                ids.append('  <item type="id" name="%s"/>' % name)
    os.makedirs(os.path.join(GEN_RES, "values"), exist_ok=True)
    with open(os.path.join(GEN_RES, "values", "public.xml"), "w") as out:
        out.write("<resources>\n%s\n%s\n</resources>\n" % ("\n".join(ids), "\n".join(entries)))


def main():
    known = framework_attrs()
    shutil.rmtree(AAR_RES, ignore_errors=True)
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs, packages = [], []
    for name in sorted(os.listdir(AAR)):
        if not name.endswith(".aar"):
            continue
        name = name[:-4]
        lib = os.path.join(AAR, name)
        shutil.rmtree(lib, ignore_errors=True)
        with zipfile.ZipFile(lib + ".aar") as z:
            z.extractall(lib)
        jars = [os.path.join(lib, "classes.jar")]
        if os.path.isdir(os.path.join(lib, "libs")):
            jars += [os.path.join(lib, "libs", j) for j in os.listdir(os.path.join(lib, "libs"))]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith("META-INF/")
                                           or n.endswith(".kotlin_module")])
        res = os.path.join(lib, "res")
        if os.path.isdir(res) and any(os.scandir(res)):
            dst = os.path.join(AAR_RES, name)
            copy_res(res, dst, known)
            res_dirs.append(dst)
            manifest = open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    committed = committed_r()
    public_xml(committed)
    os.makedirs(GEN_R, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", RES, "-S", GEN_RES]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", GEN_R, "--extra-packages", ":".join(sorted(set(packages))), "-F", APK]
    subprocess.run(cmd, check=True)
    # the app's R is the committed one; check that aapt kept its numbers
    generated = os.path.join(GEN_R, *APP_PACKAGE.split("."), "R.java")
    kind, mismatch = None, []
    for line in open(generated, encoding="utf-8"):
        c = re.search(r"class (\w+)", line)
        kind = c.group(1) if c else kind
        f = re.search(r"int (\w+)=(0x[0-9a-f]+);", line)
        if f and (kind, f.group(1)) in committed and committed[(kind, f.group(1))] != int(f.group(2), 16):
            mismatch.append("%s.%s" % (kind, f.group(1)))
    if mismatch:
        sys.exit("aapt changed the numbers of R.java: " + ", ".join(mismatch))
    os.remove(generated)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                  % (APK, MANIFEST, APP_PACKAGE))


if __name__ == "__main__":
    main()
