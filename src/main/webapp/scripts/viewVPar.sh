#!/bin/sh
# viewVPar.sh <node>
# The virtual partition the node runs in, on the first line. Exit 1 when it runs in none.
. `dirname $0`/envSetup.sh

[ -n "$1" ] || fail "usage: $0 <node>"
on_node "$1" "vparstatus -w" || exit 1
exit 0
