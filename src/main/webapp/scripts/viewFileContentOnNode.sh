#!/bin/sh
# viewFileContentOnNode.sh <node> <file>
# The content of a file as read on the given node.
. `dirname $0`/envSetup.sh

[ $# -eq 2 ] || fail "usage: $0 <node> <file>"
on_node "$1" "cat $2"
