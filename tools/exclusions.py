#!/usr/bin/env python3
"""Recomputes the list of sources that don't compile yet, in pom.xml.

Starts from every source of src/main/java, compiles, sets aside each file that
has an error, and repeats until the rest compiles. Extra arguments go to Maven
(-o for offline).

Usage: tools/exclusions.py [MAVEN_ARGS...]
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


def main():
    excluded = set()
    while True:
        write(excluded)
        subprocess.run(['rm', '-rf', os.path.join(ROOT, 'target', 'src'), os.path.join(ROOT, 'target', 'classes')])
        run = subprocess.run(['mvn', '-q', '-B', 'compile'] + sys.argv[1:], cwd=ROOT, capture_output=True, text=True)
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
