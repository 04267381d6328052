#!/usr/bin/env python3
"""Adds the resources that the code and layouts name and src/main/res does not hold, in their plainest
working form: strings, colours, dimens, styles, styleables, anims, and placeholder art (one solid shape
each, as a small PNG). It only adds what is missing; run from the project root:
    python3 build-tools/values.py
"""
import hashlib
import os
import re
import struct
import zlib

RES = 'src/main/res'
SOURCES = ['src/main/java', 'stubs/java']
VALUES = os.path.join(RES, 'values')


def read(path):
    with open(path, encoding='utf-8', errors='replace') as f:
        return f.read()


def files(root, ends):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(ends):
                yield os.path.join(d, f)


def referenced():
    refs = {}
    java = re.compile(r'\bR\.(string|color|dimen|drawable|mipmap|anim|style|array|integer|bool|styleable)\.(\w+)')
    xml = re.compile(r'@(string|color|dimen|drawable|mipmap|anim|style|array|integer|bool)/([\w.]+)')
    for root in SOURCES:
        for p in files(root, '.java'):
            for t, n in java.findall(read(p)):
                refs.setdefault(t, set()).add(n)
    for p in list(files(RES, '.xml')) + ['src/main/AndroidManifest.xml']:
        if os.path.exists(p):
            for t, n in xml.findall(read(p)):
                refs.setdefault(t, set()).add(n)
    return refs


def defined():
    have = {}
    # the libraries' own values (unpacked by a build): an app value of the same name would hide theirs
    for p in files('target/aar-unpacked', '.xml'):
        if os.path.basename(os.path.dirname(p)).startswith('values'):
            for t, n in re.findall(r'<(string|color|dimen|style|integer|bool|declare-styleable)\s+name="([\w.]+)"', read(p)):
                have.setdefault(t, set()).add(n)
    for p in files(RES, '.xml'):
        folder = os.path.basename(os.path.dirname(p))
        if folder.startswith('values'):
            s = read(p)
            for t, n in re.findall(r'<(string|color|dimen|style|integer|bool|declare-styleable|string-array|integer-array|array)\s+name="([\w.]+)"', s):
                t = {'declare-styleable': 'styleable', 'string-array': 'array', 'integer-array': 'array'}.get(t, t)
                have.setdefault(t, set()).add(n)
            for t, n in re.findall(r'<item\s+[^>]*type="(\w+)"[^>]*name="([\w.]+)"', s) + \
                    [(b, a) for a, b in re.findall(r'<item\s+[^>]*name="([\w.]+)"[^>]*type="(\w+)"', s)]:
                have.setdefault(t, set()).add(n)
        else:
            kind = folder.split('-')[0]
            have.setdefault(kind, set()).add(os.path.splitext(os.path.basename(p))[0].split('.')[0])
    for p in files(RES, '.png'):
        kind = os.path.basename(os.path.dirname(p)).split('-')[0]
        have.setdefault(kind, set()).add(os.path.basename(p).split('.')[0])
    return have


def color_for(name):
    n = name.lower()
    m = re.search(r'(?:^|_)([0-9a-f]{6})(?:_|$)', n)
    if m:
        return '#' + m.group(1).upper()
    m = re.search(r'(?:^|_)([0-9a-f]{3})(?:_|$)', n)
    if m and re.fullmatch(r'[0-9]{3}', m.group(1)):
        return '#' + ''.join(c * 2 for c in m.group(1))
    table = [('transparentwhite', '#80FFFFFF'), ('transparent', '#00000000'), ('transport', '#00000000'),
             ('white', '#FFFFFF'), ('hint', '#999999'), ('subtitle', '#666666'), ('black', '#333333'),
             ('title', '#333333'), ('danger', '#E53935'), ('red', '#E53935'), ('safe_no', '#BDBDBD'),
             ('safe_mid', '#F9A825'), ('safe', '#43A047'), ('green', '#43A047'), ('yellow', '#F9A825'),
             ('blue', '#1E88E5'), ('purple', '#8E6BFF'), ('theme', '#8E6BFF'), ('selected', '#8E6BFF'),
             ('line', '#E0E0E0'), ('gray_1', '#EEEEEE'), ('gray_2', '#CCCCCC'), ('gray_3', '#999999'),
             ('gray', '#CCCCCC'), ('bg', '#F5F5F5'), ('start', '#B39DFF'), ('end', '#8E6BFF')]
    for key, value in table:
        if key in n:
            return value
    return '#666666'


