#!/bin/sh
# createDefaultControlScriptTemplate.sh <file>
# Writes a package control script template into the given file.
. `dirname $0`/envSetup.sh

[ -n "$1" ] || fail "usage: $0 <file>"
mkdir -p "`dirname "$1"`" || exit 1
rm -f "$1"
cmmakepkg -s "$1" || exit 1
exit 0
