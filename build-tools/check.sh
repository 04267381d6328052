#!/usr/bin/env bash
# Compiles the app with some files of the compile list taken back in, without touching pom.xml:
#   bash build-tools/check.sh NAME [FILE ...]
# NAME keeps this build apart from others' (target-NAME, .pom-NAME.xml). Each FILE is a path or a part of
# one (e.g. MainActivity.java or fragment/home/); every excluded file whose path contains it is compiled too.
# Prints javac's errors; exits non-zero on failure.
set -u
cd "$(dirname "$0")/.." || exit 2
name=$1; shift
python3 - "$name" "$@" <<'PY'
import re, sys
name, wanted = sys.argv[1], sys.argv[2:]
s = open('pom.xml', encoding='utf-8').read()
def keep(m):
    return '' if any(w in m.group(1) for w in wanted) else m.group(0)
s = re.sub(r'\n\s*<exclude>([^<]+)</exclude>', keep, s)
open('.pom-%s.xml' % name, 'w', encoding='utf-8').write(s)
PY
mvn -o -q -B compile -f ".pom-$name.xml" -Dbuild.dir="$PWD/target-$name" -Dcompile.list.pom="$PWD/.pom-$name.xml" 2>&1 | grep -E "ERROR|error:|BUILD" | grep -v -E "^\[ERROR\] *$|Re-run Maven|For more information|Help 1|full stack trace|-X switch" 
rc=${PIPESTATUS[0]}
[ "$rc" = 0 ] && echo "check: compiled"
exit "$rc"
