#!/usr/bin/env python3
"""Fetches the Android libraries that Maven can't put on a class path.

AndroidX, Material, Glide and the other AAR libraries name their own
dependencies without <type>aar</type>, so Maven can't resolve them. This
resolves their closure from the POMs (the highest version of each wins),
downloads each artifact into the local Maven repository, merges every
classes.jar and jar of the closure into target/libs/android-libs.jar (a
system-scope dependency of pom.xml) and copies each library's res/ into
target/libs/res/NAME for aapt, with the rewrites Debian's aapt needs.
It writes target/libs/packages.txt: the libraries' packages, for R.

Usage: tools/libs.py ROOTS_FILE OUT_DIR
"""
import os, re, sys, shutil, zipfile, urllib.request
import xml.etree.ElementTree as ET

REPO = os.environ.get('MAVEN_REPO_URL', 'https://repo.maven.apache.org/maven2')
LOCAL = os.path.expanduser('~/.m2/repository')
SKIP_GROUPS = ('com.android.support', 'com.squareup.okhttp3', 'com.squareup.okio')
NS = '{http://maven.apache.org/POM/4.0.0}'


def fetch(g, a, v, ext):
    rel = '%s/%s/%s/%s-%s.%s' % (g.replace('.', '/'), a, v, a, v, ext)
    path = os.path.join(LOCAL, rel)
    if not os.path.exists(path):
        try:
            data = urllib.request.urlopen('%s/%s' % (REPO, rel), timeout=60).read()
        except Exception:
            return None
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path + '.part', 'wb') as f:
            f.write(data)
        os.replace(path + '.part', path)
    return path


def text(el, name):
    child = el.find(NS + name)
    return child.text.strip() if child is not None and child.text else None


pom_cache = {}


def pom(g, a, v):
    key = (g, a, v)
    if key in pom_cache:
        return pom_cache[key]
    path = fetch(g, a, v, 'pom')
    if path is None:
        raise SystemExit('no POM for %s:%s:%s' % key)
    root = ET.parse(path).getroot()
    props, managed = {}, {}
    parent = root.find(NS + 'parent')
    if parent is not None:
        pp = pom(text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version'))
        props.update(pp['props'])
        managed.update(pp['managed'])
    props['project.version'] = v
    props['project.groupId'] = g
    for p in root.findall(NS + 'properties/*'):
        props[p.tag.replace(NS, '')] = (p.text or '').strip()

    def sub(s):
        return re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    for d in root.findall(NS + 'dependencyManagement/' + NS + 'dependencies/' + NS + 'dependency'):
        managed[(sub(text(d, 'groupId')), sub(text(d, 'artifactId')))] = sub(text(d, 'version'))
    deps = []
    for d in root.findall(NS + 'dependencies/' + NS + 'dependency'):
        if text(d, 'scope') in ('test', 'provided', 'system') or text(d, 'optional') == 'true':
            continue
        dg, da = sub(text(d, 'groupId')), sub(text(d, 'artifactId'))
        dv = sub(text(d, 'version')) or managed.get((dg, da))
        if dv:
            deps.append((dg, da, dv.strip('[]')))
    result = {'packaging': text(root, 'packaging') or 'jar', 'deps': deps, 'props': props, 'managed': managed}
    pom_cache[key] = result
    return result


def vkey(v):
    return [int(x) if x.isdigit() else -1 for x in re.split(r'[.\-]', v)]


def served(g, a, v):
    """The version asked for, or the nearest one the registry serves (the next higher first)."""
    if fetch(g, a, v, 'pom'):
        return v
    url = '%s/%s/%s/maven-metadata.xml' % (REPO, g.replace('.', '/'), a)
    versions = re.findall(r'<version>([^<]+)</version>', urllib.request.urlopen(url, timeout=60).read().decode())
    versions = sorted((x for x in versions if fetch(g, a, x, 'pom')), key=vkey)
    higher = [x for x in versions if vkey(x) >= vkey(v)]
    return higher[0] if higher else versions[-1]


def resolve(roots):
    chosen = {}
    queue = list(roots)
    while queue:
        g, a, v = queue.pop(0)
        if g in SKIP_GROUPS:
            continue
        v = served(g, a, v)
        old = chosen.get((g, a))
        if old and vkey(old) >= vkey(v):
            continue
        chosen[(g, a)] = v
        queue.extend(pom(g, a, v)['deps'])
    return chosen


def fix_res(src, dst):
    for dirpath, _, files in os.walk(src):
        for name in files:
            path = os.path.join(dirpath, name)
            out = os.path.join(dst, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if name.endswith('.xml'):
                s = open(path, encoding='utf-8').read()
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), s)
                s = s.replace('"@id/', '"@+id/')
                open(out, 'w', encoding='utf-8').write(s)
            else:
                shutil.copyfile(path, out)


def main():
    roots_file, out = sys.argv[1], sys.argv[2]
    roots = [tuple(l.strip().split(':')) for l in open(roots_file) if l.strip() and not l.startswith('#')]
    chosen = resolve(roots)
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, 'res'))
    packages, seen = [], set()
    with zipfile.ZipFile(os.path.join(out, 'android-libs.jar'), 'w', zipfile.ZIP_DEFLATED) as merged:
        for (g, a), v in sorted(chosen.items()):
            packaging = pom(g, a, v)['packaging']
            if packaging in ('pom', 'bom'):
                continue
            path = fetch(g, a, v, 'aar') if packaging == 'aar' else None
            jars = []
            if path:
                with zipfile.ZipFile(path) as aar:
                    names = aar.namelist()
                    for n in names:
                        if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                            jars.append(aar.read(n))
                    if 'AndroidManifest.xml' in names:
                        m = re.search(r'package="([^"]+)"', aar.read('AndroidManifest.xml').decode())
                        if m and any(n.startswith('res/') and not n.endswith('/') for n in names):
                            packages.append(m.group(1))
                            tmp = os.path.join(out, 'tmp')
                            aar.extractall(tmp, [n for n in names if n.startswith('res/')])
                            fix_res(os.path.join(tmp, 'res'), os.path.join(out, 'res', '%s-%s' % (a, g)))
                            shutil.rmtree(tmp)
            else:
                path = fetch(g, a, v, 'jar')
                if path is None:
                    raise SystemExit('no artifact for %s:%s:%s' % (g, a, v))
                jars.append(open(path, 'rb').read())
            print('%s:%s:%s' % (g, a, v))
            for data in jars:
                tmpjar = os.path.join(out, 'tmp.jar')
                open(tmpjar, 'wb').write(data)
                with zipfile.ZipFile(tmpjar) as j:
                    for n in j.namelist():
                        if n.endswith('/') or n in seen or n.startswith('META-INF/') and not n.startswith('META-INF/services/'):
                            continue
                        seen.add(n)
                        merged.writestr(n, j.read(n))
                os.remove(tmpjar)
    open(os.path.join(out, 'packages.txt'), 'w').write(':'.join(packages) + '\n')


if __name__ == '__main__':
    main()
