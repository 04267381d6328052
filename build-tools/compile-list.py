#!/usr/bin/env python3
"""Keeps the compile list (the <excludes> of maven-compiler-plugin in pom.xml) in step with the code:
   python3 build-tools/compile-list.py            tries every listed file again and lists those that fail
It compiles with all of them back in, lists each source file javac reports an error in, and repeats until
the build is green; then the same for the tests (<testExcludes>). Run from the project root; builds in
target-list/.
"""
import re
import subprocess

POM = 'pom.xml'
MAIN = ('<!-- compile list: first-commit files that don\'t compile yet, one line each -->', '</excludes>',
        'compile', ('src/main/java/', 'stubs/java/'))
TEST = ('<!-- test compile list: tests whose screens are still on the compile list -->', '</testExcludes>',
        'test-compile', ('src/test/java/', 'stubs/server/java/'))


def write(kind, excludes):
    start, end = kind[0], kind[1]
    s = open(POM, encoding='utf-8').read()
    head, rest = s.split(start)
    tail = rest[rest.index(end):]
    body = ''.join('\n                        <exclude>%s</exclude>' % e for e in sorted(excludes))
    open(POM, 'w', encoding='utf-8').write(head + start + body + '\n                    ' + tail)


def failing():
    subprocess.run(['python3', 'build-tools/values.py'], capture_output=True)
    run = subprocess.run(['mvn', '-o', '-q', '-B', 'test-compile', '-Dbuild.dir=target-list'],
                         capture_output=True, text=True)
    out = run.stdout + run.stderr
    bad = {MAIN: set(), TEST: set()}
    for path in re.findall(r'\[ERROR\] (/\S+\.java):\[\d+', out):
        for kind in (MAIN, TEST):
            for root in kind[3]:
                if '/' + root in path:
                    bad[kind].add(path.split('/' + root, 1)[1])
    if not bad[MAIN] and not bad[TEST] and run.returncode != 0:
        print(out[-3000:])
        raise SystemExit('build fails outside the listed sources')
    return bad


def main():
    excludes = {MAIN: set(), TEST: set()}
    while True:
        for kind in (MAIN, TEST):
            write(kind, excludes[kind])
        bad = failing()
        if not bad[MAIN] and not bad[TEST]:
            break
        for kind in (MAIN, TEST):
            excludes[kind] |= bad[kind]
        print('excluding %d more main and %d more test files' % (len(bad[MAIN]), len(bad[TEST])))
    print('compile list: %d files; test compile list: %d files' % (len(excludes[MAIN]), len(excludes[TEST])))


if __name__ == '__main__':
    main()
