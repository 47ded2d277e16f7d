#!/usr/bin/env python3
"""Build step run by Maven before compiling (see pom.xml).

1. Copies each unpacked AAR's res/ (target/aar/<name>/res) to target/aar-res/<name> and rewrites
   what Debian's aapt (v1) can't read (shared/ANDROID-BUILD.md, rewrites 1-4).
2. Writes target/public-res/values/public.xml, pinning each name of the committed R.java files
   that exists in src/main/res to its committed value.
3. Links everything with aapt into target/app.ap_ and writes R.java for the manifest package, the
   AAR packages and the project packages without a committed R.
4. Writes com/android/tools/test_config.properties for Robolectric.
5. Empties target/staged-src, which pom.xml then fills from src/main/java less its staged-compile list
   (an empty list: every file compiles).
Usage: android_prep.py <basedir> <extra project packages, colon-separated>
       android_prep.py unpack <aar dir>  (run by build/aars.xml)
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
COMMITTED_R = ["com/lanrania/module_custom/R.java", "com/lanrania/module_host/R.java",
               "com/zalsara/pdf/R.java", "com/vellevio/lib_base/R.java"]


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            if name == "android:lStar":
                return '<attr name="android_lStar" format="float"/>'
            return re.sub(r'\s+format="[^"]*"', "", a.group(0)) if name.startswith("android:") else a.group(0)

        return re.sub(r"<attr\b[^>]*/>", attr, m.group(0))

    text = re.sub(r"<declare-styleable[\s\S]*?</declare-styleable>", styleable, text)
    return re.sub(r'\s+android:lStar="[^"]*"', "", text)


def copy_aar_res(base):
    src_root = os.path.join(base, "target/aar")
    dst_root = os.path.join(base, "target/aar-res")
    shutil.rmtree(dst_root, ignore_errors=True)
    dirs, packages = [], []
    for name in sorted(os.listdir(src_root)):
        manifest = os.path.join(src_root, name, "AndroidManifest.xml")
        if os.path.exists(manifest):
            with open(manifest, encoding="utf-8") as f:
                pkg = re.search(r'package="([^"]+)"', f.read())
            if pkg:
                packages.append(pkg.group(1))
        res = os.path.join(src_root, name, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        dst = os.path.join(dst_root, name)
        shutil.copytree(res, dst)
        for folder, _, files in os.walk(dst):
            for fn in files:
                if not fn.endswith(".xml"):
                    continue
                path = os.path.join(folder, fn)
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                kind = os.path.basename(folder).split("-")[0]
                new = rewrite_values(text) if kind in ("values", "color") else text
                if kind == "layout":
                    new = re.sub(r'"@id/', '"@+id/', new)
                if new != text:
                    with open(path, "w", encoding="utf-8") as f:
                        f.write(new)
        dirs.append(dst)
    return dirs, packages


def defined_resources(res_dirs):
    """(type, name) of every resource defined in the given res folders."""
    found = set()
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            path = os.path.join(res, folder)
            for fn in os.listdir(path):
                full = os.path.join(path, fn)
                if kind != "values":
                    found.add((kind, fn.split(".")[0]))
                if fn.endswith(".xml") and kind in ("values", "layout", "menu", "drawable", "xml", "color"):
                    with open(full, encoding="utf-8") as f:
                        text = f.read()
                    if kind == "values":
                        for tag, name in re.findall(r'<(string|color|dimen|style|integer|bool|array|string-array|integer-array|plurals|attr|drawable)\s+name="([^"]+)"', text):
                            tag = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                            found.add((tag, name))
                        for tag, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                            found.add((tag, name))
                        for name in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text):
                            found.add((name[1], name[0]))
                    for name in re.findall(r'@\+id/([A-Za-z0-9_]+)', text):
                        found.add(("id+", name))
    return found


def write_public(base, java_root):
    res = os.path.join(base, "src/main/res")
    defined = defined_resources([res]) if os.path.isdir(res) else set()
    pins, ids = {}, set()
    dotted = {(kind, name.replace(".", "_")): name for kind, name in defined if kind == "style"}
    for rel in COMMITTED_R:
        with open(os.path.join(java_root, rel), encoding="utf-8") as f:
            text = f.read()
        parts = re.split(r"public static final class (\w+) \{", text)
        for kind, body in zip(parts[1::2], parts[2::2]):
            for field, value in re.findall(r"public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", body):
                name = dotted.get((kind, field), field)
                if (kind, name) in defined or (kind == "id" and ("id+", name) in defined):
                    pins[(kind, name)] = int(value, 0)
                    if kind == "id" and (kind, name) not in defined:
                        ids.add(name)
    out = os.path.join(base, "target/public-res/values")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for name in sorted(ids):
            f.write(f'  <item type="id" name="{name}"/>\n')
        for (kind, name), value in sorted(pins.items(), key=lambda p: p[1]):
            f.write(f'  <public type="{kind}" name="{name}" id="0x{value:08x}"/>\n')
        f.write("</resources>\n")
    return os.path.join(base, "target/public-res")


def unpack(aar_dir):
    """Unpacks each AAR that build/aars.xml fetched into <aar_dir>/<artifactId>-<version>."""
    for fn in sorted(os.listdir(aar_dir + "-files")):
        dst = os.path.join(aar_dir, fn[:-len(".aar")])
        if fn.endswith(".aar") and not os.path.exists(os.path.join(dst, "classes.jar")):
            shutil.rmtree(dst, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aar_dir + "-files", fn)) as z:
                z.extractall(dst)


def main():
    if sys.argv[1] == "unpack":
        return unpack(os.path.abspath(sys.argv[2]))
    base = os.path.abspath(sys.argv[1])
    project_packages = [p for p in (sys.argv[2] if len(sys.argv) > 2 else "").split(":") if p]
    java_root = os.path.join(base, "src/main/java")
    shutil.rmtree(os.path.join(base, "target/staged-src"), ignore_errors=True)  # pom.xml copies it anew
    aar_dirs, aar_packages = copy_aar_res(base)
    public = write_public(base, java_root)
    gen = os.path.join(base, "target/generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    apk = os.path.join(base, "target/app.ap_")
    cmd = ["aapt", "package", "-f", "-m", "-M", manifest, "-S", os.path.join(base, "src/main/res"), "-S", public]
    for d in aar_dirs:
        cmd += ["-S", d]
    if os.path.isdir(os.path.join(base, "src/main/assets")):
        cmd += ["-A", os.path.join(base, "src/main/assets")]
    extra = sorted(set(aar_packages + project_packages))
    cmd += ["--auto-add-overlay", "-I", FRAMEWORK, "-F", apk, "-J", gen, "--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)
    for rel in COMMITTED_R:  # the committed R.java files stay authoritative
        generated = os.path.join(gen, rel)
        if os.path.exists(generated):
            os.remove(generated)
    tools = os.path.join(base, "target/test-classes/com/android/tools")
    os.makedirs(tools, exist_ok=True)
    with open(manifest, encoding="utf-8") as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    with open(os.path.join(tools, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\nandroid_custom_package={package}\n")


if __name__ == "__main__":
    main()
