# Unpacks each AAR of target/aars.txt (classes into target/classes; test-scope ones into
# target/test-aar-classes), rewrites the two aapt2-era value forms that aapt v1 rejects, runs aapt,
# and writes one R class per library package (the project's extra packages get the whole app R).
import os, re, subprocess, sys, zipfile, glob
T = 'target'
main_aars = [p for p in open(f'{T}/aars.txt').read().strip().split(os.pathsep) if p]
test_aars = [p for p in open(f'{T}/aars-test.txt').read().strip().split(os.pathsep) if p and p not in main_aars]
res_dirs, libs = [], []
for aar, dest in [(a, f'{T}/classes') for a in main_aars] + [(a, f'{T}/test-aar-classes') for a in test_aars]:
    name = os.path.basename(aar)[:-4]
    out = f'{T}/aar/{name}'
    if not os.path.exists(out + '/.done'):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [out + '/classes.jar'] + glob.glob(out + '/libs/*.jar')
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    z.extractall(dest, [n for n in z.namelist() if not n.startswith('META-INF/') or n.startswith('META-INF/services') or n.endswith('.kotlin_module')])
        for v in glob.glob(out + '/res/values*/*.xml'):
            s = open(v, encoding='utf-8').read()
            s2 = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', s)
            s2 = re.sub(r'<id name="([^"]*)">[^<]*</id>', r'<item type="id" name="\1"/>', s2)
            s2 = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', s2)
            s2 = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', s2)
            if s2 != s:
                open(v, 'w', encoding='utf-8').write(s2)
        open(out + '/.done', 'w').close()
    if dest == f'{T}/classes':
        if os.path.isdir(out + '/res') and os.listdir(out + '/res'):
            res_dirs += ['-S', out + '/res']
        if os.path.exists(out + '/R.txt') and os.path.exists(out + '/AndroidManifest.xml'):
            pkg = re.search(r'package="([^"]+)"', open(out + '/AndroidManifest.xml', encoding='utf-8').read()).group(1)
            libs.append((pkg, out + '/R.txt'))
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', 'src/main/AndroidManifest.xml', '-I', '/usr/share/android-framework-res/framework-res.apk',
       '-S', 'src/main/res'] + res_dirs + (['-A', 'src/main/assets'] if os.path.isdir('src/main/assets') else []) + [
       '-J', f'{T}/generated-sources/r', '--output-text-symbols', f'{T}/aapt', '-F', f'{T}/resources.ap_']
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.exit('aapt failed:\n' + r.stderr)
app = {}
for line in open(f'{T}/aapt/R.txt'):
    t, typ, name, val = line.rstrip('\n').split(' ', 3)
    app[(typ, name)] = (t, val)
APP_PKG = 'com.jalvanex.yunrili'
app_r = open(f'{T}/generated-sources/r/{APP_PKG.replace(".", "/")}/R.java').read()
def write(pkg, body):
    d = f'{T}/generated-sources/r/{pkg.replace(".", "/")}'
    os.makedirs(d, exist_ok=True)
    open(d + '/R.java', 'w').write(body)
for pkg in ['jalvanex.jssdk', 'com.example.ruanmeiauthshare', 'com.zaaach.citypicker'] + [p for p in sys.argv[1:]]:
    write(pkg, app_r.replace(f'package {APP_PKG};', f'package {pkg};', 1))
done = set()
for pkg, rtxt in libs:
    if pkg == APP_PKG or pkg in done:
        continue
    done.add(pkg)
    types = {}
    for line in open(rtxt):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) < 4 or (parts[1], parts[2]) not in app:
            continue
        t, val = app[(parts[1], parts[2])]
        decl = f'public static {t} {parts[2]} = {val};' if t == 'int' else f'public static int[] {parts[2]} = {val};'
        types.setdefault(parts[1], []).append(decl)
    body = f'package {pkg};\n\npublic final class R {{\n' + ''.join(
        f'  public static final class {typ} {{\n' + ''.join(f'    {d}\n' for d in ds) + '  }\n' for typ, ds in types.items()) + '}\n'
    write(pkg, body)
os.makedirs(f'{T}/test-aar-classes/com/android/tools', exist_ok=True)
open(f'{T}/test-aar-classes/com/android/tools/test_config.properties', 'w').write(
    f'android_resource_apk={os.path.abspath(T)}/resources.ap_\n'
    f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n')
