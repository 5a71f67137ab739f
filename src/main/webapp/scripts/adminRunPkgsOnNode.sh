#!/bin/sh
# adminRunPkgsOnNode.sh <node> <package> ...
# Starts the given packages on the given node.
. `dirname $0`/envSetup.sh

[ $# -ge 2 ] || fail "usage: $0 <node> <package> ..."
node=$1
shift
cmrunpkg -v -n "$node" "$@" || exit 1
exit 0
