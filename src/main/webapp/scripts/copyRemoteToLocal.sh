#!/bin/sh
# copyRemoteToLocal.sh <node> <remote file> <local file>
# Copies a file of the given node to this node.
. `dirname $0`/envSetup.sh

[ $# -eq 3 ] || fail "usage: $0 <node> <remote file> <local file>"
mkdir -p "`dirname "$3"`" || exit 1
copy_from_node "$1" "$2" "$3" || exit 1
exit 0
