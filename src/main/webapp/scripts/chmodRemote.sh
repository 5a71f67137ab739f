#!/bin/sh
# chmodRemote.sh <node> <mode> <file>
# Changes the mode of a file on the given node.
. `dirname $0`/envSetup.sh

[ $# -eq 3 ] || fail "usage: $0 <node> <mode> <file>"
on_node "$1" "chmod $2 $3" || exit 1
exit 0
