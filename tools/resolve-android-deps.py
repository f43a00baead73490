#!/usr/bin/env python3
"""Writes the flat Android dependency block of android-libs/pom.xml from android-deps.txt.

Walks the POMs (fetched through mvn) of the roots, takes the highest version asked for each
group:artifact, moves a version that Maven Central lacks up to the next one it serves, reads the
type from <packaging>, and rewrites the block between the GENERATED markers. Dev-time tool.
Usage: tools/resolve-android-deps.py [android-deps.txt] [android-libs/pom.xml]
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

M2 = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))
BEGIN, END = '<!-- BEGIN GENERATED android deps (tools/resolve-android-deps.py) -->', '<!-- END GENERATED android deps -->'


def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit():
            out.append((2, int(p), ''))
        else:
            rank = {'alpha': 0, 'a': 0, 'beta': 1, 'b': 1, 'rc': 2, 'cr': 2}.get(re.sub(r'\d+$', '', p.lower()), 1)
            out.append((rank - 3, 0, p))
    return out + [(1, 0, '')]


def path(g, a, v, ext):
    return os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.{ext}')


def fetch(gavs, kind='pom'):
    """Downloads the POMs (or metadata via a [0,) range) of gavs with one mvn run."""
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>' for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, 'pom.xml'), 'w').write(
            '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
            f'<version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
        subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(d, 'pom.xml'), '-fae',
                        'org.apache.maven.plugins:maven-dependency-plugin:3.6.1:resolve',
                        '-DexcludeTransitive=true'], capture_output=True)


def strip(t):
    return t.split('}', 1)[-1]


def load(g, a, v, seen=None):
    """The effective (properties, depMgmt, deps, packaging) of a POM, following parents and BOM imports."""
    f = path(g, a, v, 'pom')
    if not os.path.exists(f):
        fetch([(g, a, v)])
    if not os.path.exists(f):
        return None
    root = ET.parse(f).getroot()
    el = {strip(c.tag): c for c in root}
    props, mgmt = {}, {}
    par = el.get('parent')
    if par is not None:
        pe = {strip(c.tag): (c.text or '').strip() for c in par}
        p = load(pe['groupId'], pe['artifactId'], pe['version'])
        if p:
            props.update(p[0]); mgmt.update(p[1])
        props.setdefault('project.parent.version', pe['version'])
    props.update({'project.version': v, 'version': v, 'project.groupId': g, 'pom.version': v})
    if 'properties' in el:
        props.update({strip(c.tag): (c.text or '').strip() for c in el['properties']})

    def sub(s):
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    def deplist(node):
        out = []
        for d in node:
            de = {strip(c.tag): c for c in d}
            txt = lambda k: sub((de[k].text or '').strip()) if k in de else ''
            ex = {(strip(x[0].tag) and (x.find('{*}groupId').text if x.find('{*}groupId') is not None else '*'),
                   x.find('{*}artifactId').text if x.find('{*}artifactId') is not None else '*')
                  for x in (de['exclusions'] if 'exclusions' in de else [])}
            out.append(dict(g=txt('groupId'), a=txt('artifactId'), v=txt('version'), scope=txt('scope') or 'compile',
                            type=txt('type'), optional=txt('optional') == 'true', ex=ex))
        return out
    dm = el.get('dependencyManagement')
    if dm is not None:
        ds = dm.find('{*}dependencies')
        for d in deplist(ds if ds is not None else []):
            if d['scope'] == 'import':
                b = load(d['g'], d['a'], d['v'])
                if b:
                    mgmt.update(b[1])
            else:
                mgmt[(d['g'], d['a'])] = d['v']
    deps = deplist(el['dependencies']) if 'dependencies' in el else []
    for d in deps:
        if not d['v']:
            d['v'] = mgmt.get((d['g'], d['a']), '')
        d['v'] = re.sub(r'^[\[(]([^,\])]*).*$', r'\1', d['v'])
    pk = sub((el['packaging'].text or 'jar').strip()) if 'packaging' in el else 'jar'
    return props, mgmt, deps, pk


def served(g, a):
    meta = os.path.join(M2, *g.split('.'), a, 'maven-metadata-central.xml')
    if not os.path.exists(meta):
        fetch([(g, a, '[0,)')])
    if not os.path.exists(meta):
        return []
    return [x.text for x in ET.parse(meta).getroot().iter('version')]


def main():
    src = sys.argv[1] if len(sys.argv) > 1 else 'android-deps.txt'
    out = sys.argv[2] if len(sys.argv) > 2 else 'android-libs/pom.xml'
    roots, skip, types = [], set(), {}
    for line in open(src):
        line = line.split('#')[0].split()
        if not line:
            continue
        if line[0] == 'skip':
            skip.add(tuple(line[1].split(':')))
        elif line[0] == 'type':
            types[tuple(line[1].split(':'))] = line[2]
        else:
            roots.append(tuple(line[0].split(':')))
    notes = {}
    moved = {}
    for _ in range(30):
        want = {}
        stack = [(g, a, v, frozenset()) for g, a, v in roots]
        visited = set()
        while stack:
            g, a, v, ex = stack.pop()
            if (g, a) in skip:
                continue
            v = moved.get((g, a, v), v)
            if (g, a, v, ex) in visited:
                continue
            visited.add((g, a, v, ex))
            if (g, a) not in want or vkey(v) > vkey(want[(g, a)]):
                want[(g, a)] = v
            m = load(g, a, v)
            if not m:
                continue
            for d in m[2]:
                if d['scope'] not in ('compile', 'runtime') or d['optional'] or d['type'] == 'pom':
                    continue
                if (d['g'], d['a']) in ex or (d['g'], '*') in ex or ('*', '*') in ex:
                    continue
                stack.append((d['g'], d['a'], d['v'], ex | frozenset(d['ex'])))
        changed = False
        for (g, a), v in want.items():
            if not os.path.exists(path(g, a, v, 'pom')):
                fetch([(g, a, v)])
            if not os.path.exists(path(g, a, v, 'pom')):
                up = sorted((s for s in served(g, a) if vkey(s) > vkey(v)), key=vkey)
                if up:
                    notes[(g, a)] = f'asked {v}, which Maven Central lacks'
                    moved[(g, a, v)] = up[0]; changed = True
        if not changed:
            break
    lines = []
    for (g, a), v in sorted(want.items()):
        m = load(g, a, v)
        t = types.get((g, a)) or (m[3] if m else 'jar')
        t = 'aar' if t == 'aar' else None
        c = f' <!-- {notes[(g, a)]} -->' if (g, a) in notes else ('' if m else f' <!-- MISSING {g}:{a}:{v} -->')
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     + (f'<type>{t}</type>' if t else '') +
                     f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>{c}')
        if (g, a) in notes:
            print('note', g, a, notes[(g, a)])
    text = open(out).read()
    i, j = text.index(BEGIN) + len(BEGIN), text.index(END)
    open(out, 'w').write(text[:i] + '\n' + '\n'.join(lines) + '\n    ' + text[j:])
    print(len(lines), 'dependencies')


main()
