#!/bin/sh
# chmodLocal.sh <mode> <file>
# Changes the mode of a file of this node.
. `dirname $0`/envSetup.sh

[ $# -eq 2 ] || fail "usage: $0 <mode> <file>"
chmod "$1" "$2" || exit 1
exit 0
