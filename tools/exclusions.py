#!/usr/bin/env python3
"""Recomputes the list of sources that don't compile yet, in pom.xml.

Starts from every source of src/main/java, compiles, sets aside each file that
has an error, and repeats until the rest compiles. Given paths or folders (under
src/main/java), it starts instead from the current list less those, which is
quicker. Arguments that start with - go to Maven (-o for offline).

Usage: tools/exclusions.py [-o] [PATH...]
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
POM = os.path.join(ROOT, 'pom.xml')
BEGIN, END = '<!-- BEGIN EXCLUDED -->', '<!-- END EXCLUDED -->'
ERROR = re.compile(r'(?:file://)?' + re.escape(os.path.join(ROOT, 'target', 'src')) + r'/([^\s:\[]+\.(?:java|kt))')


def write(excluded):
    s = open(POM).read()
    head, rest = s.split(BEGIN)
    _, tail = rest.split(END)
    indent = head[head.rindex('\n') + 1:]
    lines = ''.join('\n%s<exclude>%s</exclude>' % (indent, f) for f in sorted(excluded))
    open(POM, 'w').write(head + BEGIN + lines + '\n' + indent + END + tail)


def current():
    s = open(POM).read()
    return set(re.findall(r'<exclude>([^<]+)</exclude>', s.split(BEGIN)[1].split(END)[0]))


def main():
    maven = [a for a in sys.argv[1:] if a.startswith('-')]
    paths = [a.rstrip('/') for a in sys.argv[1:] if not a.startswith('-')]
    excluded = set()
    if paths:
        excluded = set(f for f in current() if not any(f == p or f.startswith(p + '/') for p in paths))
    while True:
        write(excluded)
        subprocess.run(['rm', '-rf', os.path.join(ROOT, 'target', 'src'), os.path.join(ROOT, 'target', 'classes')])
        run = subprocess.run(['mvn', '-q', '-B', 'compile'] + maven, cwd=ROOT, capture_output=True, text=True)
        if run.returncode == 0:
            print('%d sources stay out of the build' % len(excluded))
            return
        failed = set(m.group(1) for line in run.stdout.splitlines() if 'ERROR' in line or 'error:' in line
                     for m in [ERROR.search(line)] if m)
        if not failed:
            sys.stdout.write(run.stdout[-5000:])
            sys.exit('the build fails outside src/main/java')
        excluded |= failed
        print('set aside %d more, %d in all' % (len(failed), len(excluded)), flush=True)


if __name__ == '__main__':
    main()
