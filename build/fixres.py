"""Mends unpacked AAR res (argv[1]) so that Debian's aapt v1 links it (see android.sh)."""
import glob, os, re, sys

root = sys.argv[1]
libs = sorted(glob.glob(os.path.join(root, "*", "res")), key=lambda d: ("com.android.support" in d, d))
ATTR = re.compile(r'<attr\b([^>]*?)(/>|>(.*?)</attr>)', re.S)
defined = {}
formatted = set()
for f in glob.glob(os.path.join(root, "*", "res", "values*", "*.xml")):
    for m in ATTR.finditer(open(f, encoding="utf-8").read()):
        if "format=" in m.group(1) or (m.group(3) or "").strip():
            formatted.add(re.search(r'name="([^"]+)"', m.group(1)).group(1))

def has_format(m):
    return "format=" in m.group(1) or (m.group(3) or "").strip()

for res in libs:
    ids = set()
    for f in glob.glob(os.path.join(res, "layout*", "*.xml")) + glob.glob(os.path.join(res, "menu*", "*.xml")):
        ids |= set(re.findall(r'@\+?id/([A-Za-z0-9_]+)', open(f, encoding="utf-8").read()))
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        s = open(f, encoding="utf-8").read()
        t = re.sub(r'<id\s+name=', '<item type="id" name=', s)
        def attr(m, bare):
            name = re.search(r'name="([^"]+)"', m.group(1)).group(1)
            if name.startswith("android:"):
                return '<attr name="%s"/>' % name
            if not has_format(m):
                return m.group(0) if bare or name not in formatted else ""
            owner = defined.setdefault(name, res)
            return m.group(0) if owner == res else bare.replace("%s", name)
        # a definition another library holds: a bare reference in a styleable, nothing at the top
        parts = re.split(r'(<declare-styleable\b.*?</declare-styleable>)', t, flags=re.S)
        t = "".join(ATTR.sub(lambda m: attr(m, '<attr name="%s"/>' if i % 2 else ""), p) for i, p in enumerate(parts))
        if t != s:
            open(f, "w", encoding="utf-8").write(t)
    if ids:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_fix_ids.xml"), "w") as out:
            out.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")
