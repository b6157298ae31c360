#!/usr/bin/env python3
"""The error report: compiles the whole tree (the files in not-compiled.txt too) and writes each error with
its file, and counts per file, per folder and per part (../shared/notes/parts.md, where it is at hand).

kotlinc runs through Maven over every source; javac runs alone over every .java file, against the libraries,
stubs/, the R classes and the classes that the normal build compiles (`mvn -o compile`, not-compiled.txt
applying; copied to target/error-report/built-classes; -Xprefer:source, so the sources win); its errors that name a class declared in a .kt file are counted apart, since they
are not real until Kotlin compiles, and so are its errors in a file that the build compiles (one that
not-compiled.txt doesn't list): the build compiles it beside the Kotlin classes that javac alone can't see. Output: target/error-report/ (errors-kotlin.txt, errors-javac.txt,
report.txt). Run from the project root: python3 tools/error-report.py
"""
import collections, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
OUT = 'target/error-report'
SRC = 'src/main/java'
os.makedirs(OUT, exist_ok=True)
env = dict(os.environ, MAVEN_OPTS=os.environ.get('MAVEN_OPTS', '-Xmx12g'))

# the normal build first (not-compiled.txt applies): its classes go on javac's class path below
b = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], env=env, capture_output=True, text=True)
if b.returncode:
    print('the normal build failed; javac sees what target/classes holds. Its log ends:\n' + b.stdout[-2000:],
          file=sys.stderr)
BUILT = OUT + '/built-classes'
shutil.rmtree(BUILT, ignore_errors=True)
if os.path.isdir('target/classes'):
    shutil.copytree('target/classes', BUILT)

# kotlinc over everything
log = subprocess.run(['mvn', '-B', 'compile', '-Dnot.compiled=/dev/null'], env=env,
                     capture_output=True, text=True).stdout
kt, seen = [], set()  # Maven prints each of kotlinc's errors twice
for m in re.finditer(r'^\[ERROR\] file://\S*?/target/compiled-src/(\S+?\.kt):(\d+):(\d+) (.*)$', log, re.M):
    if m.group(0) not in seen:
        seen.add(m.group(0))
        kt.append((m.group(1), m.group(2), m.group(4)))
if not kt and 'BUILD SUCCESS' not in log and 'Compilation failure' not in log:
    sys.exit('kotlinc did not run; the Maven log ends:\n' + log[-3000:])

# javac alone over the .java files
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + OUT + '/cp.txt'],
               env=env, check=True)
cp = open(OUT + '/cp.txt').read().strip() + ':target/aar-classes:' + BUILT
java = sorted(os.path.join(d, f) for base in (SRC, 'stubs', 'target/generated-sources/r')
              for d, _, fs in os.walk(base) for f in fs if f.endswith('.java'))
open(OUT + '/java-files.txt', 'w').write('\n'.join(java) + '\n')
os.makedirs(OUT + '/javac-classes', exist_ok=True)
jlog = subprocess.run(['javac', '-proc:none', '-nowarn', '-Xprefer:source', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                       '-d', OUT + '/javac-classes', '-cp', cp, '@' + OUT + '/java-files.txt'],
                      capture_output=True, text=True).stderr

# names that the .kt files declare: classes and their packages
kt_names, kt_packages = set(), set()
for d, _, fs in os.walk(SRC):
    for f in fs:
        if f.endswith('.kt'):
            text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            m = re.search(r'^package\s+([\w.]+)', text, re.M)
            if m:
                kt_packages.add(m.group(1))
            kt_names.update(re.findall(r'\b(?:class|interface|object)\s+(\w+)', text))
            kt_names.update(re.findall(r'@file:JvmName\("(\w+)"\)', text))
            kt_names.add(f[:-3].replace('.', '_') + 'Kt')

listed = set(open('not-compiled.txt').read().split())
jv = []
blocks = re.split(r'^(?=\S+\.java:\d+: error: )', jlog, flags=re.M)
for b in blocks:
    m = re.match(r'(\S+\.java):(\d+): error: (.*)', b)
    if not m or not m.group(1).startswith(SRC + '/'):
        continue
    sym = re.search(r'symbol:\s+(?:class|interface|variable|method|static)\s+(\w+)', b)
    pkg = re.search(r'package ([\w.]+) does not exist', m.group(3))
    from_kt = bool(sym and sym.group(1) in kt_names) or bool(pkg and (pkg.group(1) in kt_packages
                                                                      or pkg.group(1).split('.')[0] in kt_names))
    path = m.group(1)[len(SRC) + 1:]
    jv.append((path, m.group(2), m.group(3), from_kt or path not in listed))

# parts
part_of = {}
parts_md = os.path.join(ROOT, '..', 'shared', 'notes', 'parts.md')
if os.path.exists(parts_md):
    for m in re.finditer(r'^## (P\d+) .*\n(.*)$', open(parts_md).read(), re.M):
        for folder in m.group(2).split(', '):
            part_of[folder.strip()] = m.group(1)

def count(rows, key):
    c = collections.Counter(key(r) for r in rows)
    return sorted(c.items(), key=lambda kv: (-kv[1], kv[0]))

with open(OUT + '/errors-kotlin.txt', 'w') as f:
    f.writelines(f'{p}:{l}: {msg}\n' for p, l, msg in kt)
with open(OUT + '/errors-javac.txt', 'w') as f:
    f.writelines(f'{p}:{l}: {"[names a .kt class] " if k else ""}{msg}\n' for p, l, msg, k in jv)
real = [r for r in jv if not r[3]]
with open(OUT + '/report.txt', 'w') as f:
    f.write(f'kotlinc: {len(kt)} errors in {len(set(r[0] for r in kt))} files\n')
    f.write(f'javac alone: {len(real)} errors in {len(set(r[0] for r in real))} files, '
            f'and {len(jv) - len(real)} more that name a class declared in a .kt file or stand in a file '
            f'that the build compiles\n\n')
    for title, key in (('part', lambda r: part_of.get(os.path.dirname(r[0]), '?')),
                       ('folder', lambda r: os.path.dirname(r[0])), ('file', lambda r: r[0])):
        f.write(f'== per {title}: kotlinc, javac (without .kt names), javac naming .kt classes\n')
        k, j, jk = dict(count(kt, key)), dict(count(real, key)), dict(count([r for r in jv if r[3]], key))
        for name in sorted(set(k) | set(j) | set(jk), key=lambda n: -(k.get(n, 0) + j.get(n, 0))):
            f.write(f'{k.get(name, 0):7} {j.get(name, 0):7} {jk.get(name, 0):7}  {name}\n')
        f.write('\n')
print(open(OUT + '/report.txt').read().split('== per folder')[0])
print(f'details: {OUT}/report.txt, {OUT}/errors-kotlin.txt, {OUT}/errors-javac.txt')
