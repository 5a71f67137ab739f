#!/bin/sh
# viewNPar.sh <node>
# The nPartition of the node (its number) on the first line. Exit 1 when it has none.
. `dirname $0`/envSetup.sh

[ -n "$1" ] || fail "usage: $0 <node>"
out=`on_node "$1" "parstatus -w"` || exit 1
echo "$out" | sed -n 's/^.*partition number is \([0-9][0-9]*\).*$/\1/p'
exit 0
