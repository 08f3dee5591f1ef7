#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources): Maven puts no AAR on a class
path and cannot unpack one, so this unpacks the AARs that maven-dependency-plugin copied into
<target>/aar/main and <target>/aar/test, puts their classes (classes.jar, libs/*.jar) into
target/classes and target/test-classes, makes their aapt2-era resources readable by Debian's aapt
(v1), and runs aapt for R.java (target/generated-sources/r) and the resource apk that Robolectric
reads (target/resources.ap_).

usage: android_resources.py <target dir> <framework-res.apk>
"""
import os, re, shutil, subprocess, sys, zipfile

target, framework = sys.argv[1], sys.argv[2]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def unpack_classes(aar, out):
    """Extracts the .class files of the AAR's classes.jar and libs/*.jar into out."""
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                jar = os.path.join(target, 'aar', 'jar.tmp')
                with open(jar, 'wb') as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    j.extractall(out, [n for n in j.namelist() if n.endswith('.class')])
                os.remove(jar)


def fix_for_aapt1(res):
    """Rewrites what aapt v1 cannot read; drops folders for API 30 and above."""
    for folder in os.listdir(res):
        api = re.search(r'-v(\d+)', folder)
        if api and int(api.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
            continue
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if not name.endswith('.xml'):
                continue
            with open(path, encoding='utf-8') as f:
                text = f.read()
            if folder.startswith('values'):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text)


res_dirs, packages = [], []
main = os.path.join(target, 'aar', 'main')
for aar in sorted(f for f in os.listdir(main) if f.endswith('.aar')):
    out = os.path.join(main, aar[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(os.path.join(main, aar)) as z:
        z.extractall(out, [n for n in z.namelist() if n.startswith('res/') or n == 'AndroidManifest.xml'])
    unpack_classes(os.path.join(main, aar), os.path.join(target, 'classes'))
    with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    if os.path.isdir(os.path.join(out, 'res')):
        fix_for_aapt1(os.path.join(out, 'res'))
        res_dirs.append(os.path.join(out, 'res'))

test = os.path.join(target, 'aar', 'test')
for aar in sorted(f for f in os.listdir(test) if f.endswith('.aar')):
    unpack_classes(os.path.join(test, aar), os.path.join(target, 'test-classes'))

gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch',
           '-M', os.path.join(root, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(root, 'src', 'main', 'res')]
for res in res_dirs:
    command += ['-S', res]
command += ['-A', os.path.join(root, 'src', 'main', 'assets'), '-I', framework, '-J', gen,
            '--extra-packages', ':'.join(sorted(set(packages))),
            '-F', os.path.join(target, 'resources.ap_')]
subprocess.run(command, check=True)
