#!/usr/bin/env bash
# Finds the files of src/main/java that compile together: compiles the given list (default: all),
# drops every file with an error, and repeats until the build is green; prints the list left.
# The pom's app.sources is kept to that list. Usage: bash scripts/fit-sources.sh [list-file]
cd "$(dirname "$0")/.."
list=$(mktemp)
if [ -n "${1:-}" ]; then cp "$1" "$list"; else (cd src/main/java && find . -name '*.kt' -o -name '*.java' | sed 's#^\./##' | sort) > "$list"; fi
log=$(mktemp)
while true; do
  mvn -B -o compile -Dapp.sources="$(paste -sd, "$list")" > "$log" 2>&1 && break
  bad=$(sed -n -E 's#^\[ERROR\] .*/app-src/([^:]+):.*#\1#p' "$log" | sort -u)
  [ -n "$bad" ] || { grep ERROR "$log" | head >&2; exit 1; }
  grep -vxF -f <(echo "$bad") "$list" > "$list.new" && mv "$list.new" "$list"
  echo "dropped $(echo "$bad" | wc -l), $(wc -l < "$list") left" >&2
done
cat "$list"
