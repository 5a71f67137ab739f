#!/bin/sh
# copyRemote.sh <local file> <node> <remote directory> <remote file name>
# Copies a file of this node to the given node.
. `dirname $0`/envSetup.sh

[ $# -eq 4 ] || fail "usage: $0 <local file> <node> <remote directory> <remote file name>"
on_node "$2" "mkdir -p $3" || exit 1
copy_to_node "$1" "$2" "$3/$4" || exit 1
exit 0
