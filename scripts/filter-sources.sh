#!/bin/bash
# Copies src/main/java into target/filtered-src, leaving out the files named in $1 (the pom's
# excluded.sources: one per line, a path relative to src/main/java, then the reason).
set -euo pipefail
out=target/filtered-src
rm -rf "$out"
mkdir -p target
cp -r src/main/java "$out"
while read -r path _; do
  [ -n "$path" ] || continue
  rm -rf "${out:?}/$path"
done <<< "${1:-}"
