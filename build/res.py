#!/usr/bin/env python3
"""Unpacks the AARs copied by Maven, makes their res readable for Debian's aapt,
links all resources into target/resources.apk and writes the R classes."""
import io, os, re, shutil, subprocess, zipfile

T = 'target'
FW = '/usr/share/android-framework-res/framework-res.apk'
macros, libs = {}, {}
for d in ('aar-res', 'generated-sources/r'):
    shutil.rmtree(f'{T}/{d}', ignore_errors=True)

for kind, out in (('aars', T + '/classes'), ('test-aars', T + '/test-classes')):
    for f in sorted(os.listdir(f'{T}/{kind}')):
        z = zipfile.ZipFile(f'{T}/{kind}/{f}')
        for n in z.namelist():  # library classes go next to the app's (or the tests') own
            if n == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', n):
                zipfile.ZipFile(io.BytesIO(z.read(n))).extractall(out)
        res = {n[4:]: z.read(n) for n in z.namelist() if n.startswith('res/') and not n.endswith('/')}
        if kind == 'aars' and (len(res) > 1 or re.search(rb'<(?!/?resources|\?xml)\w', res.get('values/values.xml', b''))):
            libs[f[:-4]] = (re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode(), res)

for pkg, res in libs.values():
    for n, b in res.items():
        if n.endswith('.xml'):
            for k, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', b.decode()):
                macros[k] = v

for name, (pkg, res) in libs.items():
    for n, b in res.items():
        d = n.split('/')[0]
        v = re.search(r'-v(\d+)$', d)
        if v and int(v.group(1)) >= 30:
            continue  # aapt 29 knows no newer qualifiers/attributes
        if n.endswith('.xml'):
            s = b.decode()
            s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)
            s = re.sub(r'<id (name="[^"]+")\s*/>', r'<item type="id" \1/>', s)
            s = re.sub(r'<attr name="android:lStar"\s*/>', '', s)
            s = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', s)
            s = re.sub(r'<dimen (name="[^"]+")>([^<]*%)</dimen>', r'<item type="dimen" format="fraction" \1>\2</item>', s)
            if d.startswith('layout'):
                s = s.replace('"@id/', '"@+id/')
            b = s.encode()
        p = f'{T}/aar-res/{name}/{n}'
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, 'wb').write(b)

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml', '-I', FW,
       '-J', f'{T}/generated-sources/r', '-F', f'{T}/resources.apk', '--extra-packages', ':'.join(p for p, _ in libs.values())]
for d in ['src/main/res'] + [f'{T}/aar-res/{n}' for n in libs]:
    cmd += ['-S', d] if os.path.isdir(d) else []
cmd += ['-A', 'src/main/assets'] if os.path.isdir('src/main/assets') else []
os.makedirs(f'{T}/generated-sources/r', exist_ok=True)
subprocess.run(cmd, check=True)

# androidx.core reads R.styleable.ColorStateListItem_android_lStar (API 31, dropped above): alias it to lStar.
# The R files are shrunk (no javadoc) to keep javac fast.
for dp, _, fs in os.walk(f'{T}/generated-sources/r'):
    for f in fs:
        s = re.sub(r'\n\s*\n', '\n', re.sub(r'/\*.*?\*/', '', open(f'{dp}/{f}').read(), flags=re.S))
        s = re.sub(r'(\n\s*)(public static final int ColorStateListItem_)lStar = (\d+);', r'\1\2lStar = \3;\1\2android_lStar = \3;', s)
        open(f'{dp}/{f}', 'w').write(s)

# Robolectric's binary resource mode reads this from the test class path
os.makedirs(f'{T}/test-classes/com/android/tools', exist_ok=True)
a = os.path.abspath
open(f'{T}/test-classes/com/android/tools/test_config.properties', 'w').write(
    f'android_resource_apk={a(T)}/resources.apk\nandroid_merged_manifest={a("src/main/AndroidManifest.xml")}\n'
    f'android_merged_assets={a("src/main/assets")}\nandroid_custom_package=de.garrito.mclang\n')
