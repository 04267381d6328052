#!/usr/bin/env python3
"""Keeps the compile list (the <excludes> of maven-compiler-plugin in pom.xml) in step with the code:
   python3 build-tools/compile-list.py            tries every listed file again and lists those that fail
It compiles with all of them back in, lists each source file javac reports an error in, and repeats until
the build is green. Run from the project root; builds in target-list/.
"""
import re
import subprocess

POM = 'pom.xml'
START = '<!-- compile list: first-commit files that don\'t compile yet, one line each -->'
ROOTS = ['src/main/java/', 'stubs/java/']


def write(excludes):
    s = open(POM, encoding='utf-8').read()
    head, rest = s.split(START)
    tail = rest[rest.index('</excludes>'):]
    body = ''.join('\n                        <exclude>%s</exclude>' % e for e in sorted(excludes))
    open(POM, 'w', encoding='utf-8').write(head + START + body + '\n                    ' + tail)


def failing():
    run = subprocess.run(['mvn', '-o', '-q', '-B', 'compile', '-Dbuild.dir=target-list'],
                         capture_output=True, text=True)
    out = run.stdout + run.stderr
    bad = set()
    for path in re.findall(r'\[ERROR\] (/\S+\.java):\[\d+', out):
        for root in ROOTS:
            if '/' + root in path:
                bad.add(path.split('/' + root, 1)[1])
    if not bad and run.returncode != 0:
        print(out[-3000:])
        raise SystemExit('build fails outside the listed sources')
    return bad


def main():
    excludes = set()
    while True:
        write(excludes)
        bad = failing()
        if not bad:
            break
        print('excluding %d more' % len(bad))
        excludes |= bad
    print('compile list: %d files' % len(excludes))


if __name__ == '__main__':
    main()