def dimen_for(name):
    m = re.search(r'(\d+)$', name)
    if m and ('dp' in name or 'sp' in name):
        return m.group(1) + ('sp' if 'sp' in name else 'dp')
    if 'crop' in name:
        return '240dp'
    return '16dp'


def words(name):
    return name.replace('_', ' ').strip()


def png(path, rgb, size=24):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))

    def chunk(kind, data):
        c = struct.pack('>I', len(data)) + kind + data
        return c + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)

    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def art_color(name):
    # a colour per name, mid-dark so that white text on it stays readable
    h = hashlib.md5(name.encode()).digest()
    return [40 + h[0] % 150, 40 + h[1] % 150, 40 + h[2] % 150]


def append(file, entries):
    path = os.path.join(VALUES, file)
    if not entries:
        return
    os.makedirs(VALUES, exist_ok=True)
    if os.path.exists(path):
        s = read(path).rstrip()
        assert s.endswith('</resources>')
        s = s[:-len('</resources>')]
    else:
        s = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
    s += ''.join('    ' + e + '\n' for e in entries) + '</resources>\n'
    with open(path, 'w', encoding='utf-8') as f:
        f.write(s)


def styleable_format(attr):
    a = attr.lower()
    if 'color' in a:
        return 'color'
    if a.startswith('draw') or a in ('circle',) or a.startswith('is') or a.startswith('show'):
        return 'boolean'
    if 'count' in a or 'num' in a or 'columns' in a or 'max' in a:
        return 'integer'
    if 'src' in a or 'drawable' in a or 'image' in a:
        return 'reference'
    return 'dimension'


def main():
    refs, have = referenced(), defined()
    missing = {t: sorted(n for n in names if n not in have.get(t, set())) for t, names in refs.items()}
    append('strings.xml', ['<string name="%s">%s</string>' % (n, words(n)) for n in missing.get('string', [])])
    append('colors.xml', ['<color name="%s">%s</color>' % (n, color_for(n)) for n in missing.get('color', [])])
    append('dimens.xml', ['<dimen name="%s">%s</dimen>' % (n, dimen_for(n)) for n in missing.get('dimen', [])])
    append('styles.xml', ['<style name="%s" />' % n for n in missing.get('style', [])])
    append('integers.xml', ['<integer name="%s">0</integer>' % n for n in missing.get('integer', [])])
    append('bools.xml', ['<bool name="%s">false</bool>' % n for n in missing.get('bool', [])])
    # styleables: R.styleable.Name and R.styleable.Name_attr
    java_styleables = refs.get('styleable', set())
    groups = {}
    for n in java_styleables:
        if '_' in n:
            g, a = n.split('_', 1)
            groups.setdefault(g, set()).add(a)
        else:
            groups.setdefault(n, set())
    attrs = []
    for g in sorted(groups):
        if g in have.get('styleable', set()):
            continue
        attrs.append('<declare-styleable name="%s">' % g)
        for a in sorted(groups[g]):
            attrs.append('    <attr name="%s" format="%s" />' % (a, styleable_format(a)))
        attrs.append('</declare-styleable>')
    append('attrs.xml', attrs)
    for n in missing.get('anim', []):
        os.makedirs(os.path.join(RES, 'anim'), exist_ok=True)
        fade_in = 'in' in n.split('_')
        body = ('<?xml version="1.0" encoding="utf-8"?>\n'
                '<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                '    android:duration="300"\n    android:fromAlpha="%s"\n    android:toAlpha="%s" />\n'
                % (('0.0', '1.0') if fade_in else ('1.0', '0.0')))
        with open(os.path.join(RES, 'anim', n + '.xml'), 'w') as f:
            f.write(body)
    for kind in ('drawable', 'mipmap'):
        for n in missing.get(kind, []):
            png(os.path.join(RES, kind + '-xxhdpi', n + '.png'), art_color(n))
    for t in sorted(missing):
        if missing[t] and t != 'styleable':
            print('added %d %s' % (len(missing[t]), t))


if __name__ == '__main__':
    main()
