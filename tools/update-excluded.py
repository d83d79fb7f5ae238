#!/usr/bin/env python3
"""Rewrites <module>/excluded-sources.txt to the smallest list found that lets the module compile:
starts from every source file included and leaves out each file that reports a compile error, round by round,
until the build passes. usage: tools/update-excluded.py <module> [build dir]"""
import re, subprocess, sys, os
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
mod = sys.argv[1]
bdir = sys.argv[2] if len(sys.argv) > 2 else 'target-excluded'
lst = os.path.join(root, mod, 'excluded-sources.txt')
header = open(lst).readline()
excluded = set()
for rnd in range(40):
    with open(lst, 'w') as f:
        f.write(header + ''.join(p.replace('$', '?') + '\n' for p in sorted(excluded)))
    r = subprocess.run(['mvn', '-B', '-o', 'compile', '-pl', mod, '-Dbuild.dir=' + bdir],
                       cwd=root, capture_output=True, text=True)
    if r.returncode == 0:
        print(f'{mod}: builds with {len(excluded)} files left out')
        sys.exit(0)
    found = set(re.findall(r'included-src/(\S+?\.(?:kt|java))(?::\d+:\d+: error|:\[\d+,\d+\] )', r.stdout))
    new = found - excluded
    print(f'round {rnd}: {len(new)} more files with errors', flush=True)
    if not new:
        print(r.stdout[-6000:])
        sys.exit(1)
    excluded |= new
sys.exit(1)
