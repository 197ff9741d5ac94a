#!/usr/bin/env python3
"""Build step run by Maven (antrun, generate-sources): puts the AARs' classes on the class paths, compiles the
app's resources with Debian's aapt into R and the resource apk Robolectric loads, and writes each library's R.

usage: android_resources.py BUILD_DIR FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile

build, framework = sys.argv[1], sys.argv[2]
aars = os.path.join(build, "aars")
unpacked = os.path.join(build, "aar")
gen = os.path.join(build, "generated-sources", "r")


def extract_jar(data_or_path, dest):
    with zipfile.ZipFile(data_or_path) as jar:
        for name in jar.namelist():
            if not name.endswith("/") and name != "META-INF/MANIFEST.MF":
                jar.extract(name, dest)


def unpack(scope, classes_dir, skip=()):
    out = []
    folder = os.path.join(aars, scope)
    for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        if aar in skip:
            continue
        target = os.path.join(unpacked, aar[:-4])
        if not os.path.isdir(target):
            with zipfile.ZipFile(os.path.join(folder, aar)) as z:
                z.extractall(target)
        stamp = os.path.join(classes_dir, ".aar-" + aar)
        if not os.path.exists(stamp):
            os.makedirs(classes_dir, exist_ok=True)
            libs = os.path.join(target, "libs")
            for jar in ["classes.jar"] + ["libs/" + j for j in (sorted(os.listdir(libs)) if os.path.isdir(libs) else [])]:
                path = os.path.join(target, jar)
                if os.path.exists(path) and os.path.getsize(path) > 22:
                    extract_jar(path, classes_dir)
            open(stamp, "w").close()
        out.append(target)
    return out


ID = re.compile(r'<id name="([^"]+)"\s*/>')
ANDROID_ATTR = re.compile(r'<attr [^>]*name="android:[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')
STYLEABLE = re.compile(r'<declare-styleable[^>]*>.*?</declare-styleable>', re.S)
ATTR = re.compile(r'<attr name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', re.S)


def dedupe_attrs(block):
    seen = set()

    def keep(m):
        if m.group(1) in seen:
            return ""
        seen.add(m.group(1))
        return m.group(0)
    return ATTR.sub(keep, block.group(0))


def fixed_res(aar_dir):
    """A copy of the AAR's res/ with the few rewrites aapt v1 needs."""
    src, dst = os.path.join(aar_dir, "res"), os.path.join(aar_dir, "res-aapt")
    if os.path.isdir(dst):
        return dst
    shutil.copytree(src, dst)
    for root, _, files in os.walk(dst):
        kind = os.path.basename(root)
        for f in files:
            if not f.endswith(".xml") or not (kind.startswith("values") or kind.startswith("layout")):
                continue
            p = os.path.join(root, f)
            with open(p, encoding="utf-8") as fh:
                text = fh.read()
            if kind.startswith("values"):
                text = ID.sub(r'<item type="id" name="\1"/>', text)
                text = ANDROID_ATTR.sub(lambda m: FORMAT.sub("", m.group(0)), text)
                text = STYLEABLE.sub(dedupe_attrs, text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(p, "w", encoding="utf-8") as fh:
                fh.write(text)
    return dst


def symbols(path):
    table = {}
    with open(path) as fh:
        for line in fh:
            kind, typ, name, value = line.rstrip("\n").split(" ", 3)
            table[(typ, name)] = (kind, value)
    return table


def main():
    main_aars = unpack("main", os.path.join(build, "classes"))
    unpack("test", os.path.join(build, "test-classes"), os.listdir(os.path.join(aars, "main")))
    libs = [d for d in main_aars if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res"))]
    os.makedirs(gen, exist_ok=True)
    txt = os.path.join(build, "r-txt")
    os.makedirs(txt, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for d in libs:
        cmd += ["-S", fixed_res(d)]
    cmd += ["-I", framework, "-J", gen, "-F", os.path.join(build, "resources.ap_"), "--output-text-symbols", txt]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode:
        sys.exit("aapt failed:\n" + run.stdout + run.stderr)
    app = symbols(os.path.join(txt, "R.txt"))
    for d in main_aars:
        rtxt = os.path.join(d, "R.txt")
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        with open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8") as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        if package == "com.soldero":
            continue
        types = {}
        for (typ, name), (kind, _) in symbols(rtxt).items():
            value = app.get((typ, name), (kind, None))[1]
            if value is None:
                value = "{}" if kind == "int[]" else "0"
            types.setdefault(typ, []).append("        public static %s %s = %s;" % (kind, name, value))
        body = "".join("    public static final class %s {\n%s\n    }\n" % (t, "\n".join(v)) for t, v in types.items())
        folder = os.path.join(gen, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as fh:
            fh.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


main()
