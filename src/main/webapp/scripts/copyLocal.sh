#!/bin/sh
# copyLocal.sh <source> <target>
# Copies a file of this node.
. `dirname $0`/envSetup.sh

[ $# -eq 2 ] || fail "usage: $0 <source> <target>"
mkdir -p "`dirname "$2"`" || exit 1
cp -f "$1" "$2" || exit 1
exit 0
