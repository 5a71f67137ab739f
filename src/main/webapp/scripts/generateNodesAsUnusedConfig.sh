#!/bin/sh
# generateNodesAsUnusedConfig.sh <node> [<node> ...]
# The probe of the given nodes with id 0, so that the parser takes them as unused nodes.
. `dirname $0`/envSetup.sh

[ $# -gt 0 ] || exit 0
args=
for node in "$@"; do
    args="$args -n $node"
done
out=`cmquerycl -v -f line $args` || exit 1
echo "$out" | sed 's/^\(node:[^|]*|id=\).*$/\10/'
exit 0
