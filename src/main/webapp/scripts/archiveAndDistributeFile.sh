#!/bin/sh
# archiveAndDistributeFile.sh <local file> <node> <remote directory> <remote file name>
# Copies a file of this node to the given node, keeping the file it replaces there as
# <remote file name>.bak.
. `dirname $0`/envSetup.sh

[ $# -eq 4 ] || fail "usage: $0 <local file> <node> <remote directory> <remote file name>"
[ -r "$1" ] || fail "cannot read $1"
target=$3/$4
on_node "$2" "mkdir -p $3 && if [ -f $target ]; then cp -p $target $target.bak; fi" || exit 1
copy_to_node "$1" "$2" "$target" || exit 1
echo "$target distributed to $2."
exit 0
