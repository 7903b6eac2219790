#!/usr/bin/env bash
# The gap list: compiles the whole first commit (profile "gaps") and prints, per Kotlin file,
# the names kotlinc can't resolve. Usage: bash scripts/gaps.sh [more mvn args]
cd "$(dirname "$0")/.."
mvn -B -Pgaps compile "$@" 2>&1 | sed -n -E "s#^\[ERROR\] .*/app-src/([^:]+): \([0-9, ]+\) Unresolved reference '([^']+)'.*#\1 \2#p" |
  sort -u | awk '{a[$1] = a[$1] " " $2} END {for (f in a) print f ":" a[f]}' | sort
